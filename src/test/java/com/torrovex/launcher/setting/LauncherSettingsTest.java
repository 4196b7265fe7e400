/*
 * Robolectric tests for rows of the main settings list, each opened through
 * SettingsTestSupport.open() with another app registered as HOME. They cover the default-launcher
 * row's dialog and its checked state as HOME resolution changes, and the badging summary following
 * a secure setting. They also cover the pattern steps in front of the security screen, the store
 * link, runtime-permission requests, and the prime purchase path, whose static prime flag is reset
 * afterwards.
 */
package com.torrovex.launcher.setting;

import static com.torrovex.launcher.setting.SettingsTestSupport.click;
import static com.torrovex.launcher.setting.SettingsTestSupport.open;
import static com.torrovex.launcher.setting.SettingsTestSupport.registerHome;
import static com.torrovex.launcher.setting.SettingsTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.Settings;

import com.torrovex.ad.billing.PrimeHelper;
import com.torrovex.launcher.locker.ChooseLockPattern;
import com.torrovex.launcher.locker.UnlockPatternActivity;
import com.torrovex.launcher.setting.data.SettingData;
import com.torrovex.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.welrovan.oreo.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

    @Test
    public void defaultLauncherRowOpensHomeSettings() {
        SettingsActivity activity = open();
        assertEquals(activity.getString(R.string.launcher_setting), activity.getTitle().toString());
        // The row opens a support-library dialog; its positive button leads to the system's
        // home-app settings.
        click(activity, "pref_set_default_launcher");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The activity start is checked only after the posted work has run.
        SettingsTestSupport.idle();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void defaultLauncherSummaryFollowsResolvedHome() {
        SettingsActivity activity = open();
        CheckBoxPreference row = (CheckBoxPreference) shown(activity).findPreference("pref_set_default_launcher");
        // open() made another app the HOME handler, so the row is unchecked and its summary asks
        // to set this launcher.
        assertFalse(row.isChecked());
        assertEquals("Set Oreo Launcher as default launcher", row.getSummary().toString());

        // With the other handler removed and this app's SettingsActivity registered, this package
        // owns HOME; a new activity is set up so the row reads the new resolution.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName("com.other.home", "com.other.home.Home"));
        registerHome(activity.getPackageName(), SettingsActivity.class.getName());
        row = (CheckBoxPreference) shown(Robolectric.setupActivity(SettingsActivity.class)).findPreference("pref_set_default_launcher");
        assertTrue(row.isChecked());
        assertEquals("Oreo Launcher", row.getSummary().toString());

        // No default chosen: HOME resolves to the system's chooser in package "android".
        registerHome("android", "com.android.internal.app.ResolverActivity");
        row = (CheckBoxPreference) shown(Robolectric.setupActivity(SettingsActivity.class)).findPreference("pref_set_default_launcher");
        assertFalse(row.isChecked());
        assertEquals("Set Oreo Launcher as default launcher", row.getSummary().toString());
    }

    @Test
    public void badgingRowFollowsSystemSetting() {
        SettingsActivity activity = open();
        // The summary tracks the secure "notification_badging" value: 0 shows "Off" and 1 shows
        // "On". Idling lets the change reach the same row object without reopening the screen.
        Settings.Secure.putInt(activity.getContentResolver(), "notification_badging", 0);
        SettingsTestSupport.idle();
        Preference row = shown(activity).findPreference("pref_icon_badging");
        assertEquals("Off", row.getSummary().toString());
        Settings.Secure.putInt(activity.getContentResolver(), "notification_badging", 1);
        SettingsTestSupport.idle();
        assertEquals("On", row.getSummary().toString());
    }

    @Test
    public void securityRowAsksForNewPatternThenForStoredOne() {
        SettingsActivity activity = open();
        click(activity, "pref_common_security_and_privacy");
        // With no stored pattern, the row first shows a notice; its positive button starts
        // ChooseLockPattern for a result with request code 1102 and dismisses the notice.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseLockPattern.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals(1102, choose.requestCode);
        assertFalse(notice.isShowing());
        // The new pattern confirmed: the security screen opens, titled.
        shadowOf(activity).receiveResult(choose.intent, Activity.RESULT_OK, null);
        Intent security = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(), security.getComponent().getClassName());
        assertEquals("Security and privacy",
                Robolectric.buildActivity(CommonSecurityAndPrivacyPrefActivity.class, security).setup().get().getActionBar().getTitle());

        // Once a pattern is stored, the same row asks for it through UnlockPatternActivity instead
        // of choosing a new one.
        SettingData.setCommonChangeUnlockPattern(activity, "0124");
        click(activity, "pref_common_security_and_privacy");
        ShadowActivity.IntentForResult unlock = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.intent.getComponent().getClassName());
        // A confirmed unlock then starts the security screen.
        shadowOf(activity).receiveResult(unlock.intent, Activity.RESULT_OK, null);
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opened once: the start before it is the unlock screen's.
        assertEquals(UnlockPatternActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateRowOpensStorePage() {
        SettingsActivity activity = open();
        click(activity, "pref_rate");
        // The store page is addressed by the app's package.
        assertEquals("market://details?id=com.welrovan.oreo", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void counterAndSideBarRowsAskForPermissions() {
        SettingsActivity activity = open();
        click(activity, "counter");
        // The counter row asks for phone state and SMS together in one request; the side bar row
        // asks only for storage.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        click(activity, "side_bar");
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void primeRowPurchaseFailsAndIsHeard() {
        SettingsActivity activity = open();
        click(activity, "pref_prime");
        // For a user without prime the tap attempts a purchase, which fails here and logs exactly
        // one message under the "PrimeHelper" tag.
        assertTrue(ShadowLog.getLogsForTag("PrimeHelper").size() == 1);

        // For a prime user the tap only shows a toast; the log count staying at 1 shows that no
        // purchase was attempted.
        PrimeHelper.setPrimeUser(true);
        try {
            click(activity, "pref_prime");
            assertEquals(activity.getString(R.string.prime_user), ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowLog.getLogsForTag("PrimeHelper").size() == 1);
        } finally {
            // The prime flag is static, so it is put back even when an assertion fails.
            PrimeHelper.setPrimeUser(false);
        }
    }
}
