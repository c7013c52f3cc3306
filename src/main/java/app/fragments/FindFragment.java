/*
 * Collects the server menus past the first three from the cached splash menu and lists their
 * names. A tap opens ServerActivity for the menu at the same position and passes on this page's
 * "pageSource" argument.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.ServerActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * "Find" tab: lists the server menus that got no bottom tab of their own (the fourth and later)
 * and opens the tapped one in ServerActivity.
 */
public class FindFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /** The home shell gives tabs to the first three menus when there are more than four. */
    private static final int TAB_MENUS = 3;
    private final List<MenuEntity> menus = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_find_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SplashMenuEntity splashMenu = AppData.getInstance().getSplashMenuEntity(currentActivity);
        if (splashMenu != null && splashMenu.getMenu() != null && splashMenu.getMenu().size() > TAB_MENUS) {
            // Six menus, for example, give the fourth to the sixth; three or fewer leave the list
            // empty.
            menus.addAll(splashMenu.getMenu().subList(TAB_MENUS, splashMenu.getMenu().size()));
        }
    }

    @Override
    protected void initView(View view) {
        List<String> names = new ArrayList<>();
        // The names follow the menus' order, so a list position indexes menus directly.
        for (MenuEntity menu : menus) {
            names.add(menu.getName());
        }
        ListView listView = (ListView) view.findViewById(R.id.act_find_list);
        listView.setAdapter(new ArrayAdapter<>(currentActivity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    /**
     * No view here has this fragment as its click listener; list taps go to onItemClick.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(currentActivity, ServerActivity.class);
        intent.putExtra("MenuEntity", menus.get(position));
        // Needs the fragment arguments to be set; the "pageSource" value is forwarded unchanged.
        intent.putExtra("pageSource", getArguments().getString("pageSource"));
        startActivity(intent);
    }
}
