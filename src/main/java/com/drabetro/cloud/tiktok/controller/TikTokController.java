/*
 * Adds nothing to BaseVideoController except a constructor that passes the context through, so all
 * behaviour comes from the base class.
 */
package com.drabetro.cloud.tiktok.controller;

import android.content.Context;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Controller of the full-screen short video pager. It has no controls of its own; each page's
 * TikTokView is attached as a private component when that page starts playing.
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }
}
