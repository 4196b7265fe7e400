package com.welrovan.theme.store;

import android.view.View;

final class SecondTabClickListener2
    implements android.view.View.OnClickListener
{

    final WallpaperTabActivity activity;

    SecondTabClickListener2(WallpaperTabActivity wallpapertabactivity)
    {
        activity = wallpapertabactivity;
    }

    public final void onClick(View view)
    {
        // Selects tab index 1. The clicked view is ignored.
        activity.selectTab(1);
    }
}
