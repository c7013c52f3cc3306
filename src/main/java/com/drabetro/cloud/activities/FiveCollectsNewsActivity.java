package com.drabetro.cloud.activities;

import com.drabetro.ahwang.R;

/**
 * "My collects" screen of the "me" page. No request lists collected items, so it shows the empty
 * state.
 */
public class FiveCollectsNewsActivity extends FiveImportNewsActivity {

    @Override
    protected int titleRes() {
        return R.string.act_collects;
    }
}
