/*
 * Three fixed int identifiers, kept as constants for other classes.
 */
package com.welrovan.theme;

public final class ResourceIdSet {
   public static final int primaryId = 2131755041;
   public static final int secondaryId = 2131755042;
   public static final int tertiaryId = 2131755044;
}
