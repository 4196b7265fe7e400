/*
 * Hosts the wallpaper store's latest and category pages in a ViewPager with a matching tab bar.
 * onCreate builds both TabViews, calls their onCreate and puts them at pager index 0 and 1 with
 * tabs of the same index. It then registers for catalogue updates and starts WpaperConfigService.
 * The activity drives the pages' lifecycle by hand: onStart calls onShow on both, results are
 * forwarded to both, and onDestroy destroys both before ending the process. A broadcast on
 * StoreActions.updatedAction refreshes both pages in place.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.stats.agent.SessionTracker;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.util.StoreInitializer;
import com.welrovan.theme.store.config.WpaperConfigService;

import java.util.ArrayList;

/**
 * 壁纸商店的主显示页
 */
public class WallpaperTabActivity extends Activity implements ViewPager.OnPageChangeListener {

    /**
     * 二级类目页面
     */
    private TabView categoryView;
    /**
     * 最新页面
     */
    private TabView latestView;
    /**
     * 当前坐标
     */
    private int currentIndex;
    /**
     * 标签
     */
    private ThemeTab tabBar;

    /**
     * Page order equals tab index, with latestView first and categoryView second.
     */
    private ArrayList pages = new ArrayList();
    private ViewPager pager;
    /**
     * 刷新
     */
    private boolean pendingRefresh;
    /**
     * Reloads both pages when WpaperConfigService announces a newly fetched catalogue.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            latestView.refresh();
            categoryView.refresh();
        }
    };

    protected final void selectTab(int i) {
        // currentIndex is updated before setCurrentItem, so if the pager reports the page back
        // through onPageSelected, this call returns early. A null pager means onCreate has not set
        // it yet.
        if (currentIndex == i || pager == null)
            return;
        currentIndex = i;
        pager.setCurrentItem(currentIndex);
        tabBar.selectTab(currentIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both pages, and each page checks the request and result codes
        // itself. super is not called.
        latestView.onActivityResult(requestCode, resultCode, data);
        categoryView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        StoreInitializer.prepare();
        super.onCreate(bundle);
        setContentView(LayoutRes.wallpaper_tab);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        latestView = new WallpaperLatestView(this);
        // Each page's onCreate runs right after construction, before onStart calls its onShow.
        latestView.onCreate(bundle);
        categoryView = new WallpaperCategoryView(this);
        categoryView.onCreate(bundle);
        tabBar = (ThemeTab) findViewById(IdRes.theme_tab);
        pager = (ViewPager) findViewById(IdRes.view_pager);

        pages.add(latestView);
        tabBar.addTab(0, getString(StringRes.tab_latest), new WallpaperLatestTabClickListener(this));

        pages.add(categoryView);
        tabBar.addTab(1, getString(StringRes.tab_category), new WallpaperCategoryTabClickListener(this));

        currentIndex = 0;
        pager.setAdapter(new ViewListPagerAdapter(pages));
        pager.setCurrentItem(currentIndex);
        tabBar.selectTab(currentIndex);
        pager.setOnPageChangeListener(this);

        // Registered before the service starts so an update it broadcasts is received, and
        // unregistered in onDestroy.
        registerReceiver(updateReceiver, new IntentFilter(StoreActions.updatedAction));
        WpaperConfigService.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        if (categoryView != null) {
            categoryView.onDestroy();
        }
        if (latestView != null) {
            latestView.onDestroy();
        }
        SessionTracker.onAppExit(getApplicationContext());
        // Killing the process ends the app once the pages and tracker are shut down, so nothing
        // placed after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so a page's onShow must cope with being called repeatedly.
        if (categoryView != null) {
            categoryView.onShow();
        }
        if (latestView != null) {
            latestView.onShow();
        }
        // A pending refresh reloads both pages once on start and is then reset.
        if (pendingRefresh) {
            latestView.refresh();
            categoryView.refresh();
            pendingRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
