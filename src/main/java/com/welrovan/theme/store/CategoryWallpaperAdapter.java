/*
 * Binds a grid of wallpaper thumbnails and fills each cell from one of three sources: a bounded
 * LruCache, the item's local file, or a background ThumbnailLoadTask that fetches the preview URL.
 * Only items with a preview URL are cached, because the URL is the cache key. The ImageView tag
 * holds any pending task, so rebinding a recycled cell cancels it first. release evicts the cache
 * after releasing the items.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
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
import java.util.Iterator;
import java.util.List;

public final class CategoryWallpaperAdapter extends BaseAdapter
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
    
    public CategoryWallpaperAdapter(final Context context, final List items) {
        this.context = context;
        // An LruCache without a sizeOf override counts entries, so at most 22 bitmaps are held and
        // the least recently used one is dropped beyond that.
        this.bitmapCache = new LruCache(22);
        this.items = items;
        this.columnCount = this.context.getResources().getInteger(MiscIdSet.gridColumns);
        // Uses the same sizing as the other grids: width 1080 with 2 columns and density 3 gives
        // (1080 - 90) / 2 = 495.
        this.itemWidth = (int)((ScreenConfig.screenWidth - (this.columnCount + 1) * 10 * ScreenConfig.density) / this.columnCount);
        // Height is 87% of the width, so 495 gives 430 after the cast truncates.
        this.itemHeight = (int)(this.itemWidth * 0.87f);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * LruCache rejects null keys, so items without a preview URL skip the cache entirely and are
     * decoded from disk on every bind.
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
                    // Files that cannot be decoded are removed and null is returned, so the cell
                    // shows the placeholder.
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
    
    public final void release() {
        this.inflater = null;
        final Iterator<WallpaperData> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            iterator.next().release();
        }
        this.items.clear();
        this.items = null;
        // The cache is emptied after the items are released, and getCount then reports 0.
        if (this.bitmapCache != null) {
            this.bitmapCache.evictAll();
        }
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
            // Unlike the other grids, recycled cells are resized too, so every cell keeps the
            // current height.
            view.getLayoutParams().height = this.itemHeight;
            inflate = view;
        }
        final WallpaperData wallpaperData = (WallpaperData)this.items.get(n);
        final ImageView imageView = (ImageView)inflate.findViewById(IdRes.itemContent);
        try {
            // A task left from an earlier bind of this cell is cancelled and detached.
            // cancel(true) also keeps its onPostExecute from running.
            final ThumbnailLoadTask thumbnailLoadTask = (ThumbnailLoadTask)imageView.getTag();
            if (thumbnailLoadTask != null) {
                thumbnailLoadTask.cancel(true);
                thumbnailLoadTask.setTargetView(null);
                imageView.setImageResource(placeholderResId);
            }
            Bitmap bitmap;
            // This guard is needed because LruCache.get throws on a null key.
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
                            imageView.setImageResource(placeholderResId);
                        }
                        else {
                            imageView.setImageBitmap(loadBitmap);
                        }
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        System.gc();
                        imageView.setBackgroundResource(placeholderResId);
                    }
                }
                else if (wallpaperData.previewUrl != null) {
                    imageView.setImageResource(placeholderResId);
                    final ThumbnailLoadTask loadTask = new ThumbnailLoadTask(this);
                    loadTask.setTargetView(imageView);
                    loadTask.execute(new String[] { wallpaperData.previewUrl });
                    imageView.setTag(loadTask);
                }
                else {
                    // When there is no source at all, the image is left empty over a placeholder
                    // background.
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundResource(placeholderResId);
                }
            }
            else {
                imageView.setImageBitmap(bitmap);
            }
        }
        catch (OutOfMemoryError outOfMemoryError2) {
            System.gc();
            imageView.setBackgroundResource(placeholderResId);
        }
        catch (Exception ex) {
            imageView.setBackgroundResource(placeholderResId);
        }
        // The cell view's tag carries the bound WallpaperData, which is distinct from the
        // ImageView's task tag.
        inflate.setTag(wallpaperData);
        return inflate;
    }
}
