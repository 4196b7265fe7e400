/*
 * Toggles the like state of one theme when its like area is tapped, keeping FavoriteStore, the
 * ThemeInfo and the row's count text and icon in step. Each tap rereads the stored count and flag
 * instead of trusting what getView last showed. It then writes the count plus or minus one, and
 * the flipped flag, back to all three places.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.DrawableRes;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.store.model.ThemeInfo;

final class LikeToggleListener implements View.OnClickListener {

    final ThemeGridAdapter adapter;
    final ThemeInfo item;
    final TextView countView;
    final ImageView iconView;

    LikeToggleListener(ThemeGridAdapter adapter, ThemeInfo item, TextView countView, ImageView iconView) {
        this.adapter = adapter;
        this.item = item;
        this.countView = countView;
        this.iconView = iconView;
    }

    @Override
    public final void onClick(View v) {
        // The reads go into the adapter's shared likeCount and liked fields, which getView also
        // overwrites on every bind. With a stored 10 and not liked, a tap shows and stores 11 and
        // sets the liked icon.
        adapter.likeCount = FavoriteStore.getFavoriteCount(adapter.context, item.name, item.likeCount);
        adapter.liked = FavoriteStore.isFavorite(adapter.context, item.name);
        if (!adapter.liked) {
            FavoriteStore.addFavorite(adapter.context, item);
            countView.setText("" + (adapter.likeCount + 1));
            FavoriteStore.setFavoriteCount(adapter.context, item.name, adapter.likeCount + 1);
            // item.likeCount follows the stored count, so the next bind's check in getView sees them
            // as equal and keeps the stored value.
            item.likeCount = adapter.likeCount + 1;
            iconView.setImageResource(DrawableRes.likedIcon);
            FavoriteStore.setFavorite(adapter.context, item.name, true);
            item.favorite = true;
        } else {
            FavoriteStore.removeFavorite(adapter.context, item);
            countView.setText("" + (adapter.likeCount - 1));
            FavoriteStore.setFavoriteCount(adapter.context, item.name, adapter.likeCount - 1);
            item.likeCount = adapter.likeCount - 1;
            iconView.setImageResource(DrawableRes.unlikedIcon);
            FavoriteStore.setFavorite(adapter.context, item.name, false);
            item.favorite = false;
        }
    }
}
