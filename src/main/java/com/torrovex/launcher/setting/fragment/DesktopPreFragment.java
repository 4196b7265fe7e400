/*
 * Builds the desktop settings screen from the preference_desktop XML, after first seeding a 5x4
 * grid default on six-inch phones. A click on the search bar style entry refreshes its summary
 * from SettingData. The add-icon-to-home entry is dropped on releases older than Android O.
 */
package com.torrovex.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.os.BuildCompat;
import android.text.TextUtils;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.util.DebugLogger;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.SettingsProvider;
import com.torrovex.launcher.setting.data.SettingData;

public class DesktopPreFragment extends SettingPreFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLogger.log("onCreate()");
        super.onCreate(savedInstanceState);
        // Default to a 5x4 grid on six-inch phones when no grid has been chosen yet
        if (TextUtils.isEmpty(SettingsProvider.getStringCustomDefault(getActivity(), "ui_desktop_grid_layout", null))
                && Utilities.isSixInChPhone(getActivity())) {
            // Runs only when the stored grid value is null or empty, so a grid already picked is
            // never overwritten, even on a six-inch phone.
            SettingsProvider.putString(getActivity(), "ui_desktop_grid_layout", getResources().getString(R.string.desktop_grid_5_4));
        }

        // Inflation comes after the default is written, so the grid value is already stored when
        // the XML preferences are built.
        addPreferencesFromResource(R.xml.preference_desktop);

        Preference pref_search_bar_style = findPreference("pref_search_bar_style");
        if (pref_search_bar_style != null) {
            pref_search_bar_style.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Looks the preference up again rather than using the captured local, and
                    // recomputes the summary on every click. Returning false leaves the rest of
                    // the click handling to the framework.
                    findPreference("pref_search_bar_style").setSummary(SettingData.getSearchBarStyleSummary(getActivity()));
                    return false;
                }
            });
        }

        // On releases before Android O this entry is removed from the screen.
        if (!BuildCompat.isAtLeastO()) {
            getPreferenceScreen().removePreference(findPreference("pref_add_icon_to_home"));
        }
    }
}
