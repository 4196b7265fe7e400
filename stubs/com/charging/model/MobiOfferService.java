// Stand-in for the charging library's offer service. It fetches no offers: the offer list is
// empty, links are left as given, clicks are written to the Android log.
package com.charging.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobiOfferService {
    private static final String TAG = "MobiOfferService";
    private static String[] pids = new String[0];

    /** Keeps the channel and placement ids the app registers. */
    public static void a(String channel, String pid, String chargingPid, String pidT, String pidC, String pidO) {
        pids = new String[] {channel, pid, chargingPid, pidT, pidC, pidO};
    }

    /** Whether offers should be loaded: never, as nothing is fetched. */
    public static boolean c(Context context) {
        return false;
    }

    /** The offer request's parameters. */
    public static String f(Context context) {
        return getDeviceInfo(context);
    }

    /** Would load offers with the given parameters; only logs. */
    public static void a(Context context, String params) {
        Log.i(TAG, "load offers " + params);
    }

    public static void reportClick(Context context, String offerId, String placement, String pkg, String source, String action) {
        Log.i(TAG, "click offer=" + offerId + " placement=" + placement + " pkg=" + pkg + " source=" + source + " action=" + action);
    }

    public static String replaceYPid(Context context, String link, String key) {
        return link;
    }

    public static String replacePid(Context context, String link, String key) {
        return link;
    }

    public static String replaceManualPid(Context context, String link, String key) {
        return link;
    }

    public static String getDeviceInfo(Context context) {
        return "android";
    }

    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The offers of a placement: none, as nothing is fetched. */
    public static List<OfferItem> getOfferItems(Context context, String placement) {
        return new ArrayList<OfferItem>();
    }
}
