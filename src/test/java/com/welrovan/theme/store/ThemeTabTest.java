package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListAdapter;

import com.welrovan.contentserver.ContentServer;
import com.welrovan.theme.IdRes;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.model.ThemeInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeTabTest {
   private ContentServer server;

   @Before
   public void setUp() throws Exception {
      server = StoreTestSupport.startServer();
   }

   @After
   public void tearDown() {
      server.stop();
   }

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
      ThemeTabActivity activity = Robolectric.buildActivity(ThemeTabActivity.class).setup().get();
      GridView grid = (GridView) activity.latestView.findViewById(IdRes.latestGrid);
      StoreTestSupport.waitFor(() -> grid.getAdapter().getCount() > 1);
      List<String> names = names(grid.getAdapter());
      assertEquals(2, names.size());
      assertTrue(names.contains("Aurora") && names.contains("Neon"));
      View cell = grid.getAdapter().getView(names.indexOf("Aurora"), null, grid);
      assertEquals("128", ((TextView) cell.findViewById(IdRes.favoriteCount)).getText().toString());
   }
}
