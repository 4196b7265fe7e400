package com.welrovan.theme;

import android.graphics.drawable.Drawable;

/**
 * One installed theme or icon pack in the theme picker.
 */
public final class ThemeInfo {
   final ThemePickerDialog owner;
   private Drawable icon;
   private final String label;
   public final String packageName;

   public ThemeInfo(ThemePickerDialog owner, Drawable icon, String label, String packageName) {
      this.owner = owner;
      this.icon = icon;
      this.label = label;
      this.packageName = packageName;
   }

   public String getLabel() {
      return label;
   }

   public Drawable getIcon() {
      return icon;
   }

   /** Loads the package's icon again, through the picker's context. */
   public void reloadIcon() {
      try {
         icon = owner.inflater.getContext().getPackageManager().getApplicationIcon(packageName);
      } catch (Exception e) {
         icon = null;
      }
   }
}
