/*
 * Loads the label and icon from the package manager once, in the constructor, and builds the
 * component from the activity's package and class names.
 */
package com.torrovex.launcher;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One launchable activity: its label, icon and component.
 */
public class AppInfo {
    public final CharSequence title;
    public final Drawable icon;
    public final ComponentName componentName;

    AppInfo(PackageManager pm, ResolveInfo info) {
        title = info.loadLabel(pm);
        icon = info.loadIcon(pm);
        componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }
}
