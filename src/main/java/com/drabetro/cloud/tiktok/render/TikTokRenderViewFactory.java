/*
 * create returns a new factory. Each createRenderView call wraps a new TextureRenderView in an
 * IRenderView that exposes the view and ignores requested scale types.
 */
package com.drabetro.cloud.tiktok.render;

import android.content.Context;
import android.view.View;

import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

/**
 * Render views of the short-video pages: the picture always fills the page (centre crop),
 * whatever scale type the player asks for.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {
    /** DKPlayer's VideoView.SCREEN_SCALE_CENTER_CROP. */
    private static final int SCALE_CENTER_CROP = 5;

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        final TextureRenderView renderView = new TextureRenderView(context);
        renderView.setScaleType(SCALE_CENTER_CROP);
        // The wrapper passes on only getView and setScaleType, and setScaleType drops its
        // argument, so the scale set here can never be changed later.
        return new IRenderView() {
            @Override
            public View getView() {
                return renderView;
            }

            @Override
            public void setScaleType(int scaleType) {
                renderView.setScaleType(SCALE_CENTER_CROP);
            }
        };
    }
}
