package com.torrovex.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;

import com.welrovan.oreo.R;

/**
 * Dock settings: the all-apps button row, whose changes go through DockAllAppsToggleListener.
 */
public class DockPreFragment extends SettingPreFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_dock);
        Preference allApps = findPreference("pref_show_all_app_button");
        allApps.setOnPreferenceChangeListener(new DockAllAppsToggleListener(this));
    }
}
