/*
 * Handles taps in the wallpaper grid. The cell with id 0 starts image picking through
 * WallpaperLocalView. Any other cell opens WallpaperSetActivity on the file at localList index i -
 * 1, with request code 1 so that the owning activity receives the result.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class MineWallpaperClickListener implements AdapterView.OnItemClickListener {
    final MineWallpaperView wallpaperView;

    MineWallpaperClickListener(MineWallpaperView mineWallpaperView) {
        this.wallpaperView = mineWallpaperView;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The item id is checked rather than the position. The grid's adapter returns the position
        // as the id, so id 0 is the add cell.
        if (j == 0) {
            WallpaperLocalView.pickImage(this.wallpaperView);
            return;
        }
        Intent intent = new Intent(this.wallpaperView.getContext(), WallpaperSetActivity.class);
        intent.setData(Uri.fromFile(new File((String) this.wallpaperView.localList.get(i - 1))));
        this.wallpaperView.activity.startActivityForResult(intent, 1);
    }
}
