/*
 * Asks BankService for bound cards or a recharge result on the caller's thread. It then posts the
 * result to the main thread, so callbacks always run there.
 */
package com.velnetor.normallib.wallet.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velnetor.normallib.base.http.OkHttpModelCallBack;
import com.velnetor.normallib.wallet.http.model.BankCardInfo;
import com.velnetor.normallib.wallet.http.model.RechargeResult;

import java.util.List;

/**
 * 钱包的银行卡请求：查询已绑定的卡、用卡充值。回答在主线程交给回调
 */
public class WalletHttpManager {
    /**
     * Bound to the main looper, so every callback runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void requestBankCards(Context context, String userId, String thirdToken,
                                        final OkHttpModelCallBack<List<BankCardInfo>> callBack) {
        // This runs on the calling thread before anything is posted.
        final List<BankCardInfo> cards = BankService.bankCards(userId, thirdToken);
        // The callback is posted even when this is called on the main thread, so it runs on a
        // later loop pass, not inline.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(cards);
            }
        });
    }

    public static void requestRecharge(Context context, String userId, String thirdToken, String bankCardNo,
                                       String money, final OkHttpModelCallBack<RechargeResult> callBack) {
        final RechargeResult result = BankService.recharge(userId, thirdToken, bankCardNo, money);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(result);
            }
        });
    }
}
