/*
 * Search screen that, on every text change, filters the friend accounts and the teams found in
 * recent contacts, and lists the matches. Row text goes to the adapter, while session id and type
 * go to two lists kept in the same order, so a tapped position picks the right session. Team rows
 * open a team session and all other rows a one-to-one session.
 */
package com.netease.nim.zhenyu.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.nim.zhenyu.R;
import com.netease.nim.zhenyu.session.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索：按关键字找好友与群，点一项打开会话
 */
public class GlobalSearchActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GlobalSearchActivity.class);
        context.startActivity(intent);
    }

    /** 结果：会话 id 与类型，与列表文字一一对应 */
    private final List<String> ids = new ArrayList<>();
    /**
     * ids, types and the adapter rows stay index-aligned; search rebuilds all three together.
     */
    private final List<SessionTypeEnum> types = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_activity);
        ListView list = findViewById(R.id.search_result_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes ids and types directly, relying on them matching the adapter rows.
            if (types.get(position) == SessionTypeEnum.Team) {
                SessionHelper.startTeamSession(this, ids.get(position));
            } else {
                SessionHelper.startP2PSession(this, ids.get(position));
            }
        });
        EditText input = findViewById(R.id.et_search);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so every keystroke repeats the whole search; leading and
                // trailing spaces are ignored.
                search(s.toString().trim());
            }
        });
    }

    private void search(String key) {
        List<String> names = new ArrayList<>();
        // Old results are cleared before matching, so an empty key leaves an empty list.
        ids.clear();
        types.clear();
        if (!key.isEmpty()) {
            for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
                // Case-sensitive substring match on the account; for example, the key ab matches
                // xab1 but not XAB1.
                if (account.contains(key)) {
                    names.add(account);
                    ids.add(account);
                    types.add(SessionTypeEnum.P2P);
                }
            }
            TeamService teamService = NIMClient.getService(TeamService.class);
            // Only teams present in recent contacts are searched; this query and the team lookups
            // are blocking calls made on the calling thread.
            for (RecentContact recent : NIMClient.getService(MsgService.class).queryRecentContactsBlock()) {
                if (recent.getSessionType() != SessionTypeEnum.Team) {
                    continue;
                }
                Team team = teamService.queryTeamBlock(recent.getContactId());
                // Teams the lookup cannot find are skipped; matching uses the team name, while the
                // team id is stored for opening the session.
                if (team != null && team.getName().contains(key)) {
                    names.add(team.getName());
                    ids.add(team.getId());
                    types.add(SessionTypeEnum.Team);
                }
            }
        }
        adapter.clear();
        // Friends come before teams in the list.
        adapter.addAll(names);
    }
}
