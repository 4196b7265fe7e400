/*
 * A ProgressBar made indeterminate in its layout constructor, so it animates continuously and
 * shows no progress value.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The set screen's busy indicator.
 */
public class MyProgressBar extends ProgressBar {
   public MyProgressBar(Context context, AttributeSet attrs) {
      super(context, attrs);
      setIndeterminate(true);
   }
}
