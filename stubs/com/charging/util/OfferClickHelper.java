// Stand-in for the charging library's offer opener: hands the offer link to a viewer.
package com.charging.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OfferClickHelper {
    public static void openOffer(Context context, String link, String id, String source, String deviceInfo,
            String packageName, String placement) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
