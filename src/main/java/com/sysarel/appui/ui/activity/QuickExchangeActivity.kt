/*
 * Runs a screen that exchanges one coin for another. A coin list from the view model fills a top
 * side and a bottom side, with list entry 0 on one side and the chosen entry on the other, and
 * sets a rate used to convert the typed amount. The list observer, changeCoin and swapCoin share
 * selectedCoin and currentRate. swapCoin works out the current direction by reading the top label
 * back. Confirming asks for a password through PayFragment, sends both labels, the amount and the
 * password to the view model, and then reloads the list. A config value supplies the fee
 * percentage shown under the swap control.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnSelectListener
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.ui.viewmodel.QuickExchangeViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.pay.PayFragment
import com.sysarel.appui.ui.widget.pay.PayPwdView
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.IntentUtils
import java.text.NumberFormat

class QuickExchangeActivity : BaseVMActivity<QuickExchangeViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        // The confirm dialog comes before the password sheet, so cancelling it sends nothing and
        // shows no sheet.
        findViewById<Button>(R.id.btn_exchange).setOnClickListener {
            MessageDialog.Builder(this)
                .setMessage("确认闪兑？")
                .setConfirm(getString(R.string.str_ok))
                .setCancel(getString(com.sysarel.library.R.string.str_cancle))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: Dialog) {
                        val payFragment = PayFragment()
                        payFragment.setPaySuccessCallBack(object :
                            PayPwdView.InputCallBack {
                            // pwd is passed on as received and may be null. The coin names come
                            // from the current top and bottom labels, so after a swap the
                            // direction sent is reversed too. The list is requested again right
                            // away, and when it arrives its observer puts entry 1 over entry 0
                            // again.
                            override fun onInputFinish(pwd: String?) {
                                payFragment.dismiss()
                                viewModel.pushChange(
                                    findViewById<TextView>(R.id.tv_money_type).text.toString(),
                                    findViewById<TextView>(R.id.tv_money_type2).text.toString(),
                                    findViewById<EditText>(R.id.et_active_money).text.toString(),
                                    pwd
                                )
                                viewModel.selectMyCoinList()
                            }

                        })
                        payFragment.show(supportFragmentManager, "Pay")
                    }

                    override fun onCancel(dialog: Dialog) {}
                })
                .show()
        }
        findViewById<EditText>(R.id.et_active_money).addTextChangedListener(object :
            TextWatcher {
            // Converted amount is the typed amount times currentRate, with no rounding. For
            // example, "2.5" with a rate of 7.0 shows 17.5. Text that does not parse counts as
            // 0.0, and so does a null rate before the list arrives. An emptied field shows
            // "0.0000". This runs only when the text changes, so a new rate appears only after the
            // amount is edited again.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.isNotEmpty()) {
                        findViewById<TextView>(R.id.tv_rate_money).text =
                            ((s.toString().toDoubleOrNull() ?: 0.0) * (currentRate ?: 0.0)).toString()
                    } else {
                        findViewById<TextView>(R.id.tv_rate_money).text = "0.0000"
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        // The fee note and the arrow, which swapCoin toggles, both flip visibility on each tap, so
        // they stay in step.
        findViewById<ImageView>(R.id.iv_exchange).setOnClickListener {
            findViewById<TextView>(R.id.tv_exchange_rate_fee).visibility =
                if (findViewById<TextView>(R.id.tv_exchange_rate_fee).visibility == View.VISIBLE) View.GONE else View.VISIBLE
            swapCoin()
        }

        // Each list delivery resets the pair to entry 1 on top and entry 0 below, and resets
        // selectedCoin and currentRate to match. Indexes 0 and 1 are read directly, so the list
        // needs at least two entries. A null list gets past the safe calls above but stops at the
        // !! below.
        viewModel.coinListData.observe(this, Observer {
            selectedCoin = 1
            currentRate = viewModel.coinListData.value?.data?.get(1)?.rmbPrice
            findViewById<TextView>(R.id.tv_money_type).text = it.data?.get(1)?.coinName
            ImageLoaderUtil.getInstance().loadImage(
                this,
                it.data?.get(1)?.logo,
                findViewById(R.id.iv_money_type)
            )
            findViewById<TextView>(R.id.tv_money_type2).text = it.data?.get(0)?.coinName
            ImageLoaderUtil.getInstance().loadImage(
                this,
                it.data?.get(0)?.logo,
                findViewById(R.id.iv_money_type2)
            )
            findViewById<TextView>(R.id.tv_exchange_rate).text =
                "汇率：1 ${it.data?.get(1)?.coinName} ≈ ${it.data?.get(1)?.rmbPrice} ${it.data?.get(0)?.coinName}"
            findViewById<TextView>(R.id.tv_exchange_list1_1).text = it.data?.get(1)?.coinName
            findViewById<TextView>(R.id.tv_exchange_list1_2).text = "${it.data?.get(1)?.usdtPrice}"
            findViewById<TextView>(R.id.tv_exchange_list1_3).text = "${it.data?.get(1)?.usable}"
            findViewById<TextView>(R.id.tv_exchange_list2_1).text = it.data?.get(0)?.coinName
            findViewById<TextView>(R.id.tv_exchange_list2_2).text = "${it.data?.get(0)?.usdtPrice}"
            findViewById<TextView>(R.id.tv_exchange_list2_3).text = "${it.data?.get(0)?.usable}"
            // drop(0) keeps every entry, so the array has size minus one slots and holds the names
            // of entries 1 onward. With four coins, entries 1 to 3 fill its three slots.
            array = arrayOfNulls(it.data?.drop(0)!!.size - 1)
            it.data?.drop(0)?.forEachIndexed { index, myCoinBean ->
                if (index > 0) {
                    array[index - 1] = myCoinBean.coinName
                }
            }
            // This listener is attached only after array is filled. Popup position p maps to list
            // entry p + 1 because entry 0 is never offered, so picking the first row calls
            // changeCoin(1).
            findViewById<LinearLayout>(R.id.ll_money_type).setOnClickListener {
                XPopup.Builder(this).asBottomList(
                    "",
                    array,
                    OnSelectListener { position, text -> changeCoin(position +1) })
                    .show()
            }
        })
        viewModel.configData.observe(this, Observer {
            // Percent formatting multiplies by 100 and keeps at least two decimals, so a config
            // string "0.005" shows as 0.50%, with symbol and separators from the default locale.
            // The config data is cast to a String and parsed as a number.
            var percentInstance = NumberFormat.getPercentInstance()
            percentInstance.minimumFractionDigits = 2
            val feeRateText = percentInstance.format((it?.data as String?)?.toDouble())
            findViewById<TextView>(R.id.tv_exchange_rate_fee).text="注：GDA闪兑将收取 ${feeRateText} 手续费"
        })
    }

    /**
     * Swaps the two sides without changing selectedCoin, so repeated taps alternate between the
     * chosen entry and entry 0 on top. Each branch rewrites the labels, logos, rate line and both
     * detail rows together.
     */
    private fun swapCoin() {
        if (findViewById<ImageView>(R.id.iv_arrow_down).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.iv_arrow_down).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_arrow_down).visibility = View.VISIBLE
        }
        // A top label of "GDA" means the pair is currently reversed, so the chosen coin goes back
        // to the top. Any other label moves coin 0 to the top, over the chosen coin.
        if (findViewById<TextView>(R.id.tv_money_type).text == "GDA") {
            // Restores the chosen coin to the top. The rate is its rmbPrice, the same field that
            // changeCoin and the list observer use.
            currentRate = viewModel.coinListData.value?.data?.get(selectedCoin)?.rmbPrice
            findViewById<TextView>(R.id.tv_money_type).text =
                viewModel.coinListData.value?.data?.get(selectedCoin)?.coinName
            ImageLoaderUtil.getInstance().loadImage(
                this,
                viewModel.coinListData.value?.data?.get(selectedCoin)?.logo,
                findViewById(R.id.iv_money_type)
            )
            findViewById<TextView>(R.id.tv_money_type2).text =
                viewModel.coinListData.value?.data?.get(0)?.coinName
            ImageLoaderUtil.getInstance().loadImage(
                this,
                viewModel.coinListData.value?.data?.get(0)?.logo,
                findViewById(R.id.iv_money_type2)
            )
            findViewById<TextView>(R.id.tv_exchange_rate).text =
                "汇率：1 ${viewModel.coinListData.value?.data?.get(selectedCoin)?.coinName} ≈ ${viewModel.coinListData.value?.data?.get(selectedCoin)?.rmbPrice} ${viewModel.coinListData.value?.data?.get(0)?.coinName}"
            findViewById<TextView>(R.id.tv_exchange_list1_1).text =
                viewModel.coinListData.value?.data?.get(selectedCoin)?.coinName
            findViewById<TextView>(R.id.tv_exchange_list1_2).text =
                "${viewModel.coinListData.value?.data?.get(selectedCoin)?.usdtPrice}"
            findViewById<TextView>(R.id.tv_exchange_list1_3).text =
                "${viewModel.coinListData.value?.data?.get(selectedCoin)?.usable}"
            findViewById<TextView>(R.id.tv_exchange_list2_1).text =
                viewModel.coinListData.value?.data?.get(0)?.coinName
            findViewById<TextView>(R.id.tv_exchange_list2_2).text =
                "${viewModel.coinListData.value?.data?.get(0)?.usdtPrice}"
            findViewById<TextView>(R.id.tv_exchange_list2_3).text =
                "${viewModel.coinListData.value?.data?.get(0)?.usable}"

        } else {
            // Puts entry 0 on top. The rate becomes entry 0's usdtPrice, and the text watcher
            // multiplies that by the next typed amount.
            currentRate =  viewModel.coinListData.value?.data?.get(0)?.usdtPrice
            findViewById<TextView>(R.id.tv_money_type).text =
                viewModel.coinListData.value?.data?.get(0)?.coinName
            ImageLoaderUtil.getInstance().loadImage(
                this,
                viewModel.coinListData.value?.data?.get(0)?.logo,
                findViewById(R.id.iv_money_type)
            )
            findViewById<TextView>(R.id.tv_money_type2).text =
                viewModel.coinListData.value?.data?.get(selectedCoin)?.coinName
            ImageLoaderUtil.getInstance().loadImage(
                this,
                viewModel.coinListData.value?.data?.get(selectedCoin)?.logo,
                findViewById(R.id.iv_money_type2)
            )
            findViewById<TextView>(R.id.tv_exchange_rate).text =
                "汇率：1 ${viewModel.coinListData.value?.data?.get(0)?.coinName} ≈ ${viewModel.coinListData.value?.data?.get(0)?.usdtPrice} ${viewModel.coinListData.value?.data?.get(selectedCoin)?.coinName}"
            findViewById<TextView>(R.id.tv_exchange_list1_1).text =
                viewModel.coinListData.value?.data?.get(0)?.coinName
            findViewById<TextView>(R.id.tv_exchange_list1_2).text =
                "${viewModel.coinListData.value?.data?.get(0)?.usdtPrice}"
            findViewById<TextView>(R.id.tv_exchange_list1_3).text =
                "${viewModel.coinListData.value?.data?.get(0)?.usable}"
            findViewById<TextView>(R.id.tv_exchange_list2_1).text =
                viewModel.coinListData.value?.data?.get(selectedCoin)?.coinName
            findViewById<TextView>(R.id.tv_exchange_list2_2).text =
                "${viewModel.coinListData.value?.data?.get(selectedCoin)?.usdtPrice}"
            findViewById<TextView>(R.id.tv_exchange_list2_3).text =
                "${viewModel.coinListData.value?.data?.get(selectedCoin)?.usable}"
        }
    }

    /**
     * Puts list entry position on the source side and always puts coin 0 on the target side.
     * currentRate is set to the rmbPrice of that entry.
     */
    fun changeCoin(position: Int) {
        // Stored so a later swap can bring this same entry back to the top. The list observer
        // overwrites it with 1 on each reload.
        selectedCoin = position
        currentRate = viewModel.coinListData.value?.data?.get(position)?.rmbPrice
        findViewById<TextView>(R.id.tv_money_type).text =
            viewModel.coinListData.value?.data?.get(position)?.coinName
        ImageLoaderUtil.getInstance().loadImage(
            this,
            viewModel.coinListData.value?.data?.get(position)?.logo,
            findViewById(R.id.iv_money_type)
        )
        findViewById<TextView>(R.id.tv_money_type2).text =
            viewModel.coinListData.value?.data?.get(0)?.coinName
        ImageLoaderUtil.getInstance().loadImage(
            this,
            viewModel.coinListData.value?.data?.get(0)?.logo,
            findViewById(R.id.iv_money_type2)
        )
        findViewById<TextView>(R.id.tv_exchange_rate).text =
            "汇率：1 ${viewModel.coinListData.value?.data?.get(position)?.coinName} ≈ ${viewModel.coinListData.value?.data?.get(position)?.rmbPrice} ${viewModel.coinListData.value?.data?.get(0)?.coinName}"
        findViewById<TextView>(R.id.tv_exchange_list1_1).text =
            viewModel.coinListData.value?.data?.get(position)?.coinName
        findViewById<TextView>(R.id.tv_exchange_list1_2).text =
            "${viewModel.coinListData.value?.data?.get(position)?.usdtPrice}"
        findViewById<TextView>(R.id.tv_exchange_list1_3).text =
            "${viewModel.coinListData.value?.data?.get(position)?.usable}"
        findViewById<TextView>(R.id.tv_exchange_list2_1).text =
            viewModel.coinListData.value?.data?.get(0)?.coinName
        findViewById<TextView>(R.id.tv_exchange_list2_2).text =
            "${viewModel.coinListData.value?.data?.get(0)?.usdtPrice}"
        findViewById<TextView>(R.id.tv_exchange_list2_3).text =
            "${viewModel.coinListData.value?.data?.get(0)?.usable}"

    }

    /**
     * Holds the coin names offered in the picker, filled by the list observer. It is lateinit, and
     * its only reader is the picker listener, which is attached after the fill.
     */
    private lateinit var array: Array<String?>
    /**
     * The source coin picked in the list: 1 after each coin list, then what changeCoin was given.
     * The swap trades it with coin 0.
     */
    private var selectedCoin = 1
    /**
     * Multiplier for the converted amount. It holds the chosen entry's rmbPrice when that coin is
     * on top and entry 0's usdtPrice when the pair is reversed. It is null until the first list
     * arrives.
     */
    private var currentRate: Double? = null

    /**
     * Starts the two loads whose results the observers registered in initView consume. The
     * CHANGE_RATE config value becomes the fee note.
     */
    override fun initData() {
        viewModel.selectMyCoinList()
        viewModel.selectConfig("CHANGE_RATE")
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back_exchange).click { onBackPressed() }
        // Opens RecordActivity with a "from" extra of "quick_exchange".
        findViewById<TextView>(R.id.tv_record_exchange).click {
            IntentUtils.startActivity(
                Intent().putExtra(
                    "from",
                    "quick_exchange"
                ).setClass(this, RecordActivity::class.java)
            )
        }
    }

    /**
     * Supplies the layout that holds every view id looked up above.
     */
    override fun getLayoutResId(): Int = R.layout.activity_quick_exchange
}
