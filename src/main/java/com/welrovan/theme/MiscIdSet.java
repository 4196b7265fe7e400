package com.welrovan.theme;

/**
 * Callers embed these constant values at compile time, so recompile them after edits.
 */
public final class MiscIdSet {
   public static final int primaryId = 2131689480;
   public static final int secondaryId = 2131689516;
   public static final int tertiaryId = 2131689482;
}
