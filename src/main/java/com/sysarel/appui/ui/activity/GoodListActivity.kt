/*
 * Shows a paged two-column grid of goods for one classification id passed in the launching intent.
 * initData reads the title and id, creates the loading dialog, wires the refresh layout and
 * requests page 1 from the presenter. Results come back through onGoodMoreListSuccess, which owns
 * pageNum and advances it after each page. onRefresh resets pageNum to 1 so that the next success
 * clears the list. The adapter shares the same mutable goods list, so it redraws only when
 * notifyDataSetChanged is called.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.goods.GoodMoreListContract
import com.sysarel.appui.mvp.goods.GoodMoreListPresenter
import com.sysarel.appui.ui.adapter.GoodsAdapter
import com.sysarel.appui.ui.widget.loader.LatteLoader
import kotlinx.android.synthetic.main.activity_goods_classify.*

/**

* 描述：商品列表界面

*/
@Suppress("NAME_SHADOWING")
class GoodListActivity : BaseActivity(), GoodMoreListContract.IView, OnRefreshLoadmoreListener {

    private var classifyId: String? = null
    private var typeName: String? = null
    private val goodPresenter:GoodMoreListPresenter by lazy { GoodMoreListPresenter(this)}
    private var pageNum: Int = 1
    private val goods = mutableListOf<GoodBean>()
    private val adapter : GoodsAdapter by lazy { GoodsAdapter(R.layout.item_good,goods) }
    private lateinit var loadingDialog:AppCompatDialog
    companion object {
        /**
         * The extras "title" and "classifyId" are the keys initMyView reads back, so renaming one
         * side breaks the other.
         */
        fun startIntent(context: Context, title :String, classifyId : String){
            val intent : Intent = Intent(context,GoodListActivity::class.java)
            intent.putExtra("title",title)
            intent.putExtra("classifyId",classifyId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_goods_classify
    }

    override fun initData() {
        initMyView()
    }

    fun initMyView(){
        // action 2 is the title bar's left (back) button
        titlebar.setListener { view, action, extra ->
            if (action == 2) {
                onBackPressed()
            }
        }
        typeName = intent.getStringExtra("title")
        classifyId = intent.getStringExtra("classifyId")
        titlebar.centerTextView.text = typeName
        // The dialog must be assigned before any call to showLoading or hideLoading, because
        // reading the lateinit field earlier throws.
        loadingDialog = LatteLoader.getLoading(this@GoodListActivity)
        initRefreshLayout()
        goodPresenter.getGoodsData(classifyId,pageNum)
    }

    fun initRefreshLayout(){
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(true)
        refreshLayout.setOnRefreshLoadmoreListener(this)
        // let passes RecyclerView.VERTICAL as the orientation, giving two spans per row without
        // reverse layout.
        goodRecyclerView.layoutManager = RecyclerView.VERTICAL.let {
            GridLayoutManager(this, 2, it, false)
        }
        goodRecyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            GoodDetailActivity.intent(this@GoodListActivity,goods.get(position).goodsId)
        }
        adapter.notifyDataSetChanged()
    }

    // Load-more reuses pageNum, which onGoodMoreListSuccess has already moved past the last loaded
    // page; for example, after page 1 succeeds it is 2.
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        goodPresenter.getGoodsData(classifyId,pageNum)
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNum = 1
        goodPresenter.getGoodsData(classifyId,pageNum)
    }

    // Example: after a refresh pageNum is 1, so the old items are cleared, the new page is
    // appended and pageNum becomes 2. A later load-more then appends page 2 and sets pageNum to 3.
    override fun onGoodMoreListSuccess(goods: List<GoodBean>) {
        if(pageNum == 1){
            this.goods.clear()
        }
        pageNum++
       goods?.let {
           this.goods.addAll(it)
       }
        // The empty view is set only when the whole accumulated list is empty, not when a later
        // page adds nothing.
        if  (this.goods.size==0){
            adapter.setEmptyView(com.sysarel.library.R.layout.empty_view,goodRecyclerView.parent as ViewGroup)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onFailure() {
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    // Finishing both states covers whichever gesture started the request. The null check skips the
    // layout calls when the synthetic view lookup returns null.
    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingDialog)
        if(refreshLayout == null){
            return
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh()
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore()
        }
    }
}
