/*
 * On a click in the delete dialog for a saved wallpaper, removes its jpg and png files, reloads
 * the local list, refreshes the grid and closes the dialog.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welrovan.theme.store.util.StoreInitializer;

final class DeleteWallpaperClickListener implements DialogInterface.OnClickListener {
   final MineWallpaperLongClickListener parent;
   final View itemView;
   final AlertDialog dialog;

   DeleteWallpaperClickListener(MineWallpaperLongClickListener parent, View itemView, AlertDialog dialog) {
      this.parent = parent;
      this.itemView = itemView;
      this.dialog = dialog;
   }

   public final void onClick(DialogInterface dialogInterface, int which) {
      // The tag is the file name without ".png"; the copy and its thumbnail both go.
      String name = itemView.getTag().toString();
      StoreInitializer.deleteJpgFile(name + ".jpg");
      StoreInitializer.deletePngFile(name + ".png");
      // The list is rebuilt from storage after both deletes, and only then is the adapter
      // notified, so the grid drops the removed item.
      parent.wallpaperView.localList = StoreInitializer.loadLocalWallpapers();
      parent.wallpaperView.adapter.notifyDataSetChanged();
      dialog.cancel();
   }
}
