/*
 * Shows one auction product's detail screen. initData reads the product id from the launching
 * intent and asks the presenter for the details, which come back through the IView callbacks.
 * While the screen is resumed, a Timer re-requests the details every ten seconds, and onPause
 * stops it. Only the first successful response fills the banner and the fixed fields; later
 * responses update just the current price and the finished flag. The deposit and bid buttons check
 * that flag before they act, and a successful bid reloads the details.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.ImageView

import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.AuctionDetailBean
import com.sysarel.appui.mvp.auction.AuctionDetailContract
import com.sysarel.appui.mvp.auction.AuctionDetailPresenter
import com.sysarel.appui.ui.helper.WebTextHelper
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.MathUtils
import com.stx.xhb.xbanner.XBanner
import com.stx.xhb.xbanner.transformers.Transformer
import kotlinx.android.synthetic.main.activity_auction_good_detail.*

import java.util.Timer
import java.util.TimerTask

class AuctionGoodDetailActivity : BaseActivity(),AuctionDetailContract.IView {

    internal val presenter :AuctionDetailPresenter by lazy { AuctionDetailPresenter(this) }
    internal var productId = ""
    /**
     * Gates the one-time setup in onAuctionDetailSuccess, so polling responses do not rebuild the
     * banner or rewrite the fixed fields.
     */
    private var isFirst = true

    private lateinit var webHelper: WebTextHelper

    private var timer: Timer? = null

    /**
     * True between onResume and onPause; isStartTimer reads it to decide whether to start or stop
     * polling.
     */
    private var isShow:Boolean = false


    /**
     * Stays null until setDetailData runs, so the deposit button does nothing before the first
     * response arrives.
     */
    private var depositPrice:Double? = null

    /**
     * Copied from every detail response; the value 1 makes both action buttons show an "auction
     * ended" toast and return.
     */
    internal var flagFinishs = 0

    override fun initData() {
        // The extra is put by the companion intent function under the same key.
        productId = intent.getStringExtra("productId")
        webHelper = WebTextHelper(webview)
        initTitle()
        initListener()
        presenter.getAuctionDetailData(productId)
    }

    private fun initTitle() {
        titlebar.setListener { v, action, extra ->
            when(action){
                // 2: left button of the title bar
                2 ->{
                    onBackPressed()

                }
            }
        }
    }

    private fun initListener() {

        //缴纳保证金
        btn_add_shipping.setOnClickListener {
            if (flagFinishs == 1){
                toast("拍卖已结束")
                return@setOnClickListener
            }
            // let skips navigation while no deposit is known yet.
            depositPrice?.let {deposit->
                PayDepositActivity.intent(this,productId,deposit.toString())
            }
        }
        //加价
        btn_buy.setOnClickListener {
            if (flagFinishs == 1){
                toast("拍卖已结束")
                return@setOnClickListener
            }

            // The bid is sent only after the user confirms; success calls onAddAuctionSuccess,
            // which reloads the details.
            MessageDialog.Builder(this@AuctionGoodDetailActivity)
                    .setTitle("温馨提示")
                    .setMessage("您确认要加价￥20竞拍吗？")
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: Dialog?) {
                            presenter.addAuction(productId)
                        }

                        override fun onCancel(dialog: Dialog?) {
                        }

                    })
                    .show()
        }
        //竞拍记录
        ll_auction_record.setOnClickListener {
            AuctionRecordsActivity.startIntent(this,productId)
        }

        }

    companion object{
        fun intent(context: Context,productId:String){
            val intent = Intent(context,AuctionGoodDetailActivity::class.java)
            intent.putExtra("productId",productId)
            IntentUtils.startActivity(intent)
        }
    }

    override fun onAddAuctionSuccess() {
        // Reloading picks up the new current price after the bid.
        presenter.getAuctionDetailData(productId)
    }

    override fun onResume() {
        super.onResume()
        Log.e("DealFragmentHint","resume")

        isShow = true
        isStartTimer()
    }

    override fun onPause() {
        super.onPause()
        isShow = false

        isStartTimer()
    }

    /**
     * A cancelled Timer cannot schedule again, so stopping also drops the reference and the next
     * resume creates a new Timer. For example, a resume at 0 s gives fetches at 3 s, 13 s, 23 s
     * and so on until onPause.
     */
    private fun isStartTimer() {
        if (isShow){

            if (null == timer)
                timer = Timer()

            timer?.schedule(MyTask(), 3000, 10000)
        }else{
            timer?.let {
                it.purge()
                timer?.cancel()
                timer = null
            }

        }

    }

    /**
     * Runs on the Timer's own thread; each run asks the presenter for the same product again.
     */
    private inner class MyTask:TimerTask() {
        override fun run() {
            presenter.getAuctionDetailData(productId)
        }
    }

    override fun onAuctionDetailSuccess(datas: AuctionDetailBean?) {
        // A null response is ignored and leaves the values already shown.
        if (datas == null)
            return
        flagFinishs = datas.flagFinish
        tv_price.text = "当前价:¥" + MathUtils.double_2(datas.productPrice)

        if (isFirst){
            // The list holds one element, productAlbum, and the adapter loads list[i] into each
            // page's ImageView.
            val list = mutableListOf(datas.productAlbum)

            good_banner.setData(list,
                    null)

            good_banner.loadImage(XBanner.XBannerAdapter { banner, _, view, i ->
                (view as ImageView).loadPNG(list[i])
            })

            good_banner.setPageTransformer(Transformer.Default)
            setDetailData(datas)
            isFirst = false
        }

    }

    /**
     * Created on the first showLoading or hideLoading call, then reused.
     */
    private val loadingdialog by lazy {
        LatteLoader.getLoading(this)
    }
    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
    }

    override fun onFailure() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_auction_good_detail
    }

    /**
     * Called once, from the first successful response; it also stores the deposit that the deposit
     * button passes on.
     */
    private fun setDetailData(data:AuctionDetailBean){
        tv_good_name.text = data.productName
        tv_time.text = "${data.endTime}" + " 结束"
        //起拍价
        tv_price_qipai.text = "¥" + MathUtils.double_2(data.startPrice)
        depositPrice = data.deposit
        tv_deposit.text = "¥" + MathUtils.double_2(data.deposit)
        tv_increment.text = "¥" + MathUtils.double_2(data.incrAmount)
        // A null rate string shows as empty text.
        tv_brokerage.text = data.rateStr?:""
        tv_time_start.text = data.startTime
        tv_time_end.text = data.endTime
        webHelper.showWebContext(data.productContext)
    }
}
