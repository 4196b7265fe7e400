/*
 * Shows the online wallpaper tab as a grid built from the cached catalogue JSON. The first onShow
 * loads items and installs a new CachedWallpaperAdapter. refresh reloads the same list and
 * notifies that adapter, and onDestroy empties the list and releases the adapter. onCreate must
 * run before onShow so the grid exists, and tapping a cell sends that cell's tag to
 * WallpaperSetActivity.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.store.util.StoreInitializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WallpaperOnLineView extends TabView implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private CachedWallpaperAdapter adapter;
    private List items;
    /**
     * True until the first onShow has built the adapter. onDestroy also clears it, so a later
     * onShow builds nothing.
     */
    private boolean loaded = true;
    private Context context;

    public WallpaperOnLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public WallpaperOnLineView(Context context, AttributeSet attrs, int theme) {
        super(context, attrs, theme);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater.from(context).inflate(LayoutRes.wallpaper_grid, this, true);
    }

    /**
     * The list is emptied and, when there is cached JSON, refilled in place, so the adapter keeps
     * showing it.
     */
    private void loadItems() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList();
        }
        String jsonStr = StoreInitializer.loadCachedJson();
        // A null or empty cache leaves the list empty.
        if (jsonStr != null && jsonStr.length() != 0) {
            items.addAll(StoreInitializer.parseWallpapers(jsonStr));
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        if (loaded) {
            loadItems();
            if (adapter != null) {
                adapter.release();
            }
            adapter = new CachedWallpaperAdapter(context, items);
            gridView.setAdapter(adapter);
            loaded = false;

        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        gridView = (GridView) findViewById(IdRes.grid_view);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public final void refresh() {
        loadItems();
        // Before the first onShow there is no adapter, so refresh only fills items.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // items and adapter are null until onShow has run.
        loaded = false;
        if (adapter != null) {
            // adapter is set only after loadItems has created items, so items is non-null whenever
            // this branch runs.
            items.clear();
            adapter.release();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, final View view, final int position,
                            long id) {
        Intent intent = new Intent(getContext(), WallpaperSetActivity.class);
        // The cell's tag must be Serializable or this cast throws. It travels as wallpaper_data,
        // and WallpaperSetActivity downloads the image from its url.
        Serializable data = (Serializable) view.getTag();
        intent.putExtra("wallpaper_data", data);
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }

}
