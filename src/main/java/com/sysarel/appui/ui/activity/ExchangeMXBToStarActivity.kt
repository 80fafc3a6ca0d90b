/*
 * Lets the user convert 星币 into 星钻 at a fixed one-to-one rate. initView reads the coin asset
 * passed in the intent and shows its available count. The input watcher mirrors the typed amount
 * into the result field. The exchange button validates the amount and password, then asks
 * QuickExchangeViewModel to convert. A conversion result clears the inputs and calls getCoinInfo,
 * whose reply replaces the held asset, refreshes the shown balance and stores it in
 * PreferenceCache.
 */
package com.sysarel.appui.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.entity.CoinAssetBean
import com.sysarel.appui.ui.viewmodel.QuickExchangeViewModel
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Function: 兑换页面
 */
class ExchangeMXBToStarActivity : BaseVMActivity<QuickExchangeViewModel>() {
    /**
     * Current asset whose coinNum bounds every amount check. It is replaced whenever coinInfoData
     * emits, and it must be set in initView before the watcher or the button reads it, or the
     * lateinit access throws.
     */
    private lateinit var bean: CoinAssetBean
    override fun getLayoutResId(): Int {
        return R.layout.activity_mxb_to_star
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing or differently typed extra makes this cast throw, so the screen cannot open
        // without a CoinAssetBean under this key.
        bean = intent.getSerializableExtra("mxbBean") as CoinAssetBean
        findViewById<TextView>(R.id.exchangeRate).setText("1 星币 = 1 星钻")
        // doubleToStr(4) formats the count to four decimals, the same as in the coinInfoData
        // handler below.
        findViewById<TextView>(R.id.availableQuantity).setText("星币可用数量：${bean.coinNum.doubleToStr(4)}")
        findViewById<EditText>(R.id.original).requestFocus()
    }

    override fun initData() {
        viewModel.convertStarResult.observe(this, object : androidx.lifecycle.Observer<BaseBean<Any>> {
            override fun onChanged(t: BaseBean<Any>?) {
                // A null emission would throw at t!!. After the message, both fields are cleared
                // and the balance is fetched again so later checks use the count after conversion.
                toast(t!!.msg)
                findViewById<EditText>(R.id.original).setText("")
                findViewById<TextView>(R.id.result).setText("")
                viewModel.getCoinInfo("星币")
            }
        })

        viewModel.coinInfoData.observe(this,object : androidx.lifecycle.Observer<CoinAssetBean>{

            override fun onChanged(t: CoinAssetBean?) {
                val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
                // The spinner is stopped only here, so it keeps turning until coinInfoData emits.
                if (refreshLayout.isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
                }

                if(t != null) {
                    bean = t
                    findViewById<TextView>(R.id.exchangeRate).setText("1 星币 = 1 星钻")
                    findViewById<TextView>(R.id.availableQuantity).setText("星币可用数量：${
                        bean.coinNum.doubleToStr(4)
                    }")
                    // Stores the new count as text in PreferenceCache.
                    PreferenceCache.putCoinNum(t.coinNum.toString())
                }
            }

        })
    }

    override fun setListener() {
        findViewById<CTitleBar>(R.id.titleBar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(view: View?, action: Int, title: String?) {
                // Only action 2 is handled, and it closes the screen.
                when (action) {
                    2 -> {
                        onBackPressed()
                    }
                }
            }

        })

        findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Pull-to-refresh calls getFundInfo, not getCoinInfo.
                viewModel.getFundInfo()
            }

        })

        val original = findViewById<EditText>(R.id.original)
        original.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null s also passes this test, but its string "null" fails parsing and returns
                // early. An empty field leaves the result text untouched.
                if(s?.isEmpty() != true) {
                    val double = s.toString().toDoubleOrNull() ?: return
                    // Because the rate is one to one, the result is the input text exactly as
                    // typed; for example, "2.50" shows as "2.50".
                    findViewById<TextView>(R.id.result).setText("${s.toString()}")
                    // This only warns. Typing 5 with coinNum 3.0 still shows 5 in the result; the
                    // button check is what blocks it.
                    if (double > bean.coinNum) {
                        toast("已超过可用星钻数")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        findViewById<Button>(R.id.btn_exchange).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Checks run in order: empty, unparseable, zero, above the balance, then empty
                // password. The first failure shows a toast and stops.
                if (findViewById<EditText>(R.id.original).text.toString()!!.isNullOrEmpty()) {
                    toast("请输入数量")
                    return
                }
                // Text such as "abc" or "." passes the empty test but fails here, giving the same
                // prompt.
                val amount: Double = findViewById<EditText>(R.id.original).text.toString().toDoubleOrNull() ?: run {
                    toast("请输入数量")
                    return
                }

                if (amount == 0.0) {
                    toast("请输入要兑换的星钻数量")
                    return
                }
                // Compared against the latest bean, so an amount equal to coinNum is allowed.
                if (amount > bean.coinNum) {
                    toast("兑换的星钻数量已超过可用星钻数")
                    return
                }

                val password: String = findViewById<EditText>(R.id.edtPassword).text.toString()
                if (TextUtils.isEmpty(password)) {
                    toast("安全密码不可为空哦")
                    return
                }

                // The outcome arrives through convertStarResult, which initData observes.
                viewModel.converXMBToStar(amount,password)
            }


        })
    }
}
