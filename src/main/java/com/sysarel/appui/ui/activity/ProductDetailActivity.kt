/*
 * Shows one financial product record passed in through the launching intent, fills its text views
 * and a two-point chart from it, and lets the user continue to a buy screen only after ticking an
 * agreement box. The companion's intent() stores the record under the "bean" extra, initView reads
 * it back into the bean field and parses its rate range, and setListener wires the controls. The
 * bean field is the shared state: the confirm click reads it later and forwards it to
 * CoinBuyActivity.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.doubleToStr
import com.sysarel.appui.network.entity.RateListBean
import com.sysarel.appui.ui.viewmodel.NoViewModel
import com.sysarel.appui.ui.widget.LineChartView
import com.sysarel.library.utils.IntentUtils
import com.sysarel.mvplib.widget.CTitleBar

class ProductDetailActivity : BaseVMActivity<NoViewModel>() {
    /**
     * Record read from the intent in initView; the confirm click does nothing while it is null.
     */
    private var bean: RateListBean.Record? = null
    /**
     * Rate bounds with the last character removed; for "5.5%~8.2%", minY is "5.5" and maxY is
     * "8.2".
     */
    private var maxY: String? = null
    private var minY: String? = null
    /**
     * maxY rounded up and minY rounded down, then formatted by doubleToStr with 8; for maxY "8.2",
     * max comes from 9.0.
     */
    private var max: String? = null
    private var min: String? = null
    override fun getLayoutResId(): Int = R.layout.activity_product_detail

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Starts disabled so the user cannot continue until the agreement checkbox turns it on in
        // setListener.
        findViewById<LinearLayout>(R.id.ll_confirm).isEnabled = false
        // The "bean" extra must be present and hold a Record, because casting a missing extra to
        // this non-null type throws.
        bean = intent.getSerializableExtra("bean") as RateListBean.Record
        bean?.let {
            // financShowRate holds "<min>~<max>"; each bound loses its last character
            val index = it.financShowRate.indexOf("~")
            val lower = it.financShowRate.substring(0, index)
            // Skips past the "~" to the end; for "5.5%~8.2%" the lower part is "5.5%", so this
            // takes characters 5 to 9, which gives "8.2%".
            val upper = it.financShowRate.substring(lower.length + 1, it.financShowRate.length)
            minY = lower.substring(0, lower.length - 1)
            maxY = upper.substring(0, upper.length - 1)
            min = doubleToStr(Math.floor(minY!!.toDouble()), 8)
            max = doubleToStr(Math.ceil(maxY!!.toDouble()), 8)
            var mList = arrayOf(minY, maxY)
            var xLabel = arrayOf("日期", it.financCycle.toString())
            // The upper y label is the rounded-up max, and the lower one is fixed at "0".
            val yLabel = arrayOf(max, "0")
            findViewById<LineChartView>(R.id.chartView).setData(xLabel, yLabel, xLabel, mList)
            findViewById<TextView>(R.id.tv_financName).text = it.financName
            findViewById<TextView>(R.id.tv_financShowRate).text = it.financShowRate
            findViewById<TextView>(R.id.tv_financCycle).text = it.financCycle.toString() + "天"
            findViewById<TextView>(R.id.tv_financMin_content).text =
                doubleToStr(it.financMin, 8) + "GDA起购"
            findViewById<TextView>(R.id.tv1).text = "随时可买," + doubleToStr(it.financMin, 8) +
                    "GDA起购,单笔买入不可超过" + doubleToStr(it.financMax, 8) + "GDA"
            findViewById<TextView>(R.id.tv2).text = "封闭" + it.financCycle + "天，封闭期间不可取出"
            findViewById<TextView>(R.id.tv3).text = "预期收益：" + it.financShowRate
            findViewById<TextView>(R.id.tv4).text = "封闭" + it.financCycle + "天，封闭期间不可取出"
        }
    }

    override fun setListener() {
        // Checking the box enables the confirm button and gives it the blue_2 shape; unchecking
        // disables it and restores the baby_blue_2 shape.
        findViewById<CheckBox>(R.id.check_box).setOnCheckedChangeListener { _, b ->
            if (b) {
                findViewById<LinearLayout>(R.id.ll_confirm).isEnabled = true
                findViewById<LinearLayout>(R.id.ll_confirm).background =
                    ContextCompat.getDrawable(this, R.drawable.shape_blue_2)
            } else {
                findViewById<LinearLayout>(R.id.ll_confirm).isEnabled = false
                findViewById<LinearLayout>(R.id.ll_confirm).background =
                    ContextCompat.getDrawable(this, R.drawable.shape_baby_blue_2)
            }
        }
        findViewById<TextView>(R.id.tv_rule).click {

            // Opens TextWebActivity with the agreement as inline HTML and a title string.
            TextWebActivity.intent(
                this,
                "<div class=\"agree_box\">\n" +
                        "        <span>本协议是《Samplefin用户服务协议》，是Samplefin和用户之间就数字资产理财的相关事宜签署的协议。当您在Samplefin的app处点击“我已阅读并同意”勾选时即表明您已经完全接受本协议的全部条款。</span>\n" +
                        "        <h3>当您在本网站进行交易时，请您了解并知悉包含但不限于如下方面的风险：</h3>\n" +
                        "        <p>（1）政策风险：因各国法律、法规和规范性文件的制定或者修改，数字资产交易随时可能被暂停、或被禁止。因国家法律、法规和规范性文件的制定或者修改，导致数字资产的交易被暂停、或者禁止的，因此造成的经济损失全部由个人自行承担。</p>\n" +
                        "        <p>（2）互联网及技术风险：本网站不能保证本网站包含的全部信息、程序、文本等完全安全，不受任何病毒、木马等恶意程序的干扰和破坏，故您登陆、使用本网站任何服务或下载及使用该下载的任何程序、信息、数据等均是由您个人的决定并自行承担风险及可能产生的损失。同时使用互联网形式的交易系统亦存有风险，包括但不限于软件，硬件和互联网链接的失败等。由于本网站不能控制互联网的可靠性和可用性，本网站不会对失真，延误和链接失败而承担任何责任。</p>\n" +
                        "        <p>（3）不可抗力风险：本网站对由于信息网络设备维护、信息网络连接故障、电脑、通讯或其他系统的故障、电力故障，遭遇黑客攻击、天气原因、意外事故、罢工、劳动争议、暴乱、起义、骚乱、生产力或生产资料不足、火灾、洪水、风暴、爆炸、战争、银行或其他合作方原因、数字资产市场崩溃、政府行为、司法或行政机关的命令、其他不在本网站可控范围内或本网站无能力控制的行为或第三方的原因而造成的不能服务或延迟服务，以及造成的您的损失，本网站不承担任何责任。</p>\n" +
                        "        <p>（4）其他风险：由于您丢失账户、忘记密码、操作不当，投资决策失误等原因导致您发生亏损；网上委托，他人进行恶意操作而造成的损失；委托他人代理您进行本网站的交易造成的损失；其他意外事件以及非因本网站原因造成的损失等；上述损失都将由您自行承担。</p>\n" +
                        "        <p>（5）如发生不可抗力事件，遭受该事件的一方应尽最大努力减少由此可能造成的损失，立即用可能的最快捷的方式通知对方，并在十五日内提供证明文件说明有关事件的细节和不能履行或部分不能履行或需延迟履行本协议的原因，然后由双方协商是否延期履行本协议或变更、终止本协议。</p>\n" +
                        "        <p>（6）本协议全部内容均为根据新加坡法律订立的合同，其成立、解释、内容及执行均适用新加坡相关法律规定；任何因或与本协议约定的服务有关而产生的索赔或诉讼，都应依照新加坡的法律进行管辖并加以解释和执行。为避免疑义，这一条款明确适用于任何针对我们的侵权索赔。任何针对我们或者是和我们有关的索赔或诉讼的管辖法院或诉讼地均在新加坡。您无条件地获得在新加坡法院进行诉讼和上诉的排他性的管辖权。</p>\n" +
                        "        \n" +
                        "        <h2>本协议所有条款由Samplefin负责说明及解释</h2>\n" +
                        "      </div>",
                "理财协议"
            )
        }
        // Only the title bar event whose second value is 2 goes back; all other values are
        // ignored.
        findViewById<CTitleBar>(R.id.titlebar).setListener { _, b, _ ->
            if (b == 2)
                onBackPressed()
        }
        findViewById<LinearLayout>(R.id.ll_confirm).click {
            // Passes the same record on, so the buy screen gets the product shown here.
            bean?.let { it1 -> CoinBuyActivity.intent(this, it1) }
        }
    }

    companion object {

        fun intent(context: Context, bean: RateListBean.Record) {
            val intent = Intent(context, ProductDetailActivity::class.java)
            // The key must match the one read in initView.
            intent.putExtra("bean", bean)
            IntentUtils.startActivity(intent)
        }
    }

}
