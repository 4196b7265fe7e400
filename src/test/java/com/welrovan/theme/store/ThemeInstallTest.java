/*
 * Exercises the store's theme flows against a local content server serving stubs/content:
 * download, unzip, the Mine list, apply, favourites and uninstall. Helpers open screens the way
 * taps do. openDownload picks a Latest theme, openMine creates a downloaded folder and waits for
 * the catalogue, openApply taps a Mine cell, and tapMenuRow picks a row from the apply screen's
 * menu dialog. Results finish asynchronously, so tests poll through StoreTestSupport.waitFor and
 * then check files, broadcasts, toasts and the shadow wallpaper manager. The theme folder is
 * deleted after each test so no test sees another's files.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.contentserver.ContentServer;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.ThemeUnzipTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeInstallTest {
   private ContentServer server;

   @Before
   public void setUp() throws Exception {
      server = StoreTestSupport.startServer();
   }

   @After
   public void tearDown() {
      server.stop();
      // Removes every downloaded zip and unpacked folder, so the next test starts empty.
      FileUtils.deleteFile(FileUtils.themeDir);
   }

   /** Opens the download screen of a Latest theme as a tap on its preview does. */
   static ThemeDownloadActivity openDownload(String name) throws Exception {
      ThemeTabActivity tab = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
      GridView grid = (GridView) tab.latestView.findViewById(IdRes.latestGrid);
      // Waits for more than the last cell, which the loop below never casts to ThemeInfo.
      StoreTestSupport.waitFor(() -> grid.getAdapter().getCount() > 1);
      ListAdapter adapter = grid.getAdapter();
      for (int i = 0; i < adapter.getCount() - 1; i++) {
         if (((ThemeInfo) adapter.getItem(i)).name.equals(name)) {
            // Builds a fresh cell for each matching theme and taps its thumbnail, which starts the
            // download screen.
            adapter.getView(i, null, grid).findViewById(IdRes.thumbnail).performClick();
         }
      }
      // The tap only records a start. Building from that intent carries the chosen theme's data.
      Intent intent = shadowOf(tab).getNextStartedActivity();
      return Robolectric.buildActivity(ThemeDownloadActivity.class, intent).setup().get();
   }

   @Test
   public void downloadUnzipAndApplyFromTheServer() throws Exception {
      ThemeDownloadActivity activity = openDownload("Neon");
      File wallpaper = new File(FileUtils.themeDir + "Neon/wallpaper.jpg");
      activity.downloadButton.performClick();
      // State 2 is taken as finished, and the wait needs both the unpacked wallpaper and that
      // state.
      StoreTestSupport.waitFor(() -> wallpaper.exists() && activity.downloadButton.state == 2);
      assertTrue(wallpaper.exists());
      // progress is private, so it is read by reflection and must reach 100 at the end.
      Field progress = DownLoadButton.class.getDeclaredField("progress");
      progress.setAccessible(true);
      assertEquals(100, progress.getInt(activity.downloadButton));
      // The installed broadcast can come after the file appears, so the test waits for it
      // separately.
      StoreTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .anyMatch(i -> ThemeStoreConstants.installedAction.equals(i.getAction())));

      // A second click in the finished state applies the theme instead of downloading.
      activity.downloadButton.performClick();
      StoreTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
      Intent apply = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .filter(i -> i.getAction().endsWith(".ACTION_APPLY_THEME")).findFirst().get();
      // The package is the fixed theme prefix followed by the theme name, for example Neon.
      assertEquals("com.welrovan.theme.Neon", apply.getStringExtra("EXTRA_THEME_PKG"));
      assertEquals("Neon", apply.getStringExtra("EXTRA_THEME_FILE_NAME"));
      assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
      assertEquals("Theme applied, go back to desktop to use", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void aFailedDownloadUnpacksNothingAndOffersTheDownloadAgain() throws Exception {
      ThemeDownloadActivity activity = openDownload("Neon");
      // One string is not a URL, and one is a server path with no file behind it. Each must fail
      // the same way.
      for (String url : new String[] {"no url", "http://127.0.0.1:" + server.getPort() + "/themes/Gone.zip"}) {
         activity.themeData.zipUrl = url;
         activity.downloadButton.performClick();
         // Waits for the button to leave state 1, then expects state 0, so the download is offered
         // again.
         StoreTestSupport.waitFor(() -> activity.downloadButton.state != 1);
         assertEquals(0, activity.downloadButton.state);
      }
      // Drains posted work so that a late installed broadcast would still be caught.
      shadowOf(Looper.getMainLooper()).idle();
      assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .anyMatch(i -> ThemeStoreConstants.installedAction.equals(i.getAction())));
   }

   @Test
   public void downloadButtonLabelShowsAndFitsTheSizeGiven() throws Exception {
      DownLoadButton button = new DownLoadButton(Robolectric.buildActivity(Activity.class).setup().get());
      Field paint = DownLoadButton.class.getDeclaredField("paint");
      paint.setAccessible(true);
      assertEquals(Color.WHITE, ((Paint) paint.get(button)).getColor());
      button.setPadding(10, 10, 10, 10);
      // Exact specs give exactly 300 by 100, whatever the padding and text.
      button.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
      assertEquals(300, button.getMeasuredWidth());
      assertEquals(100, button.getMeasuredHeight());
      // AT_MOST 5 is less than the 20 px of padding alone, and the result is clamped to 5 by 5.
      button.measure(MeasureSpec.makeMeasureSpec(5, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(5, MeasureSpec.AT_MOST));
      assertEquals(5, button.getMeasuredWidth());
      assertEquals(5, button.getMeasuredHeight());
   }

   @Test
   public void anEqualSizedZipIsNotFetchedAgainButStillUnpacked() throws Exception {
      ThemeDownloadActivity activity = openDownload("Aurora");
      File zip = new File(FileUtils.themeDir, "Aurora.zip");
      // A local copy the same size as the server's zip, which should make the download step skip
      // fetching.
      Files.copy(new File("stubs/content/themes/Aurora.zip").toPath(), zip.toPath());
      // Marks the file's modification time. If it is unchanged afterwards, no fresh download
      // overwrote the zip.
      zip.setLastModified(1000000L);
      activity.downloadButton.performClick();
      File wallpaper = new File(FileUtils.themeDir + "Aurora/wallpaper.jpg");
      StoreTestSupport.waitFor(() -> wallpaper.exists());
      assertTrue(wallpaper.exists());
      assertEquals(1000000L, zip.lastModified());
   }

   @Test
   public void unzipKeepsFoldersAndAnnouncesOnlyWhatItUnpacked() throws Exception {
      File zip = new File(FileUtils.themeDir, "Nested.zip");
      // The theme folder may not exist before any download.
      zip.getParentFile().mkdirs();
      try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
         // A directory entry with no data. Each putNextEntry closes the entry before it.
         out.putNextEntry(new ZipEntry("icons/"));
         out.putNextEntry(new ZipEntry("icons/a.png"));
         out.write(new byte[]{1, 2, 3});
         out.putNextEntry(new ZipEntry("wallpaper.jpg"));
         out.write(new byte[]{4});
      }
      // One task at a time: the missing zip's result is in before the good one's.
      new ThemeUnzipTask(FileUtils.themeDir + "missing.zip", FileUtils.themeDir + "missing/", RuntimeEnvironment.getApplication()).execute();
      new ThemeUnzipTask(zip.getPath(), FileUtils.themeDir + "Nested/", RuntimeEnvironment.getApplication()).execute();
      StoreTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .anyMatch(i -> ThemeStoreConstants.installedAction.equals(i.getAction())));
      // The 3 bytes written land inside the kept icons folder.
      assertEquals(3, new File(FileUtils.themeDir + "Nested/icons/a.png").length());
      assertEquals(1, new File(FileUtils.themeDir + "Nested/wallpaper.jpg").length());
      assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .filter(i -> ThemeStoreConstants.installedAction.equals(i.getAction())).count());
   }

   /** The Mine tab with one downloaded theme folder, after the store fetched its catalogue. */
   private static MineTabActivity openMine(String downloaded) throws Exception {
      new File(FileUtils.themeDir + downloaded).mkdirs();
      // Fetches the catalogue from the test server. getConfig stays null until the fetch finishes.
      ThemeConfigService.requestConfig(RuntimeEnvironment.getApplication());
      StoreTestSupport.waitFor(() -> ThemeConfigService.getConfig() != null);
      return Robolectric.buildActivity(MineTabActivity.class).setup().get();
   }

   private static List<String> mineNames(MineTabActivity mine) {
      ListAdapter adapter = ((GridView) mine.findViewById(IdRes.theme_grid)).getAdapter();
      List<String> names = new ArrayList<>();
      for (int i = 0; i < adapter.getCount(); i++) {
         names.add(((ThemeInfo) adapter.getItem(i)).name);
      }
      return names;
   }

   /** Whether the Mine grid's cell of the theme shows the current-theme mark. */
   private static boolean marked(MineTabActivity mine, String name) {
      GridView grid = (GridView) mine.findViewById(IdRes.theme_grid);
      return grid.getAdapter().getView(mineNames(mine).indexOf(name), null, grid).findViewById(IdRes.themeOverlay).getVisibility() == View.VISIBLE;
   }

   /** Taps the theme on the Mine grid and opens the apply screen it starts. */
   private static ThemeApplyActivity openApply(MineTabActivity mine, String name) {
      GridView grid = (GridView) mine.findViewById(IdRes.theme_grid);
      grid.getAdapter().getView(mineNames(mine).indexOf(name), null, grid).findViewById(IdRes.themePreview).performClick();
      Intent intent = shadowOf(mine).getNextStartedActivity();
      return Robolectric.buildActivity(ThemeApplyActivity.class, intent).setup().get();
   }

   @Test
   public void mineListsDownloadedAndBuiltInThemes() throws Exception {
      List<String> names = mineNames(openMine("Kitty"));
      // Kitty comes from its folder and the other name is a built-in theme, while Paper, not
      // downloaded here, must not appear.
      assertTrue(names.contains("Kitty"));
      assertTrue(names.contains("Oreo"));
      assertFalse(names.contains("Paper"));
   }

   @Test
   public void mineKeepsDownloadedThemesBesideEntriesItCannotRead() throws Exception {
      new File(FileUtils.themeDir + "Kitty").mkdirs();
      new File(FileUtils.themeDir + "Broken").mkdirs();
      new File(FileUtils.themeDir + "Bolt").mkdirs();
      // The catalogue is held directly and the base URL points at port 1, so no refetch can
      // replace it. Broken lacks the preview and category arrays.
      StoreTestSupport.holdCatalogue("{\"themes\":["
            + "{\"theme_name\":\"Kitty\",\"theme_preview\":[],\"category_name\":[]},"
            + "{\"theme_name\":\"Broken\"},"
            + "{\"theme_name\":\"Bolt\",\"theme_preview\":[\"b.png\"],\"category_name\":[\"Cool\"]}]}");
      List<String> names = mineNames(Robolectric.buildActivity(MineTabActivity.class).setup().get());
      assertTrue(names.contains("Kitty") && names.contains("Bolt"));
      // The unreadable entry is dropped without losing the readable ones.
      assertFalse(names.contains("Broken"));
   }

   /** Installs a theme pack whose activity answers the given theme queries. */
   private static void installPack(String pkg, String apk, String activity, String... actions) {
      PackageInfo pack = new PackageInfo();
      pack.packageName = pkg;
      pack.applicationInfo = new ApplicationInfo();
      pack.applicationInfo.packageName = pkg;
      // May be null for packs whose resources the test does not need.
      pack.applicationInfo.publicSourceDir = apk;
      ComponentName main = new ComponentName(pkg, activity);
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pack);
      shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
      for (String action : actions) {
         // One plain filter per action, with no extra category.
         shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(action));
      }
   }

   @Test
   public void uninstallingTheCurrentPackageThemeMarksOnlyTheFallback() throws Exception {
      // Red answers two theme queries before Sea, which answers the second only.
      installPack("com.kk.launcher.theme.red", null, "com.kk.launcher.theme.red.Main", "com.gau.go.launcherex.theme", "org.adw.launcher.THEMES");
      installPack("com.kk.launcher.theme.sea", null, "com.kk.launcher.theme.sea.Main", "org.adw.launcher.THEMES");
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(FavoriteStore.CURRENT_PACKAGE_KEY, "com.kk.launcher.theme.sea").commit();
      MineTabActivity mine = openMine("Kitty");
      String sea = null;
      ListAdapter adapter = ((GridView) mine.findViewById(IdRes.theme_grid)).getAdapter();
      // Pack themes are named by their packs, so the name is looked up by package.
      for (int i = 0; i < adapter.getCount(); i++) {
         if ("com.kk.launcher.theme.sea".equals(((ThemeInfo) adapter.getItem(i)).packageName)) {
            sea = ((ThemeInfo) adapter.getItem(i)).name;
         }
      }
      assertTrue(marked(mine, sea));
      // Row 2 is uninstall. Afterwards Sea loses the mark and the second Mine entry gets it as the
      // fallback.
      tapMenuRow(openApply(mine, sea), 2);
      assertFalse(marked(mine, sea));
      assertTrue(marked(mine, mineNames(mine).get(1)));
   }

   @Test
   public void applyScreenClosesWithATimeOutWhenNoPreviewLoads() throws Exception {
      ThemeInfo theme = new ThemeInfo();
      theme.name = "Gone";
      theme.packageName = "com.kk.launcher.theme.gone";
      String base = "http://127.0.0.1:" + server.getPort() + "/previews/";
      // Previews the server cannot serve, so the screen should give up, finish and toast a
      // time-out.
      theme.previewUrls.addAll(Arrays.asList(base + "Gone_0.png", base + "Gone_1.png", base + "Gone_2.png"));
      ThemeApplyActivity apply = Robolectric.buildActivity(ThemeApplyActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), ThemeApplyActivity.class).putExtra("theme_data", theme)).setup().get();
      StoreTestSupport.waitFor(apply::isFinishing);
      assertTrue(apply.isFinishing());
      assertEquals("Ooops! Time Out,try agian please!", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void applySendsTheBroadcastAndSetsTheThemesWallpaper() throws Exception {
      MineTabActivity mine = openMine("Kitty");
      // A wallpaper file in the Kitty folder, so applying Kitty has an image to set.
      Files.copy(new File("stubs/content/wallpapers/lake01.png").toPath(), new File(FileUtils.themeDir + "Kitty/wallpaper.jpg").toPath());
      ThemeApplyActivity apply = openApply(mine, "Kitty");
      apply.findViewById(IdRes.applyButton).performClick();
      StoreTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
      assertNotNull(shadowOf(WallpaperManager.getInstance(apply)).getBitmap(WallpaperManager.FLAG_SYSTEM));
      Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .filter(i -> i.getAction().endsWith(".ACTION_APPLY_THEME")).findFirst().get();
      assertEquals("Kitty", sent.getStringExtra("EXTRA_THEME_FILE_NAME"));
      assertEquals("com.welrovan.theme.Kitty", sent.getStringExtra("EXTRA_THEME_PKG"));
   }

   /** Taps row i of the apply screen's menu (share, rate, uninstall). */
   private static void tapMenuRow(ThemeApplyActivity apply, int i) {
      apply.findViewById(IdRes.menuButton).performClick();
      // The menu list is the first child of the dialog's container.
      ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(IdRes.dialogContainer)).getChildAt(0);
      // Position and id are both i.
      menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
      shadowOf(Looper.getMainLooper()).idle();
   }

   private static Intent lastApplyBroadcast() {
      List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
      // reduce keeps the last matching broadcast, and the result is null when none was sent.
      return sent.stream().filter(i -> i.getAction().endsWith(".ACTION_APPLY_THEME")).reduce((a, b) -> b).orElse(null);
   }

   @Test
   public void uninstallingTheCurrentDownloadedThemeDeletesItsFolderAndAppliesTheNext() throws Exception {
      PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(FavoriteStore.CURRENT_PACKAGE_KEY, "com.welrovan.theme.Kitty").commit();
      MineTabActivity mine = openMine("Kitty");
      // The second Mine entry is expected to take the mark once Kitty is gone.
      String next = mineNames(mine).get(1);
      assertTrue(marked(mine, "Kitty"));
      assertFalse(marked(mine, next));
      // A folder holding a wallpaper exists before the uninstall, and a wallpaper bitmap is
      // expected after it.
      new File(FileUtils.themeDir + "OreoRound").mkdirs();
      Files.copy(new File("stubs/content/wallpapers/lake01.png").toPath(), new File(FileUtils.themeDir + "OreoRound/wallpaper.jpg").toPath());
      tapMenuRow(openApply(mine, "Kitty"), 2);
      assertFalse(new File(FileUtils.themeDir + "Kitty").exists());
      assertFalse(mineNames(mine).contains("Kitty"));
      // The next theme applied must broadcast this package.
      assertEquals("com.oro.launcher.o.round", lastApplyBroadcast().getStringExtra("EXTRA_THEME_PKG"));
      assertTrue(marked(mine, next));
      StoreTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
      assertNotNull(shadowOf(WallpaperManager.getInstance(mine)).getBitmap(WallpaperManager.FLAG_SYSTEM));
   }

   /** A theme pack from tests' theme-pack.apk: its string theme_wallpaper names its drawable wp. */
   @Test
   public void packageThemeAppliesItsWallpaperThenBroadcastsAndItsMenuGoesToTheSystem() throws Exception {
      Application app = RuntimeEnvironment.getApplication();
      String pack = "com.kk.launcher.theme.red";
      // The pack's apk supplies the resources, including the wallpaper drawable named by its
      // string.
      installPack(pack, new File("src/test/resources/theme-pack.apk").getAbsolutePath(), "Red", "com.gau.go.launcherex.theme");
      ScreenConfig.loadScreenSize(Robolectric.buildActivity(Activity.class).setup().get());
      MineTabActivity mine = openMine("Kitty");
      // The Mine wallpaper page copies the pack's wallpaper and lists it after the add tile.
      GridView wallpapers = mine.findViewById(IdRes.grid_view);
      // The add tile plus the pack's copied wallpaper make 2 cells.
      StoreTestSupport.waitFor(() -> wallpapers.getAdapter().getCount() == 2);
      assertEquals(2, wallpapers.getAdapter().getCount());
      ThemeApplyActivity apply = openApply(mine, "Red");

      apply.findViewById(IdRes.applyButton).performClick();
      // Advances the looper one second, so delayed apply work runs before the broadcast is
      // checked.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      assertEquals(pack, lastApplyBroadcast().getStringExtra("EXTRA_THEME_PKG"));
      assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

      // Row 0 opens a share chooser, row 1 opens a details link for the package, and row 2 asks
      // the system to delete the package.
      tapMenuRow(apply, 0);
      assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
      tapMenuRow(apply, 1);
      assertEquals("market://details?id=" + pack, shadowOf(app).getNextStartedActivity().getDataString());
      tapMenuRow(apply, 2);
      Intent uninstall = shadowOf(app).getNextStartedActivity();
      assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
      assertEquals("package:" + pack, uninstall.getDataString());
   }

   @Test
   public void applyScreenFavouriteToggleKeepsCountAndFlag() throws Exception {
      ThemeApplyActivity apply = openApply(openMine("Kitty"), "Kitty");
      TextView count = apply.findViewById(IdRes.countView);
      // Each tap flips the favourite, so the count goes 1 then 0 and FavoriteStore's flag follows.
      apply.findViewById(IdRes.previewLayout).performClick();
      assertEquals("1", count.getText().toString());
      assertTrue(FavoriteStore.isFavorite(apply, "com.welrovan.theme.Kitty"));
      apply.findViewById(IdRes.previewLayout).performClick();
      assertEquals("0", count.getText().toString());
      assertFalse(FavoriteStore.isFavorite(apply, "com.welrovan.theme.Kitty"));
   }
}
