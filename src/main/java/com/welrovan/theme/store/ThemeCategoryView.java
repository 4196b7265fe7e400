/*
 * Shows a grid of theme categories as a tab page. The constructors inflate the layout into this
 * view, and onCreate wires the grid to a ThemeIconAdapter with this view as click listener.
 * refresh redraws the adapter, and tapping an item opens ThemeEachCategoryActivity for a result.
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

public class ThemeCategoryView extends TabView implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private ThemeIconAdapter adapter;
    private Context context;

    public ThemeCategoryView(Context context) {
        this(context, null, 0);
    }

    public ThemeCategoryView(Context context, AttributeSet attribute) {
        this(context, attribute, 0);
    }

    public ThemeCategoryView(Context context, AttributeSet attribute, int style) {
        super(context, attribute, style);
        this.context = context;
        // The layout is attached to this view, so onCreate can find the grid through
        // findViewById.
        LayoutInflater.from(this.context).inflate(LayoutRes.themeCategoryView, this, true);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = this.findViewById(IdRes.gridView);
        gridView.setOnItemClickListener(this);
        adapter = new ThemeIconAdapter(context);
        gridView.setAdapter(adapter);
    }

    @Override
    public final void refresh() {
        // The adapter is null until onCreate, so an earlier refresh does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The tapped view's tag must be Serializable and this view's context must be an Activity,
        // or the casts below throw. The result returns with request code 1.
        Intent intent = new Intent(this.getContext(), ThemeEachCategoryActivity.class);
        intent.putExtra("wallpaper_data", (Serializable)view.getTag());
        ((Activity)this.getContext()).startActivityForResult(intent, 1);
    }
}
