/*
 * Supplies the cells of a thumbnail grid owned by MineWallpaperView. Position 0 is an "add" cell,
 * and each later position i shows the image file whose path is at localList index i - 1, so the
 * count is always the list size plus one. The thumbnail size is worked out once in the constructor
 * from the screen width, the density and the column count, and every cell inflated here is given
 * that height. getView reuses a recycled view only when its root id matches the layout needed for
 * the position. bindThumb then loads the file through Picasso, resized and center-cropped, and
 * tags the cell with the file name.
 */
package com.welrovan.theme.store;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.MiscIdSet;
import com.welrovan.theme.store.config.ScreenConfig;

import java.io.File;

final class MineWallpaperAdapter extends BaseAdapter {
    int columns;
    final MineWallpaperView wallpaperView;
    int thumbWidth;
    int thumbHeight;

    MineWallpaperAdapter(MineWallpaperView mineWallpaperView) {
        this.wallpaperView = mineWallpaperView;
        this.columns = this.wallpaperView.getContext().getResources().getInteger(MiscIdSet.mineWallpaperColumns);
        // The screen width is shared among the columns after taking out (columns + 1) gaps of 14
        // density units. For example, a 1080 px screen at density 3 with 3 columns gives (1080 - 4
        // * 14 * 3) / 3 = 912 / 3 = 304.
        this.thumbWidth = (int) ((ScreenConfig.screenWidth - (this.columns + 1) * 14 * ScreenConfig.density) / this.columns);
        // With a width of 304 the height is 304 * 0.87 = 264.48, which truncates to 264.
        this.thumbHeight = (int) (this.thumbWidth * 0.87f);
    }


    /**
     * Returns false for position 0, and also when the view has no thumbnail ImageView, which is
     * the case for a recycled add cell. getView reacts to a false result for a later position by
     * inflating a fresh grid item.
     */
    private boolean bindThumb(View view, int i) {
        if (i != 0 && ((ImageView) view.findViewById(IdRes.wallpaperThumb)) != null) {
            Picasso.with(this.wallpaperView.activity).load(Uri.fromFile(new File((String) this.wallpaperView.localList.get(i - 1)))).resize(this.thumbWidth, this.thumbHeight).centerCrop().placeholder(this.wallpaperView.placeholderDrawable).into((ImageView) view.findViewById(IdRes.wallpaperThumb));
            // The tag drops every ".png" in the name, so "/sdcard/x/sunset.png" gives "sunset".
            view.setTag(new File((String) this.wallpaperView.localList.get(i - 1)).getName().replace(".png", ""));
            return true;
        }
        return false;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // The extra slot is for the add cell, so an empty list still shows one cell.
        return this.wallpaperView.localList.size() + 1;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Cells come in two layouts. The root id (wallpaperAddRoot or wallpaperItemRoot) decides
        // whether a recycled view can be kept for this position.
        if (view == null) {
            if (i == 0) {
                view = LayoutInflater.from(this.wallpaperView.activity).inflate(LayoutRes.wallpaperAddItem, viewGroup, false);
            } else {
                view = LayoutInflater.from(this.wallpaperView.activity).inflate(LayoutRes.wallpaperGridItem, viewGroup, false);
            }
            view.getLayoutParams().height = this.thumbHeight;
        } else if (i == 0) {
            if (view.getId() != IdRes.wallpaperAddRoot) {
                view = LayoutInflater.from(this.wallpaperView.activity).inflate(LayoutRes.wallpaperAddItem, viewGroup, false);
                view.getLayoutParams().height = this.thumbHeight;
            }
        } else if (view.getId() != IdRes.wallpaperItemRoot) {
            view = LayoutInflater.from(this.wallpaperView.activity).inflate(LayoutRes.wallpaperGridItem, viewGroup, false);
            view.getLayoutParams().height = this.thumbHeight;
        }
        // If binding fails for a wallpaper position, a new grid item is inflated and bound again.
        if (!bindThumb(view, i) && i != 0) {
            view = LayoutInflater.from(this.wallpaperView.activity).inflate(LayoutRes.wallpaperGridItem, viewGroup, false);
            view.getLayoutParams().height = this.thumbHeight;
            bindThumb(view, i);
        }
        return view;
    }
}
