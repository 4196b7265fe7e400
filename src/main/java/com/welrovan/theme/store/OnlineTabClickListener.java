/*
 * Opens the second page (index 1) from the trailing placeholder cell of ThemeListAdapter's grid.
 */
package com.welrovan.theme.store;

import android.view.View;

final class OnlineTabClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;

    OnlineTabClickListener(ThemeListAdapter themeListAdapter) {
        adapter = themeListAdapter;
    }

    @Override
    public final void onClick(View view) {
        // The adapter's activity can be any Activity, so the page switch happens only when it is a
        // ThemeTabActivity; otherwise the click does nothing.
        if (adapter.activity instanceof ThemeTabActivity) {
            ((ThemeTabActivity) adapter.activity).selectPage(1);
        }
    }
}
