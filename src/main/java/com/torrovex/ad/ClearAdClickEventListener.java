/*
 * Tracks a click on a native ad in ClearAdDialogActivity. It chooses the tracking by the popup the
 * activity shows: the pro popup first, then the charging popup, otherwise boost. Each branch sends
 * an analytics event and a MobiOfferService click report tagged with that placement.
 */
package com.torrovex.ad;

import android.text.TextUtils;

import com.charging.model.MobiOfferService;
import com.cloudtech.ads.core.CTNative;
import com.cloudtech.ads.core.MultiAdsEventListener;
import com.lib.ch.ChargingVersionService;
import com.torrovex.launcher.util.MobclickAgentEvent;
import com.stats.agent.StatsAgent;

final class ClearAdClickEventListener extends MultiAdsEventListener {
    final ClearAdDialogActivity activity;

    ClearAdClickEventListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdviewClicked(CTNative nativeAd) {
        super.onAdviewClicked(nativeAd);
        // isProPopup is tested first, so if both flags are set, the pro popup branch wins.
        if (activity.isProPopup) {
            ChargingVersionService.savePopupAdClick(activity.getApplicationContext());
            // With an empty or null popupPlace, only the place event is skipped. The click is
            // still saved and reported.
            if (!TextUtils.isEmpty(activity.popupPlace)) {
                MobclickAgentEvent.onEvent(activity.getApplicationContext(), "ad_popup_ad_click_para", activity.popupPlace);
            }
            MobiOfferService.reportClick(activity.getApplicationContext(), "", "pro_popup", "", "yeah_sdk", "yeah_sdk_click");
        } else if (activity.isChargingPopup) {
            StatsAgent.onEvent(activity.getApplicationContext(), "ad_unlock_enter_launcher_click");
            MobiOfferService.reportClick(activity.getApplicationContext(), "", "charging_popup", "", "yeah_sdk", "yeah_sdk_click");
        } else {
            MobclickAgentEvent.onEvent(
                    activity.getApplicationContext(),
                    "ad_boost_click_para",
                    "yeah"
            );
            MobiOfferService.reportClick(activity.getApplicationContext(), "", "boost", "", "yeah_sdk", "yeah_sdk_click");
        }
    }
}
