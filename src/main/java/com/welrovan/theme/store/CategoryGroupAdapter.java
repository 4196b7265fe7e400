/*
 * Lays out wallpapers grouped by category as pairs of list rows: a text header followed by a
 * nested grid of that category's items. Position n maps to the group key headers.size() - n / 2,
 * so the groups run from the highest key down. Each grid row builds a fresh WallpaperGridAdapter
 * over the items whose categoryIndex matches that key.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.store.model.WallpaperData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CategoryGroupAdapter extends BaseAdapter
{
    private static final int placeholderResId;
    public static final String[] previewFileNames;
    private Context context;
    private HashMap headers;
    private List items;
    protected LayoutInflater inflater;
    
    static {
        placeholderResId = DrawableRes.placeholder;
        previewFileNames = new String[] { "theme_preview1", "theme_preview", "preview", "preview1", "themepreview" };
    }
    
    public CategoryGroupAdapter(final Context context, final List items, final HashMap headers) {
        this.context = context;
        this.items = items;
        this.headers = headers;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Releases and clears the items but leaves headers alone, and getCount still returns 0
     * afterwards because items is null.
     */
    public final void release() {
        this.inflater = null;
        final Iterator<WallpaperData> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            iterator.next().release();
        }
        this.items.clear();
        this.items = null;
    }
    
    @Override
    public final int getCount() {
        // There are two rows per header, so 3 headers give 6 rows. The count is 0 once items is
        // released or when headers is null.
        if (this.items != null && this.headers != null) {
            return this.headers.size() * 2;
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
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        // Even rows are category headers, odd rows are the grid of that category
        if (inflate == null) {
            if (n % 2 == 0) {
                inflate = LayoutInflater.from(this.context).inflate(LayoutRes.categoryHeader, viewGroup, false);
            }
            else {
                inflate = LayoutInflater.from(this.context).inflate(LayoutRes.categoryGrid, viewGroup, false);
            }
        }
        else if (n % 2 == 0) {
            // A recycled view is reused only if its root id shows it is the same row type;
            // otherwise a new layout is inflated.
            if (inflate.getId() != IdRes.categoryHeaderRoot) {
                inflate = LayoutInflater.from(this.context).inflate(LayoutRes.categoryHeader, viewGroup, false);
            }
        }
        else if (inflate.getId() != IdRes.categoryGridRoot) {
            inflate = LayoutInflater.from(this.context).inflate(LayoutRes.categoryGrid, viewGroup, false);
        }
        // With 3 headers, row 0 shows key 3, row 2 shows key 2 and row 4 shows key 1, so the
        // header map is looked up by these computed keys.
        if (n % 2 == 0) {
            ((TextView)inflate.findViewById(IdRes.itemContent)).setText((CharSequence)this.headers.get(this.headers.size() - n / 2));
        }
        else {
            // A new WallpaperGridAdapter, with its own empty thumbnail cache, is created each time
            // a grid row is bound, and building its list scans every item.
            final ArrayList<WallpaperData> list = new ArrayList<WallpaperData>();
            for (int i = 0; i < this.items.size(); ++i) {
                // In the 3-header example, row 1 selects categoryIndex 3, the same key as the
                // header above it. Items with a null category are skipped even if their index
                // matches.
                if (((WallpaperData)this.items.get(i)).category != null && ((WallpaperData)this.items.get(i)).categoryIndex == this.headers.size() - n / 2) {
                    list.add((WallpaperData)this.items.get(i));
                }
            }
            ((GridView)inflate.findViewById(IdRes.categoryGridView)).setAdapter(new WallpaperGridAdapter(this.context, list));
        }
        return inflate;
    }
}
