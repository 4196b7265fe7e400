/*
 * Builds and shows the list of themes the user has: built-in launcher themes, third-party theme
 * packages found by five package-manager queries, and, when a JSON config is available, downloaded
 * themes whose folders exist on disk. loadThemeData rebuilds the shared themes list and
 * themeIndexMap, which maps each package name to its index in that list, and marks the entry
 * matching currentPackage as current. onCreate must run before the first onShow, because onShow
 * hands the list to a grid that onCreate looks up. uninstallTheme first moves the current theme to
 * the list's second entry when the removed theme is in use, then uninstalls the package or deletes
 * the theme folder and reloads the list.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import com.charging.util.Analytics;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineThemeView extends TabView {
    public static String actionInstalledTheme = "action_installed_theme";
    Context context;
    /**
     * Set to false after the first onShow builds the adapter, and again in onDestroy, so later
     * onShow calls do not reload; refresh is the way to rebuild the data after that.
     */
    private boolean firstLoad = true;
    /**
     * Holds ThemeInfo entries in display order: two built-ins, the native entry, resolved
     * third-party packages, then the sorted downloaded themes.
     */
    @SuppressWarnings("rawtypes")
    List themes;
    /**
     * Maps a package name to an Integer index into themes. It is cleared and refilled together
     * with themes, so an index is only valid for the list built in the same load.
     */
    @SuppressWarnings("rawtypes")
    HashMap themeIndexMap;
    /**
     * Created in onCreate; uninstallTheme posts an ApplyThemeRunnable on it with a 100 ms delay
     * when the fallback theme is not a launcher theme.
     */
    Handler handler;
    private ThemePreviewAdapter adapter;
    /**
     * Registered for the "uninstall_theme" action in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;

    /**
     * Each load sets only one built-in pair, either default and round or the two s8 entries,
     * depending on useS8Themes. The fields of the other pair keep whatever an earlier load left in
     * them.
     */
    private ThemeInfo defaultTheme;
    private ThemeInfo roundTheme;
    private ThemeInfo s8Theme;
    private ThemeInfo s8NoUnityTheme;
    private ThemeInfo nativeTheme;

    private GridView gridView;
    /**
     * Shown by uninstallTheme while a fallback theme is applied; onThemeApplied dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Compared with each entry's package name to set isCurrent. Changing it does not update
     * entries already loaded until loadThemeData runs again.
     */
    String currentPackage;
    /**
     * When true, applyWallpaperFromPackage finds the drawable but returns false without setting
     * it.
     */
    boolean skipWallpaper = false;

    /**
     * Each constructor stores the context and inflates the layout into this view.
     */
    public MineThemeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflateLayout();
    }

    /**
     * Adds one entry per resolved activity, named by its loaded label. A package already in themes
     * is skipped, including the built-ins, so the first source that lists a package wins.
     */
    @SuppressWarnings("unchecked")
	private void addResolvedThemes(PackageManager pm, List<ResolveInfo> infos) {
        // The position is the list index the entry lands at, so a package skipped as a duplicate
        // takes no index. For example, with 3 entries listed and infos [a, a, b], b gets 4.
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            ThemeInfo theme = new ThemeInfo();
            theme.packageName = info.activityInfo.packageName;
            theme.name = info.activityInfo.loadLabel(pm).toString();
            theme.isCurrent = isCurrentTheme(theme.packageName);
            theme.position = themes.size();
            if (!containsPackage(themes, theme)) {
                themes.add(theme);
                themeIndexMap.put(theme.packageName, theme.position);
            }
        }
    }

    /**
     * Works like addResolvedThemes and also sets configValue from the config object keyed by
     * package name. org.json's optInt gives 0 when the key is missing or is not a number.
     */
    @SuppressWarnings("unchecked")
    private void addResolvedThemesWithConfig(PackageManager pm, List<ResolveInfo> infos, JSONObject config) {
        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo info = infos.get(i);
            ThemeInfo theme = new ThemeInfo();
            theme.packageName = info.activityInfo.packageName;
            theme.name = info.activityInfo.loadLabel(pm).toString();
            theme.isCurrent = isCurrentTheme(theme.packageName);
            theme.position = themes.size();
            if (!containsPackage(themes, theme)) {
                if (config != null) {
                    try {
                        theme.configValue = config.optInt(theme.packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                themes.add(theme);
                themeIndexMap.put(theme.packageName, theme.position);
            }
        }
    }

    // Switches to the second theme if the removed one is in use, then uninstalls the package or deletes the theme folder
    static void uninstallTheme(MineThemeView view, String packageName, int position, String themeName) {
        // A fallback is needed only when the removed package is current and the list has at least
        // two entries. Whenever loadThemeData adds anything, it adds the built-ins first, so index
        // 1 is the round entry or the s8 no-unity entry.
        if (TextUtils.equals(view.currentPackage, packageName) && view.themes.size() - 1 > 0) {
            ThemeInfo fallback = (ThemeInfo) view.themes.get(1);
            if (!fallback.isCurrent) {
                Analytics.logEvent(view.getContext(), "theme_mine_click_apply_theme");
                view.progressDialog = new ProgressDialog(view.context);
                view.progressDialog.setMessage(view.context.getString(StringRes.applying_theme));
                view.progressDialog.show();
                if (fallback.isLauncherTheme) {
                    // Finds the current entry's index and clears its flag, using 1 when the
                    // package is not in the map. For example, if the current theme is a downloaded
                    // one at index 5, themes[5] stops being current before the fallback is marked.
                    int currentIndex = view.themeIndexMap.get(view.currentPackage) == null ? 1
                            : (Integer) view.themeIndexMap.get(view.currentPackage);
                    ((ThemeInfo) view.themes.get(currentIndex)).isCurrent = false;
                    view.currentPackage = fallback.packageName;
                    fallback.isCurrent = true;
                    String fileName = fallback.name;
                    // The action is the host package name plus ".ACTION_APPLY_THEME", and
                    // setPackage restricts delivery to the host package. The theme's display name
                    // goes in both the file-name and name extras.
                    Intent intent = new Intent(view.context.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", fileName);
                    intent.putExtra("EXTRA_THEME_PKG", fallback.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", fallback.name);
                    intent.setPackage(view.context.getPackageName());
                    view.context.sendBroadcast(intent);
                    // The wallpaper folder is the theme name with spaces removed; for a name "My
                    // Theme" the path is themeDir + "MyTheme/wallpaper.jpg". Without that file,
                    // onThemeApplied runs at once to dismiss the dialog.
                    String dirName = fallback.name.replace(" ", "").trim();
                    String wallpaperPath = FileUtils.themeDir + dirName + "/wallpaper.jpg";
                    if (FileUtils.exists(wallpaperPath)) {
                        new ThemeWallpaperApplyTask(view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new String[]{wallpaperPath});
                    } else {
                        view.onThemeApplied();
                    }
                } else {
                    // Non-launcher fallbacks are applied later through the handler instead of by
                    // broadcast.
                    view.handler.postDelayed(new ApplyThemeRunnable(view), 100L);
                }
            }
        }
        // This removal step runs whether or not a fallback was applied. An installed package goes
        // through DisplayUtils' uninstall; anything else is treated as a downloaded theme folder.
        if (DisplayUtils.isPackageInstalled(view.context, packageName)) {
            DisplayUtils.uninstallPackage(view.context, packageName);
        } else {
            // Looks the entry up by the position argument rather than by packageName, so position
            // must be a valid index into the current themes list.
            String pkg = ((ThemeInfo) view.themes.get(position)).packageName;
            // Built-in package names are never deleted. The length check requires something after
            // the 19-character "com.welrovan.theme." prefix that downloaded themes carry.
            if (!TextUtils.equals("com.oro.launcher.Native", pkg) && !TextUtils.equals("com.oro.launcher.o", pkg)
                    && !TextUtils.equals("com.oro.launcher.o.round", pkg)
                    && !TextUtils.equals("com.oro.launcher.o.teardrop", pkg)
                    && !TextUtils.equals("com.oro.launcher.o.s8", pkg)
                    && !TextUtils.equals("com.oro.launcher.o.s8_no_unity", pkg)
                    && !TextUtils.equals("com.oro.launcher.o.ios", pkg)
                    && !TextUtils.equals("com.oro.launcher.o.square", pkg)
                    && !TextUtils.equals("com.oro.launcher.color_theme", pkg) && pkg.length() > 19) {
                // String.valueOf turns a null themePath into "null". The file is the base
                // directory plus themeName; for example, themeDir plus "Ocean" gives the Ocean
                // theme's folder.
                String baseDir = String.valueOf(((ThemeInfo) view.themes.get(position)).themePath);
                File file = new File(baseDir + themeName);
                // Deletion happens only when the canonical file lies under the base directory and
                // exists. After deleting, the list is reloaded and ACTION_THEME_DELETED is
                // broadcast.
                if (isInsideDir(baseDir, file) && file.exists()) {
                    FileUtils.deleteFile(file.getPath());
                    view.refresh();
                    Intent intent = new Intent();
                    intent.setAction(ThemeStoreActions.ACTION_THEME_DELETED);
                    view.context.sendBroadcast(intent);
                }
            }
        }
        // Logged on every call, even when nothing was uninstalled or deleted.
        Analytics.logCategoryEvent(view.context, "ThemeStore", "uninstall");
    }

    /**
     * Canonicalizes both paths, which resolves ".." segments and links. The separator is appended
     * so that a sibling such as "/a/themes2" does not match the base "/a/themes". Since the base
     * itself lacks the trailing separator, the base directory never counts as inside. An
     * IOException yields false.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Linear scan comparing package names with TextUtils.equals, which also treats two null names
     * as equal.
     */
    private static boolean containsPackage(List<ThemeInfo> themes, ThemeInfo t) {
        for (ThemeInfo ti : themes) {
            if (TextUtils.equals(ti.packageName, t.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * TextUtils.equals returns true when both values are null.
     */
    private boolean isCurrentTheme(String pkgName) {
        return TextUtils.equals(pkgName, currentPackage);
    }

    /**
     * Attaches the inflated layout to this view, which must happen before onCreate's findViewById
     * can find the grid.
     */
    private void inflateLayout() {
        LayoutInflater.from(context).inflate(LayoutRes.mine_theme_view, this, true);
    }

    /**
     * Clears the existing list and map instead of replacing them, so the same list object is kept
     * across reloads.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
	private void loadThemeData() {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }

        if (themeIndexMap == null) {
            themeIndexMap = new HashMap();
        } else {
            themeIndexMap.clear();
        }

        // Any failure reading the config is ignored and leaves config null. That selects the
        // branch with no config values and no downloaded themes.
        String config = null;
        try {
            config = ThemeConfigService.getConfig();
        } catch (Exception e) {
        }

        if (config == null) {
            // The s8 pair or the default and round pair always takes indexes 0 and 1, and the
            // native entry takes index 2.
            if (DisplayUtils.useS8Themes(context)) {
                s8Theme = new ThemeInfo();
                s8Theme.name = context.getString(StringRes.theme_s8);
                s8Theme.packageName = "com.oro.launcher.o.s8";
                s8Theme.isCurrent = isCurrentTheme(s8Theme.packageName);
                s8Theme.isLauncherTheme = true;
                s8Theme.position = themes.size();
                // The index is stored before the add, so it equals the entry's position; for
                // example, the first entry gets 0.
                themeIndexMap.put(s8Theme.packageName, themes.size());
                themes.add(s8Theme);
                s8NoUnityTheme = new ThemeInfo();
                s8NoUnityTheme.name = context.getString(StringRes.theme_s8_no_unity);
                s8NoUnityTheme.packageName = "com.oro.launcher.o.s8_no_unity";
                s8NoUnityTheme.isCurrent = isCurrentTheme(s8NoUnityTheme.packageName);
                s8NoUnityTheme.isLauncherTheme = true;
                s8NoUnityTheme.position = themes.size();
                themeIndexMap.put(s8NoUnityTheme.packageName, themes.size());
                themes.add(s8NoUnityTheme);
            } else {
                defaultTheme = new ThemeInfo();
                defaultTheme.name = context.getString(StringRes.theme_default);
                defaultTheme.packageName = "com.oro.launcher.o";
                defaultTheme.isCurrent = isCurrentTheme(defaultTheme.packageName);
                defaultTheme.isLauncherTheme = true;
                defaultTheme.position = themes.size();
                themeIndexMap.put(defaultTheme.packageName, themes.size());
                themes.add(defaultTheme);
                roundTheme = new ThemeInfo();
                roundTheme.name = context.getString(StringRes.theme_round);
                roundTheme.packageName = "com.oro.launcher.o.round";
                roundTheme.isCurrent = isCurrentTheme(roundTheme.packageName);
                roundTheme.isLauncherTheme = true;
                roundTheme.position = themes.size();
                themeIndexMap.put(roundTheme.packageName, themes.size());
                themes.add(roundTheme);
            }
            nativeTheme = new ThemeInfo();
            nativeTheme.name = context.getString(StringRes.theme_native);
            nativeTheme.packageName = "com.oro.launcher.Native";
            nativeTheme.isCurrent = isCurrentTheme(nativeTheme.packageName);
            nativeTheme.isLauncherTheme = true;
            nativeTheme.position = themes.size();
            themeIndexMap.put(nativeTheme.packageName, themes.size());
            themes.add(nativeTheme);

            // The five sources are queried in a fixed order. An Exception or OutOfMemoryError logs
            // an analytics event and keeps the entries added so far.
            try {
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> m1 = pm.queryIntentActivities(new Intent(
                        "com.gau.go.launcherex.theme"), 0);
                addResolvedThemes(pm, m1);
                List<ResolveInfo> m1_ICS = pm.queryIntentActivities(new Intent(
                        "org.adw.launcher.THEMES"), 0);
                addResolvedThemes(pm, m1_ICS);
                List<ResolveInfo> m1_oplus = pm.queryIntentActivities(new Intent(
                        "com.oplus.launcher.themes"), 0);
                addResolvedThemes(pm, m1_oplus);

                // The last two sources match ACTION_MAIN activities by category, while the first
                // three match by action.
                Intent fedeIntent = new Intent(Intent.ACTION_MAIN);
                fedeIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
                addResolvedThemes(pm, pm.queryIntentActivities(fedeIntent, 0));

                Intent adwIntent = new Intent(Intent.ACTION_MAIN);
                adwIntent.addCategory("com.anddoes.launcher.THEME");
                addResolvedThemes(pm, pm.queryIntentActivities(adwIntent, 0));
            } catch (Exception e) {
                Analytics.logCategoryEvent(context, "ThemeStore", "ex_initThemeData");
            } catch (OutOfMemoryError e) {
                Analytics.logCategoryEvent(context, "ThemeStore", "oom_initThemeData");
            }
        } else {
            // Downloaded themes are collected here, sorted, and only then appended after the
            // built-ins and third-party entries.
            List<ThemeInfo> themeIdList = new ArrayList<ThemeInfo>();
            try {
                // If the config is not valid JSON, this throws and the outer catch leaves themes
                // empty.
                JSONObject jsonObject = new JSONObject(config);
                // Maps package names to integer config values. When it is absent, no configValue
                // is set and the plain addResolvedThemes is used for every source.
                JSONObject jsonObject_config = jsonObject.optJSONObject("third_party_themes");

                if (DisplayUtils.useS8Themes(context)) {
                    s8Theme = new ThemeInfo();
                    s8Theme.name = context.getString(StringRes.theme_s8);
                    s8Theme.packageName = "com.oro.launcher.o.s8";
                    s8Theme.isCurrent = isCurrentTheme(s8Theme.packageName);
                    s8Theme.isLauncherTheme = true;
                    s8Theme.position = themes.size();
                    themeIndexMap.put(s8Theme.packageName, themes.size());
                    // optInt yields 0 for a package missing from the config object.
                    if (jsonObject_config != null) {
                        s8Theme.configValue = jsonObject_config.optInt(s8Theme.packageName);
                    }
                    themes.add(s8Theme);
                    s8NoUnityTheme = new ThemeInfo();
                    s8NoUnityTheme.name = context.getString(StringRes.theme_s8_no_unity);
                    s8NoUnityTheme.packageName = "com.oro.launcher.o.s8_no_unity";
                    s8NoUnityTheme.isCurrent = isCurrentTheme(s8NoUnityTheme.packageName);
                    s8NoUnityTheme.isLauncherTheme = true;
                    s8NoUnityTheme.position = themes.size();
                    themeIndexMap.put(s8NoUnityTheme.packageName, themes.size());
                    if (jsonObject_config != null) {
                        s8NoUnityTheme.configValue = jsonObject_config.optInt(s8NoUnityTheme.packageName);
                    }
                    themes.add(s8NoUnityTheme);
                } else {
                    defaultTheme = new ThemeInfo();
                    defaultTheme.name = context.getString(StringRes.theme_default);
                    defaultTheme.packageName = "com.oro.launcher.o";
                    defaultTheme.isCurrent = isCurrentTheme(defaultTheme.packageName);
                    defaultTheme.isLauncherTheme = true;
                    defaultTheme.position = themes.size();
                    themeIndexMap.put(defaultTheme.packageName, themes.size());
                    if (jsonObject_config != null) {
                        defaultTheme.configValue = jsonObject_config.optInt(defaultTheme.packageName);
                    }
                    themes.add(defaultTheme);
                    roundTheme = new ThemeInfo();
                    roundTheme.name = context.getString(StringRes.theme_round);
                    roundTheme.packageName = "com.oro.launcher.o.round";
                    roundTheme.isCurrent = isCurrentTheme(roundTheme.packageName);
                    roundTheme.isLauncherTheme = true;
                    roundTheme.position = themes.size();
                    themeIndexMap.put(roundTheme.packageName, themes.size());
                    if (jsonObject_config != null) {
                        roundTheme.configValue = jsonObject_config.optInt(roundTheme.packageName);
                    }
                    themes.add(roundTheme);
                }
                nativeTheme = new ThemeInfo();
                nativeTheme.name = context.getString(StringRes.theme_native);
                nativeTheme.packageName = "com.oro.launcher.Native";
                nativeTheme.isCurrent = isCurrentTheme(nativeTheme.packageName);
                nativeTheme.isLauncherTheme = true;
                nativeTheme.position = themes.size();
                themeIndexMap.put(nativeTheme.packageName, themes.size());
                if (jsonObject_config != null) {
                    nativeTheme.configValue = jsonObject_config.optInt(nativeTheme.packageName);
                }
                themes.add(nativeTheme);

                try {
                    PackageManager pm = context.getPackageManager();
                    List<ResolveInfo> m1 = pm.queryIntentActivities(new Intent(
                            "com.gau.go.launcherex.theme"), 0);
                    // Each source below uses the config-aware variant only when
                    // "third_party_themes" was present.
                    if (jsonObject_config == null) {
                        addResolvedThemes(pm, m1);
                    } else {
                        addResolvedThemesWithConfig(pm, m1, jsonObject_config);
                    }

                    List<ResolveInfo> m1_ICS = pm.queryIntentActivities(new Intent(
                            "org.adw.launcher.THEMES"), 0);
                    if (jsonObject_config == null) {
                        addResolvedThemes(pm, m1_ICS);
                    } else {
                        addResolvedThemesWithConfig(pm, m1_ICS, jsonObject_config);
                    }

                    List<ResolveInfo> m1_oplus = pm.queryIntentActivities(new Intent(
                            "com.oplus.launcher.themes"), 0);
                    if (jsonObject_config == null) {
                        addResolvedThemes(pm, m1_oplus);
                    } else {
                        addResolvedThemesWithConfig(pm, m1_oplus, jsonObject_config);
                    }

                    Intent fedeIntent = new Intent(Intent.ACTION_MAIN);
                    fedeIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
                    List<ResolveInfo> fede = pm.queryIntentActivities(fedeIntent, 0);
                    if (jsonObject_config == null) {
                        addResolvedThemes(pm, fede);
                    } else {
                        addResolvedThemesWithConfig(pm, fede, jsonObject_config);
                    }

                    Intent adwIntent = new Intent(Intent.ACTION_MAIN);
                    adwIntent.addCategory("com.anddoes.launcher.THEME");
                    List<ResolveInfo> adw = pm.queryIntentActivities(adwIntent, 0);
                    if (jsonObject_config == null) {
                        addResolvedThemes(pm, adw);
                    } else {
                        addResolvedThemesWithConfig(pm, adw, jsonObject_config);
                    }
                } catch (Exception e) {
                    Analytics.logCategoryEvent(context, "ThemeStore", "ex_initThemeData");
                } catch (OutOfMemoryError e) {
                    Analytics.logCategoryEvent(context, "ThemeStore", "oom_initThemeData");
                }

                // Only entries whose folder exists under THEME_DIR are listed. If "themes" is
                // absent, the loop throws and the outer catch keeps whatever was added before it;
                // an entry without "theme_preview" or "category_name" is skipped.
                JSONArray jsonArray = jsonObject.optJSONArray("themes");
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        // A non-object element yields null here; the NullPointerException that
                        // follows is caught by the inner catch, and that element is skipped.
                        JSONObject jo = jsonArray.optJSONObject(i);
                        ThemeInfo ti = new ThemeInfo();
                        ti.name = jo.optString("theme_name");
                        // Every downloaded theme shares themeDir as its base, which uninstallTheme
                        // later uses as the directory that deletions must stay inside.
                        ti.themePath = FileUtils.themeDir;
                        ti.themeId = jo.optInt("theme_id");
                        ti.likeCount = jo.optInt("theme_like");

                        // previewUrl and category take the first element of their arrays, if any.
                        ti.previewUrls.clear();
                        JSONArray pJL = jo.optJSONArray("theme_preview");
                        for (int j = 0; j < pJL.length(); j++) {
                            String pUrl = pJL.optString(j);
                            pUrl = FavoriteStore.toPreviewUrl(pUrl);
                            ti.previewUrls.add(pUrl);
                        }
                        if (!ti.previewUrls.isEmpty()) {
                            ti.previewUrl = (String) ti.previewUrls.get(0);
                        }

                        ti.categories.clear();
                        JSONArray ctJL = jo.optJSONArray("category_name");
                        for (int j = 0; j < ctJL.length(); j++) {
                            ti.categories.add(ctJL.optString(j));
                        }
                        if (!ti.categories.isEmpty()) {
                            ti.category = (String) ti.categories.get(0);
                        }

                        ti.zipUrl = jo.optString("zip_url");
                        ti.isLauncherTheme = true;
                        // The package name is synthesized from the theme name. For example, "Ocean"
                        // becomes "com.welrovan.theme.Ocean", and its folder is THEME_DIR + "Ocean".
                        ti.packageName = "com.welrovan.theme." + ti.name;
                        ti.isCurrent = isCurrentTheme(ti.packageName);
                        // Strip the "com.welrovan.theme." prefix to get the folder name
                        String path = ti.packageName.substring(19);
                        // Only themes whose folder exists are kept, and each one records that
                        // folder's modification time.
                        File file = new File(ti.themePath + path);
                        if (file.exists()) {
                            ti.lastModified = file.lastModified();
                            themeIdList.add(ti);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // ThemeComparator decides the order. Each entry's map index is taken from the list
                // size just before it is appended, so it starts right after the last third-party
                // entry.
                Collections.sort(themeIdList, new ThemeComparator(this));
                for (int i = 0; i < themeIdList.size(); i++) {
                    themeIndexMap.put(themeIdList.get(i).packageName, themes.size());
                    ThemeInfo ti = themeIdList.get(i);
                    themes.add(ti);
                }
                themeIdList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing before the first onShow creates the adapter.
     */
    private void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The toast appears only when uninstallTheme created a dialog. The adapter is always notified,
     * so the changed isCurrent flags are drawn.
     */
    final void onThemeApplied() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            Toast.makeText(context, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
        notifyAdapter();
    }

    @Override
    protected final void onShow() {
        super.onShow();
        if (firstLoad) {
            loadThemeData();
            if (adapter != null) {
                adapter.release();
            }
            adapter = new ThemePreviewAdapter(context, themes);
            gridView.setAdapter(adapter);
            firstLoad = false;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = (GridView) findViewById(IdRes.theme_grid);
        themeIndexMap = new HashMap();
        handler = new ThemeHandler(this);
        receiver = new UninstallReceiver(this);
        try{
            context.registerReceiver(receiver, new IntentFilter("uninstall_theme"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same setup as the three-argument constructor.
     */
    public MineThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public MineThemeView(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    @Override
    public final void setCurrentPackage(String currentPackage) {
        this.currentPackage = currentPackage;
        if (this.currentPackage == null) {
            this.currentPackage = context.getPackageName();
        }
        super.setCurrentPackage(currentPackage);
    }

    @Override
    public final void refresh() {
        loadThemeData();
        notifyAdapter();
    }

    /**
     * Loads the other package's resources and reads its "theme_wallpaper" string, which names a
     * drawable in the same package. getIdentifier returns 0 for a missing name, so either lookup
     * failing returns false, as does any exception, for example a package that is not installed.
     * Only a wallpaper actually set returns true.
     */
    protected final boolean applyWallpaperFromPackage(String pkg) {
        try {
            Context con = context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            Resources thkRs = con.getResources();
            int wpResId = thkRs.getIdentifier("theme_wallpaper", "string", pkg);
            if (wpResId > 0) {
                String wp = thkRs.getString(wpResId);
                int resId = thkRs.getIdentifier(wp, "drawable", pkg);
                if (resId > 0 && !skipWallpaper) {
                    DisplayUtils.setWallpaper(context, thkRs, resId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        firstLoad = false;
        adapter.release();
        themes.clear();
        themeIndexMap.clear();

        try{
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
