/*
 * Shows a paged list of trade records filtered by section tabs and an optional search box, and
 * lets the user publish their own order or take up an existing record. User actions call
 * DealViewModel request methods, and the LiveData observers registered in initData write the
 * responses back into views, the shared list and the section tabs. pageNum, sectionId and the
 * search text together decide which page getTradeList asks for, and a page of 1 makes the list
 * observer replace the contents instead of appending. Taking up a record needs a loaded rate, then
 * an SMS code obtained after a captcha, with TimeCount locking the code button for sixty seconds.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dingxiang.mobile.captcha.DXCaptchaEvent
import com.dingxiang.mobile.captcha.DXCaptchaListener
import com.google.android.material.tabs.TabLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.bean.TradeRecordBean
import com.sysarel.appui.model.bean.TradeSectionBean
import com.sysarel.appui.mvp.login.SMSCodeContact
import com.sysarel.appui.mvp.login.SMSCodePresenter
import com.sysarel.appui.safe.CaptchaDialog
import com.sysarel.appui.ui.adapter.TradeListAdapter
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.library.utils.PreferenceCache
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_deal.*

class DealFragment : BaseVMFragment<DealViewModel>(), OnRefreshLoadmoreListener, SMSCodeContact.IView {

    companion object {

        /**
         * Stores the type in the arguments bundle, where initView reads it back with a default of
         * 0. Only 1 and 2 restyle the commit button, but any value other than 2 makes getTradeList
         * ask for side 2.
         */
        fun newFragment(type: Int): DealFragment {
            val fragment = DealFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }

    }

    // Replaced in initView by the argument value, so this default is only seen before initView
    // runs.
    private var type = 1

    // isShow and isParentShow must both be true before a visibility or resume event reloads the
    // list.
    private var isShow = false
    private var pageNum = 1

    // Null means the first tab, which lists all sections, is selected.
    private var sectionId: String? = null
    // Lazy creation lets the adapter receive the same list instance that the observers later fill,
    // so adapter positions are indexes into list.
    private val adapter by lazy {
        TradeListAdapter(R.layout.item_trade_list, list)
    }
    private val list = ArrayList<TradeRecordBean>()
    private val sections = ArrayList<TradeSectionBean>()
    // -1.0 marks that no rate has arrived yet, and showBuyDialog checks for it before building the
    // dialog.
    private var rate = -1.0
    val channelNames = arrayListOf<String>()

    private var market = "0.00"
    private var isFirst = true
    private var isParentShow = true
    // Created on first use, with this fragment as the view that receives the SMS callbacks.
    private val smsPresenter: SMSCodePresenter by lazy {
        SMSCodePresenter(this)
    }
    // Kept as a field so TimeCount can update the code button of whichever buy dialog was built
    // last.
    private var tvCode: TextView? = null
    private var time: TimeCount? = null
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        type = arguments?.getInt("type", 0) ?: 0
        initMyView()
        initRefresh()
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            // Tab 0 is the first tab added, so tab n maps to sections[n - 1]; for example, tab 2
            // filters by the second section. A tab change always restarts from page 1.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                val position = p0?.position ?: 0

                if (position > 0) {
                    sectionId = sections.get(position - 1)?.sectionId
                } else {
                    sectionId = null
                }
                pageNum = 1
                getTradeList()
            }
        })
        val add = tabs.newTab().apply {
            text = "全部"
        }
        tabs.addTab(add)
        tabs.selectTab(add)
    }

    private fun initRefresh() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setOnRefreshLoadmoreListener(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The bean is read from list by the clicked position, which works because the adapter is
        // bound to that same list.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val bean = list[position]

                if (bean != null) {
                    showBuyDialog(bean)
                }
            }

        })
    }

    private fun initMyView() {
        when (type) {
            1 -> {
                tv_commit.text = "赠送"
                tv_commit.setBackgroundResource(R.drawable.bg_btn_green)
            }
            2 -> {
                tv_commit.text = "求赠"
                tv_commit.setBackgroundResource(R.drawable.bg_btn_red)
            }
        }

        // Both watchers recompute the total from the two fields, so the total stays current
        // whichever field is edited. An empty value or one starting with "." shows 0 instead of
        // parsing. For example, price 1.5 and quantity 4 give 6.0, which getDouble_2 formats.
        et_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val price = s.toString()
                if (isEmpty(price) || price.startsWith(".")) {
                    tv_price_all.text = "0"
                    return
                }
                if (isEmpty(et_num.text.toString()) || et_num.text.toString().startsWith(".")) {
                    tv_price_all.text = "0"
                    return
                }
                tv_price_all.text = (price.toDouble() * et_num.text.toString().toDouble()).getDouble_2()
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        et_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val num = s.toString()
                if (isEmpty(num) || num.startsWith(".")) {
                    tv_price_all.text = "0"
                    return
                }
                if (isEmpty(et_price.text.toString()) || et_price.text.toString().startsWith(".")) {
                    tv_price_all.text = "0"
                    return
                }
                tv_price_all.text = (num.toDouble() * et_price.text.toString().toDouble()).getDouble_2()
            }

            override fun afterTextChanged(p0: Editable?) {
            }
        })

        // The search text is not used here; getTradeList reads et_search itself, so this only
        // restarts the list at page 1.
        tv_search.click {
            val key = et_search?.text?.toString()
            if (isEmpty(key) == true) {

            }

            pageNum = 1
            getTradeList()
        }

        // Publishing checks that price and quantity are filled in, asks for confirmation, and then
        // opens PayFragment. The trade is pushed only after the password has been entered, and the
        // fields are read at that moment, so edits made while the dialog is open are sent.
        tv_commit.click {

            if (isEmpty(et_price.text.toString())) {
                toast("请输入交易价格")
                return@click
            }
            if (isEmpty(et_num.text.toString())) {
                toast("请输入交易数量")
                return@click
            }
            MessageDialog.Builder(context as FragmentActivity?)
                    .setTitle("提示")
                    .setMessage("确认发布${if (type == 2) {
                        "买入"
                    } else {
                        "卖出"
                    }}${et_num.text.toString()}股权证？")
                    .setListener(object : MessageDialog.OnListener {

                        override fun onConfirm(dialog: Dialog?) {
                            val bundle = Bundle()

                            val payFragment = PayFragment()
                            payFragment.arguments = bundle
                            payFragment.setPaySuccessCallBack(object : PayPwdView.InputCallBack {
                                override fun onInputFinish(result: String?) {

                                    payFragment.dismiss()
                                    // The empty string fills the fourth argument, and a null
                                    // password becomes empty.
                                    viewModel.pushTrade(type, et_price.text.toString(), et_num.text.toString(), "", result ?: "")
                                }

                            })
                            payFragment.show(childFragmentManager, "Pay")
                        }

                        override fun onCancel(dialog: Dialog?) {
                        }
                    })
                    .show()
        }
    }

    override fun initData() {
        super.initData()
        // Every observer is registered before the first requests at the end of this method, so
        // those first responses already have a listener.
        viewModel.userAccountData.observe(this, Observer {
            if (it != null) {
                tv_quanzheng.text = it.warrantCoin.getDouble_2()
            }
        })
        viewModel.tradeListData.observe(this, Observer {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadmore()
            if (it != null) {
                // Page 1 replaces the list contents and any other page appends. The empty view is
                // set only when nothing at all is held after the merge.
                if (pageNum == 1) {
                    list.clear()
                }
                list.addAll(it)
                if (list.size == 0) {
                    adapter.setEmptyView(com.sysarel.library.R.layout.empty_view, recyclerView.parent as ViewGroup)
                }
                adapter.notifyDataSetChanged()
            }

        })
        // The message is shown only when the code is 0, but the account and page 1 of the list are
        // refreshed whatever the outcome.
        viewModel.pushTradeData.observe(this, Observer {
            if (it.code == 0) {
                toast(it.msg)
            }

            viewModel.getUserInfo()
            pageNum = 1
            getTradeList()
        })

        // The buy dialog is dismissed before the reload, whatever the result, so the user sees the
        // message over a refreshed list.
        viewModel.matchingTradeResult.observe(this, Observer {
            if (this.dialog != null && this.dialog?.isShowing == true) {
                this.dialog?.dismiss()
            }
            toast(it.msg)
            viewModel.getUserInfo()
            pageNum = 1
            getTradeList()
        })

        viewModel.configData.observe(this, Observer {
            if (it != null) {
                it.data?.let {
                    // A cast rather than a conversion, so the response data has to already be a
                    // String.
                    market = it as String
                }
            }
        })

        viewModel.userInfoData.observe(this, Observer {

        })

        viewModel.tradeSectionData.observe(this, Observer {
            // Tabs are added only while sections is empty, so later section responses do not add
            // duplicate tabs. getTradeList stops asking for sections once this list holds any.
            if (sections.isEmpty()) {

                it.forEach {
                    if (it != null) {
                        val tab = tabs.newTab().apply {
                            text = it.sectionName + " " + it.sectionMin + "-" + it.sectionMax
                        }
                        tabs.addTab(tab)
                    }
                }
                sections.clear()
                sections.addAll(it)

            }
        })

        viewModel.tradeRateData.observe(this, Observer {
            // The rate changes only when the data is non-empty, so an empty response leaves the
            // -1.0 marker in place.
            if (!isEmpty(it?.data)) {
                rate = if (it != null && it.data != null) it.data!!.toDouble() else 0.0
            }
        })


        viewModel.tradeCountData.observe(this, Observer {
            if (it != null) {
                tv_lishi.text = it.totalBuyMoney.getDouble_2().toString()
                tv_jinri.text = it.todayBuyMoney.getDouble_2().toString()
                tv_xiaohuiliang.text = it.totalRewardNum.getDouble_2().toString()
            }
        })

        // The search row is shown only when the config value for this tag prints as "1".
        viewModel.configTagData.observe(this, Observer {
            if (it.tag == "TRADE_PHONE_SEARCH_OFF") {
                ll_search.visibility = if ("${it.data}" == "1") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        })
        // These are the first requests; the list request here also asks for sections while none
        // are held.
        viewModel.getConfig("TRADE_PHONE_SEARCH_OFF")
        viewModel.getTradeCount()
        pageNum = 1
        getTradeList()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_deal
    }


    // The first time the page becomes visible it only clears isFirst, because initData has already
    // loaded page 1. After that, each time it becomes visible it reloads page 1, but only while
    // the parent also reports itself shown.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isShow = isVisibleToUser
        if (isParentShow && isShow) {
            Handler().postDelayed({
            }, 300)

            if (!isFirst) {
                pageNum = 1
                getTradeList()
            } else {
                isFirst = false
            }
        }
    }

    // Called by the host to pass on the parent's visibility; it reloads page 1 when both flags are
    // true.
    fun parentShowStatus(boolean: Boolean) {
        isParentShow = boolean
        if (isParentShow && isShow) {
            pageNum = 1
            getTradeList()
        }
    }

    // Resuming while shown also requests the rate, which showBuyDialog needs.
    override fun onResume() {
        super.onResume()
        if (isParentShow && isShow) {
            pageNum = 1
            getTradeList()
            viewModel.getTradeRate()
        }
    }

    // The listed side is the opposite of this page's type: type 2 asks for side 1, and every other
    // type, 1 included, asks for side 2.
    private fun getTradeList() {
        val type = if (this.type == 2) {
            1
        } else {
            2
        }
        if (viewModel != null) {
            viewModel.getTradeList(type, sectionId, et_search?.text?.toString(), pageNum)
            if (sections == null || sections.isEmpty()) {
                viewModel.getTradeSection()
            }
        }
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageNum = 1
        getTradeList()
    }

    // Reuses the current pageNum without changing it.
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        getTradeList()
    }

    private var dialog: Dialog? = null

    // While the rate is still -1.0, a tap only requests it and returns, so the dialog opens on a
    // later tap once tradeRateData has set the rate. Each call builds a new dialog and stores it
    // in dialog, where the match-result observer can dismiss it.
    private fun showBuyDialog(bean: TradeRecordBean) {
        if (rate == -1.0) {
            viewModel.getTradeRate()
            return
        }
        dialog = Dialog(context, R.style.BottomDialogBlack)

        val view: View = layoutInflater.inflate(R.layout.dialog_publish_deal, null)

        val tv_dialog_minus = view.findViewById(R.id.tv_dialog_minus) as TextView
        val tv_total_price = view.findViewById(R.id.tv_total_price) as TextView
        val tv_rate = view.findViewById(R.id.tv_rate) as TextView
        val tv_lixi = view.findViewById(R.id.tv_lixi) as TextView
        tvCode = view.findViewById(R.id.tv_code) as TextView
        val tv_phone = view.findViewById(R.id.tv_phone) as TextView
        val et_code = view.findViewById(R.id.et_code) as EditText
        val et_pwd = view.findViewById(R.id.et_pwd) as EditText
        val tv_show_pwd = view.findViewById(R.id.tv_show_pwd) as TextView
        val tv_done = view.findViewById(R.id.tv_done) as TextView
        val cb_pwd = view.findViewById(R.id.cb_pwd) as CheckBox

        tv_dialog_minus.text = bean.tradePrice.toString()
        tv_lixi.text = bean.moneyNum.getDouble_2().toString()
        // Total equals price times amount; for example, a price of 2.0 and an amount of 50 give
        // 100.0 before formatting.
        tv_total_price.text = (bean.tradePrice * bean.moneyNum).getDouble_2().toString()
        tv_phone.text = "手机号：" + PreferenceCache.getPhone()
        // The rate is shown as a percentage, so 0.05 becomes 5.0 before getDouble_2 formats it and
        // "%" is added.
        tv_rate.text = (rate * 100).getDouble_2() + "%"
        cb_pwd.setOnCheckedChangeListener { _, p1 ->
            if (p1) {
                et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        tvCode?.click {
            val phone = PreferenceCache.getPhone()
            showDialog(phone)
        }
        // Both the SMS code and the trade password must be non-empty before the record's tradeId
        // is sent for matching.
        tv_done.click {
            if (isEmpty(et_code.text.toString())) {
                toast("请输入短信验证码")
                return@click
            }
            if (isEmpty(et_pwd.text.toString())) {
                toast("请输入交易密码")
                return@click
            }
            viewModel.matchingTrade(bean.tradeId, et_pwd.text.toString(), et_code.text.toString())
        }

        tv_show_pwd.setOnClickListener {
            if (dialog != null && dialog?.isShowing == true) {
                dialog?.dismiss()
            }
        }
        // Dismissing the dialog runs onFinish by hand before cancel, so the code button is
        // unlocked and relabelled even mid-countdown, and the field is cleared for the next
        // dialog.
        dialog?.setOnDismissListener {
            time?.onFinish()
            time?.cancel()
            time = null
        }
        dialog?.setContentView(view)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(true)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        val layoutParams = dialog?.window?.attributes
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams?.horizontalMargin = 0f
        // Overrides the MATCH_PARENT width set above with the screen width in pixels, and the
        // padding reset below removes the window's inset so the sheet reaches both edges.
        layoutParams?.width = resources.displayMetrics.widthPixels
        dialog?.window?.attributes = layoutParams
        val decorView = dialog?.window?.decorView
        decorView?.setPadding(0, 0, 0, 0)

        dialog?.show()
    }

    // Shows a captcha before any SMS is requested. Only a success event that carries arguments
    // starts the countdown and sends the phone and token to the presenter; a failure only shows a
    // message, and other events are ignored.
    fun showDialog(phone: String) {
        val mCaptDialog = CaptchaDialog(context!!)
        mCaptDialog.setListener(object : DXCaptchaListener {
            override fun handleEvent(webView: WebView?, dxCaptchaEvent: DXCaptchaEvent?, args: Map<String, String>?) {
                Log.e("CaptchaDialog", "dxCaptchaEvent:" + dxCaptchaEvent)
                if (dxCaptchaEvent != null) {
                    when (dxCaptchaEvent) {
                        DXCaptchaEvent.DXCAPTCHA_SUCCESS -> {
                            if (args != null) {
                                val token = args["token"] ?: ""
                                toast("验证成功")
                                mCaptDialog.dismiss()
                                // A sixty-second countdown with one tick per second.
                                time = TimeCount(1000 * 60, 1000)
                                time?.start()
                                smsPresenter.getSmsCode(phone, 6, token)
                            }
                        }
                        DXCaptchaEvent.DXCAPTCHA_FAIL -> toast("验证失败")
                    }
                }
            }
        })
        mCaptDialog.init(Gravity.BOTTOM)
        if (!mCaptDialog.isShowing) {
            mCaptDialog.show()
        }
    }

    // Inner class, so it can reach tvCode on the fragment. Each tick disables the button and shows
    // the whole seconds left, so 59000 ms shows "59s". The finish callback unlocks the button and
    // restores its label, and the dismiss listener and onDestroy call it by hand.
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            Log.e("TIME", "finish")
            tvCode?.isClickable = true
            tvCode?.text = "获取验证码"
        }

        override fun onTick(millisUntilFinished: Long) {
            Log.e("TIME", "$millisUntilFinished")

            tvCode?.isClickable = false
            tvCode?.text = "${millisUntilFinished / 1000}s"
        }
    }

    override fun onFailure() {
    }

    override fun onMsmCodeSeccess() {

    }


    // Stops any running countdown, so no further ticks are delivered to the button after the
    // fragment is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        time?.onFinish()
        time?.cancel()
        time = null
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)

    }

    // Built from the fragment's context on the first showLoading or hideLoading call, and then
    // reused by both.
    private val loadingdialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(context)
    }
}
