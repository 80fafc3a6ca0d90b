/*
 * Starts a liveness check from an Activity. verified initialises the SDK, and only when the
 * callback reports state 1000 does startLiveness build a Bundle from stored SpUtils settings and
 * launch LivenessActivity for a result. The action sequence comes from SpUtils, or from the fixed
 * default list when the stored one is empty.
 */
package com.sysarel.appui.model.verified.orp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.chuanglan.cllc.CLLCSDKManager
import com.chuanglan.cllc.listener.InitStateListener
import com.sysarel.appui.model.verified.orp.utils.CommonUtils
import com.sysarel.appui.model.verified.orp.utils.SpUtils
import java.lang.ref.SoftReference

class OrpVerifiedHelper(activity: Activity) {

    /**
     * Held as a soft reference so the helper does not keep the Activity alive; get() can return
     * null, and then startActivityForResult is not called.
     */
    private var mContext = SoftReference<Activity>(activity)

    fun verified(name: String, idCard: String, requestCode: Int) {
        CLLCSDKManager.getInstance().init(mContext.get(),
            "YOUR_APP_ID",
            "YOUR_APP_KEY"
        ) { state, message ->
            // 1000 表示 SDK 初始化成功
            if (state == 1000) {
                startLiveness(name, idCard, requestCode)
            } else {
                Toast.makeText(mContext.get(), "SDK初始化失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each call reads the settings again, so later changes to SpUtils take effect on the next
     * check.
     */
    private fun startLiveness(name: String, idCard: String, requestCode: Int) {
        try {
            val bundle = Bundle()
            //outType 输出类型
            bundle.putString("outType", SpUtils.getOutputType(mContext.get(), "multiImg")
            )
            //动作序列
            val sequence = SpUtils.getActionSequence(mContext.get())
            val livenessSequence: String
            // A null or empty stored sequence falls back to BLINK, MOUTH, NOD, YAW, in that order.
            if (!TextUtils.isEmpty(sequence)) {
                livenessSequence = sequence
            } else {
                val defaultActions = getDefaultSequenceList()
                livenessSequence = CommonUtils.getActionSequence(defaultActions)
            }
            bundle.putString("com.linkface.liveness.motionSequence", livenessSequence)
            bundle.putBoolean("isHack", true)
            //动作提示开关
            bundle.putBoolean(
                "soundNotice",
                SpUtils.getMusicTipSwitch(mContext.get())
            )
            //complexity 动作活体难度
            bundle.putString(
                "complexity",
                SpUtils.getComplexity(mContext.get(), "normal")
            )
            val intent = Intent(mContext.get(), LivenessActivity::class.java).putExtras(bundle)
                .putExtra("name", name).putExtra("cardNo", idCard)
            // The result reaches the host Activity's onActivityResult with this requestCode.
            mContext.get()?.startActivityForResult(intent, requestCode)

        } catch (e: Exception) {
            // An exception while building or launching is only printed, and the caller gets no
            // callback.
            e.printStackTrace()
        }
    }

    private fun getDefaultSequenceList(): MutableList<String> {
        val defaultActionSeqeuenceList: MutableList<String> = ArrayList()
        defaultActionSeqeuenceList.add("BLINK")
        defaultActionSeqeuenceList.add("MOUTH")
        defaultActionSeqeuenceList.add("NOD")
        defaultActionSeqeuenceList.add("YAW")
        return defaultActionSeqeuenceList
    }
}
