/*
 * A click listener holding a WallpaperTabActivity for its whole life and forwarding every click to
 * that activity as a tab switch.
 */
package com.welrovan.theme.store;

import android.view.View;

final class WallpaperLatestTabClickListener
    implements View.OnClickListener
{

    final WallpaperTabActivity activity;

    WallpaperLatestTabClickListener(WallpaperTabActivity wallpapertabactivity)
    {
        activity = wallpapertabactivity;
    }

    /**
     * Selects tab index 0 on any click.
     */
    public final void onClick(View view)
    {
        activity.selectTab(0);
    }
}
