package com.torrovex.launcher;

import android.content.Context;
import android.content.res.Resources;

import com.welrovan.oreo.R;

/**
 * Pixel sizes of the icon labels on the desktop and in the app drawer.
 */
public class DeviceProfile {
    public final int iconTextSizePx;
    public final int allAppsIconTextSizePx;

    DeviceProfile(Context context) {
        Resources res = context.getResources();
        iconTextSizePx = res.getDimensionPixelSize(R.dimen.workspace_icon_text_size);
        allAppsIconTextSizePx = res.getDimensionPixelSize(R.dimen.all_apps_icon_text_size);
    }
}
