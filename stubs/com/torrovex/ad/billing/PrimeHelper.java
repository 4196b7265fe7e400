// Stand-in for the app's "prime" (paid) user billing helper. The user is unpaid unless a test's own
// call to setPrimeUser marks them paid; a purchase always fails with the purchase-failed broadcast.
package com.torrovex.ad.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PrimeHelper {
    public static final String ACTION_PURCHASE_FAIL = "com.welrovan.oreo.SEND_PURCHASE_FAIL_INTENT";
    private static boolean primeUser;

    public static boolean isPrimeUser(Context context) {
        return primeUser;
    }

    /** For tests only. */
    public static void setPrimeUser(boolean prime) {
        primeUser = prime;
    }

    /** No billing service: the purchase fails at once. */
    public static void purchasePrime(Activity activity, BillingManager billingManager) {
        activity.sendBroadcast(new Intent(ACTION_PURCHASE_FAIL));
    }

    public static void onPurchaseFailed(Activity activity, BillingManager billingManager) {
        Log.i("PrimeHelper", "purchase failed");
    }
}
