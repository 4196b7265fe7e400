/*
 * Handles timeout message 1001 for RecentFbAdManager. A load still LOADING returns to IDLE so
 * getCachedAd can retry.
 */
package com.torrovex.ad;

import android.os.Handler;
import android.os.Message;

final class RecentFbHandler extends Handler {
    final RecentFbAdManager manager;

    RecentFbHandler(
            RecentFbAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                if (manager.state == RecentAdState.LOADING) {
                    manager.state = RecentAdState.IDLE;
                }
                break;
        }
    }
}
