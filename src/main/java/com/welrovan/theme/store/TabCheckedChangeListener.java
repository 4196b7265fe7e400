/*
 * Radio-group listener that moves KKStoreTabHostActivity's tab host to the tab matching the
 * checked button, and sets the toolbar title for the theme and wallpaper tabs.
 */
package com.welrovan.theme.store;

import android.widget.RadioGroup;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.StringRes;

final class TabCheckedChangeListener
    implements RadioGroup.OnCheckedChangeListener
{

    final TabSetupTask parent;

    TabCheckedChangeListener(TabSetupTask tabsetuptask)
    {
        parent = tabsetuptask;
    }

    public final void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        if (i == IdRes.themeTab)
        {
            parent.activity.toolbar.setTitle(StringRes.themeTitle);
            parent.activity.tabHost.setCurrentTabByTag("THEME");
        } else
        if (i == IdRes.wallpaperTab)
        {
            parent.activity.toolbar.setTitle(StringRes.wallpaperTitle);
            parent.activity.tabHost.setCurrentTabByTag("WALLPAPER");
        } else
        if (i == IdRes.mineTab)
        {
            // The mine tab leaves the toolbar title as it is, so the title set last stays shown.
            parent.activity.tabHost.setCurrentTabByTag("MINE");
        }
    }
}
