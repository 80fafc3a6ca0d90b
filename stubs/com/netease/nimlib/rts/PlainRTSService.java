// Stand-in for the NIM server's real-time sessions (see RTSService, RTSObserver): there is no NIM server here, so
// the channels live in this process. Creating or joining opens a channel and gives the accounts in it numeric
// ids; no transport server is known, so a channel has no tunnel addresses (the session's engines do not start),
// and no other device takes part (no callee answers, no iOS device is kept calling). A request on a channel that
// is gone fails with 404, one without an account or name with 414. Answers come on the main thread.
package com.netease.nimlib.rts;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.AnsweredFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlainRTSService implements RTSService, RTSObserver {
    private static final PlainRTSService INSTANCE = new PlainRTSService();

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Channel id -> account -> numeric user id. */
    private final Map<Long, Map<String, Long>> channels = new HashMap<>();
    /** Multi-user session name -> channel id. */
    private final Map<String, Long> named = new HashMap<>();
    private final List<Observer<SessionEvent>> observers = new CopyOnWriteArrayList<>();
    private long nextChannelId = 1;
    private long nextUserId = 1;

    public static PlainRTSService get() {
        return INSTANCE;
    }

    @Override
    public synchronized AbortableFuture<SessionInfo> createSession1(List<RTSTunnelType> tunnelTypes, String account, RTSNotifyOption notifyOption) {
        if (account == null || account.isEmpty() || tunnelTypes == null || tunnelTypes.isEmpty()) {
            return new AnsweredFuture<>(414, null);
        }
        long channelId = nextChannelId++;
        Map<String, Long> accounts = new HashMap<>();
        accounts.put(account, nextUserId++);
        channels.put(channelId, accounts);
        return new AnsweredFuture<>(200, session(channelId));
    }

    @Override
    public synchronized AbortableFuture<SessionInfo> joinSession2(String sessionName) {
        if (sessionName == null || sessionName.isEmpty()) {
            return new AnsweredFuture<>(414, null);
        }
        Long channelId = named.get(sessionName);
        if (channelId == null || !channels.containsKey(channelId)) {
            channelId = nextChannelId++;
            named.put(sessionName, channelId);
            channels.put(channelId, new HashMap<>());
        }
        return new AnsweredFuture<>(200, session(channelId));
    }

    /** This user's view of a channel: a new numeric id, the others' ids, no tunnel addresses or settings. */
    private SessionInfo session(long channelId) {
        return new SessionInfo(channelId, nextUserId++, new HashMap<>(channels.get(channelId)),
                Collections.emptyMap(), null, new ArrayList<>());
    }

    @Override
    public synchronized InvocationFuture<Void> acceptSession1(SessionInfo sessionInfo) {
        return new AnsweredFuture<>(channels.containsKey(sessionInfo.getChannelId()) ? 200 : 404, null);
    }

    @Override
    public InvocationFuture<Void> rejectSession1(SessionInfo sessionInfo) {
        return hangUpSession1(sessionInfo.getChannelId());
    }

    @Override
    public synchronized InvocationFuture<Void> hangUpSession1(long channelId) {
        named.values().remove(channelId);
        return new AnsweredFuture<>(channels.remove(channelId) != null ? 200 : 404, null);
    }

    @Override
    public synchronized InvocationFuture<Void> sendControlCommand(long channelId, byte type, String command) {
        return new AnsweredFuture<>(channels.containsKey(channelId) ? 200 : 404, null);
    }

    /** Keeps calling while the channel is open and targets remain. */
    @Override
    public synchronized InvocationFuture<KeepCallingResponse> sendKeepCallingNotifyToIOS(SessionInfo sessionInfo) {
        List<String> targets = sessionInfo.getKeepCallingTargets();
        boolean open = channels.containsKey(sessionInfo.getChannelId());
        return new AnsweredFuture<>(200, new KeepCallingResponse(open && targets != null && !targets.isEmpty(), targets));
    }

    /** Each channel that knows some of the ids answers with their accounts. */
    @Override
    public synchronized void queryUserAccounts(String localSessionId, List<Long> userIds) {
        for (Map.Entry<Long, Map<String, Long>> channel : channels.entrySet()) {
            Map<String, Long> found = new HashMap<>();
            for (Map.Entry<String, Long> account : channel.getValue().entrySet()) {
                if (userIds.contains(account.getValue())) found.put(account.getKey(), account.getValue());
            }
            if (!found.isEmpty()) {
                SessionEvent event = new SessionEvent(channel.getKey(), new AccountMappingEvent(found));
                main.post(() -> {
                    for (Observer<SessionEvent> o : observers) o.onEvent(event);
                });
            }
        }
    }

    @Override
    public void observeEvent(Observer<SessionEvent> observer, boolean register) {
        if (register) observers.add(observer);
        else observers.remove(observer);
    }
}
