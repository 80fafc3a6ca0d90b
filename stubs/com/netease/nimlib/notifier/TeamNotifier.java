// Stand-in for the NetEase IM SDK (nimlib): hands super-team changes to the app's observers. This stand-in has no
// super-team observer API and no app file observes super teams, so each notice goes to the log.
package com.netease.nimlib.notifier;

import com.netease.nimlib.log.Logger;
import com.netease.nimlib.superteam.SuperTeam;
import com.netease.nimlib.superteam.SuperTeamMember;

import java.util.List;

public final class TeamNotifier {
    private static final String TAG = "TeamNotifier";

    public static void notifyTeamUpdated(SuperTeam team, String serverMsgId) {
        Logger.info(TAG, "super team updated: " + id(team) + ", msg " + serverMsgId);
    }

    public static void notifyTeamRemoved(SuperTeam team, String serverMsgId) {
        Logger.info(TAG, "super team removed: " + id(team) + ", msg " + serverMsgId);
    }

    public static void notifyMemberUpdated(SuperTeamMember member, String serverMsgId) {
        Logger.info(TAG, "super team member updated: " + member.getTid() + "/" + member.getAccount() + ", msg " + serverMsgId);
    }

    public static void notifyMembersUpdated(List<SuperTeamMember> members, String serverMsgId) {
        Logger.info(TAG, "super team members updated: " + members.size() + ", msg " + serverMsgId);
    }

    public static void notifyMemberRemoved(String teamId, String account, String serverMsgId) {
        Logger.info(TAG, "super team member removed: " + teamId + "/" + account + ", msg " + serverMsgId);
    }

    private static String id(SuperTeam team) {
        return team == null ? null : team.getId();
    }
}
