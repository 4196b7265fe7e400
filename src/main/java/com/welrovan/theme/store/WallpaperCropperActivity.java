/*
 * Lets the user crop an image into a wallpaper, and holds static helpers that scale, save and
 * cache wallpaper bitmaps. onCreate takes the image from the intent's data Uri and decodes it into
 * bitmap, downsampling it when memory is low. It can also take a WallpaperData extra, whose url
 * BitmapLoadTask loads on the thread pool. The crop window is then locked to a ratio of twice the
 * screen width to the screen height. The four listeners are built in field initializers with this
 * activity, and onDestroy recycles bitmap.
 */
package com.welrovan.theme.store;

import android.app.ActionBar;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.stats.agent.SessionTracker;
import com.welrovan.cropper.CropImageView;
import com.welrovan.theme.ColorIdSet;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.StoreInitializer;
import com.welrovan.theme.store.util.UriPathResolver;
import com.welrovan.theme.store.config.ScreenConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperCropperActivity extends Activity {
    /**
     * This is the decoded image shown in cropView. onDestroy recycles it, so nothing may draw it
     * after the activity is destroyed.
     */
    Bitmap bitmap = null;
    CropImageView cropView;
    Uri dataUri;
    WallpaperManager wallpaperManager;
    ProgressHandler helper;
    RadioGroup radioGroup;

    private String imagePath;
    WallpaperData wallpaperData;

    /**
     * Each listener is created when the activity is constructed and is given this activity. What
     * it does lives in its own class.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener = new WallpaperCropCheckedListener(this);

    private View.OnClickListener confirmListener = new WallpaperCropClickListener(this);

    private View.OnClickListener cancelListener = new CancelClickListener(this);

    private View.OnClickListener rotateListener = new ResetCropClickListener(this);

    public static Bitmap scaleBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }

        // The scale makes the height match ScreenConfig.screenHeight and keeps the aspect ratio.
        // For example, a 2160x3840 source on a 1920-high screen gives a scale of 2.0 and a
        // 1080x1920 result. Smaller sources are scaled up the same way, and the int casts
        // truncate.
        float scale = 1.0f * src.getHeight() / ScreenConfig.screenHeight;
        int scaledWidth = (int) (src.getWidth() / scale);
        int scaledHeight = (int) (src.getHeight() / scale);

        return (Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, false));
    }

    /**
     * Writes bm twice at quality 100, once as a JPEG under wallpaperDir and once as a PNG under
     * its thumb/ folder, creating the folders first if they are absent.
     */
    public static void saveBitmap(Bitmap bm, WallpaperData data) throws IOException {
        // wallpaperDir is joined to "thumb/" without a separator, so it must end with one.
        File dirFile = new File(StoreInitializer.wallpaperDir+"thumb/");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File temp = new File(StoreInitializer.wallpaperDir);
        if (!temp.exists()) {
            temp.mkdir();
        }
        // Both files take data.fileName. The .jpg goes directly under wallpaperDir and the .png
        // goes under thumb/.
        String strjpgfile = data.fileName + ".jpg";
        String strpngfile = data.fileName + ".png";
        File jpgfile = new File(temp, strjpgfile);
        File pngFile = new File(dirFile, strpngfile);
        FileOutputStream fileOutputStream = null;
        FileOutputStream pngOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(jpgfile);
            pngOutputStream = new FileOutputStream(pngFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            bm.compress(Bitmap.CompressFormat.PNG, 100, pngOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        } finally {
            // Whether or not compression succeeded, the finally block flushes and closes each
            // opened stream, the PNG stream first.
            if (pngOutputStream != null) {
                pngOutputStream.flush();
                pngOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so the progress layout takes no space while hidden.
     */
    static void setProgressVisible(WallpaperCropperActivity activity, boolean visible) {
        View view = activity.findViewById(IdRes.progress_layout);
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when it copied the image into the cache and wrote its thumbnail. A null
     * Uri, an unresolved path or an already cached file gives false.
     */
    public static boolean saveWallpaperImage(Context context, Uri mUri) {
        boolean imageSaved = false;
        if (mUri != null) {
            String imgPath;
            // Build.BRAND picks the path resolver: one brand goes through UriPathResolver and all
            // others go through StoreInitializer.getRealPath.
            if (android.text.TextUtils.equals("Xiaomi", android.os.Build.BRAND)) {
                imgPath = UriPathResolver.resolvePath(context, mUri);
            } else {
                imgPath = StoreInitializer.getRealPath(context, mUri);
            }
            if (imgPath != null) {
                int slashIndex = imgPath.lastIndexOf("/");
                int dotIndex = imgPath.lastIndexOf(".");
                // Both pieces keep the leading slash: "/a/pic.jpg" gives name "/pic" and tmp
                // "/pic.jpg". A file name without a dot is the name as it is.
                if (dotIndex < slashIndex) {
                    dotIndex = imgPath.length();
                }
                String name = imgPath.substring(slashIndex, dotIndex);
                String tmp = imgPath.substring(slashIndex);
                // The cache check takes only the slash-led file name tmp. Two images with the same
                // file name in different folders therefore count as one.
                if (!StoreInitializer.hasCachedFile(tmp)) {
                    Bitmap bm = StoreInitializer.loadBitmap(imgPath);
                    StoreInitializer.copyToCache(context, mUri, tmp);
                    // The thumbnail takes the name without its extension plus ".png", so
                    // "/a/pic.jpg" gives "/pic.png".
                    StoreInitializer.writeThumbnail(bm, name + ".png");
                    imageSaved = true;
                }
            }
        }
        return imageSaved;
    }

    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.wallpaper_cropper);
        // From Lollipop on, the status bar is drawn opaque in the theme's status bar color.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorIdSet.statusBarColor));
        }

        wallpaperManager = WallpaperManager.getInstance(this);
        cropView = (CropImageView) findViewById(IdRes.crop_image);

        ImageView cancel = (ImageView) findViewById(IdRes.cancel_image);
        ImageView rotate = (ImageView) findViewById(IdRes.rotate_image);
        TextView cropper = (TextView) findViewById(IdRes.cropper_text);

        helper = new ProgressHandler(this);

        // There are two input sources: the data Uri for a local image and the "wallpaper_data"
        // extra for a remote one. Both may be set.
        dataUri = getIntent().getData();
        wallpaperData = (WallpaperData) getIntent().getSerializableExtra("wallpaper_data");
        
        if (dataUri != null) {
            try {
                if (android.text.TextUtils.equals("Xiaomi", android.os.Build.BRAND)) {
                    imagePath = UriPathResolver.resolvePath(WallpaperCropperActivity.this, dataUri);
                } else {
                    imagePath = StoreInitializer.getRealPath(WallpaperCropperActivity.this, dataUri);
                }
                // When ScreenConfig.totalMemory is below the 1000000 threshold, a bounds-only
                // decode reads the image size first so the real decode can be downsampled.
                if (ScreenConfig.totalMemory < 1000000L) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, opts);
                    int bmpWidth = opts.outWidth;
                    int bmpHeight = opts.outHeight;
                    if (bmpWidth <= ScreenConfig.screenWidth && bmpHeight <= ScreenConfig.screenHeight) {
                        //不进行任何处理
                        opts.inSampleSize = 1; // 1为原来大小
                    } else {
                        // Each side uses integer division and the larger factor wins. A 2160x3840
                        // image on a 1080x1920 screen gives max(2, 2) = 2, and a 1500x1000 image
                        // gives max(1, 0) = 1.
                        opts.inSampleSize = Math.max(bmpWidth / ScreenConfig.screenWidth, bmpHeight / ScreenConfig.screenHeight);
                    }
                    opts.inJustDecodeBounds = false;
                    Bitmap originalWallpaper = BitmapFactory.decodeFile(imagePath, opts);
                    bitmap = originalWallpaper;
                } else {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            
            // A null bitmap also covers a path that could not be decoded. The toast tells the
            // user, and cropView still receives null.
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), StringRes.load_image_failed, Toast.LENGTH_SHORT).show();
            }
            cropView.setCropBitmap(bitmap);
        }
        if (wallpaperData != null) {
            // BitmapLoadTask is given this activity in both arguments and loads wallpaperData.url
            // off the main thread.
            new BitmapLoadTask(WallpaperCropperActivity.this,WallpaperCropperActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                   new Uri[]{Uri.parse(wallpaperData.url)});
        }
        // The ratio is locked at twice the screen width to the screen height, for example
        // 2160:1920 on a 1080x1920 screen, and the crop window is then recomputed to match.
        cropView.fixAspectRatio();
        cropView.setAspectRatio((ScreenConfig.screenWidth * 2), ScreenConfig.screenHeight);
        cropView.updateCropWindow();

        radioGroup = (RadioGroup) findViewById(IdRes.radio_group);
        radioGroup.setOnCheckedChangeListener(checkedListener);

        ((Button) findViewById(IdRes.confirm_button)).setOnClickListener(confirmListener);
        // The cancel image and the cropper text share one listener.
        cancel.setOnClickListener(cancelListener);
        cropper.setOnClickListener(cancelListener);
        rotate.setOnClickListener(rotateListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getActionBar() != null) {
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps a second recycle from being attempted, and nulling the field
        // drops the reference.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like the back key, and the super result is still returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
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
