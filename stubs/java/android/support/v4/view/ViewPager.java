/*
 * Stand-in for android.support.v4.view.ViewPager (support-v4, an AAR): a container that shows
 * one page of its FragmentPagerAdapter at a time; the page changes through setCurrentItem (the
 * tabs of SmartTabLayout call it), not by swiping.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private FragmentPagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null adapter throws here, while the library accepts null to clear the pager.
     */
    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        if (adapter.getCount() > 0)
            setCurrentItem(0);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * No clamping here; the library clamps the item to the adapter's range.
     */
    public void setCurrentItem(int item) {
        currentItem = item;
        adapter.instantiateItem(this, item);
    }
}
