/*
 * Animates the cleanup progress bar in two phases, reposting itself on the bar every 15 ms. It
 * first counts holder.countdown down to zero, then counts holder.shownPercent up to the rounded
 * used percentage. At the end it shows a toast with the megabytes freed and reports that cleanup
 * finished. The used ratio and byte count come from toolView fields that StorageStatsTask fills
 * in.
 */
package com.welrovan.sidebar.view;

import android.view.Gravity;
import android.widget.Toast;

import com.charging.common.CleanupHelper;
import com.welrovan.sidebar.SidebarStringIdSet;

final class ProgressTicker implements Runnable {
   final ProgressHolder holder;

   ProgressTicker(ProgressHolder holder) {
      this.holder = holder;
   }

   public final void run() {
      // Phase one lowers the bar by one per tick, so a countdown of 100 takes 100 ticks, about 1.5
      // s plus scheduling delay.
      if(this.holder.countdown > 0) {
         this.holder.countdown--;
         this.holder.toolView.progressBar.setProgress(this.holder.countdown);
         this.holder.toolView.progressBar.postDelayed(this, 15L);
      } else if(this.holder.toolView.usedRatio != -1.0F) {
         // Example: a usedRatio of 0.634 rounds to 63, so shownPercent climbs one step per tick
         // until it reaches 63.
         if(this.holder.shownPercent < Math.round(this.holder.toolView.usedRatio * 100.0F)) {
            this.holder.shownPercent++;
            this.holder.toolView.progressBar.setProgress(this.holder.shownPercent);
            this.holder.toolView.progressBar.postDelayed(this, 15L);
         } else {
            // Byte counts shifted by 20 give megabytes
            float startMb = (float)(this.holder.startBytes >> 20);
            // Example: 5120 MB used at start and 4096 MB now gives 1024; zero or less shows the
            // nothing-cleaned message.
            int freedMb = (int)(startMb - (float)(this.holder.toolView.usedBytes >> 20));
            Toast toast;
            if(freedMb <= 0) {
               toast = Toast.makeText(this.holder.toolView.context, SidebarStringIdSet.nothingCleaned, Toast.LENGTH_SHORT);
            } else {
               toast = Toast.makeText(this.holder.toolView.context, this.holder.toolView.context.getString(SidebarStringIdSet.freedSpace, freedMb), Toast.LENGTH_SHORT);
            }

            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            CleanupHelper.onCleanupFinished(this.holder.toolView.context);
            // Drops any post of this runnable that is still queued on the bar.
            this.holder.toolView.progressBar.removeCallbacks(this);
         }
      }

   }
}
