package com.welrovan.theme.store;

/**
 * Told by SlideButton when its position changes, from 0 to its maxValue.
 */
public interface ProgressListener {
   void onProgressChanged(int progress);
}
