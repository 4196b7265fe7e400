/*
 * Backs a grid of wallpaper previews and fills each WallpaperData cell from one of three sources
 * in turn. The first is an in-memory map, then the item's local file, and last a background
 * ImageLoadTask that fetches the preview URL. Decoded local files stay in the map for the
 * adapter's lifetime. Each cell's ImageView carries its pending load task as its tag, so a
 * recycled cell can cancel that task. release tears down the items and the map, and after that
 * getCount still works and reports 0.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CachedWallpaperAdapter extends BaseAdapter
{
    private static final int placeholderResId;
    public static final String[] previewFileNames;
    Context context;
    private HashMap bitmapCache;
    private int columnCount;
    private int itemHeight;
    private int itemWidth;
    private List items;
    protected LayoutInflater inflater;
    
    static {
        placeholderResId = DrawableRes.placeholder;
        previewFileNames = new String[] { "theme_preview1", "theme_preview", "preview", "preview1", "themepreview" };
    }
    
    public CachedWallpaperAdapter(final Context context, final List items) {
        this.context = context;
        // A HashMap never evicts; release clears it.
        this.bitmapCache = new HashMap();
        this.items = items;
        this.columnCount = this.context.getResources().getInteger(MiscIdSet.gridColumns);
        // Cell width is the screen width minus column+1 gaps of 10 density-scaled pixels, divided
        // among the columns. For example, width 1080 with 2 columns and density 3 gives (1080 -
        // 90) / 2 = 495.
        this.itemWidth = (int)((ScreenConfig.screenWidth - (this.columnCount + 1) * 10 * ScreenConfig.density) / this.columnCount);
        // Height is 80% of the width, which is 396 for the example above, and getView applies it
        // only to freshly inflated cells.
        this.itemHeight = (int)(this.itemWidth * 0.8f);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Decodes the file at path s synchronously on the calling thread and caches the result.
     * Position n only supplies the item's preview URL for the key.
     */
    private Bitmap loadBitmap(final int n, final String s) {
        final String previewUrl = ((WallpaperData)this.items.get(n)).previewUrl;
        // Items without a preview URL are cached under their file path, each in its own slot.
        final String cacheKey = previewUrl != null ? previewUrl : s;
        Bitmap bitmap = (Bitmap)this.bitmapCache.get(cacheKey);
        if (bitmap == null) {
            // A cache miss decodes the whole file at full size, because no decode options are
            // passed.
            bitmap = BitmapFactory.decodeFile(s);
            if (bitmap != null) {
                this.bitmapCache.put(cacheKey, bitmap);
            }
            else {
                try {
                    // A file that fails to decode is deleted, and null is returned so the cell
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
    
    /**
     * Calls release on every item and then clears the very list object passed to the constructor,
     * because the reference was stored as is.
     */
    public final void release() {
        this.inflater = null;
        final Iterator<WallpaperData> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            iterator.next().release();
        }
        this.items.clear();
        this.items = null;
        this.bitmapCache.clear();
    }
    
    @Override
    public final int getCount() {
        // items is null after release, so the count drops to 0 instead of throwing.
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
        View view2;
        if (view == null) {
            // Only new cells get the computed height, and recycled views keep the height they were
            // given when inflated.
            view2 = this.inflater.inflate(LayoutRes.wallpaperGridItem, viewGroup, false);
            view2.getLayoutParams().height = this.itemHeight;
        }
        else {
            view2 = view;
        }
        final WallpaperData wallpaperData = (WallpaperData)this.items.get(n);
        final ImageView imageView = (ImageView)view2.findViewById(IdRes.itemContent);
        try {
            // A previous bind may have left a running ImageLoadTask in the tag. It is cancelled
            // and detached so its result cannot land on this reused cell.
            final ImageLoadTask imageLoadTask = (ImageLoadTask)imageView.getTag();
            if (imageLoadTask != null) {
                imageLoadTask.cancel(true);
                imageLoadTask.setImageView(null);
                imageView.setImageResource(CachedWallpaperAdapter.placeholderResId);
            }
            // No null check is needed here; no bitmap is cached under a null key.
            Bitmap loadBitmap = (Bitmap)this.bitmapCache.get(wallpaperData.previewUrl);
            if (loadBitmap == null) {
                // Local files are decoded synchronously inside getView, on whatever thread binds
                // the list.
                if (FileUtils.exists(wallpaperData.localPath)) {
                    try {
                        loadBitmap = this.loadBitmap(n, wallpaperData.localPath);
                        if (loadBitmap == null) {
                            imageView.setImageResource(CachedWallpaperAdapter.placeholderResId);
                        }
                        else {
                            imageView.setImageBitmap(loadBitmap);
                        }
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        System.gc();
                        imageView.setBackgroundResource(CachedWallpaperAdapter.placeholderResId);
                    }
                }
                else if (wallpaperData.previewUrl != null) {
                    imageView.setImageResource(CachedWallpaperAdapter.placeholderResId);
                    final ImageLoadTask loadTask = new ImageLoadTask(this);
                    loadTask.setImageView(imageView);
                    loadTask.execute(new String[] { wallpaperData.previewUrl });
                    imageView.setTag(loadTask);
                }
                else {
                    // When neither source exists, the image is cleared and the placeholder is set
                    // as the background instead.
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundResource(CachedWallpaperAdapter.placeholderResId);
                }
            }
            else {
                imageView.setImageBitmap(loadBitmap);
            }
        }
        catch (OutOfMemoryError outOfMemoryError2) {
            System.gc();
            imageView.setBackgroundResource(CachedWallpaperAdapter.placeholderResId);
        }
        catch (Exception ex) {
            imageView.setBackgroundResource(CachedWallpaperAdapter.placeholderResId);
        }
        // The row view's tag holds the bound item, which is separate from the ImageView's tag that
        // holds the load task.
        view2.setTag(wallpaperData);
        return view2;
    }
}
