// Stand-in for the bank-card payment service behind the wallet module's WalletHttpManager (card list and
// quick-pay recharge). A plain stand-in: no card is bound to anyone unless a test binds one in CARDS, and a
// recharge is never accepted, so nothing is paid.
package com.velnetor.normallib.wallet.http;

import com.velnetor.normallib.wallet.http.model.BankCardInfo;
import com.velnetor.normallib.wallet.http.model.RechargeResult;

import java.util.ArrayList;
import java.util.List;

public final class BankService {
    /** The bound cards; only a test's own call adds one. */
    public static final List<BankCardInfo> CARDS = new ArrayList<>();

    private BankService() {
    }

    static List<BankCardInfo> bankCards(String userId, String thirdToken) {
        return new ArrayList<>(CARDS);
    }

    static RechargeResult recharge(String userId, String thirdToken, String bankCardNo, String money) {
        RechargeResult r = new RechargeResult();
        r.respstat = "9999";
        r.respmsg = "银行卡服务不可用";
        return r;
    }
}
