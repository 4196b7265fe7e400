/*
 * Shows the local wallpaper grid tab and finds wallpapers bundled inside installed launcher theme
 * packs. onCreate registers a receiver for theme install updates, starts a background scan task,
 * loads the local wallpaper list and wires the grid to its adapter and click listeners. loadThemes
 * rebuilds wallpapers from five package-manager queries through collectThemes, which keeps one
 * entry per package. copyWallpapers then copies each pack's wallpaper image to the cache path
 * collectThemes assigned, so loadThemes must run first. Images picked from the gallery come back
 * through onActivityResult and are handed on to WallpaperSetActivity.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.StoreInitializer;
import com.welrovan.theme.store.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地壁纸窗体
 */
public class WallpaperLocalView extends TabView {

    WallpaperAdapter adapter;
    Activity activity;
    /**
     * Local wallpaper list from StoreInitializer.loadLocalWallpapers, set in onCreate and null
     * before that.
     */
    List localList;
    /**
     * Created with the view and registered in onCreate. A null value means there is nothing left
     * to unregister.
     */
    BroadcastReceiver installReceiver = new WallpaperChangeReceiver(this);
    /**
     * Theme packs found by loadThemes, one per package name. It is null until loadThemes first
     * runs; later runs clear and refill the same list object.
     */
    List wallpapers;
    private GridView gridView;
    ColorDrawable placeholderDrawable;
    /**
     * 单击监听
     */
    private AdapterView.OnItemClickListener itemClickListener = new LocalWallpaperClickListener(this);
    /**
     * 长按监听
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new WallpaperItemLongClickListener(this);

    public WallpaperLocalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity or this cast throws. It is used later to start
        // activities, register receivers and query packages.
        activity = (Activity) context;
        inflateLayout();
    }

    public WallpaperLocalView(Context context, AttributeSet attrs, int theme) {
        super(context, attrs, theme);
        activity = (Activity) context;
        inflateLayout();
    }

    /**
     * Adds one ThemeInfo per resolved activity whose package is not yet in wallpapers, and
     * requires wallpapers to be non-null. A pack that answers several queries, or has several
     * matching activities, is kept once with the label from the first hit. For example, if package
     * p is listed by the first and third query, the third call finds p in the inner scan and skips
     * it.
     */
    final void collectThemes(PackageManager packageManager, List list) {
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo resolveinfo = (ResolveInfo) list.get(i);

            String packageName = resolveinfo.activityInfo.packageName;
            boolean found = false;
            Iterator iterator = wallpapers.iterator();
            // Linear search that stops at the first matching package name or when the list runs
            // out.
            do {
                if (!iterator.hasNext())
                    break;
                if (TextUtils.equals(((ThemeInfo) iterator.next()).packageName, packageName))
                    found = true;
            } while (!found);
            if (!found) {
                ThemeInfo theme = new ThemeInfo();
                theme.name = resolveinfo.activityInfo.loadLabel(packageManager).toString();
                theme.packageName = resolveinfo.activityInfo.packageName;
                // The cache file is named after the package, so each pack has its own. Package
                // "com.a.blue" gives wallpaperDir + "Cache/com.a.blue.jpg".
                theme.wallpaperPath = StoreInitializer.wallpaperDir + "Cache/" + theme.packageName + ".jpg";

                wallpapers.add(theme);
            }
        }
    }

    /**
     * 从主题包资源中复制壁纸到缓存文件
     */
    private boolean copyWallpaper(ThemeInfo theme) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        OutputStream outputStream2 =null;

        boolean flag;

        try {
            // A package that is no longer installed throws NameNotFoundException, which ends up
            // as false.
            Context context = activity.createPackageContext(theme.packageName, Context.CONTEXT_IGNORE_SECURITY);
            // The pack's string resource theme_wallpaper holds the name of a drawable, and that
            // name is then looked up as a drawable in the same package. If the string holds
            // wp_main, the drawable wp_main is copied. A missing string or drawable returns false
            // without writing a file.
            int strId = context.getResources().getIdentifier("theme_wallpaper", "string", theme.packageName);
            if(strId <= 0){
                flag = false;
            }else {
                String strImageid = context.getResources().getString(strId);
                int resId = context.getResources().getIdentifier(strImageid, "drawable", theme.packageName);
                if (resId > 0) {
                    inputStream = context.getResources().openRawResource(resId);
                    // Overwrites any earlier copy at that path. A missing Cache folder makes this
                    // throw, which ends as false.
                    outputStream = new FileOutputStream(new File(theme.wallpaperPath));
                    outputStream2 = new BufferedOutputStream(outputStream);

                    // Writes one byte per call while the stream reports at least 1024 bytes
                    // available. The loop below then reads until end of stream, so every byte is
                    // written either way.
                    while(inputStream.available() >= 1024){
                        outputStream2.write(inputStream.read());
                    }

                    while (true) {
                        int i = inputStream.read();
                        if (i == -1) break;
                        outputStream2.write(i);
                    }
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            flag = false;
        } finally {
            StreamUtils.closeQuietly(inputStream);
            // The buffered wrapper is closed before the file stream so its pending bytes reach the
            // file first.
            StreamUtils.closeQuietly(outputStream2);
            StreamUtils.closeQuietly(outputStream);
        }
        return flag;
    }

    /**
     * Drops the receiver reference without unregistering it, so onDestroy then skips
     * unregisterReceiver. It always returns null.
     */
    static BroadcastReceiver clearInstallReceiver(WallpaperLocalView view) {
        view.installReceiver = null;
        return null;
    }

    private void inflateLayout() {
        LayoutInflater.from(activity).inflate(LayoutRes.wallpaper_grid, this,
                true);
    }

    /**
     * 查询已安装的各类桌面主题包
     */
    static void loadThemes(WallpaperLocalView view) {
        if (view.wallpapers != null) {
            view.wallpapers.clear();
        } else {
            view.wallpapers = new ArrayList();
        }
        // Each of the five queries matches a different launcher's theme-pack action or category,
        // and collectThemes merges them without duplicate packages. Any exception or
        // OutOfMemoryError stops the scan and keeps whatever was collected up to that point.
        try {
            PackageManager packageManager = view.activity.getPackageManager();
            view.collectThemes(packageManager, packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
            view.collectThemes(packageManager, packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
            view.collectThemes(packageManager, packageManager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("com.fede.launcher.THEME_ICONPACK");
            view.collectThemes(packageManager, packageManager.queryIntentActivities(intent, 0));
            Intent intent2 = new Intent("android.intent.action.MAIN");
            intent2.addCategory("com.anddoes.launcher.THEME");
            view.collectThemes(packageManager, packageManager.queryIntentActivities(intent2, 0));
        } catch (Exception | OutOfMemoryError e) {
            // 查询失败时忽略
        }
    }

    /**
     * Needs wallpapers filled by loadThemes first; a null list throws here. copyWallpaper catches
     * its own exceptions, so one failed pack does not stop the rest.
     */
    static void copyWallpapers(WallpaperLocalView view) {
        for (ThemeInfo theme : (List<ThemeInfo>) view.wallpapers) {
            view.copyWallpaper(theme);
        }
    }

    /**
     * 打开系统相册选择图片
     */
    static void pickImage(WallpaperLocalView view) {
        // API 19 and later use the document picker, except on one device brand, which gets
        // GET_CONTENT like older versions. Both ask for multiple images under request code 1,
        // which onActivityResult handles.
        if (Build.VERSION.SDK_INT >= 19 && !TextUtils.equals("Xiaomi", Build.BRAND)) {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            view.activity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
            view.activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 1 with RESULT_OK is handled here. A null intent in that case returns
        // without calling super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                // A result carrying order=finish, as WallpaperSetActivity sends back, closes the
                // host activity.
                if (intent.getStringExtra("order") != null
                        && intent.getStringExtra("order").equals("finish")) {
                    activity.finish();
                } else if (intent.getData() != null) {
                    // A single picked image arrives as the intent data. It is passed to
                    // WallpaperSetActivity under the same request code, so that activity's result
                    // also returns here.
                    Intent setIntent = new Intent(activity,
                            WallpaperSetActivity.class);
                    setIntent.setData(intent.getData());
                    activity.startActivityForResult(setIntent, 1);
                } else if (intent.getData() == null && Build.VERSION.SDK_INT >= 16) {
                    if (intent.getClipData() != null) {
                        // The first picked image is set.
                        Intent setIntent = new Intent(activity, WallpaperSetActivity.class);
                        setIntent.setData(intent.getClipData().getItemAt(0).getUri());
                        activity.startActivityForResult(setIntent, 1);
                    }
                }
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activity.registerReceiver(installReceiver, new IntentFilter("action_theme_install_update"));
        // The theme scan runs on its own thread, and the grid below is set up without waiting for
        // it.
        new Thread(new ThemeScanTask(this)).start();
        localList = StoreInitializer.loadLocalWallpapers();
        placeholderDrawable = new ColorDrawable(Color.parseColor("#55666666"));
        // The lookup works because inflateLayout already attached wallpaper_grid to this view in
        // the constructor.
        gridView = (GridView) findViewById(IdRes.grid_view);
        adapter = new WallpaperAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Unregistering only while the field is set, then clearing it, keeps a second onDestroy
        // from unregistering twice.
        if (installReceiver != null) {
            activity.unregisterReceiver(installReceiver);
            this.installReceiver = null;
        }
    }
}
