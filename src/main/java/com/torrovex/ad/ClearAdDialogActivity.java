/*
 * Reads the popup kind, sweep angle and message from the launching intent, animates the circle and
 * wires the close and cancel buttons. When the intent asks for an ad, one is taken from the cached
 * ads of the pro popup, the charging popup or the boost manager. Its texts are filled in and
 * clicks on each ad view go to one shared listener; with no ad, the container is hidden. Last, one
 * clickable text row per boost offer is added, each tagged with its OfferItem.
 */
package com.torrovex.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.charging.ad.BoostFbAdManager;
import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.welrovan.oreo.R;

/**
 * Result dialog of a memory clean ("boost"), also used by the charging and pro popups: the swept
 * circle and message, the cached Facebook ad of the popup that opened it, and the offer rows.
 */
public class ClearAdDialogActivity extends Activity {
    /**
     * All of these views get the same click listener, so each id must exist in clear_ad_dialog, or
     * findViewById returns null and setting the listener fails.
     */
    private static final int[] FB_VIEW_IDS = {R.id.fb_detail_icon, R.id.fb_ad_title,
            R.id.fb_ad_summary_textview, R.id.fb_ad_summary_textview_1, R.id.fb_ad_summary_textview_2,
            R.id.fb_ad_action_call_small, R.id.fb_ad_action_call, R.id.cover_image};
    boolean isProPopup;
    boolean isChargingPopup;
    String popupPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_ad_dialog);
        Intent intent = getIntent();
        isProPopup = intent.getBooleanExtra("isProPopup", false);
        isChargingPopup = intent.getBooleanExtra("isChargingPopup", false);
        popupPlace = intent.getStringExtra("popupPlace");

        ((ClearAdCircle) findViewById(R.id.clear_ad_circle)).sweepTo(intent.getFloatExtra("sweepAngle", 0f));
        ((TextView) findViewById(R.id.clear_ad_message)).setText(intent.getStringExtra("message"));
        findViewById(R.id.clear_ad_close).setOnClickListener(new ClearAdCloseClickListener(this));
        findViewById(R.id.clear_ad_cancel).setOnClickListener(new ClearAdCancelClickListener(this));

        NativeAd ad = null;
        // With this extra absent or false, ad stays null and the ad container is hidden.
        if (intent.getBooleanExtra("extra_charging_ad", false)) {
            NativeAdsManager ads;
            // isProPopup is checked first, so it wins when both popup flags are set.
            if (isProPopup) {
                ads = ProPopupFbAdManager.getInstance(this).getCachedAd(true, this, false);
            } else if (isChargingPopup) {
                ads = ChargingPopupFbAdManager.getInstance(this).getCachedAd(true, this);
            } else {
                ads = BoostFbAdManager.getInstance(this).getCachedAd();
            }
            // A null manager result or an empty cache both give null, which hides the container
            // below.
            ad = ads != null && ads.getUniqueNativeAdCount() > 0 ? ads.nextNativeAd() : null;
        }
        View adContainer = findViewById(R.id.clear_ad_fb_container);
        if (ad == null) {
            adContainer.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.fb_ad_title)).setText(ad.getAdTitle());
            ((TextView) findViewById(R.id.fb_ad_summary_textview)).setText(ad.getAdBody());
            ((TextView) findViewById(R.id.fb_ad_action_call)).setText(ad.getAdCallToAction());
            ((TextView) findViewById(R.id.fb_ad_action_call_small)).setText(ad.getAdCallToAction());
            ad.setAdListener(new FbAdListenerAdapter(new FbAdClickStatsListener(this)));
            ad.registerViewForInteraction(adContainer);
            FbAdClickListener clickListener = new FbAdClickListener(this);
            for (int id : FB_VIEW_IDS) {
                findViewById(id).setOnClickListener(clickListener);
            }
        }

        ViewGroup offers = (ViewGroup) findViewById(R.id.clear_ad_offers);
        ClearAdItemClickListener offerListener = new ClearAdItemClickListener(this);
        for (OfferItem item : MobiOfferService.getOfferItems(this, "boost")) {
            TextView row = new TextView(this);
            row.setText(item.name);
            // The tag is the only link from a row to its OfferItem, since one listener instance
            // serves every row.
            row.setTag(item);
            row.setOnClickListener(offerListener);
            offers.addView(row);
        }
    }
}
