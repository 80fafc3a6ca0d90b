/*
 * Runs a request Observable set up through the Builder and reports the outcome, keyed by the
 * builder's tag, to a NetListener and an optional MvpNetView. post first checks connectivity, then
 * shows loading, subscribes on the IO scheduler and delivers on the main thread. A BaseBean result
 * is routed by its code: 0 goes to onResult, 2 to LoginOutUtil.LoginOut, and anything else to
 * onError with a toast. Other result types go straight to onResult. Local failure codes are -80
 * for no network, -90 for a stream error and -77777 for a null item.
 */
package com.sysarel.library.net;

import com.sysarel.appui.mvp.BaseBean;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.sysarel.library.LibApp;
import com.sysarel.library.utils.LoginOutUtil;
import com.sysarel.library.utils.ToastUtils;
import com.sysarel.mvplib.MvpNetView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;

public class NetWorkUtil<B> {

    private Builder builder;
    private Class<B> tClass;
    /**
     * Keeps the builder itself, not a copy. tClass is taken from the first interface the runtime
     * class directly implements and stays null when it implements none.
     */
    public NetWorkUtil(Builder builder1) {
        this.builder = builder1;
        Type[] types = this.getClass().getGenericInterfaces();
        if (types != null && types.length > 0) {
            tClass = (Class<B>) types[0];
        }
    }

    public Type getGsonType() {
        Type t = new TypeToken<B>() {
        }.getType();
        return t;
    }

    /**
     * The builder's observable must be set and LibApp initialised, since both are used here
     * without a null check.
     */
    public void post() {
        boolean netWorkAvailable = NetUtils.isConnected(LibApp.getIns().getAppContext());
        if (!netWorkAvailable) {
            ToastUtils.showShort("网络不可用,请检查网络");
            if (builder.listener != null) {
                builder.listener.onError(builder.tag, -80);
            }
            // On this path the view gets hideLoading without a preceding showLoading.
            if (builder.rootView != null) {
                builder.rootView.hideLoading(builder.tag);
            }
            return;
        }
        if (builder.rootView != null) {
            builder.rootView.showLoading(builder.tag);
        }

        // Results reach the listener and the view on the main thread.
        builder.observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<B>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(B data) {
                        // Any exception here, including one caused by a null listener, is printed
                        // and swallowed rather than reaching onError.
                        try {
                            // hideLoading runs again in onComplete, so on success the view
                            // receives it twice.
                            if (builder.rootView != null) {
                                builder.rootView.hideLoading(builder.tag);
                            }
                            if (data != null) {
                                if(data instanceof BaseBean) {
                                    int code = ((BaseBean) data).getCode();
                                    if (code == 0) {
                                        builder.listener.onResult(builder.tag, data);
                                    }else if(code == 2){
                                        // Code 2 logs the user out and calls neither listener
                                        // method.
                                        LoginOutUtil.LoginOut();
                                    }else {
                                        String failMsh = ((BaseBean) data).getMsg();
                                        builder.listener.onError(builder.tag, code);
                                        // The toast and onErrorMsg happen only when the message is
                                        // non-empty; onError is called either way.
                                        if (!TextUtils.isEmpty(failMsh)) {
                                            ToastUtils.showShort(failMsh);
                                            if (builder.rootView != null) {
                                                builder.rootView.onErrorMsg(builder.tag, failMsh);
                                            }
                                        }
                                    }
                                }else{
                                    builder.listener.onResult(builder.tag, data);
                                }

                            } else {
                                builder.listener.onError(builder.tag, -777_77);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Log.d("onError", "" + e.getMessage());
                        if (builder.listener != null) {
                            builder.listener.onError(builder.tag, -90);
                        }
                        if (builder.rootView != null) {
                            builder.rootView.hideLoading(builder.tag);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (builder.rootView != null) {
                            builder.rootView.hideLoading(builder.tag);
                        }
                    }
                });
    }

    /**
     * Setters return the raw Builder, so chained calls lose the type arguments. NetWorkUtil reads
     * these private fields directly through its builder reference.
     */
    public static class Builder<V extends MvpNetView, T> {
        private V rootView;
        private String tag;
        private NetListener<T> listener;
        private Observable observable;

        private Class<T> t;

        public Builder() {

        }

        public Builder observable(Observable observable) {
            this.observable = observable;
            return this;
        }

        public Builder javaBean(Class<T> t) {
            this.t = t;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }


        public Builder rootView(V rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder listener(NetListener<T> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Hands over this builder without copying it, so setter calls made afterwards change what
         * post uses.
         */
        public NetWorkUtil build() {
            return new NetWorkUtil(this);
        }
    }
}
