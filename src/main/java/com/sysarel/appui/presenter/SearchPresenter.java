package com.sysarel.appui.presenter;

import com.sysarel.appui.model.SearchModel;
import com.sysarel.appui.model.bean.GoodBean;
import com.sysarel.appui.model.bean.GoodListBean;
import com.sysarel.appui.mvp.BaseBean;
import com.sysarel.appui.mvpview.SearchView;
import com.sysarel.library.net.NetListener;
import com.sysarel.library.net.NetWorkUtil;
import com.sysarel.mvplib.BaseMvpPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenter extends BaseMvpPresenter<SearchView, SearchModel> {
    @Override
    protected SearchModel setModel() {
        return new SearchModel();
    }

    /**
     * 搜索商品：回答的商品列表以 GoodListBean 交给视图
     */
    public void getGoodListData(String goodsName) {
        Map<String, String> map = new HashMap<>();
        map.put("goodsName", goodsName);
        new NetWorkUtil.Builder<>()
                .rootView(getView())
                .observable(getModel().getGoodListData(map))
                .listener(new NetListener<BaseBean<List<GoodBean>>>() {
                    @Override
                    public void onResult(String msg, BaseBean<List<GoodBean>> bean) {
                        if (getView() != null) {
                            getView().onGoodsResult(new GoodListBean(bean.getData()));
                        }
                    }

                    @Override
                    public void onError(String error, int errorCode) {

                    }
                })
                .build()
                .post();
    }
}
