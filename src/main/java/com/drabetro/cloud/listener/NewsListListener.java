/*
 * Extends View.OnClickListener, so an implementer also receives view clicks through onClick
 * besides the two list events.
 */
package com.drabetro.cloud.listener;

import android.view.View;

/**
 * Events of a news list screen: a row tapped, a click on its other views, and a request to
 * recompute where each section starts.
 */
public interface NewsListListener extends View.OnClickListener {
    void onItemClick(int position, View view);

    void updateItemPositions();
}
