/*
 * Long-press handler for the local wallpaper grid that opens a delete confirmation dialog for any
 * item except the add entry with id 0.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class WallpaperItemLongClickListener
    implements AdapterView.OnItemLongClickListener
{

    final WallpaperLocalView view;

    WallpaperItemLongClickListener(WallpaperLocalView wallpaperlocalview)
    {
        view = wallpaperlocalview;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View itemView, int position, long id)
    {
        if (id != 0L)
        {
            AlertDialog dialog = new AlertDialog.Builder(view.activity).create();
            dialog.setTitle("deletewallpaper");
            dialog.setButton("delete", new WallpaperDeleteListener(this, itemView, dialog));
            dialog.show();
        }
        // Returns true even for the add entry, so the long press is consumed and no item click
        // follows it.
        return true;
    }
}
