package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.welrovan.theme.store.model.WallpaperData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Store setup run before a store screen is created, also after a process restart.
 */
public final class StoreInitializer {
    /** Saved wallpapers. */
    public static String wallpaperDir = Environment.getExternalStorageDirectory().getPath() + "/OreoLauncher/wallpaper/";

    /** Creates the store's folders. */
    public static void prepare() {
        new File(FileUtils.themeDir).mkdirs();
        new File(wallpaperDir).mkdirs();
    }

    // Wallpaper store members (names are under wallpaperDir; a leading "/" is allowed).

    /** A saved copy of that name exists. */
    public static boolean hasCachedFile(String name) {
        return new File(wallpaperDir + name).exists();
    }

    /** The file path behind a picked image's Uri, or null. */
    public static String getRealPath(Context context, Uri uri) {
        return UriPathResolver.resolvePath(context, uri);
    }

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Copies the image behind the Uri to wallpaperDir + name. */
    public static void copyToCache(Context context, Uri uri, String name) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(wallpaperDir + name);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }

    /** Writes the bitmap as wallpaperDir + "thumb/" + name. */
    public static void writeThumbnail(Bitmap bitmap, String name) {
        File dir = new File(wallpaperDir + "thumb/");
        dir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    public static void deleteJpgFile(String name) {
        new File(wallpaperDir + name).delete();
    }

    public static void deletePngFile(String name) {
        new File(wallpaperDir + "thumb/" + name).delete();
    }

    /** Paths of the saved wallpapers' thumbnails and of the theme packs' copied wallpapers, newest first. */
    public static List<String> loadLocalWallpapers() {
        List<File> files = new ArrayList<File>();
        File[] thumbs = new File(wallpaperDir + "thumb/").listFiles();
        File[] copies = new File(wallpaperDir + "Cache/").listFiles();
        if (thumbs != null) {
            files.addAll(Arrays.asList(thumbs));
        }
        if (copies != null) {
            files.addAll(Arrays.asList(copies));
        }
        Collections.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> paths = new ArrayList<String>();
        for (File file : files) {
            if (file.getName().endsWith(".png") || file.getName().endsWith(".jpg")) {
                paths.add(file.getPath());
            }
        }
        return paths;
    }

    /** The wallpaper catalogue last fetched by WpaperConfigService, or null. */
    public static String loadCachedJson() {
        File file = new File(wallpaperDir + "wallpapers.json");
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            in.close();
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * The catalogue's wallpapers (an array of objects keyed by WallpaperData's field names); an
     * entry's localPath is its saved thumbnail. Empty if the text is no catalogue.
     */
    public static List<WallpaperData> parseWallpapers(String json) {
        List<WallpaperData> list = new ArrayList<WallpaperData>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                WallpaperData data = new WallpaperData();
                data.categoryIndex = o.optInt("categoryIndex");
                data.category = o.optString("category", null);
                data.fileName = o.optString("fileName", null);
                data.visible = o.optBoolean("visible", true);
                data.url = o.optString("url", null);
                data.thumbnailUrl = o.optString("thumbnailUrl", null);
                data.previewUrl = o.optString("previewUrl", null);
                data.localPath = wallpaperDir + "thumb/" + data.fileName + ".png";
                list.add(data);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return list;
    }
}
