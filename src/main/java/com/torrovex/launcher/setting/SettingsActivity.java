/*
 * Builds the settings UI as nested fragments: the activity adds one host fragment, the host adds
 * the main list as a child, and each sub-screen a row opens replaces the shown screen in the
 * host's container and goes onto the host's child back stack. Back presses pop that stack before
 * leaving the activity, results that reach the activity are passed to the main list found by tag,
 * and the host sets the activity title from whichever screen is shown. The BillingManager is
 * created in each onCreate and handed to the main list whenever the host is set up.
 */
package com.torrovex.launcher.setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrovex.ad.billing.BillingManager;
import com.torrovex.launcher.setting.fragment.LauncherSettingFragment;
import com.torrovex.launcher.setting.fragment.SettingPreFragment;
import com.welrovan.oreo.R;

import java.util.List;

/**
 * The launcher settings: hosts the main settings list and opens the sub-screens of its rows, both
 * inside a parent fragment. Owns the BillingManager the prime row buys through.
 */
public class SettingsActivity extends AppCompatActivity implements PreferenceFragment.OnPreferenceStartFragmentCallback {
    private static final String TAG_HOST = "settings_host";
    private static final String TAG_MAIN = "settings_main";
    /**
     * Package-private so the host fragment can pass it to the main list; a new instance replaces
     * it on every onCreate.
     */
    BillingManager mBillingManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBillingManager = new BillingManager();
        // After a recreation the fragment manager restores the host itself, so adding it again
        // would put a second host on top.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsHostFragment(), TAG_HOST).commit();
        }
    }

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        // Creates the fragment class named by the row's fragment attribute, with the row's extras
        // as its arguments.
        Fragment fragment = Fragment.instantiate(this, pref.getFragment(), pref.getExtras());
        // For a screen inside the host, caller.getId() is the host's container and the caller's
        // manager is the host's child manager, so the new screen replaces the caller and the back
        // stack entry lands where onBackPressed looks.
        caller.getFragmentManager().beginTransaction().replace(caller.getId(), fragment).addToBackStack(null).commit();
        return true;
    }

    /** Hands results of requests started through this Activity (a new unlock pattern, 1102) to the main list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both lookups go by the tags given when the host and main list were added; if either is
        // missing the result is dropped.
        Fragment host = getFragmentManager().findFragmentByTag(TAG_HOST);
        Fragment main = host == null ? null : host.getChildFragmentManager().findFragmentByTag(TAG_MAIN);
        if (main != null) {
            main.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment host = getFragmentManager().findFragmentByTag(TAG_HOST);
        // While a sub-screen is on the host's child stack, back returns to the previous screen
        // instead of closing the activity.
        if (host != null && host.getChildFragmentManager().getBackStackEntryCount() > 0) {
            host.getChildFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /** The label of the HOME activity actPkg/actName, else of its application. */
    public static String getDefaultLauncherTitle(Context context, String appPkg, String appClassName, String actPkg, String actName) {
        PackageManager pm = context.getPackageManager();
        // Tries the activity's own label first; if that component is not found it falls back to
        // the application label of appPkg, and returns null when that package is missing too.
        try {
            return pm.getActivityInfo(new ComponentName(actPkg, actName), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            try {
                return pm.getApplicationLabel(pm.getApplicationInfo(appPkg, 0)).toString();
            } catch (PackageManager.NameNotFoundException e2) {
                return null;
            }
        }
    }

    /** Opens the system's choice of the home app; throws when the system has no such screen. */
    public static void makeDefaultLauncherPre(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    public void addPermissionAlerts(List<String> permissions) {
        // Uses request code 1 for callers that don't need to tell permission results apart.
        addPermissionAlerts(permissions, 1);
    }

    public void addPermissionAlerts(List<String> permissions, int requestCode) {
        // The permission results arrive through the activity's onRequestPermissionsResult under
        // requestCode.
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), requestCode);
    }

    /**
     * The parent of the settings screens: shows the main list first and each opened sub-screen in
     * its place, and names the shown screen in the title.
     */
    public static class SettingsHostFragment extends Fragment implements FragmentManager.OnBackStackChangedListener {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frame = new FrameLayout(getActivity());
            // The id gives the child transactions and findFragmentById one container to target,
            // where the screens are swapped.
            frame.setId(R.id.settings_container);
            return frame;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            FragmentManager fm = getChildFragmentManager();
            // After a recreation the child manager has already restored the main list under its
            // tag, so a new one is made only on first creation.
            LauncherSettingFragment main = (LauncherSettingFragment) fm.findFragmentByTag(TAG_MAIN);
            if (main == null) {
                main = new LauncherSettingFragment();
                fm.beginTransaction().replace(R.id.settings_container, main, TAG_MAIN).commit();
            }
            // Runs whether the main list is new or restored, so it always holds the BillingManager
            // of the current activity.
            main.setBillingManager(((SettingsActivity) getActivity()).mBillingManager);
            fm.addOnBackStackChangedListener(this);
        }

        @Override
        public void onStart() {
            super.onStart();
            // Sets the title on each start as well, since the back stack listener fires only when
            // the stack changes.
            onBackStackChanged();
        }

        @Override
        public void onBackStackChanged() {
            Fragment shown = getChildFragmentManager().findFragmentById(R.id.settings_container);
            // A screen whose root has no title leaves the previous title in place.
            if (shown instanceof SettingPreFragment && ((SettingPreFragment) shown).getTitle() != null) {
                getActivity().setTitle(((SettingPreFragment) shown).getTitle());
            }
        }
    }
}
