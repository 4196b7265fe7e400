/*
 * Resource ids of the sidebar storage tool's labels for used and free space, each with an
 * alternate, and for cleaning results, held as plain int constants.
 */
package com.welrovan.sidebar;

import com.welrovan.oreo.R;

/**
 * Strings of the sidebar's storage tool.
 */
public final class SidebarStringIdSet {
   public static final int usedLabel = R.string.sidebar_used;
   public static final int usedAltLabel = R.string.sidebar_used_alt;
   public static final int freeLabel = R.string.sidebar_free;
   public static final int freeAltLabel = R.string.sidebar_free_alt;
   public static final int nothingCleaned = R.string.sidebar_nothing_cleaned;
   public static final int freedSpace = R.string.sidebar_freed_space;
}
