package com.torrovex.launcher.setting.fragment;

import android.content.Context;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

/**
 * Base of the settings screens: keeps the host's context and names the screen for its title.
 */
public class SettingPreFragment extends PreferenceFragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** The title of the screen's root PreferenceScreen, or null. */
    public String getTitle() {
        PreferenceScreen screen = getPreferenceScreen();
        return screen == null || screen.getTitle() == null ? null : screen.getTitle().toString();
    }
}
