/*
 * Base activity for a live room. Subclasses supply the layouts and override the many empty hooks,
 * while this class enters the chat room, shows its text messages, routes link-up notifications and
 * manages a fixed set of link-up video slots. onCreate runs parseIntent, setContentView, initData
 * and setListener, then starts watching the default network. findViews is left for subclasses to
 * call once the layout exists. Message and notification observers are registered only after
 * enterChatRoom succeeds. onDestroy sets isDestroyed, cancels pending handler posts and
 * unregisters both network and room observers.
 */
package com.sysarel.appui.ui.live;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.chatroom.demo.adapter.GiftAdapter;
import com.netease.chatroom.demo.constant.GiftType;
import com.netease.chatroom.demo.constant.LiveType;
import com.netease.chatroom.demo.helper.ChatRoomMemberCache;
import com.netease.nim.zhenyu.DemoCache;
import com.netease.nim.zhenyu.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.video.AVChatTextureViewRenderer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sysarel.appui.kotlinutil.ToolKt;
import com.sysarel.library.utils.PreferenceCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 直播间基类：房间参数、聊天室（进入、消息、输入框）、礼物、连麦画面、网络状态
 * </p>
 */
public abstract class LivePlayerBaseActivity extends AppCompatActivity {
    /** 观众发来的连麦自定义通知（command），与 PK、MicHelper 的命令不重叠 */
    public static final int COMMAND_JOIN_QUEUE = 30;
    /**
     * These values are matched against the "command" field of a notification's JSON content in
     * linkNotificationObserver.
     */
    public static final int COMMAND_EXIT_QUEUE = 31;
    public static final int COMMAND_REJECT_CONNECTING = 32;

    /**
     * Stays VIDEO_TYPE unless a subclass changes it.
     */
    protected LiveType liveType = LiveType.VIDEO_TYPE;
    protected boolean isCreator;
    protected String roomId;
    protected String meetingName;
    protected String meetingUid;
    protected String pullUrl;
    protected com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo roomInfo;
    protected String masterNick;
    protected String masterHead;
    /**
     * Set first in onDestroy and checked by the enter-room callback, which can arrive later.
     */
    protected boolean isDestroyed = false;
    /**
     * Bound to the main looper. Network callbacks post here, and onDestroy removes every pending
     * post.
     */
    protected final Handler uiHandler = new Handler(Looper.getMainLooper());

    protected ViewGroup rootView;
    protected View livingLayout;
    protected View pkBtn;
    protected View giftBtn;
    protected View interactionBtn;
    protected TextView interactionNum;
    protected ImageView masterHeadImage;

    // 礼物
    protected GridView giftView;
    protected GiftAdapter adapter;

    // 聊天室消息和输入
    protected ListView messageListView;
    protected InputPanel inputPanel;
    /**
     * messages is the source of the chat list, and messageAdapter only holds lines rebuilt from
     * it. This keeps list positions equal to indexes into messages, which the item click listener
     * relies on.
     */
    private final List<IMMessage> messages = new ArrayList<>();
    private ArrayAdapter<String> messageAdapter;
    /**
     * Set.add returns false for an account already seen, so userJoin fires at most once per
     * account for the life of this activity.
     */
    private final Set<String> joinedAccounts = new HashSet<>();

    // 连麦画面
    protected int maxInteractionMembers = 3;
    protected InteractionView[] interactionGroupView;

    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * 连麦观众的画面
     */
    public static class InteractionView {
        public ViewGroup rootViewLayout;
        public String account;
        public String meetingUid;
        public AVChatTextureViewRenderer bypassVideoRender;
        public View audienceLoadingLayout;
        public View livingBg;
        public View audienceLivingLayout;
        public View audioModeBypassLayout;
        public TextView nameText;
        public View closeBtn;
    }

    /**
     * 聊天输入区：输入框和发送按钮
     */
    public static class InputPanel {
        private final View layout;
        private final EditText editText;

        InputPanel(View layout, EditText editText) {
            this.layout = layout;
            this.editText = editText;
        }

        /**
         * 收起输入区（清空焦点），immediately 为 true 时同时隐藏
         */
        public void collapse(boolean immediately) {
            // Collapsing clears focus only; the panel stays visible unless immediately is true.
            editText.clearFocus();
            if (immediately) {
                layout.setVisibility(View.GONE);
            }
        }

        public void show() {
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // parseIntent runs first, so isCreator and roomId are already set when getLayoutResId,
        // initData and setListener run.
        parseIntent();
        setContentView(getLayoutResId());
        initData();
        setListener();
        // Network watching starts last, and onDestroy stops it again.
        registerNetwork(true);
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        // Cancels every pending post, including queued onConnected and onDisconnected calls.
        uiHandler.removeCallbacksAndMessages(null);
        registerNetwork(false);
        registerRoomObservers(false);
        super.onDestroy();
    }

    public abstract int getLayoutResId();

    /**
     * 放连麦画面的布局 id
     */
    protected abstract int getLayoutId();

    /**
     * Reads EXTRA_CREATOR and EXTRA_ROOM_ID. A missing creator flag means false, and a missing
     * room id leaves roomId null.
     */
    protected void parseIntent() {
        isCreator = getIntent().getBooleanExtra("EXTRA_CREATOR", false);
        roomId = getIntent().getStringExtra("EXTRA_ROOM_ID");
    }

    public void initData() {
    }

    public void setListener() {
    }

    protected abstract void requestLivePermission();

    /**
     * Must run after setContentView. It builds the message adapter and redraws messages already
     * collected. It attaches the gift grid only when a subclass set adapter beforehand, then
     * rebuilds the link-up slots.
     */
    protected void findViews() {
        pkBtn = findViewById(R.id.pk_btn);
        giftBtn = findViewById(R.id.gift_btn);
        interactionBtn = findViewById(R.id.iv_interaction);
        interactionNum = findViewById(R.id.interaction_num);
        masterHeadImage = findViewById(R.id.master_head);
        messageListView = findViewById(R.id.message_list);
        messageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        messageListView.setAdapter(messageAdapter);
        // The position indexes messages directly, which holds because refreshMessages writes one
        // line per message in order.
        messageListView.setOnItemClickListener((parent, view, position, id) -> onItemFooterClick(messages.get(position)));
        refreshMessages();
        findGiftLayout();
        if (adapter != null) {
            giftView.setAdapter(adapter);
        }
        findInteractionViews();
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    protected void findGiftLayout() {
        giftView = findViewById(R.id.gift_grid);
    }

    /**
     * 输入框和发送按钮
     */
    protected void findInputViews() {
        EditText editText = findViewById(R.id.et_message);
        inputPanel = new InputPanel(findViewById(R.id.layout_input), editText);
        // The edit text is read on each click, so whatever is in the box at that moment gets sent.
        findViewById(R.id.tv_send_message).setOnClickListener(v -> sendTextMessage(editText));
    }

    /**
     * 未进入聊天室时隐藏消息和输入区
     */
    protected void updateRoomUI(boolean isHide) {
        // The list and the input row are hidden or shown together.
        int visibility = isHide ? View.GONE : View.VISIBLE;
        findViewById(R.id.message_list).setVisibility(visibility);
        findViewById(R.id.layout_input).setVisibility(visibility);
    }

    // ------------------------------------------------------------------ 聊天室

    /**
     * 进入聊天室 roomId，成功后显示消息区并回调 enterChatRoomSuccess
     */
    protected void enterChatRoom() {
        // The account comes from DemoCache and the nick from PreferenceCache, so other members see
        // that nick on messages.
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setAccount(DemoCache.getAccount());
        data.setNick(PreferenceCache.getUserName());
        NIMClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // If the result arrives after onDestroy, registering now would leave observers
                // that nothing removes again, so a destroyed activity ignores it.
                if (isDestroyed) {
                    return;
                }
                roomInfo = result.getRoomInfo();
                ChatRoomMemberCache.getInstance().saveMember(result.getMember());
                // Observers go in only after entering, so room messages arrive here only once the
                // user is inside.
                registerRoomObservers(true);
                updateRoomUI(false);
                // The input views are built on the first successful entry; later entries reuse the
                // same panel.
                if (inputPanel == null) {
                    findInputViews();
                }
                inputPanel.show();
                enterChatRoomSuccess();
            }

            @Override
            public void onFailed(int code) {
                // On failure the room UI keeps its earlier hidden or shown state.
                ToolKt.toast("进入聊天室失败，code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToolKt.toast("进入聊天室失败");
            }
        });
    }

    protected void enterChatRoomSuccess() {
    }

    private void sendTextMessage(EditText editText) {
        // Text is trimmed, so a whitespace-only entry is rejected like an empty one.
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToolKt.toast("请输入消息内容");
            return;
        }
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        // The box is cleared and the message appended locally only on success, so a failed send
        // keeps the text for another try.
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                editText.setText("");
                addMessage(message);
            }

            @Override
            public void onFailed(int code) {
                ToolKt.toast("消息发送失败，code:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToolKt.toast("消息发送失败");
            }
        });
    }

    private void addMessage(IMMessage message) {
        messages.add(message);
        refreshMessages();
    }

    /**
     * Rebuilds every line from messages. It does nothing before findViews has created the adapter,
     * and findViews calls it again to catch up. Each line is the sender's nick, or the account
     * when the nick is empty, then "：" and the content. Example: account a1 with no nick sending
     * hi shows as a1：hi.
     */
    private void refreshMessages() {
        if (messageAdapter == null) {
            return;
        }
        messageAdapter.clear();
        for (IMMessage m : messages) {
            String nick = m instanceof ChatRoomMessage ? ((ChatRoomMessage) m).getFromNick() : null;
            messageAdapter.add((TextUtils.isEmpty(nick) ? m.getFromAccount() : nick) + "：" + m.getContent());
        }
        messageAdapter.notifyDataSetChanged();
    }

    public void onItemFooterClick(IMMessage message) {
    }

    /**
     * Messages from other rooms are skipped. The first message seen from an account triggers
     * userJoin. A numeric "gift" extension is treated as a gift and passed to GiftType.typeOfValue
     * instead of being shown as text. Any other message is shown only when its content is
     * non-empty.
     */
    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> list) {
            for (ChatRoomMessage message : list) {
                if (!TextUtils.equals(message.getSessionId(), roomId)) {
                    continue;
                }
                if (message.getFromAccount() != null && joinedAccounts.add(message.getFromAccount())) {
                    userJoin(message.getFromAccount());
                }
                Map<String, Object> ext = message.getRemoteExtension();
                if (ext != null && ext.get("gift") instanceof Number) {
                    updateGiftList(GiftType.typeOfValue(((Number) ext.get("gift")).intValue()));
                } else if (!TextUtils.isEmpty(message.getContent())) {
                    addMessage(message);
                }
            }
        }
    };

    /**
     * 观众发来的连麦通知
     */
    private final Observer<CustomNotification> linkNotificationObserver = new Observer<CustomNotification>() {
        // Content that fails to parse, or parses to null, is dropped. The integer "command" field
        // picks the hook, and unknown commands are ignored.
        @Override
        public void onEvent(CustomNotification message) {
            JSONObject json;
            try {
                json = JSON.parseObject(message.getContent());
            } catch (Exception e) {
                return;
            }
            if (json == null) {
                return;
            }
            switch (json.getIntValue("command")) {
                case COMMAND_JOIN_QUEUE:
                    audienceApplyJoinQueue(message, json);
                    break;
                case COMMAND_EXIT_QUEUE:
                    audienceExitQueue(message);
                    break;
                case COMMAND_REJECT_CONNECTING:
                    rejectLinkByAudience(message.getFromAccount());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The same observer instances are passed each time, so a call with false removes exactly what
     * a call with true added.
     */
    private void registerRoomObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(linkNotificationObserver, register);
    }

    protected void onReceiveChatRoomInfoUpdate(Map<String, Object> extension) {
    }

    protected void userJoin(String account) {
    }

    protected void updateGiftList(GiftType giftType) {
    }

    protected void audienceApplyJoinQueue(CustomNotification message, JSONObject json) {
    }

    protected void audienceExitQueue(CustomNotification message) {
    }

    protected void rejectLinkByAudience(String from) {
    }

    // ------------------------------------------------------------------ 连麦画面

    private void findInteractionViews() {
        // Slot views are added to the view named by getLayoutId, so that id must exist in the
        // current layout.
        ViewGroup parent = findViewById(getLayoutId());
        // Detaches the previous slot roots so a rebuild does not leave stale views in the
        // container.
        if (interactionGroupView != null) {
            for (InteractionView v : interactionGroupView) {
                if (v.rootViewLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.rootViewLayout.getParent()).removeView(v.rootViewLayout);
                }
            }
        }
        // The old slots are kept only to carry each account and name into the new slot at the same
        // index. Example: with three old slots where only slot 1 has an account, new slot 1 keeps
        // it and stays visible, while slots 0 and 2 start hidden. Slots beyond the old length also
        // start hidden.
        InteractionView[] old = interactionGroupView;
        interactionGroupView = new InteractionView[maxInteractionMembers];
        for (int i = 0; i < maxInteractionMembers; i++) {
            InteractionView item = new InteractionView();
            Context context = this;
            FrameLayout root = new FrameLayout(context);
            item.rootViewLayout = root;
            item.livingBg = new View(context);
            item.bypassVideoRender = new AVChatTextureViewRenderer(context);
            item.audienceLivingLayout = new FrameLayout(context);
            item.audioModeBypassLayout = new FrameLayout(context);
            item.audienceLoadingLayout = new FrameLayout(context);
            LinearLayout bar = new LinearLayout(context);
            item.nameText = new TextView(context);
            TextView close = new TextView(context);
            close.setText("断开");
            item.closeBtn = close;
            bar.addView(item.nameText);
            bar.addView(close);
            root.addView(item.livingBg);
            root.addView(item.bypassVideoRender);
            root.addView(item.audienceLivingLayout);
            root.addView(item.audioModeBypassLayout);
            root.addView(item.audienceLoadingLayout);
            root.addView(bar);
            final int pos = i;
            // The array is read when the button is clicked, so the hook gets whatever slot sits at
            // pos at that moment.
            close.setOnClickListener(v -> doCloseInteraction(interactionGroupView[pos]));
            if (old != null && i < old.length && old[i].account != null) {
                item.account = old[i].account;
                item.nameText.setText(old[i].nameText.getText());
            } else {
                root.setVisibility(View.GONE);
            }
            parent.addView(root);
            interactionGroupView[i] = item;
        }
    }

    /**
     * Returns the first slot whose account is null, or -1 when every slot is taken. It needs
     * findViews to have built the array.
     */
    protected int getEmptyInteractionView() {
        for (int i = 0; i < interactionGroupView.length; i++) {
            if (interactionGroupView[i].account == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null account returns -1 without scanning the slots.
     */
    protected int getInteractionViewIndexByAccount(String account) {
        if (account == null) {
            return -1;
        }
        for (int i = 0; i < interactionGroupView.length; i++) {
            if (account.equals(interactionGroupView[i].account)) {
                return i;
            }
        }
        return -1;
    }

    protected void updateOnMicName(int pos, String name) {
        interactionGroupView[pos].nameText.setText(name);
    }

    /**
     * 显示某个连麦观众的画面
     */
    protected void showOtherMicLinkedView(int pos, String accId, String meetingUid, String nickName, int videoChatType) {
        // pos must be a valid slot index; the -1 from getEmptyInteractionView would throw here.
        InteractionView item = interactionGroupView[pos];
        item.account = accId;
        item.meetingUid = meetingUid;
        item.nameText.setText(nickName);
        item.rootViewLayout.setVisibility(View.VISIBLE);
    }

    protected void doCloseInteraction(InteractionView interactionViewItem) {
    }

    /**
     * 关闭某个位置的连麦画面
     */
    protected void doCloseInteractionView(int pos) {
        resetConnectionView(pos);
    }

    /**
     * Clearing the account lets getEmptyInteractionView offer this slot again.
     */
    protected void resetConnectionView(int position) {
        InteractionView item = interactionGroupView[position];
        item.account = null;
        item.meetingUid = null;
        item.nameText.setText("");
        item.rootViewLayout.setVisibility(View.GONE);
    }

    // ------------------------------------------------------------------ 网络

    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    /**
     * Registers only when no callback exists yet and unregisters only one that exists, so repeated
     * calls with the same flag do nothing. Without a ConnectivityManager neither step happens.
     */
    private void registerNetwork(boolean register) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        if (register && networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Network callbacks arrive off the main thread, so they are posted to
                    // uiHandler before running the hooks that touch views.
                    uiHandler.post(() -> onConnected());
                }

                @Override
                public void onLost(Network network) {
                    uiHandler.post(() -> onDisconnected());
                }
            };
            cm.registerDefaultNetworkCallback(networkCallback);
        } else if (!register && networkCallback != null) {
            cm.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }
}
