/*
 * Shows one wallet account, chosen by the type argument: balance, star coin or star diamond. The
 * fragment sets labels and buttons for that type, asks DealViewModel for coin or fund info, and
 * shows the result through observers. Type is stored in the arguments by newInstance and read back
 * in onCreate, and every later step branches on it. The observers fill mxbBean and fundBean, which
 * the recharge button needs before it opens an exchange screen, and they append rows to items, the
 * list shown by the adapter.
 */
package com.sysarel.appui.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.network.entity.CoinAssetBean
import com.sysarel.appui.ui.activity.ExchangeMXBToStarActivity
import com.sysarel.appui.ui.activity.QuickStarExchangeActivity
import com.sysarel.appui.ui.activity.RechargeBillActivity
import com.sysarel.appui.ui.activity.WithdrawActivity
import com.sysarel.appui.ui.adapter.ProfitGroudAdapter
import com.sysarel.appui.ui.viewmodel.DealViewModel
import com.sysarel.library.utils.PreferenceCache
import java.io.Serializable

/**
 *
 * 钱包
 */
class MyWalletFragment : BaseVMFragment<DealViewModel>(), BaseQuickAdapter.OnItemChildClickListener {
    companion object {
        const val TYPE_USDT = 0
        const val TYPE_COIN = 1
        const val TYPE_SCORE = 2
        fun newInstance(type: Int): MyWalletFragment {
            val fragment = MyWalletFragment()
            val bundle = Bundle()
            bundle.putInt("type", type) //0：余额，1：星币，2：星钻
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 (TYPE_USDT) when the fragment has no arguments.
     */
    private var type = 0

    /**
     * Set only by the fundInfoData observer when its data is non-null; until then the TYPE_SCORE
     * recharge tap does nothing.
     */
    private var fundBean: DealViewModel.FundBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
        }
    }

    /**
     * Latest coin info from coinInfoData; TYPE_COIN needs it before its recharge tap opens the
     * exchange screen.
     */
    private var mxbBean: CoinAssetBean? = null
    /**
     * The same list object is passed to the adapter, so adding to it and calling
     * notifyDataSetChanged shows new rows.
     */
    private val items = ArrayList<CoinAssetBean>()
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // TYPE_COIN and TYPE_SCORE hide the converted amount and the withdraw button and relabel
        // recharge; any other unknown type only blanks the unit label.
        when (type) {
            TYPE_USDT -> {
                requireView().findViewById<TextView>(R.id.unit).text = "余额"
            }
            TYPE_COIN -> {
                requireView().findViewById<TextView>(R.id.unit).text = "星币"
                requireView().findViewById<TextView>(R.id.result).visibility = View.GONE
                requireView().findViewById<Button>(R.id.recharge).text = "快速闪兑"
                requireView().findViewById<Button>(R.id.withdraw).visibility = View.GONE
            }
            TYPE_SCORE -> {
                requireView().findViewById<TextView>(R.id.unit).text = "星钻"
                requireView().findViewById<TextView>(R.id.result).visibility = View.GONE
                requireView().findViewById<Button>(R.id.withdraw).visibility = View.GONE
                requireView().findViewById<Button>(R.id.recharge).text = "快速闪兑"
            }
            else -> {
                requireView().findViewById<TextView>(R.id.unit).text = ""
            }
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val adapter = ProfitGroudAdapter(R.layout.item_profit_list, items)
        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener(this)
        // The adapter shows this view while items is empty.
        val emptyView =
            layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null) // 引入空状态视图
        adapter.setEmptyView(emptyView)

    }

    override fun initData() {
        super.initData()
        // TYPE_USDT and TYPE_COIN request coin info by account name; every other type first shows
        // the cached money number and then requests fund info.
        if (type == TYPE_USDT) {
            viewModel.getCoinInfo("余额")
        } else if (type == TYPE_COIN) {
            viewModel.getCoinInfo("星币")
        } else {
            requireView().findViewById<TextView>(R.id.accountBalance).text =
                PreferenceCache.getMoneyNum()
            viewModel.getFundInfo()
        }
        // Registered for every type, so any coinInfoData emission updates the balance text. For
        // TYPE_USDT, a coinNum of 2 and an rmbPrice of 7 give "≈" followed by their product 14,
        // then " CNY".
        viewModel.coinInfoData.observe(this, Observer {
            mxbBean = it
            requireView().findViewById<TextView>(R.id.accountBalance).text = it.coinNum.toString()
            if (type == TYPE_USDT) { //usdt=人民币
                requireView().findViewById<TextView>(R.id.result).text =
                    "≈" + it.coinNum * it.rmbPrice + " CNY"
            }
            // Each emission appends one row; TYPE_SCORE never adds rows.
            if (type != TYPE_SCORE) {
                items.add(it)
                val adapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter
                adapter?.notifyDataSetChanged()
            }
        })
        // Emissions with null data are ignored. Otherwise three values are cached, and onResume
        // and initData read the money number back.
        viewModel.fundInfoData.observe(this, Observer {
            val data = it.data
            if (data != null) {
                requireView().findViewById<TextView>(R.id.accountBalance).text =
                    data.moneyNum.toString()
                PreferenceCache.putCoinNum(data.coinNum.toString())
                PreferenceCache.putUsdtNum(data.rmbNum.toString())
                PreferenceCache.putMoneyNum(data.moneyNum.toString())
                this.fundBean = data
            }
        })
    }

    /**
     * Re-reads the cached money number so TYPE_SCORE shows any value stored while the fragment was
     * paused.
     */
    override fun onResume() {
        super.onResume()
        if (type == TYPE_SCORE) {
            requireView().findViewById<TextView>(R.id.accountBalance).text =
                PreferenceCache.getMoneyNum()
        }
    }

    override fun setListener() {
        super.setListener()
        // One button serves three types: the fund exchange for TYPE_SCORE, bill recharge for
        // TYPE_USDT and the coin exchange for TYPE_COIN.
        requireView().findViewById<Button>(R.id.recharge).setOnClickListener {
            if (type == TYPE_SCORE) {
                // The tap is ignored until fund info has arrived.
                if (this.fundBean == null) return@setOnClickListener
                startActivity(
                    Intent(
                        context,
                        QuickStarExchangeActivity::class.java
                    ).putExtra("fundBean", fundBean as Parcelable)
                )
            } else if (type == TYPE_USDT) {
                startActivity(Intent(context, RechargeBillActivity::class.java))
            } else if (type == TYPE_COIN) {
                // The tap does nothing until coin info has arrived.
                if (mxbBean != null) {
                    startActivity(
                        Intent(
                            context,
                            ExchangeMXBToStarActivity::class.java
                        ).putExtra("mxbBean", mxbBean as Serializable)
                    )
                }
            }
        }
        // Only TYPE_USDT reacts; initView hides this button for the other two types.
        requireView().findViewById<Button>(R.id.withdraw).setOnClickListener {
            if (type == TYPE_USDT) {
                startActivity(Intent(context, WithdrawActivity::class.java))
            }
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_wallet_page
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

}
