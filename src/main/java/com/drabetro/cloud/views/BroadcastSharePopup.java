/*
 * Builds a share popup whose buttons for WeChat Moments, WeChat, QQ and Sina Weibo appear only
 * when ShareSDK lists that platform. Each tap goes to a sharing helper inherited from
 * SharePopupWindow, and the popup then closes. initView inflates a layout chosen by the current
 * orientation, hides all four buttons, wires the listeners and then reveals the platforms that are
 * available. show places the window at the bottom in portrait, or as a right-side panel otherwise.
 * show uses cancelView, so initView must have run before it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.drabetro.ahwang.R;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.BgTool;

public class BroadcastSharePopup extends SharePopupWindow implements View.OnClickListener {

    private LinearLayout wechatMomentsLayout, wechatLayout, qqLayout, weiboLayout;
    private TextView cancelView;
    private View dismissView;

    public BroadcastSharePopup(Context context) {
        this(context, 0);
    }

    public BroadcastSharePopup(Context context, int type) {
        super(context, type);
        this.context = context;
    }

    /**
     * Compares each registered platform's name against four fixed strings. Names that match none
     * are ignored, and a repeated name only sets VISIBLE again, so a button stays hidden unless
     * its platform is registered.
     */
    private void highlightAvailablePlatforms() {
        Platform[] platforms = ShareSDK.getPlatformList();
        for (int i = 0; i < platforms.length; i++) {
            if ("WechatMoments".equals(platforms[i].getName())) {
                wechatMomentsLayout.setVisibility(View.VISIBLE);
            } else if ("SinaWeibo".equals(platforms[i].getName())) {
                weiboLayout.setVisibility(View.VISIBLE);
            } else if ("Wechat".equals(platforms[i].getName())) {
                wechatLayout.setVisibility(View.VISIBLE);
            } else if ("QQ".equals(platforms[i].getName())) {
                qqLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private int getLayoutResId() {
        int orientation = context.getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including landscape or undefined, falls through to
        // the second layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.dialog_broadcast_share_orientation;
        } else {
            return R.layout.dialog_broadcast_share_vertical;
        }
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(context).inflate(getLayoutResId(), null);
        wechatMomentsLayout = (LinearLayout) view.findViewById(R.id.rl_wechat_moments);
        wechatLayout = (LinearLayout) view.findViewById(R.id.rl_wechat);
        qqLayout = (LinearLayout) view.findViewById(R.id.rl_qq);
        weiboLayout = (LinearLayout) view.findViewById(R.id.rl_weibo);
        // All four buttons start hidden so that highlightAvailablePlatforms alone decides which
        // ones are shown.
        wechatMomentsLayout.setVisibility(View.GONE);
        wechatLayout.setVisibility(View.GONE);
        qqLayout.setVisibility(View.GONE);
        weiboLayout.setVisibility(View.GONE);
        dismissView = view.findViewById(R.id.dismiss);
        // The dismiss area is null-checked because the layout may lack it; cancel has no such
        // check and must exist in both layouts.
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        cancelView = (TextView) view.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wechatMomentsLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        setContentView(view);
        // Runs last because it only changes the visibility of the buttons looked up above.
        highlightAvailablePlatforms();
    }

    public void show(View parent) {
        // Orientation is read again at show time, so placement follows the current orientation
        // even if it changed after initView inflated the layout.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            cancelView.setText(context.getResources().getString(R.string.cancel));
            setAnimationStyle(R.style.AnimBottom);
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // In landscape the cancel view shows a close icon in grey instead of the cancel text.
            BgTool.setTextColorAndIcon(context, cancelView, R.string.text_icon_close, R.color.color_999999, true);
            // Panel width is seven twelfths of the screen: on a 1920-pixel-wide screen that is
            // 1920 * 7 / 12 = 1120 pixels, with integer division dropping any remainder.
            setWidth(DeviceUtils.getScreenWidth(context) * 7 / 12);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setAnimationStyle(R.style.AnimRight);
            showAtLocation(parent, Gravity.RIGHT, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wechat_moments:
                // The Moments button passes false and the WeChat button passes true to the same
                // helper; newsEntity comes from the superclass as it is.
                shareToWechat(false, context, newsEntity);
                dismiss();
                break;
            case R.id.rl_wechat:
                shareToWechat(true, context, newsEntity);
                dismiss();
                break;
            case R.id.rl_weibo:
                shareToSinaWeibo(newsEntity);
                dismiss();
                break;
            case R.id.rl_qq:
                // QQ has no dedicated helper here, so its platform object is fetched from ShareSDK
                // by name and handed to the generic sharing path.
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                shareViaPlatform(qq);
                dismiss();
                break;
            // Clicks from any other view id are ignored, and the popup stays open.
            default:
                break;
        }
    }
}
