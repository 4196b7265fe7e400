package com.torrovex.launcher.util;

import android.content.Context;

import com.charging.util.Analytics;

/**
 * The launcher's event wrapper: hands each event to Analytics.
 */
public final class MobclickAgentEvent {
    private MobclickAgentEvent() {
    }

    public static void onEvent(Context context, String key, String value) {
        Analytics.logEvent(context, key, value);
    }
}
