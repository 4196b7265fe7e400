// Stand-in for the charging library's offer service. It fetches no offers: the offers are those
// kept as a JSON array under "offers" in the SharedPreferences file charging_version_name (none by
// default), each {"name", "type", "link", "id", "source", "pkg"}; links are left as given, clicks
// are written to the Android log.
package com.charging.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MobiOfferService {
    private static final String TAG = "MobiOfferService";
    private static String[] pids = new String[0];

    /** Keeps the channel and placement ids the app registers. */
    public static void setPids(String channel, String pid, String chargingPid, String pidT, String pidC, String pidO) {
        pids = new String[] {channel, pid, chargingPid, pidT, pidC, pidO};
    }

    /** Whether offers should be loaded: whether any are kept. */
    public static boolean hasOffers(Context context) {
        return !getOfferItems(context, null).isEmpty();
    }

    /** Would load offers with the given parameters; only logs. */
    public static void loadOffers(Context context, String params) {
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

    /** The offers kept in the configuration, for every placement. */
    public static List<OfferItem> getOfferItems(Context context, String placement) {
        List<OfferItem> items = new ArrayList<OfferItem>();
        String json = context.getSharedPreferences("charging_version_name", Context.MODE_MULTI_PROCESS).getString("offers", "[]");
        try {
            JSONArray offers = new JSONArray(json);
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                OfferItem item = new OfferItem();
                item.name = offer.optString("name");
                item.type = offer.optInt("type");
                item.link = offer.optString("link");
                item.id = offer.optInt("id");
                item.source = offer.optString("source");
                item.packageName = offer.optString("pkg");
                items.add(item);
            }
        } catch (JSONException e) {
            Log.w(TAG, "offers: " + e);
        }
        return items;
    }
}
