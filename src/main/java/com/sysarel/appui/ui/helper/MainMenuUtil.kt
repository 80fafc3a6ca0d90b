/*
 * Holds the shared list of menu entries and turns a tap at a list position into navigation.
 * clickItemMenu reads the entry at that position and matches its display name against fixed
 * labels. A match starts a screen, dials a number or shows a dialog. Because dispatch goes by the
 * label text and not by position or icon, reordering menuList changes nothing, but renaming a
 * label needs the same change in its branch.
 */
package com.sysarel.appui.ui.helper

import android.app.Dialog
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.callPhone
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.network.entity.MenuItemBean
import com.sysarel.appui.ui.activity.AddressSelectActivity
import com.sysarel.appui.ui.activity.InviteActivity
import com.sysarel.appui.ui.activity.MainActivity
import com.sysarel.appui.ui.activity.MessageListActivity
import com.sysarel.appui.ui.activity.MyOrderActivity
import com.sysarel.appui.ui.activity.MyWalletActivity
import com.sysarel.appui.ui.activity.PayWayActivity
import com.sysarel.appui.ui.activity.SetAddressActivity
import com.sysarel.appui.ui.activity.ShopCarActivity
import com.sysarel.appui.ui.activity.ShopCentreActivity
import com.sysarel.appui.ui.activity.TaskCentreActivity
import com.sysarel.appui.ui.activity.TeamActivity
import com.sysarel.appui.ui.widget.dialog.MessageDialog
import com.sysarel.library.utils.IntentUtils
import com.sysarel.yxz.model.verified.VerifiedActivity
import com.sysarel.yxz.model.verified.VerifiedSuccessActivity

class MainMenuUtil {
    companion object{
        //初始化全部菜单
        val menuList = mutableListOf(
            MenuItemBean(R.mipmap.ic_mine_2, "邀请好友"),
            MenuItemBean(R.mipmap.ic_mine_3, "我的社区"),
            MenuItemBean(R.mipmap.ic_mine_4, "我的宝箱"),
            MenuItemBean(R.mipmap.ic_mine_5, "资产钱包"),
            MenuItemBean(R.mipmap.ic_mine_6, "收款管理"),
            MenuItemBean(R.mipmap.ic_mine_10, "购物车"),
            MenuItemBean(R.mipmap.ic_mine_11, "我的订单"),
            MenuItemBean(R.mipmap.ic_mine_6, "商家入驻"),
            MenuItemBean(R.mipmap.ic_mine_12, "收货地址"),
            MenuItemBean(R.mipmap.ic_mine_8, "系统消息"),
            MenuItemBean(R.mipmap.ic_mine_9, "联系我们")
        )

        /**
         * Expects pos in 0 until menuList.size, since indexing outside that range throws. Returns
         * the entry's name in every case except the verification branch with a missing or negative
         * flag, which returns null. A name with no branch launches nothing but is still returned.
         */
        fun clickItemMenu(context: Context, pos: Int): String? {
            // Example: pos 3 reads "资产钱包" and opens the wallet screen.
            when (menuList[pos]?.name) {
                "资产钱包" -> {
                    IntentUtils.startActivity(MyWalletActivity::class.java)
                }
                "购物车" -> {
                    ShopCarActivity.startIntent(context)
                }
                "我的订单" -> {
                    IntentUtils.startActivity(MyOrderActivity::class.java)
                }
                "实名认证" -> {
                    var address: String? = null
                    var subAddress: String? = null
                    var flag: Int? = null
                    // Only a MainActivity supplies province, city and auth flag. Any other context
                    // leaves all three null, which always leads to the set-city dialog below.
                    when (context) {
                        is MainActivity -> {
                            address = context.province
                            subAddress = context.city
                            flag = context.flagAuth
                        }
                    }

                    // A missing province or city shows a confirm dialog instead of checking the
                    // flag.
                    if (isEmpty(address) || isEmpty(subAddress)) {
                        // The context must be a FragmentActivity here, or the cast throws
                        // ClassCastException.
                        MessageDialog.Builder(context as FragmentActivity?)
                                .setTitle("温馨提示")
                                .setMessage("请您先设置所在城市")
                                .setCancel("取消")
                                .setConfirm("确认")
                                .setListener(object : MessageDialog.OnListener {
                                    // The dialog is shown without waiting, so the method returns
                                    // the name whether the user confirms or cancels.
                                    override fun onConfirm(dialog: Dialog?) {
                                        IntentUtils.startActivity(SetAddressActivity::class.java)
                                    }

                                    override fun onCancel(dialog: Dialog?) {

                                    }

                                })
                                .show()
                    } else {
                        // A null flag counts as -1, so null or any negative flag returns null and
                        // opens nothing.
                        if ((flag ?: -1) <= -1) {
                            return null
                        }
                        // Past the guard the flag is 0 or more. Exactly 1 opens the success
                        // screen, while 0 or 2 opens the verification form.
                        if (flag == null || flag != 1) {
                            IntentUtils.startActivity(VerifiedActivity::class.java)
                        } else {
                            IntentUtils.startActivity(VerifiedSuccessActivity::class.java)
                        }
                    }
                }
                "联系我们" -> {
                    callPhone("4000000000")
                }
                "我的宝箱" -> {
                    IntentUtils.startActivity(TaskCentreActivity::class.java)
                }
                "系统消息" -> {
                    MessageListActivity.startIntent(context,1)
                }
                "商家入驻" -> {
                    IntentUtils.startActivity(ShopCentreActivity::class.java)
                }
                "邀请好友" -> {
                    IntentUtils.startActivity(InviteActivity::class.java)

                }
                "收款管理" -> {
                    IntentUtils.startActivity(PayWayActivity::class.java)
                }
                "收货地址" -> {
                    IntentUtils.startActivity(AddressSelectActivity::class.java)
                }
                "我的社区" -> {
                    IntentUtils.startActivity(TeamActivity::class.java)
                }
            }
            return menuList[pos]?.name
        }

    }


}
