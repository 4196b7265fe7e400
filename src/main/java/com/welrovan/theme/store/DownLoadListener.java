package com.welrovan.theme.store;

/**
 * Receives the download button's state when it is tapped: 0 idle, 1 downloading, 2 done.
 */
interface DownLoadListener {
    void onActionSelected(int state);
}
