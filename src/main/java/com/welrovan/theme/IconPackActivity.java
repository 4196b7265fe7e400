package com.welrovan.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The icon-pack chooser: shows the installed theme and icon packs and hands the chosen one to
 * the launcher the way the store applies a theme package.
 */
public class IconPackActivity extends Activity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ThemePickerDialog picker = new ThemePickerDialog();
      picker.enableScan();
      picker.showThemePicker(this, new ThemeSelectListener() {
         @Override
         public void onThemeSelected(Object theme) {
            ThemeInfo info = (ThemeInfo) theme;
            Intent intent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
            intent.putExtra("EXTRA_THEME_PKG", info.packageName);
            intent.putExtra("EXTRA_THEME_NAME", info.getLabel());
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            finish();
         }
      });
   }

   /** The picker is shown over this window: this window gets the focus back once it was cancelled. */
   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
         finish();
      }
   }
}
