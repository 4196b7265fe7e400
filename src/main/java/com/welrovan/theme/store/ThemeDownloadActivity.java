/*
 * Shows the detail page for one theme passed in the launching intent, lets the user like it, and
 * hands the download button's actions to background tasks. onCreate shows a loading dialog with a
 * ten-second dismiss runnable as a timed fallback and finds every view. bindThemeData then fills
 * the views from the ThemeInfo extra, reconciles the like count with FavoriteStore, sizes the
 * previews from the screen height and starts the preview load task. onActionSelected receives the
 * button's action code: 0 starts the zip download, and 2 broadcasts an apply request and sets the
 * wallpaper if one was saved. onThemeApplied closes the apply dialog.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.charging.util.Analytics;
import com.welrovan.theme.ColorIdSet;
import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.StoreInitializer;
import com.welrovan.theme.store.config.ScreenConfig;

public class ThemeDownloadActivity extends AppCompatActivity implements View.OnClickListener, DownLoadListener {

    private LinearLayout backButton;

    private ImageView headerImage;

    private TextView titleView;

    LinearLayout previewLayout;

    private TextView subtitleView;

    ImageView likeIcon;

    TextView likeCountView;

    DownLoadButton downloadButton;

    LinearLayout likeButton;

    private HorizontalScrollView previewScroll;

    /**
     * Preview image size in pixels, derived from availableHeight in bindThemeData.
     */
    int previewHeight;
    int previewWidth;

    /**
     * Screen height left after subtracting the status bar, the navigation bar and two fixed dp
     * amounts.
     */
    int availableHeight;

    ProgressDialog loadingDialog;

    private ProgressDialog applyDialog;

    private int pageCount = 0;

    int likeCount;

    /**
     * Mirrors FavoriteStore.isFavorite for this theme and picks the like icon.
     */
    boolean liked;

    private int pageIndex = 0;

    Handler handler = new Handler();

    /**
     * Set in bindThemeData. Read later by onActionSelected for the zip URL, save path, name and
     * package.
     */
    ThemeInfo themeData;

    private String[] previewUrls;

    /**
     * Must run after the views are found, since it writes into them. It needs the "theme_data"
     * extra: getSerializableExtra returns null without it, and the first field access then fails.
     */
    private void bindThemeData() {
        themeData = (ThemeInfo) getIntent().getSerializableExtra("theme_data");

        titleView.setText(themeData.name);
        subtitleView.setText(themeData.name);

        // The first preview is the thumbnail; the next three are shown on this page
        previewUrls = new String[3];
        for (int i = 0; i < 3; i++) {
            // Example: with three preview URLs, i = 0 and 1 copy entries 1 and 2, and slot 2 stays
            // null. Empty strings also leave their slot null, so the task may receive null
            // entries.
            if (i < themeData.previewUrls.size() - 1) { 
                if (!TextUtils.isEmpty(themeData.previewUrls.get(i + 1)))
                    previewUrls[i] = themeData.previewUrls.get(i + 1);
            }
        }

        likeCount = FavoriteStore.getFavoriteCount(this, themeData.name, themeData.likeCount);
        liked = FavoriteStore.isFavorite(this, themeData.name);
        // The stored count may sit at most one above the server count, from this user's own like.
        // Anything further off, such as stored 12 against server 10, or any value below the server
        // count, is reset to the server count and saved back.
        if (likeCount - themeData.likeCount > 1 || likeCount - themeData.likeCount < 0) {
            likeCount = themeData.likeCount;
            FavoriteStore.setFavoriteCount(this, themeData.name, likeCount);
        }
        likeCountView.setText(likeCount + "");
        // Copies the stored like state onto themeData so the shared ThemeInfo agrees with the
        // icon.
        themeData.favorite = liked;
        if (liked) {
            likeIcon.setImageResource(DrawableRes.likedIcon);
        } else {
            likeIcon.setImageResource(DrawableRes.unlikedIcon);
        }
        likeButton.setOnClickListener(new DownloadFavoriteListener(this));

        // Example: if availableHeight is 1000 px, previewHeight is 560 and previewWidth is
        // (int)(560 * 0.56) = 313.
        availableHeight = ScreenConfig.screenHeight - DisplayUtils.getStatusBarHeight(getResources())
                - DisplayUtils.getNavigationBarHeight(this) - DisplayUtils.dpToPx(this, 74.0F)
                - DisplayUtils.dpToPx(this, 48.0F);
        previewHeight = (int) (availableHeight * 0.56);
        previewWidth = (int) (previewHeight * 0.56);

        // The three-slot array is passed as a single varargs element, so the task gets one
        // String[] that may hold nulls.
        new DownloadPreviewLoadTask(this, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[][]{previewUrls});
    }

    /**
     * Acts only after an apply started in onActionSelected. Before that, applyDialog is null and
     * the call shows no toast.
     */
    final void onThemeApplied() {
        if (applyDialog != null) {
            applyDialog.dismiss();
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onActionSelected(int action) {
        // Code 1 and any code other than 0 and 2 fall through with no effect.
        if (action == 0) {
            new ThemeDownloadTask(this, themeData.zipUrl, themeData.savePath, this)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            Analytics.logEvent(this.getApplicationContext(), "theme_click_download");
        } else if (action != 1) {
            if (action == 2) {
                applyDialog = new ProgressDialog(this);
                applyDialog.setMessage(getString(StringRes.applyingTheme));
                applyDialog.show();
                // The action carries this app's package as a prefix, and setPackage limits
                // delivery to receivers in the same package.
                Intent intent = new Intent(this.getPackageName() + ".ACTION_APPLY_THEME");
                intent.putExtra("EXTRA_THEME_FILE_NAME", themeData.name);
                intent.putExtra("EXTRA_THEME_PKG", themeData.packageName);
                intent.putExtra("EXTRA_THEME_NAME", themeData.name);
                intent.setPackage(this.getPackageName());
                this.sendBroadcast(intent);
                Analytics.logEvent(this.getApplicationContext(), "theme_click_apply");
                // Spaces are removed from the name to form the folder, so "Blue Sky" looks for
                // themeDir + "BlueSky/wallpaper.jpg".
                String folderName=themeData.name.replace(" ", "").trim();
                String wallpaperPath= FileUtils.themeDir + folderName +"/wallpaper.jpg";
                // Without a saved wallpaper, the dialog is closed here right after the broadcast.
                // With one, it stays open while the wallpaper task is started.
                if(FileUtils.exists(wallpaperPath)) {
                    new DownloadWallpaperSetTask(this)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{wallpaperPath});
                } else {
                    onThemeApplied();
                }
            }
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
        // StoreInitializer.prepare runs before super.onCreate and before any layout is inflated.
        StoreInitializer.prepare();

        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityThemeDownload);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(ColorIdSet.statusBarColor));
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading");
        loadingDialog.show();
        handler.postDelayed(new DismissLoadingRunnable(this), 10000);

        headerImage = (ImageView) findViewById(IdRes.headerImage);
        titleView = (TextView) findViewById(IdRes.title);
        previewLayout = (LinearLayout) findViewById(IdRes.previewContainer);
        subtitleView = (TextView) findViewById(IdRes.themeName);
        likeIcon = (ImageView) findViewById(IdRes.likeIcon);
        likeCountView = (TextView) findViewById(IdRes.likeCount);
        downloadButton = (DownLoadButton) findViewById(IdRes.downloadButton);
        backButton = (LinearLayout) findViewById(IdRes.back);
        likeButton = (LinearLayout) findViewById(IdRes.likeButton);
        previewScroll = (HorizontalScrollView) findViewById(IdRes.previewScroll);

        // Called only after every findViewById above, because it writes into those views and
        // attaches the like listener.
        bindThemeData();

        backButton.setOnClickListener(this);
        // The download listener is attached after themeData is bound, so onActionSelected always
        // finds themeData set.
        downloadButton.setListener(this);

        Analytics.logEvent(this.getApplicationContext(), "theme_click_theme_to_detail");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The null check covers a call made before onCreate has created the dialog.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
