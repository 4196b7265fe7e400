package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "uninstall_theme" from the apply screen's menu and removes that theme on the Mine page.
 */
final class UninstallReceiver extends BroadcastReceiver {
    private final MineThemeView view;

    UninstallReceiver(MineThemeView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MineThemeView.uninstallTheme(view, intent.getStringExtra("uninstall_pkg"),
                intent.getIntExtra("uninstall_position", 0), intent.getStringExtra("uninstall_name"));
    }
}
