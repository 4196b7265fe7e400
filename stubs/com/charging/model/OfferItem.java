// Stand-in for the charging library's offer (an ad row in the boost dialog): plain data.
package com.charging.model;

public class OfferItem {
    public String name;
    /** 6 and 8 open through OfferClickHelper; others are direct links. */
    public int type;
    public String link;
    public int id;
    public String source;
    public String packageName;
}
