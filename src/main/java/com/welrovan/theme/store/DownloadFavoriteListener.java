/*
 * Toggles the favorite state of the theme shown on ThemeDownloadActivity each time the like
 * control is clicked. Each click first reloads the stored count and favorite flag for the theme
 * name. It then adds or removes the favorite and moves the count by one in the label, the store
 * and themeData, swapping the icon to match. Only adding logs an analytics event.
 */
package com.welrovan.theme.store;

import android.view.View;

import com.charging.util.Analytics;
import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.FavoriteStore;

final class DownloadFavoriteListener
        implements View.OnClickListener {
    final ThemeDownloadActivity activity;

    DownloadFavoriteListener(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The count is read from the store for the theme name, with themeData.likeCount passed
        // along. That read value, not the field, drives the change: a stored 12 becomes 13 in the
        // label, the store and themeData on a like.
        activity.likeCount = FavoriteStore.getFavoriteCount(activity, activity.themeData.name, activity.themeData.likeCount);
        activity.liked = FavoriteStore.isFavorite(activity, activity.themeData.name);
        // The liked flag is re-read from the store on every click, so the branch follows the
        // stored state, not the icon on screen.
        if (!activity.liked) {
            FavoriteStore.addFavorite(activity, activity.themeData);
            activity.likeCountView.setText("" + (activity.likeCount + 1));
            FavoriteStore.setFavoriteCount(activity, activity.themeData.name, activity.likeCount + 1);
            activity.themeData.likeCount = (activity.likeCount + 1);
            activity.likeIcon.setImageResource(DrawableRes.favoriteOn);
            FavoriteStore.setFavorite(this.activity, this.activity.themeData.name, true);
            this.activity.themeData.favorite = true;
            Analytics.logEvent(this.activity, "theme_click_favorite");
        } else {
            FavoriteStore.removeFavorite(activity, activity.themeData);
            activity.likeCountView.setText("" + (activity.likeCount - 1));
            FavoriteStore.setFavoriteCount(activity, activity.themeData.name, activity.likeCount - 1);
            activity.themeData.likeCount = (activity.likeCount - 1);
            activity.likeIcon.setImageResource(DrawableRes.favoriteOff);
            FavoriteStore.setFavorite(this.activity, this.activity.themeData.name, false);
            this.activity.themeData.favorite = false;
        }
    }
}
