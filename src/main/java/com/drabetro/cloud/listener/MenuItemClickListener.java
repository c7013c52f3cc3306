/*
 * Callback that reports a clicked menu entry together with an int index.
 */
package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.MenuEntity;

public interface MenuItemClickListener {
    void onMenuClicked(MenuEntity itemEntity, int currentItem);
}
