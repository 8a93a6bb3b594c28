package app.helpers;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

/**
 * Fixed-mode bottom navigation: every item keeps its label and items do not shift when selected.
 */
public class BottomNavHelper {

    private BottomNavHelper() {
    }

    /**
     * Without labelled mode, a bottom bar with more than three items shows only the selected
     * item's label.
     */
    public static void configure(BottomNavigationView view) {
        view.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
