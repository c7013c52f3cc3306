/*
 * Single callback that carries the int index of the selected tab.
 */
package com.drabetro.cloud.listener;

public interface TabSelectListener {
    void onTabSelected(int to);
}
