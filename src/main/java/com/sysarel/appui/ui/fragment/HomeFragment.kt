/*
 * Drives the home screen: a banner carousel, a one-line notice ticker, a grid of partition tiles
 * and a product list, each filled by one of four presenters that call back into the view methods
 * here. setListener sends the first requests for home data, banners and the latest notice, and
 * pull-to-refresh repeats the same three. The reward check runs each time the fragment becomes
 * visible, and taps on tiles, banners, the scan icon and the agent icon open other screens. The
 * list adapter reports a news image URL into newsImg, which the news tile later needs.
 */
package com.sysarel.appui.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseFragment
import com.sysarel.appui.kotlinutil.addDecoration
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.inflate
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.AgentBean
import com.sysarel.appui.mvp.BannerContact
import com.sysarel.appui.mvp.BannerPresenter
import com.sysarel.appui.mvp.HomeBean
import com.sysarel.appui.mvp.HomeContract
import com.sysarel.appui.mvp.HomeData
import com.sysarel.appui.mvp.HomeInterestBean
import com.sysarel.appui.mvp.HomePresenter
import com.sysarel.appui.mvp.Partition
import com.sysarel.appui.mvp.mine.JiangJinBean
import com.sysarel.appui.mvp.mine.JiangjinContract
import com.sysarel.appui.mvp.mine.JiangjinPresenter
import com.sysarel.appui.mvp.mine.NoticeBean
import com.sysarel.appui.mvp.mine.NoticeContract
import com.sysarel.appui.mvp.mine.NoticePresenter
import com.sysarel.appui.network.entity.BannerBean
import com.sysarel.appui.ui.activity.AgentAuthSuccessActivity
import com.sysarel.appui.ui.activity.AgentCenterActivity
import com.sysarel.appui.ui.activity.CodeExchangeActivity
import com.sysarel.appui.ui.activity.GoodClassifyActivity
import com.sysarel.appui.ui.activity.GoodDetailActivity
import com.sysarel.appui.ui.activity.MainActivity
import com.sysarel.appui.ui.activity.MessageContentActivity
import com.sysarel.appui.ui.activity.NewsListActivity
import com.sysarel.appui.ui.activity.SearchActivity
import com.sysarel.appui.ui.adapter.HomeAdapter
import com.sysarel.appui.ui.adapter.HomeTypeAdapter
import com.sysarel.appui.ui.qrcode.ScanCodeActivity
import com.sysarel.appui.ui.widget.HomePagePopup
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.entity.SimpleBannerInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment(),OnRefreshListener, HomeContract.IView, BannerContact.IView,
    NoticeContract.IView ,JiangjinContract.IView {

    // Each presenter is created on first use with this fragment as its view, so its results come
    // back through the matching callback below.
    private val presenter by lazy {
        HomePresenter(this)
    }
    private val bannerPresenter by lazy {
        BannerPresenter(this)
    }
    private val noticePresenter by lazy {
        NoticePresenter(this)
    }
    private val jiangPresenter by lazy {
        JiangjinPresenter(this)
    }
    // The adapter keeps this same list instance, so onHomeSuccess clears and refills it in place
    // rather than building a new adapter.
    private var interestList1 = mutableListOf<HomeBean>()
    private val adapter by lazy {
        HomeAdapter(R.layout.item_home, interestList1)
    }
    // Holds the first notice from the latest onNoticeSuccess; while it is null, tapping the ticker
    // does nothing.
    private var noticeBean: NoticeBean? = null
    // Filled only through the adapter's news-image callback; until that happens, the partition
    // tile with position 2 opens nothing.
    var newsImg: String? = null

    private var isShow = true
    override fun getLayoutRes(): Int {
        return R.layout.fragment_home
    }

    override fun initObject() {
        initMyView()
        isShow = PreferenceCache.getIsShow()
    }

    override fun setListener() {
        initListener()
        // A TextView set to marquee ellipsizing scrolls only while it is selected, so the ticker
        // is selected once here.
        tvNotice.isSelected = true
        tvNotice.click {
            val bean = noticeBean
            if (bean != null) {
                MessageContentActivity.startIntent(context!!, bean)
            }
        }
        // The same three requests as onRefresh, sent once when the listeners are set up.
        presenter.getHomeData()
        bannerPresenter.getBannerData(1)
        noticePresenter.getNoticeList(1, 1)

    }

    private fun initMyView() {
        refreshLayout.setEnableRefresh(true)
        // Only pull-to-refresh is enabled, because each home response replaces the whole list.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshListener(this)
        initProductView()

        // Partition tiles sit three per row, with 4 units of decoration on every side.
        val gridLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        typeRecyclerView.layoutManager = gridLayoutManager
        typeRecyclerView.addDecoration(4, 4, 4, 4)

    }

    private fun initProductView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        adapter.notifyDataSetChanged()


        adapter.setNewsImageListener(object  :HomeAdapter.NewsImageListener{
            override fun onNewsImage(url: String?) {
                newsImg = url

            }
        })

    }

    val rxPermissions by lazy {
        RxPermissions(this)
    }
    private fun initListener() {
        // The camera permission is requested on every tap. When it is granted, the scanner starts
        // with request code 1, which onActivityResult matches. When it is denied, a toast is
        // shown.
        iv_code.click {
            rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        val intent = Intent(context, ScanCodeActivity::class.java)
                        startActivityForResult(intent, 1)
                    } else {
                        toast("请允许打开摄像头权限")
                    }
                }
        }

        search.click {
            IntentUtils.startActivity(SearchActivity::class.java)
        }
        iv_agent.click {
            // The answer arrives in onAgentData, which picks the screen to open.
            presenter.getAgentInfoData()
        }
    }

    companion object {
        fun newInstance(): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            fragment.arguments = args;
            return fragment;
        }

        class TypeBean(var ids: Int, var name: String)
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
        // Each finish call is made only while that state is active, so an idle layout is left
        // alone.
        if (refreshLayout.isRefreshing)
            refreshLayout.finishRefresh()
        if (refreshLayout.isLoading)
            refreshLayout.finishLoadmore()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The reward check repeats every time the fragment turns visible. A reward with isReward
        // equal to 1 then opens the dialog again.
        if (isVisibleToUser) {
            jiangPresenter.getJianjinData()
        }
    }

    override fun onFailure() {

    }

    override fun onDestroy() {
        // Only the banner presenter is released here.
        bannerPresenter.onDestroy()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A scan result is handled only with RESULT_OK, non-null data and request code 1. An empty
        // "SCAN_RESULT" shows a failure toast, and any other value opens the code exchange screen.
        // The separate null check is there to satisfy Kotlin's nullable type.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && requestCode == 1) {
                val result = data.getStringExtra("SCAN_RESULT")
                if (isEmpty(result))
                    toast("扫描失败")
                else {
                    if (result != null)
                        CodeExchangeActivity.startIntent(context!!, result)
                }
            }
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        presenter.getHomeData()
        bannerPresenter.getBannerData(1)
        noticePresenter.getNoticeList(1, 1)

    }

    override fun onHomeSuccess(datas: HomeData?) {
        // A null dataList leaves the previous items on screen.
        datas?.let {
            it.dataList?.let { it1 ->
                interestList1?.clear()
                interestList1.addAll(it1)
                adapter.notifyDataSetChanged()
            }
        }
        datas?.let {
            it.partitionList?.let { it1 ->
                val list = mutableListOf<Partition>()
                for(partitionBean in it1){
                    if(partitionBean.isShow==1){
                        list.add(partitionBean)
                    }
                }
            val typeAdapter = HomeTypeAdapter(R.layout.item_home_type, list)
            typeRecyclerView.adapter = typeAdapter
            typeAdapter.notifyDataSetChanged()
            typeAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, i: Int) {
                    // position 0 opens the classify screen with the partition name and id.
                    // Position 1 switches the host to tab 1, and the cast assumes the host is
                    // MainActivity. Position 2 opens the news list only once newsImg is known. Any
                    // other value does nothing.
                    when (list[i].position) {
                        0 -> {
                            GoodClassifyActivity.startIntent(
                                context!!,
                                list[i].partitionName,
                                list[i].id
                            )
                        }
                        1 -> (context as MainActivity).setCurrentTab(1)
                        2 -> {
                            newsImg?.let {
                                NewsListActivity.startIntent(context!!, it)
                            }
                        }

                    }
                }
            })
            }
        }
    }

    override fun onBannerSuccess(banners: List<BannerBean>) {
        // The wrappers are built in the same order as banners, so a click position indexes back to
        // the matching BannerBean.
        val list: MutableList<SimpleBannerInfo> = ArrayList()
        for (url in banners.map { it.bannerUrl }) {
            list.add(object : SimpleBannerInfo() {
                override fun getXBannerUrl(): Any? {
                    return url
                }
            })
        }
        xbanner.setBannerData(R.layout.item_home_page_banner, list)
        xbanner.setOnItemClickListener(object : XBanner.OnItemClickListener {
            override fun onItemClick(banner: XBanner?, model: Any?, view: View, position: Int) {
                var bean = banners[position]
                if (bean != null) {
                    // Type 1 opens the classify screen with the title and typePosition, and type 2
                    // opens goods detail with typePosition. Other types are ignored.
                    when (bean.type) {
                        1 -> {
                            GoodClassifyActivity.startIntent(
                                context!!,
                                bean.title,
                                bean.typePosition
                            )
                        }
                        2 -> {
                            context?.let { it1 ->
                                GoodDetailActivity.intent(
                                    it1,
                                    bean.typePosition
                                )
                            }
                        }
                    }
                }
            }
        })

        // Each page loads the URL at the same index of list into the iv ImageView of the banner
        // item layout.
        xbanner.loadImage { banner, model, view, position ->
            val iv = view.findViewById<ImageView>(R.id.iv)
            ImageLoaderUtil.getInstance().loadImage(context, list[position].xBannerUrl.toString(), iv)
        }

    }

    override fun onInterestSuccess(datas: HomeInterestBean?) {

    }

    override fun onJianJinSuccess(bean: JiangJinBean) {
        if (bean.isReward==1) {
            showJiangjinDialog(bean.context)
        }
    }

    override fun onLingJiangSuccess(msg: String) {
            toast(msg)
    }

    override fun onPopupSuccess(noticeBean: NoticeBean) {
        val builder = XPopup.Builder(context);
        builder.asCustom(HomePagePopup(context!!, noticeBean)).show();
    }

    // The notice is reset first, so an empty list leaves the old ticker text visible while taps do
    // nothing.
    override fun onNoticeSuccess(list: List<NoticeBean>) {
        noticeBean = null
        if (!isEmpty(list)) {
            noticeBean = list[0]
            tvNotice.text = noticeBean?.noticeName
        }
    }

    // The dialog cannot be cancelled by back press or an outside tap. It closes only through the
    // cancel icon or the button. The button also asks the presenter to claim the reward, and
    // onLingJiangSuccess shows the returned message.
    private fun showJiangjinDialog(content:String?){
        val dialog = Dialog(context!!, R.style.BottomDialog)
        val view = context!!.inflate(R.layout.dialog_jiangjin)
        val iv_cancle = view.findViewById<ImageView>(R.id.iv_cancle)
        val btn_set = view.findViewById<Button>(R.id.btn_set)
        val tv_jiangjin = view.findViewById<TextView>(R.id.tv_jiangjin)

        tv_jiangjin.text = content
        iv_cancle.click {
            dialog.dismiss()
        }

        btn_set.click {
            dialog.dismiss()
            jiangPresenter.linJiang()
        }

        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        dialog.show()
    }

    override fun onAgentData(data: AgentBean?) {
        // No agent data opens the agent center. Otherwise the data is passed to the agent success
        // screen.
        if(data==null){
            IntentUtils.startActivity(AgentCenterActivity::class.java)
        }else{
            AgentAuthSuccessActivity.startIntent(context !!,data!!)
        }

    }
}
