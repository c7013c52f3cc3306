/*
 * A NewsDetailFragment2 whose share runs the same action as a tap on its right title button.
 */
package app.common.core.fragment;

import app.fragments.NewsDetailFragment2;

/**
 * Bottom-tab web page (menu type "link"); the home header's share button shares it.
 */
public class WebFragment extends NewsDetailFragment2 {

    public void share() {
        onRightTitleClick();
    }
}
