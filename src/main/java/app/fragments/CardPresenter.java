/*
 * Channel tab without a strip of its own that embeds CardNewsContainers, passing on the bound
 * menu, its arguments and the header settings inherited from the tab base.
 */
package app.fragments;

import android.view.View;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.fragments.CardNewsContainers;

/**
 * Channel tab of the card-template home: hosts CardNewsContainers (search bar, channel bar and
 * the card news pages) for the bound menu, with this tab's arguments and header placement.
 */
public class CardPresenter extends ChannelFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.card_presenter;
    }

    /**
     * Replaces the parent's channel bar and pager setup, so no such views are looked up and
     * styleTitleBar and createPagerAdapter are never called from there.
     */
    @Override
    protected void initView(View view) {
    }

    @Override
    protected void afterViewInit() {
        CardNewsContainers containers = new CardNewsContainers();
        containers.setArguments(getArguments());
        // Every setting is applied before the commit, so the containers have them when they build
        // their views.
        containers.bindData(parentMenu);
        containers.secondNavIsTop = secondNavIsTop;
        containers.topTitleHeight = topTitleHeight;
        containers.setChangeViewByLink(changeViewByLink);
        getChildFragmentManager().beginTransaction().replace(R.id.card_containers, containers).commit();
    }

    @Override
    protected void styleTitleBar() {
    }

    @Override
    protected BaseFragmentPagerAdapter createPagerAdapter() {
        // No pager here; only the parent's initView asks for one, and this class overrides it.
        return null;
    }
}
