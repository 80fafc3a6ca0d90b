package com.sysarel.appui.presenter

import com.sysarel.appui.client.Client
import com.sysarel.appui.model.GoodTypeModel
import com.sysarel.appui.model.bean.ClassifyListBean
import com.sysarel.appui.mvpview.GoodTypeView
import com.sysarel.library.utils.PreferenceCache
import com.sysarel.library.utils.ToastUtils
import com.sysarel.mvplib.BaseMvpPresenter
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 全部分类：api/mall/selectClassifyList 的一级分类交给视图的 bindData
 */
class GoodTypePresenter : BaseMvpPresenter<GoodTypeView, GoodTypeModel>() {
    override fun setModel() = GoodTypeModel()

    private val scope = MainScope()

    override fun detachView() {
        scope.cancel()
        super.detachView()
    }

    fun getGoodsType() {
        scope.launch {
            try {
                val bean = Client.create().getClassifyList(PreferenceCache.getToken(), "")
                if (bean.code == 0) {
                    val data = bean.data?.map { ClassifyListBean.DataBean(it.classifyId, it.classifyName) }
                    view?.bindData(ClassifyListBean(data), false)
                } else {
                    ToastUtils.showShort(bean.msg)
                    view?.showError(false)
                }
            } catch (e: Exception) {
                view?.showError(false)
            }
        }
    }
}
