/*
 * Runs a real-name verification screen that collects a name and ID number and steps the user
 * through the Alipay SDK and server checks. Tapping next validates both inputs, asks for
 * permissions, then fetches user info. Each view model LiveData observer reacts to one server
 * reply and starts the next step, so the order is authorization, then pre-check, then optional
 * payment, then verification. Alipay SDK calls run on plain background threads and report back
 * through aliHandler, tagged with SDK_PAY_FLAG or SDK_AUTH_FLAG. The name and idCard fields are
 * shared by the text watchers, the observers and onDestroy, which saves them through Hawk.
 */
package com.sysarel.yxz.model.verified

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log

import androidx.lifecycle.Observer

import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.netease.nim.zhenyu.R
import com.sysarel.appui.alipay.AuthResult
import com.sysarel.appui.alipay.PayResult
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.verified.orp.OrpVerifiedHelper
import com.sysarel.appui.model.verified.orp.ResultActivity
import com.sysarel.appui.ui.fragment.HomeTabFragment
import com.sysarel.appui.ui.fragment.HomeVideosFragment
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.library.utils.PreferenceCache
import com.yanzhenjie.permission.AndPermission

import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_verified.*

import org.greenrobot.eventbus.EventBus

/**
 * 实名认证
 */
class VerifiedActivity2 : BaseVMActivity<MineViewModel>()
{
    /**
     * Request code passed to verifiedHelper.verified; onActivityResult only reacts to results
     * carrying this same code.
     */
    val RESULT_REQUEST: Int = 9999

    /**
     * Kept in sync with the edit fields by the text watchers and the Hawk prefill, so observers
     * and handlers read the current input without touching the views.
     */
    var name: String = ""
    var idCard: String = ""

    override fun getLayoutResId() = R.layout.activity_verified

    override fun initView(savedInstanceState: Bundle?)
    {
        // Only titlebar action 2 is handled here; it behaves like the system back button.
        titlebar.setListener { v, action, extra ->
            if (action == 2)
            {
                onBackPressed()
            }
        }

        //回填姓名和身份证
        Hawk.init()
        // Prefill happens only when a value was saved earlier; a null result leaves both the field
        // and the backing string empty.
        Hawk.getAuthName()?.apply {
            editName.setText(this)
            name = this
        }
        Hawk.getAuthCardId()?.apply {
            editIdCard.setText(this)
            idCard = this
        }

        // Handles the case where the activity is first created by the deep link that returns from
        // verification.
        queryCertifyResult(intent)
    }

    override fun initData()
    {
        // Entry point of the chain after permissions: flagAli 1 means authorization is already on
        // record, so it goes straight to the pre-check; anything else, including a null reply,
        // starts authorization.
        viewModel.userInfoData.observe(this, Observer {
            //判断支付宝授权是否成功
            PreferenceCache.putAuthFlag(it != null && it.flagAli == 1)
            if (it != null && it.flagAli == 1)
            {
                viewModel.presentBeforeAuth(idCard)
            }
            else
            {
                //授权没成功
                viewModel.getAlipayAuthUrl()
            }
        })
        //实名认证前置检查
        viewModel.beforeAuthData.observe(this, Observer {
            // A positive count from the pre-check lets verification proceed; zero or a negative
            // value shows the payment prompt instead.
            if (it > 0)
            {
                //支付宝实名认证
                verifiedHelper.verified(name, idCard, RESULT_REQUEST)
            }
            else
            {
                //弹支付提示
                MessageDialog.Builder(this@VerifiedActivity2)
                        .setTitle("温馨提示")
                        .setMessage("支付1.5元，有三次实名认证的机会")
                        .setCancel("取消")
                        .setConfirm("确认")
                        .setListener(object : MessageDialog.OnListener
                        {
                            override fun onConfirm(dialog: Dialog?)
                            {
                                // Confirming requests a pay order; its reply arrives in
                                // payOrderUrlData below.
                                viewModel.getPayOrderUrl(2, "")
                            }

                            override fun onCancel(dialog: Dialog?)
                            {
                            }

                        })
                        .show()
            }
        })
        //支付宝订单信息
        viewModel.payOrderUrlData.observe(this, Observer {
            // Only a non-empty order string starts the payment SDK; an empty one silently does
            // nothing.
            if (!(it as String).isEmpty())
            {
                val runnable = Runnable {
                    // payV2 blocks until the SDK's payment flow ends, which is why it runs on a
                    // new thread and hands its result map to aliHandler instead of touching the
                    // UI.
                    val result: Map<String, String>? = PayTask(this@VerifiedActivity2).payV2(it, true)
                    val msg = Message()
                    msg.what = SDK_PAY_FLAG
                    msg.obj = result

                    aliHandler.sendMessage(msg)
                }
                //必须异步调用
                Thread(runnable).start()
            }
        })
        //支付宝授权
        viewModel.alipayAuthUrlData.observe(this, Observer {
            // A null reply or null data skips authorization with no message to the user.
            val data = it?.data
            if (data != null)
            {
                val runnable = Runnable {
                    val authResult: Map<String, String>? = AuthTask(this@VerifiedActivity2).authV2(data as String, true)
                    val msg = Message()
                    msg.what = SDK_AUTH_FLAG
                    msg.obj = authResult
                    aliHandler.sendMessage(msg)
                }
                //必须异步调用
                Thread(runnable).start()
            }
        })
        //把支付宝code提交到后台
        viewModel.pushAliCodeResult.observe(this, Observer {
            // The server accepted the authorization code, so the flag is stored as true before the
            // pre-check runs.
            PreferenceCache.putAuthFlag(true)
            // 实名认证前置
            viewModel.presentBeforeAuth(idCard)
        })
        //支付宝实名认证地址
        viewModel.alipayTruenameUrlData.observe(this, Observer {
            // The verification URL is opened through doVerify, which picks between the Alipay deep
            // link and a download prompt.
            if (it != null)
            {
                doVerify(it as String)
            }
        })
        viewModel.aliTruenameStatusData.observe(this, Observer {
            if (it != null)
            {

               val intent = Intent(this@VerifiedActivity2, ResultActivity::class.java)
                // Status "1" clears the task timer, resets the home task count to -1, broadcasts
                // EVENT_AUTH, shows success and closes this screen. Status "0" shows failure but
                // keeps this screen open so the user can retry. Any other value does nothing.
                if ("1".equals(it.toString())){
                    PreferenceCache.deleteTaskTimer()
                    HomeTabFragment.myTaskCount = -1
                    EventBus.getDefault().post(HomeVideosFragment.EVENT_AUTH)
                    intent.putExtra("result",true)
                    intent.putExtra("msg","认证成功")
                    startActivity(intent)
                    finish()
                }else  if ("0".equals(it.toString())){
                    intent.putExtra("result",false)
                    intent.putExtra("msg","认证失败")
                    startActivity(intent)
                }
            }
        })
    }

    override fun setListener()
    {
        super.setListener()
        // The watchers copy text on every change, so name and idCard always hold what is on
        // screen, including an empty string after clearing.
        editName.addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(s: Editable?)
            {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                name = s.toString()
            }
        })
        editIdCard.addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(s: Editable?)
            {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
            {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                idCard = s.toString()
            }
        })
        tvToNext.click {
            // Both checks must pass before permissions are requested; each failure shows its own
            // toast and stops.
            if (name.isEmpty())
            {
                toast("请输入姓名")
                return@click
            }
            if (idCard.isEmpty())
            {
                toast("请输入身份证号")
                return@click
            }
            // The user-info request that starts the whole chain runs only from the granted
            // callback in requestPermission.
            requestPermission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        //保存姓名和身份证
        if (!name.isBlank())
        {
            Hawk.putAuthName(name)
        }
        if (!idCard.isBlank())
        {
            Hawk.putAuthCardId(idCard)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // A result of 0 or any "finish" extra closes the screen; other results leave it open for
        // another attempt.
        if (requestCode == RESULT_REQUEST && data != null)
        {
            if (data.hasExtra("result") && data.getIntExtra("result", -1) == 0)
            {
                finish()
            }
            if (data.hasExtra("finish"))
            {
                finish()
            }
        }
    }

    override fun onResume()
    {
        super.onResume()
    }

    private val SDK_PAY_FLAG: Int = 1
    private val SDK_AUTH_FLAG: Int = 2

    private val verifiedHelper: OrpVerifiedHelper by lazy {
        OrpVerifiedHelper(this)
    }

    /**
     * 处理支付宝支付和授权的结果
     */
    internal val aliHandler = object : Handler()
    {
        // Handler() with no argument binds to the looper of the thread that builds it, the main
        // thread for this activity field, so toasts and view model calls here run on the UI
        // thread.
        override fun handleMessage(msg: Message)
        {
            when (msg.what)
            {
                SDK_PAY_FLAG ->
                {
                    // For SDK_PAY_FLAG, msg.obj is the map returned by payV2 in the
                    // payOrderUrlData observer.
                    val resultMap = msg.obj as Map<String, String>
                    @Suppress("UNCHECKED_CAST")
                    val payResult: PayResult = PayResult(resultMap)
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为"9000"则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        toast("支付成功")
                        // After a successful payment the pre-check runs again 100 ms later; a
                        // positive reply then leads straight to verification.
                        postDelayed(Runnable {
                            viewModel.presentBeforeAuth(idCard)
                        }, 100)
                    }
                    else
                    {
                        toast("支付失败")
                    }
                }
                SDK_AUTH_FLAG ->
                {
                    // For SDK_AUTH_FLAG, msg.obj is the map returned by authV2 in the
                    // alipayAuthUrlData observer.
                    val resultMap = msg.obj as Map<String, String>
                    @Suppress("UNCHECKED_CAST")
                    val authResult: AuthResult = AuthResult(resultMap, true)
                    val resultStatus = authResult.getResultStatus()
                    val resultCode = authResult.getResultCode()
                    // Both status "9000" and result code "200" must match before the code is sent
                    // to the server; failing either shows the authorization-failed toast.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200"))
                    {
                        viewModel.pushAliCode(authResult.authCode)
                    }
                    else
                    {
                        toast("授权失败")
                    }
                }
            }
        }
    }

    /**
     * 权限申请，授权后获取用户信息
     */
    private fun requestPermission(vararg permissions: String)
    {
        // Whether the permissions are granted or denied, only the callback decides the next step;
        // a denial just asks the user to allow them.
        AndPermission.with(this)
                .permission(*permissions)
                .onGranted {
                    viewModel.getUserInfo()
                }
                .onDenied {
                    toast("请允许所需权限")
                }
                .start()
    }

    private var waitForResult = false
    // 跳转验证
    private fun doVerify(url: String)
    {
        // If no installed app handles the alipays scheme, the user is asked to download Alipay
        // instead.
        if (hasApplication())
        {
            val action = Intent(Intent.ACTION_VIEW)
            val authUrl: String
            // The verification URL is percent-encoded so its own separators stay inside the url
            // parameter rather than ending the outer URI.
            authUrl = ("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url))
            action.setData(Uri.parse(authUrl))
            startActivity(action)
            waitForResult = true
        }
        else
        {
            MessageDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setCancel("取消")
                    .setConfirm("确认")
                    .setListener(object : MessageDialog.OnListener
                    {
                        override fun onConfirm(dialog: Dialog?)
                        {
                            val action = Intent(Intent.ACTION_VIEW)
                            val authUrl: String
                            authUrl = "https://m.alipay.com"
                            action.setData(Uri.parse(authUrl))
                            startActivity(action)
                        }

                        override fun onCancel(dialog: Dialog?)
                        {
                        }
                    })
                    .show()
        }
    }

    override fun onNewIntent(intent: Intent?)
    {
        super.onNewIntent(intent)
        // Covers returning to an already running instance, where the deep link arrives here
        // instead of in initView.
        queryCertifyResult(intent)
    }


    /**
     * 查询认证的结果
     */
    protected fun queryCertifyResult(intent: Intent?)
    {
        // A missing intent or missing data means a normal launch, so no status query is made.
        if (null == intent)
        {
            return
        }
        /**
         * intent.getData() 为认证完成后回跳到app时带回的地址
         */
        val uri: Uri? = intent.getData()
        if (null != uri)
        {
            Log.e(VerifiedActivity2::class.java.simpleName, "result data = " + uri.toString())
            val scheme = "zhenyuresult"
            // Only a URI whose host equals this value counts as the return from verification and
            // triggers the status query.
            if (scheme == uri.getHost())
            {
                // 回跳到APP以后查询支付宝认证结果
                viewModel.getAliTruenameStatus()
                return
            }
        }
    }

    /**
     * @return 本地是否有安装支付宝钱包
     */
    private fun hasApplication(): Boolean
    {
        val pm: PackageManager = getPackageManager()
        val action = Intent(Intent.ACTION_VIEW)
        action.setData(Uri.parse("alipays://"))

        // Asks the package manager for activities that accept an alipays: URI; a non-empty list
        // means some installed app can open the verification link.
        var resolveInfo = pm.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER)
        if (resolveInfo != null && resolveInfo.size > 0)
        {
            return true
        }
        return false
    }

}
