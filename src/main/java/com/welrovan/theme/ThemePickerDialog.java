/*
 * Builds a theme picker dialog. With scanning enabled, it queries the package manager for
 * activities matching five launcher theme intents and turns each match into a ThemeInfo. A package
 * already added from an earlier query is skipped. The list is shown in an AlertDialog whose row
 * taps go to ThemeItemClickListener. Call enableScan before showThemePicker to get any items;
 * otherwise the dialog opens with an empty list.
 */
package com.welrovan.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public final class ThemePickerDialog {
   public static int themeFlags = 196609;
   /**
    * Set by showThemePicker, which also creates the inflater field read by ThemeListAdapter.
    */
   private Context context;
   LayoutInflater inflater;
   private final int maxItems = Integer.MAX_VALUE;
   /**
    * 0 until enableScan sets it to 1, and only 1 runs the package scans.
    */
   private int mode = 0;

   /**
    * Linear scan by package name, so building the list costs about n squared comparisons.
    * TextUtils.equals treats two null names as equal.
    */
   private static boolean containsTheme(ArrayList themes, ThemeInfo theme) {
      for(ThemeInfo item : (ArrayList<ThemeInfo>)themes) {
         if(TextUtils.equals(item.packageName, theme.packageName)) {
            return true;
         }
      }

      return false;
   }

   public final void enableScan() {
      this.mode = 1;
   }

   public final void showThemePicker(Context context, final ThemeSelectListener listener) {
      this.context = context;
      this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      PackageManager packageManager = this.context.getPackageManager();
      // Starts with room for 5 entries and grows as matches are added.
      ArrayList themes = new ArrayList(5);
      this.context.getResources();
      // Collects themes of several launcher formats, skipping packages already listed
      if(this.mode == 1) {
         // This first query's results are added without the duplicate check, so two matching
         // activities from one package both appear.
         List<ResolveInfo> goThemes = packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
         int goCount = goThemes.size();

         for(int index = 0; index < goCount; ++index) {
            ResolveInfo info = goThemes.get(index);
            // Icons and labels are loaded right away on the calling thread, one package manager
            // lookup each.
            themes.add(new ThemeInfo(this, info.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName));
         }

         List<ResolveInfo> adwThemes = packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);

         for(int index = 0; index < adwThemes.size(); ++index) {
            ResolveInfo info = adwThemes.get(index);
            ThemeInfo theme = new ThemeInfo(this, info.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName);
            if(!containsTheme(themes, theme)) {
               themes.add(theme);
            }
         }

         List<ResolveInfo> oplusThemes = packageManager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0);

         for(int index = 0; index < oplusThemes.size(); ++index) {
            ResolveInfo info = oplusThemes.get(index);
            ThemeInfo theme = new ThemeInfo(this, info.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName);
            if(!containsTheme(themes, theme)) {
               themes.add(theme);
            }
         }

         // The last two sources match the MAIN action plus a category, not a custom action.
         Intent iconPackIntent = new Intent("android.intent.action.MAIN");
         iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
         List<ResolveInfo> iconPacks = packageManager.queryIntentActivities(iconPackIntent, 0);

         for(int index = 0; index < iconPacks.size(); ++index) {
            ResolveInfo info = iconPacks.get(index);
            ThemeInfo theme = new ThemeInfo(this, info.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName);
            if(!containsTheme(themes, theme)) {
               themes.add(theme);
            }
         }

         Intent apexIntent = new Intent("android.intent.action.MAIN");
         apexIntent.addCategory("com.anddoes.launcher.THEME");
         List<ResolveInfo> apexThemes = packageManager.queryIntentActivities(apexIntent, 0);

         for(int index = 0; index < apexThemes.size(); ++index) {
            ResolveInfo info = apexThemes.get(index);
            ThemeInfo theme = new ThemeInfo(this, info.loadIcon(packageManager), info.loadLabel(packageManager).toString(), info.activityInfo.packageName);
            if(!containsTheme(themes, theme)) {
               themes.add(theme);
            }
         }
      }

      // The adapter and the click listener share the themes list, so a tapped position indexes the
      // same ThemeInfo in both.
      ArrayAdapter adapter = new ThemeListAdapter(this, this.context, themes);
      AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIdSet.dialogTheme);
      builder.setTitle(StringRes.themePickerTitle);
      // No click listener is given to the builder; taps are handled by the ListView listener set
      // after create.
      builder.setAdapter(adapter, null);
      AlertDialog dialog = builder.create();
      ListView listView = dialog.getListView();
      // Without a list view, tapping a row neither dismisses the dialog nor notifies the listener.
      if(listView != null) {
         listView.setOnItemClickListener(new ThemeItemClickListener(this, dialog, listener, themes));
      }

      dialog.show();
   }
}
