/*
 * Shows one user's profile page: a header filled from the user's info, and two paged grids of
 * short videos (their works and the videos they liked) in a ViewPager whose pages are
 * RecyclerViews built in code. The user is named by a userId or an accId extra. initView wires the
 * title bar, tabs and shop link, initData registers LiveData observers on MineViewModel, and
 * onResume asks for the user's info. Each grid response either replaces or extends its list,
 * depending on its page counter, which the observers advance and pull-to-refresh resets.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.netease.nim.zhenyu.R
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.mvp.BaseListBean
import com.sysarel.appui.network.entity.HomeVideoBean
import com.sysarel.appui.network.entity.ShootVideoBean
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.appui.ui.adapter.PersonalVideoAdapter
import com.sysarel.appui.ui.live.adapter.MyViewPagerAdapter
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import kotlinx.android.synthetic.main.activity_personal_home.*

class PersonalHomeActivity : BaseVMActivity<MineViewModel>(),OnRefreshLoadmoreListener{
    // These are the ViewPager's pages, created in initMyView: recyclerView1 is page 0 (works) and
    // recyclerView2 is page 1 (liked videos). Their parents host the empty views.
    var recyclerView1: RecyclerView?=null
    var recyclerView2: RecyclerView?=null
    // Index of the shown page, kept in step with the radio group; the list loads do not read it.
    private var curPage:Int = 0
    // Shop of the shown user, set from the info response. The shop row opens ShopActivity only
    // when it is non-empty.
    private var mShopId:String?=null
    private var userId:String?=null
    // Next page to request for each tab, starting at 1. A page-1 response replaces the list, and
    // every response adds one, so after a refresh the first result sets it to 2 and the next load
    // more asks for page 2.
    private var pageNum1 = 1
    private var pageNum2 = 1
    private var chatAccId:String?=null
    private var mAccId:String?=null
    // Backing data for the two grids; the observers change these lists in place and then notify
    // the adapters.
    var list1:MutableList<ShootVideoBean> = arrayListOf()
    var list2:MutableList<ShootVideoBean> = arrayListOf()
    val adapter1:PersonalVideoAdapter by lazy {  PersonalVideoAdapter(R.layout.item_personal_video, list1)}
    val adapter2:PersonalVideoAdapter by lazy {  PersonalVideoAdapter(R.layout.item_personal_video, list2)}
    // Same videos as list1/list2, each wrapped in a HomeVideoBean, appended in the same order and
    // cleared together, so a grid position is also the index handed to PersonalVideosActivity.
    private val playerList1: MutableList<HomeVideoBean> = ArrayList()
    private val playerList2: MutableList<HomeVideoBean> = ArrayList()


    override fun getLayoutResId(): Int {
        return R.layout.activity_personal_home
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Both extras are optional; a missing one leaves its field null.
        if(intent.hasExtra("accId")){
            mAccId=intent.getStringExtra("accId")
        }
        if (intent.hasExtra("userId")) {
            userId = intent.getStringExtra("userId")
        }
        // The right text acts on whoever userId names at tap time: one's own profile opens
        // PersonalDataActivity, and any other user has the follow state toggled.
        titlebar.setListener { _, action, _ ->
            if (action== CommonTitleBar.ACTION_LEFT_BUTTON){
                onBackPressed()
            }
            if(action==CommonTitleBar.ACTION_RIGHT_TEXT){
                if (TextUtils.equals(userId, PreferenceCache.getCustomerId())){
                    IntentUtils.startActivity(PersonalDataActivity::class.java)
                }else{
                    userId?.let { viewModel.switchFollowState(it) }
                }
            }
        }
        // The loads in this class key off userId. If only accId is given, onResume looks the user
        // up by it, and its answer sets userId.
        if(userId==null&&mAccId==null){
            finish()
            return
        }
        refreshLayout.setOnRefreshLoadmoreListener(this)
        // Initial label: edit for one's own profile, follow otherwise. For other users, the info
        // observer later replaces it with follow or unfollow.
        if (TextUtils.equals(userId, PreferenceCache.getCustomerId())){
            titlebar.rightTextView.text= "编辑"
        }else{
            titlebar.rightTextView.text="关注"
        }

        initMyView()
        ll_shop.click {
            if(!isEmpty(mShopId)){
                ShopActivity.intent(this, "", mShopId!!)
            }
        }
    }

    private fun initMyView() {
        val list: ArrayList<View> = ArrayList()
        recyclerView1=RecyclerView(this)
        recyclerView1?.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerView1?.adapter=adapter1
        adapter1.notifyDataSetChanged()
        // Clicking a cell opens the player at that position over this tab's whole loaded list.
        adapter1.setOnItemClickListener { adapter, view, position ->
            PersonalVideosActivity.newInstance(this,position,playerList1)

        }

        recyclerView2=RecyclerView(this)
        recyclerView2?.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        recyclerView2?.adapter=adapter2
        adapter2.notifyDataSetChanged()
        adapter2.setOnItemClickListener { adapter, view, position ->
            PersonalVideosActivity.newInstance(this,position,playerList2)
        }

        list.add(recyclerView1!!)
        list.add(recyclerView2!!)

        //监听viewpager的页码，改变标题显示
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }
            override fun onPageSelected(position: Int) {
                viewPager.resetHeight(position)
                curPage=position
                if (curPage==0){
                    radiogroup.check(R.id.radio1)
                }else{
                    radiogroup.check(R.id.radio2)
                }
            }

            override fun onPageScrollStateChanged(i: Int) {
            }
        })

        radiogroup.setOnCheckedChangeListener { group, checkId ->
            when (checkId) {
                R.id.radio1 -> {
                    viewPager.setCurrentItem(0)
                }
                R.id.radio2 -> {
                    viewPager.setCurrentItem(1)
                }
            }
        }
        // With two pages, a limit of 1 keeps both grids attached.
        viewPager.offscreenPageLimit = 1

        // Page order follows list: index 0 is works and index 1 is liked videos, matching radio1
        // and radio2.
        val myViewPagerAdapter = MyViewPagerAdapter(this, list,null)
        viewPager.adapter = myViewPagerAdapter
        viewPager.resetHeight(0)

    }

    override fun initData() {
        // Fills the header from the user's info, which arrives on the first load and on each
        // refetch after a resume or follow toggle. It also records userId and mShopId from the
        // response.
        viewModel.friendInfoData.observe(this, Observer<UserBean?> { bean ->
            bean?.apply {
                userId = this.customerId
                chatAccId = this.inviteCode
                mShopId = this.shopId
                customerHead?.let { ImageLoaderUtil.getInstance().loadUserHeadImage(this@PersonalHomeActivity, it, iv_head) }
                tv_guanzhu.text = followNum.toString()
                tv_fensi.text = fansNum.toString()
                tv_zan.text = likeNum.toString()
                tv_name.text = customerName.toString()
                tv_id.text = "ID：$inviteCode"
                tv_qianming.text = "个性签名：${if(isEmpty(customerMessage)) "这家伙很懒，什么也没留下" else customerMessage}"
                // Only 1 shows male; any other value, including 0, shows female.
                tv_sex.text = if (customerSex == 1) "男" else "女"
                iv_sex.setImageResource(if (customerSex == 1) R.mipmap.ic_nan else R.mipmap.ic_nv)
                // The address is written only when a province is present; otherwise the layout's
                // text stays.
                provinceName?.let {
                    tv_address.text = "$provinceName $cityName"
                }
                // For one's own profile the label stays as initView set it.
                if (!TextUtils.equals(userId, PreferenceCache.getCustomerId())) {
                    titlebar.rightTextView.text = if (flagFollow> 0) "取消关注" else "关注"
                }
                ll_shop.visibility = if (shopId.isNullOrBlank()) View.GONE else View.VISIBLE
                //广播当前关注状态
                val intent = Intent("Zhenyu_refreshFollowState")
                intent.putExtra("id",customerId)
                intent.putExtra("followState",flagFollow)
                LocalBroadcastManager.getInstance(this@PersonalHomeActivity).sendBroadcast(intent)
            }
        })
        // A null result is treated as an empty page. finishRefresh ends both the refresh and the
        // load-more indicators, whichever tab answered.
        viewModel.friendWorksData.observe(this, Observer<BaseListBean<ShootVideoBean>?> { bean ->
            finishRefresh()
            val list = bean?.records ?: arrayListOf()
            // Page 1 means a fresh load, so the old items of both parallel lists are removed
            // first.
            if (pageNum1 == 1){
                list1.clear()
                playerList1.clear()
            }
            list1.addAll(list)
            for (item in list){
                val videoItem = HomeVideoBean()
                videoItem.videoBean = item
                playerList1.add(videoItem)
            }
            // The empty view is attached only when the whole list is empty, not when a later page
            // comes back empty.
            if(list1.size==0){
                adapter1.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerView1?.parent as ViewGroup?)
            }
            adapter1.notifyDataSetChanged()
            // The tab label shows the server total, e.g. 作品 12, taken only from the first page.
            if (pageNum1 == 1) {
                radio1.text = "作品 " + (bean?.total ?: 0)
            }
            // Counts this response, so the next load more asks for the following page; e.g. after
            // page 3 arrives it is 4.
            ++pageNum1
        })
        // Same flow as the works observer, for the liked-videos tab with pageNum2, list2 and
        // playerList2.
        viewModel.friendLikeVideoData.observe(this, Observer<BaseListBean<ShootVideoBean>?> { bean ->
            val list = bean?.records ?: arrayListOf()
            finishRefresh()
            if (pageNum2 == 1){
                list2.clear()
                playerList2.clear()
            }
            list2.addAll(list)
            for (item in list){
                val videoItem = HomeVideoBean()
                videoItem.videoBean = item
                playerList2.add(videoItem)
            }
            if(list2.size==0){
                adapter2.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerView2?.parent as ViewGroup?)
            }
            adapter2.notifyDataSetChanged()
            if (pageNum2 == 1) {
                radio2.text = "点赞 " + (bean?.total ?: 0)
            }
            ++pageNum2
        })
        // After a follow toggle, shows the server message and refetches the info so the label,
        // counts and broadcast reflect the new state.
        viewModel.followResult.observe(this, Observer<BaseBean<Any?>> { bean ->
            bean.msg?.let { toast(it) }
            userId?.let { viewModel.getFriendInfo(it) }
        })
        // Resolves an accId-only launch: once a customerId comes back, the info and both grids
        // load by it, and later resumes use userId directly.
        viewModel.friendAccidInfoData.observe(this, Observer<UserBean?> { bean ->
            bean?.customerId?.let {
                userId = it
                viewModel.getFriendInfo(it)
                getWorksList()
            }
        })
        //操作响应
        viewModel.addFriendResult.observe(this, Observer<BaseBean<Any?>> { bean ->
            bean.msg?.let { toast(it) }
        })
        // Loads nothing while userId is still null; the accId observer starts the grids later.
        getWorksList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen refreshes the header. The accId
        // lookup is used only while userId is unknown.
        userId?.let { viewModel.getFriendInfo(it) } ?: mAccId?.let { viewModel.getFriendAccIdInfo(it) }
    }

    companion object {
        /**
         * Either id may be null; only the non-null ones become extras, matching the hasExtra
         * checks in initView.
         */
        fun startActivity(context: Context, userId: String?,accId:String?) {
            val intent = Intent(context, PersonalHomeActivity::class.java)
            userId?.let {
                intent.putExtra("userId", it)
            }
            accId?.let {
                intent.putExtra("accId", it)
            }
            context.startActivity(intent)
        }
    }

    // Resetting both counters makes the next two responses replace their lists rather than extend
    // them.
    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNum1=1
        pageNum2=1
        getWorksList()
    }

    // Asks for the next page of both tabs at once, whichever tab is visible.
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        getWorksList()
    }
    // The last argument, 1 or 2, goes with the tab whose counter is passed. For one's own profile,
    // getMydWorks serves both tabs; otherwise the friend calls use userId.
    private fun getWorksList(){
        userId?.let {
            if (TextUtils.equals(it, PreferenceCache.getCustomerId())){
                viewModel.getMydWorks(pageNum1,1)
                viewModel.getMydWorks(pageNum2,2)
            }else{
                viewModel.getFriendWorks(it,pageNum1,1)
                viewModel.getFriendLikeWorks(it,pageNum2,2)
            }
        }
    }

    private fun finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadmore()
        }
    }
}
