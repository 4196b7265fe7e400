/*
 * Holds a WallpaperTabActivity and turns each click on the view it is attached to into a tab
 * switch on that activity.
 */
package com.welrovan.theme.store;

import android.view.View;

final class WallpaperCategoryTabClickListener
    implements View.OnClickListener
{

    final WallpaperTabActivity activity;

    WallpaperCategoryTabClickListener(WallpaperTabActivity wallpapertabactivity)
    {
        activity = wallpapertabactivity;
    }

    public final void onClick(View view)
    {
        // Selects tab index 1. The clicked view is ignored.
        activity.selectTab(1);
    }
}
