/*
 * Switches the Mine screen to its first page, index 0, whichever view was tapped.
 */
package com.welrovan.theme.store;

import android.view.View;

final class ThemeTabClickListener implements View.OnClickListener {
   final MineTabActivity activity;

   ThemeTabClickListener(MineTabActivity activity) {
      this.activity = activity;
   }

   public final void onClick(View view) {
      activity.selectPage(0);
   }
}
