package com.veldedor.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.feres.delivery.R;
import com.google.android.material.tabs.TabLayout;

public class BadgeTabLayout extends TabLayout {
  private final SparseArray<BadgeTabLayout.TabBadge> badges = new SparseArray<>();

  public BadgeTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }



  /**
   * Counts from 0 to 10 are shown as they are, higher counts become "10+", and negatives keep
   * their sign, so -3 is shown as "-3" and -15 as "-10+". Integer.MIN_VALUE, the "no number"
   * value, is shown as no text.
   */
  private static String formatBadgeCount(int count) {
    if (count == Integer.MIN_VALUE) return "";
    if (count < 0) return "-" + formatBadgeCount(-count);
    else if (count <= 10) return Integer.toString(count);
    else return "10+";
  }

  public TabBadge getTabBadge(int index) {
    return getOrCreateBadge(getTabAt(index));
  }

  public TabBadge getOrCreateBadge(Tab tab) {
    if (tab == null) throw new IllegalArgumentException("Tab must not be null");
    // Badges are cached by the key from tab.getPosition(), so repeat calls for the same tab return the same
    // badge and the same inflated view.
    TabBadge badge = badges.get(tab.getPosition());
    if (badge == null) {
      badge = new TabBadge(this, tab);
      badges.put(tab.getPosition(), badge);
    }
    return badge;
  }

  /**
   * Holds the visibility and number for one tab; setters only record them, and nothing shows on
   * screen until apply() is called.
   */
  public static final class TabBadge {
     final Context context;
     final Tab tab;
     final View tabView;
     TextView titleView;
     TextView badgeView;
     int badgeNumber = Integer.MIN_VALUE;
     boolean visible = false;

    private TabBadge(TabLayout tabLayout, Tab tab) {
      this.context = tabLayout.getContext();
      this.tab = tab;
      // The tab's existing custom view is reused when there is one, so a badge already on screen
      // is read back below and not replaced.
      tabView = (tab.getCustomView() == null) ? LayoutInflater.from(tabLayout.getContext())
              .inflate(R.layout.tab_layout_custom, tabLayout, false) : tab.getCustomView();

      if (tabView != null) {
        titleView = tabView.findViewById(R.id.tab_title);
        badgeView = tabView.findViewById(R.id.tab_badge);
        titleView.setTextColor(tabLayout.getTabTextColors());
        titleView.setText(tab.getText());
      }

      // capture current settings
      if (badgeView != null) {
        visible = badgeView.getVisibility() == View.VISIBLE;
        try {
          // Non-numeric text, including "10+" from formatBadgeCount, fails to parse and falls back
          // to Integer.MIN_VALUE.
          badgeNumber = Integer.parseInt(badgeView.getText().toString());
        }
        catch (NumberFormatException nfe) {
          nfe.printStackTrace();
          badgeNumber = Integer.MIN_VALUE;
        }
      }
    }

    public TabBadge setVisible(boolean visible) {
      this.visible = visible;
      return this;
    }

    public TabBadge setBadgeNumber(int badgeNumber) {
      this.badgeNumber = badgeNumber;
      return this;
    }

    public void apply() {

      if (tabView == null)
        return;

      if (badgeView != null) {
        badgeView.setText(formatBadgeCount(badgeNumber));
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
      }

      // Setting the custom view again attaches a freshly inflated view the first time apply() runs
      // for the tab.
      tab.setCustomView(tabView);
    }

  }
}
