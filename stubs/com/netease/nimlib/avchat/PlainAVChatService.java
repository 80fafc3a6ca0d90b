// Stand-in for the NIM server's AVChat side (nimlib.avchat AVChatService and AVChatObserver): the NIM server can't
// be had, so the channels live in this process. createChannelByName stores a channel and answers what it stored; a
// name in use (created and not yet joined, or someone in its RTC channel) is refused with 417; once everyone has
// left the RTC channel the name is free again. joinChannelByName gives this account a uid in the channel and
// answers the chat (channel id, name, members' uids); a name no call created here is another device's room, which
// is opened as it is joined. Calls to another account get a channel too; no other device answers them here, so no
// callee-ack, hang-up, control or online-ack notice ever comes (those observers are not kept), and no server reads
// net-detect results. Answers and uid-mapping notices reach the callbacks and observers on the main thread.
package com.netease.nimlib.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.AnsweredFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nrtc.engine.rawapi.IRtcEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlainAVChatService implements AVChatService, AVChatObserver {
    private static final PlainAVChatService instance = new PlainAVChatService();

    /** One channel on the server: what its creation stored and who is in it. */
    private static final class Channel {
        final long chatId;
        final ChannelInfo info;
        final Map<String, Long> members = new HashMap<>();
        boolean joined;

        Channel(long chatId, ChannelInfo info) {
            this.chatId = chatId;
            this.info = info;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Channel> channels = new HashMap<>();
    private final Map<Long, Channel> byChatId = new HashMap<>();
    /** account -> uid, one uid per account on this server. */
    private final Map<String, Long> uids = new HashMap<>();
    private long nextChatId = 1000;
    private final List<Observer<Map<String, Long>>> uidMappingObservers = new CopyOnWriteArrayList<>();

    public static PlainAVChatService get() {
        return instance;
    }

    /** The id of the channel stored under this name, 0 when there is none. */
    public synchronized long chatId(String name) {
        Channel c = channels.get(name);
        return c == null ? 0 : c.chatId;
    }

    @Override
    public synchronized InvocationFuture<ChannelInfo> createChannelByName(String channelName, boolean live,
                                                                           String extra,
                                                                           List<AVChatLiveTaskConfig> liveTaskConfigs) {
        Channel used = channelName == null ? null : channels.get(channelName);
        if (channelName == null || used != null && (!used.joined || IRtcEngine.channelInUse(used.chatId))) {
            return new AnsweredFuture<>(417, null);
        }
        Channel c = open(channelName);
        return new AnsweredFuture<>(200, c.info);
    }

    @Override
    public synchronized AbortableFuture<AVChatDataImpl> joinChannelByName(String channelName, boolean live,
                                                                           String sessionId) {
        if (channelName == null) {
            return new AnsweredFuture<>(414, null);
        }
        Channel c = channels.get(channelName);
        if (c == null) c = open(channelName);
        return new AnsweredFuture<>(200, enter(c, NimUIKit.getAccount()));
    }

    @Override
    public synchronized AbortableFuture<AVChatDataImpl> call(String account, AVChatType callType,
                                                             AVChatNotifyOption notifyOption, String extra) {
        if (account == null) {
            return new AnsweredFuture<>(414, null);
        }
        Channel c = open("call-" + (nextChatId + 1));
        AVChatDataImpl data = enter(c, NimUIKit.getAccount());
        data.setAccount(account);
        data.setChatType(callType);
        data.setNotifyOption(notifyOption);
        data.setExtra(extra);
        List<String> callees = new ArrayList<>();
        callees.add(account);
        data.setAccounts(callees);
        return new AnsweredFuture<>(200, data);
    }

    @Override
    public synchronized InvocationFuture<Void> accept(AVChatDataImpl avChatData, String sessionId) {
        Channel c = byChatId.get(avChatData.getChatId());
        if (c == null) return new AnsweredFuture<>(404, null);
        enter(c, NimUIKit.getAccount());
        return new AnsweredFuture<>(200, null);
    }

    @Override
    public synchronized InvocationFuture<Void> reject(AVChatDataImpl avChatData, String sessionId) {
        return leave(avChatData.getChatId());
    }

    @Override
    public synchronized InvocationFuture<Void> hangUp(long chatId) {
        return leave(chatId);
    }

    @Override
    public synchronized InvocationFuture<Void> sendControlCommand(long chatId, byte command) {
        return new AnsweredFuture<>(byChatId.containsKey(chatId) ? 200 : 404, null);
    }

    /** No other client of the callee is online here, so calling need not go on. */
    @Override
    public synchronized InvocationFuture<KeepCallingResponse> sendKeepCallingNotifyToIOS(AVChatDataImpl chatData) {
        if (!byChatId.containsKey(chatData.getChatId())) return new AnsweredFuture<>(404, null);
        return new AnsweredFuture<>(200, new KeepCallingResponse(chatData.getChatId(), false));
    }

    /** Tells the uid-mapping observers the accounts of those uids that are in the channel. */
    @Override
    public void queryUserAccountUidMapping(String channelName, List<Long> uids) {
        final Map<String, Long> found = new HashMap<>();
        synchronized (this) {
            Channel c = channels.get(channelName);
            if (c != null) {
                for (Map.Entry<String, Long> e : c.members.entrySet()) {
                    if (uids.contains(e.getValue())) found.put(e.getKey(), e.getValue());
                }
            }
        }
        if (found.isEmpty()) return;
        main.post(() -> {
            for (Observer<Map<String, Long>> o : uidMappingObservers) o.onEvent(found);
        });
    }

    @Override
    public void uploadNetDetectResult(String netDetectResult) {
    }

    @Override
    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
    }

    @Override
    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
    }

    @Override
    public void observeControlNotification(Observer<AVChatControlEvent> observer, boolean register) {
    }

    @Override
    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
    }

    @Override
    public void observeUserAccountUidMappingNotification(Observer<Map<String, Long>> observer, boolean register) {
        update(uidMappingObservers, observer, register);
    }

    private Channel open(String name) {
        Channel c = new Channel(++nextChatId, new ChannelInfo(name, System.currentTimeMillis()));
        channels.put(name, c);
        byChatId.put(c.chatId, c);
        return c;
    }

    /** Puts the account in the channel; the chat answered names the channel, its members and the account's uid. */
    private AVChatDataImpl enter(Channel c, String account) {
        long uid;
        if (account == null) {
            uid = 100000L + uids.size() + 1;
        } else {
            Long known = uids.get(account);
            uid = known != null ? known : 100000L + uids.size() + 1;
            uids.put(account, uid);
            c.members.put(account, uid);
        }
        c.joined = true;
        AVChatDataImpl data = new AVChatDataImpl(c.chatId, account, AVChatType.UNKNOWN, c.info.getTimetagMs());
        data.setChannelName(c.info.getChannelName());
        data.setPeerUid(uid);
        data.setUidMap(new HashMap<>(c.members));
        return data;
    }

    private InvocationFuture<Void> leave(long chatId) {
        Channel c = byChatId.get(chatId);
        if (c == null) return new AnsweredFuture<>(404, null);
        c.members.remove(NimUIKit.getAccount());
        return new AnsweredFuture<>(200, null);
    }

    private static <T> void update(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (observer == null) return;
        if (register) list.add(observer);
        else list.remove(observer);
    }
}
