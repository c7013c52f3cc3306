/*
 * Holds one channel-and-day programme list. The constructor fixes the channel and date, and
 * setRefreshListView and setLoadingView attach the views; both must be called before loadData,
 * which uses them. On success loadData fills the adapter with the rows, the channel id and that
 * channel's stored reservations, and destroy cancels the request in flight. The adapter belongs to
 * this helper and is attached to the list once.
 */
package app.helpers;

import android.app.Activity;

import base.app.core.data.ReservationStore;

import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.adapters.TvProgramAdapter;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * Loads and shows the programme list of one channel (TvBroadcastItemEntity) for one day
 * (TvBroadcastDateEntity) from the CMS server; the rows show in a TvProgramAdapter with the
 * channel's saved reservations.
 */
public class TvProgramListHelper {
    private final Activity activity;
    private final TvBroadcastDateEntity dateEntity;
    private final TvBroadcastItemEntity itemEntity;
    /**
     * One adapter for the helper's whole life; reloads reset its items rather than replace it.
     */
    private final TvProgramAdapter adapter = new TvProgramAdapter();
    private PullToRefreshListView refreshListView;
    private LoadingView loadingView;
    private OpenCmsClient request;

    public TvProgramListHelper(Activity activity, TvBroadcastDateEntity dateEntity, TvBroadcastItemEntity itemEntity) {
        this.activity = activity;
        this.dateEntity = dateEntity;
        this.itemEntity = itemEntity;
    }

    /**
     * 1 light rows, otherwise dark.
     */
    public void setStyle(int style) {
        adapter.setMode(style);
    }

    public void setRefreshListView(PullToRefreshListView refreshListView) {
        this.refreshListView = refreshListView;
        // Attaches the helper's own adapter to the inner list.
        refreshListView.getRefreshableView().setAdapter(adapter);
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void loadData() {
        // Without a channel or a date nothing is requested, and a load already in progress is not
        // started twice.
        if (itemEntity == null || dateEntity == null || loadingView.isLoading())
            return;
        loadingView.showLoading();
        // The handle is kept for destroy.
        request = CTMediaCloudRequest.getInstance().requestTvProgram(itemEntity.getId(), dateEntity.getDate(),
                TvLivesDetailEntity.class, new CmsSubscriber<TvLivesDetailEntity>(activity) {
                    @Override
                    public void onSuccess(TvLivesDetailEntity entity) {
                        refreshListView.onPullDownRefreshComplete();
                        // Stamps the refresh header with the time of this successful answer, even
                        // when the answer is empty.
                        refreshListView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(System.currentTimeMillis()));
                        if (entity == null || entity.getContent() == null || entity.getContent().isEmpty()) {
                            // An empty answer shows the empty view and leaves the adapter's
                            // previous rows as they were.
                            loadingView.showEmpty();
                            return;
                        }
                        // The channel id is set before the rows and reservations are filled.
                        adapter.setChannelId(itemEntity.getId());
                        adapter.resetItems(activity, entity.getContent());
                        // Reservations are read from the store for this channel on every load, so
                        // reservations made since the last load show up.
                        adapter.setReservedMap(ReservationStore.getReservations(activity, itemEntity.getId()));
                        loadingView.showContent();
                    }

                    @Override
                    public void onFailure(String message) {
                        refreshListView.onPullDownRefreshComplete();
                        // Any failure replaces the list with the failed view.
                        loadingView.showFailed();
                    }
                });
    }

    public void destroy() {
        // There is nothing to cancel if loadData never sent a request.
        if (request != null)
            request.cancelRequests();
    }
}
