/*
 * A tab view that lists visible wallpapers grouped by category through a CategoryGroupAdapter.
 * onCreate must run first to find the list. The first onShow then loads the items and builds the
 * adapter, and later refresh calls reload the same lists in place and notify it. items holds the
 * visible WallpaperData parsed from the cached JSON, and nameMap maps each categoryIndex to its
 * category name.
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
import android.widget.ListView;

import com.welrovan.theme.IdRes;
import com.welrovan.theme.LayoutRes;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.StoreInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WallpaperLatestView extends TabView implements AdapterView.OnItemClickListener {

    private ListView listView;

    private CategoryGroupAdapter adapter;
    
    private Activity activity;
    /**
     * This stays true until the first onShow builds the adapter. onDestroy also sets it false, so
     * a later onShow does not rebuild.
     */
    private boolean needsReload = true;
    
    private List items;
    private HashMap nameMap;
    
    
    public WallpaperLatestView(Context context) {
        super(context);
        this.activity = (Activity)context;
        inflateLayout();
    }

    public WallpaperLatestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (Activity)context;
        inflateLayout();
    }

    public WallpaperLatestView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activity = (Activity)context;
        inflateLayout();
    }
    
    private void inflateLayout(){
        LayoutInflater
        .from(activity)
        .inflate(LayoutRes.wallpaper_latest_view, this, true);
    }

    
    /**
     * Both lists are cleared rather than replaced because the adapter holds these same objects.
     * When nothing is cached, both stay empty.
     */
    private void loadItems() {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList();
        }
        if (nameMap != null) {
            nameMap.clear();
        } else {
            nameMap = new HashMap();
        }
        String cachePath = StoreInitializer.loadCachedJson();
        if (cachePath == null || cachePath.length() == 0) {
            return;
        }
        items.addAll(StoreInitializer.parseWallpapers(cachePath));
        
        // 清除非visible的文件
        Iterator it = items.iterator();
        while (it.hasNext()) {
            WallpaperData t = (WallpaperData) it.next();
            if (!t.visible) {
                it.remove();
            }
        }

        // When several items share a categoryIndex, the category name of the last one wins for
        // that key.
        for (int i = 0; i < items.size(); i++) {
            nameMap.put(((WallpaperData) items.get(i)).categoryIndex, ((WallpaperData) items.get(i)).category);
        }
       

    }

    @Override
    public final void onShow() {
        super.onShow();
        // Only the first showing loads the data and builds the adapter. Any old adapter is
        // released before it is replaced.
        if (needsReload) {
            loadItems();
            if (adapter != null) {
                adapter.release();
            }
            adapter = new CategoryGroupAdapter(activity, items ,nameMap);
            listView.setAdapter(adapter);
            needsReload = false;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView=(ListView)findViewById(IdRes.latest_list);
        listView.setOnItemClickListener(this);
    }
    @Override
    public final void refresh() {
        // Called before the first onShow, this fills the lists, but there is no adapter yet to
        // notify.
        loadItems();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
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
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        needsReload = false;
        // The lists are cleared only when onShow has built an adapter.
        if (adapter != null) {
            items.clear();
            nameMap.clear();
            adapter.release();
        }
        
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Tapping a row at an even position disables that row's view, and odd positions are left
        // unchanged.
        if (position % 2 == 0) {
            View v = view;
            v.setClickable(false);
            v.setEnabled(false);
        }
    }

}
