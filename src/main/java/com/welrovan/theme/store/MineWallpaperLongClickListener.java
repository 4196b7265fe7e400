/*
 * On a long press of any cell except id 0, shows a dialog whose delete button is handed to
 * DeleteWallpaperClickListener along with this listener, the pressed view and the dialog. The
 * method returns true in every case, so the long press is consumed even on the add cell.
 */
package com.welrovan.theme.store;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class MineWallpaperLongClickListener implements AdapterView.OnItemLongClickListener {
    final MineWallpaperView wallpaperView;

    MineWallpaperLongClickListener(MineWallpaperView mineWallpaperView) {
        this.wallpaperView = mineWallpaperView;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (j != 0) {
            AlertDialog dialog = new AlertDialog.Builder(this.wallpaperView.activity).create();
            dialog.setTitle("deletewallpaper");
            dialog.setButton("delete", new DeleteWallpaperClickListener(this, view, dialog));
            dialog.show();
        }
        return true;
    }
}
