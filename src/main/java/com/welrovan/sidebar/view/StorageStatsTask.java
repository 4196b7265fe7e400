/*
 * Reads total and free storage on a background thread and formats the used and free sizes. On the
 * UI thread it then writes them into the tool view's labels, and stores the used ratio and byte
 * count that ProgressTicker animates toward. freeBytes is read twice, so the used and free figures
 * can come from separate reads.
 */
package com.welrovan.sidebar.view;

import android.os.AsyncTask;

import com.welrovan.sidebar.SidebarStringIdSet;
import com.welrovan.sidebar.utils.SizeFormatUtils;
import com.welrovan.sidebar.utils.StorageUtils;

final class StorageStatsTask extends AsyncTask {
   private long totalBytes;
   private long usedBytes;
   private String usedText;
   private String freeText;
   final CleanupToolView toolView;

   StorageStatsTask(CleanupToolView toolView) {
      this.toolView = toolView;
   }

   protected final Object doInBackground(Object[] params) {
      this.totalBytes = StorageUtils.totalBytes();
      // Used space is derived as total minus free, not read directly.
      this.usedBytes = this.totalBytes - StorageUtils.freeBytes(this.toolView.context);
      this.usedText = SizeFormatUtils.format(this.usedBytes);
      this.freeText = SizeFormatUtils.format(StorageUtils.freeBytes(this.toolView.context));
      return null;
   }

   protected final void onPostExecute(Object result) {
      super.onPostExecute(result);
      // Mode 4 picks the alternate label strings and any other mode picks the regular ones. A
      // missing label view is skipped.
      if(this.toolView.usedText != null) {
         if(this.toolView.mode == 4) {
            this.toolView.usedText.setText(this.toolView.context.getString(SidebarStringIdSet.usedAltLabel, this.usedText));
         } else {
            this.toolView.usedText.setText(this.toolView.context.getString(SidebarStringIdSet.usedLabel, this.usedText));
         }
      }

      if(this.toolView.freeText != null) {
         if(this.toolView.mode == 4) {
            this.toolView.freeText.setText(this.toolView.context.getString(SidebarStringIdSet.freeAltLabel, this.freeText));
         } else {
            this.toolView.freeText.setText(this.toolView.context.getString(SidebarStringIdSet.freeLabel, this.freeText));
         }
      }

      // Without a progress bar, usedRatio and usedBytes keep their previous values.
      if(this.toolView.progressBar != null) {
         // Example: 48 GB used of 64 GB gives 0.75, so the bar is set to 75.
         this.toolView.usedRatio = (float)this.usedBytes / (float)this.totalBytes;
         this.toolView.usedBytes = this.usedBytes;
         this.toolView.progressBar.setProgress(Math.round(this.toolView.usedRatio * 100.0F));
      }

   }
}
