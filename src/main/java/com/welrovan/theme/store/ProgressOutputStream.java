package com.welrovan.theme.store;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the download to its file and reports the bytes written so far to the task.
 */
final class ProgressOutputStream extends FileOutputStream {
    private final ThemeDownloadTask task;
    private int written;

    ProgressOutputStream(ThemeDownloadTask task, File file) throws FileNotFoundException {
        super(file);
        this.task = task;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        super.write(buffer, offset, count);
        written += count;
        task.reportProgress(written);
    }
}
