/*
 * Shows one trade record and lets the current user act on it, depending on whether their customer
 * id matches the record's mallId or buyId. initData takes the record from the intent or requests
 * it through DealViewModel, and each record then flows into refreshData, which sets the texts,
 * buttons, click handlers and payment rows and starts the appeal countdown through notifyTime. On
 * the buyer path an image is picked through Matisse once RxPermissions grants access, uploaded,
 * and its returned URL kept in imageUrl for payAccetTrade; the seller path confirms with
 * trueAccetTrade. A single TimeCount field holds the running countdown, which is replaced on each
 * refresh and stopped in onDestroy.
 */
package com.sysarel.appui.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.copyText
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.kotlinutil.getStringToDate
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.TradePay
import com.sysarel.appui.model.bean.TradeRecordBean
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.utils.GifSizeFilter
import com.sysarel.appui.utils.Glide4Engine
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.PreferenceCache
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.functions.Consumer

/**
 * 订单详情
 */
class OrderDetailsActivity : BaseVMActivity<DealViewModel>() {

    /**
     * The record shown most recently; the appeal click reads it at click time, so it sees whatever
     * refreshData last stored.
     */
    private var bean: TradeRecordBean? = null
    /**
     * Copied from the shown record; the pay and confirm handlers send it, falling back to an empty
     * string when it is null.
     */
    private var tradeId: String? = null

    // 上传后的凭证地址
    private var imageUrl: String? = null

    /**
     * These three are filled only by the buyer branch of refreshData from payList and are never
     * set back to null, so once set they keep their value across refreshes.
     */
    private var payBank: TradePay? = null
    private var payWx: TradePay? = null
    private var payZfb: TradePay? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_order_details
    }

    /**
     * popupWindow and view are lateinit, so the popup has to be built before any showBigPicture
     * call reads them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initOpenBigPicture()
    }

    override fun initData() {
        // The trade arrives as a Serializable extra "bean", or as its "id" alone, which loads the
        // trade by id and fills the fields the same way.
        var serializableExtra: Any? = intent.getSerializableExtra("bean")
        // The extra is cast directly, so a Serializable of another type under "bean" throws
        // ClassCastException.
        if (serializableExtra != null) {
            bean = serializableExtra as TradeRecordBean

            tradeId = bean?.tradeId
            refreshData(bean as TradeRecordBean)
        } else intent.getStringExtra("id")?.let { viewModel.getTradeRecordDetail(it) }
        // Registered even when the record came from the intent, so a later detail load also
        // re-renders the screen.
        viewModel.tradeRecordDetailData.observe(this, Observer {
            bean = it
            tradeId = it?.tradeId
            refreshData(it)
        })
        // Each of these action results toasts the server message and closes the screen.
        viewModel.payAccetTrad.observe(this, Observer {
            toast(it)
            finish()
        })
        viewModel.trueAccetTrad.observe(this, Observer {
            toast(it)
            finish()
        })
        viewModel.cancleAcceptTrade.observe(this, Observer {
            toast(it)
            finish()
        })
        // Only code 0 is accepted; data is cast to String, and the new URL replaces any earlier
        // upload both in imageUrl and in iv_img, which is what the buyer's pay button later
        // checks.
        viewModel.uploadResultData.observe(this, Observer {
            if (it.code == 0) {
                toast(it.msg)
                imageUrl = it.data as String
                if (imageUrl != null) {
                    ImageLoaderUtil.getInstance().loadImagePayCode(this, imageUrl, findViewById(R.id.iv_img))
                }
            }
        })
    }

    override fun setListener() {

        click(findViewById(R.id.iv_back)) { onBackPressed() }
        // Opens AppealActivity for a result with REQUEST_APPEAL, and does nothing while no record
        // or tradeId is known; the button itself stays disabled until notifyTime unlocks it.
        click(findViewById(R.id.tv_appeal)) {
            val bean1 = bean ?: return@click
            val id = bean1.tradeId ?: return@click
            AppealActivity.startIntent(this, REQUEST_APPEAL, id)
        }
        // Registered once, but the handler reads payBank at click time, so it uses whatever
        // refreshData stored later and ignores taps while the field is null.
        findViewById<LinearLayout>(R.id.ll_bank).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (payBank != null){
                    SellerBankInfoActivity.intent(this@OrderDetailsActivity, payBank!!)
                }
            }
        })
        findViewById<LinearLayout>(R.id.ll_zfb).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (payZfb != null){
                    SellerWxZfbInfoActivity.intent(this@OrderDetailsActivity, payZfb!!)
                }
            }
        })
        findViewById<LinearLayout>(R.id.ll_wx).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if (payWx != null){
                    SellerWxZfbInfoActivity.intent(this@OrderDetailsActivity, payWx!!)
                }
            }
        })
        // Copies the text currently shown in the view, which refreshData sets to tradeSerial.
        click(findViewById(R.id.tv_trade_order)){

           this.copyText(findViewById<TextView>(R.id.tv_trade_order).text)
        }
        click(findViewById(R.id.tv_username)){

        }
    }

    lateinit var popupWindow: PopupWindow

    lateinit var view: View
    /**
     * Builds one full-screen, focusable popup that is reused for every enlarged voucher; tapping
     * the large image dismisses it.
     */
    private fun initOpenBigPicture() {
        popupWindow = PopupWindow()
        view = LayoutInflater.from(this).inflate(R.layout.pop_big_pic, null)
        popupWindow.contentView = view
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.setBackgroundDrawable(null)
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true

        click(view.findViewById(R.id.iv_big_pic)) { popupWindow.dismiss() }
    }

    /**
     * The role is chosen by comparing the stored customer id with mallId and then buyId; if it
     * matches neither, only the shared fields at the end are filled. A tradeStatus other than 2 or
     * 3 leaves the status text and action button as they were.
     */
    private fun refreshData(bean1: TradeRecordBean?) {
        if (bean1 != null) {
            val customerId = PreferenceCache.getCustomerId()
            // Seller branch: the counterpart shown is the buyer, and all three payment rows and
            // their divider lines are hidden.
            if (customerId == bean1.mallId) {
                //卖方
                findViewById<TextView>(R.id.tv_order_details_title).setText("赠送")
                when (bean1.tradeStatus) {
                    2 -> {  //2 待求赠方付款
                        findViewById<TextView>(R.id.order_details_tv_type).setText("待求赠方付款")
                        findViewById<TextView>(R.id.order_details_btn2).setText("确认收款")
                        findViewById<TextView>(R.id.order_details_btn2).setClickable(false)
                        findViewById<TextView>(R.id.order_details_btn2).setVisibility(View.GONE)
                        findViewById<ImageView>(R.id.iv_img).setClickable(false)
                        findViewById<ImageView>(R.id.iv_img).setVisibility(View.INVISIBLE)
                        // In status 2 the appeal countdown runs from the match time.
                        notifyTime(bean1.tradeMatchTime)
                    }
                    3 -> { //3 待赠送方确认
                        findViewById<TextView>(R.id.order_details_tv_type).setText("待赠送方确认")
                        findViewById<TextView>(R.id.order_details_btn2).setText("确认收款")
                        findViewById<TextView>(R.id.order_details_btn2).setClickable(true)
                        findViewById<TextView>(R.id.order_details_btn2).setVisibility(View.VISIBLE)
                        //申诉时间
                        notifyTime(bean1.tradePayTime)
                        click(findViewById(R.id.order_details_btn2)) {
                            // tradeId is read when the button is tapped, not when the handler is
                            // attached.
                            viewModel.trueAccetTrade(tradeId ?: "")
                        }
                        findViewById<ImageView>(R.id.iv_img).setEnabled(true)
                        click(findViewById(R.id.iv_img)) {

                            // In status 3 the seller can enlarge the buyer's uploaded voucher.
                            showBigPicture(bean1)
                        }
                    }
                }
                //买方用户名
                findViewById<TextView>(R.id.tv_username).setText(bean1!!.buyName ?: "")
                //联系求赠方
                click(findViewById(R.id.order_details_tv_contact)) {
                    // Dials the buyer's number once CALL_PHONE is granted; a missing phone becomes
                    // an empty number.
                    callPhotoPermision(bean1!!.buyPhone ?: "")
                }

                findViewById<View>(R.id.line_bank).setVisibility(View.GONE)
                findViewById<View>(R.id.line_zfb).setVisibility(View.GONE)
                findViewById<View>(R.id.line_wx).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_bank).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_zfb).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.ll_wx).setVisibility(View.GONE)


            } else if (customerId == bean1.buyId) {
                //买方
                findViewById<TextView>(R.id.tv_order_details_title).setText("求赠")
                when (bean1.tradeStatus) {
                    2 -> {  //2 待求赠方付款
                        findViewById<TextView>(R.id.order_details_tv_type).setText("待求赠方付款")
                        findViewById<TextView>(R.id.order_details_btn2).setText("我已付款")
                        findViewById<TextView>(R.id.order_details_btn2).setClickable(true)
                        findViewById<TextView>(R.id.order_details_btn2).setVisibility(View.VISIBLE)
                        // For the buyer in status 2 the countdown also starts from the match time.
                        notifyTime(bean1.tradeMatchTime)
                        //提交付款凭证
                        click(findViewById(R.id.order_details_btn2)) {
                            // isEmpty covers both null and "", so only a successful upload in this
                            // screen fills imageUrl; a voucher loaded from the record alone does
                            // not enable payment.
                            if (TextUtils.isEmpty(imageUrl)) {
                                toast("请上传凭证")
                                return@click
                            }
                            if (imageUrl != null) {
                                viewModel.payAccetTrade(tradeId ?: "", imageUrl!!)
                            }
                        }
                        findViewById<ImageView>(R.id.iv_img).setClickable(true)
                        click(findViewById(R.id.iv_img)) {
                            // In status 2 tapping the image starts picking a new voucher instead
                            // of enlarging it.
                            startRequestPhotoPermision()
                        }
                    }
                    3 -> {  //3 待卖方确认
                        findViewById<TextView>(R.id.order_details_tv_type).setText("待卖方确认")
                        findViewById<TextView>(R.id.order_details_btn2).setText("我已付款")
                        findViewById<TextView>(R.id.order_details_btn2).setClickable(false)
                        findViewById<TextView>(R.id.order_details_btn2).setVisibility(View.GONE)

                        //申诉时间
                        notifyTime(bean1.tradePayTime)
                        findViewById<ImageView>(R.id.iv_img).setClickable(true)
                        click(findViewById(R.id.iv_img)) {
                            // In status 3 the buyer can only view the voucher already submitted.
                            showBigPicture(bean1)

                        }
                    }
                }
                //卖方用户名
                findViewById<TextView>(R.id.tv_username).setText(bean1!!.mallName ?: "")
                //联系赠送方
                click(findViewById(R.id.order_details_tv_contact)) {
                    // Dials the seller's number once CALL_PHONE is granted.
                    callPhotoPermision(bean1!!.mallPhone ?: "")
                }


                // Each non-null entry with a payeeAccount goes to a field by payeeType: 1 to
                // payZfb, 2 to payWx, 3 to payBank. A later entry of the same type overwrites an
                // earlier one, and any other type is skipped.
                for (payListBean in bean1!!.payList) {
                    if (payListBean == null || payListBean.payeeAccount == null) {
                        continue
                    }
                    when (payListBean.payeeType) {
                        1 -> {
                            payZfb = payListBean
                        }
                        2 -> {
                            payWx = payListBean
                        }
                        3 -> {
                            payBank = payListBean
                        }
                    }
                }
                // A row and its divider become visible only when the matching field is non-null.
                if (payBank != null) {
                    findViewById<LinearLayout>(R.id.ll_bank).setVisibility(View.VISIBLE)
                    findViewById<View>(R.id.line_bank).setVisibility(View.VISIBLE)
                }
                if (payZfb != null) {
                    findViewById<LinearLayout>(R.id.ll_zfb).setVisibility(View.VISIBLE)
                    findViewById<View>(R.id.line_zfb).setVisibility(View.VISIBLE)

                }
                if (payWx != null) {
                    findViewById<LinearLayout>(R.id.ll_wx).setVisibility(View.VISIBLE)
                    findViewById<View>(R.id.line_wx).setVisibility(View.VISIBLE)

                }


            }

            // The total multiplies the two raw doubles before formatting; for example tradePrice
            // 1.5 and moneyNum 200 give 300.0, which is then passed to doubleToStr(2).
            findViewById<TextView>(R.id.tv_order_price).setText(bean1.tradePrice.doubleToStr(2).toString())
            findViewById<TextView>(R.id.tv_order_num).setText("${bean1.moneyNum.doubleToStr(2)} 茶叶")
            findViewById<TextView>(R.id.tv_order_price_all).setText((bean1.tradePrice * bean1.moneyNum).doubleToStr(2).toString())
            // The record's voucher is drawn into the same iv_img that an upload writes to, so
            // whichever loads last is the one shown.
            if (bean1.tradeVoucher != null) {
                ImageLoaderUtil.getInstance().loadImagePayCode(this@OrderDetailsActivity, bean1!!.tradeVoucher, findViewById(R.id.iv_img))
            }
            findViewById<TextView>(R.id.tv_trade_order).setText(bean1.tradeSerial)
            // The match time is shown as the raw string from the record.
            findViewById<TextView>(R.id.order_Details_tv_r3).setText(bean1.tradeMatchTime)
        }
    }

    private fun showBigPicture(bean1: TradeRecordBean) {
        // The popup is shown first and the image is loaded into it afterwards; without a voucher
        // its image view keeps whatever it held before.
        popupWindow!!.showAtLocation(findViewById<ConstraintLayout>(R.id.ll_root), Gravity.CENTER, 0, 0)
        if (bean1!!.tradeVoucher != null) {
            ImageLoaderUtil.getInstance().loadImageCenterInside(this@OrderDetailsActivity, bean1!!.tradeVoucher, view.findViewById(R.id.iv_big_pic))
        }
    }


    /**
     * The appeal button unlocks one hour after startTime. For example, with a start of 10:00:00
     * and a current time of 10:20:00, appealTime is start plus 3,600,000 ms and countTime is
     * 2,400,000 ms, so a 40-minute countdown runs.
     */
    private fun notifyTime(startTime: String?) {
        //时间超过1小时内申诉点击

        findViewById<TextView>(R.id.tv_appeal).isEnabled = false
        findViewById<TextView>(R.id.tv_appeal).setBackgroundResource(R.drawable.bg_btn_default_sub)
        val appealTime = (startTime ?: "").getStringToDate("yyyy-MM-dd HH:mm:ss") + 1 * 60 * 60 * 1000
        val countTime = appealTime - System.currentTimeMillis()
        // Once the hour has already passed, the appeal button is enabled at once with its normal
        // background and the countdown text is hidden.
        if (countTime <= 0) {
            findViewById<TextView>(R.id.tv_order_time).setText("距离申诉还有 00:00:00")
            findViewById<TextView>(R.id.tv_order_time).visibility = View.GONE
            findViewById<TextView>(R.id.tv_appeal).isEnabled = true
            findViewById<TextView>(R.id.tv_appeal).setBackgroundResource(R.drawable.bg_btn_default)
        } else {
            //取消之前的倒计时
            if (time != null) {
                // Stops the previous countdown so that only one TimeCount updates the label;
                // cancel stops its further ticks.
                time!!.onFinish()
                time!!.cancel()
                time = null
            }
            //开始倒计时
            time = TimeCount(countTime, 1000)
            // Ticks once per second until the appeal time is reached.
            time!!.start()
        }
    }

    /**
     * The single running countdown, shared by notifyTime and onDestroy.
     */
    private var time: TimeCount? = null

    //倒计时内部类
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Puts the screen in the same state as the already-expired branch of notifyTime: label
         * hidden and appeal enabled.
         */
        override fun onFinish() {//计时完毕时触发
            findViewById<TextView>(R.id.tv_order_time).setText("距离申诉还有 00:00:00")
            findViewById<TextView>(R.id.tv_order_time).visibility = View.GONE
            findViewById<TextView>(R.id.tv_appeal).isEnabled = true
            findViewById<TextView>(R.id.tv_appeal).setBackgroundResource(R.drawable.bg_btn_default)
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            // For example, 5,025,000 ms gives 5025 s, which is hours 1, minutes 23 and seconds 45,
            // shown as 01:23:45.
            val totalSeconds = millisUntilFinished / 1000
            val hours = (totalSeconds / 60 / 60).toInt()
            val minutes = (totalSeconds / 60 % 60).toInt()
            val seconds = (totalSeconds % 60).toInt()
            // Each part is padded to two digits so the label stays in HH:mm:ss form.
            val strHours = if (hours < 10) "0$hours" else hours.toString()
            val strMinutes = if (minutes < 10) "0$minutes" else minutes.toString()
            val strSeconds = if (seconds < 10) "0$seconds" else seconds.toString()
            findViewById<TextView>(R.id.tv_order_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_time).setText("距离申诉还有 " + strHours + ":" + strMinutes + ":" + strSeconds)
        }
    }

    /**
     * Cancels the timer so no further ticks touch views after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (time != null) {
            time!!.onFinish()
            time!!.cancel()
            time = null
        }
    }

    /**
     * Created lazily and shared by the call-permission and photo-permission requests.
     */
    private var rxPermissions: RxPermissions? = null
    // 拨打电话权限请求
    fun callPhotoPermision(phone: String) {
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        // The call starts only when permission is granted; ACTION_CALL places the call directly
        // rather than opening the dialer.
        rxPermissions?.request(Manifest.permission.CALL_PHONE)?.subscribe(object : Consumer<Boolean?> {
            override fun accept(aBoolean: Boolean?) {
                if (aBoolean!!) {
                    val intent = Intent(Intent.ACTION_CALL)
                    val datas = Uri.parse("tel:$phone")
                    intent.data = datas
                    startActivity(intent)
                }
            }
        })
    }

    // 选择图片请求码
    private val REQUEST_CHOOSE_LICENCE = 777
    /**
     * Request codes that tell the picker result apart from the appeal result in onActivityResult.
     */
    private val REQUEST_APPEAL = 666

    // 选择图片及申诉提交之后
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker allows one image, so only the first path is uploaded; the outcome comes back
        // through uploadResultData.
        if (requestCode == REQUEST_CHOOSE_LICENCE) {
            if (data == null) return
            val mSelectPath = Matisse.obtainPathResult(data)
            if (!ObjectUtils.isEmpty(mSelectPath)) {
                path = mSelectPath.get(0)
                viewModel.uploadPic(path ?: "")
            }
        } else if (requestCode == REQUEST_APPEAL) {
            // This screen closes only when the appeal screen returns an intent carrying the
            // "appeal" extra; resultCode is not checked.
            if (data == null) return
            if (!data.hasExtra("appeal")) return
            finish()
        }
    }

    // 图片地址
    var path: String? = ""
    private fun startRequestPhotoPermision() {
        if (rxPermissions == null) {
            rxPermissions = RxPermissions(this)
        }
        // RxPermissions emits a single true only when all three permissions are granted, and only
        // then does the picker open.
        rxPermissions?.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)?.subscribe(object : Consumer<Boolean?> {
            override fun accept(aBoolean: Boolean?) {
                if (aBoolean!!) {
                    showPhotoChoose()
                }
            }
        })
    }

    private fun showPhotoChoose() {
        // Allows one JPEG or PNG, with camera capture saved through the given FileProvider
        // authority and the screen locked to portrait; the selection returns to onActivityResult
        // under REQUEST_CHOOSE_LICENCE.
        com.zhihu.matisse.Matisse.from(this).choose(MimeType.of(MimeType.JPEG, MimeType.PNG)).countable(false).maxSelectable(1).addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)).gridExpectedSize(resources.getDimensionPixelSize(com.sysarel.library.R.dimen.dp_120)).capture(true).captureStrategy(CaptureStrategy(true, "com.netease.nim.zhenyu.fileProvider")).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).thumbnailScale(0.85f).imageEngine(Glide4Engine()).originalEnable(true).maxOriginalSize(10).forResult(REQUEST_CHOOSE_LICENCE)
    }
}
