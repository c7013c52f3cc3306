/*
 * Backs the personal-center screen: it turns a PersonalEntity from the parent's data pipeline into
 * slides, a service grid and a list of new items. A cache load applies the cached entity and then
 * asks for a fresh refresh. The network result goes to loadEntity, which merges the fresh services
 * with the show/hide arrangement held by the last applied entity and writes the cache.
 * PersonalEntity events posted on EventBus are applied and cached the same way. personalEntity is
 * the entity last shown or loaded, while currentEntity is only the last cached or event entity. A
 * saved arrangement is used only after applyState has set currentEntity.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.view.View;

import com.drabetro.cloud.helper.DataLoader;
import com.drabetro.cloud.helper.NewsItemNavigator;
import com.drabetro.cloud.activities.PersonalMoreActivity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.views.ScrollLoadHelper;
import com.cmstopcloud.librarys.utils.AnimationUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心父类
 */
public abstract class BasePersonalFragment<T extends View> extends BaseNewsDataFragment implements ScrollLoadHelper.ItemClickListener {
    /**
     * Returned as-is by getRefreshTimeKey, so every instance of every subclass uses one
     * refresh-time key. fileKeyPrefix works the same way for the cache file.
     */
    public static String refreshKeyPrefix = "personal_list_refresh_";
    public static String fileKeyPrefix = "personal_list_file_";
    /**
     * The entity last applied or loaded from the network; openMore passes it to
     * PersonalMoreActivity.
     */
    protected PersonalEntity personalEntity;
    /**
     * Set only by applyState, from the cache or an EventBus update. buildServiceLists reads its
     * saved show/hide lists, so it stays null until one of those has run.
     */
    private PersonalEntity currentEntity;

    /**
     * A network refresh rebuilds everything through loadEntity, which also writes the cache.
     */
    @Override
    protected void onRefreshSuccess(Serializable newsListEntity) {
        loadEntity((PersonalEntity) newsListEntity);
    }

    /**
     * Cached data is shown at once, and handleRefresh then starts a network refresh.
     */
    @Override
    protected void onCacheLoaded(Serializable newsListEntity) {
        handleRefresh((PersonalEntity) newsListEntity);
    }

    /**
     * Chooses between the empty view and the content once loading ends.
     */
    @Override
    protected void onLoadFinished(Serializable newsListEntity) {
        updateLoadState((PersonalEntity) newsListEntity);
    }

    @Override
    protected void onLoadMoreSuccess(Serializable newsListEntity) {
        onEntityLoaded((PersonalEntity) newsListEntity);
    }

    /**
     * Each has* check is null-safe down its chain of getters and returns true when any link is
     * null or the final list is empty.
     */
    protected boolean hasNoNewItems(PersonalEntity personalEntity) {
        return (personalEntity == null || personalEntity.getMenu() == null || personalEntity.getMenu().getPersonalNewItems() == null || personalEntity.getMenu().getPersonalNewItems().size() == 0);
    }

    protected boolean hasNoSlides(PersonalEntity personalEntity) {
        return (personalEntity == null || personalEntity.getMenu() == null || personalEntity.getMenu().getSlides() == null || personalEntity.getMenu().getSlides().getLists() == null || personalEntity.getMenu().getSlides().getLists().size() == 0);
    }

    protected boolean hasNoRecommends(PersonalEntity personalEntity) {
        return (personalEntity == null || personalEntity.getMenu() == null || personalEntity.getMenu().getService() == null
                || personalEntity.getMenu().getService().getServices() == null || personalEntity.getMenu().getService().getServices().getRecommends() == null ||
                personalEntity.getMenu().getService().getServices().getRecommends().size() == 0);
    }

    protected boolean hasNoServices(PersonalEntity personalEntity) {
        return (personalEntity == null || personalEntity.getMenu() == null || personalEntity.getMenu().getService() == null
                || personalEntity.getMenu().getService().getServices() == null || personalEntity.getMenu().getService().getServices().getService() == null ||
                personalEntity.getMenu().getService().getServices().getService().size() == 0);
    }

    protected boolean hasNoShowServices(PersonalEntity personalEntity) {
        return (personalEntity == null || personalEntity.getMenu() == null || personalEntity.getMenu().getService() == null
                || personalEntity.getMenu().getService().getServices() == null || personalEntity.getMenu().getService().getServices().getNotRecommendShowServices() == null ||
                personalEntity.getMenu().getService().getServices().getNotRecommendShowServices().size() == 0);
    }

    protected boolean hasNoHideServices(PersonalEntity personalEntity) {
        return (personalEntity == null || personalEntity.getMenu() == null || personalEntity.getMenu().getService() == null
                || personalEntity.getMenu().getService().getServices() == null || personalEntity.getMenu().getService().getServices().getNotRecommendHideServices() == null ||
                personalEntity.getMenu().getService().getServices().getNotRecommendHideServices().size() == 0);
    }

    /**
     * Only slides and new items count as content, so an entity that has services only is still
     * treated as empty.
     */
    private boolean isNoContent(PersonalEntity personalEntity) {
        return hasNoSlides(personalEntity) && hasNoNewItems(personalEntity);
    }

    protected abstract void showNewItems(List<PersonalNewItem> newItems);

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Scroll loading is off because fetchMoreData requests nothing.
        pullToRefreshView.setScrollLoadEnabled(false);
        pullToRefreshView.setScrollLoadEnabled(false);
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Subscribes updateState by method name for PersonalEntity events; onDestroy removes the
        // subscription.
        EventBus.getDefault().register(this, "updateState", PersonalEntity.class);
    }

    /**
     * Events without a menu are ignored. Otherwise the entity is shown and stored as the new
     * cache, so it also becomes the saved arrangement for the next network merge.
     */
    public void updateState(PersonalEntity entity) {
        if (entity == null || entity.getMenu() == null) {
            return;
        }
        applyState(entity);
        saveCache(entity);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * currentEntity is set before the content check, so even an empty entity becomes the source of
     * the saved arrangement. With no slides and no new items, it requests a refresh and skips the
     * service grid.
     */
    private void applyState(PersonalEntity entity) {
        this.currentEntity = entity;
        this.personalEntity = entity;
        if (isNoContent(entity)) {
            refreshData(true);
            return;
        }
        if (!hasNoSlides(entity)) {
            showSlides(entity.getMenu().getSlides());
        }
        // Only the combined show list is rebuilt here; the saved show and hide lists stay as they
        // are.
        buildShowServices(entity);
        if (!hasNoNewItems(entity)) {
            List<PersonalNewItem> personalNewItems = entity.getMenu().getPersonalNewItems();
            clearNewsList();
            showNewItems(personalNewItems);
            // A full first page moves the page counter on. For example, with pageSize 20 and 20
            // items, page goes up by one; with 19 items it does not.
            if (personalNewItems.size() >= pageSize) {
                page++;
            }
        }
    }

    /**
     * applyState must run first so that currentEntity holds the cached arrangement before the
     * network result reaches buildServiceLists.
     */
    protected void handleRefresh(PersonalEntity data) {
        applyState(data);
        refreshData(false);
    }

    protected void updateLoadState(PersonalEntity data) {
        if (isNoContent(data)) {
            loadingView.showEmptyView();
        } else {
            loadingView.hideLoading();
        }
    }

    protected void onEntityLoaded(PersonalEntity data) {
    }

    /**
     * Unlike applyState, this does not touch currentEntity, so repeated refreshes keep merging
     * against the arrangement from the last cache or event. The list is cleared even when there
     * are no new items, so stale rows do not stay.
     */
    protected void loadEntity(PersonalEntity data) {
        personalEntity = data;
        if (!hasNoSlides(data)) {
            showSlides(data.getMenu().getSlides());
        }
        buildServiceLists(data);
        if (!hasNoNewItems(data)) {
            clearNewsList();
            showNewItems(data.getMenu().getPersonalNewItems());
        } else {
            clearNewsList();
        }
        saveCache(data);
    }

    /**
     * Builds the grid from the entity's own recommends and saved show services, without reading
     * the fresh service list. The slot count is number*8-1; for example, number 2 gives 15. If
     * there are 15 or more recommends, the first 15 are taken. Otherwise every recommend is
     * followed by every saved show item, with no cap.
     */
    private void buildShowServices(PersonalEntity data) {
        if (hasNoServices(data) && hasNoRecommends(data)) {
            return;
        }
        List<PersonalServiceItemEntity> recommends = new ArrayList<>();
        int recommendsSize = 0;
        if (!hasNoRecommends(data)) {
            recommends = data.getMenu().getService().getServices().getRecommends();
            recommendsSize = recommends.size();
        }
        // Getting here means recommends or services exist, so the service chain is non-null.
        int count = data.getMenu().getService().getNumber();
        int showServiceCount = count * 8 - 1;
        List<PersonalServiceItemEntity> showServices = data.getMenu().getService().getServices().getNotRecommendShowServices();
        if (showServices == null) {
            showServices = new ArrayList<>();
        }
        List<PersonalServiceItemEntity> showList = new ArrayList<>();
        if (recommendsSize >= showServiceCount) {
            for (int i = 0; i < showServiceCount; i++) {
                showList.add(recommends.get(i));
            }
        } else {
            showList.addAll(recommends);
            showList.addAll(showServices);
        }
        data.getMenu().getService().getServices().setShowServices(showList);
    }

    /**
     * Merges fresh recommends and services with the arrangement saved in currentEntity and writes
     * three lists into data. Recommends always come first. totalList (recommends then services) is
     * indexed by slot position to pick the overflow that goes to hidden.
     */
    private void buildServiceLists(PersonalEntity data) {
        if (hasNoServices(data) && hasNoRecommends(data)) {
            return;
        }
        List<PersonalServiceItemEntity> recommends = new ArrayList<>();
        if (!hasNoRecommends(data)) {
            recommends = data.getMenu().getService().getServices().getRecommends();
        }
        List<PersonalServiceItemEntity> services = new ArrayList<>();
        if (!hasNoServices(data)) {
            services = data.getMenu().getService().getServices().getService();
        }

        int recommendsSize = recommends.size();
        int count = data.getMenu().getService().getNumber();
        int totalSize = recommends.size() + services.size();
        int showServiceCount = count * 8 - 1;

        List<PersonalServiceItemEntity> totalList = new ArrayList<>();
        totalList.addAll(recommends);
        totalList.addAll(services);

        List<PersonalServiceItemEntity> showServices = new ArrayList<>();
        // With no currentEntity, or an empty saved show list, showServices stays a new empty list
        // and the default fill below is used.
        if (!hasNoShowServices(currentEntity)) {
            showServices = currentEntity.getMenu().getService().getServices().getNotRecommendShowServices();
        }
        List<PersonalServiceItemEntity> hideServices = new ArrayList<>();
        if (!hasNoHideServices(currentEntity)) {
            hideServices = currentEntity.getMenu().getService().getServices().getNotRecommendHideServices();
        }

        List<PersonalServiceItemEntity> showAllList = new ArrayList<>();

        showAllList.addAll(showServices);
        showAllList.addAll(hideServices);

        List<PersonalServiceItemEntity> showList = new ArrayList<>();
        List<PersonalServiceItemEntity> hideList = new ArrayList<>();

        // Too many recommends fill every slot. For example, with 7 slots, 9 recommends and 4
        // services, 7 recommends are shown and hideList gets totalList[7..12], that is 2
        // recommends and 4 services.
        if (recommendsSize >= showServiceCount) {
            for (int i = 0; i < showServiceCount; i++) {
                showList.add(recommends.get(i));
            }
            for (int j = showServiceCount; j < totalSize; j++) {
                hideList.add(totalList.get(j));
            }
        } else {
            showList.addAll(recommends);
            // No saved arrangement, so fresh services fill the free slots in order. For example,
            // with 7 slots, 3 recommends and 6 services, services 0 to 3 are shown and
            // totalList[7..8] (services 4 and 5) are hidden.
            if (showServices.size() == 0) {
                int freeSlots = showServiceCount - recommendsSize;
                for (int i = 0; i < freeSlots && i < services.size(); i++) {
                    showServices.add(services.get(i));
                }
                for (int j = showServiceCount; j < totalSize; j++) {
                    hideList.add(totalList.get(j));
                }
            } else {
                // Saved arrangement. The saved show items are taken in their order, capped by the
                // free slots and by the fresh service count. Saved show and hide items beyond that
                // number go to hidden, and any fresh service in neither list is then appended to
                // hidden.
                List<PersonalServiceItemEntity> showSer = new ArrayList<>();
                int freeSlots = showServiceCount - recommendsSize;
                // Example: 7 slots and 2 recommends give 5 free slots. With 6 saved show items and
                // 4 fresh services, the cap is 4, so showAllList[4..8] (2 leftover show items and
                // 3 saved hide items) goes to hidden.
                for (int i = 0; i < freeSlots && i < showServices.size() && i < services.size(); i++) {
                    showSer.add(showServices.get(i));
                }
                for (int i = showSer.size(); i < showAllList.size(); i++) {
                    hideList.add(showAllList.get(i));
                }
                List<PersonalServiceItemEntity> list = new ArrayList<>();
                for (int i = 0; i < services.size(); i++) {
                    if (!containsId(hideList, services.get(i)) && !containsId(showSer, services.get(i))) {
                        list.add(services.get(i));
                    }
                }
                hideList.addAll(list);
                // Refreshes the saved items' fields from fresh data and drops any whose id no
                // longer appears among the fresh recommends or services.
                removeDuplicates(data, showSer);
                removeDuplicates(data, hideList);
                showServices = showSer;
            }
            showList.addAll(showServices);
        }

        // Stored on data, so the cache write and the more screen both see the merged lists.
        if (!hasNoRecommends(data) || !hasNoServices(data)) {
            data.getMenu().getService().getServices().setNotRecommendShowServices(showServices);
            data.getMenu().getService().getServices().setNotRecommendHideServices(hideList);
            data.getMenu().getService().getServices().setShowServices(showList);
        }
    }


    /**
     * Goes through each item: every fresh recommend or service with the same id copies its fields
     * onto it. Items with no match are removed through removeAll, which goes by the entities'
     * equals. The list is changed in place.
     */
    private void removeDuplicates(PersonalEntity data, List<PersonalServiceItemEntity> items) {
        if (hasNoRecommends(data) && hasNoServices(data)) {
            return;
        }
        if (items == null || items.size() == 0) {
            return;
        }

        List<PersonalServiceItemEntity> recommends = data.getMenu().getService().getServices().getRecommends();
        List<PersonalServiceItemEntity> services = data.getMenu().getService().getServices().getService();

        List<PersonalServiceItemEntity> needRemove = new ArrayList<>();

        for (int i = 0; i < items.size(); i++) {
            boolean added = false;
            for (int j = 0; recommends != null && j < recommends.size(); j++) {
                if (copyIfSameId(items.get(i), recommends.get(j))) {
                    added = true;
                }
            }
            for (int j = 0; services != null && j < services.size(); j++) {
                if (copyIfSameId(items.get(i), services.get(j))) {
                    added = true;
                }
            }
            if (!added) {
                needRemove.add(items.get(i));
            }
        }
        items.removeAll(needRemove);
    }

    /**
     * Overwrites the display fields of the first argument with those of the second; the id itself
     * is left unchanged.
     */
    private boolean copyIfSameId(PersonalServiceItemEntity one, PersonalServiceItemEntity other) {
        if (one.getId() == other.getId()) {
            one.setName(other.getName());
            one.setIco(other.getIco());
            one.setFrom(other.getFrom());
            one.setBig_ico(other.getBig_ico());
            one.setRecommend(other.getRecommend());
            one.setLocal(other.getLocal());
            return true;
        }
        return false;
    }

    /**
     * Null entries in the list are skipped; a null list never contains anything.
     */
    private boolean containsId(List<PersonalServiceItemEntity> list, PersonalServiceItemEntity entity) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getId() == entity.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected String getRefreshTimeKey() {
        return refreshKeyPrefix;
    }

    @Override
    protected String getCacheFileName() {
        return fileKeyPrefix;
    }

    @Override
    protected void fetchRefreshData(DataLoader.DataLoadCallback callback) {
        // Every refresh loads the single requestUrl.
        DataLoader.getInstance().loadData(currentActivity, requestUrl, callback);
    }

    @Override
    protected void fetchMoreData(DataLoader.DataLoadCallback callback) {

    }

    @Override
    public void openMore() {
        Intent intent = new Intent(currentActivity, PersonalMoreActivity.class);
        intent.putExtra("entity", personalEntity);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onItemClick(View view, int position, PersonalServiceItemEntity entity) {
        if (entity == null) {
            return;
        }
        NewsItemNavigator.navigate(currentActivity, entity.getName(), entity.getFrom(), entity.getLocal(), channelName);
    }
}
