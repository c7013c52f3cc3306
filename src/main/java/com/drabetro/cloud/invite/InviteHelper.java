/*
 * Manages a floating round button added over the activity's content view. Its visibility follows
 * three flags: a static site-wide switch, whether the home tab is current, and whether the home
 * wants it shown. shouldShow combines them, but only setVisible applies the result, so a caller
 * that changes the tab flag decides itself whether to call show or hide. The view is created on
 * the first show and removed by release, after which the next show builds a new one. A tap looks
 * up the invitation app in the start data and opens it in ServerActivity.
 */
package com.drabetro.cloud.invite;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.entities.MenuEntity;

import java.util.List;

/**
 * The floating "invite" button of the home screen. It shows only while the float is enabled for
 * the site (start data, see setFloatEnabled), the first tab is selected and the home has not
 * hidden it. A tap opens the invitation app (appid 10016) of the start data.
 */
public class InviteHelper implements View.OnClickListener {
    /**
     * Static, so it can be set before any helper exists, and it applies to every instance.
     */
    private static boolean floatEnabled;

    private final Activity activity;
    private TextView floatView;
    /**
     * Both default to true, so at first only the static switch can keep the button hidden.
     */
    private boolean homeTab = true;
    private boolean visible = true;

    public InviteHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Set by the splash screen from the start data.
     */
    public static void setFloatEnabled(boolean enabled) {
        floatEnabled = enabled;
    }

    public boolean shouldShow() {
        return floatEnabled && homeTab && visible;
    }

    public void show() {
        // Built once; later calls only make it visible again.
        if (floatView == null) {
            float density = activity.getResources().getDisplayMetrics().density;
            floatView = new TextView(activity);
            floatView.setText(R.string.util2_invite);
            floatView.setTextColor(0xffffffff);
            floatView.setGravity(Gravity.CENTER);
            // A corner radius of 28dp on a 56dp square makes the background a circle in the theme
            // colour.
            floatView.setBackground(ShapeUtils.createRectangleGradientDrawable(28 * density, ActivityUtils.getThemeColor(activity)));
            floatView.setOnClickListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (56 * density), (int) (56 * density),
                    Gravity.BOTTOM | Gravity.END);
            // Anchored bottom-end, 16dp from the side and 80dp from the bottom; at density 2 the
            // margins are 32 px and 160 px.
            params.setMargins(0, 0, (int) (16 * density), (int) (80 * density));
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView, params);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (floatView != null)
            floatView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return floatView != null && floatView.getVisibility() == View.VISIBLE;
    }

    public void setHomeTab(boolean homeTab) {
        this.homeTab = homeTab;
    }

    /**
     * Lets the home hide the button (and show it again) whatever the tab.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (shouldShow())
            show();
        else
            hide();
    }

    public void release() {
        // Detached from its parent and dropped so the activity's view tree no longer holds it.
        if (floatView != null && floatView.getParent() != null)
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        floatView = null;
    }

    @Override
    public void onClick(View v) {
        List<MenuEntity> apps = AppData.getInstance().getStartAppsEntity(activity);
        // Without start apps, or when no app has the invitation appid, the tap does nothing.
        if (apps == null)
            return;
        for (MenuEntity app : apps) {
            if (app.getAppid() == AppConfig.APPID_INVITED) {
                Intent intent = new Intent(activity, ServerActivity.class);
                intent.putExtra("MenuEntity", app);
                intent.putExtra("pageSource", activity.getString(R.string.util2_invite));
                activity.startActivity(intent);
                // Only the first matching app is opened.
                return;
            }
        }
    }
}
