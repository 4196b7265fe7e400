/*
 * Maps a Uri to a file path by trying these in order: the path of a file Uri, then the three
 * document-provider authorities, then a "_data" column query on any content Uri. Document Uris
 * from other authorities, and media documents whose id does not split into two parts, go on to
 * that generic content query.
 */
package com.welrovan.theme.store.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's Uri: a file Uri, a media document of the document picker,
 * or a content Uri with a data column; null when there is none.
 */
public final class UriPathResolver {
   private UriPathResolver() {
   }

   public static String resolvePath(Context context, Uri uri) {
      if (uri == null) {
         return null;
      }
      if ("file".equals(uri.getScheme())) {
         return uri.getPath();
      }
      if (DocumentsContract.isDocumentUri(context, uri)) {
         // Document ids are split on ":". For example, "primary:Pictures/a.jpg" gives ["primary",
         // "Pictures/a.jpg"], and the external-storage branch returns the storage root plus
         // "/Pictures/a.jpg".
         String[] parts = DocumentsContract.getDocumentId(uri).split(":");
         if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            return android.os.Environment.getExternalStorageDirectory() + "/" + parts[parts.length - 1];
         }
         // This branch always queries the images table, using the part after the colon as its _id.
         if ("com.android.providers.media.documents".equals(uri.getAuthority()) && parts.length == 2) {
            return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{parts[1]});
         }
         if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
            try {
               // Here the first part must be a number; a non-numeric id returns null without
               // trying the generic query.
               return queryData(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(parts[0])), null, null);
            } catch (NumberFormatException e) {
               return null;
            }
         }
      }
      if ("content".equals(uri.getScheme())) {
         return queryData(context, uri, null, null);
      }
      return null;
   }

   /**
    * Returns the first row's "_data" value, or null when the cursor is null or empty or the query
    * throws; the cursor is closed in every case.
    */
   private static String queryData(Context context, Uri uri, String selection, String[] args) {
      Cursor cursor = null;
      try {
         cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null);
         if (cursor != null && cursor.moveToFirst()) {
            return cursor.getString(0);
         }
      } catch (Exception e) {
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      return null;
   }
}
