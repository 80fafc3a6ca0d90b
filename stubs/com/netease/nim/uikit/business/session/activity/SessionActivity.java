// Stand-in for the NetEase IM UIKit's chat screen (P2P and group): the session's messages of this device, a text
// box and 发送; a sent message goes to MsgService and so to the recent-sessions list.
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class SessionActivity extends Activity {
    private static final String EXTRA_ID = "sessionId";
    private static final String EXTRA_TYPE = "sessionType";

    private String sessionId;
    private SessionTypeEnum sessionType;
    private ArrayAdapter<String> adapter;

    public static void start(Context context, String sessionId, SessionTypeEnum type) {
        Intent intent = new Intent(context, SessionActivity.class);
        intent.putExtra(EXTRA_ID, sessionId);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getStringExtra(EXTRA_ID);
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra(EXTRA_TYPE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(R.id.message_title);
        title.setText(titleOf());
        root.addView(title);
        ListView list = new ListView(this);
        list.setId(R.id.message_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        EditText input = new EditText(this);
        input.setId(R.id.message_input);
        root.addView(input);
        Button send = new Button(this);
        send.setId(R.id.message_send);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text.trim())) return;
            NIMClient.getService(MsgService.class).sendMessage(
                    MessageBuilder.createTextMessage(sessionId, sessionType, text), false);
            input.setText("");
            load();
        });
        root.addView(send);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the unread count but never reports this session as open, unlike the UIKit's chat
        // screen, which on resume also sets the chatting account through
        // MsgService.setChattingAccount.
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
        load();
    }

    private String titleOf() {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(sessionId);
            if (team != null) return team.getName() + "(" + team.getMemberCount() + ")";
        }
        return sessionId;
    }

    /**
     * Rebuilds the whole list as plain text lines from every message the query returns, unlike the
     * UIKit, whose chat screen draws each message as its own item view and loads history in pages.
     */
    private void load() {
        List<String> lines = new ArrayList<>();
        for (IMMessage m : NIMClient.getService(MsgService.class).queryMessageList(sessionId, sessionType)) {
            if (m.isTip()) lines.add(String.valueOf(m.getRemoteExtension().get("content")));
            else lines.add(m.getFromAccount() + "：" + m.getContent());
        }
        adapter.clear();
        adapter.addAll(lines);
    }
}
