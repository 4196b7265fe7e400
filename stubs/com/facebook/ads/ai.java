// Stand-in for the Facebook Audience Network media-cache flag (obfuscated name ai); e = all media.
package com.facebook.ads;

public enum ai {
    e
}
