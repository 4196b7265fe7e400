/*
 * Handles a tap on an offer item. It reads the OfferItem stored as the view's tag, logs the click
 * by name, substitutes a placement id into the link according to the item type, opens it, and
 * closes the activity.
 */
package com.torrovex.ad;

import android.view.View;

import com.charging.model.MobiOfferService;
import com.charging.model.OfferItem;
import com.charging.util.Analytics;
import com.charging.util.OfferClickHelper;

final class ClearAdItemClickListener implements View.OnClickListener {

    final ClearAdDialogActivity activity;

    ClearAdItemClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must carry an OfferItem tag, because its name is read immediately.
        OfferItem kModel = (OfferItem) view.getTag();
        Analytics.logEvent(activity, "kkad_user_click", kModel.name);
        // Type 6 gets the y-pid substitution and type 8 the plain pid substitution, and both open
        // through OfferClickHelper. Every other type opens the link directly and reports it as a
        // manual direct URL.
        if (kModel.type == 6) {
            String yPidKkPidMap = MobiOfferService.replaceYPid(activity, kModel.link, "ypidgOreob");
            OfferClickHelper.openOffer(activity, yPidKkPidMap, kModel.id + "",
                    kModel.source,
                    MobiOfferService.getDeviceInfo(activity),
                    kModel.packageName, "boost");
        } else if (kModel.type == 8) {
            String pidkey = kModel.name + "pidgOreob";
            String yPidKkPidMap = MobiOfferService.replacePid(activity.getApplicationContext(), kModel.link, "pidgOreob");
            OfferClickHelper.openOffer(activity, yPidKkPidMap, kModel.id + "",
                    kModel.source,
                    MobiOfferService.getDeviceInfo(activity),
                    kModel.packageName, "boost");
        } else {
            String unzipData = MobiOfferService.replaceManualPid(activity, kModel.link, "mpidgOreob");
            MobiOfferService.openLink(activity.getApplicationContext(), unzipData);
            MobiOfferService.reportClick(activity, kModel.id + "",
                    "boost", kModel.packageName, kModel.source, "manual_direct_url");
        }
        // Runs after every branch, so the activity closes whatever link was opened.
        activity.finish();
    }
}
