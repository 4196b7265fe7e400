/*
 * Toggles the favorite state of the theme on ThemeApplyActivity. Online and local themes follow
 * the same steps but use different keys and counters. A theme with an onlineUrl is keyed by its
 * name and counted in likeCount; a local one is keyed by its packageName and counted in
 * localCount. Each click reloads the stored count and flag for that key, moves the count by one in
 * the label, the store and the theme object, then swaps the icon and stores the new flag.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.charging.util.Analytics;
import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.FavoriteStore;

final class FavoriteToggleListener
        implements View.OnClickListener {
    final ThemeApplyActivity activity;

    FavoriteToggleListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // onlineUrl is checked again at each step below, so every step of one click uses the same
        // key and counter.
        if (activity.themeInfo.onlineUrl != null) {
            activity.likeCount = FavoriteStore.getFavoriteCount(activity, activity.themeInfo.name, activity.themeInfo.likeCount);
            activity.liked = FavoriteStore.isFavorite(activity, activity.themeInfo.name);
        } else {
            // For a local theme, both the count read and the flag read use packageName and pass
            // localCount. A stored 3 becomes 4 in the label, the store and localCount on a like.
            activity.likeCount = FavoriteStore.getFavoriteCount(activity, activity.themeInfo.packageName, activity.themeInfo.localCount);
            activity.liked = FavoriteStore.isFavorite(activity, activity.themeInfo.packageName);
        }
        if (!activity.liked) {
            // The store receives the whole theme object here, while the count and flag calls use
            // only the key.
            FavoriteStore.addFavorite(activity, activity.themeInfo);
            activity.countView.setText("" + (activity.likeCount + 1));
            if (activity.themeInfo.onlineUrl != null) {
                FavoriteStore.setFavoriteCount(activity, activity.themeInfo.name, activity.likeCount + 1);
            } else {
                FavoriteStore.setFavoriteCount(activity, activity.themeInfo.packageName, activity.likeCount + 1);
            }
            if (activity.themeInfo.onlineUrl != null) {
                activity.themeInfo.likeCount = activity.likeCount + 1;
            } else {
                activity.themeInfo.localCount = activity.likeCount + 1;
            }
            activity.statusIcon.setImageResource(DrawableRes.favoriteOn);
            if (activity.themeInfo.onlineUrl != null) {
                FavoriteStore.setFavorite(activity, activity.themeInfo.name, true);
            } else {
                FavoriteStore.setFavorite(activity, activity.themeInfo.packageName, true);
            }
            activity.themeInfo.favorite = true;
            // Only adding a favorite logs an analytics event; removing logs nothing.
            Analytics.logEvent(activity, "theme_click_favorite");
        } else {
            FavoriteStore.removeFavorite(activity, activity.themeInfo);
            activity.countView.setText("" + (activity.likeCount - 1));
            if (activity.themeInfo.onlineUrl != null) {
                FavoriteStore.setFavoriteCount(activity, activity.themeInfo.name, activity.likeCount - 1);
            } else {
                FavoriteStore.setFavoriteCount(activity, activity.themeInfo.packageName, activity.likeCount - 1);
            }
            if (activity.themeInfo.onlineUrl != null) {
                activity.themeInfo.likeCount = activity.likeCount - 1;
            } else {
                activity.themeInfo.localCount = activity.likeCount - 1;
            }
            activity.statusIcon.setImageResource(DrawableRes.favoriteOff);
            if (activity.themeInfo.onlineUrl != null) {
                FavoriteStore.setFavorite(activity, activity.themeInfo.name, false);
            } else {
                FavoriteStore.setFavorite(activity, activity.themeInfo.packageName, false);
            }
            activity.themeInfo.favorite = false;
        }
    }
}
