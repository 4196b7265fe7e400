// Stand-in for the Facebook Audience Network ad type (obfuscated name a, written a_2 here).
package com.facebook.ads;

public interface a_2 {
}
