/*
 * Builds the app drawer settings screen from the preference_drawer XML. The portrait grid entry
 * stays enabled only while the drawer style is "horizontal". The stored style sets its initial
 * state, and a change listener on the style list re-evaluates it from each newly chosen value. The
 * background color list gets a listener that accepts every change.
 */
package com.torrovex.launcher.setting.fragment;

import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;

import com.kk.preferencelib.preferences.SummaryListPreference;
import com.welrovan.oreo.R;
import com.torrovex.launcher.setting.SettingsProvider;
import com.torrovex.launcher.setting.data.SettingData;

public class DrawerPreFragment extends SettingPreFragment {
    private static final String TAG = DrawerPreFragment.class.getName();
    /**
     * Kept as fields so that the style listener below can still reach the portrait grid entry
     * after onCreate returns.
     */
    SummaryListPreference pref_drawer_bg_color_style;
    SummaryListPreference pref_drawer_portrait_grid;
    SummaryListPreference pref_drawer_style;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_drawer);

        pref_drawer_bg_color_style = (SummaryListPreference) findPreference("pref_drawer_bg_color_style");
        if (pref_drawer_bg_color_style != null) {
            SettingData.getDrawerBgColor(getActivity());
            pref_drawer_bg_color_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    return true;
                }
            });
        }
        pref_drawer_portrait_grid = (SummaryListPreference) findPreference("ui_drawer_portrait_grid");
        if (pref_drawer_portrait_grid != null) {
            // Falls back to the default_drawer_style_orientation string resource when no style is
            // stored. For example, a stored "vertical" disables the grid entry.
            String string = SettingsProvider.getString(getActivity(), "ui_drawer_style", R.string.default_drawer_style_orientation);
            if (TextUtils.equals("horizontal", string)){
                pref_drawer_portrait_grid.setEnabled(true);
            }else {
                pref_drawer_portrait_grid.setEnabled(false);
            }
        }
        pref_drawer_style = (SummaryListPreference) findPreference("ui_drawer_style");
        if (pref_drawer_style != null) {
            pref_drawer_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // String.valueOf turns a null value into "null", which disables the grid.
                    // Returning true lets the framework store the new style.
                    if ((String.valueOf(newValue)).equals("horizontal")) {
                        pref_drawer_portrait_grid.setEnabled(true);
                    }else {
                        pref_drawer_portrait_grid.setEnabled(false);
                    }
                    return true;
                }
            });
        }
    }
}
