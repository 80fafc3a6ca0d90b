/*
 * Shows a vertically paged feed of videos, one per screen, and handles likes, follows, comments
 * and QR-code sharing for each item. Pages of works arrive through VideoViewModel.homeVideosData
 * into urlList, which ListVideoAdapter renders. A PagerSnapHelper settles the list on one item,
 * and the scroll listener passes that position to the adapter and requests the next page near the
 * end. Playback resumes only when setTabVisible(true) has been called and the fragment is resumed,
 * and pauses otherwise. Follow changes travel as a local broadcast, login events arrive over
 * EventBus and reload from page one, and the comment sheet shares its list, adapter and page
 * counters with the CommentListPresenter callbacks.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.king.zxing.util.CodeUtils
import com.netease.chatroom.demo.im.util.file.AttachmentStore
import com.netease.neliveplayer.playerkit.sdk.VodPlayer
import com.netease.neliveplayer.playerkit.sdk.VodPlayerObserver
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.getViewBitmap
import com.sysarel.appui.kotlinutil.saveBitmap
import com.sysarel.appui.kotlinutil.shareBitmapToWechat
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.CommentRecord
import com.sysarel.appui.mvp.goods.CommentListContract
import com.sysarel.appui.mvp.goods.CommentListPresenter
import com.sysarel.appui.network.entity.HomeVideoBean
import com.sysarel.appui.ui.activity.LoginActivity
import com.sysarel.appui.ui.activity.PersonalHomeActivity
import com.sysarel.appui.ui.activity.ShopActivity
import com.sysarel.appui.ui.adapter.ListVideoAdapter
import com.sysarel.appui.ui.adapter.WorksCommentAdapter
import com.sysarel.appui.ui.viewmodel.VideoViewModel
import com.sysarel.appui.ui.widget.MusicButton
import com.sysarel.library.utils.PreferenceCache

import java.io.File
import java.io.Serializable
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页视屏页
 */
class HomeVideosFragment : BaseVMFragment<VideoViewModel>(), BaseQuickAdapter.OnItemChildClickListener, CommentListContract.IView {
    private val TAG = "HomeVideosFragment"
    /**
     * Each entry wraps one work record from a page response; every change to it here is followed
     * by an adapter notify call.
     */
    private val urlList: MutableList<HomeVideoBean> = mutableListOf()
    private val videoAdapter by lazy { ListVideoAdapter(R.layout.item_page_home_video, urlList) }
    private val layoutManager by lazy { LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) }
    private val snapHelper by lazy { PagerSnapHelper() }

    /**
     * Replaced in initView by the "index" argument, or by 0 when there are no arguments.
     */
    private var indexTag = 2
    /**
     * Next feed page to request: starts at 1, is reset to 1 on a refresh, and goes up by one after
     * each response that carries data.
     */
    private var pageNum = 1
    private var pageSize = 20

    /**
     * Feed type sent with every selWorksList call; initView sets it equal to indexTag.
     */
    private var type = 2
    /**
     * Gates the scroll-triggered load. Every feed response first sets it to false, and only a page
     * with current below pages sets it back to true.
     */
    private var hasMoreVideoData = true

    companion object {
        /**
         * String event posted on EventBus; onLoginSuccess answers it by clearing watch status
         * instead of reloading.
         */
        val EVENT_AUTH = "event_auth"
        /**
         * The tag is stored under "index", which is the key initView reads back.
         */
        fun newInstance(tag: Int): HomeVideosFragment {
            val fragment = HomeVideosFragment()
            val bundle = Bundle()
            bundle.putInt("index", tag)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The isRegistered check is needed because EventBus throws when a subscriber registers
        // twice. initView can run again for a new view while this instance stays registered until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        super.initView(savedInstanceState)
        // getInt returns 0 for a missing key, and the elvis covers null arguments, so indexTag is
        // 0 in both cases.
        indexTag = arguments?.getInt("index") ?: 0
        videoAdapter.setTag(indexTag)
        type = indexTag
        snapHelper.attachToRecyclerView(requireView().findViewById(R.id.recyclerView))
        // Advances to the following item only when one exists. For example, with 5 items, position
        // 3 scrolls to 4, while position 4 does nothing because 5 - 1 is not greater than 4.
        videoAdapter.setOnNextPageListener(object : ListVideoAdapter.OnNextPageListener {
            override fun onNextPage(position: Int) {
                if (urlList.size - 1 > position) {
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(position + 1)
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        // Sets this adapter on the list so its child-click callbacks reach onItemChildClick below.
        videoAdapter.bindToRecyclerView(requireView().findViewById(R.id.recyclerView))
        videoAdapter.onItemChildClickListener = this

        // Listens for follow-state changes sent by any item, including this fragment's own
        // store_follow handler; it is unregistered in onDestroyView.
        context?.let { LocalBroadcastManager.getInstance(it).registerReceiver(receiver, IntentFilter("Zhenyu_refreshFollowState")) }
    }

    override fun initData() {
        super.initData()
        // The hasObservers check keeps a repeated initData from stacking a second observer on the
        // same LiveData.
        if (!viewModel.inviteResult.hasObservers()) viewModel.inviteResult.observe(this, Observer {
            if (it != null) {
                // Keeps the invite URL that showChooseDialog turns into a QR code.
                codeUrl = it as String
            }
        })
        viewModel.getInviteUrl()

        if (!viewModel.homeVideosData.hasObservers()) viewModel.homeVideosData.observe(
            this, Observer {
                // A response without data also leaves scroll paging switched off. After that, only
                // setTabVisible or onResume with an empty list, or a login event, asks again.
                hasMoreVideoData = false
                if (it?.data == null) return@Observer
                val data = it.data!!
                if (pageNum == 1) urlList.clear()
                // New rows are announced as a range starting at the old size. For example, 20
                // existing items plus 20 records notifies positions 20 to 39.
                val insertStart = urlList.size

                // With current 2 and pages 5 more pages remain; with current 5 and pages 5, or
                // with pages 0, none do.
                if (data.pages > 0 && data.current < data.pages) {
                    hasMoreVideoData = true
                }

                data.records?.forEach {
                    urlList.add(HomeVideoBean().apply { videoBean = it })
                }

                // Advances even when records is empty or null, so the next request asks for the
                // following page.
                pageNum++
                videoAdapter.notifyItemRangeInserted(insertStart, urlList.size - insertStart)
            }
        )

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Waits for the idle state so the snap has finished and findSnapView returns the
                // item actually on screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = snapHelper.findSnapView(layoutManager)
                    if (snapView != null) {
                        val pos = recyclerView.getChildAdapterPosition(snapView)
                        videoAdapter.setCurrentPosition(pos)
                        Log.d(TAG, "onScrollStateChanged: $newState")
                        // Load the next page when the second-to-last item is reached
                        if (urlList.size - 2 == pos && hasMoreVideoData) {
                            // The check is an exact match. With 20 items, settling on index 18
                            // requests page pageNum, but a fling that stops directly on 19 sends
                            // no request. The response comes back through the homeVideosData
                            // observer.
                            viewModel.selWorksList(pageNum, pageSize, type)
                        }
                    }
                }
            }
        })
    }

    override fun getLayoutRes(): Int = R.layout.fragment_home_videos

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.e("HomeVideoFragment", "" + isVisibleToUser + " setUserVisibleHint")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("HomeVideoFragment", "" + hidden + " onHiddenChanged")
    }

    /**
     * Set only through setTabVisible, and false at first, so nothing plays until the host reports
     * this tab as shown.
     */
    private var isTabShow = false
    /**
     * Resumes playback and loads page 1 into an empty list only while the fragment is resumed; any
     * other combination pauses the current player.
     */
    fun setTabVisible(isVisibleToUser: Boolean) {
        isTabShow = isVisibleToUser
        if (isTabShow && !isPause) {
            videoAdapter.resumePlayer()
            if (urlList.size == 0) {
                pageNum = 1
                viewModel.selWorksList(pageNum, pageSize, type)
            }
        } else {
            videoAdapter.pauseCurPlayer()
        }
    }

    /**
     * Repeats the setTabVisible check. Because isPause is cleared first, playback resumes here
     * exactly when the tab was already reported visible.
     */
    override fun onResume() {
        super.onResume()
        Log.e("HomeVideoFragment", "onResume" + indexTag)
        isPause = false
        if (isTabShow && !isPause) {
            videoAdapter.resumePlayer()
            if (urlList.size == 0) {
                pageNum = 1
                viewModel.selWorksList(pageNum, pageSize, type)
            }
        }
        customId = PreferenceCache.getCustomerId()
        Log.e("HomeVideoFragment", "onResume——" + indexTag)
    }

    /**
     * Receives every String posted on EventBus on the main thread, so the body filters by value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(obj: String) {
        if (obj.equals(LoginActivity.LOGIN_SUCCESS)) {
            // Dropping the saved image path makes the next save or share render a fresh QR code
            // for the newly logged-in user.
            sharePath = null
            viewModel.getInviteUrl()
            // Players are stopped before their items are cleared, and the feed then reloads from
            // page 1 with the current type.
            videoAdapter.stopAllVideo()
            urlList.clear()
            videoAdapter.notifyDataSetChanged()
            pageNum = 1
            viewModel.selWorksList(pageNum, pageSize, type)
        } else if (obj.equals(EVENT_AUTH)) {
            videoAdapter.clearWatchStatus()
        }
    }

    /**
     * Starts true, so a setTabVisible(true) that arrives before the first onResume pauses instead
     * of playing.
     */
    private var isPause: Boolean = true
    private var customId: String = ""
    override fun onPause() {
        super.onPause()
        Log.e("HomeVideoFragment", "onPause" + indexTag)
        isPause = true
        videoAdapter.pauseCurPlayer()
        Log.e("HomeVideoFragment", "onPause——" + indexTag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initView, which runs again for each new view.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(receiver) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters in onDestroy rather than onDestroyView, matching the isRegistered guard in
        // initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The loading and failure callbacks of CommentListContract.IView do nothing here.
     */
    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun onFailure() {

    }

    /**
     * Dispatches on the clicked child view's id; position indexes urlList, whose entry is read
     * before the id is checked.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        val videoBean = urlList.get(position).videoBean

        when (view?.id) {
            R.id.iv_store_head -> {
                context?.let {
                    PersonalHomeActivity.startActivity(
                        it,
                        videoBean.customerId,
                        null
                    )
                }
            }

            R.id.store_follow -> {
                // Only the server call happens here. On success the new state is broadcast, and
                // the receiver below updates flagFollow and the follow icon on every loaded item
                // with this customerId.
                viewModel.switchFollowState(videoBean.customerId, { result ->
                    toast(result.msg)
                    // The inverse of the current flag: 1 or more becomes 0, and 0 becomes 1.
                    val followState = if (videoBean.flagFollow > 0) 0 else 1
                    context?.let {
                        val intent = Intent("Zhenyu_refreshFollowState")
                        intent.putExtra("id", videoBean.customerId)
                        intent.putExtra("followState", followState)
                        LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
                    }
                }, { throwable -> toast(throwable.errMsg) })
            }
            R.id.ll_zan -> {
                viewModel.switchLikeState(videoBean.worksId, 1, { result ->
                    toast(result.msg)
                    // Type 1 marks a work like. For example, flagLike 0 with likeNum 10 becomes
                    // flagLike 1 with likeNum 11; the payload lets the adapter rebind only part of
                    // the row.
                    videoBean.flagLike = if (videoBean.flagLike > 0) 0 else 1
                    videoBean.likeNum += if (videoBean.flagLike > 0) 1 else -1
                    videoAdapter.notifyItemChanged(position, "update like state " + position)
                }, { throwable -> toast(throwable.errMsg) })
            }
            R.id.ll_comment -> {
                // Remembers which item the sheet belongs to; onCommentsSuccess writes the comment
                // total back to this entry.
                commentPos = position
                showBottomSheetDialog()
            }
            R.id.iv_1 -> {
                showChooseDialog()
            }
            R.id.iv_photo_head -> {
                if (context != null) {
                    val bean = urlList.get(position)
                    // A null shop name falls back to a fixed string, and a null shopId to an empty
                    // string.
                    val shopName = bean.videoBean.shopName ?: "他的小店"
                    val shopId = bean.videoBean.shopId ?: ""
                    ShopActivity.intent(context!!, shopName, shopId)
                }
            }
            R.id.shopping_cart -> {
                // Hands the click to whichever EventBus subscriber handles "showVideoChooser".
                EventBus.getDefault().post("showVideoChooser")
            }
        }
    }

    /**
     * Builds the comment sheet for urlList[commentPos]. A new WorksCommentAdapter wraps the shared
     * commentDataList, the counters are reset, and page 1 is requested; results arrive in
     * onCommentsSuccess.
     */
    private fun showBottomSheetDialog() {
        val context = context ?: return
        val view = layoutInflater.inflate(R.layout.bottom_comment_panel, null)
        val titleView = view.findViewById<TextView>(R.id.title)
        val closeBtn = view.findViewById<ImageView>(R.id.close_btn)
        val commentList = view.findViewById<RecyclerView>(R.id.commentList)
        val text = view.findViewById<EditText>(R.id.comment)
        val sendBtn = view.findViewById<TextView>(R.id.send_btn)
        val item = urlList.get(commentPos)
        val bean = item.videoBean
        titleView.text = context.getString(R.string.num_of_comment, bean.evaluateNum)
        // Kept so onCommentsSuccess can refresh the count while the sheet is open; the close
        // button sets it back to null.
        title = titleView
        commentList.layoutManager = LinearLayoutManager(context)
        commentAdapter = WorksCommentAdapter(commentDataList)
        commentAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Type 2 marks a comment like, where ll_zan uses 1 for the work itself.
                viewModel.switchLikeState(commentDataList[position].evaluateId, 2, { result ->
                    commentDataList[position].flagLike = if (commentDataList[position].flagLike > 0) 0 else 1
                    val likeCount = commentDataList[position].likeCount
                    // likeCount is a string, and a null or blank value counts as 0. For example,
                    // liking a comment with "5" stores "6".
                    val count = if (likeCount.isNullOrBlank()) 0 else likeCount.toInt()
                    commentDataList[position].likeCount = (count + if (commentDataList[position].flagLike > 0) 1 else -1).toString()
                    commentAdapter.notifyItemChanged(position)
                    toast(result.msg)
                }, { throwable ->
                    toast(throwable.errMsg)
                })
            }
        })
        commentAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Uses commentPageNum, which onCommentsSuccess advances after each page that has
                // more to follow.
                commentListPresenter.getCommentsData(item.videoBean.worksId, commentPageNum, commentPageSize)
            }
        }, commentList)
        commentAdapter.disableLoadMoreIfNotFullPage(commentList)
        commentList.adapter = commentAdapter
        text.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the send action submits and is consumed; any other editor action returns
                // false to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    val s: String = text.text.trim().toString()
                    pushComment(s, text, item)
                }
                if (actionId == EditorInfo.IME_ACTION_SEND) return true
                return false
            }
        })
        sendBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val s: String = text.text.trim().toString()
                pushComment(s, text, item)
            }
        })

        val dialog = BottomSheetDialog(context, R.style.CustomShapeAppearanceBottomSheetDialog)
        dialog.setContentView(view)
        // Back presses and outside taps do not close the sheet; only the close button or the
        // hidden state does.
        dialog.setCancelable(false)
        if (view.parent is ViewGroup)
            (view.parent as ViewGroup).setBackgroundResource(android.R.color.transparent)

        // The sheet's container is the parent that setContentView placed the view in, and the
        // behavior is attached to it.
        val behavior = BottomSheetBehavior.from(view.parent as View)
        // Two thirds of the screen height; for example, 2400 px gives a peek height of 1600 px.
        behavior.peekHeight = (context.resources.displayMetrics.heightPixels * 2 / 3)
        val bottomSheetInternal = dialog.findViewById<ViewGroup>(com.lxj.xpopup.R.id.design_bottom_sheet)
        if (bottomSheetInternal != null) {
            // Sizing the container to the peek height keeps the expanded sheet no taller than the
            // collapsed one.
            bottomSheetInternal.layoutParams?.height = behavior.peekHeight
        }
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dialog.dismiss()
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Any drag is pushed back to collapsed, so the sheet stays at the peek height.
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        closeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                title = null
                dialog.dismiss()
            }
        })
        // Clears earlier results so page 1 appends to an empty list.
        commentDataList.clear()
        commentPageNum = 1
        commentPageSize = 20
        commentListPresenter.getCommentsData(bean.worksId, commentPageNum, commentPageSize)
        dialog.show()
    }

    /**
     * Rejects empty text, then any text containing one of the listed symbols anywhere, since the
     * pattern is wrapped in ".*". For example, "hi!" is refused. After a successful post it clears
     * the input and reloads comments from page 1.
     */
    internal fun pushComment(s: String, comment: EditText, item: HomeVideoBean) {
        if (s.isEmpty()) {
            toast("评论内容不可以为空")
            return
        }
        val matches = Pattern.matches(".*[<>?*&^%\$#@!~`].*", s)
        if (matches) {
            toast("评论内容不可以有特殊符号")
        } else {
            toast("正在发送...")
            val bean = item.videoBean
            viewModel.comment(bean.worksId, s, { result ->
                toast(result.msg)
                comment.text.clear()
                commentDataList.clear()
                commentAdapter.notifyDataSetChanged()
                commentPageNum = 1
                commentPageSize = 20
                commentListPresenter.getCommentsData(item.videoBean.worksId, commentPageNum, commentPageSize)
            }, { throwable -> toast(throwable.errMsg) })
        }
    }

    /**
     * Created on first use, with this fragment as the view that receives the results.
     */
    internal val commentListPresenter by lazy { CommentListPresenter(this) }
    internal val commentDataList: MutableList<CommentRecord> = mutableListOf<CommentRecord>()
    internal lateinit var commentAdapter: WorksCommentAdapter
    /**
     * Next comment page to request; reset to 1 whenever the sheet opens or a comment is posted.
     */
    internal var commentPageNum: Int = 1
    internal var commentPageSize: Int = 20
    private var commentPos: Int = 0
    internal var title: TextView? = null
    private var currentPosition = 0

    /**
     * Appends the page and syncs the sheet title and the item's evaluateNum with the server total.
     * With current 1 of pages 3 the counter moves to 2; with current 3 of 3, or pages 0, load-more
     * ends.
     */
    override fun onCommentsSuccess(commentData: PageData<CommentRecord>) {
        commentDataList.addAll(commentData.records ?: emptyList())
        commentAdapter.notifyDataSetChanged()
        commentAdapter.loadMoreComplete()
        title?.text = getString(R.string.num_of_comment, commentData.total)
        urlList.get(commentPos).videoBean.evaluateNum = commentData.total
        videoAdapter.notifyItemChanged(commentPos, "updateCommentNum")
        commentAdapter.loadMoreComplete()
        if (commentData.current < commentData.pages && commentData.pages > 0) {
            commentPageNum++
        } else {
            commentAdapter.loadMoreEnd()
        }
    }

    /**
     * Ignores intents without an id or with a followState below 0, which is the default of -1.
     * Matching items already in that state are skipped; the follow icon is hidden while following
     * and shown otherwise.
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val id = if (intent != null) intent.getStringExtra("id") else null
            val followState = intent?.getIntExtra("followState", -1) ?: -1
            if (!id.isNullOrEmpty() && followState >= 0) {
                for (data in urlList) {
                    val videoData = data.videoBean
                    if (videoData.customerId == id) {
                        if (data.videoBean.flagFollow == followState) continue
                        data.videoBean.flagFollow = followState
                        data.playerInfo?.follow?.visibility = if (followState > 0) View.INVISIBLE else View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * codeUrl is filled by the inviteResult observer, and sharePath holds the location of the last
     * saved share image.
     */
    private var codeUrl: String? = null
    private var sharePath: String? = null

    /**
     * Shows a centered dialog with the QR card; save and share both render that card to a bitmap
     * and reuse an image already saved at sharePath.
     */
    private fun showChooseDialog() {
        val codeDialog = Dialog(context, R.style.BottomDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null)
        val linearLayout = view.findViewById<RelativeLayout>(R.id.rl_share)
        val qrCode = view.findViewById<ImageView>(R.id.iv_share_code)
        val btnSave = view.findViewById<TextView>(R.id.btn_send)
        val btnWeChat = view.findViewById<TextView>(R.id.btn_wechat)
        // The QR code is 400 px square and is built from codeUrl when the dialog opens, and
        // rebuilt before saving or sharing if codeUrl has changed since.
        var qrUrl = codeUrl
        val codeBitmap = CodeUtils.createQRCode(qrUrl, 400)
        qrCode.setImageBitmap(codeBitmap)
        // A saved image with the old code is dropped along with it.
        fun refreshQrCode() {
            if (codeUrl != null && qrUrl != codeUrl) {
                qrUrl = codeUrl
                qrCode.setImageBitmap(CodeUtils.createQRCode(qrUrl, 400))
                sharePath = null
            }
        }
        btnSave.setOnClickListener {
            refreshQrCode()
            if (sharePath != null && AttachmentStore.isFileExist(sharePath!!)) {
                toast("保存成功")
                return@setOnClickListener
            }
            val viewBitmap = getViewBitmap(linearLayout)
            if (viewBitmap != null) {
                sharePath = saveCodeBitmap(viewBitmap)
            }
            if (sharePath == null) {
                toast("保存失败")
            } else {
                toast("保存成功")
            }
        }
        btnWeChat.setOnClickListener {
            // Without an invite URL, the first tap only requests one, and a later tap shares once
            // the observer has stored it.
            if (codeUrl == null) {
                viewModel.getInviteUrl()
            } else {
                refreshQrCode()
                if (sharePath == null || !AttachmentStore.isFileExist(sharePath!!)) {
                    val viewBitmap = getViewBitmap(linearLayout)
                    if (viewBitmap != null) {
                        sharePath = saveCodeBitmap(viewBitmap)
                    }
                }
                if (sharePath == null) {
                    toast("分享失败")
                } else {
                    // Shares the saved file, then closes the dialog if it is still showing.
                    context?.let { shareBitmapToWechat(it, File(sharePath!!)) }
                    if (codeDialog.isShowing) {
                        codeDialog.dismiss()
                    }
                }
            }
        }
        codeDialog.setContentView(view)
        codeDialog.setCanceledOnTouchOutside(true)
        codeDialog.setCancelable(true)
        val window: Window = codeDialog.window!!
        window.setGravity(Gravity.CENTER)
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.horizontalMargin = 0.0f
        // Replaces the WRAP_CONTENT width set above, so the dialog window spans the full screen
        // width.
        attributes.width = resources.displayMetrics.widthPixels
        window.attributes = attributes
        window.decorView.setPadding(0, 0, 0, 0)
        codeDialog.show()
    }


    /**
     * Writes the bitmap as "<current millis>_code.png" under DCIM/Camera on external storage. It
     * returns the full path and recycles the bitmap only when saveBitmap reports success;
     * otherwise it returns null.
     */
    private fun saveCodeBitmap(bitmap: Bitmap?): String? {
        val path =
            Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
        val name = System.currentTimeMillis().toString() + "_code.png"
        if (saveBitmap(context!!, bitmap!!, path, name)) {
            val sharePath = path + name
            bitmap?.recycle()
            return sharePath
        } else {
            return null
        }
    }

    /**
     * Per-item holder for the player, its views and its paused flag; the follow receiver reaches
     * an item's follow icon through the holder.
     */
    class PlayerInfo : Serializable {
        var playURL: String? = null
        var vodPlayer: VodPlayer? = null
        var playImage: ImageView? = null
        var follow: ImageView? = null
        var progressBar: ProgressBar? = null
        var mscBtn: MusicButton? = null
        var position = 0
        var playerObserver: VodPlayerObserver? = null
        var coverImage: ImageView? = null
        var bufferLayout: LinearLayout? = null
        var isPaused = false
        var advanceSingleTextureView: AdvanceTextureView? = null
    }
}
