/*
 * Mirrors the dock's show-all-apps toggle into the inverse flag FeatureFlags.NO_ALL_APPS_ICON and
 * into SettingData. The owning DockPreFragment supplies the Context.
 */
package com.torrovex.launcher.setting.fragment;

import android.preference.Preference;

import com.torrovex.launcher.config.FeatureFlags;
import com.torrovex.launcher.setting.data.SettingData;

final class DockAllAppsToggleListener implements Preference.OnPreferenceChangeListener {
    final DockPreFragment fragment;


    DockAllAppsToggleListener(DockPreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {

        boolean displayAllApps = true;
        // A non-Boolean value changes nothing.
        if (newValue instanceof Boolean) {
            displayAllApps = (Boolean) newValue;
            if (displayAllApps) {
                // The flag is a static field, so the change is visible across the whole process.
                FeatureFlags.NO_ALL_APPS_ICON = false;
                SettingData.setShowAllAppButon(fragment.getActivity(), true);
            } else {
                FeatureFlags.NO_ALL_APPS_ICON = true;
                SettingData.setShowAllAppButon(fragment.getActivity(), false);
            }
        }
        // Returning false makes the framework reject the change, so the preference does not
        // persist the value itself.
        return false;
    }
}
