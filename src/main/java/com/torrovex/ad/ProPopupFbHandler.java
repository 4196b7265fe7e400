/*
 * Handles timeout message 1001 for ProPopupFbAdManager. A load still LOADING returns to IDLE so a
 * later call can request again.
 */
package com.torrovex.ad;

import android.os.Handler;
import android.os.Message;

final class ProPopupFbHandler extends Handler {
    final ProPopupFbAdManager manager;

    ProPopupFbHandler(
            ProPopupFbAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                if (manager.state == ProPopupAdState.LOADING) {
                    manager.state = ProPopupAdState.IDLE;
                }
                break;
        }
    }
}
