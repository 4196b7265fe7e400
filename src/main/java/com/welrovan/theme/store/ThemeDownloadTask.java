package com.welrovan.theme.store;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.ThemeUnzipTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the URL into dirPath while updating downloadButton, then unzips the result into a
 * folder under themeDir named after the file.
 */
final class ThemeDownloadTask extends AsyncTask {
    final ThemeDownloadActivity activity;
    private Context context;
    private URL url;
    int progress;
    private File targetFile;
    private int contentLength;
    private final String logTag;
    private ProgressOutputStream progressStream;

    public ThemeDownloadTask(ThemeDownloadActivity activity, String url, String dirPath, Context context) {
        this.activity = activity;
        logTag = "DownLoaderTaskUtil";
        progress = 0;

        if (context != null) {
            this.context = context;
        }
        File dir = new File(FileUtils.themeDir);
        if (!dir.exists()) {
            new File(dirPath).mkdir();
        }
        try {
            this.url = new URL(url);
            // The file keeps the URL's last path segment: .../themes/blue.zip is saved as
            // dirPath/blue.zip. If the URL does not parse, url and targetFile stay null, the
            // download fails and nothing is unzipped.
            String fileName = new File(this.url.getFile()).getName();
            targetFile = new File(dirPath, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 8 KB chunks until end of stream and closes both streams. It returns the bytes
     * copied, or -1 after an error, which is printed.
     */
    private static int copyStream(InputStream inputStream, OutputStream outputStream) {
        byte[] buffer = new byte[8192];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
        int total = 0;
        try {
            while (true) {
                int read = bufferedInputStream.read(buffer, 0, 8192);
                if (read == -1) {
                    break;
                }
                bufferedOutputStream.write(buffer, 0, read);
                total += read;
            }
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            total = -1;
        } finally {
            try {
                bufferedOutputStream.close();
                bufferedInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return total;
    }

    private Long downloadFile() {
        long bytesCopied = 0L;
        try {
            URLConnection urlConnection = url.openConnection();
            if (urlConnection != null && targetFile != null) {
                // getContentLength returns -1 when the server sends no length.
                contentLength = urlConnection.getContentLength();
                // Skip the download when a file of the same size is already there
                if (targetFile.exists()) {
                    File file = targetFile;
                    long fileSize;
                    if (file == null) {
                        fileSize = 0L;
                    } else if (file.exists()) {
                        FileInputStream fileInputStream = new FileInputStream(file);
                        fileSize = fileInputStream.available();
                        fileInputStream.close();
                    } else {
                        fileSize = 0L;
                    }
                    // A size match returns 0 without writing, and onPostExecute still unzips the
                    // existing file. The unread response is closed.
                    if (fileSize == contentLength) {
                        urlConnection.getInputStream().close();
                        return 0L;
                    }
                }
                progressStream = new ProgressOutputStream(this, targetFile);
                // The first update carries 0 and the total length in KB, for example 0 and 2048
                // for a 2 MB file.
                publishProgress(new Integer[]{0, contentLength / 1024});
                bytesCopied = copyStream(urlConnection.getInputStream(), progressStream);
                // A short copy is logged and counts as failed, so the partial file is not unzipped.
                if (bytesCopied != contentLength && contentLength != -1) {
                    Log.e(logTag, "Download incomplete bytesCopied=" + bytesCopied + ", length" + contentLength);
                    bytesCopied = -1L;
                }
                progressStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            bytesCopied = -1L;
        }
        return bytesCopied;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return downloadFile();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // The button state changes before the cancel check, so it changes on cancel too. A failed
        // download (-1) sets the button back to download and unzips nothing.
        boolean failed = ((Long) result) < 0;
        activity.downloadButton.setState(failed ? 0 : 2);
        if (!isCancelled() && !failed)
        {
            String name = targetFile.getName();
            String[] names = name.split("\\.");
            name = null;
            // blue.zip unzips into themeDir + "blue/".
            if (names[0] != null)
                name = FileUtils.themeDir + names[0] + "/";
            new ThemeUnzipTask(targetFile.getPath(), name, context).execute();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        if (activity.downloadButton != null)
            activity.downloadButton.setState(1);
    }

    /** Publishes the bytes written so far as a single value. */
    void reportProgress(int bytes) {
        publishProgress(new Integer[]{bytes});
    }

    @Override
    protected final void onProgressUpdate(Object[] values)
    {
        Integer[] integers = (Integer[]) values;
        if (activity.downloadButton != null)
            if (integers.length > 1)
            {
                if (integers[1] != -1) {
                }
            } else
            {
                // A single value is a byte count turned into a percent: 512000 of 1024000 bytes
                // gives 50. Without a known length the bar stays as it is.
                if (contentLength > 0)
                    activity.downloadButton.setProgress((int) (integers[0] * 100L / contentLength));
            }
    }
}
