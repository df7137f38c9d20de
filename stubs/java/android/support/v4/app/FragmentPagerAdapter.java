/*
 * Stand-in for android.support.v4.app.FragmentPagerAdapter (support-v4, an AAR): hands ViewPager
 * one fragment per page through the framework FragmentManager. A page's fragment is made once
 * by getItem and kept; the page shown is added or shown again, the others are hidden.
 */
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Extends Object here, where the library's class extends PagerAdapter.
 */
public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private final SparseArray<android.app.Fragment> pages = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** Puts the fragment of the given page in the container (the pager) and hides the others. */
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            String tag = "android:switcher:" + container.getId() + ":" + i;
            android.app.Fragment page = pages.get(i);
            if (page == null)
                page = fragmentManager.findFragmentByTag(tag);
            if (i == position && page == null) {
                page = getItem(i);
                transaction.add(container.getId(), page, tag);
            } else if (i == position) {
                transaction.show(page);
            } else if (page != null) {
                // The library detaches pages that leave and commits in finishUpdate; here the
                // other pages are hidden and each call commits at once.
                transaction.hide(page);
            }
            pages.put(i, page);
        }
        transaction.commitAllowingStateLoss();
        return pages.get(position);
    }
}
