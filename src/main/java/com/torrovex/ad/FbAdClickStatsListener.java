/*
 * AdClickCallback that logs a click action event for the booster Facebook ad through the held
 * activity's application context.
 */
package com.torrovex.ad;

import com.torrovex.launcher.util.MobclickAgentEvent;

final class FbAdClickStatsListener implements AdClickCallback {
    final ClearAdDialogActivity activity;

    FbAdClickStatsListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClick() {
        MobclickAgentEvent.onEvent(activity.getApplicationContext(), "fbad_booster_action_para",
                "click");
    }
}
