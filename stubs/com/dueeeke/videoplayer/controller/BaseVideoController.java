// Stand-in for DKPlayer 3.x's com.dueeeke.videoplayer.controller.BaseVideoController (dkplayer is not served).
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlay a VideoView shows above the picture. It passes every play state to its control
 * components. A private component stays where it is in the layout; the others are added as
 * children of the controller.
 */
public class BaseVideoController extends FrameLayout {

    private final List<IControlComponent> components = new ArrayList<>();

    /**
     * Concrete here and inflates no layout, whereas DKPlayer's BaseVideoController is abstract and
     * inflates the layout its subclass names through getLayoutId.
     */
    public BaseVideoController(Context context) {
        super(context);
    }

    public void addControlComponent(IControlComponent component, boolean isPrivate) {
        components.add(component);
        if (!isPrivate) {
            View view = component.getView();
            if (view != null)
                addView(view, 0);
        }
    }

    /** Called by the VideoView whenever its play state changes. */
    public void setPlayState(int playState) {
        for (IControlComponent component : components)
            component.onPlayStateChanged(playState);
    }
}
