/*
 * Hosts a single preference screen built in code instead of from XML, whose one row starts
 * ChooseLockPattern with request code 1102 when clicked. The activity keeps no state of its own;
 * it only adds the fragment on first creation.
 */
package com.torrovex.launcher.setting.pref;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.torrovex.launcher.locker.ChooseLockPattern;
import com.welrovan.oreo.R;

/**
 * The security and privacy preferences, opened once the unlock pattern is known: the row to
 * change that pattern.
 */
public class CommonSecurityAndPrivacyPrefActivity extends Activity {

    public static void startPrefActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CommonSecurityAndPrivacyPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_common_security_and_privacy_title);
        // On recreation the fragment manager restores SecurityFragment itself, so it is added only
        // when there is no saved state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SecurityFragment()).commit();
        }
    }

    public static class SecurityFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
            Preference change = new Preference(getActivity());
            // The key lets the row be found again with findPreference.
            change.setKey("pref_change_unlock_pattern");
            change.setTitle(R.string.pref_change_unlock_pattern_title);
            change.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ChooseLockPattern.startChooseLockActivity(getActivity(), 1102);
                    // Returning true marks the click as handled.
                    return true;
                }
            });
            screen.addPreference(change);
            // The screen is built in onCreate, so each new fragment instance builds its row again.
            setPreferenceScreen(screen);
        }
    }
}
