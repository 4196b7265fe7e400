/*
 * Builds KKStoreTabHostActivity's tab UI. The background step does nothing but return false, so
 * the real work runs on the main thread in onPostExecute. It finds the toolbar and adds THEME,
 * WALLPAPER and MINE tabs, each backed by an activity. It then wires the radio group to
 * TabCheckedChangeListener and picks the starting tab from the EXTRA_TAB_STRING extra.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.StringRes;

final class TabSetupTask extends AsyncTask
{

    final KKStoreTabHostActivity activity;

    TabSetupTask(KKStoreTabHostActivity kkstoretabhostactivity)
    {
        activity = kkstoretabhostactivity;
    }

    protected final Object doInBackground(Object[] params)
    {
        return false;
    }

    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        activity.toolbar = (Toolbar)activity.findViewById(IdRes.toolbar);
        activity.tabHost = activity.getTabHost();
        activity.tabHost.getTabWidget().setStripEnabled(false);
        activity.tabHost.addTab(activity.tabHost.newTabSpec("THEME").setIndicator("THEME").setContent(new Intent(activity, ThemeTabActivity.class)));
        activity.tabHost.addTab(activity.tabHost.newTabSpec("WALLPAPER").setIndicator("WALLPAPER").setContent(new Intent(activity, WallpaperTabActivity.class)));
        activity.tabHost.addTab(activity.tabHost.newTabSpec("MINE").setIndicator("MINE").setContent(new Intent(activity, MineTabActivity.class)));
        activity.radioGroup = (RadioGroup)activity.findViewById(IdRes.tabGroup);
        // The listener is set before check() below so that the first selection also switches the
        // tab host.
        activity.radioGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
        KKStoreTabHostActivity.applyTabIconScale(activity);
        String tab;
        if (activity.getIntent() != null)
        {
            tab = activity.getIntent().getStringExtra("EXTRA_TAB_STRING");
        } else
        {
            tab = null;
        }
        activity.currentTab = tab;
        // A missing extra or THEME gives the theme tab, WALLPAPER gives the wallpaper tab, and any
        // other non-null string, such as "MINE" or "abc", gives the mine tab.
        if (activity.currentTab != null)
        {
            if (TextUtils.equals(activity.currentTab, "WALLPAPER"))
            {
                activity.radioGroup.check(IdRes.wallpaperTab);
                activity.toolbar.setTitle(StringRes.wallpaperTitle);
                return;
            }
            if (!TextUtils.equals(activity.currentTab, "THEME"))
            {
                activity.radioGroup.check(IdRes.mineTab);
                return;
            }
        }
        activity.radioGroup.check(IdRes.themeTab);
        activity.toolbar.setTitle(StringRes.themeTitle);
    }
}
