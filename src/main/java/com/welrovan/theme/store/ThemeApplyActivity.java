/*
 * Shows one theme's detail page: a scaled preview image, its name, a favorite count, and buttons
 * to apply the theme or open an options menu. onCreate binds the views and then calls
 * bindThemeData. That method reads a ThemeInfo from the starting intent, reconciles the stored
 * favorite count and picks a preview source: a local file, a URL, a bundled drawable, the theme
 * package's own resources or a background PreviewLoadTask. The loading dialog shown in onCreate is
 * closed through dismissLoadingDialog by whichever preview branch completes. Applying either
 * broadcasts to this app and may set a wallpaper, or posts an ApplyThemeRunnable to the handler
 * made in onCreate.
 */
package com.welrovan.theme.store;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.charging.util.Analytics;
import com.welrovan.theme.ColorIdSet;
import com.welrovan.theme.DimenIdSet;
import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.BitmapDecoder;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.StoreInitializer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ThemeApplyActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView previewImage;
    private int pageState = 0;
    /**
     * A color resource id is passed wherever an image resource is expected. It serves as the
     * placeholder when no preview can be shown and while Picasso loads.
     */
    private static final int placeholderResId = ColorIdSet.highlightColor;

    /**
     * loadPreviewBitmap tries these drawable names in this order when the theme package has no
     * theme_preview1 string that points at a drawable. The first name that resolves is used.
     */
    public static final String[] previewNames = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};

    private ProgressDialog applyDialog;
    private ProgressDialog loadingDialog;
    /**
     * Maps a package name to a one-element Bitmap array, so a slot can be registered before
     * decoding and filled later. The local-file loader, the resource loader and the icon fallback
     * in bindThemeData all share it. A file preview and a resource preview for the same package
     * therefore land in the same slot.
     */
    private HashMap bitmapCache;

    private PackageManager packageManager;
    private TextView nameView;
    private TextView titleView;
    ImageView statusIcon;
    TextView countView;
    private ImageView iconView;

    private Button applyButton;
    LinearLayout previewLayout;
    private LinearLayout menuButton;
    private LinearLayout backButton;
    private View previewView;

    LinearLayout previewContainer;
    private int iconBgColor;
    /**
     * Package names whose cached bitmap is the app icon rather than a real preview. Such a bitmap
     * is drawn centered on the icon background color.
     */
    private ArrayList iconPackages;
    /**
     * The preview size is computed in bindThemeData before any loader runs. Both decoders use it
     * as their target size, so it must be set first.
     */
    int previewWidth;
    int previewHeight;
    private HorizontalScrollView scrollView;
    int position;
    ThemeInfo themeInfo;

    boolean liked;
    int likeCount;
    /**
     * Holds up to three extra preview URLs, taken from previewUrls starting at index 1. Slots with
     * no URL stay null.
     */
    private String[] previewPaths;
    Handler applyHandler;
    private int loadState;
    Handler mainHandler = new Handler();
    /**
     * applyPackageWallpaper reads this just before setting the wallpaper. While it is true, the
     * wallpaper is left unchanged and false is returned.
     */
    boolean cancelled = false;

    public ThemeApplyActivity() {
        loadState = 0;
    }

    /**
     * Finds the wallpaper in two steps. A string resource named theme_wallpaper holds a drawable
     * name, which is then looked up as a drawable in the same package. Returns true only when that
     * drawable exists and cancelled is false; any exception, including a missing package, is
     * printed and gives false.
     */
    protected final boolean applyPackageWallpaper(String pkg) {
        try {
            Context context = createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            Resources resources = context.getResources();

            int resId = resources.getIdentifier("theme_wallpaper", "string", pkg);
            if (resId > 0) {
                String wallpaperName = resources.getString(resId);
                resId = resources.getIdentifier(wallpaperName, "drawable", pkg);
                if (resId > 0 && !cancelled) {
                    DisplayUtils.setWallpaper(this, resources, resId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() ==  IdRes.backButton) {
            finish();
        } else if (view.getId() ==  IdRes.applyButton) {
            // A theme already marked applied ignores further apply clicks.
            if (!themeInfo.applied) {
                Analytics.logEvent(this, "theme_mine_click_apply_theme");
                applyDialog = new ProgressDialog(this);
                applyDialog.setMessage(getString(StringRes.applying));
                applyDialog.show();
                // Launcher themes are marked applied at once, and the broadcast is limited to this
                // app's own package. The apply dialog is then closed either by onApplyFinished
                // below or by the wallpaper task.
                if (themeInfo.isLauncherTheme) {
                    themeInfo.applied = true;
                    String s = themeInfo.name;
                    Intent intent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", s);
                    intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    s = themeInfo.name;
                    // The folder name is the theme name with every space removed, then trimmed of
                    // other edge whitespace. For the name "Blue Sky" the path becomes themeDir +
                    // "BlueSky/wallpaper.jpg".
                    s = s.replace(" ", "");
                    s = s.trim();
                    s = FileUtils.themeDir + s + "/wallpaper.jpg";
                    if (FileUtils.exists(s)) {
                        new WallpaperSetTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{s});
                    } else {
                        onApplyFinished();
                    }
                } else {
                    // Other themes are applied 100 ms later through the handler created in
                    // onCreate, with the apply dialog already showing.
                    applyHandler.postDelayed(new ApplyThemeRunnable(this), 100L);
                }
            }
        } else if (view.getId() ==  IdRes.menuButton) {
            FloatingViewDialog floatingViewDialog = new FloatingViewDialog(this);
            String packageName = themeInfo.packageName;
            String title = themeInfo.name;
            ListView listView = new ListView(this);
            ArrayList<String> list = new ArrayList<>();
            list.add(getString(StringRes.menuOptionTop));
            list.add(getString(StringRes.menuOptionMiddle));
            // One menu row is 52 dp, and y becomes the menu height. It is three rows when the
            // theme belongs to another package, which adds the external option, and two rows
            // otherwise.
            float y = DisplayUtils.dpToPx(getApplicationContext(), 52.0f);
            if (!TextUtils.equals(getPackageName(), packageName)) {
                list.add(getString(StringRes.menuOptionExternal));
                y = y * 3.0f;
            } else {
                y = y * 2.0f;
            }

            StringListAdapter listAdapter = new StringListAdapter(this, list);
            listView.setAdapter(listAdapter);
            floatingViewDialog.showContent(listView);
            // The width is set only after showContent, because a newly created ListView has no
            // layout params until it is placed in a parent.
            listView.getLayoutParams().width = (int) getResources().getDimension(DimenIdSet.popupMenuWidth);
            listView.setOnItemClickListener(new ThemeOptionsClickListener(this, title, packageName, floatingViewDialog));
            floatingViewDialog.show();
            if (floatingViewDialog.getWindow() != null) {
                View decorView = floatingViewDialog.getWindow().getDecorView();
                final WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
                if (layoutParams != null) {
                    WindowManager wm = floatingViewDialog.getWindow().getWindowManager();
                    int[] ap = new int[2];

                    Point p = new Point();
                    wm.getDefaultDisplay().getSize(p);
                    view.getLocationInWindow(ap);
                    // x is the screen width minus the button's x in its window; y is half the
                    // screen height minus the menu height. If 52 dp is 156 px, a three-row menu is
                    // 468 px, so on a 1920 px tall screen y = 960 - 468 = 492.
                    layoutParams.x = p.x - ap[0];
                    layoutParams.y = (int) ((p.y / 2) - y);
                    wm.updateViewLayout(decorView, layoutParams);
                }
            }
            return;
        }
    }

    /**
     * Decodes a local preview file at the preview size and caches it under the theme's package
     * name, not the file name. A later call with a different file for the same package returns the
     * first bitmap. When decoding yields null the file is deleted and the slot stays empty, so the
     * next call decodes again.
     */
    private Bitmap loadLocalBitmap(String fileName) {
        String pkg = themeInfo.packageName;
        Bitmap[] bs = (Bitmap[]) bitmapCache.get(pkg);
        if (bs == null) {
            bs = new Bitmap[1];
            bitmapCache.put(pkg, bs);
        }

        if (bs[0] == null) {

            bs[0] = BitmapDecoder.decodeFile(fileName, previewWidth, previewHeight);
            if (bs[0] == null) {
                try {
                    new File(fileName).delete();
                } catch (Exception e) {
                }
            }
        }

        return bs[0];
    }

    /**
     * Looks for a preview drawable inside the theme package; a missing package falls back to this
     * activity's own resources. If a theme_preview1 string exists, it names the drawable.
     * Otherwise previewNames are tried in order, and when none resolves, id 0 is passed to the
     * decoder.
     */
    private Bitmap loadPreviewBitmap(String pkg) {
        Bitmap[] bitmaps = (Bitmap[]) bitmapCache.get(pkg);
        Context context = null;
        if (bitmaps == null) {
            try {
                context = createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                context = this;
            }
            if (context == null) {
                return null;
            }

            bitmaps = new Bitmap[1];
            bitmapCache.put(pkg, bitmaps);
        }

        if (bitmaps[0] == null) {
            Resources resources = context.getResources();


            int i = resources.getIdentifier("theme_preview1", "string", context.getPackageName());
            int res_id = 0;
            if (i > 0) {
                String s = resources.getString(i);
                res_id = resources.getIdentifier(s, "drawable", context.getPackageName());
            }
            if (res_id == 0) {

                for (i = 0; i < previewNames.length; i++) {
                    res_id = resources.getIdentifier(previewNames[i], "drawable", context.getPackageName());
                    if (res_id > 0) {
                        break;
                    }
                }
            }

            bitmaps[0] = BitmapDecoder.decodeResource(resources, res_id, previewWidth, previewHeight);
        }

        return bitmaps[0];
    }

    /**
     * Dismisses the apply dialog and shows the toast. When no apply dialog was ever created,
     * neither happens.
     */
    final void onApplyFinished() {
        if (applyDialog != null) {
            applyDialog.dismiss();
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
    }

    private void bindThemeData() {
        bitmapCache = new HashMap();
        iconPackages = new ArrayList();
        packageManager = getPackageManager();
        // 读取专题信息
        Intent intent = getIntent();
        themeInfo = (ThemeInfo)intent.getSerializableExtra("theme_data");
        position = intent.getIntExtra("position", 0);
        // Falls back to a fixed ARGB color when the intent carries no icon background color.
        iconBgColor = intent.getIntExtra("theme_icon_bg_color", 0xFF74CDFF);
        // 展示预览和专题信息
        titleView.setText(themeInfo.name);
        nameView.setText(themeInfo.name);
        previewPaths = new String[3];
        // Example: a previewUrls list of size 3 runs i = 0 and 1, copying URLs 1 and 2 and leaving
        // the third slot null. A list of size 0 or 1 copies nothing.
        for (int i = 0; i < 3 && i < themeInfo.previewUrls.size() - 1; i++) {
            if (!TextUtils.isEmpty(themeInfo.previewUrls.get(i + 1))) {
                previewPaths[i] = themeInfo.previewUrls.get(i + 1);
            }
        }

        // 读取本地保存的数量和状态
        if (themeInfo.onlineUrl != null) {
            // Online themes key the stored count and flag by theme name, local themes by package
            // name. The theme's own count is the default.
            likeCount = FavoriteStore.getFavoriteCount(this, themeInfo.name, themeInfo.likeCount);
            liked = FavoriteStore.isFavorite(this, themeInfo.name);
        } else {
            likeCount = FavoriteStore.getFavoriteCount(this, themeInfo.packageName, themeInfo.localCount);
            liked = FavoriteStore.isFavorite(this, themeInfo.packageName);
        }

        // 如果本地比线上多出不超过一个数量，则以本地为准，否则以线上为准
        if (themeInfo.onlineUrl != null && likeCount - themeInfo.likeCount <= 1 && likeCount - themeInfo.likeCount >= 0
                || themeInfo.onlineUrl == null && likeCount - themeInfo.localCount <= 1 && likeCount - themeInfo.localCount >= 0) {
        } else {
            // Example: with a source count of 10, a stored 10 or 11 is kept, while a stored 9 or
            // 12 is replaced by 10 and written back.
            if (themeInfo.onlineUrl != null) {
                likeCount = themeInfo.likeCount;
                FavoriteStore.setFavoriteCount(this, themeInfo.name, likeCount);
            } else {
                likeCount = themeInfo.localCount;
                FavoriteStore.setFavoriteCount(this, themeInfo.packageName, likeCount);
            }
        }
        countView.setText(likeCount + "");

        // 配置本地展示
        if (themeInfo.onlineUrl == null && themeInfo.localCount < 0) {
            // A local theme with a negative localCount hides the counter entirely.
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
        }
        // The stored favorite flag is copied into themeInfo.favorite.
        themeInfo.favorite = liked;
        if (liked) {
            statusIcon.setImageResource(DrawableRes.favoriteSelected);
        } else {
            statusIcon.setImageResource(DrawableRes.favoriteUnselected);
        }
        previewLayout.setOnClickListener(new FavoriteToggleListener(this));
        // Available height is the screen height minus the status bar, the navigation bar, 74 dp
        // and 48 dp. The preview gets 87.5% of that height, and its width is 0.56 times the
        // available height times 0.875. For 1000 px available, that gives 875 by 490 px.
        previewHeight = ScreenConfig.screenHeight - DisplayUtils.getStatusBarHeight(getResources()) - DisplayUtils.getNavigationBarHeight(this) - DisplayUtils.dpToPx(this, 74.0f) - DisplayUtils.dpToPx(this, 48.0f);
        previewWidth = (int) ((double) previewHeight * 0.56D * 0.875D);
        previewHeight = (int) ((double) previewHeight * 0.875D);
        try {
            previewView = View.inflate(this, LayoutRes.previewItem, null);
            previewImage = previewView.findViewById(IdRes.previewImage);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) previewImage.getLayoutParams();
            params.width = previewWidth;
            params.height = previewHeight;
            // Equal side margins center the image horizontally, and the top margin is one
            // fourteenth of its height.
            params.leftMargin = (ScreenConfig.screenWidth - previewWidth) / 2;
            params.rightMargin = (ScreenConfig.screenWidth - previewWidth) / 2;
            params.topMargin = previewHeight / 14;
            previewImage.setLayoutParams(params);
            this.previewContainer.addView(previewView);
            // The package-resource preview is used only for non-launcher themes. The branches
            // after this block can still replace the image set here.
            if (!themeInfo.isLauncherTheme) {
                Bitmap bitmap = loadPreviewBitmap(themeInfo.packageName);
                previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (bitmap != null) {
                    previewImage.setImageBitmap(bitmap);
                    // An icon cached by the fallback below is drawn centered on the icon
                    // background. A real preview fills the view with FIT_XY and no background.
                    if (iconPackages.contains(themeInfo.packageName)) {
                        previewImage.setBackgroundColor(iconBgColor);
                        previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        previewImage.setImageBitmap(bitmap);
                    } else {
                        previewImage.setBackgroundResource(0);
                        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        previewImage.setImageBitmap(bitmap);
                    }
                } else if (packageManager != null) {
                    try {
                        ApplicationInfo ai = packageManager.getPackageInfo(themeInfo.packageName, 0).applicationInfo;
                        if (ai != null) {
                            Drawable icon = ai.loadIcon(packageManager);
                            if (icon != null) {
                                previewImage.setBackgroundColor(iconBgColor);
                                previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                previewImage.setImageDrawable(icon);
                                if (icon instanceof BitmapDrawable) {
                                    bitmapCache.put(themeInfo.packageName, new Bitmap[]{((BitmapDrawable)icon).getBitmap()});
                                    iconPackages.add(themeInfo.packageName);
                                }
                            } else {
                                previewImage.setImageResource(placeholderResId);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    previewImage.setImageResource(placeholderResId);
                }
                dismissLoadingDialog();
            }
            // Sources are tried in priority order. First comes an existing local file (not for
            // launcher themes), then a remote URL. Next are bundled previews for the listed
            // launcher styles or any package whose name lacks "launcher". Last is the background
            // PreviewLoadTask over previewPaths.
            if (FileUtils.exists(themeInfo.previewPath) && !themeInfo.isLauncherTheme) {
                loadLocalImage(previewImage, themeInfo);
                dismissLoadingDialog();
            } else if (themeInfo.previewUrl != null) {
                RequestCreator imageRequest = Picasso.with(this).load(themeInfo.previewUrl).placeholder(placeholderResId);
                imageRequest.priority(Picasso.Priority.HIGH);
                imageRequest.into(previewImage);
                dismissLoadingDialog();
            } else if (TextUtils.equals("com.oro.launcher.Native", themeInfo.packageName)
                    || TextUtils.equals("com.oro.launcher.o", themeInfo.packageName)
                    || TextUtils.equals("com.oro.launcher.o.round", themeInfo.packageName)
                    || TextUtils.equals("com.oro.launcher.o.teardrop", themeInfo.packageName)
                    || TextUtils.equals("com.oro.launcher.o.s8", themeInfo.packageName)
                    || TextUtils.equals("com.oro.launcher.o.s8_no_unity", themeInfo.packageName)
                    || TextUtils.equals("com.oro.launcher.o.ios", themeInfo.packageName)
                    || TextUtils.equals("com.oro.launcher.o.square", themeInfo.packageName)
                    || TextUtils.equals("com.oro.launcher.color_theme", themeInfo.packageName)
                    || themeInfo.packageName != null && !themeInfo.packageName.contains("launcher")) {
                try {
                    // The switch is reached only with a non-null package name, since a null one
                    // fails every test above and goes to PreviewLoadTask. color_theme and other
                    // names with no case set no image here, but still dismiss the loading dialog.
                    switch (themeInfo.packageName) {
                        case "com.oro.launcher.Native":
                            // Each case looks up its drawable by name in this app's own resources.
                            // FIT_XY with no background stretches it to the preview size.
                            previewImage.setBackgroundResource(0);
                            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            int resId = getResources().getIdentifier("theme_preview_native", "drawable", getPackageName());
                            Picasso.with(this).load(resId).placeholder(placeholderResId).into(previewImage);
                            break;
                        case "com.oro.launcher.o":
                            previewImage.setBackgroundResource(0);
                            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            resId = getResources().getIdentifier("theme_preview_android_o", "drawable", getPackageName());
                            Picasso.with(this).load(resId).placeholder(placeholderResId).into(previewImage);
                            break;
                        case "com.oro.launcher.o.round":
                            previewImage.setBackgroundResource(0);
                            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            resId = getResources().getIdentifier("theme_preview_android_o_round", "drawable", getPackageName());
                            Picasso.with(this).load(resId).placeholder(placeholderResId).into(previewImage);
                            break;
                        case "com.oro.launcher.o.teardrop":
                            previewImage.setBackgroundResource(0);
                            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            resId = getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", getPackageName());
                            Picasso.with(this).load(resId).placeholder(placeholderResId).into(previewImage);
                            break;
                        case "com.oro.launcher.o.square":
                            previewImage.setBackgroundResource(0);
                            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            resId = getResources().getIdentifier("theme_preview_android_square", "drawable", getPackageName());
                            Picasso.with(this).load(resId).placeholder(placeholderResId).into(previewImage);
                            break;
                        case "com.oro.launcher.o.s8":
                            previewImage.setBackgroundResource(0);
                            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            resId = getResources().getIdentifier("theme_preview_android_s8", "drawable", getPackageName());
                            Picasso.with(this).load(resId).placeholder(placeholderResId).into(previewImage);
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            previewImage.setBackgroundResource(0);
                            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            resId = getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", getPackageName());
                            Picasso.with(this).load(resId).placeholder(placeholderResId).into(previewImage);
                            break;
                        case "com.oro.launcher.o.ios":
                            previewImage.setBackgroundResource(0);
                            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                            resId = getResources().getIdentifier("theme_preview_android_ios", "drawable", getPackageName());
                            Picasso.with(this).load(resId).placeholder(placeholderResId).into(previewImage);
                            break;
                    }
                    dismissLoadingDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                new PreviewLoadTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[][]{previewPaths});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a null decode, the placeholder is shown and the file is also removed through FileUtils.
     * An OutOfMemoryError requests a garbage collection and likewise falls back to the
     * placeholder.
     */
    private void loadLocalImage(final ImageView iv, final ThemeInfo info) {
        try {
            final Bitmap bitmap = loadLocalBitmap(info.previewPath);
            if (bitmap == null) {
                iv.setImageResource(placeholderResId);
                FileUtils.deleteFile(info.previewPath);
                return;
            }
            iv.setImageDrawable(new BitmapDrawable(bitmap));
        } catch (final OutOfMemoryError e) {
            System.gc();
            iv.setImageResource(placeholderResId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StoreInitializer.prepare();
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityThemeApply);
        // Coloring the status bar needs API 21; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorIdSet.statusBarColor));
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading");
        loadingDialog.show();
        // The delayed LoadingTimeoutRunnable is queued before bindThemeData runs. It is therefore
        // pending after 10 seconds even if no preview branch dismisses the dialog.
        mainHandler.postDelayed(new LoadingTimeoutRunnable(this), 10000);
        iconView = findViewById(IdRes.iconView);
        titleView = findViewById(IdRes.titleView);
        previewContainer = findViewById(IdRes.previewContainer);

        nameView = findViewById(IdRes.nameView);
        statusIcon = findViewById(IdRes.statusIcon);
        countView = findViewById(IdRes.countView);

        applyButton = findViewById(IdRes.applyButton);
        menuButton = findViewById(IdRes.menuButton);
        backButton = findViewById(IdRes.backButton);

        previewLayout = findViewById(IdRes.previewLayout);
        scrollView = findViewById(IdRes.scrollView);

        // bindThemeData writes to titleView, nameView, countView, statusIcon, previewLayout and
        // previewContainer, so every lookup above must come first.
        bindThemeData();

        backButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        // applyHandler is created after the listeners are attached. Clicks are only delivered
        // after onCreate returns, so the handler exists before an apply click posts to it.
        applyHandler = new DelayedApplyHandler(this);
        Analytics.logEvent(getApplicationContext(), "theme_click_theme_to_detail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called from each preview branch and possibly more than once. The null check only guards
     * against a dialog that was never created.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
