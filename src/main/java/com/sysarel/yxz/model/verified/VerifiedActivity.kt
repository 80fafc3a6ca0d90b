/*
 * Collects a name and an ID-card number, fills both from Hawk on open and saves non-blank values
 * back on destroy. The next button asks MineViewModel for the truename URL, and any emission of
 * alipayTruenameUrlData finishes the screen. On another path, a presentBeforeAuth answer on
 * beforeAuthData either starts the liveness SDK or offers a paid top-up whose URL opens
 * externally. A passing liveness result sends the same truename request as the button.
 */
package com.sysarel.yxz.model.verified

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.chuanglan.cllc.CLLCSDKManager
import com.chuanglan.cllc.listener.InitStateListener
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.model.verified.orp.LivenessActivity
import com.sysarel.appui.model.verified.orp.utils.CommonUtils
import com.sysarel.appui.model.verified.orp.utils.SpUtils
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.viewmodel.MineViewModel
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.mvplib.widget.CTitleBar
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.yanzhenjie.permission.AndPermission

/**
 * 身份证实名认证
 */
class VerifiedActivity : BaseVMActivity<MineViewModel>() {

    /**
     * Request code used to launch LivenessActivity and matched in onActivityResult.
     */
    val RESULT_REQUEST = 9999
    /**
     * Kept in step with the fields by the text watchers; these are the values submitted and saved.
     */
    private var name: String = ""
    private var idCard: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.activity_verified
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<CTitleBar>(R.id.titlebar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(v: View?, action: Int, extra: String?) {
                // Only action 2 is handled; every other title-bar action is ignored.
                when (action) {
                    // 左侧返回按钮
                    2 -> {
                        onBackPressed()
                    }
                }
            }
        })
        // Must precede the reads below, since Hawk's preferences field is lateinit.
        Hawk.init()
        // This block always runs. With nothing stored, the field gets "" and name stays "".
        Hawk.getAuthName()?.let {
            findViewById<EditText>(R.id.editName).setText(it)
            name = it
        }
        Hawk.getAuthCardId()?.let {
            findViewById<EditText>(R.id.editIdCard).setText(it)
            idCard = it
        }
    }

    override fun initData() {
        // Opens the returned pay URL with an ACTION_VIEW intent. A non-String data value throws
        // ClassCastException at the cast.
        viewModel.payUrlData.observe(this, object : Observer<BaseBean<Any>> {
            override fun onChanged(t: BaseBean<Any>?) {
                t?.apply {
                    data?.let {
                        startActivity(Intent().apply {
                            action = "android.intent.action.VIEW"
                            data = Uri.parse(it as String)
                        })
                    }
                }
            }
        })
        viewModel.beforeAuthData.observe(this, Observer {
            // A positive count goes straight to liveness. Zero or below offers the paid top-up
            // instead.
            if (it > 0) {
                verified()
            } else {
                MessageDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("支付1.5元，有三次实名认证的机会")
                    .setCancel("取消")
                    .setConfirm("确认")
                    .setListener(object : MessageDialog.OnListener {

                        override fun onConfirm(dialog: Dialog?) {
                            // The resulting URL arrives at the payUrlData observer above, which
                            // opens it.
                            viewModel.getPayUrl()
                        }

                        override fun onCancel(dialog: Dialog?) {}

                    }).show()
            }
        })
        // Any emission finishes the activity; its content is not checked.
        viewModel.alipayTruenameUrlData.observe(this, Observer {
            finish()
        })
    }

    override fun setListener() {
        super.setListener()
        val editName = findViewById<EditText>(R.id.editName)
        editName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so name always mirrors the field, including when it is
                // empty.
                name = s.toString()
            }
        })

        val editIdCard = findViewById<EditText>(R.id.editIdCard)
        editIdCard.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                idCard = s.toString()
            }
        })
        val tvToNext = findViewById<TextView>(R.id.tvToNext)
        click(tvToNext) {
            // The name is checked first, then the ID card. The request is sent only when both are
            // non-empty, with "" as the third argument.
            if (isEmpty(name)) {
                "请输入姓名".toast()
            } else if (isEmpty(idCard)) {
                "请输入身份证号".toast()
            } else {
                viewModel.getAlipayTruenameUrl(name, idCard, "")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Blank values are skipped, so clearing a field leaves the older stored value, which is
        // restored on the next open.
        if (!name.isBlank()) {
            Hawk.putAuthName(name)
        }
        if (!idCard.isBlank()) {
            Hawk.putAuthCardId(idCard)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_REQUEST is handled. Null data, or a missing result extra (read as -1), does
        // nothing.
        when (requestCode) {
            //状态码为0的时候表示活体检测认证通过
            RESULT_REQUEST -> if (data != null && data.getIntExtra(
                    "result",
                    -1
                ) == 0
            ) {
                presentPushAuth()
            }
        }
    }

    private fun presentPushAuth() {
        // Sends the same request as the next button, using the current field values.
        viewModel.getAlipayTruenameUrl(name, idCard, "")
    }

    private fun requestPermission(vararg permissions: String) {
        // Once permissions are granted, presentBeforeAuth is called, and its answer comes back
        // through the beforeAuthData observer.
        AndPermission.with(this)
            .permission(*permissions)
            .onGranted { viewModel.presentBeforeAuth("") }
            .onDenied { "请允许所需权限".toast() }
            .start()
    }

    /**
     * Initialises the SDK and waits for its listener. Liveness starts only from that callback,
     * never directly from here.
     */
    internal fun verified() {
        //// 初始化
        CLLCSDKManager.getInstance().init(
            applicationContext,
            "YOUR_APP_ID",
            "YOUR_APP_KEY",
            object : InitStateListener {
                // Any other code only shows a toast, and msg is ignored.
                override fun getInitStatus(code: Int, msg: String?) {
                    // 1000 表示初始化成功
                    if (code == 1000) {
                        //// 调起活体识别
                        startLiveness()
                    } else {
                        Toast.makeText(applicationContext, "SDK初始化失败", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })

    }


    private fun startLiveness() {
        try {
            // Options for the liveness screen. The name and card number are added below as
            // separate extras.
            val bundle = Bundle()
            // 输出图片类型
            bundle.putString("outType", SpUtils.getOutputType(this, "multiImg"))
            // 动作序列，未设置时使用默认序列
            val actionSequence = SpUtils.getActionSequence(this)
            // A stored action sequence is used when non-empty. Otherwise the default list is
            // joined into a string by CommonUtils.
            bundle.putString(
                "com.linkface.liveness.motionSequence",
                if (TextUtils.isEmpty(actionSequence)) CommonUtils.getActionSequence(getDefaultSequenceList()) else actionSequence)
            // 声音提示开关（true为打开，false为关闭）
            bundle.putBoolean("soundNotice", SpUtils.getMusicTipSwitch(this))
            // 检测难度
            bundle.putString(
                "complexity",
                SpUtils.getComplexity(
                    this,
                    "normal"
                )
            )

            // 启动活体检测
            startActivityForResult(
                Intent(
                    this,
                    LivenessActivity::class.java
                ).putExtras(bundle)
                    .putExtra("name", name).putExtra("cardNo", idCard), RESULT_REQUEST
            )
        } catch (e:Exception) {
            // A launch failure is only logged. No result returns, so the flow stops with nothing
            // shown to the user.
            e.printStackTrace()
        }
    }

    /**
     * Default order is BLINK, MOUTH, NOD, YAW. The list is never null despite the nullable return
     * type.
     */
    private fun getDefaultSequenceList(): List<String?>? {
        val sequenceList: MutableList<String?> =
            ArrayList()
        sequenceList.add("BLINK")
        sequenceList.add("MOUTH")
        sequenceList.add("NOD")
        sequenceList.add("YAW")
        return sequenceList
    }
}
