// Stand-in for ViewPump 2.0.3's io.github.inflationx.viewpump.FallbackViewCreator: the tree keeps its
// own copy of InflateRequest, which names this type, instead of depending on the viewpump AAR.
package io.github.inflationx.viewpump;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Creates a view when no interceptor did. */
public interface FallbackViewCreator {
    View onCreateView(View parent, String name, Context context, AttributeSet attrs);
}
