/*
 * Renders each ThemeInfo in the picker as a row showing its label and icon. A recycled row view is
 * reused, and the themeListItem layout is inflated only when none is given. Inflation uses the
 * owner's inflater, which showThemePicker sets before it builds this adapter.
 */
package com.welrovan.theme;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class ThemeListAdapter extends ArrayAdapter {
   final ThemePickerDialog owner;
   private int itemLayout;

   public ThemeListAdapter(ThemePickerDialog owner, Context context, List themes) {
      super(context, LayoutRes.themeListItem, themes);
      this.itemLayout = LayoutRes.themeListItem;
      this.owner = owner;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         // Inflated without a parent, so layout params declared on the row's root are not applied.
         convertView = this.owner.inflater.inflate(this.itemLayout, (ViewGroup)null, false);
      }

      ThemeInfo item = (ThemeInfo)this.getItem(position);
      TextView labelView = (TextView)convertView.findViewById(IdRes.themeLabel);
      String label = item.getLabel();
      labelView.setText(label);
      ImageView iconView = (ImageView)convertView.findViewById(IdRes.themeIcon);
      // Clearing first keeps a recycled row from showing the previous theme's icon while the icon
      // reloads or if reading it throws.
      iconView.setImageDrawable(null);

      try {
         // A recycled bitmap triggers a reload and leaves the row blank for now. Any other icon,
         // such as a vector or adaptive one, is shown as it is.
         if(!(item.getIcon() instanceof BitmapDrawable) || !((BitmapDrawable)item.getIcon()).getBitmap().isRecycled()) {
            iconView.setImageDrawable(item.getIcon());
         } else {
            item.reloadIcon();
         }
      } catch (Exception e) {
         // Any exception while reading or reloading the icon is swallowed, and the row is left
         // with no icon.
         ;
      }

      return convertView;
   }
}
