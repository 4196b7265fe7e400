/*
 * Handles timeout message 1001 on the looper of the thread that created it. A load still LOADING
 * goes back to IDLE, so the next request can start over.
 */
package com.torrovex.ad;

import android.os.Handler;
import android.os.Message;

final class ChargingPopupFbHandler extends Handler {
    final ChargingPopupFbAdManager manager;

    ChargingPopupFbHandler(
            ChargingPopupFbAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                if (manager.state == ChargingPopupAdState.LOADING) {
                    manager.state = ChargingPopupAdState.IDLE;
                }
                break;
        }
    }
}
