package com.welrovan.theme.store.model;

import java.io.Serializable;

/**
 * One wallpaper of the store's catalogue (StoreInitializer.parseWallpapers); passed between the
 * screens under the extra "wallpaper_data".
 */
public class WallpaperData implements Serializable {
   private static final long serialVersionUID = 1L;
   /** Category number, the header key of the "Latest" page (1..N). */
   public int categoryIndex;
   /** Category label, one of the preview labels. */
   public String category;
   /** Base name of the saved copy, without extension. */
   public String fileName;
   /** Hidden entries show only on the category pages. */
   public boolean visible;
   public String url;
   public String thumbnailUrl;
   public String previewUrl;
   /** Local copy of the grid image, may be null. */
   public String localPath;

   public void release() {
   }
}
