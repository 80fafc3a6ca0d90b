/*
 * Shows one tab of the shop's goods list, filtered by a type constant and loaded one page at a
 * time through BusinessViewModel.selectMyShopGoods(pageNumber, type). Each response reaches the
 * myShopProductsData observer, which appends the records, moves pageNumber on and closes the
 * load-more and up-fetch indicators. pageNumber is shared by load-more, up-fetch and reload(): the
 * last two reset it to 1 so the next response replaces the rows instead of adding to them. A child
 * click asks for confirmation and then calls upGood. When delGoodsResult emits, every
 * MyShopGoodsPageFragment under the same parent fragment manager reloads.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.adapter.MyShopGoodsAdapter
import com.sysarel.appui.ui.viewmodel.BusinessViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import kotlinx.android.synthetic.main.fragment_task_page.view.*

/**
 * My Shop Goods Page Fragment
 */
class MyShopGoodsPageFragment : BaseVMFragment<BusinessViewModel>() {

    // Built on first use, so it takes whatever type holds then; initView first touches it, after
    // onCreate has read the argument. It holds the same datas list, so changing datas and calling
    // notifyDataSetChanged redraws it.
    private val adapter by lazy {
        MyShopGoodsAdapter(
            type,
            R.layout.item_my_shop_goods, datas
        )
    }

    companion object {
        const val TYPE_WAITING_PUBLISHED = 1
        const val TYPE_PUBLISHED = 2
        const val TYPE_PULL_DOWN = 3
        /**
         * Puts type in the arguments Bundle, which onCreate reads back, so the tab keeps its type
         * when the fragment is recreated.
         */
        fun newInstance(type: Int): MyShopGoodsPageFragment {
            val fragment = MyShopGoodsPageFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    var type: Int = 1
    // The next page to request. It starts at 1, rises by one after each response and goes back to
    // 1 on up-fetch or reload.
    var pageNumber: Int = 1
    var hasMoreData: Boolean = true

    private val datas: MutableList<GoodBean> = ArrayList<GoodBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing "type" key falls back to 1, TYPE_WAITING_PUBLISHED.
            type = requireArguments().getInt("type", 1)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.emptyView = layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null)
        // Attaches the adapter to the list, which BaseQuickAdapter needs for its load-more footer
        // and up-fetch.
        adapter.bindToRecyclerView(requireView().recyclerView)
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Once the last page has arrived, no request is sent.
                if (hasMoreData) {
                    viewModel.selectMyShopGoods(pageNumber, type)
                }
            }
        }, requireView().recyclerView)
        adapter.setUpFetchListener(object : BaseQuickAdapter.UpFetchListener {
            override fun onUpFetch() {
                // The reset makes the observer clear datas before it adds this first page.
                pageNumber = 1
                viewModel.selectMyShopGoods(pageNumber, type)
            }
        })
        adapter.setOnItemChildClickListener { adapter, view, position ->
            // As MyGoodListActivity's 上架/下架: release status 0 is put on the shelf ("1"), else taken off ("0")
            val up = datas[position].releaseStatus == 0
            MessageDialog.Builder(activity).setTitle("提示")
                .setMessage(if (up) "您确认要上架该商品吗？" else "您确认要下架该商品吗？")
                .setListener(object : MessageDialog.OnListener {
                    override fun onCancel(dialog: Dialog?) {
                    }

                    override fun onConfirm(dialog: Dialog?) {
                        viewModel.upGood(datas[position].goodsId, if (up) "1" else "0")
                    }
                })
                .show()
        }
    }

    //监听数据
    override fun initData() {
        super.initData()
        viewModel.myShopProductsData.observe(this, { bean: BaseBean<PageData<GoodBean>> ->
            bean.data?.also {
                // For example, pages=3 and current=2 gives true and current=3 gives false. pages=0
                // (no results) also gives false.
                hasMoreData = it.pages > 0 && it.current < it.pages
                // A load-more in progress is finished, and a reload with more pages reopens a
                // footer that an earlier last page ended. loadMoreEnd marks the last page, so the
                // footer stops asking for more.
                if (adapter.isLoading || hasMoreData) {
                    if (hasMoreData) {
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }
                if (adapter.isUpFetching) {
                    adapter.setUpFetching(false)
                }
                // A first page replaces the rows (a reload after 上架/下架).
                if (pageNumber == 1) datas.clear()
                // Null records add nothing, but the page count still advances.
                datas.addAll(it.records ?: emptyList())
                adapter.notifyDataSetChanged()
                // After a reload, page 1 clears and fills the list, then this makes the next
                // load-more ask for page 2.
                pageNumber++
            }
        })
        viewModel.delGoodsResult.observe(this, {
            it?.let { toast(it.msg) }
            // Every tab reloads, so the goods leaves this one and shows under its other one.
            parentFragmentManager.fragments.filterIsInstance<MyShopGoodsPageFragment>().forEach { it.reload() }
        })
        // First request. The observer above is already registered, so this response is handled
        // like any other.
        viewModel.selectMyShopGoods(pageNumber, type)
    }

    fun reload() {
        pageNumber = 1
        viewModel.selectMyShopGoods(pageNumber, type)
    }

    override fun getLayoutRes() = R.layout.fragment_task_page

    override fun setListener() = Unit
}
