// Stand-in for the app's billing manager (Google Play billing); it holds nothing, no purchase is made.
package com.torrovex.ad.billing;

public class BillingManager {
    public BillingManager() {
    }
}
