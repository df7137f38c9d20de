/*
 * Stand-in for com.ogaclejapan.smarttablayout.SmartTabLayout (an AAR): a row of tabs, one per
 * page title of the pager's adapter; clicking a tab selects its page and marks the tab in bold.
 */
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Equal-width tabs in a LinearLayout with no indicator here; the library's class is a
 * HorizontalScrollView that draws an indicator.
 */
public class SmartTabLayout extends LinearLayout {

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager) {
        removeAllViews();
        FragmentPagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                    // Bold follows only tab clicks here: a setCurrentItem made elsewhere leaves
                    // the old tab bold, while the library follows every page change of the pager.
                    selectTab(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
