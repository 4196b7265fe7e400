/*
 * Drives the theme store's Latest and Category pages under Robolectric against a local content
 * server. setUp starts the server for each test, and tearDown stops it and deletes the theme
 * folder. Tests build ThemeTabActivity and wait with StoreTestSupport.waitFor until the Latest
 * grid holds more than its trailing Category tile. They then read ThemeInfo items and freshly
 * bound cells from the grid's adapter. The names helper drops that trailing tile, so counts and
 * index lookups see themes only.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListAdapter;

import com.welrovan.contentserver.ContentServer;
import com.welrovan.theme.FavoriteStore;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeInfo;
import com.welrovan.theme.store.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemeTabTest {
   /**
    * Started anew for each test; catalogueParsingHidesSavedThemesAndResolvesUrls reads its port to
    * build the absolute URLs it expects.
    */
   private ContentServer server;

   @Before
   public void setUp() throws Exception {
      server = StoreTestSupport.startServer();
   }

   @After
   public void tearDown() {
      server.stop();
      // Deletes what tests write under the theme directory, such as preview PNGs and the Aurora
      // folder. A leftover Aurora folder would hide that theme from the Latest grid in later
      // tests.
      FileUtils.deleteFile(FileUtils.themeDir);
   }

   /**
    * Collects the name of every grid item except the last. With a count of 3 it reads items 0 and
    * 1; with only the tile present (count 1) it returns an empty list.
    */
   private static List<String> names(ListAdapter adapter) {
      List<String> names = new ArrayList<>();
      // The last cell is the tile that opens the Category page.
      for (int i = 0; i < adapter.getCount() - 1; i++) {
         names.add(((ThemeInfo) adapter.getItem(i)).name);
      }
      return names;
   }

   @Test
   public void latestPageShowsTheServersLatestThemes() throws Exception {
      // A fresh store process on a slow network: the page opens empty, the catalogue's arrival refreshes it.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
      // Read before holdCatalogue(null) so the same value can be written back once the empty page
      // has been checked.
      String base = prefs.getString(ThemeConfigService.BASE_URL_KEY, null);
      StoreTestSupport.holdCatalogue(null);
      ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
      GridView grid = (GridView) activity.latestView.findViewById(IdRes.latestGrid);
      // A count of 1 means the grid holds only the Category tile and no themes yet.
      assertEquals(1, grid.getAdapter().getCount());
      prefs.edit().putString(ThemeConfigService.BASE_URL_KEY, base).commit();
      // The grid fills asynchronously after this request, so the test waits for more than the one
      // tile.
      ThemeConfigService.requestConfig(activity);
      StoreTestSupport.waitFor(() -> grid.getAdapter().getCount() > 1);
      List<String> names = names(grid.getAdapter());
      assertEquals(2, names.size());
      assertTrue(names.contains("Aurora") && names.contains("Neon"));
      View cell = grid.getAdapter().getView(names.indexOf("Aurora"), null, grid);
      // The favourite count is read from a cell bound on demand through getView, not from a view
      // on screen.
      assertEquals("128", ((TextView) cell.findViewById(IdRes.favoriteCount)).getText().toString());
      // The loading dialog the refresh opened is gone.
      assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
   }

   @Test
   public void latestListsThemesWithoutPreviewsAndSkipsThoseWithoutCategory() throws Exception {
      // Three themes: Bare has an empty preview list and Odd an empty category list. The expected
      // names show that a theme without previews is still listed, while one without a category is
      // dropped.
      StoreTestSupport.holdCatalogue("{\"themes\":["
            + "{\"theme_name\":\"Bare\",\"theme_preview\":[],\"category_name\":[\"Latest\"]},"
            + "{\"theme_name\":\"Odd\",\"theme_preview\":[\"o.png\"],\"category_name\":[]},"
            + "{\"theme_name\":\"Neon\",\"theme_preview\":[\"n.png\"],\"category_name\":[\"Latest\"]}]}");
      ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
      GridView grid = (GridView) activity.latestView.findViewById(IdRes.latestGrid);
      List<String> names = names(grid.getAdapter());
      assertEquals(2, names.size());
      assertTrue(names.contains("Bare") && names.contains("Neon"));
   }

   @Test
   public void aRecycledCategoryCardDropsThePreviousPreview() throws Exception {
      // ScreenConfig is filled from a throwaway activity before the category screen is built.
      ScreenConfig.loadScreenSize(Robolectric.buildActivity(Activity.class).setup().get());
      ThemeEachCategoryActivity screen = Robolectric.buildActivity(ThemeEachCategoryActivity.class,
            new Intent().putExtra("wallpaper_data", "Cool")).setup().get();
      ThemeInfo saved = new ThemeInfo();
      saved.name = "Saved";
      saved.packageName = "com.example.saved";
      // previewPath points at a real PNG written just below, so binding position 0 decodes it into
      // a BitmapDrawable. unknown has no previewPath at all.
      saved.previewPath = FileUtils.themeDir + "saved.png";
      new File(FileUtils.themeDir).mkdirs();
      try (FileOutputStream out = new FileOutputStream(saved.previewPath)) {
         Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      ThemeInfo unknown = new ThemeInfo();
      unknown.name = "Unknown";
      unknown.packageName = "com.example.unknown";
      GridView grid = (GridView) screen.findViewById(IdRes.categoryGrid);
      // The adapter is built directly on a mutable list of the two themes, not read from the
      // screen's grid.
      ThemeGridAdapter adapter = new ThemeGridAdapter(screen, new ArrayList<>(Arrays.asList(saved, unknown)));
      View card = adapter.getView(0, null, grid);
      ImageView preview = card.findViewById(IdRes.themePreview);
      assertTrue(preview.getDrawable() instanceof BitmapDrawable);
      // Rebinding the same card for unknown must clear the Saved bitmap; a bitmap left in place
      // would show the wrong preview on a recycled card.
      adapter.getView(1, card, grid);
      assertFalse(preview.getDrawable() instanceof BitmapDrawable);
   }

   @Test
   public void favouriteToggleKeepsCountAndFlag() throws Exception {
      ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
      GridView grid = (GridView) activity.latestView.findViewById(IdRes.latestGrid);
      // The wait ensures the catalogue has loaded. The counts that follow trace a tap adding one
      // (96 to 97), a rebind keeping 97, and a second tap returning to 96.
      StoreTestSupport.waitFor(() -> grid.getAdapter().getCount() > 1);
      int neon = names(grid.getAdapter()).indexOf("Neon");
      View cell = grid.getAdapter().getView(neon, null, grid);
      cell.findViewById(IdRes.favoriteLayout).performClick();
      assertEquals("97", ((TextView) cell.findViewById(IdRes.favoriteCount)).getText().toString());
      assertTrue(FavoriteStore.isFavorite(activity, "Neon"));
      // A fresh bind keeps the liked count; a second tap takes the like back.
      cell = grid.getAdapter().getView(neon, null, grid);
      assertEquals("97", ((TextView) cell.findViewById(IdRes.favoriteCount)).getText().toString());
      cell.findViewById(IdRes.favoriteLayout).performClick();
      assertEquals("96", ((TextView) cell.findViewById(IdRes.favoriteCount)).getText().toString());
      assertFalse(FavoriteStore.isFavorite(activity, "Neon"));
   }

   @Test
   public void categoryTileListsThatCategory() throws Exception {
      ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
      GridView grid = (GridView) activity.latestView.findViewById(IdRes.latestGrid);
      StoreTestSupport.waitFor(() -> grid.getAdapter().getCount() > 1);
      // The trailing tile switches to the Category page.
      grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(IdRes.thumbnail).performClick();
      // Page index 1 of the ViewPager is the Category page.
      assertEquals(1, ((ViewPager) activity.findViewById(IdRes.viewPager)).getCurrentItem());
      GridView tiles = (GridView) activity.categoryView.findViewById(IdRes.gridView);
      // Six category tiles; tile 0 is Cool, as the extra of the started intent shows.
      assertEquals(6, tiles.getAdapter().getCount());
      View cool = tiles.getAdapter().getView(0, null, tiles);
      // Robolectric records the started intent instead of launching it, so the test reads the
      // intent back and builds the category screen from it by hand.
      tiles.performItemClick(cool, 0, 0);
      Intent started = shadowOf(activity).getNextStartedActivity();
      assertEquals("Cool", started.getSerializableExtra("wallpaper_data"));
      ThemeEachCategoryActivity category = Robolectric.buildActivity(ThemeEachCategoryActivity.class, started)
            .setup().get();
      ListAdapter themes = ((GridView) category.findViewById(IdRes.categoryGrid)).getAdapter();
      // Under Cool, only Glacier is listed.
      assertEquals(1, themes.getCount());
      assertEquals("Glacier", ((ThemeInfo) themes.getItem(0)).name);
   }

   @Test
   public void catalogueParsingHidesSavedThemesAndResolvesUrls() throws Exception {
      // A folder named after Aurora under the theme directory counts as a saved theme. Aurora is
      // therefore left out, and the count of 2 is Neon plus the Category tile.
      new File(FileUtils.themeDir + "Aurora").mkdirs();
      ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
      GridView grid = (GridView) activity.latestView.findViewById(IdRes.latestGrid);
      StoreTestSupport.waitFor(() -> grid.getAdapter().getCount() > 1);
      assertEquals(2, grid.getAdapter().getCount());
      ThemeInfo neon = (ThemeInfo) grid.getAdapter().getItem(0);
      // The loopback base with this test's server port; the catalogue's paths are expected to
      // resolve against it.
      String base = "http://127.0.0.1:" + server.getPort() + "/";
      assertEquals("com.welrovan.theme.Neon", neon.packageName);
      assertEquals(base + "previews/Neon_1.png", neon.previewUrl);
      // previewUrl is the Neon_1.png preview, while previewUrls holds all four entries.
      assertEquals(4, neon.previewUrls.size());
      assertEquals(base + "themes/Neon.zip", neon.zipUrl);
      // savePath is the theme directory itself, not a per-theme subfolder; fromNetwork marks the
      // item as coming from the downloaded catalogue.
      assertEquals(FileUtils.themeDir, neon.savePath);
      assertTrue(neon.fromNetwork);
   }
}
