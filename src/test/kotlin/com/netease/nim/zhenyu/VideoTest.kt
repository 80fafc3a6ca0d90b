package com.netease.nim.zhenyu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appui.ui.activity.PersonalVideosActivity
import com.sysarel.appui.ui.activity.MainActivity
import com.sysarel.appui.network.entity.HomeVideoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.recordvideo.PublishUploadActivity
import com.netease.recordvideo.VideoShootActivity1
import com.sysarel.appui.ui.fragment.HomeLiveFragment
import com.sysarel.appui.ui.fragment.HomeTabFragment
import com.sysarel.appui.ui.live.AudienceActivity
import com.sysarel.appui.ui.live.LiveActivity
import com.sysarel.appui.ui.activity.PublishChooseActivity
import com.netease.nim.zhenyu.DemoCache
import com.netease.nimlib.avchat.PlainAVChatService
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.chatroom.PlainChatRoomService
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.robolectric.Shadows.shadowOf
import androidx.fragment.app.Fragment
import com.sysarel.library.utils.PreferenceCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * BackendTest's default keeps signedIn true, so every test here runs as phone 13800000000 with the
 * token already in PreferenceCache.
 */
@RunWith(RobolectricTestRunner::class)
class VideoTest : BackendTest() {
    /** The video tab as MainActivity shows it: HomeTabFragment in a page that becomes visible. */
    private fun openFeed(): Fragment {
        // A bare AppCompatActivity hosts the tab instead of MainActivity; commitNow attaches the
        // fragment and makes its view at once, before it is marked visible.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = HomeTabFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.userVisibleHint = true
        // the 推荐 page, on which the tab opens
        val page = tab.mFragmentList[1]
        // Waits until row 0 has a bound view holder, which needs both the feed reply and a layout
        // pass; firstItem relies on this and fails with a null otherwise.
        TestSupport.waitUntil { page.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null }
        return page
    }

    /**
     * Looks the holder up again on each call, so a check made after a reply reads the row as it is
     * bound now.
     */
    private fun firstItem(page: Fragment): View =
        page.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView

    @Test
    fun feedShowsTheWorksAndSendsAComment() {
        PreferenceCache.putWatchSeconds(15000)   // 15 s of the round watched before
        val page = openFeed()
        // with rounds left today (the demo's growing tree needs 300 s), the bar goes on from 15 s and reports 20 s
        TestSupport.waitUntil { backend.requests("api/customer/selectTodayTimes").any { it.msg != null } }
        // Six one-second idles move the main looper's clock from the 15 s already watched to past
        // 20 s; the report then goes out over the network and is awaited.
        repeat(6) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) }
        TestSupport.waitUntil { backend.requests("api/customer/modifyVideoSecond").any { it.msg != null } }
        // single() also fails if more than one report was sent.
        assertEquals("20", backend.requests("api/customer/modifyVideoSecond").single().fields["type"])
        // 推荐 lists the public works, newest first; the private one is left out
        assertEquals(2, page.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        val item = firstItem(page)
        assertEquals("视频作者", item.findViewById<TextView>(R.id.tv_suername).text.toString())

        // The comment sheet is a dialog, taken below as the latest one shown.
        item.findViewById<View>(R.id.ll_comment).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The list is loaded before sending, so the title later counts the new comment and nothing
        // else.
        TestSupport.waitUntil { backend.requests("api/works/selectEvaluateList").any { it.code == 0 } }
        val text = sheet.findViewById<EditText>(R.id.comment)
        text.setText("hi!")
        sheet.findViewById<View>(R.id.send_btn).performClick()
        assertEquals("评论内容不可以有特殊符号", ShadowToast.getTextOfLatestToast())

        text.setText("好看")
        sheet.findViewById<View>(R.id.send_btn).performClick()
        TestSupport.waitUntil { sheet.findViewById<TextView>(R.id.title).text.toString() == "1条评论" }
        assertEquals("好看", backend.requests("api/works/pushEvaluate").single().fields["evaluateCentext"])
        // The first row is W2, the newest public work.
        assertEquals("W2", backend.requests("api/works/pushEvaluate").single().fields["sourceId"])
    }

    @Test
    fun likeAndFollowChangeTheItem() {
        val page = openFeed()
        val item = firstItem(page)
        item.findViewById<View>(R.id.ll_zan).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        TestSupport.waitUntil { firstItem(page).findViewById<TextView>(R.id.zan_count).text.toString() == "1" }
        // the like is the work's: a fresh feed counts it on W2 alone, not on the author's other work W1 (3 seeded likes)
        assertEquals("W2", backend.requests("api/works/pushLike").single().fields["id"])
        @Suppress("UNCHECKED_CAST")
        val feed = (openFeed().requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<HomeVideoBean, *>).data
        assertEquals(listOf("W2" to 1, "W1" to 3), feed.map { it.videoBean.worksId to it.videoBean.likeNum })

        // The stale item view is pressed; its listener still belongs to the row bound at position
        // 0.
        item.findViewById<View>(R.id.store_follow).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "关注成功" }
        TestSupport.waitUntil { firstItem(page).findViewById<View>(R.id.iv_add).visibility == View.INVISIBLE }
        // 20001 is the author of the first work, followed from the feed row.
        assertEquals("20001", backend.requests("api/works/pushFollow").single().fields["id"])
        // 我的 counts the follow as the person's page does
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.setCurrentTab(6)
        // Safe calls cover the 我的 views not yet being made when the loop first checks.
        TestSupport.waitUntil { main.findViewById<TextView>(R.id.tv_guanzhu)?.text?.toString() == "1" }
    }

    @Test
    fun someonesPageListsTheirWorksFollowsAndOpensAVideo() {
        // PersonalHomeActivity implements a stand-in listener, so the test names it by its class name
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName("com.sysarel.appui.ui.activity.PersonalHomeActivity") as Class<android.app.Activity>
        val intent = android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen)
            .putExtra("userId", "20001")
        // Opened by user id; the "作品 2" count needs the profile reply.
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        val works = activity.findViewById<android.widget.RadioButton>(R.id.radio1)
        TestSupport.waitUntil { works.text.toString() == "作品 2" }
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.tv_name).text.toString() == "视频作者" }

        val title = activity.findViewById<CommonTitleBar>(R.id.titlebar)
        // The click waits for the follow state to load, so it flips a known state to "取消关注" and
        // raises the fan count to 1.
        TestSupport.waitUntil { title.rightTextView.text.toString() == "关注" }
        title.rightTextView.performClick()
        TestSupport.waitUntil { title.rightTextView.text.toString() == "取消关注" }
        assertEquals("1", activity.findViewById<TextView>(R.id.tv_fensi).text.toString())
        assertEquals("20001", backend.requests("api/works/pushFollow").single().fields["id"])

        // the 作品 grid is the view pager's first page
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        // The pager's first child is taken as the 作品 grid.
        val grid = pager.getChildAt(0) as RecyclerView
        // the works list is a request of its own
        TestSupport.waitUntil { grid.findViewHolderForAdapterPosition(1) != null }
        // Position 1 is the second work; only the class of the started screen is checked, not its
        // extras.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalVideosActivity::class.java.name, started.component!!.className)

        // 点赞 is on the 320x470 screen, in its group: it turns the pager to the liked works
        val liked = activity.findViewById<android.widget.RadioButton>(R.id.radio2)
        // TestSupport.onScreen lays the window out at the screen's size and requires the button's
        // bottom to be within the screen height.
        assertTrue(TestSupport.onScreen(liked))
        liked.performClick()
        assertEquals(1, pager.currentItem)

        // opened with an IM account alone, the page looks the person up by it
        val byAccount = Robolectric.buildActivity(screen, android.content.Intent(activity, screen).putExtra("accId", "acc20003")).setup().get()
        // With no userId extra, only accId acc20003 leads to the name 新朋友.
        TestSupport.waitUntil { byAccount.findViewById<TextView>(R.id.tv_name).text.toString() == "新朋友" }
    }

    @Test
    fun aShotVideoIsUploadedAndPublished() {
        val me = backend.user("13800000000")!!
        PreferenceCache.putVodAccId(me["vodAccId"] as String)
        PreferenceCache.putImToken(me["neteaseToken"] as String)
        // 拍摄 on the publish screen opens the shoot screen; the camera records into the file it names
        val choose = Robolectric.buildActivity(PublishChooseActivity::class.java).setup().get()
        // The banner reply is awaited before 拍摄 is pressed.
        TestSupport.waitUntil { backend.requests("api/common/selectBanner").any { it.code == 0 } }
        choose.findViewById<View>(R.id.iv_record).performClick()
        val shoot = Robolectric.buildActivity(VideoShootActivity1::class.java, shadowOf(choose).nextStartedActivity).setup().get()
        val capture = shadowOf(shoot).nextStartedActivity
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.action)
        // the camera app gets a content Uri, not a file Uri
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", output.scheme)
        // Writes 100000 bytes, 0 to 255 repeated, through the content resolver as the camera
        // would; the same count is checked on the stored upload at the end.
        org.robolectric.RuntimeEnvironment.getApplication().contentResolver.openOutputStream(output)!!.use { it.write(ByteArray(100_000) { i -> i.toByte() }) }
        // The result carries no data intent, so the video reaches the app only through the Uri it
        // named.
        shadowOf(shoot).receiveResult(capture, Activity.RESULT_OK, null)

        val toPublish = shadowOf(shoot).nextStartedActivity
        val path = toPublish.getStringExtra("url")!!
        // Robolectric's retriever decodes nothing, so the size is registered under the path the
        // shoot screen passed as "url".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        val publish = Robolectric.buildActivity(PublishUploadActivity::class.java, toPublish).setup().get()
        // The upload's init reply is awaited before 发布 is pressed.
        TestSupport.waitUntil { backend.requests("vod/nos/init").any { it.code == 0 } }
        publish.findViewById<View>(R.id.tv_publish).performClick()
        assertEquals("请输入描述内容", ShadowToast.getTextOfLatestToast())

        // Waits past one second so the second press of 发布 counts, since the app's buttons drop a
        // second tap within one second.
        Thread.sleep(1100)
        publish.findViewById<EditText>(R.id.et_content).setText("茶园的清晨")
        publish.findViewById<View>(R.id.tv_publish).performClick()
        // Publishing ends by finishing the screen; the toast and the pushWorks fields are read
        // only after that.
        TestSupport.waitUntil { publish.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
        val sent = backend.requests("api/works/pushWorks").single().fields
        assertEquals("茶园的清晨", sent["videoDescription"])
        assertEquals("1", sent["lookStatus"])
        assertEquals(100_000, backend.file("1")!!.size)
    }

    @Test
    fun theLiveListOpensARoomThatPlays() {
        // MainActivity's third tab, 直播
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setCurrentTab(2) shows the third tab; its fragment is then found among the support
        // fragments.
        activity.setCurrentTab(2)
        val lives = activity.supportFragmentManager.fragments.filterIsInstance<HomeLiveFragment>().single()
        val list = lives.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The ended room is left out, so the single listed row is the live one.
        TestSupport.waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        // the room that has ended is not listed
        assertEquals(1, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        // The room is built from the intent the list row started.
        val room = Robolectric.buildActivity(AudienceActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("茶园直播", room.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("12人观看", room.findViewById<TextView>(R.id.tv_look_num).text.toString())
        // The test waits for tv_status to hide, which it takes as the room playing, before
        // following the host.
        TestSupport.waitUntil { room.findViewById<View>(R.id.tv_status).visibility == View.GONE }
        room.findViewById<View>(R.id.tv_follow).performClick()
        TestSupport.waitUntil { room.findViewById<TextView>(R.id.tv_follow).text.toString() == "已关注" }
        assertEquals("20001", backend.requests("api/works/pushFollow").single().fields["id"])
    }

    @Test
    fun theHostStartsALiveRoomAndTalksInItsChatRoom() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // Granting the camera, audio, phone and storage permissions up front means no permission
        // request stops the host's start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        DemoCache.setAccount(backend.user("13800000000")!!["accId"] as String)
        // 直播 on the publish screen opens the host's start form
        val choose = Robolectric.buildActivity(PublishChooseActivity::class.java).setup().get()
        choose.findViewById<View>(R.id.iv_live).performClick()
        val live = Robolectric.buildActivity(LiveActivity::class.java, shadowOf(choose).nextStartedActivity).setup().get()
        live.findViewById<View>(R.id.start_live_btn).performClick()
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())

        live.findViewById<EditText>(R.id.et_start_title).setText("今晚品茶")
        live.findViewById<View>(R.id.ll_start_cover).performClick()
        // The cover picker is started for a result; it is answered with the file Uri of an 8x8 PNG
        // written to the cache directory.
        TestSupport.waitUntil { shadowOf(live).peekNextStartedActivityForResult() != null }
        val cover = File(app.cacheDir, "cover.png").also { f ->
            f.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(live).receiveResult(shadowOf(live).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cover)))
        TestSupport.waitUntil { backend.requests("api/common/uploadImage").any { it.code == 0 } }
        // the stand-in records the upload before the app has its answer; start waits for the app's cover
        TestSupport.waitUntil { LiveActivity::class.java.getDeclaredField("cover").apply { isAccessible = true }.get(live) != null }

        live.findViewById<View>(R.id.start_live_btn).performClick()
        val input = live.findViewById<View>(R.id.layout_input)
        // layout_input shows once the room is created; the createNrtcLive fields are read only
        // after that.
        TestSupport.waitUntil { input.visibility == View.VISIBLE }
        val created = backend.requests("api/live/createNrtcLive").single().fields
        assertEquals("今晚品茶", created["channelName"])
        assertTrue(created["channelImage"]!!.isNotEmpty())
        // the RTC room runs through NimAVChatManager: the in-process AVChatService made the channel, the engine joined it
        val meeting = backend.list("video.lives").last()["roomId"] as String
        TestSupport.waitUntil { AVChatManager.getInstance().currentChatId != 0L }
        assertEquals(PlainAVChatService.get().chatId(meeting), AVChatManager.getInstance().currentChatId)

        live.findViewById<EditText>(R.id.et_message).setText("欢迎来到直播间")
        live.findViewById<View>(R.id.tv_send_message).performClick()
        val messages = live.findViewById<android.widget.ListView>(R.id.message_list)
        // The chat list counts only the sent line; 754 checks that line ends with a full-width
        // colon and the text after the sender.
        TestSupport.waitUntil { messages.adapter.count == 1 }
        assertTrue(messages.adapter.getItem(0).toString().endsWith("：欢迎来到直播间"))
        val roomId = backend.list("video.lives").last()["chatRoomId"] as String
        // the room also holds the host's mic notices (no text)
        assertEquals(listOf("欢迎来到直播间"), PlainChatRoomService.get().messages(roomId).map { it.content }.filter { it.isNotEmpty() })
    }
}
