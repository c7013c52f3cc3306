/*
 * Called once for each newly built row, with an empty menu to fill.
 */
package com.drabetro.swipelistview.swipemenu.interfaces;

import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;

/**
 * Fills the swipe menu of a new list row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
