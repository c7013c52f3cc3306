/*
 * Hosts one fragment chosen from the MenuEntity passed in the intent. The menu type, and for type
 * app the app id, select the fragment, its arguments and whether the title bar stays visible.
 * initData has to run before initView, which reads menuEntity. The chosen fragment receives
 * pageSource joined with the menu title and replaces whatever is in setting_frame; when no branch
 * matches, no fragment is added. For link menus, the title bar's right button forwards taps to the
 * detail fragment.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.device.AppLogger;
import app.fragments.LbsFragment;
import app.fragments.NewsDetailFragment2;
import app.fragments.TvBroadcastFragment;
import app.modules.column.ColumnSettingFragment;
import app.platform.fragments.PlatformAccountFragment;
import app.service.fragments.DefaultFragment;
import app.service.fragments.TemplateListFragment;
import app.thirdparty.fragments.ThirdFragment;
import app.thirdparty.fragments.ThirdPartyFragment;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.views.TitleView;

public class ServerActivity extends BaseFragmentActivity {
    private MenuEntity menuEntity;
    private String pageSource;
    private TextView titleRight;
    private BaseFragment currentFragment = null;

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuEntity = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");
        pageSource = getIntent().getStringExtra("pageSource");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_setting;
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(menuEntity.getName());
        titleView.setDefaultStyle();
        titleRight = (TextView) findView(R.id.title_right);
        Bundle bundle = new Bundle();
        // Only fragments whose branch keeps this bundle receive the flag; branches that create a
        // new Bundle drop it.
        bundle.putBoolean("isSettingActi", true);
        if (menuEntity.getType().equals("stream")) {
            currentFragment = new TvBroadcastFragment();
        } else if (menuEntity.getType().equals("app")) {
            // App ids are matched exactly, and an app id with no branch here leaves
            // currentFragment null.
            if (menuEntity.getAppid() == 210) {
                currentFragment = new ColumnSettingFragment();
                bundle = new Bundle();
                bundle.putSerializable("menuEntity", menuEntity);
                titleView.setVisibility(View.GONE);
            } else if (menuEntity.getAppid() == 10002) {
                // When TemplateManager.getTemplates returns 5 this picks DefaultFragment, and for
                // any other value TemplateListFragment; app id 10015 follows the same rule.
                currentFragment = TemplateManager.getTemplates(this) == 5 ? new DefaultFragment() : new TemplateListFragment();
                bundle = new Bundle();
                bundle.putString("title", menuEntity.getName());
                titleView.setVisibility(View.GONE);
            } else if (menuEntity.getAppid() == 10018) {
                currentFragment = TemplateManager.getTemplates(this) == 5 ? new ThirdFragment() : new ThirdPartyFragment();
                titleView.setVisibility(View.GONE);
            } else if (menuEntity.getAppid() == 10015) {
                currentFragment = TemplateManager.getTemplates(this) == 5 ? new DefaultFragment() : new TemplateListFragment();
                bundle = new Bundle();
                bundle.putString("title", menuEntity.getName());
                titleView.setVisibility(View.GONE);
            } else if (menuEntity.getAppid() == 308) {
                currentFragment = new PlatformAccountFragment();
                MenuChildEntity childEntity = new MenuChildEntity();
                childEntity.setAppid(308);
                childEntity.setMenuid(menuEntity.getMenuid());
                childEntity.setTitle(getString(R.string.platform_account));

            }
        } else if (menuEntity.getType().equals("lbs")) {
            // The lbs fragment receives the whole menu entity under "entity" as its only value
            // besides pageSource.
            bundle = new Bundle();
            bundle.putSerializable("entity", menuEntity);
            currentFragment = new LbsFragment();
        } else if (menuEntity.getType().equals("link")) {
            // Only this branch shows title_right and registers this activity as its listener. So
            // onClick sees that button only when currentFragment is a NewsDetailFragment2.
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setOnClickListener(this);
            bundle.putString("url", menuEntity.getUrl());
            currentFragment = new NewsDetailFragment2();
            int id = menuEntity.getAppid();
            String type = menuEntity.getType();
            AppLogger.log("id  ",id+"");
            AppLogger.log("type  ",type+"");
        }
        if (currentFragment != null) {
            // A pageSource of "home" and a title of "Weather" give "home/Weather".
            bundle.putString("pageSource", pageSource + "/" + menuEntity.getTitle());
            currentFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.setting_frame, currentFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void afterViewInit() {

    }


    @Override
    public void onClick(View view) {
        // Taps on any view other than title_right are ignored.
        if (view.getId()==R.id.title_right){
            if (currentFragment!=null) {
               ((NewsDetailFragment2)currentFragment).onRightTitleClick();
            }
        }

    }
}
