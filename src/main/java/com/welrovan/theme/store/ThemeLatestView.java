/*
 * A TabView page showing downloadable themes whose first category is "Latest", built with the same
 * config JSON parsing as the category screen. The host must construct it with an Activity, call
 * onCreate so the grid is found, and then call onShow. onShow builds the list and a
 * ThemeListAdapter on the first call and whenever needsRefresh is set. refresh re-parses into the
 * same list object; if no config and no themes exist yet, it first requests the config under a
 * loading dialog with a ten-second timeout runnable. onDestroy empties the list, releases the
 * adapter and drops pending callbacks.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.MiscIdSet;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeLatestView extends TabView {

    public static String actionUninstalledTheme = "action_uninstalled_theme";

    public static String actionTestMode = "action_test_mode";

    private ProgressDialog loadingDialog;

    /**
     * Starts true in every constructor and is cleared after the first onShow build and in
     * onDestroy. Nothing in this class sets it back to true.
     */
    private boolean needsRefresh;

    private GridView themeGrid;

    private ThemeListAdapter themeAdapter;

    private String configJson;

    /**
     * Source of ThemeInfo.position. It is never reset, so positions keep growing across reloads.
     */
    private int nextThemeIndex = 0;

    Handler handler = new Handler();

    List themes;

    Activity activity;

    public ThemeLatestView(Context context) {
        super(context);

        this.needsRefresh = true;
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        activity = (Activity) context;

        inflateLayout();
    }

    public ThemeLatestView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.needsRefresh = true;
        activity = (Activity) context;

        inflateLayout();
    }

    public ThemeLatestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.needsRefresh = true;
        activity = (Activity) context;

        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(activity).inflate(LayoutRes.themeLatestView, this, true);
    }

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
        // Cleared first so that a failed fetch leaves it null, which refresh reads as "config not
        // loaded yet".
        configJson = null;
        try {
            configJson = ThemeConfigService.getConfig();
        } catch (Exception ex) {
            
        }
        if (configJson != null) {
            ThemeInfo item;
            String id;
            ArrayList itemList = new ArrayList();
            try {
                // Matches are copied into themes only after every element parses, so any
                // exception, such as a missing array, leaves the list empty for this pass.
                JSONArray array = new JSONObject(configJson).getJSONArray("themes");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject element = array.getJSONObject(i);
                    item = new ThemeInfo();
                    item.name = element.optString("theme_name");
                    item.savePath = FileUtils.themeDir;
                    item.id = element.optInt("theme_id");

                    item.likeCount = element.optInt("theme_like");

                    item.previewUrls.clear();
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

                    item.zipUrl = element.optString("zip_url");
                    item.fromNetwork = true;
                    item.isInstalled = false;
                    item.packageName = "com.welrovan.theme." + item.name;
                    // id always equals item.name, so the check is themeDir plus the theme name.
                    id = item.packageName.substring("com.welrovan.theme.".length());
                    // Themes already saved on the device are not listed
                    if (!new File(item.savePath + id).exists()) {
                        item.position = nextThemeIndex++;
                        itemList.add(item);
                    }
                }

                for (ThemeInfo oneItem : (ArrayList<ThemeInfo>) itemList) {
                    // Only the first category counts, compared case-insensitively: "latest"
                    // matches, but a theme listing Latest second does not.
                    if ("Latest".equalsIgnoreCase(oneItem.category)) {
                        themes.add(oneItem);
                    }
                }

                Random random = new Random();
                // About one reload in four shuffles the list.
                if (random.nextInt(4) == 0) {
                    Collections.shuffle(themes);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected final void onShow() {
        super.onShow();

        // The first call builds everything. Later calls do nothing until needsRefresh is true
        // again, so refresh is the path for updating the list.
        if (needsRefresh) {
            reloadThemes();

            if (themeAdapter != null) {
                themeAdapter.release();
            }

            themeAdapter = new ThemeListAdapter(activity, themes);
            themeAdapter.stop();
            // themeGrid is null until onCreate runs, so onCreate must come before onShow.
            themeGrid.setNumColumns(activity.getResources().getInteger(MiscIdSet.gridColumns));
            themeGrid.setAdapter(themeAdapter);

            needsRefresh = false;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        themeGrid = (GridView) findViewById(IdRes.latestGrid);
    }

    @Override
    public final void refresh() {
        // themes is created by reloadThemes, so refresh needs an earlier onShow. loadingDialog is
        // never reset to null, so the config request happens at most once per view.
        if (loadingDialog == null && configJson == null && themes.size() == 0) {
            if (!FavoriteStore.isNetworkAvailable(activity)) {
                Toast.makeText(activity, "Network is not available, please check", Toast.LENGTH_SHORT).show();
            } else {
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setMessage("Loading...");
                loadingDialog.show();
                ThemeConfigService.requestConfig(activity);
                handler.postDelayed(new LatestTimeoutRunnable(this), 10000);
            }
        }

        reloadThemes();
        if (themeAdapter != null) {
            themeAdapter.notifyDataSetChanged();
        }

        // The dialog is closed only once a config was available to parse.
        if (loadingDialog != null && loadingDialog.isShowing() && configJson != null) {
            dismissLoading();
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();

        // Clearing the flag stops a later onShow from rebuilding the destroyed page.
        this.needsRefresh = false;

        if (themes != null) {
            themes.clear();
        }
        if (themeAdapter != null) {
            themeAdapter.release();
        }
        dismissLoading();
        handler.removeCallbacksAndMessages(null);
    }
}
