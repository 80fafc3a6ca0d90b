package com.netease.nim.zhenyu

import android.app.Activity
import android.content.Intent
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.netease.nim.zhenyu.contact.activity.AddFriendActivity
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import com.sysarel.appui.ui.activity.AddFriendPickerActivity
import com.sysarel.appui.ui.activity.CommentActivity
import com.sysarel.appui.ui.activity.FansActivity
import com.sysarel.appui.ui.activity.FriendActivity
import com.sysarel.appui.ui.activity.LoginActivity
import com.sysarel.appui.ui.activity.MainActivity
import com.sysarel.appui.ui.activity.PersonalHomeActivity
import com.sysarel.appui.ui.fragment.ChatTabFragment
import com.sysarel.appui.ui.qrcode.ScanCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatTest : BackendTest() {
    /** The 消息 tab (index 5) and a tap on one item of its "+" menu. */
    private fun chatTab(): Pair<MainActivity, ChatTabFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.setCurrentTab(5)
        val chat = main.supportFragmentManager.fragments.filterIsInstance<ChatTabFragment>().single()
        return main to chat
    }

    private fun tapMenu(main: MainActivity, chat: ChatTabFragment, id: Int) {
        val popup = PopupMenu(main, main.findViewById(R.id.iv_add))
        MenuInflater(main).inflate(R.menu.main_chat_menu, popup.menu)
        chat.onMenuItemClick(popup.menu.findItem(id))
    }

    /** The IM UIKit stand-in's screens, by the started intent's class name. */
    private fun screen(intent: Intent) = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)

    private fun toastIs(msg: String) = try {
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == msg }
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}; toast ${ShadowToast.getTextOfLatestToast()}; backend saw ${backend.requests()}")
    }

    /** J1: 扫一扫 with a friend code opens that user's home; any other code shows the code's message. */
    @Test
    fun scanOpensTheFriendsHomeAndRefusesOtherCodes() {
        val (main, chat) = chatTab()
        tapMenu(main, chat, R.id.add_code)
        val scan = shadowOf(main).nextStartedActivity
        assertEquals(ScanCodeActivity::class.java.name, scan.component!!.className)
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "ZJVideo_Code_AddFriend_20002"))
        val home = shadowOf(main).nextStartedActivity
        assertEquals(PersonalHomeActivity::class.java.name, home.component!!.className)
        assertEquals("20002", home.getStringExtra("userId"))
        // the friend is known from the backend's start, before any friend call: the home page shows the name
        val page = Robolectric.buildActivity(screen(home), home).setup().get()
        TestSupport.waitUntil { page.findViewById<TextView>(R.id.tv_name).text.toString() == "聊友" }
        assertTrue(backend.requests().none { it.path.startsWith("api/friend/") })

        tapMenu(main, chat, R.id.add_code)
        val again = shadowOf(main).nextStartedActivity
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "https://example.com/x"))
        assertEquals("请扫描正确的二维码", ShadowToast.getTextOfLatestToast())
    }

    /**
     * J1: 添加好友 sends the request (to the ID 我的 shows, or the one a person's page shows) and makes the user a contact;
     * 创建群聊 with no contact chosen shows the code's message, with the contact it makes the group, whose chat lists in
     * the recent sessions with what was sent; after a login the other account lists the sessions it takes part in.
     */
    @Test
    fun addAFriendAndCreateAGroupThatListsInTheRecentSessions() {
        val (main, chat) = chatTab()
        tapMenu(main, chat, R.id.add_friends)
        val addIntent = shadowOf(main).nextStartedActivity
        assertEquals(AddFriendActivity::class.java.name, addIntent.component!!.className)
        val add = Robolectric.buildActivity(AddFriendActivity::class.java, addIntent).setup().get()
        add.findViewById<EditText>(R.id.et_account).setText("acc20003")   // the ID 我的 and 我的二维码 show
        add.findViewById<TextView>(R.id.btn_add).performClick()
        toastIs("好友申请已发送")
        val sent = backend.requests("api/friend/addFriend").single()
        assertEquals("acc20003", sent.fields["friendId"])
        assertEquals("20003", backend.list("chat.applies").last()["friendId"])
        // the ID a person's page shows (the invite code) finds the user as well
        val merchant = backend.user("13900000001")!!
        add.findViewById<EditText>(R.id.et_account).setText(merchant["inviteCode"] as String)
        add.findViewById<TextView>(R.id.btn_add).performClick()
        TestSupport.waitUntil { backend.list("chat.applies").last()["friendId"] == merchant["customerId"] }
        // the IM contact is the account the answer names, not the typed code; an unknown code adds none
        val im = NIMClient.getService(FriendService::class.java)
        TestSupport.waitUntil { im.getFriendAccounts() == listOf("acc20003", "acc10002") }
        add.findViewById<EditText>(R.id.et_account).setText("NOSUCH")
        add.findViewById<TextView>(R.id.btn_add).performClick()
        toastIs("用户不存在")
        assertEquals(listOf("acc20003", "acc10002"), im.getFriendAccounts())

        fun selectAndReturn(choose: Boolean) {
            tapMenu(main, chat, R.id.add_group)
            val selIntent = shadowOf(main).nextStartedActivity
            val select = Robolectric.buildActivity(screen(selIntent), selIntent).setup().get()
            if (choose) select.findViewById<ListView>(R.id.select_list).setItemChecked(0, true)
            select.findViewById<TextView>(R.id.select_confirm).performClick()
            val result = shadowOf(select)
            shadowOf(main).receiveResult(selIntent, result.resultCode, result.resultIntent)
        }
        selectAndReturn(false)
        assertEquals("请选择至少一个联系人！", ShadowToast.getTextOfLatestToast())

        selectAndReturn(true)
        toastIs("创建成功")
        val sessionIntent = shadowOf(main).nextStartedActivity
        val session = Robolectric.buildActivity(screen(sessionIntent), sessionIntent).setup().get()
        assertEquals("高级群(2)", session.findViewById<TextView>(R.id.message_title).text.toString())
        session.findViewById<EditText>(R.id.message_input).setText("大家好")
        session.findViewById<TextView>(R.id.message_send).performClick()

        val recent = main.findViewById<ListView>(R.id.recent_list)
        /** The recent-sessions rows: the name and the last message, each a view. */
        fun rows() = (0 until recent.adapter.count).map { i ->
            (recent.adapter.getView(i, null, recent) as ViewGroup).let { r -> (0..1).map { (r.getChildAt(it) as TextView).text.toString() } }
        }
        assertEquals(listOf(listOf("高级群", "大家好")), rows())

        // another account signed in on this device (the login screen signs in its IM account) sees its own sessions:
        // none for the merchant; for the group's member 新朋友 the group, unread; for the demo user 新朋友's direct message
        fun signIn(phone: String) {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.findViewById<EditText>(R.id.et_phone).setText(phone)
            login.findViewById<EditText>(R.id.et_pwd).setText("123456")
            login.findViewById<EditText>(R.id.et_img_code).setText(login.findViewById<TextView>(R.id.tv_code).text)
            login.findViewById<View>(R.id.tv_login).performClick()
            TestSupport.waitUntil { login.isFinishing }
        }
        signIn("13900000001")
        assertEquals(0, recent.adapter.count)
        signIn("13700000002")
        assertEquals(listOf(listOf("高级群", "大家好 (2)")), rows())   // the group's notice and the message
        NimUIKit.startP2PSession(main, "acc10001")
        val direct = shadowOf(main).nextStartedActivity
        Robolectric.buildActivity(screen(direct), direct).setup().get().apply {
            findViewById<EditText>(R.id.message_input).setText("你好")
            findViewById<TextView>(R.id.message_send).performClick()
        }
        signIn(phone)
        assertEquals(listOf("acc20003", "你好 (1)"), rows().first())
    }

    /** J2: the fans screen lists who follows the user, the comments screen the comments on the user's works. */
    @Test
    fun inboxListsTheFansAndTheComments() {
        val fans = Robolectric.buildActivity(FansActivity::class.java).setup().get()
        val list = fans.findViewById<RecyclerView>(R.id.list)
        TestSupport.waitUntil { list.findViewById<TextView>(R.id.title)?.text?.toString() == "聊友" }
        assertEquals("作品 0 粉丝 0", list.findViewById<TextView>(R.id.tv_message).text.toString())
        // 关注 on the row follows that fan back
        list.findViewById<View>(R.id.follow).performClick()
        toastIs("关注成功")
        assertEquals("20002", backend.requests("api/works/pushFollow").single().fields["id"])

        val comments = Robolectric.buildActivity(CommentActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.list)
        TestSupport.waitUntil { comments.findViewById<TextView>(R.id.tv_message)?.text?.toString() == "拍得真好" }
        assertEquals("聊友", comments.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    /**
     * J2: the inbox's 添加好友 row opens the page that lists the friend requests (聊友's newest); 同意 answers them, the
     * backend keeps them agreed and each requester's IM account (not the customer id) becomes an IM contact.
     */
    @Test
    fun theFriendRequestIsAgreedOnTheAddFriendPage() {
        val friends = Robolectric.buildActivity(FriendActivity::class.java).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        friends.findViewById<ViewGroup>(R.id.func_list).getChildAt(0).performClick()
        val picker = Robolectric.buildActivity(AddFriendPickerActivity::class.java, shadowOf(friends).nextStartedActivity).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.list)
        TestSupport.waitUntil { list.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "聊友" }
        assertEquals("你有 2 条好友申请", picker.findViewById<TextView>(R.id.tips).text.toString())

        (0..1).forEach {
            list.scrollToPosition(it)
            TestSupport.layOut(list)
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.agree).performClick()
        }
        toastIs("已同意")
        val im = NIMClient.getService(FriendService::class.java)
        TestSupport.waitUntil { im.getFriendAccounts().containsAll(listOf("acc20002", "acc20004")) }
        assertEquals("已同意", list.findViewById<TextView>(R.id.agree).text.toString())
        assertEquals(listOf(2, 2), backend.list("chat.applies").map { (it["friendStatus"] as Number).toInt() })
    }
}
