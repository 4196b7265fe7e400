package com.welrovan.sidebar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrovan.oreo.R;

import java.io.File;

/**
 * The sidebar's storage tool: used and free storage and a bar of the used share. A click deletes
 * the app's cached files, measures again, and animates the bar down and up to the new share.
 */
public class CleanupToolView extends LinearLayout implements View.OnClickListener {
   final Context context;
   TextView usedText;
   TextView freeText;
   // 4 selects the alternate labels
   int mode;
   ProgressBar progressBar;
   // -1 until the storage is measured
   float usedRatio = -1.0F;
   long usedBytes;

   public CleanupToolView(Context context) {
      this(context, null);
   }

   public CleanupToolView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      setOrientation(VERTICAL);
      inflate(context, R.layout.cleanup_tool_view, this);
      this.usedText = (TextView) findViewById(R.id.cleanup_used_text);
      this.freeText = (TextView) findViewById(R.id.cleanup_free_text);
      this.progressBar = (ProgressBar) findViewById(R.id.cleanup_progress);
      setOnClickListener(this);
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      new StorageStatsTask(this).execute();
   }

   @Override
   public void onClick(View v) {
      ProgressHolder holder = new ProgressHolder();
      holder.toolView = this;
      holder.countdown = this.progressBar.getProgress();
      holder.shownPercent = 0;
      holder.startBytes = this.usedBytes;
      this.usedRatio = -1.0F;
      deleteContents(this.context.getCacheDir());
      deleteContents(this.context.getExternalCacheDir());
      new StorageStatsTask(this).execute();
      this.progressBar.post(new ProgressTicker(holder));
   }

   private static void deleteContents(File dir) {
      File[] files = dir == null ? null : dir.listFiles();
      if (files != null) {
         for (File file : files) {
            deleteContents(file);
            file.delete();
         }
      }
   }
}
