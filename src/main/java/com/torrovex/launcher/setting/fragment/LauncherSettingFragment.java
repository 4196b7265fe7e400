/*
 * Builds the launcher's main settings screen from a preference XML and connects each row to its
 * action. The default-launcher checkbox shows whether the home activity the system resolves
 * carries this app's title. Its summary is recomputed in onResume and when its prompt dialog
 * closes, gated by the isUpdataDefaultLauncherSummarry flag, which the dialog code clears once it
 * has handed off to makeDefaultLauncherPre. While the fragment lives, a content observer tracks
 * the system notification-badging setting. A broadcast receiver forwards purchase-failure
 * broadcasts to PrimeHelper, using the BillingManager supplied through setBillingManager. The
 * security row either starts a pattern chooser, whose result comes back through onActivityResult,
 * or asks for the existing pattern.
 */
package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.support.v4.os.BuildCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welrovan.oreo.R;
import com.torrovex.ad.billing.BillingManager;
import com.torrovex.ad.billing.PrimeHelper;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.dialog.MaterialDialog;
import com.torrovex.launcher.graphics.IconShapeOverride;
import com.torrovex.launcher.locker.ChooseLockPattern;
import com.torrovex.launcher.locker.UnlockPatternActivity;
import com.torrovex.launcher.setting.SettingsActivity;
import com.torrovex.launcher.setting.data.SettingData;
import com.torrovex.launcher.setting.pref.CheckBoxPreference;
import com.torrovex.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LauncherSettingFragment extends SettingPreFragment {
    private BroadcastReceiver mBillingBroadcastReceiver;
    CheckBoxPreference pref_set_default_launcher;
    private IconBadgingObserver mIconBadgingObserver;
    /**
     * True means the default-launcher summary must be recomputed at the next onResume or dialog
     * dismissal; the constructor sets it so the first onResume fills the summary.
     */
    boolean isUpdataDefaultLauncherSummarry;
    /**
     * Holds the BillingManager without keeping it reachable; it stays null until setBillingManager
     * receives a non-null manager, so every reader checks both the reference and get().
     */
    WeakReference mBillingManager;
    private Preference mPrefPrime;

    public LauncherSettingFragment() {
        isUpdataDefaultLauncherSummarry = true;
    }

    /**
     * Resolves which activity answers MAIN/HOME and turns it into a title; a match with app_name
     * checks the box and uses the app name as summary, otherwise the box is unchecked and the
     * summary is set + app name + as_default_launcher joined with no separators.
     */
    final void setDefaultLauncherSummary() {
        if (this.pref_set_default_launcher != null) {
            String defaultTitle = null;
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.HOME");
            PackageManager manager = this.mContext.getPackageManager();
            ResolveInfo resolveActivity = manager.resolveActivity(intent, 0);
            // With no activityInfo, defaultTitle stays null; TextUtils.equals then returns false
            // against the app name, so the box ends up unchecked.
            if (resolveActivity.activityInfo != null) {
                // A resolution to the "android" package means the system chooser would appear,
                // that is, no home app is chosen yet.
                if (!resolveActivity.activityInfo.packageName.equals("android")) {
                    defaultTitle = SettingsActivity.getDefaultLauncherTitle(this.mContext, resolveActivity.activityInfo.applicationInfo.packageName, resolveActivity.activityInfo.applicationInfo.className, resolveActivity.activityInfo.packageName, resolveActivity.activityInfo.name);
                } else {
                    defaultTitle = getString(R.string.more_no_default_selected);
                }
            }
            String str = getResources().getString(R.string.app_name);
            if (TextUtils.equals(str, defaultTitle)) {
                this.pref_set_default_launcher.setChecked(true);
            } else {
                this.pref_set_default_launcher.setChecked(false);
                str = getResources().getString(R.string.set) + str + getResources().getString(R.string.as_default_launcher);
            }
            this.pref_set_default_launcher.setSummary(str);
            // Clearing the flag stops onResume from recomputing until a change request sets it
            // again.
            this.isUpdataDefaultLauncherSummarry = false;
        }
    }

    /**
     * Confirm starts the pattern chooser with request code 1102, the code onActivityResult acts
     * on, then closes the dialog; cancel only closes it.
     */
    public static void showNoticesPrefDialog(final Context context) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.notice_title).setMessage(R.string.dialog_security_and_privacy_message).setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                switch (101) {
                    case 101:
                    ChooseLockPattern.startChooseLockActivity(context, 1102);
                    break;
                    default:
                    break;
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.launcher_setting);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request 1102 (a pattern was chosen) opens the security and privacy
        // preference screen; every other code returns without action.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1102:
                    CommonSecurityAndPrivacyPrefActivity.startPrefActivity(getActivity());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ContentResolver resolver;
        Preference iconBadgingPref;
        Preference iconShapeOverride;
        Preference securityAndPrivacyPref;
        Preference prefRate;
        Preference notificationUnreadCounterPref;
        Preference gestureNavigationPref;
        super.onCreate(savedInstanceState);
        // Rows are looked up by key below, and most lookups are null-checked so a key absent from
        // preference_headers skips its wiring.
        addPreferencesFromResource(R.xml.preference_headers);
        this.pref_set_default_launcher = (CheckBoxPreference) findPreference("pref_set_default_launcher");
        if (this.pref_set_default_launcher != null) {
            // The listener always returns true, so the checkbox takes the new value at once, and
            // it first sets the flag so a later resume or dismissal recomputes the real state.
            this.pref_set_default_launcher.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public final boolean onPreferenceChange(Preference preference, Object newValue) {
                    LauncherSettingFragment.this.isUpdataDefaultLauncherSummarry = true;
                    // Turning the box on while unchecked shows the prompt dialog; turning it off
                    // while checked calls makeDefaultLauncherPre directly, with no dialog.
                    if ((Boolean) newValue) {
                        if (!LauncherSettingFragment.this.pref_set_default_launcher.isChecked()) {
                            final Activity activity = getActivity();
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(R.string.pref_set_default_launcher_title);
                            // The dialog message is picked by an exact, case-sensitive match on
                            // Build.BRAND for three brands, with a generic message for any other
                            // brand.
                            if (Build.BRAND.equals("Xiaomi")) {
                                builder.setMessage(R.string.pref_set_default_launcher_dialog_on_xiaomi_msg);
                            } else if (Build.BRAND.equals("Meizu")) {
                                builder.setMessage(R.string.pref_set_default_launcher_dialog_on_meizu_msg);
                            } else if (Build.BRAND.equals("HONOR")) {
                                builder.setMessage(R.string.pref_set_default_launcher_dialog_on_honor_msg);
                            } else {
                                builder.setMessage(R.string.pref_set_default_launcher_dialog_on_msg);
                            }
                            builder.setPositiveButton(R.string.pref_set_default_launcher_title, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // For this brand (case-insensitive), an instruction dialog is
                                    // shown instead of calling makeDefaultLauncherPre; the flag
                                    // stays true, so dismissing the outer dialog refreshes the
                                    // summary right away.
                                    if (Build.BRAND.equalsIgnoreCase("oppo")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setTitle(R.string.oppo_set_default_launcher_title);
                                        builder.setMessage(R.string.oppo_set_default_launcher_content);
                                        builder.setPositiveButton(R.string.oppo_set_default_launcher_button, new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                                        return;
                                    }
                                    try {
                                        SettingsActivity.makeDefaultLauncherPre(LauncherSettingFragment.this.getActivity());
                                        // Traced order: the click clears the flag, then the
                                        // dismiss listener skips the refresh and sets the flag
                                        // back to true, so the summary is recomputed in onResume
                                        // once the user returns.
                                        isUpdataDefaultLauncherSummarry = false;
                                    } catch (Exception e) {
                                        // If makeDefaultLauncherPre throws, only this brand gets
                                        // an explanatory dialog; other brands get nothing, and the
                                        // still-true flag makes the dismissal refresh the summary.
                                        if (Build.BRAND.equalsIgnoreCase("vivo")) {
                                            AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                                            builder2.setTitle(R.string.vivo_set_default_launcher_title);
                                            builder2.setMessage(R.string.vivo_set_default_launcher_content);
                                            builder2.setPositiveButton(R.string.vivo_set_default_launcher_button, new DialogInterface.OnClickListener() {
                                                @Override
                                                public final void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                        }
                                    }
                                }
                            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public final void onDismiss(DialogInterface dialog) {
                                    // The flag is read before being reset to true, so a cleared
                                    // flag skips only this one refresh.
                                    if (isUpdataDefaultLauncherSummarry) {
                                        setDefaultLauncherSummary();
                                    }
                                    isUpdataDefaultLauncherSummarry = true;
                                }
                            }).show();
                        }
                    } else if (LauncherSettingFragment.this.pref_set_default_launcher.isChecked()) {
                        SettingsActivity.makeDefaultLauncherPre(LauncherSettingFragment.this.getActivity());
                    }
                    return true;
                }
            });
        }
        resolver = getActivity().getContentResolver();
        iconBadgingPref = findPreference("pref_icon_badging");
        // From O on, the row tracks Settings.Secure notification_badging; onChange(true) is called
        // by hand so the summary is filled before any change arrives. On older builds the row is
        // removed.
        if (BuildCompat.isAtLeastO()) {
            this.mIconBadgingObserver = new IconBadgingObserver(iconBadgingPref, resolver);
            resolver.registerContentObserver(Settings.Secure.getUriFor("notification_badging"), false, this.mIconBadgingObserver);
            this.mIconBadgingObserver.onChange(true);
        } else {
            getPreferenceScreen().removePreference(iconBadgingPref);
        }
        iconShapeOverride = findPreference("pref_override_icon_shape");
        if (iconShapeOverride != null) {
            // The shape list is kept only when IconShapeOverride reports support; otherwise the
            // row is removed.
            if (IconShapeOverride.isSupported(getActivity())) {
                IconShapeOverride.handlePreferenceUi((ListPreference) iconShapeOverride);
            } else {
                getPreferenceScreen().removePreference(iconShapeOverride);
            }
        }
        securityAndPrivacyPref = findPreference("pref_common_security_and_privacy");
        if (securityAndPrivacyPref != null) {
            securityAndPrivacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // A null or empty stored pattern means none is set, so the notice dialog leads
                    // to choosing one; otherwise the existing pattern must first be entered
                    // through UnlockPatternActivity.
                    String pwd = SettingData.getCommonChangeUnlockPattern(getActivity());
                    if (pwd == null || pwd.isEmpty()) {
                        LauncherSettingFragment.showNoticesPrefDialog(getActivity());
                    } else {
                        UnlockPatternActivity.startUnlockActivity(LauncherSettingFragment.this.getActivity(), LauncherSettingFragment.this);
                    }
                    return false;
                }
            });
        }
        prefRate = findPreference("pref_rate");
        if (prefRate != null) {
            prefRate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    try {
                        // Opens the store app through a market URI; if that launch throws, for
                        // example when no app handles the scheme, the same package id opens as a
                        // web page.
                        getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getActivity().getPackageName())));
                    } catch (Exception e) {
                        getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                    return false;
                }
            });
        }
        notificationUnreadCounterPref = findPreference("counter");
        if (notificationUnreadCounterPref != null) {
            notificationUnreadCounterPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // On API 23 and up, missing phone-state and SMS permissions are collected; an
                    // alert is raised through the host only if something is missing and the
                    // fragment is nested, and the host cast requires a SettingsActivity.
                    if (Build.VERSION.SDK_INT >= 23) {
                        List<String> permissionsNeeded = new ArrayList<>();
                        if (getActivity().checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                            permissionsNeeded.add("android.permission.READ_PHONE_STATE");
                        }
                        if (getActivity().checkSelfPermission("android.permission.READ_SMS") != PackageManager.PERMISSION_GRANTED) {
                            permissionsNeeded.add("android.permission.READ_SMS");
                        }
                        if (!(permissionsNeeded.isEmpty() || getParentFragment() == null)) {
                            ((SettingsActivity) getActivity()).addPermissionAlerts(permissionsNeeded);
                        }
                    }
                    return true;
                }
            });
        }
        gestureNavigationPref = findPreference("side_bar");
        if (gestureNavigationPref != null) {
            gestureNavigationPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        List<String> permissionsNeeded = new ArrayList<>();
                        // The overlay check is skipped entirely when getDeviceRomType() returns 3;
                        // otherwise an entry is queued whenever the app may not draw overlays.
                        if (Utilities.getDeviceRomType() != 3 && !Settings.canDrawOverlays(getActivity())) {
                            permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                        if (!(permissionsNeeded.isEmpty() || getParentFragment() == null)) {
                            ((SettingsActivity) getActivity()).addPermissionAlerts(permissionsNeeded);
                        }
                    }
                    return true;
                }
            });
        }
        this.mPrefPrime = findPreference("pref_prime");
        if (this.mPrefPrime != null) {
            this.mPrefPrime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    // Returns false when detached, shows a toast for prime users, does nothing
                    // when no live BillingManager exists, and otherwise starts the prime purchase.
                    if (getActivity() == null) {
                        return false;
                    }
                    if (PrimeHelper.isPrimeUser(getActivity())) {
                        Toast.makeText(getActivity(), R.string.prime_user, Toast.LENGTH_SHORT).show();
                        return true;
                    } else if (LauncherSettingFragment.this.mBillingManager == null || LauncherSettingFragment.this.mBillingManager.get() == null) {
                        return false;
                    } else {
                        BillingManager billingManager = (BillingManager) LauncherSettingFragment.this.mBillingManager.get();
                        PrimeHelper.purchasePrime(getActivity(), billingManager);
                        return false;
                    }
                }
            });
        }
        // Forwards each purchase-failure broadcast to PrimeHelper, but only while the weakly held
        // BillingManager is still alive.
        this.mBillingBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (LauncherSettingFragment.this.mBillingManager != null && LauncherSettingFragment.this.mBillingManager.get() != null) {
                    BillingManager billingManager = (BillingManager) LauncherSettingFragment.this.mBillingManager.get();
                    PrimeHelper.onPurchaseFailed(getActivity(), billingManager);
                }
            }
        };
        // Registration failures are swallowed, which leaves the screen usable without
        // purchase-failure handling.
        try {
            getContext().registerReceiver(this.mBillingBroadcastReceiver, new IntentFilter("com.welrovan.oreo.SEND_PURCHASE_FAIL_INTENT"));
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The observer exists only on O and up; nulling it after unregistering keeps a repeated
        // call from unregistering it twice.
        if (this.mIconBadgingObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(this.mIconBadgingObserver);
            this.mIconBadgingObserver = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        try {
            // Wrapped in try so that unregistering a receiver that never registered (an
            // IllegalArgumentException) is ignored.
            getContext().unregisterReceiver(this.mBillingBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Picks up changes made outside the app, such as returning from the system home chooser.
        if (this.isUpdataDefaultLauncherSummarry) {
            setDefaultLauncherSummary();
        }
    }

    /**
     * After the base view is built, the preference list gets a divider of color 0, which is fully
     * transparent, so rows show no separator lines.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ListView) view.findViewById(android.R.id.list)).setDivider(new ColorDrawable(0));
    }

    public final void setBillingManager(BillingManager billingManager) {
        // A null argument is ignored and keeps any earlier reference.
        if (billingManager != null) {
            this.mBillingManager = new WeakReference(billingManager);
        }
    }

    /** Shows on its row whether notification dots (Settings.Secure notification_badging) are on. */
    static final class IconBadgingObserver extends ContentObserver {
        private final Preference mPreference;
        private final ContentResolver mResolver;

        /**
         * The handler on the main looper delivers onChange on the UI thread, where setting the
         * summary is allowed.
         */
        IconBadgingObserver(Preference preference, ContentResolver resolver) {
            super(new Handler(Looper.getMainLooper()));
            mPreference = preference;
            mResolver = resolver;
        }

        @Override
        public void onChange(boolean selfChange) {
            // A missing setting defaults to 1 (on); any stored value other than 1 reads as off.
            boolean on = Settings.Secure.getInt(mResolver, "notification_badging", 1) == 1;
            mPreference.setSummary(on ? R.string.pref_icon_badging_on : R.string.pref_icon_badging_off);
        }
    }
}
