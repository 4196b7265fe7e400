// Stand-in for the Facebook Audience Network native-ads load listener (obfuscated name at).
package com.facebook.ads;

public interface at {
    /** The ads have loaded. */
    void a();

    /** The load failed. */
    void a(h error);
}
