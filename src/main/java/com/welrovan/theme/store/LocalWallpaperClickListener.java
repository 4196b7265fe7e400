/*
 * Item click handler for the local wallpaper grid: the entry with id 0 starts image picking, and
 * any other entry opens WallpaperSetActivity for a result with request code 1 on that local file.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class LocalWallpaperClickListener
    implements AdapterView.OnItemClickListener
{

    final WallpaperLocalView view;

    LocalWallpaperClickListener(WallpaperLocalView wallpaperlocalview)
    {
        view = wallpaperlocalview;
    }

    public final void onItemClick(AdapterView adapterview, View itemView, int position, long id)
    {
        if (id == 0L)
        {
            WallpaperLocalView.pickImage(view);
        } else
        {
            Intent intent = new Intent(view.getContext(), WallpaperSetActivity.class);
            // The grid's first slot is the add entry, so position 2 maps to localList index 1.
            intent.setData(Uri.fromFile(new File((String)view.localList.get(position - 1))));
            view.activity.startActivityForResult(intent, 1);
        }
    }
}
