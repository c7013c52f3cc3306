package app.helpers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import base.app.core.data.ReservationStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.adapters.TvProgramAdapter;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvLivesDetailEntity;
import com.drabetro.cloud.views.LoadingView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads and shows the programme list of one channel (TvBroadcastItemEntity) for one day
 * (TvBroadcastDateEntity). The channel's url answers with the day's programmes (parameter
 * "date") in the CMS reply format {state, message, data: {content: [...]}}; the rows show in a
 * TvProgramAdapter with the channel's saved reservations.
 */
public class TvProgramListHelper {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Activity activity;
    private final TvBroadcastDateEntity dateEntity;
    private final TvBroadcastItemEntity itemEntity;
    private final TvProgramAdapter adapter = new TvProgramAdapter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PullToRefreshListView refreshListView;
    private LoadingView loadingView;
    private Call call;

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
        refreshListView.getRefreshableView().setAdapter(adapter);
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    public void loadData() {
        if (itemEntity == null || dateEntity == null || loadingView.isLoading())
            return;
        loadingView.showLoading();
        String url = itemEntity.getUrl();
        url += (url.contains("?") ? "&" : "?") + "date=" + dateEntity.getDate();
        call = CLIENT.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                show(null);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                TvLivesDetailEntity entity = null;
                try {
                    JSONObject reply = JSON.parseObject(response.body().string());
                    if (reply != null && reply.getBooleanValue("state"))
                        entity = reply.getObject("data", TvLivesDetailEntity.class);
                } catch (RuntimeException ignored) {
                } finally {
                    response.close();
                }
                show(entity);
            }
        });
    }

    private void show(final TvLivesDetailEntity entity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing())
                    return;
                refreshListView.onPullDownRefreshComplete();
                refreshListView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(System.currentTimeMillis()));
                if (entity == null) {
                    loadingView.showFailed();
                } else if (entity.getContent() == null || entity.getContent().isEmpty()) {
                    loadingView.showEmpty();
                } else {
                    adapter.setChannelId(itemEntity.getId());
                    adapter.resetItems(activity, entity.getContent());
                    adapter.setReservedMap(ReservationStore.getReservations(activity, itemEntity.getId()));
                    loadingView.showContent();
                }
            }
        });
    }

    public void destroy() {
        if (call != null)
            call.cancel();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
