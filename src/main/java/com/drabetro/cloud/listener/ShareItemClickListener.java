/*
 * Has one method, so it can be given as a lambda.
 */
package com.drabetro.cloud.listener;

/**
 * A share panel tap: which grid (its view id) and the position in it.
 */
public interface ShareItemClickListener {
    void onShareItemSelected(int gridId, int position);
}
