/*
 * A shopping-cart screen that, as shown, only hands activity_shop_car to BaseVMActivity with a
 * GoodViewModel. initView and initData are empty, so everything visible comes from the layout.
 */
package com.sysarel.appui.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.ui.viewmodel.GoodViewModel

class ShopCarActivity : BaseVMActivity<GoodViewModel>() {
    override fun getLayoutResId(): Int {
       return R.layout.activity_shop_car
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
    companion object{
        /**
         * Launches with the given context and passes no extras.
         */
        fun startIntent(context: Context){
            val intent = Intent(context, ShopCarActivity::class.java)
            context.startActivity(intent)
        }
    }



}
