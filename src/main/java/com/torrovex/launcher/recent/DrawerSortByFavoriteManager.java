package com.torrovex.launcher.recent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Click counts of the drawer's apps, for sorting the drawer by the most-clicked items. Creating
 * the singleton loads the stored counts (component name to count).
 */
public final class DrawerSortByFavoriteManager {
    private static DrawerSortByFavoriteManager sInstance;
    private final Map<String, Integer> mClickCounts = new HashMap<>();

    public static DrawerSortByFavoriteManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DrawerSortByFavoriteManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private DrawerSortByFavoriteManager(Context context) {
        SharedPreferences sp = context.getSharedPreferences("drawer_sort_by_favorite", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                mClickCounts.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
    }
}
