/*
 * Plain holder whose public, mutable fields are set once by the constructor.
 */
package com.alrevel.mdasist.model;

/** One tile of the patient screen's menu grid: a title and the drawable id of its icon. */
public class GridMenuItem {

    public String title;
    public int iconUrl;

    public GridMenuItem(String title, int iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
    }
}
