package com.welrovan.oreo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welrovan.contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the Activity named by -Dscreen under Robolectric as Android
 * would (the manifest's Application first), with String extras from -Dextra.NAME=value
 * ("true"/"false" become booleans), clicks the views named by -Dclick, prints the texts shown and saves a PNG of the window to
 * target/screens/. Left out of the normal test run (pom.xml); run it with -Dtest=StartScreen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {
   @Test
   public void start() throws Exception {
      String screen = System.getProperty("screen", "com.torrovex.launcher.setting.SettingsActivity");
      Class<? extends Activity> type = Class.forName(screen).asSubclass(Activity.class);
      Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
      for (String key : System.getProperties().stringPropertyNames()) {
         if (key.startsWith("extra.")) {
            String value = System.getProperty(key);
            if ("true".equals(value) || "false".equals(value)) {
               intent.putExtra(key.substring(6), Boolean.parseBoolean(value));
            } else {
               intent.putExtra(key.substring(6), value);
            }
         }
      }
      // The store's content server (stubs/) on a free port, which the store_base_url setting names.
      ContentServer server = ContentServer.start(0, new File("stubs/content"));
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("store_base_url", "http://127.0.0.1:" + server.getPort() + "/").commit();
      // As on a device with no default home app chosen: HOME resolves to the system's chooser.
      ComponentName chooser = new ComponentName("android", "com.android.internal.app.ResolverActivity");
      IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
      home.addCategory(Intent.CATEGORY_HOME);
      home.addCategory(Intent.CATEGORY_DEFAULT);
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(chooser);
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(chooser, home);
      // The screens that lead to this one in the app, opened first in the order given
      // (Robolectric does not embed a TabActivity's pages).
      for (String host : System.getProperty("host", "").split(",")) {
         if (!host.isEmpty()) {
            open(Class.forName(host).asSubclass(Activity.class),
                  new Intent(RuntimeEnvironment.getApplication(), Class.forName(host)));
         }
      }
      Activity activity = open(type, intent);
      // Clicks as a user would, each on the view with that id name (name#n: the n-th, from 0);
      // a started Activity opens.
      for (String id : System.getProperty("click", "").split(",")) {
         if (!id.isEmpty()) {
            String[] parts = id.split("#");
            List<View> views = new ArrayList<>();
            find(activity.getWindow().getDecorView(),
                  activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()), views);
            click(views.get(parts.length > 1 ? Integer.parseInt(parts[1]) : 0));
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
               next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
               activity = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
         }
      }
      View root = activity.getWindow().getDecorView();
      screen = activity.getClass().getName();
      System.out.println("== " + screen);
      printTexts(root);
      Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
            Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      File dir = new File("target/screens");
      dir.mkdirs();
      File png = new File(dir, activity.getClass().getSimpleName() + ".png");
      try (FileOutputStream out = new FileOutputStream(png)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("== saved " + png.getAbsolutePath());
   }

   private static Activity open(Class<? extends Activity> type, Intent intent) throws InterruptedException {
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
      // Let background work (downloads, AsyncTasks) finish and post its results.
      for (int i = 0; i < 40; i++) {
         Thread.sleep(100);
         shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
      }
      return controller.get();
   }

   private static void find(View view, int id, List<View> found) {
      if (view.getId() == id && view.isShown()) {
         found.add(view);
      }
      if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), id, found);
         }
      }
   }

   /** Clicks the view, or the nearest parent that handles clicks, or the list item it is in. */
   private static void click(View target) {
      for (View view = target; view != null;
            view = view.getParent() instanceof View ? (View) view.getParent() : null) {
         if (view.hasOnClickListeners()) {
            view.performClick();
            return;
         }
         if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
            return;
         }
      }
   }

   private static void printTexts(View view) {
      if (view.getVisibility() != View.VISIBLE) {
         return;
      }
      if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
         System.out.println(((TextView) view).getText());
      }
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup) view;
         for (int i = 0; i < group.getChildCount(); i++) {
            printTexts(group.getChildAt(i));
         }
      }
   }
}
