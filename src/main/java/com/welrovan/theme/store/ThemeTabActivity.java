/*
 * Hosts the theme store as a two-page ViewPager, Latest at index 0 and Category at index 1, with a
 * ThemeTab strip kept in step. onCreate may show a storage permission hint, flags small screens,
 * and creates both TabViews, calling their onCreate before paging them. It also registers a
 * ThemePackageReceiver and requests the config. Swipes go through onPageSelected to selectPage,
 * which moves the pager and tabs and calls the page's onShow. onStart shows both pages and
 * refreshes them when needsRefresh is set. onDestroy tears down both pages and the receiver, then
 * ends the process.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;

import com.stats.agent.StatsAgent;
import com.charging.util.Analytics;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.util.ArrayList;

public class ThemeTabActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so it stays true once any instance measures a diagonal under 4.1 inches. Nothing
     * here resets it.
     */
    public static boolean isSmallScreen = false;

    private ThemeTab tabBar;

    private ViewPager viewPager;

    private int currentPage;

    private BroadcastReceiver packageReceiver;

    /**
     * When set, the next onStart refreshes both pages and then clears it.
     */
    boolean needsRefresh;

    TabView latestView;

    TabView categoryView;

    /**
     * Page views in index order. The indices must match the tab ids given to addTab.
     */
    private ArrayList pages = new ArrayList();

    protected final void selectPage(int index) {
        // The pager and tab strip are moved only when the index changes, but onShow runs on every
        // call, so selecting the same page again repeats it.
        if (currentPage != index && viewPager != null) {
            currentPage = index;
            viewPager.setCurrentItem(currentPage);
            tabBar.selectTab(currentPage);
        }

        if (index == 0 && latestView != null) {
            latestView.onShow();
        }

        if (index == 1 && categoryView != null) {
            categoryView.onShow();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityThemeTab);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                // The hint dialog appears only when the permission is missing and the system
                // reports that no rationale should be shown.
                if (!this.shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")) {
                    new AlertDialog.Builder(this).setMessage(StringRes.storagePermissionHint)
                            .setPositiveButton(StringRes.confirm, new PermissionDialogListener(this)).show();
                }
            }
        }

        // Screens with a diagonal under 4.1 inches count as small
        Display display=this.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics=new DisplayMetrics();
        display.getMetrics(metrics);
        int densityDpi=metrics.densityDpi;
        int widthPixels=display.getWidth();
        int heightPixels=display.getHeight();
        // Example: 480 x 800 pixels at 240 dpi gives sqrt(640000 + 230400) / 240 ≈ 3.89 inches, so
        // the screen counts as small.
        int x = widthPixels * widthPixels;
        int y = heightPixels * heightPixels;
        float screenDpi = (float) Math.sqrt(y + x)/densityDpi;
        if(screenDpi<4.1) {
            isSmallScreen=true;
        }

        // The current theme package is handed to the category page before its onCreate.
        String storeName = FavoriteStore.getCurrentThemePackage((Context) this);

        latestView = new ThemeLatestView(this);
        // Each page's onCreate runs right after construction, so its grid is found before any
        // onShow.
        latestView.onCreate(savedInstanceState);

        categoryView = new ThemeCategoryView(this);
        categoryView.setCurrentPackage(storeName);
        categoryView.onCreate(savedInstanceState);

        tabBar = (ThemeTab) findViewById(IdRes.themeTab);
        viewPager = (ViewPager) findViewById(IdRes.viewPager);

        pages.add(latestView);
        tabBar.addTab(0, this.getString(StringRes.tabLatest), new FirstTabClickListener(this));

        pages.add(categoryView);
        tabBar.addTab(1, this.getString(StringRes.tabCategory), new SecondTabClickListener(this));

        currentPage = 0;
        viewPager.setAdapter(new ViewListPagerAdapter(pages));
        viewPager.setCurrentItem(currentPage);
        tabBar.selectTab(currentPage);

        // The listener is attached after the initial setCurrentItem, so that first selection does
        // not go through selectPage.
        viewPager.setOnPageChangeListener(this);

        packageReceiver = new ThemePackageReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        this.registerReceiver(packageReceiver, intentFilter);
        // One receiver object is registered under three filters. The single unregisterReceiver in
        // onDestroy removes all of them.
        this.registerReceiver(packageReceiver, new IntentFilter(StoreActions.themeChangedAction));
        this.registerReceiver(packageReceiver, new IntentFilter(ThemeStoreConstants.installedAction));

        ThemeConfigService.requestConfig(this);

        Analytics.logCategoryEvent(this.getApplicationContext(), "ThemeStore", "themeStoreOnCreate");
    }

    @Override
    protected void onDestroy() {
        // Order matters: the pages are destroyed, the receiver is removed and StatsAgent is told
        // before killProcess ends this process, after which nothing else runs.
        super.onDestroy();
        if (categoryView != null) {
            categoryView.onDestroy();
        }
        if (latestView != null) {
            latestView.onDestroy();
        }
        this.unregisterReceiver(packageReceiver);
        StatsAgent.onKillProcess(this.getApplicationContext());
        Process.killProcess(Process.myPid());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        selectPage(index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Both pages get onShow on every start, which builds their lists on first use. refresh
        // below depends on that, since it reads each page's themes list.
        if (categoryView != null) {
            categoryView.onShow();
        }
        if (latestView != null) {
            latestView.onShow();
        }

        if (needsRefresh) {
            latestView.refresh();
            categoryView.refresh();
            needsRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
