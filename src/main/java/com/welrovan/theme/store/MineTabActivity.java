/*
 * Shows the user's own themes and wallpapers as two pages of a ViewPager, with a ThemeTab bar
 * above them. selectPage keeps the pager, the tab bar and currentPage in step. Both page views
 * receive the activity's create, start, result and destroy calls. One MineThemeChangeReceiver
 * listens for package installs and removals plus two store broadcasts. The package-visible
 * needsRefresh flag makes the next onStart reload both pages, and onDestroy ends the process after
 * cleanup.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.StoreInitializer;
import com.stats.agent.SessionTracker;

import java.util.ArrayList;

public class MineTabActivity extends Activity implements ViewPager.OnPageChangeListener {
   public static boolean launched = false;
   TabView themeView;
   /**
    * When true, the next onStart refreshes both views and then clears the flag.
    */
   boolean needsRefresh;
   private TabView wallpaperView;
   private BroadcastReceiver packageReceiver;
   /**
    * Index 0 is the theme view and index 1 the wallpaper view, matching the tab indexes added in
    * onCreate.
    */
   private ArrayList pages = new ArrayList();
   private ThemeTab tabBar;
   private ViewPager pager;
   private int currentPage;

   /**
    * currentPage is updated before setCurrentItem, so a re-entrant onPageSelected sees the same
    * page and returns. The pager null check covers calls made before onCreate has set the pager.
    */
   protected final void selectPage(int page) {
      if(this.currentPage != page && this.pager != null) {
         this.currentPage = page;
         this.pager.setCurrentItem(this.currentPage);
         this.tabBar.selectTab(this.currentPage);
      }

   }

   /**
    * Every result goes to both views, and super is not called.
    */
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      this.themeView.onActivityResult(requestCode, resultCode, data);
      this.wallpaperView.onActivityResult(requestCode, resultCode, data);
   }

   protected void onCreate(Bundle savedInstanceState) {
      StoreInitializer.prepare();
      super.onCreate(savedInstanceState);
      this.setContentView(LayoutRes.mineTab);
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      String currentTheme = FavoriteStore.getCurrentThemePackage(this);
      this.themeView = (TabView)LayoutInflater.from(this).inflate(LayoutRes.mineThemeView, null);
      // The current theme package is set before the view's onCreate runs.
      this.themeView.setCurrentPackage(currentTheme);
      this.themeView.onCreate(savedInstanceState);
      this.wallpaperView = new MineWallpaperView(this);
      this.wallpaperView.onCreate(savedInstanceState);
      this.tabBar = (ThemeTab)this.findViewById(IdRes.themeTab);
      this.pager = (ViewPager)this.findViewById(IdRes.viewPager);
      this.pages.add(this.themeView);
      this.tabBar.addTab(0, this.getString(StringRes.mineThemesTab), new ThemeTabClickListener(this));
      this.pages.add(this.wallpaperView);
      this.tabBar.addTab(1, this.getString(StringRes.mineWallpapersTab), new WallpaperTabClickListener(this));
      // Page 0 is selected before the change listener is attached, so this first selection does
      // not go through selectPage.
      this.currentPage = 0;
      this.pager.setAdapter(new ViewListPagerAdapter(this.pages));
      this.pager.setCurrentItem(this.currentPage);
      this.tabBar.selectTab(this.currentPage);
      this.pager.setOnPageChangeListener(this);
      this.packageReceiver = new MineThemeChangeReceiver(this);
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.PACKAGE_ADDED");
      filter.addAction("android.intent.action.PACKAGE_REMOVED");
      // PACKAGE_ADDED and PACKAGE_REMOVED broadcasts carry a package: data URI, so the filter
      // needs this scheme to match them.
      filter.addDataScheme("package");
      this.registerReceiver(this.packageReceiver, filter);
      // The same receiver is registered under three filters, and the single unregisterReceiver
      // call in onDestroy removes all of them.
      this.registerReceiver(this.packageReceiver, new IntentFilter(StoreActions.permissionResultAction));
      this.registerReceiver(this.packageReceiver, new IntentFilter(ThemeStoreConstants.installedAction));
      WpaperConfigService.start(this);
   }

   protected void onDestroy() {
      super.onDestroy();
      if(this.themeView != null) {
         this.themeView.onDestroy();
      }

      if(this.wallpaperView != null) {
         this.wallpaperView.onDestroy();
      }

      this.unregisterReceiver(this.packageReceiver);
      SessionTracker.onAppExit(this.getApplicationContext());
      // Kills the whole app process, stopping anything else still running in it.
      android.os.Process.killProcess(android.os.Process.myPid());
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
      this.selectPage(position);
   }

   protected void onPause() {
      super.onPause();
      SessionTracker.onPause(this);
   }

   protected void onResume() {
      super.onResume();
      SessionTracker.onResume(this);
   }

   protected void onStart() {
      super.onStart();
      if(this.themeView != null) {
         this.themeView.onShow();
      }

      if(this.wallpaperView != null) {
         this.wallpaperView.onShow();
      }

      // Both views reload once, after their onShow, and the flag then stays cleared until it is
      // set again.
      if(this.needsRefresh) {
         // Runs after both onShow calls, so the reload follows the views being shown.
         this.themeView.refresh();
         this.wallpaperView.refresh();
         this.needsRefresh = false;
      }

   }

   protected void onStop() {
      super.onStop();
   }
}
