/*
 * Shows a product detail screen from a GoodBean passed in the launching Intent, with the product
 * image, name, price, like count and a VideoFragment playing the bean's video URL. initView fills
 * the views from the bean, initData fills a ViewFlipper with fixed buyer rows and subscribes to
 * the view model, and setListener wires the share, copy-text, like and buy buttons. The like
 * TextView's tag holds the current like flag, which initView sets and the like callback reads and
 * flips. Sharing turns the cached share URL into a QR image, saves it to the camera folder and
 * offers it to a filtered set of share targets through a chooser.
 */
package com.sysarel.appui.ui.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import com.king.zxing.util.CodeUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.saveBitmap
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.GoodBean
import com.sysarel.appui.ui.fragment.VideoFragment
import com.sysarel.appui.ui.viewmodel.VideoViewModel
import com.sysarel.appui.ui.widget.CopyWritingPopView
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import java.io.File

/** 爆款详情 **/
class OptimizationDetailsActivity : BaseVMActivity<VideoViewModel>() {
    private var title: String? = null
    /**
     * Null when the launching Intent has no "content" extra; then initView fills nothing, the like
     * handler returns early and the text and buy buttons do nothing.
     */
    private var bean: GoodBean? = null
    /**
     * Kept so an earlier copy-writing popup can be dismissed before a new one is shown, and again
     * in onDestroy.
     */
    private var popView: CopyWritingPopView? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_optimization_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        // The cast is to a nullable type, so a missing extra gives null instead of throwing.
        bean = intent.getSerializableExtra("content") as GoodBean?
        bean?.let {
            ImageLoaderUtil.getInstance()
                .loadImagePayCode(this, it.goodsImg, findViewById<RoundedImageView>(R.id.iv_product_logo))
            findViewById<TextView>(R.id.tv_product_name).text = it.goodsName
            findViewById<TextView>(R.id.tv_product_price).text = "￥" + it.goodsPrice
            // A null videoInfo or likeNum shows "0", because the like handler later parses this
            // text as an integer.
            findViewById<TextView>(R.id.tv_like).text = it.videoInfo?.likeNum?.toString() ?: "0"
            // Any positive flagLike counts as liked, and a null flag is treated as 0.
            val like = if ((it.videoInfo?.flagLike ?: 0) > 0) {
                R.drawable.ic_zan_red
            } else {
                R.drawable.ic_zan_while
            }
            findViewById<TextView>(R.id.tv_like).setCompoundDrawablesWithIntrinsicBounds(
                0,
                like,
                0,
                0
            )
            // The tag mirrors the liked state as an Int, so the like handler can flip it without
            // refetching and cast it back.
            findViewById<TextView>(R.id.tv_like).tag = it.videoInfo?.flagLike ?: 0
            // An empty string is passed to the fragment when the video has no URL.
            val url = bean?.videoInfo?.shdMp4Url ?: ""
            val fragment = VideoFragment.newInstance(url)
            // After recreation the fragment manager restores the earlier fragment into this frame,
            // so a new one is added only when the container is empty, which avoids a second
            // player.
            if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) {
                supportFragmentManager.beginTransaction().add(R.id.frameLayout, fragment).commit()
            }
        }
    }

    override fun initData() {
        // Each of these fixed names becomes one inflated row in the flipper.
        val buy = arrayListOf("雪***", "高***", "赵***", "张***")
        buy.forEachIndexed { index, s ->
            val inflate = LayoutInflater.from(this)
                .inflate(R.layout.buyer_in_optimization, findViewById<ViewFlipper>(R.id.viewfinder), false)
            val name = inflate.findViewById<TextView>(R.id.tv_buyer_name)
            name.text = s
            findViewById<ViewFlipper>(R.id.viewfinder).addView(inflate)
        }
        // When a follow result arrives, any message is shown and the friend info is requested
        // again for the video's customerId, if there is one.
        viewModel.followResult.observe(this) {
            if (null != it.msg) {
                toast(it.msg)
            }
            bean?.videoInfo?.customerId?.let { it1 -> viewModel.getFriendInfo(it1) }
        }
        // The share URL is fetched ahead of time, so it may already be cached when the share
        // button is pressed.
        if (isEmpty(PreferenceCache.getShareUrl())) {
            viewModel.getInviteUrl()
        }

    }

    override fun setListener() {
        // Only title-bar action 2 is handled, and it is treated as back.
        findViewById<CTitleBar>(R.id.titlebar).setListener { view, action, extra ->
            if (action == 2) onBackPressed()
        }
        findViewById<TextView>(R.id.tv_share).click {
            // 二维码
            val url = PreferenceCache.getShareUrl()
            // With no cached URL, the user is told and a fetch starts, so a later tap can succeed.
            if (TextUtils.isEmpty(url)) {
                toast("没有内容分享")
                viewModel.getInviteUrl()
                return@click
            }
            // The QR bitmap is created at size 600.
            val createQRCode = CodeUtils.createQRCode(url, 600)
            val pathName = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator
            // The timestamp gives each share its own file name in the camera folder.
            val fileName = "${pathName}${System.currentTimeMillis()}_code.png"

            saveBitmap(fileName, createQRCode)
            Log.e("CODE=", fileName)

            //            分享二维码
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.type = "image/*"
            val resInfo = packageManager.queryIntentActivities(intent, 0)
            // The QR image is already saved at this point; with no app able to receive an image,
            // only a toast follows.
            if (resInfo.isEmpty()) {
                toast("没有应用可以分享此类信息")
                return@click
            }
            val targeted = ArrayList<Intent>()
            var insertedUri: Uri? = null
            for (info in resInfo) {
                val activityInfo = info.activityInfo
                val packageName = activityInfo.packageName
                // Only activities from these two package names are kept, and every other share
                // target is dropped.
                if (packageName == "com.tencent.mm" || packageName == "com.tencent.mobileqq") {
                    val i = Intent()
                    i.action = intent.action
                    i.type = intent.type
                    i.setPackage(activityInfo.packageName)
                    i.component =
                        ComponentName(activityInfo.packageName, activityInfo.name)
                    val contentUri: Uri?
                    val file = File(fileName)
                    if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        if (insertedUri == null) {
                            val uri =
                                MediaStore.Images.Media.insertImage(contentResolver, file.absolutePath, file.name, null)
                            // A failed insert aborts the whole share, not just this target.
                            if (uri == null) {
                                toast("分享失败")
                                return@click
                            }
                            insertedUri = Uri.parse(uri)
                        }
                        contentUri = insertedUri
                    } else {
                        contentUri = Uri.fromFile(file)
                    }
                    i.putExtra(Intent.EXTRA_STREAM, contentUri)
                    var shareName = ""
                    // Activities whose class name is not listed here keep an empty label and are
                    // skipped below.
                    when (activityInfo.name) {
                        "com.tencent.mm.ui.tools.ShareImgUI" -> //微信朋友
                            shareName = "微信好友"
                        "com.tencent.mobileqq.activity.JumpActivity" -> //QQ朋友
                            shareName = "QQ好友"
                        "com.tencent.mm.ui.tools.ShareToTimeLineUI" -> //微信朋友圈
                            shareName = "朋友圈"
                        "com.tencent.mobileqq.activity.qfileJumpActivity" -> //转发我的电脑
                            shareName = "我的电脑"
                    }
                    if (!shareName.isBlank()) {
                        // LabeledIntent shows the chosen label for this target in the chooser,
                        // with no icon resource (0).
                        targeted.add(LabeledIntent(i, i.`package`, shareName, 0))
                    }
                }
            }
            if (targeted.isEmpty()) {
                toast("没有应用可以分享此类信息")
                return@click
            }

            // The first targeted intent becomes the chooser's main intent and the rest go into
            // EXTRA_INITIAL_INTENTS, so each target appears once; with three matches, that is one
            // base intent plus two extras.
            val chooser =
                Intent.createChooser(targeted.removeAt(0), "分享到")
            chooser.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                targeted.toTypedArray<Intent>()
            )
            startActivity(chooser)
        }
        findViewById<TextView>(R.id.tv_wenan).click {
            // Nothing opens when the video has no description.
            bean?.videoInfo?.videoDescription?.let {
                popView?.run {
                    if (isShowing) {
                        dismiss()
                    }
                }
                popView = CopyWritingPopView(this@OptimizationDetailsActivity, it)
                popView?.show()
            }

        }

        findViewById<TextView>(R.id.tv_like).click {
            // Returns without a request when the video or its customerId is missing; the request
            // itself sends worksId, or an empty string when that is absent.
            if (null == bean?.videoInfo || null == bean!!.videoInfo!!.customerId) return@click
            viewModel.switchLikeState(bean?.videoInfo?.worksId ?: "", 1, {
                toast(it.msg)
                // The success callback updates the UI locally instead of refetching: a tag above 0
                // means liked, so the count drops by one and the tag becomes 0, and otherwise the
                // count rises by one and the tag becomes 1. For example, "12" with tag 1 becomes
                // "11" with tag 0 and the unliked icon.
                val likeIntBoolean = findViewById<TextView>(R.id.tv_like).tag ?: 0
                var like = findViewById<TextView>(R.id.tv_like).text
                var resId = 0
                if (likeIntBoolean as Int > 0) {
                    findViewById<TextView>(R.id.tv_like).tag = 0
                    findViewById<TextView>(R.id.tv_like).text = (like.toString()
                        .toInt() - 1).toString()
                    resId = R.drawable.ic_zan_while
                } else {
                    findViewById<TextView>(R.id.tv_like).tag = 1
                    like = findViewById<TextView>(R.id.tv_like).text
                    findViewById<TextView>(R.id.tv_like).text = (like.toString()
                        .toInt() + 1).toString()
                    resId = R.drawable.ic_zan_red
                }
                findViewById<TextView>(R.id.tv_like).setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
            }, { toast(it.errMsg) })
        }
        findViewById<Button>(R.id.btn_buy).click {
            bean?.apply {
                // Opens the goods detail for this bean's goodsId; nothing happens when bean is
                // null.
                GoodDetailActivity.intent(this@OptimizationDetailsActivity, bean!!.goodsId)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A popup still showing is dismissed here, so it does not outlive the activity's window.
        popView?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    companion object {
        /**
         * Only "content" is put, so the "title" extra read in initView stays null when the screen
         * is started this way; the context is used only to build the Intent.
         */
        fun start(context: Context, bean: GoodBean) {
            val intent = Intent(context, OptimizationDetailsActivity::class.java)
            intent.putExtra("content", bean)
            IntentUtils.startActivity(intent)
        }
    }
}
