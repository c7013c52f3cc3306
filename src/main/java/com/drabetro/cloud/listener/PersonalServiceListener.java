/*
 * Callbacks for selecting a personal service item and for a switch being toggled.
 */
package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.PersonalServiceItemEntity;

public interface PersonalServiceListener {
    void onItemSelected(PersonalServiceItemEntity itemEntity);

    void onToggle(boolean on);
}
