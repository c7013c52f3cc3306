/*
 * Shows a paged list loaded with requestTvBroadcast, using the title, list type and URL taken from
 * the launching intent. The page field decides both the page that is requested and how the reply
 * is used: page 1 replaces the adapter's items and controls the empty and failed states, while
 * later pages append. Pull-to-refresh resets page to 1. Load-more moves to the next page only when
 * the last successful reply set nextPage. Each reply also closes both indicators of the
 * SmartRefreshLayout.
 */
package com.drabetro.cloud.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.news.NewsItemClickHelper
import com.drabetro.cloud.adapters.NewsListAdapter2
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R

class NativeListAty : BaseActivity(), OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {
    private var listType = 0
    /**
     * One-based, and sent as-is with each request. It goes up before a load-more request and goes
     * back down if that request fails.
     */
    private var page = 1
    private var pageSize = 20
    private var trsUrl = ""
    /**
     * Starts false, so a load-more before the first successful reply only stops the spinner.
     */
    private var nextPage = false
    /**
     * Built in initView; until then the adapter?. calls do nothing.
     */
    private var adapter: NewsListAdapter2? = null

    private fun loadData() {
        CTMediaCloudRequest.getInstance().requestTvBroadcast(page, pageSize, listType, trsUrl,
                MenuListEntity::class.java, object : CmsSubscriber<MenuListEntity>(activity) {
            // nextPage is updated before the list is checked, so even an empty reply controls
            // whether more loading is allowed. On page 1, a missing or empty list shows the empty
            // view. On a later page it only stops loading, and the items already shown stay. For
            // example, page 3 returning an empty list with isNextpage false keeps the current rows
            // and blocks any further load-more.
            override fun onSuccess(listEntity: MenuListEntity) {
                finishRefreshing()
                nextPage = listEntity?.list?.isNextpage ?: false
                if (listEntity?.list  != null && listEntity?.list?.lists != null){
                    if (listEntity?.list?.lists!!.isNotEmpty()) {
                        if (page == 1) {
                            adapter?.replaceList(listEntity?.list?.lists)
                        } else {
                            adapter?.appendList(listEntity?.list?.lists)
                        }
                        findViewById<LoadingView>(R.id.loading_view)?.stopLoading()
                    } else {
                        if (page == 1) {
                            findViewById<LoadingView>(R.id.loading_view)?.showEmpty()
                        } else {
                            findViewById<LoadingView>(R.id.loading_view)?.stopLoading()
                        }
                    }
                }else{
                    if (page == 1) {
                        findViewById<LoadingView>(R.id.loading_view)?.showEmpty()
                    } else {
                        findViewById<LoadingView>(R.id.loading_view)?.stopLoading()
                    }
                }


            }

            // The failed view, with its retry click, appears only for page 1. Later pages keep the
            // current items, and page goes back so the next load-more asks for it again.
            override fun onFailure(msg: String?) {
                finishRefreshing()
                if (page == 1) findViewById<LoadingView>(R.id.loading_view)?.showFailed()
                else {
                    page -= 1
                    findViewById<LoadingView>(R.id.loading_view)?.stopLoading()
                }

            }
        })

    }

    /**
     * Both indicators are finished whichever one started the load, so one helper serves refresh,
     * load-more and failure.
     */
    private fun finishRefreshing() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.finishLoadMore()

    }

    /**
     * Asks again for the current page value, which is 1 whenever the failed view is visible.
     */
    private fun retryLoad() {
        findViewById<LoadingView>(R.id.loading_view)?.startLoading()
        loadData()
    }

    override fun onClick(v: View?) {

    }

    override fun getLayoutId(): Int {
        return com.drabetro.ahwang.R.layout.aty_native_list
    }

    override fun initView() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)?.setOnRefreshLoadMoreListener(this)
        findViewById<RecyclerViewWithHeaderFooter>(R.id.rvTrs)?.layoutManager = LinearLayoutManager(this)
        adapter = NewsListAdapter2(this, findViewById(R.id.rvTrs))
        findViewById<RecyclerViewWithHeaderFooter>(R.id.rvTrs)?.adapter = adapter
        adapter?.setOnItemClickListener(this)
        findViewById<LoadingView>(R.id.loading_view)
                ?.setFailedClickListener { retryLoad() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.getStringExtra("title")?.let { findViewById<TitleView>(R.id.title_view)?.setTitle(it) }
        // These values are passed unchanged to every request that loadData makes.
        listType = intent?.getIntExtra("list_type", 0) ?: 0
        trsUrl = intent?.getStringExtra("trs_url") ?: ""
    }

    override fun afterViewInit() {
        findViewById<LoadingView>(R.id.loading_view)?.startLoading()
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 下拉刷新
        page = 1
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // 上拉加载更多
        if (nextPage) {
            page += 1
            loadData()
        } else {
            finishRefreshing()
        }
    }

    override fun onItemClick(position: Int, v: View?) {
        // getList()?.get throws if position is outside the list, and item is null only when the
        // adapter or its list is null.
        val item  = adapter?.getList()?.get(position)
        NewsItemClickHelper.handleItemClick(this, v, item)
        // The same item is passed to NewsItemClickHelper and then to the detail screen, together
        // with the fixed value 6 and the clicked position.
        ActivityUtils.startNewsDetailActivity(activity, Intent(), Bundle(),
                item, 6, position)
    }
}
