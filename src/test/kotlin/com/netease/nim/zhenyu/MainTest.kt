/*
 * Starts the main activity under Robolectric and checks that its pager holds seven pages and
 * switches tabs. It then opens the drawer, which should list eleven menu entries, and taps one to
 * check which activity it launches.
 */
package com.netease.nim.zhenyu

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.sysarel.appui.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainTest : BackendTest() {
    @Test
    fun mainShowsItsTabsAndTheDrawerOpensItsScreens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        assertEquals(7, pager.adapter!!.count)
        // Index 6 is the last of the seven pages, the highest tab this call accepts here.
        main.setCurrentTab(6)
        assertEquals(6, pager.currentItem)

        main.onDrawerLayout()
        // Idling the main looper runs the work posted when the drawer opens, so the menu rows are
        // bound before they are counted and clicked.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = main.findViewById<RecyclerView>(R.id.rv_menu)
        assertEquals(11, menu.adapter!!.itemCount)
        // 资产钱包, the fourth entry, opens the wallet
        menu.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals("com.sysarel.appui.ui.activity.MyWalletActivity",
            shadowOf(main).nextStartedActivity.component!!.className)
    }
}
