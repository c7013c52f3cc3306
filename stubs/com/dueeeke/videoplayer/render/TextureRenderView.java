// Stand-in for DKPlayer 3.x's com.dueeeke.videoplayer.render.TextureRenderView (dkplayer is not served).
package com.dueeeke.videoplayer.render;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/** A TextureView as render view; it keeps the scale type it is given. */
public class TextureRenderView extends TextureView implements IRenderView {

    private int scaleType;

    public TextureRenderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setScaleType(int scaleType) {
        // The value is only stored and never sizes the view, whereas DKPlayer's render view
        // measures the picture by it.
        this.scaleType = scaleType;
    }
}
