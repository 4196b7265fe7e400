/*
 * Handles a tap on a theme preview: network themes open ThemeDownloadActivity with the ThemeInfo
 * passed as the "theme_data" extra, while other themes go to DisplayUtils.goToPlayStore with their
 * package name.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.view.View;

import com.charging.util.Analytics;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.DisplayUtils;

final class ItemClickListener implements View.OnClickListener {

    final ThemeGridAdapter adapter;
    final ThemeInfo item;
    /**
     * Used only in the analytics label, so a tap on the fourth cell logs "onLineTab_position: 3".
     */
    final int position;

    ItemClickListener(ThemeGridAdapter adapter, ThemeInfo item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (item.fromNetwork) {
                Intent intent = new Intent(adapter.context, ThemeDownloadActivity.class);
                intent.putExtra("theme_data", item);
                adapter.context.startActivity(intent);
        } else {
            DisplayUtils.goToPlayStore(adapter.context, item.packageName);
        }

        // Both events are logged on every tap, including network items that open the download
        // screen instead of the store.
        Analytics.logEvent(adapter.context, "ThemeStore", "goToPlayStore");
        Analytics.logEvent(adapter.context, "ThemeStore", "onLineTab_position: " + position);

    }
}
