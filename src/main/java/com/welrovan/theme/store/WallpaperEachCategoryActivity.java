/*
 * Shows the wallpapers of one category, named by the "wallpaper_data" extra, in a grid and opens
 * WallpaperSetActivity for the tapped item. The items come from the cached JSON through
 * StoreInitializer and are filtered by category. items is refilled in place, so the one
 * CategoryWallpaperAdapter keeps showing it. A ThemeChangeReceiver listens for package add and
 * remove and for the store's update action. refreshContent can fetch the config under a progress
 * dialog, with a delayed timeout check. A "finish" order from a child screen is passed back to
 * this screen's caller.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.charging.util.Analytics;
import com.stats.agent.SessionTracker;
import com.welrovan.theme.ColorIdSet;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.StoreInitializer;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperEachCategoryActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView headerImage;
    private LinearLayout backLayout;
    private TextView titleView;
    private GridView gridView;

    private BroadcastReceiver packageReceiver;
    private String category;
    private String cachePath;
    private ProgressDialog loadingDialog;
    boolean ready;

    Handler handler = new Handler();

    List items;
    CategoryWallpaperAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // StoreInitializer.prepare runs before super.onCreate and before any of the cache reads
        // below.
        StoreInitializer.prepare();
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.wallpaper_each_category);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorIdSet.statusBarColor));
        }
        headerImage = (ImageView) findViewById(IdRes.header_image);
        backLayout = (LinearLayout) findViewById(IdRes.back_layout);
        titleView = (TextView) findViewById(IdRes.title_text);
        gridView = (GridView) findViewById(IdRes.wallpaper_grid);
        // The extra is read as Serializable and then cast, so the sender must put in a String.
        // WallpaperCategoryView sends a grid cell's tag here.
        category = (String) getIntent().getSerializableExtra("wallpaper_data");
        titleView.setText(category);
        reloadItems();
        gridView.setOnItemClickListener(this);
        backLayout.setOnClickListener(this);
        if (adapter != null) {
            adapter.release();
        }
        
        adapter = new CategoryWallpaperAdapter(WallpaperEachCategoryActivity.this, items);
        gridView.setAdapter(adapter);

        // One receiver is registered with two filters, and the single unregisterReceiver call in
        // onDestroy removes both.
        packageReceiver = new ThemeChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        registerReceiver(packageReceiver, intentFilter);
        registerReceiver(packageReceiver, new IntentFilter(StoreActions.updatedAction));
        
        Analytics.logEvent(getApplicationContext(), "theme_wallpaper_click_category_para");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The list is cleared and refilled in place, so the adapter keeps showing it.
     */
    private void reloadItems() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList();
        }
        loadCategoryItems();
    }

    private void loadCategoryItems() {
        // The value from loadCachedJson is kept in the field because refreshContent reads it. A
        // null or empty value leaves items empty.
        cachePath = null;
        cachePath = StoreInitializer.loadCachedJson();
        if (cachePath == null || cachePath.length() == 0) {
            return;
        }
        items.addAll(StoreInitializer.parseWallpapers(cachePath));
        // 清除不需要显示到categorygridview
        Iterator it = items.iterator();
        while (it.hasNext()) {
            WallpaperData t = (WallpaperData) it.next();
            // Only the wanted name is trimmed, and case is ignored. With " Nature ", items whose
            // category is "nature" stay, but items whose category is " nature" are dropped.
            if ( !t.category.equalsIgnoreCase(category.trim())) {
                it.remove();
            }
        }

    }

    final void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * loadingDialog is assigned only here and never reset, so the network request and the timeout
     * are started at most once per activity.
     */
    public final void refreshContent() {
        // 判断是否需要显示progress
        if ( (loadingDialog == null && cachePath == null && items.size() == 0) ) {
            if (!FavoriteStore.isNetworkAvailable(this)) {
                Toast.makeText(this, "Network is not available, please check",
                        Toast.LENGTH_SHORT).show();
            } else {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("Loading...");
                loadingDialog.show();
                ThemeConfigService.requestConfig(this);
                
                
                // 10秒后超时检查
                handler.postDelayed(new TimeoutCheckRunnable(this), 10000L);
            }
        }
        reloadItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The dialog is closed only once a reload has found cached data.
        if (loadingDialog != null && loadingDialog.isShowing() && cachePath != null) {
            dismissDialog();
        }
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        items.clear();
        adapter.release();
        dismissDialog();
        // Removing every pending callback, including a queued timeout check, means none of them
        // runs against the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(packageReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The "finish" order is forwarded with RESULT_OK so that the caller can close in
                // turn, as WallpaperCategoryView does with the same extra.
                if (data.getStringExtra("order") != null
                        && data.getStringExtra("order").equals("finish")) {
                    Intent i = new Intent();
                    i.putExtra("order", "finish");
                    setResult(Activity.RESULT_OK, i);
                    finish();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.back_layout) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, final long id) {
        Analytics.logEvent(getApplicationContext(),"theme_wallpaper_click_detail");
        Intent intent = new Intent(WallpaperEachCategoryActivity.this, WallpaperSetActivity.class);
        // The tapped cell's tag is passed on as "wallpaper_data" under request code 1, and the
        // result comes back to onActivityResult.
        intent.putExtra("wallpaper_data",(Serializable) view.getTag());
        startActivityForResult(intent, 1);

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
    
    
}
