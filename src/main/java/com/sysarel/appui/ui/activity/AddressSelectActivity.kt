/*
 * Shows the user's addresses in a list and lets them pick, delete, edit or set the default one.
 * The list is reloaded through listPresenter on every resume, on pull-to-refresh, and after
 * modifyPresenter reports a successful save or delete, so each change is followed by a fresh
 * fetch. Each reload lands in onAddressListSuccess, which refills dataBeanList through notifyData
 * and then redraws the adapter. The adapter, empty view and loading dialog are lateinit and built
 * in initMyView, so presenter callbacks must not arrive before initData has run.
 */
package com.sysarel.appui.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ObjectUtils
import com.netease.nim.zhenyu.R
import com.sysarel.appui.app.bean.MessageEvent
import com.sysarel.appui.base.BaseActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.inflate
import com.sysarel.appui.model.bean.AddressBean
import com.sysarel.appui.mvp.AddressContract
import com.sysarel.appui.mvp.AddressListPresenter
import com.sysarel.appui.mvp.AddressPresenter
import com.sysarel.appui.ui.adapter.AddressSetAdapter
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_address_select.*
import kotlinx.android.synthetic.main.empty_address.view.*

import org.greenrobot.eventbus.EventBus

class AddressSelectActivity : BaseActivity(),
    AddressContract.IListView, AddressContract.IView, OnRefreshListener {
    /**
     * Created lazily on first use; this activity is passed in as the view that receives the list
     * callbacks.
     */
    private val listPresenter by lazy { AddressListPresenter(this) }
    /**
     * Handles delete and update requests; its success callbacks only trigger a list reload.
     */
    internal val modifyPresenter by lazy { AddressPresenter(this) }

    override fun getLayoutResId(): Int {
        return R.layout.activity_address_select
    }


    override fun initData() {
        initMyView()
    }

    private lateinit var loadingDialog: AppCompatDialog
    private lateinit var emptyView: View
    private lateinit var adapter: AddressSetAdapter
    /**
     * Nullable, but initMyView sets it to an empty list before the adapter is built from it. Child
     * clicks read addresses from this list by position.
     */
    internal var dataBeanList: MutableList<AddressBean>? = null
    /**
     * Read from the "type" extra with a default of 0; only the value 1 makes a row tap return the
     * address.
     */
    private var type = 0

    private fun initMyView() {
        type = intent.getIntExtra("type", 0)
        // Title bar action 2 goes back, and action 3 opens NewAddressActivity to add an address.
        titlebar.setListener { v, action, extra ->
            if (action == 2) {
                onBackPressed()
            } else if (action == 3) {
                IntentUtils.startActivity(NewAddressActivity::class.java)
            }
        }
        dataBeanList = mutableListOf()

        // The empty view has its own add button, so an address can still be added while the title
        // bar's right text is blank.
        emptyView = inflate(R.layout.empty_address)
        click(emptyView.tv_add_address) {
            IntentUtils.startActivity(NewAddressActivity::class.java)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = AddressSetAdapter(R.layout.item_address_list, dataBeanList)
        adapter.setEmptyView(emptyView)
        recyclerView.adapter = adapter
        loadingDialog = LatteLoader.getLoading(this)

        // Pull-to-refresh is on and load-more is off, because the whole list comes from one
        // getAddressList(null) call.
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadmore(false)
        smartRefreshLayout.setOnRefreshListener(this)

        // Only in mode 1 does a tap post an "event_address_choose" MessageEvent carrying the
        // tapped bean and then close, returning the choice to whoever listens on EventBus.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (type == 1) {
                val o = adapter.data[position]
                val event = MessageEvent("event_address_choose")
                event.data = o
                EventBus.getDefault().post(event)
                finish()
            }
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val addressBean = dataBeanList?.get(position)
            // The id is captured when the row is tapped, so confirming later deletes that address;
            // if the id is null, confirming does nothing.
            val addressId = addressBean?.addressId
            when (view.id) {
                R.id.tv_address_delete -> {
                    MessageDialog.Builder(this)
                        .setMessage("确认删除吗？")
                        .setConfirm(getString(R.string.str_ok))
                        .setCancel(getString(com.sysarel.library.R.string.str_cancle))
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: Dialog) {
                                if (addressId != null) {
                                    modifyPresenter.delAddress(addressId)
                                }
                            }

                            override fun onCancel(dialog: Dialog) {

                            }
                        }).show()
                }
                R.id.tv_address_compile -> {
                    // The bean is sent as a Serializable under "addressBean" for
                    // NewAddressActivity to edit.
                    val intent = Intent(this, NewAddressActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("addressBean", addressBean)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                // Tapping the default toggle sends an update with addressFlag "1". An address whose
                // flag is already 1 is skipped, so no request is made.
                R.id.cb_address_select -> {
                    val addressFlag = addressBean?.addressFlag
                    if (addressFlag == 1) {
                        return@setOnItemChildClickListener
                    }
                    // Province, city, area and id are left out when null, but name, phone and info
                    // are always sent, as empty strings if missing.
                    val map = mutableMapOf<String, String>()
                    val token = PreferenceCache.getToken()
                    map.put("token", token)
                    if (addressId != null) {
                        map.put("addressId", addressId)
                    }
                    val addressProvince = addressBean?.addressProvince
                    if (addressProvince != null) {
                        map.put("addressProvince", addressProvince)
                    }
                    val addressCity = addressBean?.addressCity
                    if (addressCity != null) {
                        map.put("addressCity", addressCity)
                    }
                    val addressArea = addressBean?.addressArea
                    if (addressArea != null) {
                        map.put("addressArea", addressArea)
                    }
                    val addressName = addressBean?.addressName ?: ""
                    map.put("addressName", addressName)
                    val addressPhone = addressBean?.addressPhone ?: ""
                    map.put("addressPhone", addressPhone)
                    val addressInfo = addressBean?.addressInfo ?: ""
                    map.put("addressInfo", addressInfo)
                    map.put("addressFlag", 1.toString())
                    // The row's checkbox is not changed here; onSaveAddressSuccess reloads the
                    // list and the new flags come from that fetch.
                    modifyPresenter.updateAddress(map)
                }

            }
        }
    }


    /**
     * Reloading on each resume makes addresses added or edited in NewAddressActivity show up on
     * return.
     */
    override fun onResume() {
        super.onResume()
        listPresenter.getAddressList(null)
    }

    override fun onSaveAddressSuccess() {
        listPresenter.getAddressList(null)
    }

    override fun onDelAddressSuccess() {
        listPresenter.getAddressList(null)
    }

    override fun onAddressListSuccess(addressList: List<AddressBean>) {
        // The right title text "添加" is shown only when at least one address exists; for an empty
        // list it is cleared.
        if (ObjectUtils.isEmpty(addressList)) {
            titlebar.rightTextView.text = ""
        } else {
            titlebar.rightTextView.text = "添加"
        }
        // A mutable copy is passed, so notifyData can clear dataBeanList without touching the
        // presenter's list.
        notifyData(addressList.toMutableList())
        adapter.notifyDataSetChanged()
    }

    /**
     * Failures are ignored, and the list keeps its last contents.
     */
    override fun onFailure() {
    }

    override fun showLoading() {
        LatteLoader.showLoading(loadingDialog)
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingDialog)
        // hideLoading also ends the pull-to-refresh spinner, since refreshes go through the same
        // request path.
        if (smartRefreshLayout != null && smartRefreshLayout.isRefreshing) {
            smartRefreshLayout.finishRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        listPresenter.getAddressList(null)
    }

    /**
     * Clears and refills dataBeanList; a null input leaves it empty.
     */
    private fun notifyData(myMineBean: List<AddressBean>?) {
        dataBeanList?.clear()
        if (myMineBean != null) {
            dataBeanList?.addAll(myMineBean)
        }
        if (ObjectUtils.isEmpty(dataBeanList)) {
            // A View can have only one parent, so the empty view is removed from its old parent
            // before being handed back to the adapter.
            if (emptyView.parent != null) {
                val parent = emptyView.parent as ViewGroup
                parent.removeView(emptyView)
                adapter.setEmptyView(emptyView)
            }
        }
    }
}
