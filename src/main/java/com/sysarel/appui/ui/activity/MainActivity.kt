package com.sysarel.appui.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Placeholder until the start branch lands: only the member the home tab calls, so that
 * HomeFragment compiles. The full MainActivity replaces this file at merge.
 */
class MainActivity : AppCompatActivity() {
    fun setCurrentTab(i: Int) {}
}
