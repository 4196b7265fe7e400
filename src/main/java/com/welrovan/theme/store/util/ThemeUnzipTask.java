/*
 * Unpacks a theme zip off the main thread and, on success, broadcasts the installed action to this
 * app's own package. doInBackground runs unzip and turns any IOException into a logged false.
 * onPostExecute then runs on the main thread and sends the broadcast only for true with a non-null
 * context. If unpacking fails, files written before the error stay in destDir.
 */
package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welrovan.theme.store.ThemeStoreConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded theme zip into its folder, then announces the installed theme.
 */
public class ThemeUnzipTask extends AsyncTask<Void, Void, Boolean> {
    private final String zipPath;
    private final String destDir;
    private final Context context;

    public ThemeUnzipTask(String zipPath, String destDir, Context context) {
        this.zipPath = zipPath;
        this.destDir = destDir;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            unzip(zipPath, destDir);
            return true;
        } catch (IOException e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done && context != null) {
            // setPackage limits delivery of the broadcast to receivers inside this app.
            context.sendBroadcast(new Intent(ThemeStoreConstants.installedAction).setPackage(context.getPackageName()));
        }
    }

    static void unzip(String zipPath, String destDir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            // Each getNextEntry call moves the stream to the next entry. The inner read loop gets
            // -1 at the end of the current entry, so each pass copies exactly one entry.
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A zip may list a file without an earlier entry for its folder, so the parent
                // folders are made here.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
