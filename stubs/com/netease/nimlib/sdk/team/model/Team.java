// Stand-in for the NetEase IM SDK (nimlib): a group and its members.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class Team {
    private final String id;
    private final String name;
    private final TeamTypeEnum type;
    private final List<String> members;

    public Team(String id, String name, TeamTypeEnum type, List<String> members) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.members = new ArrayList<>(members);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public TeamTypeEnum getType() {
        return type;
    }

    public int getMemberCount() {
        return members.size();
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }
}
