/*
 * Handles a tap on a row of the theme picker. It dismisses the dialog first, then hands the item
 * at the tapped position to the listener. Positions line up because ThemePickerDialog gives this
 * listener the same list that backs the adapter.
 */
package com.welrovan.theme;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {
   final ThemePickerDialog owner;
   final AlertDialog dialog;
   final ThemeSelectListener listener;
   final ArrayList items;

   ThemeItemClickListener(ThemePickerDialog owner, AlertDialog dialog, ThemeSelectListener listener, ArrayList items) {
      this.owner = owner;
      this.dialog = dialog;
      this.listener = listener;
      this.items = items;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.dialog.dismiss();
      this.listener.onThemeSelected(this.items.get(position));
   }
}
