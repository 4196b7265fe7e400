/*
 * Handles clicks on the Facebook native ad views in ClearAdDialogActivity. It maps the clicked
 * view id to a part name for analytics and logs the click channel. Then, according to the
 * activity's popup flags, it asks the matching ad manager for a new load and reports the click
 * under that placement: pro popup, charging popup, otherwise boost.
 */
package com.torrovex.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.charging.ad.BoostFbAdManager;
import com.charging.model.MobiOfferService;
import com.welrovan.oreo.R;
import com.lib.ch.ChargingVersionService;
import com.torrovex.launcher.util.MobclickAgentEvent;

final class FbAdClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    FbAdClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Views not listed in the switch are logged as "unknown".
        String cat = "unknown";
        switch (v.getId()) {
            case R.id.fb_detail_icon:
                cat = "logo";
                break;
            case R.id.fb_ad_title:
                cat = "title";
                break;
            case R.id.fb_ad_summary_textview:
                cat = "desc";
                break;
            case R.id.fb_ad_summary_textview_1:
                cat = "desc1";
                break;
            case R.id.fb_ad_summary_textview_2:
                cat = "desc2";
                break;
            // Both call-to-action buttons report as "cta".
            case R.id.fb_ad_action_call_small:
            case R.id.fb_ad_action_call:
                cat = "cta";
                break;
            case R.id.cover_image:
                cat = "bigpic";
                break;
        }
        MobclickAgentEvent.onEvent(activity.getApplicationContext(),
                "new_pop_fb_click_view_para", cat);
        MobclickAgentEvent.onEvent(activity.getApplicationContext(), "new_pop_ad_click_channel_para", "fb");
        if (activity.isProPopup) {
            Context appContext = activity.getApplicationContext();
            ProPopupFbAdManager proPopupFbAdManager = ProPopupFbAdManager.getInstance(appContext);
            // The shown batch was clicked, so a new request is made. It only starts if the manager
            // is IDLE or FAILED.
            proPopupFbAdManager.requestAd(activity.getApplicationContext());
            ChargingVersionService.savePopupAdClick(activity.getApplicationContext());
            // An empty popupPlace skips only the place event. The click is still saved and
            // reported.
            if (!TextUtils.isEmpty(activity.popupPlace)) {
                MobclickAgentEvent.onEvent(activity.getApplicationContext(), "new_pop_fb_click_place_para", activity.popupPlace);
            }
            MobiOfferService.reportClick(activity.getApplicationContext(), "", "pro_popup", "", "fb", "fb_sdk_click");
        } else if (activity.isChargingPopup) {
            // 立即请求
            Context appContext = activity.getApplicationContext();
            ChargingPopupFbAdManager chargingPopupFbAdManager = ChargingPopupFbAdManager.getInstance(appContext);
            // requestAd returns null and only loads from IDLE or FAILED, so a LOADED batch is not
            // refreshed by this call.
            chargingPopupFbAdManager.requestAd(activity.getApplicationContext());
            MobclickAgentEvent.onEvent(activity.getApplicationContext(), "new_pop_fb_click_place_para", "enter_launcher");
            MobiOfferService.reportClick(activity.getApplicationContext(), "", "charging_popup", "", "fb", "fb_sdk_click");
        } else {
            BoostFbAdManager.getInstance(activity.getApplicationContext()).requestAd();
            MobclickAgentEvent.onEvent(activity.getApplicationContext(), "new_pop_fb_click_place_para", "boost");
            MobiOfferService.reportClick(activity.getApplicationContext(), "", "boost", "", "fb", "fb_sdk_click");
        }
    }
}
