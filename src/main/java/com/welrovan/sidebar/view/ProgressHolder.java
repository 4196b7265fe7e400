package com.welrovan.sidebar.view;

/**
 * State of one cleanup animation: the bar's countdown to zero, the percent shown on the way back
 * up, and the used bytes at the cleanup's start.
 */
final class ProgressHolder {
   CleanupToolView toolView;
   int countdown;
   int shownPercent;
   long startBytes;
}
