/*
 * Lists live TV streams and radio channels from one CMS request, with a two-button tab to switch
 * between them when the response says both exist. afterViewInit and the loading view's retry start
 * a load that shows the full loading state, while pull-down starts a quieter one; a call made
 * while a load is in progress is dropped. On success the entity is stored, the tab is shown or
 * hidden by the entity's type, and switchType restyles both buttons and fills the adapter from the
 * stream or radio list. Tapping an item opens TvBroadcastDetailActivity with that entry and the
 * current type. The refresh time is stored under a key built from the menu id.
 */
package app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.ahwang.R;
import com.drabetro.cloud.activities.TvBroadcastDetailActivity;
import com.drabetro.cloud.adapters.TvBroadcastListAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.TvBroadcastEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

public class TvBroadcastFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private TvBroadcastListAdapter listAdapter;
    private TextView broadcastButton;
    private TextView tvButton;
    private TextView titleMiddleView;
    private TextView titleLeftView;
    /**
     * Tab holding both buttons; it is visible only for entity type 3.
     */
    private View tvBroadcastTab;
    // 0: not chosen yet, 1: TV streams, 2: radio
    private int currentType = 0;
    /**
     * Gets the menu id appended in initData; it is the key for the stored refresh time.
     */
    private String cacheKeyPrefix = "TvBroadcast";
    /**
     * Seconds since the epoch, not milliseconds.
     */
    private long lastUpdateTime;
    private MenuChildEntity menuEntity;
    /**
     * Last loaded response; null until the first success. switchType and onItemClick read it.
     */
    private TvBroadcastEntity tvBroadcastEntity;
    /**
     * Handle of the latest request, cancelled in onDestroy.
     */
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tv_broadcast;
    }

    @Override
    protected void initView(View contentView) {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.live);
        // The title bar is hidden inside the home activity and shown elsewhere.
        if (ActivityUtils.isHomeActivity(currentActivity)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        titleMiddleView = findView(R.id.title_middle);
        // getDimensionPixelSize already returns pixels, so the size is applied as COMPLEX_UNIT_PX
        // to avoid scaling it a second time.
        titleMiddleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_18DP));
        titleLeftView = findView(R.id.title_left);
        titleLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_21DP));
        // Clicks on the back text reach onClick, which finishes the activity.
        titleLeftView.setOnClickListener(this);
        BgTool.setTextColorAndIcon(currentActivity, titleLeftView, R.string.text_icon_back);

        tvBroadcastTab = findView(R.id.tv_broadcast_tab);
        tvButton = findView(R.id.tv_btn);
        tvButton.setOnClickListener(this);
        broadcastButton = findView(R.id.broadcast_btn);
        broadcastButton.setOnClickListener(this);

        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // Retry uses the full loading state, the same as the first load.
                loadData(true);
            }
        });

        refreshListView = findView(R.id.tv_refresh_list);
        // Load-more is off, which is why onPullUpToRefresh does nothing.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(false);
        listAdapter = new TvBroadcastListAdapter();
        refreshListView.getRefreshableView().setAdapter(listAdapter);
        refreshListView.setOnRefreshListener(this);

        refreshListView.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
            // Example: a menu id of 12 gives the key TvBroadcast12; with no entity the prefix
            // stays unchanged.
            cacheKeyPrefix += menuEntity != null ? menuEntity.getMenuid() : "";
        }
    }

    @Override
    protected void afterViewInit() {
        loadData(true);
    }

    private void loadData(final boolean refresh) {
        // The loading view's loading flag works as the guard, so overlapping pull-downs and
        // retries send no second request.
        if (loadingView.isLoading()) {
            return;
        }
        if (refresh) {
            // A refresh shows the loading screen; a pull-down only sets the flag, since the pull
            // header already shows progress.
            loadingView.startLoading();
        } else {
            loadingView.setIsLoading(true);
        }

        request = CTMediaCloudRequest.getInstance().requestTvBroadcast(TvBroadcastEntity.class,
                new CmsSubscriber<TvBroadcastEntity>(currentActivity) {
                    @Override
                    public void onSuccess(TvBroadcastEntity data) {
                        // Runs before the empty check, so an empty response still stamps the
                        // refresh time.
                        finishRefresh(true);
                        if (isBroadcastEmpty(data)) {
                            loadingView.showEmpty();
                            return;
                        }
                        loadingView.showSuccess();
                        bindData(data);
                    }

                    @Override
                    public void onFailure(String error) {
                        finishRefresh(false);
                        loadingView.showFailed();
                    }
                }
        );
    }

    private boolean isBroadcastEmpty(TvBroadcastEntity entity) {
        // Returns true when the entity is null or neither list has any element, in every
        // null/empty combination; one non-empty list is enough for false.
        if (entity == null || (entity.getRadio() == null && entity.getStream() == null)) {
            return true;
        }
        if (entity.getRadio() != null && entity.getRadio().size() == 0 && entity.getStream() == null) {
            return true;
        }
        if (entity.getRadio() == null && entity.getStream() != null && entity.getStream().size() == 0) {
            return true;
        }
        if (entity.getRadio() != null && entity.getStream() != null && entity.getStream().size() == 0 && entity.getRadio().size() == 0) {
            return true;
        }
        return false;
    }

    private void bindData(TvBroadcastEntity entity) {
        tvBroadcastEntity = entity;
        // entity type 1: TV only, 2: radio only, 3: both (tab shown)
        switch (entity.getType()) {
            case 1:
                tvBroadcastTab.setVisibility(View.GONE);
                // A type already chosen is kept across reloads and only the default is applied on
                // the first bind. For example, if radio was picked and a reload returns type 3,
                // radio stays selected.
                currentType = currentType != 0 ? currentType : 1;
                break;
            case 2:
                tvBroadcastTab.setVisibility(View.GONE);
                currentType = currentType != 0 ? currentType : 2;
                break;
            case 3:
                tvBroadcastTab.setVisibility(View.VISIBLE);
                currentType = currentType != 0 ? currentType : 1;
                break;
            default:
                // An unknown type leaves currentType unchanged; if it is still 0, switchType only
                // sets the strokes.
                tvBroadcastTab.setVisibility(View.GONE);
                break;
        }
        switchType(currentType);
    }

    private void switchType(int type) {
        // Both buttons get the theme-coloured stroke on every call; their backgrounds must be
        // GradientDrawable instances or the casts throw.
        currentType = type;
        ((GradientDrawable) broadcastButton.getBackground()).setStroke(
                getResources().getDimensionPixelOffset(R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(currentActivity));
        ((GradientDrawable) tvButton.getBackground()).setStroke(
                getResources().getDimensionPixelOffset(R.dimen.DIMEN_D5P), ActivityUtils.getThemeColor(currentActivity));
        switch (currentType) {
            case 1:
                ((GradientDrawable) tvButton.getBackground()).setColor(ActivityUtils.getThemeColor(currentActivity));
                tvButton.setTextColor(Color.WHITE);
                ((GradientDrawable) broadcastButton.getBackground()).setColor(Color.WHITE);
                broadcastButton.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                // Before any data has loaded, the adapter receives null.
                listAdapter.setList(currentActivity, tvBroadcastEntity != null ? tvBroadcastEntity.getStream() : null);
                break;
            case 2:
                ((GradientDrawable) broadcastButton.getBackground()).setColor(ActivityUtils.getThemeColor(currentActivity));
                broadcastButton.setTextColor(Color.WHITE);
                ((GradientDrawable) tvButton.getBackground()).setColor(Color.WHITE);
                tvButton.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                listAdapter.setList(currentActivity, tvBroadcastEntity != null ? tvBroadcastEntity.getRadio() : null);
                break;
            // Type 0 leaves the fills, text colours and list as they were.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                currentActivity.finish();
                break;
            case R.id.tv_btn:
                // The buttons switch lists locally, with no new request.
                switchType(1);
                break;
            case R.id.broadcast_btn:
                switchType(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TvBroadcastItemEntity entity = null;
        // Type 1 reads the stream list and any other type reads the radio list, using the click
        // position directly as the index. This needs tvBroadcastEntity to be loaded.
        if (currentType == 1) {
            entity = tvBroadcastEntity.getStream().get(position);
        } else {
            entity = tvBroadcastEntity.getRadio().get(position);
        }
        Intent intent = new Intent(currentActivity, TvBroadcastDetailActivity.class);
        intent.putExtra("itemEntity", entity);
        // The detail screen receives the same 1/2 type code used here.
        intent.putExtra("type", currentType);
        startActivity(intent);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Pull-down uses the quiet mode, which keeps the list on screen.
        loadData(false);
    }

    private void saveRefreshTime() {
        // One form is formatted for the pull header label; the other is stored in seconds under
        // cacheKeyPrefix.
        String time = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKeyPrefix, lastUpdateTime);
        refreshListView.setLastUpdatedLabel(time);
    }

    private void finishRefresh(boolean refresh) {
        // Protects against a callback that arrives while the list view is null.
        if ((refreshListView == null)) {
            return;
        }
        // Both pull directions are completed, whichever one started the load.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if (refresh) {
            saveRefreshTime();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding request so that its callbacks do not touch views of a destroyed
        // fragment.
        cancelApiRequest(request);
    }
}
