/*
 * Previews one wallpaper and applies or saves it. onCreate takes the image either from the intent
 * data, a gallery picture decoded here at a reduced sample size, or from the wallpaper_data extra,
 * an online item whose url LoadBitmapTask loads on the thread pool. The slide button reports
 * progress to onProgressChanged, which passes it to the image view as a fraction. A global layout
 * listener shows or hides the bottom bar once markLayoutReady has set layoutReady. saveThumbnail
 * and saveImageFromUri each write a full image plus a PNG thumbnail under StoreInitializer's
 * wallpaper folder.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.stats.agent.SessionTracker;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.util.StoreInitializer;
import com.welrovan.theme.store.util.UriPathResolver;
import com.welrovan.theme.store.config.ScreenConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 主题壁纸设置 activity
 */
public class WallpaperSetActivity extends Activity implements ViewTreeObserver.OnGlobalLayoutListener, ProgressListener {

    /**
     * File path resolved from imageUri in onCreate. It stays null when the image came from
     * wallpaper_data.
     */
    private String imagePath;
    TransformSetImageView imageView;
    Uri imageUri;
    WallpaperData wallpaperData;
    /**
     * False until markLayoutReady sets it, and onGlobalLayout does nothing before that.
     */
    boolean layoutReady;
    WallpaperSetHandler progressListener;
    private LinearLayout bottomLayout;
    /**
     * Recycled in onDestroy if it holds a bitmap.
     */
    private Bitmap bitmap = null;
    private Button applyButton;
    private FrameLayout rootLayout;
    private MyProgressBar progressBar;
    private SlideButton slideButton;
    private WallpaperManager wallpaperManager;
    /**
     * 应用壁纸
     */
    private View.OnClickListener applyListener = new SetWallpaperClickListener(this);

    /**
     * 保存壁纸
     */
    private View.OnClickListener saveListener = new SaveClickListener(this);

    private View.OnClickListener backListener = new CropWallpaperClickListener(this);


    /**
     * 保存壁纸及缩略图
     */
    public static void saveThumbnail(Bitmap bmp, WallpaperData wallpaperData) throws IOException {
        FileOutputStream fileOutputStream = null;
        FileOutputStream fileOutputStream2 = null;
        // The thumb folder is created with any missing parent, wallpaperDir among them.
        File file = new File(StoreInitializer.wallpaperDir + "thumb/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // mkdirs on the thumb folder normally creates this folder too, and this single-level mkdir
        // covers the folder on its own. If the folder is still missing, opening the file below
        // throws FileNotFoundException.
        file = new File(StoreInitializer.wallpaperDir);
        if (!file.exists()) {
            file.mkdir();
        }

        // A name "sea" writes wallpaperDir + "sea.jpg" as JPEG and wallpaperDir + "thumb/sea.png"
        // as PNG, both at quality 100.
        String fileName = wallpaperData.fileName + ".jpg";
        String thumbName = wallpaperData.fileName + ".png";
        File file2 = new File(file, fileName);
        File file3 = new File(StoreInitializer.wallpaperDir + "thumb/", thumbName);

        try {
            // The JPEG stream is opened first. If opening the thumbnail then fails, the finally
            // block still flushes and closes the JPEG stream.
            fileOutputStream = new FileOutputStream(file2);
            fileOutputStream2 = new FileOutputStream(file3);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            // Write errors above, and flush or close failures here, propagate as IOException.
            if (fileOutputStream2 != null) {
                fileOutputStream2.flush();
                fileOutputStream2.close();
            }
            if (fileOutputStream == null) {
            } else {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
    }

    static void setLoadingVisible(WallpaperSetActivity activity, boolean visible) {
        // setContentView must already have run, since the view is looked up by id.
        View view = activity.findViewById(IdRes.loading_view);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 保存从本地相册选择的壁纸
     */
    public static boolean saveImageFromUri(final Context context, Uri uri) {
        // Returns true only when a new image was cached. A null uri, an unresolved path, or a name
        // that is already cached all return false.
        if (uri == null)
            return false;
        String realPath = null;
        // One device brand resolves the path through UriPathResolver, and all others use
        // StoreInitializer.getRealPath.
        if (TextUtils.equals("Xiaomi", Build.BRAND))  //小米机型单独解析路径
            realPath = UriPathResolver.resolvePath(context, uri);
        else
            realPath = StoreInitializer.getRealPath(context, uri);
        if (realPath != null) {
            // "/sdcard/DCIM/a.jpg" gives imgName "/a.jpg" and imgID "/a", both keeping the leading
            // slash. A name with no dot is its own imgID.
            int index = realPath.lastIndexOf("/");
            int dot = realPath.lastIndexOf(".");
            String imgID = realPath.substring(index, dot > index ? dot : realPath.length());
            String imgName = realPath.substring(index);
            // The cache check and copyToCache both use the name with its leading slash, so picking
            // a file with the same name a second time is skipped.
            if (!StoreInitializer.hasCachedFile(imgName)) {
                // The bitmap is decoded from the resolved path, while the cached copy is read from
                // the uri. The thumbnail is named imgID plus .png, for example /a.png.
                Bitmap bitmap = StoreInitializer.loadBitmap(realPath);
                StoreInitializer.copyToCache(context, uri, imgName);
                StoreInitializer.writeThumbnail(bitmap, imgID + ".png");
                return true;
            }
        }
        return false;
    }

    /**
     * Lets later layout passes toggle the bottom bar. It always returns true.
     */
    static boolean markLayoutReady(WallpaperSetActivity activity) {
        activity.layoutReady = true;
        return true;
    }

    /**
     * Clears the picked image uri and always returns null.
     */
    static Uri clearImageUri(WallpaperSetActivity activity) {
        activity.imageUri = null;
        return null;
    }

    /**
     * Clears the online item and always returns null.
     */
    static WallpaperData clearWallpaperData(WallpaperSetActivity activity) {
        activity.wallpaperData = null;
        return null;
    }

    @Override
    public final void onProgressChanged(int progressValue) {
        // The cast gives float division: a value of 25 with maxValue 100 gives 0.25, where integer
        // division would give 0 for every value below maxValue. Progress that arrives before
        // imageView is set is ignored.
        if (imageView != null) {
            imageView.setProgress((float) progressValue / slideButton.maxValue);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK with a non-null intent is examined. A null intent with RESULT_OK
        // returns without calling super.
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                // A child's order=finish reply is passed up with the same order. Each caller that
                // checks it, as WallpaperLocalView does, then finishes too.
                if (intent.getStringExtra("order") != null && intent.getStringExtra("order").equals("finish")) {
                    Intent i = new Intent();
                    i.putExtra("order", "finish");
                    setResult(RESULT_OK, i);
                    finish();
                }
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //适配android4.4以上 全面屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |  View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // From API 21 the translucent flags are cleared again and replaced by drawing transparent
        // system bars, so the image still extends beneath them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |  View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        // One specific device model gets the translucent status and navigation flags back after
        // the API 21 handling.
        if(TextUtils.equals("HUAWEI TAG-AL00",Build.MODEL)){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(LayoutRes.wallpaper_set);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        wallpaperManager = WallpaperManager.getInstance(this);
        imageView = (TransformSetImageView) findViewById(IdRes.wallpaper_image);
        ImageView saveImageWrapper = (ImageView) findViewById(IdRes.save_button);
        ImageView backImageWrapper = (ImageView) findViewById(IdRes.back_button);
        progressBar = (MyProgressBar) findViewById(IdRes.progress_bar);
        slideButton = (SlideButton) findViewById(IdRes.slide_button);
        progressListener = new WallpaperSetHandler(this);
        imageUri = getIntent().getData();

        //从本地图库中选择后指定壁纸的详细信息
        if (imageUri != null) {
            try {
                if (TextUtils.equals("Xiaomi", Build.BRAND))  //小米机型单独解析路径
                    imagePath = UriPathResolver.resolvePath(this, imageUri);
                else
                    imagePath = StoreInitializer.getRealPath(this, imageUri);
                // The first decode reads only the image bounds, so the sample size is chosen
                // before any pixels load.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                int bitmapWidth = options.outWidth;
                int bitmapHeight = options.outHeight;
                int scale = 1;
                // Integer division against twice the screen width and against the screen height.
                // On a 1080x1920 screen, a 4320x2000 image gives max(4320/2160, 2000/1920) =
                // max(2, 1) = 2 and decodes at about 2160x1000. A slightly larger image still gets
                // 1.
                if (bitmapWidth > ScreenConfig.screenWidth * 2 || bitmapHeight > ScreenConfig.screenHeight) {
                    scale = Math.max(bitmapWidth / (ScreenConfig.screenWidth * 2), bitmapHeight / ScreenConfig.screenHeight);
                }
                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;
                Bitmap b = BitmapFactory.decodeFile(imagePath, options);
                imageView.setImageBitmap(b);

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }

        // This is read even when imageUri was set, so if both are present the online load below
        // also runs.
        wallpaperData = (WallpaperData) getIntent().getSerializableExtra("wallpaper_data");

        //线上壁纸详细信息
        if (wallpaperData != null) {
            Uri uris[] = new Uri[1];
            uris[0] = Uri.parse(wallpaperData.url);
            // Runs on the shared thread pool instead of the serial default executor, so it does
            // not wait behind other AsyncTasks.
            new LoadBitmapTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uris);
        }

        applyButton = (Button) findViewById(IdRes.apply_button);
        applyButton.setOnClickListener(applyListener);
        bottomLayout = (LinearLayout) findViewById(IdRes.bottom_layout);

        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        // The bottom bar is sized to the navigation bar height because the window is laid out
        // beneath that bar.
        layoutParams.height = DisplayUtils.getNavigationBarHeight(this);
        bottomLayout.setLayoutParams(layoutParams);

        saveImageWrapper.setOnClickListener(saveListener);
        backImageWrapper.setOnClickListener(backListener);
        slideButton.setProgressListener(this);
        rootLayout = (FrameLayout) findViewById(android.R.id.content);
        rootLayout.post(new WallpaperSetRunnable(this));
        // Removed again in onDestroy on API 16 and later.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeOnGlobalLayoutListener exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    @Override
    public void onGlobalLayout() {
        // Once the layout is ready, the bar is shown only while the apply button ends above the
        // screen height, and hidden otherwise.
        if (layoutReady)
            if (applyButton.getBottom() < ScreenConfig.screenHeight)
                bottomLayout.setVisibility(View.VISIBLE);
            else
                bottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // SessionTracker is told of each pause here and of each resume in onResume.
        SessionTracker.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionTracker.onResume(this);
    }
}
