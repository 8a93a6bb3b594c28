package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n_2;
import androidx.fragment.app.s_2;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends s_2 {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(n_2 fm) {
        super(fm);
    }

    /**
     * Fragment and title are appended together, so both lists keep the same length and each
     * position indexes a matching pair.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    /**
     * position must be below the number of added fragments, or the list lookup throws.
     */
    @Override
    public Fragment t(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence f(int position) {
        return titles.get(position);
    }

    @Override
    public int d() {
        return fragments.size();
    }
}
