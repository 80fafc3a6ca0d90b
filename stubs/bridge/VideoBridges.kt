// Bridge for the video branch only: stands in for the companions of LoginActivity (start branch),
// PersonalHomeActivity (below),
// SearchActivity (home branch) and ShopActivity (mall branch), which the video feed calls, while those
// files are on left-out.txt in this branch. Delete this file when those activities come into the build.
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

class LoginActivity : AppCompatActivity() {
    companion object {
        val LOGIN_SUCCESS = "login_seccess"
    }
}

class SearchActivity : AppCompatActivity() {
    companion object {
        fun startIntent(context: Context, classifyId: String?) {
            context.startActivity(Intent(context, SearchActivity::class.java).putExtra("classifyId", classifyId))
        }
    }
}

class ShopActivity : AppCompatActivity() {
    companion object {
        fun intent(context: Context, title: String, shopId: String) {
            context.startActivity(Intent(context, ShopActivity::class.java).putExtra("title", title).putExtra("shopId", shopId))
        }
    }
}

/** PersonalHomeActivity.kt is still on left-out.txt in this branch (its MyViewPagerAdapter is missing). */
class PersonalHomeActivity : AppCompatActivity() {
    companion object {
        fun startActivity(context: Context, userId: String?, accId: String?) {
            context.startActivity(Intent(context, PersonalHomeActivity::class.java).putExtra("userId", userId).putExtra("accId", accId))
        }
    }
}
