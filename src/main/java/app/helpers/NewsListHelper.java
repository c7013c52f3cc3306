/*
 * Static helpers for a list on screen: start refreshes the read marks on the items and redraws
 * every row through the adapter, and stop halts scrolling while ignoring its item list.
 */
package app.helpers;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * Refresh of a shown news list: start re-marks the items read or unread and redraws the rows;
 * stop halts any scroll in progress.
 */
public class NewsListHelper {

    public static void start(List<NewItem> items, RecyclerViewWithHeaderFooter recyclerView) {
        // A null or empty list means nothing to mark and no redraw.
        if (items == null || items.isEmpty())
            return;
        // Updates the read flags on the items in place, so the redraw below shows them.
        AppUtil.setReadedProperty(recyclerView.getContext(), items);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Full redraw; a view without an adapter is left as is.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public static void stop(List<NewItem> items, RecyclerViewWithHeaderFooter recyclerView) {
        recyclerView.stopScroll();
    }
}
