package com.netease.nim.zhenyu

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.sysarel.appui.ui.fragment.HomeTabFragment
import androidx.fragment.app.Fragment
import com.sysarel.library.utils.PreferenceCache
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            TestSupport.backend
        }
    }

    private val backend get() = TestSupport.backend

    @Before
    fun login() {
        backend.reset()
        PreferenceCache.putToken(backend.tokenFor("13800000000"))
        PreferenceCache.putPhone("13800000000")
    }

    /** The video tab as MainActivity shows it: HomeTabFragment in a page that becomes visible. */
    private fun openFeed(): Fragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val tab = HomeTabFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        tab.userVisibleHint = true
        // the 推荐 page, on which the tab opens
        val page = tab.mFragmentList[1]
        TestSupport.waitUntil { page.view?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewHolderForAdapterPosition(0) != null }
        return page
    }

    private fun firstItem(page: Fragment): View =
        page.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView

    @Test
    fun feedShowsTheWorksAndSendsAComment() {
        val page = openFeed()
        // 推荐 lists the public works, newest first; the private one is left out
        assertEquals(2, page.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        val item = firstItem(page)
        assertEquals("视频作者", item.findViewById<TextView>(R.id.tv_suername).text.toString())

        item.findViewById<View>(R.id.ll_comment).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        TestSupport.waitUntil { backend.requests("api/works/selectEvaluateList").any { it.code == 0 } }
        val text = sheet.findViewById<EditText>(R.id.comment)
        text.setText("hi!")
        sheet.findViewById<View>(R.id.send_btn).performClick()
        assertEquals("评论内容不可以有特殊符号", ShadowToast.getTextOfLatestToast())

        text.setText("好看")
        sheet.findViewById<View>(R.id.send_btn).performClick()
        TestSupport.waitUntil { sheet.findViewById<TextView>(R.id.title).text.toString() == "1条评论" }
        assertEquals("好看", backend.requests("api/works/pushEvaluate").single().fields["evaluateCentext"])
        assertEquals("W2", backend.requests("api/works/pushEvaluate").single().fields["sourceId"])
    }

    @Test
    fun likeAndFollowChangeTheItem() {
        val page = openFeed()
        val item = firstItem(page)
        item.findViewById<View>(R.id.ll_zan).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        TestSupport.waitUntil { firstItem(page).findViewById<TextView>(R.id.zan_count).text.toString() == "1" }

        item.findViewById<View>(R.id.store_follow).performClick()
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "关注成功" }
        TestSupport.waitUntil { firstItem(page).findViewById<View>(R.id.iv_add).visibility == View.INVISIBLE }
        assertEquals("20001", backend.requests("api/works/pushFollow").single().fields["id"])
    }
}
