/*
 * Confirm handler of the delete dialog that removes both the .jpg and .png files named by the
 * long-pressed item's tag, reloads the local wallpaper list, refreshes the grid and closes the
 * dialog.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welrovan.theme.store.util.StoreInitializer;

final class WallpaperDeleteListener
    implements DialogInterface.OnClickListener
{

    final AlertDialog dialog;
    final WallpaperItemLongClickListener parent;
    final View itemView;

    WallpaperDeleteListener(WallpaperItemLongClickListener wallpaperitemlongclicklistener, View view, AlertDialog alertdialog)
    {
        parent = wallpaperitemlongclicklistener;
        itemView = view;
        dialog = alertdialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String name = itemView.getTag().toString();
        // The tag holds the name without ".png", so both extensions are tried for the same base
        // name.
        StoreInitializer.deleteJpgFile(name + ".jpg");
        StoreInitializer.deletePngFile(name + ".png");
        parent.view.localList = StoreInitializer.loadLocalWallpapers();
        parent.view.adapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
