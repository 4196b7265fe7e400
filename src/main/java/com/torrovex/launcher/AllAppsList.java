package com.torrovex.launcher;

import java.util.ArrayList;

/**
 * The launchable apps, as LauncherModel found them.
 */
public class AllAppsList {
    public final ArrayList<AppInfo> data = new ArrayList<AppInfo>();
}
