/*
 * Maps the DownLoadButton styleable array and its attribute indices from R to names the store
 * uses.
 */
package com.welrovan.theme;

import com.welrovan.oreo.R;

/**
 * The DownLoadButton styleable and the indices of its attributes.
 */
public final class StyleableIdSet {
   public static final int[] downLoadButton = R.styleable.DownLoadButton;
   /**
    * Each index selects one entry of the TypedArray obtained with downLoadButton as the attribute
    * set.
    */
   public static final int downLoadButtonColor = R.styleable.DownLoadButton_barColor;
   public static final int downLoadButtonDone = R.styleable.DownLoadButton_doneDrawable;
   public static final int downLoadButtonIdle = R.styleable.DownLoadButton_idleDrawable;
   public static final int downLoadButtonProgress = R.styleable.DownLoadButton_progressDrawable;
}
