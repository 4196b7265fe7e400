/*
 * Exercises the wallpaper store under Robolectric with native graphics, so bitmaps compress,
 * decode and keep their real widths. setUp starts the content server and fills ScreenConfig from a
 * throwaway activity. It then points StoreInitializer.wallpaperDir at a fresh temporary folder
 * before prepare(), so saved copies and thumbnails land there. fetchCatalogue starts
 * WpaperConfigService, polls until a cached JSON exists and parses it. Tests hand the resulting
 * WallpaperData items to the tab, category, online, set and cropper screens and to the grid
 * adapters. They check started intents, files on disk and the bitmaps held by the shadow
 * WallpaperManager.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrovan.contentserver.ContentServer;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.StringRes;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.model.WallpaperData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.StoreInitializer;
import com.welrovan.theme.store.util.WallpaperSetter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallpaper store's jobs against the content server of stubs/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStoreTest {
   /**
    * JUnit creates and deletes this folder for each test; wallpaperDir and the images written by
    * saved() live under it.
    */
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();
   private Application app;
   /**
    * Replaced inside latestGroupsTheServersCatalogueByCategory after a stop, so tearDown stops
    * whichever server is current.
    */
   private ContentServer server;

   @Before
   public void setUp() throws Exception {
      app = RuntimeEnvironment.getApplication();
      server = StoreTestSupport.startServer();
      // What the store host does before any page opens.
      ScreenConfig.loadScreenSize(Robolectric.buildActivity(Activity.class).setup().get());
      // Set before prepare(), so prepare() already runs against this test's temporary folder.
      // aSetWhoseCopyCannotBeSavedSaysSoAndStaysOpen later reassigns it.
      StoreInitializer.wallpaperDir = folder.getRoot().getPath() + "/wallpaper/";
      StoreInitializer.prepare();
   }

   @After
   public void tearDown() {
      server.stop();
   }

   /**
    * Polls through StoreTestSupport.waitFor, then asserts the condition once more. If the wait
    * ends without the condition holding, the test fails here rather than at a later, less clear
    * assertion.
    */
   private static void waitFor(Callable<Boolean> done) throws Exception {
      StoreTestSupport.waitFor(done);
      assertTrue(done.call());
   }

   /**
    * Starts the fetch service, waits until loadCachedJson returns non-null and parses that cached
    * text. The list keeps the catalogue's order, so the tests rely on index 0 being forest01, 1
    * lake01 and 4 night01.
    */
   private List<WallpaperData> fetchCatalogue() throws Exception {
      WpaperConfigService.start(app);
      waitFor(() -> StoreInitializer.loadCachedJson() != null);
      return StoreInitializer.parseWallpapers(StoreInitializer.loadCachedJson());
   }

   /**
    * Reads the bitmap the shadow WallpaperManager holds for FLAG_SYSTEM or FLAG_LOCK; null means
    * that screen was not set or was cleared.
    */
   private static Bitmap homeWallpaper(int which) {
      return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(which);
   }

   @Test
   public void latestGroupsTheServersCatalogueByCategory() throws Exception {
      // One start with the server not reached yet: the page shows empty, then fills when a
      // fetch announces the catalogue.
      server.stop();
      WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
      ListView list = tab.findViewById(IdRes.latest_list);
      ListAdapter groups = list.getAdapter();
      // No groups while the server is down. This same adapter object is polled later, so the page
      // must refresh it in place rather than swap in a new one.
      assertEquals(0, groups.getCount());
      server = StoreTestSupport.startServer();
      WpaperConfigService.start(tab);
      // Four rows from two categories, each giving a title row followed by a grid row: City's
      // title at 0 with its grid at 1, and Nature's title at 2.
      waitFor(() -> groups.getCount() == 4);
      assertEquals("City", ((TextView) groups.getView(0, null, list).findViewById(IdRes.itemContent)).getText());
      assertEquals("Nature", ((TextView) groups.getView(2, null, list).findViewById(IdRes.itemContent)).getText());
      GridView city = groups.getView(1, null, list).findViewById(IdRes.categoryGridView);
      assertEquals(2, city.getAdapter().getCount()); // the hidden one is left out
      // Clicking a cell starts WallpaperSetActivity for result, with the wallpaper as a
      // serializable extra.
      city.getAdapter().getView(0, null, city).performClick();
      Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
      assertEquals(WallpaperSetActivity.class.getName(), open.getComponent().getClassName());
      assertEquals("tower01", ((WallpaperData) open.getSerializableExtra("wallpaper_data")).fileName);
   }

   @Test
   public void categoryTileOpensThatCategoryWhichKeepsItsItemsOnUpdate() throws Exception {
      WallpaperTabActivity tab = Robolectric.buildActivity(WallpaperTabActivity.class).setup().get();
      GridView tiles = tab.findViewById(IdRes.category_grid);
      // Tile 1 is City; the click starts the category screen for result, with the category name as
      // the wallpaper_data extra.
      tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
      Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
      assertEquals("City", open.getSerializableExtra("wallpaper_data"));
      // The catalogue is cached before the category screen is built, so the screen has items to
      // list.
      fetchCatalogue();
      WallpaperEachCategoryActivity each = Robolectric.buildActivity(WallpaperEachCategoryActivity.class, open).setup().get();
      GridView grid = each.findViewById(IdRes.wallpaper_grid);
      // City lists three wallpapers here, the hidden night01 included, whereas the Latest page's
      // City grid showed two.
      assertEquals(3, grid.getAdapter().getCount());
      // Idling the main looper runs any receiver registered for the update. The count must stay 3
      // afterwards, neither emptied nor doubled.
      app.sendBroadcast(new Intent(StoreActions.updatedAction));
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(3, grid.getAdapter().getCount());
      View cell = grid.getAdapter().getView(2, null, grid);
      grid.performItemClick(cell, 2, 2);
      Intent set = shadowOf(each).getNextStartedActivityForResult().intent;
      assertEquals("night01", ((WallpaperData) set.getSerializableExtra("wallpaper_data")).fileName);
   }

   @Test
   public void onlineViewListsEveryCatalogueWallpaperAndOpensTheSetScreen() throws Exception {
      fetchCatalogue();
      Activity host = Robolectric.buildActivity(Activity.class).setup().get();
      // Built by hand on a plain host activity; onCreate and onShow are then called directly,
      // since no pager drives this view.
      WallpaperOnLineView online = new WallpaperOnLineView(host, null);
      host.setContentView(online);
      online.onCreate(null);
      online.onShow();
      GridView grid = online.findViewById(IdRes.grid_view);
      assertEquals(5, grid.getAdapter().getCount()); // hidden ones too
      // refresh() must rebuild the list to the same five items, not append to it.
      online.refresh();
      assertEquals(5, grid.getAdapter().getCount());
      grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
      Intent set = shadowOf(host).getNextStartedActivityForResult().intent;
      assertEquals(WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
      assertEquals("night01", ((WallpaperData) set.getSerializableExtra("wallpaper_data")).fileName);
   }

   @Test
   public void pagesClosedBeforeTheyShowCloseCleanly() {
      // Each page is torn down without ever being shown: the activity goes create() then
      // destroy(), and the view goes onCreate then onDestroy without onShow. The test passes if
      // neither throws.
      Robolectric.buildActivity(WallpaperTabActivity.class).create().destroy();
      WallpaperOnLineView online = new WallpaperOnLineView(Robolectric.buildActivity(Activity.class).setup().get(), null);
      online.onCreate(null);
      online.onDestroy();
   }

   /** A wallpaper whose grid image is a saved file of the given width, cached under key. */
   private WallpaperData saved(String name, int width, String key) throws Exception {
      WallpaperData data = new WallpaperData();
      data.localPath = folder.getRoot() + "/" + name + ".png";
      data.previewUrl = key;
      try (FileOutputStream out = new FileOutputStream(data.localPath)) {
         // Height is fixed at 5, so only the width (7, 8, 9 or 40 in these tests) tells the images
         // apart.
         Bitmap.createBitmap(width, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      return data;
   }

   private static int shownWidth(ImageView image) {
      // Throws ClassCastException if the image holds no BitmapDrawable, which also fails the test.
      return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
   }

   @Test
   public void recycledGridCellsShowOnlyTheirOwnImage() throws Exception {
      WallpaperData remote = new WallpaperData();
      // Only the first catalogue item's previewUrl is taken, so position 0 has to be fetched over
      // the network by a task that the adapter stores as the ImageView tag.
      remote.previewUrl = fetchCatalogue().get(0).previewUrl;
      // Positions: 0 remote only; 1 a saved width-7 file whose key is a port-1 loopback URL; 2 and
      // 3 saved widths 8 and 9 with no key; 4 an empty WallpaperData with neither path nor URL.
      List<WallpaperData> items = Arrays.asList(remote, saved("cached", 7, "http://127.0.0.1:1/cached.png"),
            saved("plainA", 8, null), saved("plainB", 9, null), new WallpaperData());
      Activity host = Robolectric.buildActivity(Activity.class).setup().get();
      GridView parent = new GridView(host);
      // The same items and checks run through all three grid adapters.
      for (BaseAdapter adapter : new BaseAdapter[] {new CachedWallpaperAdapter(host, items),
            new CategoryWallpaperAdapter(host, items), new WallpaperGridAdapter(host, items)}) {
         // Keyless saved images bind straight from their files, at widths 8 and 9.
         assertEquals(8, shownWidth(adapter.getView(2, null, parent).findViewById(IdRes.itemContent)));
         assertEquals(9, shownWidth(adapter.getView(3, null, parent).findViewById(IdRes.itemContent)));
         adapter.getView(1, null, parent);
         View cell = adapter.getView(0, null, parent);
         ImageView image = cell.findViewById(IdRes.itemContent);
         // The task loading position 0's remote preview, read from the tag before the cell is
         // recycled.
         AsyncTask<?, ?, ?> pending = (AsyncTask<?, ?, ?>) image.getTag();
         // Recycles the cell for position 1 while that task may still be running. After it
         // finishes the image must still be 7 wide, so a late network result must not land on the
         // recycled cell.
         adapter.getView(1, cell, parent);
         waitFor(() -> pending.getStatus() == AsyncTask.Status.FINISHED);
         assertEquals(7, shownWidth(image));
         adapter.getView(4, cell, parent);
         // Position 4 has no image source, so the recycled cell must be cleared rather than keep
         // the width-7 bitmap.
         assertNull(image.getDrawable());
      }
   }

   /** Opens the set screen for a catalogue wallpaper and waits until its image has loaded. */
   private WallpaperSetActivity openSetScreen(WallpaperData wallpaper) throws Exception {
      // The WallpaperData goes in as the serializable wallpaper_data extra, the same key the list
      // screens put in their intents.
      Intent intent = new Intent(app, WallpaperSetActivity.class).putExtra("wallpaper_data", wallpaper);
      WallpaperSetActivity set = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
      View loading = set.findViewById(IdRes.loadingView);
      // The loading view turning GONE marks the image as loaded.
      waitFor(() -> loading.getVisibility() == View.GONE);
      return set;
   }

   @Test
   public void setScreenSetsTheHomeWallpaperAndSavesACopy() throws Exception {
      // Index 0 is forest01 in the fetched order.
      WallpaperData forest = fetchCatalogue().get(0);
      WallpaperSetActivity set = openSetScreen(forest);
      assertFalse(set.isFinishing());
      set.findViewById(IdRes.apply_button).performClick();
      // Item 0 of the choice dialog targets the home screen only, as the FLAG_SYSTEM and FLAG_LOCK
      // checks below show.
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
      waitFor(set::isFinishing);
      assertNotNull(homeWallpaper(WallpaperManager.FLAG_SYSTEM));
      assertNull(homeWallpaper(WallpaperManager.FLAG_LOCK));
      // A set also saves the full image as a .jpg in wallpaperDir and a .png thumbnail under
      // thumb/, both named by the wallpaper's fileName.
      assertTrue(new File(StoreInitializer.wallpaperDir + "forest01.jpg").exists());
      assertTrue(new File(StoreInitializer.wallpaperDir + "thumb/forest01.png").exists());
      // The result intent carries order=finish back to the screen that started this one.
      assertEquals("finish", shadowOf(set).getResultIntent().getStringExtra("order"));
   }

   @Test
   public void aSetWhoseCopyCannotBeSavedSaysSoAndStaysOpen() throws Exception {
      WallpaperSetActivity set = openSetScreen(fetchCatalogue().get(0));
      // Points wallpaperDir below a regular file, where no directory can be created, so saving the
      // copy fails. The expected outcome is the setWallpaperFailed toast with the screen left
      // open.
      StoreInitializer.wallpaperDir = folder.newFile("blocker").getPath() + "/wallpaper/";
      set.findViewById(IdRes.apply_button).performClick();
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
      View loading = set.findViewById(IdRes.loadingView);
      // Waits only for the loading view to leave VISIBLE, so either INVISIBLE or GONE ends the
      // wait.
      waitFor(() -> loading.getVisibility() != View.VISIBLE);
      assertEquals(app.getString(StringRes.setWallpaperFailed), ShadowToast.getTextOfLatestToast());
      assertFalse(set.isFinishing());
   }

   @Test
   public void saveButtonSavesACopyWithoutSetting() throws Exception {
      WallpaperData lake = fetchCatalogue().get(1);
      WallpaperSetActivity set = openSetScreen(lake);
      // The store's folder was removed meanwhile: saving makes it again.
      FileUtils.deleteFile(StoreInitializer.wallpaperDir);
      set.findViewById(IdRes.save_button).performClick();
      File thumb = new File(StoreInitializer.wallpaperDir + "thumb/lake01.png");
      // Waits on the thumbnail's length rather than its existence, so the check does not pass on a
      // file that is created but still empty.
      waitFor(() -> thumb.length() > 0);
      assertTrue(new File(StoreInitializer.wallpaperDir + "lake01.jpg").length() > 0);
      // Saving alone leaves the home wallpaper unset.
      assertNull(homeWallpaper(WallpaperManager.FLAG_SYSTEM));
      assertFalse(set.isFinishing());
   }

   @Test
   public void cropperSetsTheCropOnTheHomeScreenOnly() throws Exception {
      WallpaperData lake = fetchCatalogue().get(1);
      Intent intent = new Intent(app, WallpaperCropperActivity.class).putExtra("wallpaper_data", lake);
      WallpaperCropperActivity crop = Robolectric.buildActivity(WallpaperCropperActivity.class, intent).setup().get();
      // The crop view has a cropped bitmap only once the image has loaded.
      waitFor(() -> crop.cropView.getCroppedBitmap() != null);
      Bitmap cropped = crop.cropView.getCroppedBitmap();
      // The expected aspect ratio is twice the screen's width over height: on a 480x800 screen
      // that is 2*480/800 = 1.2, checked to within 0.02.
      float ratio = 2f * ScreenConfig.screenWidth / ScreenConfig.screenHeight;
      assertEquals(ratio, (float) cropped.getWidth() / cropped.getHeight(), 0.02f);
      // The store's folder was removed meanwhile: saving makes it again.
      FileUtils.deleteFile(StoreInitializer.wallpaperDir);
      crop.findViewById(IdRes.confirm_button).performClick();
      waitFor(crop::isFinishing);
      assertNotNull(homeWallpaper(WallpaperManager.FLAG_SYSTEM));
      assertNull(homeWallpaper(WallpaperManager.FLAG_LOCK));
      assertTrue(new File(StoreInitializer.wallpaperDir + "lake01.jpg").exists());
      assertTrue(new File(StoreInitializer.wallpaperDir + "thumb/lake01.png").exists());
      assertEquals("finish", shadowOf(crop).getResultIntent().getStringExtra("order"));
   }

   @Test
   public void cropperSetsAPickedImageWhoseNameHasNoExtension() throws Exception {
      // The PNG is renamed to a name without an extension and passed as the intent data instead of
      // a wallpaper_data extra. The thumbnail is then named from that plain name plus .png.
      File picked = new File(saved("picked", 40, null).localPath);
      File plain = new File(folder.getRoot(), "picked");
      picked.renameTo(plain);
      Intent intent = new Intent(app, WallpaperCropperActivity.class).setData(Uri.fromFile(plain));
      WallpaperCropperActivity crop = Robolectric.buildActivity(WallpaperCropperActivity.class, intent).setup().get();
      waitFor(() -> crop.cropView.getCroppedBitmap() != null);
      crop.findViewById(IdRes.confirm_button).performClick();
      waitFor(crop::isFinishing);
      assertNotNull(homeWallpaper(WallpaperManager.FLAG_SYSTEM));
      assertTrue(new File(StoreInitializer.wallpaperDir + "thumb/picked.png").exists());
   }

   @Test
   public void mineWallpapersListOpenAddAndDelete() throws Exception {
      // A saved wallpaper is a thumbnail under thumb/ plus a full .jpg of the same name; here the
      // same PNG bytes serve as both.
      File saved = new File(StoreInitializer.wallpaperDir + "thumb/sea.png");
      saved.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(saved)) {
         Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      Files.copy(saved.toPath(), new File(StoreInitializer.wallpaperDir + "sea.jpg").toPath());
      MineTabActivity mine = Robolectric.buildActivity(MineTabActivity.class).setup().get();
      // Idling lets the page's load of saved wallpapers post its result before the count is read.
      shadowOf(Looper.getMainLooper()).idle();
      GridView grid = mine.findViewById(IdRes.grid_view);
      // Two cells: position 0 is the add tile and position 1 the saved sea wallpaper.
      assertEquals(2, grid.getAdapter().getCount());
      grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
      // Opening a saved wallpaper passes its thumbnail file's Uri as the intent data.
      assertEquals(Uri.fromFile(saved), shadowOf(mine).getNextStartedActivityForResult().intent.getData());
      // The add tile opens the picker, and the picked image the set screen.
      grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
      Intent pick = shadowOf(mine).getNextStartedActivityForResult().intent;
      assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
      // Delivers a picker result holding a single data Uri.
      shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(saved)));
      Intent set = shadowOf(mine).getNextStartedActivityForResult().intent;
      assertEquals(WallpaperSetActivity.class.getName(), set.getComponent().getClassName());
      // Several images picked: the first one opens.
      ClipData clip = new ClipData("Pictures", new String[] {"image/*"}, new ClipData.Item(Uri.fromFile(saved)));
      // The second clip item is a directory Uri; only the first item's Uri is expected in the
      // started intent.
      clip.addItem(new ClipData.Item(Uri.fromFile(folder.getRoot())));
      Intent several = new Intent();
      several.setClipData(clip);
      shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, several);
      assertEquals(Uri.fromFile(saved), shadowOf(mine).getNextStartedActivityForResult().intent.getData());
      // A long press deletes the copy and its thumbnail.
      View cell = grid.getAdapter().getView(1, null, grid);
      // The long-click listener is called directly, then the confirm dialog's positive button is
      // clicked.
      grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 1, 1);
      ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      // Idling lets the deletion and the list reload finish before the count drops to just the add
      // tile.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(1, grid.getAdapter().getCount());
      assertFalse(saved.exists());
      assertFalse(new File(StoreInitializer.wallpaperDir + "sea.jpg").exists());
   }

   @Test
   public void wallpaperSetterSetsTheTargetScreens() throws Exception {
      // The last argument picks the screens: 2 sets lock only, 1 home only and 3 both, as the
      // checks after each call show.
      Bitmap b = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
      WallpaperSetter.setWallpaper(app, b, null, 2);
      assertNull(homeWallpaper(WallpaperManager.FLAG_SYSTEM));
      assertNotNull(homeWallpaper(WallpaperManager.FLAG_LOCK));
      WallpaperSetter.setWallpaper(app, b, null, 1);
      assertNotNull(homeWallpaper(WallpaperManager.FLAG_SYSTEM));
      // Both screens are cleared so the check for 3 cannot pass on bitmaps left by the earlier
      // calls.
      WallpaperManager.getInstance(app).clear(WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
      WallpaperSetter.setWallpaper(app, b, null, 3);
      assertNotNull(homeWallpaper(WallpaperManager.FLAG_SYSTEM));
      assertNotNull(homeWallpaper(WallpaperManager.FLAG_LOCK));
   }

   @Test
   public void catalogueParsing() throws Exception {
      // Reads the catalogue file from the working directory, without going through the server.
      String json = new String(Files.readAllBytes(new File("stubs/content/wallpapers.json").toPath()), "UTF-8");
      List<WallpaperData> all = StoreInitializer.parseWallpapers(json);
      assertEquals(5, all.size());
      WallpaperData night = all.get(4);
      // night01 carries category index 2 with the name City, is hidden, has a url ending in its
      // file path, and has its localPath at the thumbnail under wallpaperDir.
      assertEquals(2, night.categoryIndex);
      assertEquals("City", night.category);
      assertFalse(night.visible);
      assertTrue(night.url.endsWith("/wallpapers/night01.png"));
      assertEquals(StoreInitializer.wallpaperDir + "thumb/night01.png", night.localPath);
      // Text that is not JSON yields an empty list rather than an exception.
      assertTrue(StoreInitializer.parseWallpapers("<html>").isEmpty());
      // No fetch runs in this test, and loadCachedJson returns null.
      assertNull(StoreInitializer.loadCachedJson());
   }
}
