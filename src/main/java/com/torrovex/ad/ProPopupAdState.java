/*
 * Four int constants, 0 to 3, for load stages; the private constructor blocks instances.
 */
package com.torrovex.ad;

/**
 * Load states of ProPopupFbAdManager.
 */
final class ProPopupAdState {
    static final int IDLE = 0;
    static final int LOADING = 1;
    static final int LOADED = 2;
    static final int FAILED = 3;

    private ProPopupAdState() {
    }
}
