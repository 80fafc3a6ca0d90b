/*
 * Drives the profile screen: it asks MineViewModel for user info, account balances, team level,
 * tea-applicant status and feature-gate config, and writes each LiveData result into the layout's
 * views. Loads start from three places: becoming visible (setUserVisibleHint), onResume while
 * visible, and pull-to-refresh. Each of these calls a different set of view-model loaders. Several
 * buttons don't navigate directly but request a config tag, and the configTagData observer then
 * either opens the matching screen or shows a "not open" toast. Fields such as province, city,
 * authFlag and userBean are filled only when userInfoData arrives, so the clicks that read them
 * depend on that response.
 */
package com.sysarel.appui.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.meiqia.meiqiasdk.controller.ControllerImpl
import com.meiqia.meiqiasdk.util.MQConfig
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.appContext
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.kotlinutil.getDouble_2
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.UploadPicContract
import com.sysarel.appui.network.entity.HomeVideoBean
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.appui.ui.activity.AddressSelectActivity
import com.sysarel.appui.ui.activity.AnchorGradeActivity
import com.sysarel.appui.ui.activity.ApplyAgentActivity
import com.sysarel.appui.ui.activity.ApplyShopActivity
import com.sysarel.appui.ui.activity.ApplyStoreActivity
import com.sysarel.appui.ui.activity.ApplyTeaActivity
import com.sysarel.appui.ui.activity.DealActivity
import com.sysarel.appui.ui.activity.InviteActivity
import com.sysarel.appui.ui.activity.LeavesDetailsActivity
import com.sysarel.appui.ui.activity.MainActivity
import com.sysarel.appui.ui.activity.MessageListActivity
import com.sysarel.appui.ui.activity.MyOrderActivity
import com.sysarel.appui.ui.activity.PayWayActivity
import com.sysarel.appui.ui.activity.PersonalDataActivity
import com.sysarel.appui.ui.activity.PersonalGradeActivity
import com.sysarel.appui.ui.activity.PersonalHomeActivity
import com.sysarel.appui.ui.activity.SetAddressActivity
import com.sysarel.appui.ui.activity.SettingActivity
import com.sysarel.appui.ui.activity.ShopActivity
import com.sysarel.appui.ui.activity.TeamActivity
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.yxz.model.verified.VerifiedActivity2
import com.sysarel.yxz.model.verified.VerifiedSuccessActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseVMFragment<MineViewModel>(), UploadPicContract.IView, OnRefreshLoadmoreListener {
    // Set to true once a non-null user profile has been received.
    private var isInfoSuccess: Boolean = false
    private var nodeName: String? = null
    // Becomes true the first time team data carries a level name, and is never reset.
    private var hasLevel: Boolean = false
    // Holds the last visibility hint. onResume reloads only while this is true, so a fragment that
    // resumes without being marked visible makes no requests.
    private var isShow: Boolean = false
    // Holds the last userInfoData value, including null. The SHOP_OFF branch reads shopId from it.
    private var userBean: UserBean? = null
    private val playerList1 = mutableListOf<HomeVideoBean>()
    private val playerList2 = mutableListOf<HomeVideoBean>()
    // province and city are copied from the profile. The tv_auth click checks both before allowing
    // verification.
    private var province: String? = null
    private var city: String? = null
    // -1 means no profile has arrived yet, and the tv_auth click then does nothing. After a
    // profile arrives it holds the raw flagAuth value, where 1 leads to the success screen.
    private var authFlag=-1

    companion object {
        fun newFragment(): MineFragment {
            return MineFragment()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mine
    }

    // Calls super first, then wires the title bar, refresh layout and click handlers.
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initMyView()
    }

    private fun initMyView() {
        // Title bar index 2 opens the drawer through the host, which is cast to MainActivity.
        // Index 4 opens settings, and other indices are ignored.
        titlebar.setListener { view, i, _ ->
            if (i == 2) {
                (context as MainActivity).onDrawerLayout()
            } else if (i == 4) {
                IntentUtils.startActivity(SettingActivity::class.java)
            }
        }
        initRefresh()
        initClickListener()
    }

    // Registers one observer per view-model stream, each tied to this fragment's lifecycle. The
    // loaders that fill them are called from the visibility, resume and refresh paths.
    override fun initData() {
        viewModel.userInfoData.observe(this, Observer {
            // Stops the pull indicator before the null check, so it also stops when the result is
            // null.
            finishRefresh()
            userBean = it
            if (it != null) {
                isInfoSuccess = true
                // Stores profile fields in PreferenceCache. The ID line below reads getAccId from
                // that cache rather than from the bean.
                PreferenceCache.putCustomerID(it.customerId)
                PreferenceCache.putAccount(it.customerName)
                PreferenceCache.putPhone(it.customerPhone)
                PreferenceCache.putUserName(it.customerName)
                PreferenceCache.putShareCode(it.inviteCode)
                PreferenceCache.putAvatarUrl(it.customerHead)
                // flagAuth and flagAli are stored as booleans: 1 gives true, and any other value
                // gives false. authFlag keeps the raw integer.
                PreferenceCache.putAuthFlag(it.flagAuth == 1)
                PreferenceCache.putAliAuth(it.flagAli == 1)
                authFlag=it.flagAuth
                province = it.provinceName
                city = it.cityName
                ImageLoaderUtil.getInstance().loadUserHeadImage(appContext, it.customerHead ?: "", iv_head)
                tv_username.text = it.customerName
                tv_id.text = "ID：${PreferenceCache.getAccId()}"
                tv_qianming.text = "个性签名：${it.customerMessage}"
                // customerSex 1 selects the male text and icon. Any other value, for example 0 or
                // 2, selects the female ones.
                tv_sex.text = if (it.customerSex == 1) "男" else "女"
                tv_sex.setCompoundDrawablesWithIntrinsicBounds(if (it.customerSex == 1) R.drawable.ic_male else R.drawable.ic_female, 0, 0, 0)
                tv_guanzhu.text = it.followNum.toString()
                beFollowed.text = it.beFollowNum.toString()
                tv_fensi.text = it.fansNum.toString()
                tv_zan.text = it.likeNum.toString()
                // Passes province, city and flagAuth to the host only when the host is
                // MainActivity.
                if (activity is MainActivity) {
                    (activity as MainActivity).setUserSummary(it.provinceName, it.cityName, it.flagAuth)
                }
            }
        })
        viewModel.userAccountData.observe(this, Observer {
            if (it != null) {
                // The top row formats rmbNum, coinNum and moneyNum with getDouble_2. The tree
                // cards below show coinNum and moneyNum again through doubleToStr with 3, and
                // rmbNum again through getDouble_2.
                tv_yue.text = getDouble_2(it.rmbNum)
                tv_coinNum.text = getDouble_2(it.coinNum)
                tv_moneyNum.text = getDouble_2(it.moneyNum)

                treeLeaves.text = doubleToStr(it.coinNum, 3)
                treeBeans.text = doubleToStr(it.moneyNum, 3)
                yue.text = getDouble_2(it.rmbNum)
            }
        })
        viewModel.teamData.observe(this, Observer {
            if (it != null) {
                // Views change only when levelName is non-null, so an empty response leaves the
                // previous level text and rating in place.
                if (it.data != null && it.data!!.levelName != null) {
                    hasLevel = true
                    tv_level.text = it.data!!.levelName.toString()
                    // A null or empty anchorName is shown as 无.
                    tv_level_live.text = "达人等级：${if (TextUtils.isEmpty(it.data!!.anchorName)) "无" else it.data!!.anchorName}"
                    ratingBar.rating = it.data!!.levelStar.toFloat()
                }
            }
        })

        viewModel.addFriendResult.observe(this, Observer {
            // Shows a toast only when the result carries a message.
            it.msg?.let { it1 -> toast(it1) }
        })

        viewModel.applyTeaStatus.observe(this, Observer {
            // applyStatus 2 shows the iv_chayuanzhu badge. Any other status, or a null response,
            // hides it.
            if (it?.applyStatus == 2) {
                iv_chayuanzhu.visibility = View.VISIBLE
            } else {
                iv_chayuanzhu.visibility = View.GONE
            }
        })

        viewModel.configTagData.observe(this, Observer {
            // The gate compares data's string form with "1". For example, data 1 opens a screen,
            // while data 0 or null (whose string is "null") shows the toast.
            if (it.data.toString() == "1") {
                // tag is the key that a click handler passed to getConfig. An open gate with an
                // unlisted tag does nothing.
                when (it.tag) {
                    "AREA_AGENT_OFF" -> {
                        // The area-agent gate opens ApplyAgentActivity with type 2, and the
                        // city-agent gate opens it with type 3.
                        context?.let { it1 -> ApplyAgentActivity.intent(it1, 2) }
                    }
                    "TREE_AGENT_OFF" -> {
                        context?.let { it1 -> ApplyTeaActivity.intent(it1, 2) }
                    }
                    "SHOP_OFF" -> {
                        // A blank shopId opens the apply screen, and a non-blank one opens the
                        // shop. When userBean or shopId is null, the else branch's let skips and
                        // no screen opens.
                        if (userBean?.shopId?.isBlank() == true) {
                            IntentUtils.startActivity(ApplyShopActivity::class.java)
                        } else {
                            context?.let { it1 -> userBean?.shopId?.let { it2 -> ShopActivity.intent(it1, "我的小店", it2) } }
                        }
                    }
                    "CITY_AGENT_OFF" -> {
                        context?.let { it1 -> ApplyAgentActivity.intent(it1, 3) }
                    }
                    "BUSINESS_OFF" -> {
                        IntentUtils.startActivity(ApplyStoreActivity::class.java)
                    }
                }
            } else {
                toast("暂未开放，敬请期待！")
            }
        })

    }

    // Becoming visible reloads only user info and balances. Team data and tea status are reloaded
    // only in onResume and onRefresh.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isShow = isVisibleToUser
        if (isShow) {
            viewModel.getUserInfo()
            viewModel.getAccountBean()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads all four data sets, but only while the fragment is marked visible.
        if (isShow) {
            viewModel.getUserInfo()
            viewModel.applyTeaStatus()
            viewModel.getMyTeamData()
            viewModel.getAccountBean()
        }
    }

    private fun initClickListener() {
        // Each balance card opens LeavesDetailsActivity with its own label.
        click(ll_treeBeans) {
            LeavesDetailsActivity.start(requireContext(), "茶种")
        }
        click(ll_treeLeaves) {
            LeavesDetailsActivity.start(requireContext(), "茶叶")
        }
        click(ll_yue) {
            LeavesDetailsActivity.start(requireContext(), "余额")
        }
        //编辑资料
        click(editProfile) {
            IntentUtils.startActivity(PersonalDataActivity::class.java)
        }
        //我的订单
        click(my_orders) {
            // The order screens start with index 0 for all orders and 1 to 4 for the four status
            // buttons below.
            MyOrderActivity.start(requireContext(), 0)
        }
        //待付款
        click(tv_order_btn0) {
            MyOrderActivity.start(requireContext(), 1)
        }
        //待发货
        click(tv_order_btn1) {
            MyOrderActivity.start(requireContext(), 2)
        }
        //待收货
        click(tv_order_btn2) {
            MyOrderActivity.start(requireContext(), 3)
        }
        //售后
        click(tv_order_btn3) {
            MyOrderActivity.start(requireContext(), 4)
        }
        //点击我的小店，先检测是否开放
        click(merchant_manage) {
            viewModel.getConfig("SHOP_OFF")
        }
        //点击邀请
        click(tv_invite) {
            IntentUtils.startActivity(InviteActivity::class.java)
        }
        //商家钱包
        click(wallet) {
            viewModel.getConfig("BUSINESS_OFF")
        }
        //申请城市合伙人
        click(applyCity) {
            viewModel.getConfig("CITY_AGENT_OFF")
        }
        //申请区域代理
        click(applyAgent) {
            viewModel.getConfig("AREA_AGENT_OFF")
        }
        //申请茶苑主
        click(applyTea) {
            viewModel.getConfig("TREE_AGENT_OFF")
        }
        //交易中心
        click(deal) {
            IntentUtils.startActivity(DealActivity::class.java)
        }
        //账户设置
        click(accountSet) {
            // Account settings only shows the "not open" toast.
            toast("暂未开放，敬请期待！")

        }
        //进入我的团队
        click(myTeam) {
            IntentUtils.startActivity(TeamActivity::class.java)
        }
        click(tv_address) {
            IntentUtils.startActivity(AddressSelectActivity::class.java)
        }

        click(paySettings) {
            IntentUtils.startActivity(PayWayActivity::class.java)
        }
        // Opens MessageListActivity with type 1 for notices and type 2 for rules.
        click(tvNotice) {
            MessageListActivity.startIntent(requireContext(), 1)
        }
        click(tv_guige) {
            MessageListActivity.startIntent(requireContext(), 2)
        }
        click(gradeRule) {
            PersonalGradeActivity.intent(requireContext())
        }
        click(tv_level_live) {
            AnchorGradeActivity.intent(requireContext())
        }
        click(tv_kefu) {
            // Every tap creates a new ControllerImpl and registers it with MQConfig before
            // building the chat intent. tvService below repeats the same steps.
            val controller: ControllerImpl = ControllerImpl(context)
            MQConfig.registerController(controller)
            var intent = MQIntentBuilder(context).build()
            startActivity(intent)
        }
        click(iv_head) {
            // Opens the user's own home page, using the customer ID held in PreferenceCache.
            PersonalHomeActivity.startActivity(requireContext(), PreferenceCache.getCustomerId(), null)
        }
        click(tv_auth){
            // If province or city is empty, a dialog is shown whose confirm button opens
            // SetAddressActivity, and verification is not reached. Cancel only closes the dialog.
            if (isEmpty(province) || isEmpty(city)){
                MessageDialog.Builder(context as FragmentActivity?)
                        .setTitle("温馨提示")
                        .setMessage("请您先设置所在城市")
                        .setCancel("取消")
                        .setConfirm("确认")
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: Dialog?) {
                                IntentUtils.startActivity(SetAddressActivity::class.java)
                            }

                            override fun onCancel(dialog: Dialog?) {
                            }

                        })
                        .show()
                return@click
            }
            if (authFlag==-1){//未获取到数据无法跳转
                return@click
            }
            if (authFlag==1){//认证成功页
                IntentUtils.startActivity(VerifiedSuccessActivity::class.java)
            }else{//认证页
                IntentUtils.startActivity(VerifiedActivity2::class.java)
            }
        }
        // tvService is looked up through requireView instead of the synthetic accessors, so this
        // line needs the fragment's view to already exist.
        val tvService = requireView().findViewById<TextView>(R.id.tvService)
        click(tvService) {
            val controller: ControllerImpl = ControllerImpl(context)
            MQConfig.registerController(controller)
            var intent = MQIntentBuilder(context).build()
            startActivity(intent)
        }

    }

    // Pull-to-refresh is on and load-more is off, which is why onLoadmore is empty.
    private fun initRefresh() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableOverScrollBounce(false)
        refreshLayout.setEnableOverScrollDrag(false)
        refreshLayout.setOnRefreshLoadmoreListener(this)
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
    }

    // Calls the same four loaders as onResume. The indicator is stopped by the user-info observer
    // and by the loading and failure callbacks.
    override fun onRefresh(refreshlayout: RefreshLayout) {
        viewModel.getUserInfo()
        viewModel.getMyTeamData()
        viewModel.applyTeaStatus()
        viewModel.getAccountBean()
    }



    // Created lazily on the first showLoading or hideLoading, using the context at that moment.
    private val loadingdialog: AppCompatDialog by lazy { LatteLoader.getLoading(context) }
    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
        // Stops the pull indicator when the dialog appears, so the two loading indicators don't
        // show at the same time.
        finishRefresh()
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
        finishRefresh()
    }


    override fun onUploadPicSuccess(url: String) {

    }

    // Stops the pull indicator so it doesn't keep spinning after a failed load.
    override fun onFailure() {
        finishRefresh()
    }

    private fun finishRefresh() {
        // The safe call covers callbacks that arrive after the layout view is gone. In that case
        // refreshLayout is null and nothing happens.
        refreshLayout?.apply {
            finishRefresh()
            finishLoadmore()
        }
    }

}
