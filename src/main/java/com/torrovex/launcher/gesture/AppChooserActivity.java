/*
 * Queries the activities that answer a launcher intent, sorts them by label and lists their labels
 * in a plain ListView. A tap joins the tapped app's package, class and label with
 * GestureActionUtil. The result is stored under the key from the extra with "_string" added, and
 * the activity closes.
 */
package com.torrovex.launcher.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torrovex.launcher.setting.SettingsProvider;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the launchable apps; the tapped one is stored for the gesture under "<pref key>_string".
 */
public class AppChooserActivity extends Activity {
    static final String EXTRA_PREF_KEY = "pref_key";

    /**
     * The choice is only written to settings; nothing is returned to the calling activity as a
     * result.
     */
    public static void showAppChooserAcivity(Activity activity, String prefKey) {
        activity.startActivity(new Intent(activity, AppChooserActivity.class).putExtra(EXTRA_PREF_KEY, prefKey));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_chooser_title);
        // When the extra is missing, the key becomes "null_string".
        final String key = getIntent().getStringExtra(EXTRA_PREF_KEY) + "_string";
        final PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
        // The apps list itself is sorted and the labels are built from it in order, so a tapped
        // position indexes the same app in apps.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        List<String> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(pm).toString());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResolveInfo app = apps.get(position);
                SettingsProvider.putString(AppChooserActivity.this, key, GestureActionUtil.toStringData(
                        app.activityInfo.packageName, app.activityInfo.name, app.loadLabel(pm).toString()));
                finish();
            }
        });
        setContentView(list);
    }
}
