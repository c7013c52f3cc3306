// Stand-in for FlycoRoundView's com.flyco.roundview.RoundLinearLayout (FlycoRoundView_Lib is not served).
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout; the rounded-background attributes of the real view are not supported. */
public class RoundLinearLayout extends LinearLayout {

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
