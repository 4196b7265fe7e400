/*
 * Reports support from the API level alone and sets up a ListPreference. Its entries and values
 * come from resources, the first row is chosen when nothing is stored, and the summary follows the
 * chosen entry.
 */
package com.torrovex.launcher.graphics;

import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.preference.Preference;

import com.welrovan.oreo.R;

/**
 * The icon shape choice of adaptive icons (Android O and later), stored by its list row.
 */
public final class IconShapeOverride {

    private IconShapeOverride() {
    }

    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= 26;
    }

    public static void handlePreferenceUi(ListPreference preference) {
        preference.setEntries(R.array.icon_shape_override_entries);
        preference.setEntryValues(R.array.icon_shape_override_values);
        if (preference.getValue() == null) {
            // A null value means nothing is stored yet, so index 0 picks the first row of the
            // values array and stores it.
            preference.setValueIndex(0);
        }
        preference.setSummary(preference.getEntry());
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference pref, Object newValue) {
                ListPreference list = (ListPreference) pref;
                // The summary is looked up from newValue because the preference's own value has
                // not changed yet when this runs. Returning true lets the value be saved.
                pref.setSummary(list.getEntries()[list.findIndexOfValue((String) newValue)]);
                return true;
            }
        });
    }
}
