/*
 * Builds a link-type MenuEntity for a named service and starts ServerActivity with it and the
 * channel name. The target is from prefixed with the start configuration's wap URL when local is 1
 * and every level of that configuration is present; otherwise from is used unchanged.
 */
package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;

/**
 * Opens a personal-centre service as a web page in ServerActivity. A local service (local 1)
 * names a page of the site's own wap domain; others give a full link.
 */
public class NewsItemNavigator {

    public static void navigate(Activity activity, String name, String from, int local, String channelName) {
        String url = from;
        SplashStartEntity start = AppData.getInstance().getSplashStartEntity(activity);
        // Any missing level leaves url as from, so a local path is then passed on without a
        // domain.
        if (local == 1 && start != null && start.getConfig() != null && start.getConfig().getDomain() != null
                && start.getConfig().getDomain().getWapurl() != null)
            url = start.getConfig().getDomain().getWapurl() + from;
        MenuEntity menu = new MenuEntity(0, name, "link");
        menu.setTitle(name);
        menu.setUrl(url);
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("MenuEntity", menu);
        intent.putExtra("pageSource", channelName);
        activity.startActivity(intent);
    }
}
