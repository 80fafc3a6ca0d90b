/*
 * Dialog base that docks its window to the bottom of the screen at full width, and makes
 * findViewById return a non-null view.
 */
package com.sysarel.appui.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog

open class BaseDialog(context: Context, themeResId: Int) : AlertDialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.BOTTOM);
        val d = window!!.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        val p: WindowManager.LayoutParams = window!!.getAttributes(); //获取对话框当前的参数值
        p.width = (d.width); //宽度设置为屏幕宽度
        // MATCH_PARENT replaces the pixel width set on the previous line.
        p.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度设置为全屏
        // The changed params take effect only once they are written back to the window.
        window!!.setAttributes(p);
    }

    // 弹框布局里的控件都在：按非空取（AppCompatDialog 把返回值标成可空）
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id)!!


}
