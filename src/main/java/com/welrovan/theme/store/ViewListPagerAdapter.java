/*
 * Pager adapter over a list of views that are already built. Each page object is the view itself:
 * instantiateItem adds the view to the pager and returns it, destroyItem removes it, and
 * isViewFromObject compares the two by identity. Saving and restoring state do nothing.
 */
package com.welrovan.theme.store;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {

    /**
     * The constructor replaces this default with the caller's list, so changes the caller makes to
     * that list change the pages.
     */
    List pages = new ArrayList();

    public ViewListPagerAdapter(ArrayList arrayList) {
        this.pages = arrayList;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) this.pages.get(position));
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    /**
     * Uses the older overload that takes a View. The container must be a ViewPager, or the cast
     * fails.
     */
    @Override
    public final Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView((View) this.pages.get(position));
        return this.pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable parcolate, ClassLoader classLoader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View view) {
    }
}
