// Stand-in for the charging library's remote ad configuration service. It fetches nothing: every
// value is read from the SharedPreferences file "charging_version_name", whose defaults keep ads off.
package com.lib.ch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ChargingVersionService {
    static final String PREFS = "charging_version_name";
    private static String controlVersionUrl;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS);
    }

    /** Keeps the configuration URL; nothing is fetched from it. */
    public static void setControlVersionUrl(String url) {
        controlVersionUrl = url;
    }

    public static boolean isLoadVersionData(Context context) {
        return prefs(context).getBoolean("load_version_data", false);
    }

    /** The real service would fetch the configuration; this one only logs. */
    public static void startService(Context context) {
        Log.i("ChargingVersionService", "startService, config URL kept: " + controlVersionUrl);
    }

    public static boolean isLoadFacebookReboot(Context context) {
        return prefs(context).getBoolean("load_facebook_reboot", false);
    }

    public static String getWuGanYeahSDK(Context context) {
        return prefs(context).getString("wugan_yeah_sdk", "0");
    }

    public static String getYeahSDKBoostId(Context context) {
        return prefs(context).getString("yeah_sdk_boost_id", "0");
    }

    /** "-1" = built-in placement id, "0" = none, else the placement id. */
    public static String getRecentFBPid(Context context) {
        return prefs(context).getString("recent_fb_pid", "0");
    }

    public static String getChargingPopFBPid(Context context) {
        return prefs(context).getString("charging_pop_fb_pid", "0");
    }

    public static String getFBProPopupPid(Context context) {
        return prefs(context).getString("fb_pro_popup_pid", "0");
    }

    /** Ads per load. */
    public static int getFBAdReqNum(Context context) {
        return prefs(context).getInt("fb_ad_req_num", 2);
    }

    /** Life of a cached ad in minutes. */
    public static int getFBAdIntermit(Context context) {
        return prefs(context).getInt("fb_ad_intermit", 30);
    }

    /** Master switch for ad loads. */
    public static boolean isMatchServicePkg(Context context) {
        return prefs(context).getBoolean("match_service_pkg", false);
    }

    /** Records the time of a popup-ad click. */
    public static void savePopupAdClick(Context context) {
        prefs(context).edit().putLong("popup_ad_click_time", System.currentTimeMillis()).apply();
    }
}
