/*
 * Hosts a chat tab whose add icon opens an icon-showing popup menu for QR scanning, adding
 * friends, creating a group and opening settings, while a tab strip bound to a ViewPager shows the
 * recent-session list. initView wires the popup and then calls initMyView, which first runs
 * initContactsFragment so that sessionFragment exists before it is put into the page list. Scan
 * and contact-selector results come back through onActivityResult, keyed by the request code used
 * at launch. channelNames and mFragmentList are kept index-aligned, one tab title per pager page.
 */
package com.sysarel.appui.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.angcyo.tablayout.DslTabLayout
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.model.contact.ContactsCustomization
import com.netease.nim.uikit.business.contact.ContactsFragment
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity
import com.netease.nim.uikit.business.recent.RecentContactsCallback
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.netease.nim.uikit.business.team.helper.TeamHelper
import com.netease.nim.uikit.common.ToastHelper
import com.netease.nim.zhenyu.R
import com.netease.nim.zhenyu.contact.activity.AddFriendActivity
import com.netease.nim.zhenyu.main.activity.GlobalSearchActivity
import com.netease.nim.zhenyu.main.activity.SettingsActivity
import com.netease.nim.zhenyu.main.reminder.ReminderManager
import com.netease.nim.zhenyu.main.viewholder.FuncViewHolder
import com.netease.nim.zhenyu.session.SessionHelper
import com.netease.nim.zhenyu.session.extension.GuessAttachment
import com.netease.nim.zhenyu.session.extension.MultiRetweetAttachment
import com.netease.nim.zhenyu.session.extension.RTSAttachment
import com.netease.nim.zhenyu.session.extension.RedPacketAttachment
import com.netease.nim.zhenyu.session.extension.RedPacketOpenedAttachment
import com.netease.nim.zhenyu.session.extension.SnapChatAttachment
import com.netease.nim.zhenyu.session.extension.StickerAttachment
import com.netease.nim.zhenyu.team.TeamCreateHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.getDp
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.activity.PersonalHomeActivity
import com.sysarel.appui.ui.adapter.ViewPager1Delegate
import com.sysarel.appui.ui.qrcode.ScanCodeActivity
import com.sysarel.appui.ui.viewmodel.CommonViewModel

/**
 * Implements PopupMenu.OnMenuItemClickListener so the popup built in initView routes item clicks
 * to onMenuItemClick.
 */
class ChatTabFragment : BaseVMFragment<CommonViewModel>(), PopupMenu.OnMenuItemClickListener {
    /**
     * Log tag, used when logging the raw scan result.
     */
    private val TAG = ChatTabFragment::class.java.simpleName
    /**
     * Assigned in initContactsFragment; initMyView dereferences it with !!, so that method must
     * run first.
     */
    var sessionFragment: RecentContactsFragment? = null

    //好友云信联系人页面
    var contactsFragment: ContactsFragment? = null
    /**
     * Tab titles; index i names the page at mFragmentList[i], and each title becomes one TextView
     * tab.
     */
    val channelNames = arrayListOf<String>()
    /**
     * Pages handed out by position through the pager adapter in initMyView.
     */
    val mFragmentList = arrayListOf<Fragment>()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setHasOptionsMenu(true)
        requireView().findViewById<ImageView>(R.id.iv_add).click {
            // Anchored to the add icon; context!! throws if the fragment is detached when the
            // click arrives.
            val popupMenu = PopupMenu(context!!, requireView().findViewById(R.id.iv_add), Gravity.BOTTOM)
            val inflater = popupMenu.menuInflater
            inflater.inflate(R.menu.main_chat_menu, popupMenu.menu)
            popupMenu.setOnMenuItemClickListener(this)
            // The menu is shown through MenuPopupHelper rather than popupMenu.show() so
            // setForceShowIcon can display item icons; the listener set on popupMenu still applies
            // because the same menu object is the one shown.
            val menuHelper =
                MenuPopupHelper(context!!, popupMenu.menu as MenuBuilder, requireView().findViewById(R.id.iv_add))
            menuHelper.setForceShowIcon(true)
            menuHelper.show()
        }

        initMyView()
    }


    /**
     * Dispatches on the item id; a null item or an unknown id does nothing.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.add_code -> {
                var intent = Intent(getContext(), ScanCodeActivity::class.java)
                // Request code 101 selects the scan branch of onActivityResult.
                startActivityForResult(intent, 101)
            }
            R.id.add_friends -> {
                AddFriendActivity.start(getContext())
            }
            R.id.add_group -> {
                // The selector is started with REQUEST_CODE_ADVANCED, so its result reaches the
                // createAdvancedTeam branch of onActivityResult.
                val option: ContactSelectActivity.Option =
                    TeamHelper.getCreateContactSelectOption(null, 50)
                // Skips launching when the fragment has no context.
                context?.let {
                    NimUIKit.startContactSelector(
                        it,
                        option,
                        REQUEST_CODE_ADVANCED
                    )
                }
            }
            R.id.setting -> {
                startActivity(Intent(getContext(), SettingsActivity::class.java))
            }
        }
        // Returns false for every item, including the ones it acted on.
        return false
    }

    /**
     * Adds no work beyond the base class.
     */
    override fun initData() {
        super.initData()

    }

    /**
     * Builds the tabs and pager; the order matters because sessionFragment must be created before
     * it is appended to mFragmentList.
     */
    private fun initMyView() {
        initContactsFragment()
        channelNames.add("消息")
        mFragmentList.add(sessionFragment!!)

        // One LayoutParams instance is shared by every tab view added below.
        val tabLpt = DslTabLayout.LayoutParams(
            DslTabLayout.LayoutParams.WRAP_CONTENT,
            DslTabLayout.LayoutParams.WRAP_CONTENT
        )
        // With the single title "消息" this adds one centered 18sp tab with 10dp left, right and
        // bottom padding and no top padding.
        for (i in channelNames.indices) {
            requireView().findViewById<DslTabLayout>(R.id.dslTab_homepage).addView(
                TextView(context).apply {
                    text = channelNames[i]
                    gravity = Gravity.CENTER
                    setPadding(getDp(10), 0, getDp(10), getDp(10))
                    textSize = 18f
                },
                tabLpt
            )
        }
        requireView().findViewById<ViewPager>(R.id.vp_homepage).apply {
            // The adapter returns the instances already held in mFragmentList;
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
            // state.
            this.adapter =
                object : FragmentStatePagerAdapter(
                    childFragmentManager,
                    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
                ) {
                    override fun getItem(position: Int): Fragment {
                        return mFragmentList[position]
                    }

                    override fun getCount(): Int {
                        return mFragmentList.size
                    }
                }
        }

        // Gives the tab layout and the pager to ViewPager1Delegate through setupViewPager, linking
        // the tab strip to the pager.
        requireView().findViewById<DslTabLayout>(R.id.dslTab_homepage).setupViewPager(
            ViewPager1Delegate(
                requireView().findViewById(R.id.vp_homepage),
                requireView().findViewById(R.id.dslTab_homepage)
            )
        )

        // size - 1 keeps every other page in memory; with one page this is 0, which ViewPager
        // raises to its minimum of 1.
        requireView().findViewById<ViewPager>(R.id.vp_homepage)
            .setOffscreenPageLimit(mFragmentList.size - 1)
    }


    /**
     * 初始化云信联系人页面
     */
    fun initContactsFragment() {

        // 会话窗口
        sessionFragment = RecentContactsFragment.newFragment()
        // Both setup blocks are skipped if newFragment returned null.
        if (sessionFragment != null) {
            sessionFragment!!.setOnListener(object : RecentContactsFragment.OnRecentConactsListener{
                // The list's search action opens the global search screen.
                override fun onSearch() {
                    GlobalSearchActivity.start(getContext())
                }
            })
        }

        if (sessionFragment != null) {
            sessionFragment!!.setCallback(object : RecentContactsCallback {

                override fun onRecentContactsLoaded() {
                }

                // Forwards the recent-list unread total to ReminderManager.
                override fun onUnreadCountChange(unreadCount: Int) {
                    ReminderManager.getInstance().updateSessionUnreadNum(unreadCount)
                }

                // P2P and Team sessions open their chat screens; SUPER_TEAM only shows a toast,
                // and any other session type is ignored.
                override fun onItemClick(recent: RecentContact) {
                    when (recent.sessionType) {
                        SessionTypeEnum.P2P -> SessionHelper.startP2PSession(
                            activity,
                            recent.contactId
                        )
                        SessionTypeEnum.Team -> SessionHelper.startTeamSession(
                            activity,
                            recent.contactId
                        )
                        SessionTypeEnum.SUPER_TEAM -> ToastHelper.showToast(
                            activity,
                            "超大群开发者按需实现"
                        )
                        else -> {
                        }
                    }
                }

                // Maps custom attachment types to a summary string: fixed bracketed labels for
                // most, the guess value's desc for GuessAttachment, and a session-dependent
                // description for an opened red packet; any other type yields null.
                override fun getDigestOfAttachment(
                    recentContact: RecentContact,
                    attachment: MsgAttachment
                ): String? {
                    if (attachment is GuessAttachment) {
                        val guess = attachment.value
                        return guess.desc
                    } else if (attachment is RTSAttachment) {
                        return "[白板]"
                    } else if (attachment is StickerAttachment) {
                        return "[贴图]"
                    } else if (attachment is SnapChatAttachment) {
                        return "[阅后即焚]"
                    } else if (attachment is RedPacketAttachment) {
                        return "[红包]"
                    } else if (attachment is RedPacketOpenedAttachment) {
                        return attachment.getDesc(
                            recentContact.sessionType,
                            recentContact.contactId
                        )
                    } else if (attachment is MultiRetweetAttachment) {
                        return "[聊天记录]"
                    }
                    return null
                }

                // Looks up the recent message by its uuid and returns the "content" entry of its
                // remote extension.
                override fun getDigestOfTipMsg(recent: RecentContact): String? {
                    val msgId = recent.recentMessageId
                    val uuids = ArrayList<String>(1)
                    uuids.add(msgId)
                    val msgs =
                        NIMClient.getService(MsgService::class.java).queryMessageListByUuidBlock(uuids)
                    // A null or empty query result, or a missing or empty extension, yields null.
                    if (msgs != null && !msgs.isEmpty()) {
                        val msg = msgs[0]
                        val text = msg.remoteExtension
                        if (null != text && !text.isEmpty()) {
                            // The safe cast returns null when "content" is absent or not a String,
                            // for example an extension of {"content": 5}.
                            return text["content"] as? String
                        }
                    }
                    return null
                }
            })
        }

        // 通讯录面板
        contactsFragment = ContactsFragment.newFragment()
        // Supplies the contacts panel's function rows: FuncViewHolder renders them,
        // FuncItem.provide lists them and FuncItem.handle reacts to clicks with the host activity.
        contactsFragment?.setContactsCustomization(object : ContactsCustomization {
            override fun onGetFuncViewHolderClass(): Class<out AbsContactViewHolder<out AbsContactItem>> {
                return FuncViewHolder::class.java
            }

            override fun onGetFuncItems(): List<AbsContactItem> {
                return FuncViewHolder.FuncItem.provide()
            }

            override fun onFuncItemClick(item: AbsContactItem) {
                FuncViewHolder.FuncItem.handle(activity, item)
            }
        })
    }

    /**
     * Request codes for the contact selector; the branch taken in onActivityResult depends on
     * which code the selector was started with.
     */
    private val REQUEST_CODE_NORMAL = 1
    private val REQUEST_CODE_ADVANCED = 2
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are dropped for every request code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        // Scan result: the text must be the fixed prefix followed by a user id.
        if (requestCode == 101) {
            if (data.hasExtra("SCAN_RESULT")
                && !TextUtils.isEmpty(data.getStringExtra("SCAN_RESULT"))
            ) {
                val result = data.getStringExtra("SCAN_RESULT")
                // ZJVideo_Code_AddFriend_xxx
                Log.d(TAG, "onActivityResult: $result")
                if (!result.startsWith("ZJVideo_Code_AddFriend_")) {
                    toast("请扫描正确的二维码")
                    return
                }
                // replace removes every occurrence of the prefix; for example
                // "ZJVideo_Code_AddFriend_abc" gives the id "abc".
                val userId = result.replace("ZJVideo_Code_AddFriend_", "")
                // A code that is only the prefix leaves an empty id and shows a toast instead of
                // opening a profile.
                if (TextUtils.isEmpty(userId)) {
                    toast("扫描为空")
                    return
                }
                // Opens the scanned user's profile page only while a context is available.
                context?.let {
                    PersonalHomeActivity.startActivity(it, userId, null)
                }
            } else {
                // A missing or empty SCAN_RESULT extra is reported with a long toast.
                Toast.makeText(getContext(), "扫描失败", Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == REQUEST_CODE_NORMAL) {
            val selected =
                data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA)
            context?.let {
                // A normal team is created only from a non-empty selection; otherwise the user is
                // asked to pick at least one contact.
                if (selected != null && !selected.isEmpty()) {
                    TeamCreateHelper.createNormalTeam(it, selected, false, null)
                } else {
                    ToastHelper.showToast(it, "请选择至少一个联系人！")
                }
            }
        } else if (requestCode == REQUEST_CODE_ADVANCED) {
            val selected =
                data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA)
            context?.let {
                // Passes the selected accounts to createAdvancedTeam with no emptiness check in
                // this branch.
                TeamCreateHelper.createAdvancedTeam(it, selected)
            }
        }
    }

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle.
         */
        fun newInstance(): ChatTabFragment {
            val args = Bundle()
            val fragment = ChatTabFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Layout that supplies iv_add, dslTab_homepage and vp_homepage, which initView and initMyView
     * look up.
     */
    override fun getLayoutRes() = R.layout.fragment_home_chat
}
