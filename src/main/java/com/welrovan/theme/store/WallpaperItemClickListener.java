/*
 * Click handler for a grid cell that logs a detail-click event and opens WallpaperSetActivity for
 * the item captured when the cell was bound.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.charging.util.Analytics;
import com.welrovan.theme.store.model.WallpaperData;

final class WallpaperItemClickListener implements View.OnClickListener
{
    final WallpaperGridAdapter adapter;
    final WallpaperData item;
    
    WallpaperItemClickListener(final WallpaperGridAdapter adapter, final WallpaperData item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    public final void onClick(final View view) {
        Analytics.logEvent(this.adapter.context, "theme_wallpaper_click_detail");
        final Intent intent = new Intent(this.adapter.context, WallpaperSetActivity.class);
        // The item travels as the wallpaper_data extra, and request code 1 marks the result. The
        // adapter's context must be an Activity, or the cast on the next line throws.
        intent.putExtra("wallpaper_data", this.item);
        ((Activity)this.adapter.context).startActivityForResult(intent, 1);
    }
}
