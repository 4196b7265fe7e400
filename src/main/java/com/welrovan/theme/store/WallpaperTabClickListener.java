/*
 * Switches the Mine screen to page 1 on a tap; the tapped view itself is not read.
 */
package com.welrovan.theme.store;

import android.view.View;

final class WallpaperTabClickListener implements View.OnClickListener {
   final MineTabActivity activity;

   WallpaperTabClickListener(MineTabActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      activity.selectPage(1);
   }
}
