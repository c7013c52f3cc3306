/*
 * Lists by name the channels under one menu. initData walks the cached channel groups and collects
 * the names of children whose parent id is the menu's id. initView, which runs after it, binds
 * those names to a plain list and picks the empty or content view. Nothing is fetched, so
 * afterViewInit has nothing to do.
 */
package app.modules.column;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.views.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Column settings page (appid 210): the channels of the menu given as "menuEntity", from the
 * cached channel data; no channels shows the empty view.
 */
public class ColumnSettingFragment extends BaseFragment {
    /**
     * Filled once in initData and shown as is by the adapter.
     */
    private final List<String> names = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_list_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        MenuEntity menu = (MenuEntity) getArguments().getSerializable("menuEntity");
        IndicatorEntity indicators = AppData.getInstance().getSubEntity(currentActivity);
        if (indicators == null || indicators.getList() == null) {
            // Without cached channel data, names stays empty and initView shows the empty view.
            return;
        }
        for (IndicatorEntity.Indicator group : indicators.getList()) {
            // Groups without children are skipped.
            if (group.getChildren() == null) continue;
            for (MenuChildEntity child : group.getChildren()) {
                // Matches on the id across all groups: for menu id 5, every child with parent id 5
                // is listed, in group order and then child order, duplicates included.
                if (child.getParentid() == menu.getMenuid()) {
                    names.add(child.getName());
                }
            }
        }
    }

    @Override
    protected void initView(View view) {
        ((ListView) view.findViewById(R.id.act_list)).setAdapter(
                new ArrayAdapter<>(currentActivity, android.R.layout.simple_list_item_1, names));
        LoadingView loadingView = (LoadingView) view.findViewById(R.id.act_list_loading);
        // Decided once, since the list never changes after initData.
        if (names.isEmpty()) {
            loadingView.showEmpty();
        } else {
            loadingView.showContent();
        }
    }

    @Override
    protected void afterViewInit() {
    }
}
