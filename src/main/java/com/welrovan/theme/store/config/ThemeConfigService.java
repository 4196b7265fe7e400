/*
 * getBaseUrl takes the server address from preferences, falling back to a string resource, and
 * ensures it ends in a slash. requestConfig appends the catalogue name and fetches it on a named
 * worker thread. It stores the text in a volatile field, then posts the broadcast to the main
 * thread. fetch does the HTTP GET and is shared with WpaperConfigService.
 */
package com.welrovan.theme.store.config;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.StoreActions;
import com.welrovan.theme.store.util.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The theme catalogue of the content server: fetched in the background, kept for the process,
 * announced with StoreActions.themeChangedAction.
 */
public final class ThemeConfigService {
    /** SharedPreferences key that overrides the string resource store_base_url. */
    public static final String BASE_URL_KEY = "store_base_url";
    static final String CATALOGUE = "themes.json";

    /**
     * Volatile, so the UI thread sees the text written by the worker thread.
     */
    private static volatile String config;
    private static volatile String baseUrl;

    /** The cached catalogue, or null before the first fetch succeeds. */
    public static String getConfig() {
        return config;
    }

    /** The content server's base URL, ending in "/". */
    public static String getBaseUrl(Context context) {
        String url = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(BASE_URL_KEY, context.getString(R.string.store_base_url));
        // Adds a missing trailing slash so CATALOGUE can be appended directly. The preference is
        // read again on every call.
        baseUrl = url.endsWith("/") ? url : url + "/";
        return baseUrl;
    }

    /** The base URL last read, null before any request. */
    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void requestConfig(Context context) {
        // The thread holds the application context, so it keeps no activity alive.
        final Context app = context.getApplicationContext();
        final String url = getBaseUrl(context) + CATALOGUE;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field is assigned only on success. A throwing fetch leaves the earlier
                    // catalogue in place and sends no broadcast.
                    config = fetch(url);
                } catch (IOException e) {
                    ErrorLogger.log(e);
                    return;
                }
                // The broadcast is sent from the main thread, after config has been set.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        app.sendBroadcast(new Intent(StoreActions.themeChangedAction).setPackage(app.getPackageName()));
                    }
                });
            }
        }, "ThemeConfigService").start();
    }

    static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 throws, so the caller treats it the same as a network
            // failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the body in 8 KB chunks until the end of the stream, then decodes the bytes
            // as UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Disconnect runs on success and on every exception path.
            connection.disconnect();
        }
    }
}
