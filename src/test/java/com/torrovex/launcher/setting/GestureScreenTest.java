/*
 * Robolectric tests for the gesture sub-screen. Each test seeds the default SharedPreferences with
 * an action value per gesture key, opens SettingsActivity, taps "pref_gesture" and reads row
 * summaries from the fragment then shown. One test follows a launch-app gesture through
 * AppChooserActivity to the stored "package;class;label" string and the refreshed summary. The
 * other maps stored actions and shortcut intents to summary text.
 */
package com.torrovex.launcher.setting;

import static com.torrovex.launcher.setting.SettingsTestSupport.click;
import static com.torrovex.launcher.setting.SettingsTestSupport.open;
import static com.torrovex.launcher.setting.SettingsTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torrovex.launcher.gesture.AppChooserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GestureScreenTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads from the screen shown at that moment, so gesture keys are found only after
     * "pref_gesture" has been tapped.
     */
    private static CharSequence summary(SettingsActivity activity, String key) {
        return shown(activity).findPreference(key).getSummary();
    }

    @Test
    public void launchAppGestureStoresChosenAppAndShowsIt() throws Exception {
        ComponentName app = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        // The app must exist and answer MAIN with LAUNCHER, or the chooser would not list it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        // Value "7" is the launch-app action, as the second test's "Launch app" summary shows, so
        // tapping swipe up starts the chooser instead of a list dialog.
        prefs().edit().putString("pref_gesture_swipe_up", "7").commit();

        // The activity is built here without open(), so the other home app is registered by hand
        // before the default-launcher row resolves HOME.
        SettingsTestSupport.registerHome("com.other.home", "com.other.home.Home");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = settings.get();
        click(activity, "pref_gesture");
        assertEquals("None", summary(activity, "pref_gesture_swipe_down").toString());
        click(activity, "pref_gesture_swipe_up");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), chooser.getComponent().getClassName());

        settings.pause();
        AppChooserActivity choose = Robolectric.buildActivity(AppChooserActivity.class, chooser).setup().get();
        assertEquals("Choose an app", choose.getActionBar().getTitle());
        ListView list = (ListView) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
        // The launcher itself may be listed first as "Oreo Launcher"; skipping it picks the
        // registered app, e.g. rows [Oreo Launcher, Inbox] give index 1.
        int index = list.getItemAtPosition(0).toString().equals("Oreo Launcher") ? 1 : 0;
        String label = list.getItemAtPosition(index).toString();
        list.performItemClick(null, index, 0);
        // The pick is stored under the gesture key plus "_string": package, class and shown label
        // joined by semicolons.
        assertEquals("com.example.mail;com.example.mail.Inbox;" + label, prefs().getString("pref_gesture_swipe_up_string", null));

        // Resuming brings settings back to the front; only then is the new summary read.
        settings.resume();
        assertEquals(label, summary(activity, "pref_gesture_swipe_up").toString());
    }

    @Test
    public void summaryPerStoredAction() {
        prefs().edit()
                .putString("pref_gesture_swipe_down", "3")
                .putString("pref_gesture_swipe_up", "7")
                .putString("pref_gesture_pinch_in", "8")
                .putString("pref_gesture_pinch_in_shortcut", new Intent("x").putExtra("shortcut_extra_name", "Call Mom").toUri(0))
                .putString("pref_gesture_pinch_out", "8")
                .putString("pref_gesture_pinch_out_shortcut", new Intent("x").toUri(0))
                .putString("pref_gesture_desktop_double_tap", "8")
                .putString("pref_gesture_two_fingers_up", "9")
                .commit();
        SettingsActivity activity = open();
        click(activity, "pref_gesture");
        assertEquals("Search", summary(activity, "pref_gesture_swipe_down").toString());
        assertEquals("Launch app", summary(activity, "pref_gesture_swipe_up").toString());
        // Pinch in's shortcut intent carries a "shortcut_extra_name" extra, which becomes the
        // summary; pinch out's carries none and falls back to "Shortcut".
        assertEquals("Call Mom", summary(activity, "pref_gesture_pinch_in").toString());
        assertEquals("Shortcut", summary(activity, "pref_gesture_pinch_out").toString());
        // Nothing stored for the shortcut, or an action beyond the list: shown as action 0.
        assertEquals("None", summary(activity, "pref_gesture_desktop_double_tap").toString());
        assertEquals("None", summary(activity, "pref_gesture_two_fingers_up").toString());
        // Index 6 in the row's dialog stores the action shown as "Recent apps".
        SubScreensTest.choose(activity, "pref_gesture_two_fingers_down", 6);
        assertEquals("Recent apps", summary(activity, "pref_gesture_two_fingers_down").toString());
    }
}
