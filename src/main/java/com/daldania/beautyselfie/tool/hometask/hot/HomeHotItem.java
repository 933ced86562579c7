/*
 * Immutable holder of one home hot row, filled once through the constructor and read by the row
 * widget for its title and cells.
 */
package com.daldania.beautyselfie.tool.hometask.hot;

import com.daldania.beautyselfie.tool.hometask.HomeTaskItem;

import java.util.List;

/**
 * One row of hot materials on the home screen: the task its "more" button opens (e.g. "sticker",
 * "scrapbook"), the row's title and its items.
 */
public class HomeHotItem {

    private final String type;
    private final String title;
    /**
     * Kept as passed in, not copied, so later changes to the caller's list show in the row.
     */
    private final List<HomeTaskItem> items;

    public HomeHotItem(String type, String title, List<HomeTaskItem> items) {
        this.type = type;
        this.title = title;
        this.items = items;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<HomeTaskItem> getItems() {
        return items;
    }
}
