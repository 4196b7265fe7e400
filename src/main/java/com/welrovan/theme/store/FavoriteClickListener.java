/*
 * Handles a tap on a theme row's favorite control by flipping that theme's favorite state and
 * moving its like count by one. It writes the result to three places at once: the row's count text
 * and icon, the persisted values in FavoriteStore, and the ThemeInfo object itself.
 * ThemeListAdapter creates one listener per bound row and passes that row's count and icon views.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.charging.util.Analytics;
import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.store.model.ThemeInfo;

final class FavoriteClickListener implements View.OnClickListener {
    final ThemeInfo item;
    final TextView countView;
    final ThemeListAdapter adapter;
    final ImageView favoriteView;

    FavoriteClickListener(ThemeListAdapter themeListAdapter, ThemeInfo themeInfo, TextView textView, ImageView imageView) {
        adapter = themeListAdapter;
        item = themeInfo;
        countView = textView;
        favoriteView = imageView;
    }

    @Override
    public final void onClick(View view) {
        // The stored count and favorite flag are read again at click time. The adapter's
        // favoriteCount and favorite fields are shared by every row and hold whichever row getView
        // bound last.
        adapter.favoriteCount = FavoriteStore.getFavoriteCount(adapter.activity, item.name, item.likeCount);
        adapter.favorite = FavoriteStore.isFavorite(adapter.activity, item.name);
        // For example, with a stored count of 12 and no favorite, a tap shows "13", stores 13 and
        // sets likeCount to 13. Tapping again takes every value back to 12.
        if (!adapter.favorite) {
            FavoriteStore.addFavorite(adapter.activity, item);
            countView.setText("" + (adapter.favoriteCount + 1));
            FavoriteStore.setFavoriteCount(adapter.activity, item.name, adapter.favoriteCount + 1);
            item.likeCount = adapter.favoriteCount + 1;
            favoriteView.setImageResource(DrawableRes.favoriteOn);
            FavoriteStore.setFavorite(adapter.activity, item.name, true);
            item.favorite = true;
            // Only the add branch logs an analytics event; removing a favorite logs nothing.
            Analytics.logEvent(adapter.activity, "theme_click_favorite");
        } else {
            FavoriteStore.removeFavorite(adapter.activity, item);
            countView.setText("" + (adapter.favoriteCount - 1));
            FavoriteStore.setFavoriteCount(adapter.activity, item.name, adapter.favoriteCount - 1);
            item.likeCount = adapter.favoriteCount - 1;
            favoriteView.setImageResource(DrawableRes.favoriteOff);
            FavoriteStore.setFavorite(adapter.activity, item.name, false);
            item.favorite = false;
        }
    }
}
