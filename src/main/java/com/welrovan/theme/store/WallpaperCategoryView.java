/*
 * A tab view that shows wallpaper categories in a grid inside an Activity and opens
 * WallpaperEachCategoryActivity for the tapped cell. Construction inflates the layout. onCreate
 * must run before the grid is used, since it finds the grid, attaches a PreviewImageAdapter and
 * registers this view as the click listener. When a launched screen returns RESULT_OK with the
 * "order" extra set to "finish", the host activity is closed.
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

import java.io.Serializable;

public class WallpaperCategoryView extends TabView implements AdapterView.OnItemClickListener {
    private GridView categoryGrid;
    private Activity activity;

    private PreviewImageAdapter adapter;

    public WallpaperCategoryView(Context context) {
        this(context, null, 0);
    }

    public WallpaperCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The cast requires an Activity context, and any other Context throws ClassCastException
        // here.
        activity = (Activity) context;
        LayoutInflater
                .from(activity)
                .inflate(LayoutRes.wallpaper_category_view, this, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryGrid = (GridView) findViewById(IdRes.category_grid);
        categoryGrid.setOnItemClickListener(this);
        adapter = new PreviewImageAdapter(activity);
        categoryGrid.setAdapter(adapter);
    }

    @Override
    public final void refresh() {
        // The adapter is still null before onCreate, so refresh does nothing then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getStringExtra("order") != null
                        && data.getStringExtra("order").equals("finish")) {
                    activity.finish();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(),
                WallpaperEachCategoryActivity.class);
        // The cell's tag goes across as the "wallpaper_data" extra. WallpaperEachCategoryActivity
        // casts it to a String, so the tag must be one. Request code 1 sends the result back to
        // the host activity.
        intent.putExtra("wallpaper_data", (Serializable) view.getTag());
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }

}
