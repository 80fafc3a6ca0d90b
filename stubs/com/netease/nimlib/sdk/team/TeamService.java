// Stand-in for the NetEase IM SDK (nimlib): groups, kept in memory on this device. Creating one opens its session
// with a notice, so it shows in the recent-sessions list.
package com.netease.nimlib.sdk.team;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeamService {
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private long nextId = 1;

    /** The creator joins as the first member; 414 without members to invite. */
    public InvocationFuture<Team> createTeam(String name, TeamTypeEnum type, List<String> members) {
        if (members == null || members.isEmpty()) return InvocationFuture.failed(414);
        List<String> all = new ArrayList<>();
        all.add(NimUIKit.getAccount());
        for (String m : members) if (!all.contains(m)) all.add(m);
        Team team = new Team(String.valueOf(nextId++), name, type, all);
        teams.put(team.getId(), team);
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createTipMessage(team.getId(), SessionTypeEnum.Team, "群聊“" + name + "”已创建"), false);
        return InvocationFuture.success(team);
    }

    public Team queryTeamBlock(String teamId) {
        return teams.get(teamId);
    }
}
