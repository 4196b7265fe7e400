package com.torrovex.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.TwoStatePreference;

import com.torrovex.launcher.config.FeatureFlags;
import com.torrovex.launcher.setting.data.SettingData;
import com.welrovan.oreo.R;

/**
 * Dock settings: the all-apps button row, whose changes go through DockAllAppsToggleListener.
 * That listener keeps the state in FeatureFlags and SettingData and stops the row from persisting
 * it, so the row shows the state from there.
 */
public class DockPreFragment extends SettingPreFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_dock);
        final TwoStatePreference allApps = (TwoStatePreference) findPreference("pref_dock_all_apps_button");
        final DockAllAppsToggleListener toggle = new DockAllAppsToggleListener(this);
        allApps.setChecked(SettingData.getShowAllAppButon(getActivity()));
        allApps.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean persist = toggle.onPreferenceChange(preference, newValue);
                allApps.setChecked(!FeatureFlags.NO_ALL_APPS_ICON);
                return persist;
            }
        });
    }
}
