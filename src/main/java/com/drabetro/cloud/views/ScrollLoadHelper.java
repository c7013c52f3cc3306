/*
 * Holds the listener type through which the personal service lists report taps on a service item
 * or on any other view.
 */
package com.drabetro.cloud.views;

import android.view.View;

import com.drabetro.cloud.entities.PersonalServiceItemEntity;

/**
 * Listener types of the scroll-loaded personal service lists.
 */
public class ScrollLoadHelper {

    /**
     * Taps in a service list: on a service item, or on another view (onClick).
     */
    public interface ItemClickListener extends View.OnClickListener {
        /**
         * Reports the tapped view, its position in the list and the entity shown there.
         */
        void onItemClick(View view, int position, PersonalServiceItemEntity entity);
    }
}
