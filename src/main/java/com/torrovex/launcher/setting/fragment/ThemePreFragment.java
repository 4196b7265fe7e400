/*
 * Builds the theme settings screen from preference_theme. The rotation row is either removed, when
 * the allow_rotation resource is true, or enabled only while the system allows screen rotation,
 * tracked by an observer registered in onCreate and released in onDestroy. The icon-theme row
 * shows the current theme's icon and name and opens the theme store, and the icon-pack row opens
 * IconPackActivity. On API 23 and up, either row may first raise a storage-permission alert
 * through SettingsActivity and set isWaitForResume, so the next onResume refreshes the theme name
 * once.
 */
package com.torrovex.launcher.setting.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrovan.oreo.R;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IconPackActivity;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.colorpicker.ColorPickerPreference;
import com.torrovex.launcher.setting.SettingsActivity;
import com.torrovex.launcher.setting.pref.CustomPreference;

import java.util.ArrayList;
import java.util.List;

public class ThemePreFragment extends SettingPreFragment {
    private static final String TAG = ThemePreFragment.class.getName();
    /**
     * Set when a permission alert replaces opening the store or icon packs; onResume consumes it
     * once to refresh the theme-name summary.
     */
    boolean isWaitForResume;
    private Preference pref_icon_packs;
    private ColorPickerPreference pref_icon_base_color;
    private SystemDisplayRotationLockObserver mRotationLockObserver;
    CustomPreference pref_icon_theme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ContentResolver resolver;
        Preference rotationAllow;
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_theme);
        resolver = getActivity().getContentResolver();
        rotationAllow = findPreference("pref_allowRotation");
        // When the allow_rotation resource is true, the row is removed and no observer is
        // registered, so onDestroy finds it null.
        if (getResources().getBoolean(R.bool.allow_rotation)) {
            getPreferenceScreen().removePreference(rotationAllow);
        } else {
            // Calling onChange(true) by hand sets the row's enabled state before any system change
            // arrives.
            this.mRotationLockObserver = new SystemDisplayRotationLockObserver(rotationAllow, resolver);
            resolver.registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), false, this.mRotationLockObserver);
            this.mRotationLockObserver.onChange(true);
            rotationAllow.setDefaultValue(Utilities.getAllowRotationDefaultValue(getActivity()));
        }
        this.pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
        if (this.pref_icon_theme != null) {
            this.pref_icon_theme.setOnPreferenceVisibleListener(new CustomPreference.OnPreferenceVisibleListener() {
                @Override
                public boolean onPreferenceVisible() {
                    // Builds the row's widget icon: the listed theme packages use this app's own
                    // mipmap icon, any other package uses its installed application icon; if that
                    // package is not found, the ImageView stays empty but is still attached.
                    ImageView imageView = new ImageView(mContext);
                    String pkg = FavoriteStore.getCurrentThemePackage(mContext);
                    try {
                        if (TextUtils.equals(pkg, "com.oro.launcher.o") || TextUtils.equals(pkg, "com.oro.launcher.o.round") || TextUtils.equals(pkg, "com.oro.launcher.o.teardrop") || TextUtils.equals(pkg, "com.oro.launcher.o.s8") || TextUtils.equals(pkg, "com.oro.launcher.o.s8_no_unity") || TextUtils.equals(pkg, "com.oro.launcher.o.ios") || TextUtils.equals(pkg, "com.oro.launcher.o.square") || TextUtils.equals(pkg, "com.oro.launcher.Native") || TextUtils.equals(pkg, "com.oro.launcher.color_theme")) {
                            imageView.setImageResource(R.mipmap.ic_launcher_home);
                        } else {
                            imageView.setImageDrawable(mContext.getPackageManager().getApplicationIcon(pkg));
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    pref_icon_theme.setWidgetLayout(imageView);
                    return true;
                }
            });
            // The summary is set only here and in onResume after a permission detour, so a theme
            // changed in the store shows up only through that path.
            this.pref_icon_theme.setSummary(FavoriteStore.getCurrentThemeName(mContext));
            this.pref_icon_theme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        List<String> permissionsNeeded = new ArrayList<>();
                        if (getActivity().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                        // Missing storage permission in a nested fragment raises an alert with
                        // request code 100 instead of opening the store. Without a parent
                        // fragment, the store opens anyway.
                        if (!(permissionsNeeded.isEmpty() || getParentFragment() == null)) {
                            isWaitForResume = true;
                            ((SettingsActivity) getActivity()).addPermissionAlerts(permissionsNeeded, 100);
                            return false;
                        }
                    }
                    Intent intent = new Intent(getActivity(), KKStoreTabHostActivity.class);
                    startActivity(intent);
                    return false;
                }
            });
        }
        this.pref_icon_packs = findPreference("pref_icon_packs");
        if (this.pref_icon_packs != null) {
            this.pref_icon_packs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Request code 2 keeps this alert apart from the theme row's code 100.
                    int REQUEST_PERMISSIONS = 2;
                    if (Build.VERSION.SDK_INT >= 23) {
                        List<String> permissionsNeeded = new ArrayList<>();
                        if (getActivity().checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
                        }
                        if (!(permissionsNeeded.isEmpty() || getParentFragment() == null)) {
                            isWaitForResume = true;
                            ((SettingsActivity) getActivity()).addPermissionAlerts(permissionsNeeded, REQUEST_PERMISSIONS);
                            return false;
                        }
                    }
                    Intent i = new Intent(getActivity(), IconPackActivity.class);
                    // The boolean extra is set to true on every launch from this row.
                    i.putExtra("pref_icon_packs", true);
                    startActivity(i);
                    return false;
                }
            });
        }
        this.pref_icon_base_color = (ColorPickerPreference) findPreference("pref_icon_base_color");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is null when the rotation row was removed, so nothing is unregistered then.
        if (this.mRotationLockObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(this.mRotationLockObserver);
            this.mRotationLockObserver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so only the first resume after an alert refreshes the
        // summary.
        if (this.isWaitForResume) {
            this.isWaitForResume = false;
            if (this.pref_icon_theme != null) {
                this.pref_icon_theme.setSummary(FavoriteStore.getCurrentThemeName(mContext));
            }
        }
    }

    /**
     * Shows on the rotation row whether the system lets the screen rotate (Settings.System
     * accelerometer_rotation): with rotation locked the row is disabled.
     */
    static final class SystemDisplayRotationLockObserver extends ContentObserver {
        private final Preference mPreference;
        private final ContentResolver mResolver;

        /**
         * Callbacks run through a main-looper handler, so setEnabled is called on the UI thread.
         */
        SystemDisplayRotationLockObserver(Preference preference, ContentResolver resolver) {
            super(new Handler(Looper.getMainLooper()));
            mPreference = preference;
            mResolver = resolver;
        }

        @Override
        public void onChange(boolean selfChange) {
            // A missing setting defaults to 1, so the row stays enabled unless rotation is
            // explicitly locked.
            mPreference.setEnabled(Settings.System.getInt(mResolver, "accelerometer_rotation", 1) == 1);
        }
    }
}
