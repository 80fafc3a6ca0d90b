/*
 * Shows a vertically paged, full-screen feed of the videos handed over by newInstance, with like,
 * follow, comment and share actions on each page. initView restores the list and start position
 * and attaches a PagerSnapHelper, so one item fills the screen; the scroll listener and the
 * lifecycle hooks tell ListVideoAdapter which item is current and when to pause or resume. Follow
 * changes go out as a local broadcast and come back through receiver, which updates every video by
 * the same owner. Comments run in a bottom sheet that shares commentDataList, commentPageNum,
 * commentPos and titleText with the presenter callback onCommentsSuccess. Sharing draws a QR card
 * from codeUrl and saves it as a PNG whose path is kept in sharePath.
 */
package com.sysarel.appui.ui.activity

import android.annotation.SuppressLint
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.king.zxing.util.CodeUtils
import com.netease.chatroom.demo.im.util.file.AttachmentStore
import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.PageData
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getViewBitmap
import com.sysarel.appui.kotlinutil.saveBitmap
import com.sysarel.appui.kotlinutil.shareBitmapToWechat
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.CommentRecord
import com.sysarel.appui.mvp.goods.CommentListContract
import com.sysarel.appui.mvp.goods.CommentListPresenter
import com.sysarel.appui.network.entity.HomeVideoBean
import com.sysarel.appui.ui.adapter.ListVideoAdapter
import com.sysarel.appui.ui.adapter.WorksCommentAdapter
import com.sysarel.appui.ui.viewmodel.VideoViewModel

import kotlinx.android.synthetic.main.activity_personal_videos.*

import java.io.File
import java.io.Serializable
import java.util.regex.Pattern

class PersonalVideosActivity : BaseVMActivity<VideoViewModel>(),
    BaseQuickAdapter.OnItemChildClickListener, CommentListContract.IView {

    private var currentPosition = 0

    companion object {
        /**
         * The list and position are nested in a Bundle under "listData", and initView reads them
         * back with the same keys. The cast means the passed list must implement Serializable at
         * runtime, or this throws before the activity starts.
         */
        fun newInstance(
            context: Context,
            position: Int,
            playerList: List<HomeVideoBean>
        ) {
            val intent = Intent(context, PersonalVideosActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("playerList", playerList as Serializable)
            bundle.putInt("position", position)
            intent.putExtra("listData", bundle)
            context.startActivity(intent)
        }
    }

    //分享
    private var sharePath: String? = null
    private var codeUrl: String? = null
    //评论
    private lateinit var commentAdapter: WorksCommentAdapter
    private var commentPos = 0
    //标题
    private var titleText: TextView? = null
    //视频
    private val urlList = mutableListOf<HomeVideoBean>()
    private val videoAdapter by lazy {
        ListVideoAdapter(R.layout.item_page_home_video, urlList)
    }

    private val layoutManager by lazy {
        LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
    }
    private val snapHelper by lazy {
        PagerSnapHelper()
    }
    private var indexTag = 2
    /**
     * Only the homeVideosData observer uses pageNum: page 1 makes it clear urlList first, and each
     * delivered page then increments it.
     */
    private var pageNum = 1
    private var pageSize = 20
    private var type = 2
    private var hasMoreVideoData = true
    //评论
    private var commentPageNum = 1
    private var commentPageSize = 20
    private val commentDataList: MutableList<CommentRecord> = mutableListOf()


    /**
     * Holds the start position from the launching intent, or -1 when the extra is missing.
     */
    private var checkIndex = -1

    override fun initView(savedInstanceState: Bundle?) {
        val extra = intent?.getBundleExtra("listData")
        checkIndex = extra?.getInt("position") ?: -1
        // A missing list becomes an empty one, so urlList is never left null.
        val data: MutableList<HomeVideoBean> =
            extra?.getSerializable("playerList") as MutableList<HomeVideoBean>? ?: mutableListOf()
        urlList.addAll(data)
        findViewById<ImageView>(R.id.iv_back).click {
            onBackPressed()
        }
        snapHelper.attachToRecyclerView(recyclerView)
        videoAdapter.setAddStatus(false)
        videoAdapter.setOnNextPageListener(object : ListVideoAdapter.OnNextPageListener {
            override fun onNextPage(position: Int) {
                // This moves to the next item only if one exists. With 5 items, position 3 scrolls
                // to 4, and position 4 does nothing.
                if (urlList.size-1>position)
                    recyclerView.scrollToPosition(position + 1)
            }
        })
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = videoAdapter
        videoAdapter.setOnItemChildClickListener(this)
        if (urlList.size -1>=checkIndex){
            // The scroll and setCurrentPosition are posted to run 10 ms later on the main looper,
            // after initView has returned.
            android.os.Handler().postDelayed({
                recyclerView.scrollToPosition(checkIndex)
                videoAdapter.setCurrentPosition(checkIndex)
            }, 10)
        }
        // The receiver listens for the same action that the follow button broadcasts, so this
        // screen also gets its own follow changes. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter("Zhenyu_refreshFollowState"))
    }

    override fun initData() {
        viewModel.homeVideosData.observe(this, { baseBean ->
            hasMoreVideoData = false
            baseBean?.data?.let { it ->
                if (pageNum == 1)
                    urlList.clear()
                // Another page exists only when the server reports pages and the current page is
                // lower. For example, current 2 of 3 gives true, while 3 of 3 or pages 0 gives
                // false.
                hasMoreVideoData = it.pages > 0 && it.current < it.pages
                val newUrlList = it.records ?: listOf()
                for (item in newUrlList) {
                    val bean = HomeVideoBean()
                    bean.videoBean = item
                    urlList.add(bean)
                }
                pageNum++
                videoAdapter.notifyDataSetChanged()
            }
        })

        viewModel.inviteResult.observe(this, {
            if (it != null) {
                // Once the invite URL arrives it is kept as codeUrl, which both share-dialog
                // buttons wait for.
                codeUrl = it as String
            }
        })

        viewModel.getInviteUrl()

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Once a fling settles, the child the snap helper is holding becomes the adapter's
                // current position. This keeps the adapter's current item in step with the page on
                // screen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = snapHelper.findSnapView(layoutManager)
                    snapView?.let {
                        val position = recyclerView.getChildAdapterPosition(it)
                        videoAdapter.setCurrentPosition(position)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }
        })
    }

    /**
     * Each video whose owner matches the broadcast id is updated, so several videos by one owner
     * change together. A followState above 0 hides the follow view and 0 shows it. Broadcasts with
     * no id or a negative state (the -1 default) are ignored.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val customerId = intent?.getStringExtra("id")
            val followState = intent?.getIntExtra("followState", -1) ?: -1

            if (!customerId.isNullOrEmpty() && followState >= 0) {
                urlList.forEach {
                    val user = it.videoBean
                    if (user.customerId.equals(customerId)) {
                        if (user.flagFollow != followState) {
                            user.flagFollow = followState
                            it.playerInfo?.follow?.visibility =
                                if (followState > 0) View.INVISIBLE else View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_personal_videos
    }

    private var isPause = true

    private val commentListPresenter by lazy {
        CommentListPresenter(this)
    }

    /**
     * Delegates to the adapter so that only its current player resumes; onPause mirrors this with
     * pauseCurPlayer.
     */
    override fun onResume() {
        super.onResume()
        Log.e("HomeVideoFragment", "onResume$indexTag")
        isPause = false
        if (!isPause) {
            videoAdapter.resumePlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        Log.e("HomeVideoFragment", "onPause$indexTag")
        isPause = true
        if (isPause) {
            videoAdapter.pauseCurPlayer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The item is read once, before the branch, and each case below acts on this same bean.
        val homeVideoBean = urlList[position].videoBean
        when (view?.id) {
            R.id.ll_zan -> {
                // The second argument is 1 here and 2 for comment likes. The local state changes
                // only in the success callback.
                viewModel.switchLikeState(homeVideoBean.worksId, 1, {
                    toast(it.msg)
                    // 0-未赞, 1-点赞
                    val flagLike: Int = homeVideoBean.flagLike
                    // This toggles like state and count together, for example flagLike 1 with
                    // likeNum 10 becomes 0 with 9. The payload string asks the adapter for a
                    // partial rebind.
                    homeVideoBean.flagLike = if (flagLike > 0) 0 else 1
                    homeVideoBean.likeNum += if (homeVideoBean.flagLike > 0) 1 else -1
                    videoAdapter.notifyItemChanged(position, "update like state $position")
                }, {
                    toast(it.errMsg)
                })
            }
            R.id.tv_follow -> {
                viewModel.switchFollowState(
                    homeVideoBean.customerId,
                    {
                        toast(it.msg)
                        // The new state is the inverse of the current flagFollow, but the bean is
                        // not changed here. receiver applies the change when this broadcast
                        // arrives.
                        val followState = if (homeVideoBean.flagFollow > 0) 0 else 1
                        val intent =
                            Intent("Zhenyu_refreshFollowState").putExtra("id", homeVideoBean.customerId)
                                .putExtra("followState", followState)
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                    },
                    {
                        toast(it.errMsg)
                    })
            }
            R.id.ll_comment -> {
                // commentPos must be set before the sheet opens, because both the sheet and
                // onCommentsSuccess read urlList at this index.
                commentPos = position
                showBottomSheetDialog()
            }
            R.id.ll_share -> {
                showChooseDialog()
            }
            R.id.tv_owner_name -> {
                PersonalHomeActivity.startActivity(this, homeVideoBean.customerId,null)
            }
        }
    }

    private fun showBottomSheetDialog() {
        val view = layoutInflater.inflate(
            R.layout.bottom_comment_panel,
            null
        )
        val title = view.findViewById<TextView>(R.id.title)
        val closeBtn = view.findViewById<ImageView>(R.id.close_btn)
        val commentList = view.findViewById<RecyclerView>(R.id.commentList)
        val commentText = view.findViewById<EditText>(R.id.comment)
        val sendBtn = view.findViewById<TextView>(R.id.send_btn)
        // The video is captured when the sheet opens, so load-more and posting keep targeting it
        // while the sheet stays open.
        val data = urlList[commentPos]

        title.text = getString(R.string.num_of_comment, data.videoBean.evaluateNum)
        titleText = title
        commentList.layoutManager = LinearLayoutManager(this)
        // A new adapter is built on each open but reuses commentDataList. commentAdapter is
        // lateinit, so onCommentsSuccess relies on this line having run first.
        commentAdapter = WorksCommentAdapter(commentDataList)
        commentAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                viewModel.switchLikeState(commentDataList[position].evaluateId, 2, {
                    val record: CommentRecord = commentDataList[position]
                    val flagLike: Int = record.flagLike
                    record.flagLike = if (flagLike > 0) 0 else 1
                    val likeCount: String? = record.likeCount
                    var count = 0
                    if (!likeCount.isNullOrBlank())
                        count = likeCount.toInt()
                    // A blank count counts as 0, so liking a comment with no count stores "1", and
                    // unliking it from "5" stores "4".
                    record.likeCount = (if (record.flagLike > 0) (count + 1) else count - 1).toString()
                    commentAdapter.notifyItemChanged(position)
                    toast(it.msg)
                }, {
                    toast(it.errMsg)
                })
            }
        })
        commentAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // commentPageNum here is the value onCommentsSuccess last advanced, so each
                // load-more asks for the next page.
                commentListPresenter.getCommentsData(data.videoBean.worksId, commentPageNum, commentPageSize)
            } }, commentList)

        commentList.adapter = commentAdapter

        commentText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val txt = commentText.text.trim().toString()
                pushComment(txt, commentText, data)
            }
            // Returning true only for the send action consumes that key, so other editor actions
            // keep their default handling.
            actionId == EditorInfo.IME_ACTION_SEND
        }
        sendBtn.setOnClickListener {
            val txt = commentText.text.trim().toString()
            pushComment(txt, commentText, data)
        }

        val mDialog =
            BottomSheetDialog(
                this,
                R.style.CustomShapeAppearanceBottomSheetDialog
            )

        mDialog.setContentView(view)
        // With cancel disabled, back and outside taps do nothing, so the sheet closes only through
        // closeBtn or the hidden state.
        mDialog.setCancelable(false)
        // 处理布局默认白色背景，添加透明背景，解决边角部分有白色
        if (view.parent is ViewGroup) {
            val rootView: ViewGroup = view.parent as ViewGroup
            rootView.setBackgroundResource(android.R.color.transparent)
        }
        val behavior = BottomSheetBehavior.from(view.parent as View)
        //设置弹窗高度为屏幕高度的2/3
        behavior.peekHeight = resources.displayMetrics.heightPixels * 2 /3

        // The bottom sheet container is fixed at the peek height. Together with the callback
        // forcing dragging back to collapsed, the sheet stays at two thirds of the screen.
        mDialog
            .findViewById<ViewGroup>(com.lxj.xpopup.R.id.design_bottom_sheet)
            ?.layoutParams?.height = behavior.peekHeight

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialog.dismiss()
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        closeBtn.setOnClickListener {
            // Clearing titleText stops a late onCommentsSuccess from writing into a closed sheet's
            // title. Dismissal through the hidden state leaves it set.
            titleText = null
            mDialog.dismiss()
        }

        // Paging is reset before the first request, so comments from an earlier video never mix
        // into this list.
        commentDataList.clear()
        commentPageNum = 1
        commentPageSize = 20
        commentListPresenter.getCommentsData(data.videoBean.worksId, commentPageNum, commentPageSize)
        mDialog.show()
    }

    private fun pushComment(
        s: String,
        commentText: EditText,
        data: HomeVideoBean
    ) {
        if (s.isEmpty()) {
            toast("评论内容不可以为空")
        } else {
            // The pattern matches any text that contains one of these symbols anywhere.
            val pattern = ".*[<>?*&^%\$#@!~`].*"
            if (Pattern.matches(pattern, s)) {
                return toast("评论内容不可以有特殊符号")
            }
            toast("正在发送...")
            viewModel.comment(
                data.videoBean.worksId,
                s,
                {
                    toast(it.msg)
                    commentText.text.clear()
                    // After a successful post, the list is cleared and reloaded from page 1. This
                    // way the new comment and the updated total come from the server.
                    commentDataList.clear()
                    commentAdapter.notifyDataSetChanged()
                    commentPageNum = 1
                    commentPageSize = 20
                    commentListPresenter.getCommentsData(data.videoBean.worksId, commentPageNum, commentPageSize) },
                {
                    toast(it.errMsg)
                })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCommentsSuccess(commentData: PageData<CommentRecord>) {
        // Results are appended, because pages after the first arrive through load-more into the
        // same list.
        commentDataList.addAll(commentData.records ?: emptyList())
        commentAdapter.notifyDataSetChanged()
        commentAdapter.loadMoreComplete()
        titleText?.text = getString(R.string.num_of_comment, commentData.total)
        val homeVideoBean = urlList[commentPos].videoBean
        // The total also updates the video's evaluateNum, and the payload rebinds only that page's
        // counter.
        homeVideoBean.evaluateNum = commentData.total
        videoAdapter.notifyItemChanged(commentPos, "updateCommentNum")
        commentAdapter.loadMoreComplete()
        // With current 1 of 3 the next request asks for page 2. With 3 of 3, or pages 0, load-more
        // is marked finished.
        if (commentData.current < commentData.pages && commentData.pages > 0) {
            commentPageNum += 1
        } else {
            commentAdapter.loadMoreEnd()
        }
    }
    override fun onFailure() {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    private fun showChooseDialog() {
        val codeDialog = Dialog(this, R.style.BottomDialog)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null)
        val rlShare = view.findViewById<RelativeLayout>(R.id.rl_share)
        val ivShareCode = view.findViewById<ImageView>(R.id.iv_share_code)
        val saveBtn = view.findViewById<TextView>(R.id.tv_save_code)
        val shareBtn = view.findViewById<TextView>(R.id.tv_share_code)

        // The QR code is drawn from codeUrl at 400 pixels as soon as the dialog is built.
        ivShareCode.setImageBitmap(CodeUtils.createQRCode(codeUrl, 400))
        // The card is drawn with the current codeUrl and written to a file, whose path is kept.
        fun saveCard() {
            ivShareCode.setImageBitmap(CodeUtils.createQRCode(codeUrl, 400))
            // getViewBitmap may return null; in that case sharePath keeps its previous value.
            val bitmap = getViewBitmap(rlShare)
            bitmap?.let {
                sharePath = saveCodeBitmap(bitmap)
            }
        }

        // Without codeUrl, the tap only requests it, and the user must tap again after the
        // observer stores it. An existing saved file is reported as saved without redrawing it.
        // sharePath is a field, so later dialogs reuse that file too.
        saveBtn.setOnClickListener {
            if (codeUrl == null) {
                viewModel.getInviteUrl()
                return@setOnClickListener
            }
            if (sharePath != null && AttachmentStore.isFileExist(sharePath!!)) {
                toast("保存成功")
                return@setOnClickListener
            }
            saveCard()

            if (sharePath == null) {
                toast("保存失败")
                return@setOnClickListener
            }
            toast("保存成功")
        }
        shareBtn.setOnClickListener {
            if (codeUrl == null) {
                viewModel.getInviteUrl()
                return@setOnClickListener
            }
            // The card is redrawn and saved only when no saved file exists, so repeated shares
            // send the same PNG.
            if (sharePath == null || !AttachmentStore.isFileExist(sharePath!!)) {
                saveCard()
            }
            if (sharePath == null) {
                toast("分享失败")
                return@setOnClickListener
            }
            shareBitmapToWechat(this, File(sharePath))
            if (codeDialog.isShowing) {
                codeDialog.dismiss()
            }
        }
        codeDialog.setContentView(view)
        codeDialog.setCanceledOnTouchOutside(true)
        codeDialog.setCancelable(true)
        codeDialog.window!!.setGravity(Gravity.CENTER)
        val lp = codeDialog.window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.horizontalMargin = 0f
        // This overrides the WRAP_CONTENT width set above, so the dialog spans the full screen
        // width while its height still wraps its content.
        lp.width = resources.displayMetrics.widthPixels
        codeDialog.window!!.attributes = lp
        codeDialog.window!!.decorView.setPadding(0, 0, 0, 0)
        codeDialog.show()
    }

    /**
     * Writes the bitmap as a PNG into DCIM/Camera under the external storage root, naming it with
     * the current milliseconds plus "_code.png". It returns the full path, or null when saveBitmap
     * reports failure. Callers pass a non-null bitmap, as the non-null assertion requires. The
     * bitmap is recycled only after a successful save, so it must not be drawn again afterwards.
     */
    private fun saveCodeBitmap(bitmap: Bitmap?): String? {
        val rootDir: String = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
        val dirName = System.currentTimeMillis().toString() + "_code.png"
        val saveBitmap = saveBitmap(this, bitmap!!, rootDir, dirName)
        return if (saveBitmap) {
            val path = rootDir + dirName
            bitmap?.recycle()
            path
        } else {
            null
        }
    }

}
