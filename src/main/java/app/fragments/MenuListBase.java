/*
 * Turns menu list responses into a slide carousel, a pinned top list and rows for a paged
 * pull-to-refresh list, while subclasses decide how rows are added. A first page with neither
 * items nor slides shows the empty view. A refresh clears and replaces all rows. Load-more and
 * new-item callbacks advance paging and the read marker. The page, pageSize, lastReadPosition,
 * menuEntity and refreshView state comes from BaseListLoader and is shared by these callbacks.
 */
package app.fragments;

import android.view.View;

import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.TabSelectListener;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;

import java.util.List;

/**
 * 带有轮播图和置顶列表的菜单列表基类
 */
public abstract class MenuListBase<T extends View> extends BaseListLoader<T, MenuListEntity> implements LoadingView.OnFailedClickListener, TabSelectListener, PullToRefreshBases.OnRefreshListener {

    /**
     * Changes the response's own items in place, tagging each with the save file name and the
     * menu's parent id, and returns that same list.
     */
    private List<NewItem> prepareItems(MenuListEntity listEntity) {
        List<NewItem> newItems = listEntity.getList().getLists();
        for (NewItem newItem : newItems) {
            newItem.savedFileName = saveFileName;
            newItem.setRootMenuId(menuEntity.getParentid());
        }
        return newItems;
    }

    private SlideNewsEntity filterNullSlides(SlideNewsEntity slide) {
        if (slide != null && slide.getLists() != null) {
            List<NewItem> swipeList = slide.getLists();
            // Walks backwards so that removing index i never shifts an unvisited element; [a,
            // null, b] drops index 1, then checks index 0.
            for (int i = swipeList.size() - 1; i >= 0; i--) {
                if (swipeList.get(i) == null) {
                    swipeList.remove(i);
                }
            }
        }
        return slide;
    }

    protected abstract void addItems(List<NewItem> items);

    protected boolean isListEmpty(MenuListEntity entity) {
        return entity == null || entity.getList() == null
                || entity.getList().getLists() == null || entity.getList().getLists().size() == 0;
    }

    /**
     * Empty only when both are missing, so a response with slides but no items still binds.
     */
    private boolean isEmptyContent(MenuListEntity entity) {
        return isListEmpty(entity) && isSlideEmpty(entity);
    }

    protected boolean isSlideEmpty(MenuListEntity entity) {
        return entity == null || entity.getSlide() == null
                || entity.getSlide().getLists() == null || entity.getSlide().getLists().size() == 0;
    }

    @Override
    protected void onFirstPageLoaded(MenuListEntity listEntity) {
        if (isEmptyContent(listEntity)) {
            updateEmptyView(true);
            return;
        }
        bindSlide(listEntity.getSlide());
        // The pinned list is bound only when its status is the string "1".
        if (listEntity.getTop_list() != null && "1".equals(listEntity.getTop_list().getStatus())) {
            bindTopList(listEntity.getTop_list().getList(), listEntity.getTop_list().getIcon());
        }
        if (listEntity.getList() != null && listEntity.getList().getLists() != null) {
            List<NewItem> newItems = listEntity.getList().getLists();
            addItems(newItems);
            // Moves to the next page only after a full page arrives: with pageSize 20, 20 items
            // advance page, while 19 items do not.
            if (newItems.size() >= pageSize) {
                page++;
            }
        }
        updateEmptyView(false);
    }

    @Override
    protected void onLoadMoreSuccess(MenuListEntity entity) {
        if (page == 1) {
            stopRefreshing(false);
        } else {
            refreshView.onPullUpRefreshComplete();
        }
        // Here paging follows the server's nextpage flag rather than the item count; without that
        // flag, further loading is switched off.
        if (entity.getList() != null && entity.getList().isNextpage()) {
            page++;
        } else {
            refreshView.setHasMoreData(false);
        }
    }

    @Override
    protected void onRefreshSuccess(MenuListEntity listEntity) {
        SlideNewsEntity slideNewsEntity = listEntity.getSlide();
        // The slide list is changed in place, so the returned value is not needed before binding.
        filterNullSlides(slideNewsEntity);
        bindSlide(slideNewsEntity);
        if (listEntity.getTop_list() != null && "1".equals(listEntity.getTop_list().getStatus())) {
            bindTopList(listEntity.getTop_list().getList(), listEntity.getTop_list().getIcon());
        }
        // Rows are cleared in both branches, so an empty refresh leaves no stale rows behind.
        if (isListEmpty(listEntity)) {
            clearItems();
        } else {
            clearItems();
            addItems(prepareItems(listEntity));
        }
        onRefreshFinished(listEntity);
    }

    @Override
    protected void onNewItemsLoaded(MenuListEntity entity) {
        if (entity.getList() != null) {
            // Clears the read label at the old marker, if that row exists, then moves the marker
            // to the current end; with 30 rows, the new items start at 30.
            if (getItemCount() > lastReadPosition) {
                getItem(lastReadPosition).setShow_read_label(false);
            }
            if (entity.getList().getLists() != null) {
                List<NewItem> list = entity.getList().getLists();
                for (NewItem newItem : list) {
                    newItem.setRootMenuId(menuEntity.getParentid());
                }
                lastReadPosition = getItemCount();
                addItems(list);
            }
        }
    }
}
