/*
 * Binds a category's wallpaper thumbnails and fills each cell from a 12-entry LruCache, the item's
 * local file, or a background WallpaperThumbnailTask that fetches the preview URL. Only items with
 * a preview URL are cached, because the URL is the key. Each ImageView carries its pending task as
 * its tag, so rebinding cancels it. CategoryGroupAdapter creates a new instance of this adapter
 * each time it binds a grid row.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.MiscIdSet;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.config.ScreenConfig;

import java.io.File;
import java.util.List;

/**
 * Preview grid like CategoryWallpaperAdapter whose rows open the detail screen; it has no release method.
 */
public final class WallpaperGridAdapter extends BaseAdapter
{
    private static final int placeholderResId;
    public static final String[] previewFileNames;
    Context context;
    private LruCache bitmapCache;
    private int columnCount;
    private int itemHeight;
    private int itemWidth;
    private List items;
    protected LayoutInflater inflater;
    
    static {
        placeholderResId = DrawableRes.placeholder;
        previewFileNames = new String[] { "theme_preview1", "theme_preview", "preview", "preview1", "themepreview" };
    }
    
    public WallpaperGridAdapter(final Context context, final List items) {
        this.context = context;
        // The cache counts entries, not bytes, so at most 12 bitmaps stay cached.
        this.bitmapCache = new LruCache(12);
        this.items = items;
        this.columnCount = this.context.getResources().getInteger(MiscIdSet.gridColumns);
        // The gaps here are 14 density-scaled pixels, so width 1080 with 2 columns and density 3
        // gives (1080 - 126) / 2 = 477.
        this.itemWidth = (int)((ScreenConfig.screenWidth - (this.columnCount + 1) * 14 * ScreenConfig.density) / this.columnCount);
        // 477 * 0.87 truncates to 414, and only freshly inflated cells get this height.
        this.itemHeight = (int)(this.itemWidth * 0.87f);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Decodes on the calling thread. Items without a preview URL are never cached, because
     * LruCache throws on null keys.
     */
    private Bitmap loadBitmap(final int n, final String s) {
        final String previewUrl = ((WallpaperData)this.items.get(n)).previewUrl;
        Bitmap bitmap;
        if (previewUrl != null) {
            bitmap = (Bitmap)this.bitmapCache.get(previewUrl);
        }
        else {
            bitmap = null;
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(s);
            if (bitmap != null) {
                if (previewUrl != null) {
                    this.bitmapCache.put(previewUrl, bitmap);
                }
            }
            else {
                try {
                    // The file that could not be decoded is deleted, and the cell falls back to
                    // the placeholder.
                    new File(s).delete();
                    bitmap = null;
                    return bitmap;
                }
                catch (Exception ex) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }
    
    @Override
    public final int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }
    
    @Override
    public final Object getItem(final int n) {
        return this.items.get(n);
    }
    
    @Override
    public final long getItemId(final int n) {
        return n;
    }
    
    @Override
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        View inflate;
        if (view == null) {
            inflate = this.inflater.inflate(LayoutRes.themeGridItem, viewGroup, false);
            inflate.getLayoutParams().height = this.itemHeight;
        }
        else {
            inflate = view;
        }
        final WallpaperData wallpaperData = (WallpaperData)this.items.get(n);
        final ImageView imageView = (ImageView)inflate.findViewById(IdRes.itemContent);
        try {
            // Cancelling and detaching a task left by an earlier bind keeps its late result off
            // this recycled cell.
            final WallpaperThumbnailTask wallpaperThumbnailTask = (WallpaperThumbnailTask)imageView.getTag();
            if (wallpaperThumbnailTask != null) {
                wallpaperThumbnailTask.cancel(true);
                wallpaperThumbnailTask.setTargetView(null);
                imageView.setImageResource(WallpaperGridAdapter.placeholderResId);
            }
            Bitmap bitmap;
            // This guard is needed because LruCache.get throws on null.
            if (wallpaperData.previewUrl != null) {
                bitmap = (Bitmap)this.bitmapCache.get(wallpaperData.previewUrl);
            }
            else {
                bitmap = null;
            }
            if (bitmap == null) {
                if (FileUtils.exists(wallpaperData.localPath)) {
                    try {
                        final Bitmap loadBitmap = this.loadBitmap(n, wallpaperData.localPath);
                        if (loadBitmap == null) {
                            imageView.setImageResource(WallpaperGridAdapter.placeholderResId);
                        }
                        else {
                            imageView.setImageBitmap(loadBitmap);
                        }
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        System.gc();
                        imageView.setBackgroundResource(WallpaperGridAdapter.placeholderResId);
                    }
                }
                else if (wallpaperData.previewUrl != null) {
                    imageView.setImageResource(WallpaperGridAdapter.placeholderResId);
                    final WallpaperThumbnailTask loadTask = new WallpaperThumbnailTask(this);
                    loadTask.setTargetView(imageView);
                    loadTask.execute(new String[] { wallpaperData.previewUrl });
                    imageView.setTag(loadTask);
                }
                else {
                    // With no file and no URL, the cell gets an empty image over a placeholder
                    // background.
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundResource(WallpaperGridAdapter.placeholderResId);
                }
            }
            else {
                imageView.setImageBitmap(bitmap);
            }
        }
        catch (OutOfMemoryError outOfMemoryError2) {
            System.gc();
            imageView.setBackgroundResource(WallpaperGridAdapter.placeholderResId);
        }
        catch (Exception ex) {
            imageView.setBackgroundResource(WallpaperGridAdapter.placeholderResId);
        }
        inflate.setTag(wallpaperData);
        // A new listener is attached on every bind and carries this position's item, so a recycled
        // cell opens the right entry.
        inflate.setOnClickListener(new WallpaperItemClickListener(this, wallpaperData));
        return inflate;
    }
}
