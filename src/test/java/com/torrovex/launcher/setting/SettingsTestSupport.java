/*
 * Helpers shared by the settings tests. open() starts SettingsActivity with another app registered
 * as HOME, and shown() finds the preference fragment on screen inside the "settings_host"
 * fragment. click() taps a row through that fragment's ListView. The main looper is idled after
 * each step, so dialogs, fragment changes and started activities are in place before tests check
 * them.
 */
package com.torrovex.launcher.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welrovan.oreo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens the settings as the app does and clicks rows as a user does. */
final class SettingsTestSupport {

    private SettingsTestSupport() {
    }

    /** Makes activity pkg/cls the handler of MAIN+HOME, which the default-launcher row resolves. */
    static void registerHome(String pkg, String cls) {
        ComponentName home = new ComponentName(pkg, cls);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(home);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Wrapped so that callers need no throws clause for the checked exception the shadow
        // declares.
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(home, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static SettingsActivity open() {
        // Another app as HOME keeps the default-launcher row unchecked unless a test registers
        // this app.
        registerHome("com.other.home", "com.other.home.Home");
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings screen shown now (the main list or an opened sub-screen). */
    static PreferenceFragment shown(SettingsActivity activity) {
        Fragment host = activity.getFragmentManager().findFragmentByTag("settings_host");
        // Sub-screens replace the fragment in the host's settings_container, so this returns
        // whichever screen is in front.
        return (PreferenceFragment) host.getChildFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Taps the row of key in the shown screen's list. */
    static Preference click(SettingsActivity activity, String key) {
        PreferenceFragment fragment = shown(activity);
        Preference pref = fragment.findPreference(key);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The row is matched by identity against the adapter, because positions in the
            // flattened list can differ from the preference's order in its group.
            if (adapter.getItem(i) == pref) {
                list.performItemClick(null, i, 0);
                idle();
                return pref;
            }
        }
        // A key missing from the shown screen, or absent from its list, fails the test here.
        throw new AssertionError("no row " + key);
    }
}
