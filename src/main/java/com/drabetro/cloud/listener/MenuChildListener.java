/*
 * Callbacks for selecting a child menu entry and for the dropdown's visibility changing.
 */
package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.MenuChildEntity;

public interface MenuChildListener {
    void onChildSelected(MenuChildEntity childEntity);

    void onVisibilityChanged(boolean hidedropDown);
}
