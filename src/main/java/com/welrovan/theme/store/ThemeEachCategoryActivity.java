/*
 * Lists the downloadable themes of one category, whose name arrives in the "wallpaper_data" extra,
 * in a grid backed by ThemeGridAdapter. reloadThemes clears or creates the shared themes list, and
 * parseThemeConfig refills it from the JSON returned by ThemeConfigService.getConfig. It keeps
 * only themes not yet saved on the device whose first category matches. refreshThemes requests the
 * config under a loading dialog with a ten-second timeout runnable when nothing is loaded, then
 * re-parses and notifies the adapter. A PackageChangeReceiver is registered for package and theme
 * broadcasts in onCreate and removed in onDestroy, along with pending handler callbacks.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.charging.util.Analytics;
import com.welrovan.theme.ColorIdSet;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.MiscIdSet;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.StoreInitializer;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeEachCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout backButton;

    private TextView titleView;

    private GridView themeGrid;

    private String categoryName;

    private ThemeGridAdapter adapter;

    private BroadcastReceiver packageReceiver;

    private ProgressDialog loadingDialog;

    private String configJson;

    boolean loaded;

    /**
     * Source of ThemeInfo.position. It is never reset, so positions keep growing across reloads.
     */
    private int themeCounter = 0;

    Handler handler = new Handler();

    /**
     * Raw list handed to the adapter. Once created, reloadThemes refills this same instance
     * instead of replacing it.
     */
    List themes;

    private void reloadThemes() {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }

        parseThemeConfig();
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void parseThemeConfig() {
        // Cleared first so that a failed fetch leaves it null, which refreshThemes reads as
        // "config not loaded yet".
        configJson = null;
        try {
            configJson = ThemeConfigService.getConfig();
        } catch (Exception e) {
            
        }
        // A null config leaves themes empty.
        if (configJson != null) {
            ThemeInfo item;
            String id;
            ArrayList itemList = new ArrayList();
            try {
                // Any exception from here on, such as a missing "themes" or "category_name" array,
                // jumps to the catch. Matches are copied into themes only after every element is
                // parsed, so one bad element leaves the list empty for this pass.
                JSONArray array = new JSONObject(configJson).getJSONArray("themes");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject element = array.getJSONObject(i);
                    item = new ThemeInfo();
                    item.name = element.optString("theme_name");
                    item.savePath = FileUtils.themeDir;
                    item.id = element.optInt("theme_id");

                    item.likeCount = element.optInt("theme_like");

                    item.previewUrls.clear();
                    // getJSONArray throws if "theme_preview" is missing. An empty array leaves
                    // previewUrl null.
                    JSONArray temp = element.getJSONArray("theme_preview");
                    for (int j = 0; j < temp.length(); j++) {
                        String val = FavoriteStore.toPreviewUrl(temp.getString(j));
                        item.previewUrls.add(val);
                    }
                    if (!item.previewUrls.isEmpty()) {
                        item.previewUrl = (String) item.previewUrls.get(0);
                    }

                    item.categoryNames.clear();
                    temp = element.getJSONArray("category_name");
                    for (int j = 0; j < temp.length(); j++) {
                        String val = temp.getString(j);
                        item.categoryNames.add(val);
                    }
                    if (!item.categoryNames.isEmpty()) {
                        item.category = (String) item.categoryNames.get(0);
                    }

                    item.newHotTag = element.optInt("new_hot_tag");
                    item.zipUrl = element.optString("zip_url");
                    item.fromNetwork = true;
                    item.isInstalled = false;
                    item.packageName = "com.welrovan.theme." + item.name;
                    // id always equals item.name, because the prefix is added and then cut off
                    // again. For "Neon" the check is themeDir + "Neon".
                    id = item.packageName.substring("com.welrovan.theme.".length());
                    // Themes already saved on the device are not listed
                    if (!new File(item.savePath + id).exists()) {
                        item.position = themeCounter++;
                        itemList.add(item);
                    }
                }

                for (ThemeInfo oneItem : (ArrayList<ThemeInfo>) itemList) {
                    // Only the first category of each theme is compared, case-insensitively, with
                    // the trimmed screen name. A theme tagged ["Love", "Cute"] appears only under
                    // Love. A null categoryName throws here and is caught like a parse error.
                    if (categoryName.trim().equalsIgnoreCase(oneItem.category)) {
                        themes.add(oneItem);
                    }
                }

                Random random = new Random();
                // About one reload in four shuffles the list; otherwise config order is kept.
                if (random.nextInt(4) == 0) {
                    Collections.shuffle(themes);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void refreshThemes() {
        // A request is made only when no dialog was ever created, no config is loaded and the list
        // is empty. loadingDialog is never reset to null, so this happens at most once per
        // activity, and later calls only re-parse.
        if (loadingDialog == null && configJson == null && themes.size() == 0) {
            if (!FavoriteStore.isNetworkAvailable(this)) {
                Toast.makeText(this, "Network is not available, please check", Toast.LENGTH_SHORT).show();
            } else {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("Loading...");
                loadingDialog.show();
                ThemeConfigService.requestConfig(this);
                // onDestroy removes this timeout runnable if it has not run yet.
                handler.postDelayed(new EachCategoryTimeoutRunnable(this), 10000);
            }
        }

        reloadThemes();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The dialog is closed here only once a config was available to parse; otherwise a later
        // refreshThemes call can close it.
        if (loadingDialog != null && loadingDialog.isShowing() && configJson != null) {
            dismissLoading();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.back) {
            this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StoreInitializer.prepare();

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityThemeEachCategory);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(ColorIdSet.statusBarColor));
        }

        this.backButton = (LinearLayout) findViewById(IdRes.back);
        this.titleView = (TextView) findViewById(IdRes.title);
        this.themeGrid = (GridView) findViewById(IdRes.categoryGrid);

        // The category name travels under the "wallpaper_data" key and also becomes the title.
        categoryName = (String) this.getIntent().getSerializableExtra("wallpaper_data");
        this.titleView.setText(this.categoryName);

        // themes must exist before the adapter is built around it.
        reloadThemes();

        this.backButton.setOnClickListener(this);

        if (adapter != null) {
            adapter.release();
        }
        adapter = new ThemeGridAdapter(this, themes);
        adapter.pauseImages();
        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        themeGrid.setNumColumns(getResources().getInteger(MiscIdSet.gridColumns));
        themeGrid.setAdapter(adapter);

        packageReceiver = new PackageChangeReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // One receiver object is registered under three filters. The single unregisterReceiver in
        // onDestroy removes all of them.
        this.registerReceiver(packageReceiver, intentFilter);
        this.registerReceiver(packageReceiver, new IntentFilter(StoreActions.themeChangedAction));
        this.registerReceiver(packageReceiver, new IntentFilter(ThemeStoreConstants.installedAction));

        Analytics.logEvent(this.getApplicationContext(), "theme_click_category_para");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (themes != null) {
            themes.clear();
        }
        if (adapter != null) {
            adapter.release();
        }
        dismissLoading();
        // Removing all callbacks stops a pending timeout runnable from running after destruction.
        handler.removeCallbacksAndMessages(null);

        this.unregisterReceiver(packageReceiver);
    }
}
