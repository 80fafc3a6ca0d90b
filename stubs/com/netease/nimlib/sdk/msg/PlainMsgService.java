// Stand-in for the NetEase IM SDK's notification service (see MsgService): there is no IM server here, so a
// custom notification is delivered in this process, on the main thread, to the observers, when it is addressed
// to the account signed in here (setAccount); any other account is taken as offline and the send succeeds.
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

public class PlainMsgService implements MsgServiceObserve {
    private static final PlainMsgService INSTANCE = new PlainMsgService();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Observer<CustomNotification>> observers = new ArrayList<>();
    private final List<CustomNotification> sent = new ArrayList<>();
    private String account;

    public static PlainMsgService get() {
        return INSTANCE;
    }

    /** The account signed in on this device. */
    public synchronized void setAccount(String account) {
        this.account = account;
    }

    /** Notifications sent so far (what the IM server would have received). */
    public synchronized List<CustomNotification> sent() {
        return new ArrayList<>(sent);
    }

    /** A notification arriving from another account. */
    public void receive(CustomNotification notification) {
        main.post(() -> {
            for (Observer<CustomNotification> o : copy()) o.onEvent(notification);
        });
    }

    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        synchronized (this) {
            if (notification.getFromAccount() == null) notification.setFromAccount(account);
            sent.add(notification);
        }
        boolean toMe = notification.getSessionId() != null && notification.getSessionId().equals(account);
        if (toMe) receive(notification);
        return callback -> main.post(() -> {
            if (callback != null) callback.onSuccess(null);
        });
    }

    @Override
    public synchronized void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        if (observer == null) return;
        if (register) {
            if (!observers.contains(observer)) observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    private synchronized List<Observer<CustomNotification>> copy() {
        return new ArrayList<>(observers);
    }
}
