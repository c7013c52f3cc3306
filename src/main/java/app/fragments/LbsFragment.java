/*
 * Adapts the arguments for the news list it extends: when "entity" holds a whole menu, it is
 * swapped for a channel entity built from that menu before the parent reads it.
 */
package app.fragments;

import android.os.Bundle;

import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;

/**
 * Local ("lbs") channel: the news list of the channel, requested with the user's areas. The
 * service screen hands the menu itself (MenuEntity) as "entity"; the list reads it as a channel.
 */
public class LbsFragment extends FiveNewsListFragment {
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments().getSerializable("entity") instanceof MenuEntity) {
            MenuEntity menu = (MenuEntity) getArguments().getSerializable("entity");
            // Replaces the argument in the same bundle, keeping the menu's id, type, name and
            // appid, with zeros and empty strings elsewhere.
            getArguments().putSerializable("entity", new MenuChildEntity(menu.getMenuid(), 0, 0, menu.getType(),
                    menu.getName(), "", "", menu.getAppid()));
        }
        // Must run after the swap, since the parent reads "entity" here.
        super.initData(savedInstanceState);
    }
}
