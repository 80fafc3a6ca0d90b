package com.sysarel.appui.presenter;

import com.sysarel.appui.model.ForgetModel;
import com.sysarel.appui.mvp.BaseBean;
import com.sysarel.appui.mvpview.ForgetView;
import com.sysarel.library.net.NetListener;
import com.sysarel.library.net.NetWorkUtil;
import com.sysarel.mvplib.BaseMvpPresenter;

import java.util.HashMap;
import java.util.Map;

public class ForgetPresenter extends BaseMvpPresenter<ForgetView, ForgetModel> {
    @Override
    protected ForgetModel setModel() {
        return new ForgetModel();
    }

    /**
     * 用短信验证码重设登录密码，字段与注册接口同名：phone、pass、code
     */
    public void forget(String phone, String pass, String code) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("pass", pass);
        map.put("code", code);
        new NetWorkUtil.Builder<>()
                .rootView(getView())
                .observable(getModel().forgetPwd(map))
                .javaBean(BaseBean.class)
                .listener(new NetListener<BaseBean<?>>() {
                    @Override
                    public void onResult(String tag, BaseBean<?> bean) {
                        getView().onForgetData(bean);
                    }

                    @Override
                    public void onError(String tag, int code) {

                    }
                })
                .build()
                .post();
    }
}
