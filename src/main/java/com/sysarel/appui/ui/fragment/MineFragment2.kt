/*
 * Shows the signed-in user's profile page inside MainActivity: a title bar, avatar, counters, an
 * auth badge and a list of setting bars that each start another activity. getUserInfo on
 * MineViewModel is called when the page becomes visible, on resume while visible, or on
 * pull-to-refresh. The userInfoData observer set up in initMyView then writes the returned
 * UserBean into PreferenceCache and the views. The observer also copies flagAuth, province and
 * city into fields that the auth bar's click handler reads later, so that handler depends on a
 * non-null bean having arrived. isShow, set only by setUserVisibleHint, decides whether onResume
 * fetches.
 */
package com.sysarel.appui.ui.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getAppContext
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.mvp.UploadPicContract
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.appui.ui.activity.AccountSecurityActivity
import com.sysarel.appui.ui.activity.AssetRecordsActivity
import com.sysarel.appui.ui.activity.MainActivity
import com.sysarel.appui.ui.activity.MessageListActivity
import com.sysarel.appui.ui.activity.PersonalHomeActivity
import com.sysarel.appui.ui.activity.SetAddressActivity
import com.sysarel.appui.ui.activity.SettingActivity
import com.sysarel.appui.ui.activity.TaskCentreActivity
import com.sysarel.appui.ui.activity.InviteActivity
import com.sysarel.appui.ui.activity.TeamActivity
import com.sysarel.appui.ui.activity.DealActivity
import com.sysarel.appui.ui.activity.PayWayActivity
import com.sysarel.appui.ui.activity.WalletActivity
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.SettingBar
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.appui.ui.widget.loader.LatteLoader
import com.sysarel.appui.utils.ImageLoaderUtil
import com.sysarel.library.utils.IntentUtils
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.mvplib.widget.CTitleBar
import com.sysarel.yxz.model.verified.VerifiedActivity
import com.sysarel.yxz.model.verified.VerifiedSuccessActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Implements the upload-picture view contract and the refresh listener on top of the view-model
 * base fragment, so the loading, failure and refresh callbacks below all feed the same page.
 */
class MineFragment2 : BaseVMFragment<MineViewModel>(), UploadPicContract.IView,
    OnRefreshListener {

    private var isInfoSuccess: Boolean = false
    /**
     * Holds the last visibility hint and stays false until setUserVisibleHint(true) arrives, so
     * onResume does not fetch before that.
     */
    private var isShow = false
    /**
     * Built on first access from showLoading or hideLoading using the fragment's context at that
     * moment, then reused for every later show and dismiss.
     */
    private val loadingdialog: AppCompatDialog by lazy {
        LatteLoader.getLoading(context)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initMyView()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_mine2
    }

    @SuppressLint("SetTextI18n")
    private fun initMyView() {
        // view!! assumes the fragment's view already exists when initView runs; each later
        // findViewById in this file makes the same assumption.
        view!!.findViewById<CTitleBar>(R.id.titlebar).setListener(object :
            CommonTitleBar.OnTitleBarListener {
            // Action 4 opens settings whatever the hosting activity is, while action 2 casts the
            // context to MainActivity to open its drawer.
            override fun onClicked(v: View?, action: Int, extra: String?) {
                // 2: left button, 4: right button
                if (action == 2) {
                    (context as MainActivity).onDrawerLayout()
                } else if (action == 4) {
                    IntentUtils.startActivity(SettingActivity::class.java)
                } else if (action == 2 && activity is MainActivity) {
                    (activity as MainActivity).onDrawerLayout()
                }
            }

        })

        initRefresh()
        initClickListener()

        // The view is the lifecycle owner, so updates stop once the view is destroyed.
        viewModel.userInfoData.observe(
            viewLifecycleOwner,
            Observer<UserBean> { bean: UserBean? ->
                finishRefresh()
                // finishRefresh runs on every emission, including a null bean; only a non-null
                // bean updates the cache, the fields and the views.
                if (bean != null) {
                    isInfoSuccess = true
                    // Each field is cached before the views are filled, so reads through
                    // PreferenceCache below see this bean's values; flagAuth is stored as a
                    // boolean that is true only when it equals 1.
                    PreferenceCache.putCustomerID(bean.customerId)
                    PreferenceCache.putAccount(bean.customerName)
                    PreferenceCache.putPhone(bean.customerPhone)
                    PreferenceCache.putUserName(bean.customerName)
                    PreferenceCache.putShareCode(bean.inviteCode)
                    PreferenceCache.putAvatarUrl(bean.customerHead)
                    PreferenceCache.putTrueName(bean.trueName)
                    PreferenceCache.putAuthFlag(bean.flagAuth == 1)
                    // A null avatar URL is passed as an empty string; the image goes into iv_head,
                    // the same view whose click opens the personal home page.
                    ImageLoaderUtil.getInstance().loadUserHeadImage(
                        getAppContext(), bean.customerHead ?: "",
                        view!!.findViewById<ImageView>(R.id.iv_head)
                    )
                    // The account label reads getAccId from the cache rather than any field of
                    // this bean.
                    view!!.findViewById<TextView>(R.id.tv_account).also {
                        it.text = "账号：${PreferenceCache.getAccId()}"
                    }
                    view!!.findViewById<TextView>(R.id.tv_signature).also {
                        // A null or empty customerMessage, as judged by isEmpty, clears the
                        // signature instead of leaving earlier text.
                        it.text = if (!isEmpty(bean.customerMessage)) {
                            bean.customerMessage.toString()
                        } else {
                            ""
                        }

                    }
                    view!!.findViewById<TextView>(R.id.tv_guanzhu).also {
                        it.text = bean.followNum.toString()
                    }
                    view!!.findViewById<TextView>(R.id.tv_fensi).also {
                        it.text = bean.fansNum.toString()
                    }
                    view!!.findViewById<TextView>(R.id.tv_zan).also {
                        it.text = bean.likeNum.toString()
                    }
                    view!!.findViewById<TextView>(R.id.tv_zuopin).also {
                        it.text = bean.worksNum.toString()
                    }
                    // Read back from the cache right after putUserName stored bean.customerName.
                    view!!.findViewById<TextView>(R.id.tv_name).also {
                        it.text = PreferenceCache.getUserName()
                    }
                    // Colour, text and background of the auth badge all follow flagAuth: 1 gives
                    // black text on the yellow gradient with the verified label, and any other
                    // value, such as 0, gives the text_home colour on the default background with
                    // the unverified label.
                    view!!.findViewById<TextView>(R.id.tv_auth).also {
                        it.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                if (bean.flagAuth == 1)
                                    R.color.text_black
                                else
                                    com.netease.nim.uikit.R.color.text_home
                            )
                        )

                    }

                    if (bean.flagAuth == 1) {
                        view!!.findViewById<TextView>(R.id.tv_auth).also {
                            it.text = "已认证"
                        }
                        view!!.findViewById<TextView>(R.id.tv_auth).also {
                            it.setBackgroundResource(R.drawable.shape_gradient_yellow_14)
                        }
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_auth).also {
                            it.text = "未认证"
                        }
                        view!!.findViewById<TextView>(R.id.tv_auth).also {
                            it.setBackgroundResource(R.drawable.bg_btn_default_14)
                        }
                    }

                    // These three fields feed the sb_auth click handler; authFlag leaves -1 only
                    // here, so before the first non-null bean that handler does nothing.
                    authFlag = bean.flagAuth
                    province = bean.provinceName
                    city = bean.cityName

                }
            })
    }

    /**
     * A fetch starts each time the page becomes visible; a false hint only clears isShow.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isShow = isVisibleToUser
        if (isShow) {
            //事件操作 这里的话是onResume() 写的操作
            viewModel.getUserInfo()
        }
    }

    /**
     * Refetches on every resume while the page is marked visible, so returning from an opened
     * activity reloads the counters and auth state.
     */
    override fun onResume() {
        super.onResume()
        if (isShow) {
            viewModel.getUserInfo()
        }
    }

    /**
     * -1 means no user info has loaded yet; otherwise it holds bean.flagAuth exactly as received.
     */
    private var authFlag = -1
    private var province: String? = null
    private var city: String? = null
    private var nodeName: String? = null
    private fun initClickListener() {
        //个人主页
        view!!.findViewById<ImageView>(R.id.iv_head).click {
            // Opens the personal home page for the cached customer id, which the observer writes
            // when a bean arrives; null is passed as the third argument.
            PersonalHomeActivity.startActivity(
                context!!,
                PreferenceCache.getCustomerId(),
                null
            )
        }
        //认证
        view!!.findViewById<SettingBar>(R.id.sb_auth).click {
            // Once user info has loaded, a user with no province or city set is always sent to set
            // an address first.
            if (authFlag != -1 && (isEmpty(province) || isEmpty(city))) {
                //去设置地址
                MessageDialog.Builder(context as FragmentActivity?)
                    .setTitle("温馨提示")
                    .setMessage("请您先设置所在城市")
                    .setCancel("取消")
                    .setConfirm("确认")
                    .setListener(object : MessageDialog.OnListener {
                        // Confirm only opens the address screen; the user has to tap the auth bar
                        // again afterwards, because the check is not rerun here.
                        override fun onConfirm(dialog: Dialog) {
                            IntentUtils.startActivity(SetAddressActivity::class.java)
                        }

                        override fun onCancel(dialog: Dialog?) {
                        }
                    })
                    .show()
                // Returning here keeps the verification screens closed until province and city are
                // both set.
                return@click
            }

            // Example: authFlag 0 with province and city set opens VerifiedActivity, authFlag 1
            // with them set opens VerifiedSuccessActivity, and authFlag -1 skips the address check
            // and stops here.
            if (authFlag == -1){
                return@click
            }else if (authFlag == 1){
                IntentUtils.startActivity(VerifiedSuccessActivity::class.java)
            }else {
                IntentUtils.startActivity(VerifiedActivity::class.java)
            }

        }

        //钱包
        view!!.findViewById<SettingBar>(R.id.sb_wallet).click {
            IntentUtils.startActivity(WalletActivity::class.java)
        }
        //任务中心
        view!!.findViewById<SettingBar>(R.id.sb_task_center).click {
            IntentUtils.startActivity(TaskCentreActivity::class.java)
        }
        //邀请好友
        view!!.findViewById<SettingBar>(R.id.sb_invite).click {
            IntentUtils.startActivity(InviteActivity::class.java)
        }
        //我的创作团队
        view!!.findViewById<SettingBar>(R.id.sb_team).click {
            IntentUtils.startActivity(TeamActivity::class.java)
        }
        //我的交易
        view!!.findViewById<SettingBar>(R.id.sb_deal).click {
            IntentUtils.startActivity(DealActivity::class.java)
        }
        //账户中心
        view!!.findViewById<SettingBar>(R.id.sb_account_center).click {
            IntentUtils.startActivity(PayWayActivity::class.java)

        }
        //资金记录
        view!!.findViewById<SettingBar>(R.id.sb_records).click {

            // Passes a fixed title string and the int 1 to the records screen.
            AssetRecordsActivity.startIntent(context!!, "现金余额", 1)
        }
        //系统消息
        view!!.findViewById<SettingBar>(R.id.sb_sys_msg).click {

            // The system and new message bars open the same activity and differ only in the int
            // passed, 1 or 2.
            MessageListActivity.startIntent(context!!, 1)

        }
        //新消息
        view!!.findViewById<SettingBar>(R.id.sb_new).click {
            MessageListActivity.startIntent(context!!, 2)
        }
        //我的账号
        view!!.findViewById<SettingBar>(R.id.sb_account).click {
            IntentUtils.startActivity(AccountSecurityActivity::class.java)
        }


    }

    override fun onUploadPicSuccess(url: String) {

    }


    /**
     * Pull-to-refresh reuses the same fetch; the result arrives through the userInfoData observer,
     * not here.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        //获取页面信息
        viewModel.getUserInfo()

    }

    /**
     * Both loading callbacks call finishRefresh as well as showing or dismissing the shared
     * dialog.
     */
    override fun showLoading() {
        LatteLoader.showLoading(loadingdialog)
        finishRefresh()
    }

    override fun hideLoading() {
        LatteLoader.dismissLoading(loadingdialog)
        finishRefresh()
    }

    /**
     * Failure only calls finishRefresh; the views and authFlag keep the values from the last
     * successful load.
     */
    override fun onFailure() {
        finishRefresh()
    }

    private fun initRefresh() {
    }

    private fun finishRefresh() {

    }


    companion object {
        /**
         * Creates a fragment with no arguments; all page state comes from the view model and the
         * cache after creation.
         */
        fun newFragment(): MineFragment2 {
            return MineFragment2()
        }
    }
}
