/*
 * Callback for a tapped menu button; the row's menu closes after it returns.
 */
package com.drabetro.swipelistview.swipemenu.interfaces;

import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;

/**
 * Tap on button index of the swipe menu of the row at position (adapter data index).
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
