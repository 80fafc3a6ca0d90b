/*
 * Keeps locally stored super teams and their members in line with server changes: packets or JSON
 * are parsed into TeamPacket key/value sets, applied onto cached SuperTeam and SuperTeamMember
 * objects, saved through SuperTeamCache or direct SQL, and then reported through TeamNotifier.
 * Member updates first pass through syncTeamBits, so a change to the current account's own bits is
 * copied onto the cached team and announced as a team update. A static counter and timestamp
 * shared by canRequest throttle how often callers may send a request.
 */
package com.netease.nimlib.superteam;

import com.netease.nimlib.SdkCache;
import com.netease.nimlib.database.DatabaseManager;
import com.netease.nimlib.database.util.SqlEscaper;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.notifier.TeamNotifier;
import com.netease.nimlib.push.packet.property.TeamPacket;
import com.netease.nimlib.sync.TeamLoader;
import com.netease.nimlib.util.JsonMapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 超大群信息同步
 */
public final class SuperTeamSync {

    /**
     * Calls counted since the last allowed request, including denied ones; reset to 0 when a call
     * is allowed after the first.
     */
    private static int requestCount;
    /**
     * Time in milliseconds of the last allowed request; 0 only before the first call, which is
     * what lets the first call through.
     */
    private static long lastRequestTime;

    /**
     * bTeamValid chooses whether the team row is marked invalid in the database or the team is
     * only invalidated in the cache; member rows are marked invalid in both cases.
     */
    public static void removeTeam(String teamId, String serverMsgId, boolean bTeamValid, boolean needNotify) {
        TeamLoader.setTimetag(teamId, 0);

        if (bTeamValid) {
            String deleteTeamStore = "UPDATE super_team set valid_flag='0' where id='"
                    + SqlEscaper.escape(teamId) + "'";
            DatabaseManager.getInstance().getDatabase()
                    .execSQL(deleteTeamStore);
            Logger.info("SuperTeamDBHelper", "delete super_team id = " + teamId);
        } else {
            SuperTeamCache.invalidateTeam(teamId, "super_team");
        }

        TeamLoader.setTimetag(teamId, 0);

        // Members are marked invalid rather than deleted, so later reads can tell they are gone.
        String deleteMemberStore = "update super_tuser set valid='0' where tid='" + SqlEscaper.escape(teamId) + "'";
        DatabaseManager.getInstance().getDatabase()
                .execSQL(deleteMemberStore);
        Logger.info("SuperTeamDBHelper", "clear team  member, tid is " + teamId);

        if (needNotify) {
            // Reads the team back from the cache after the rows were marked, and passes whatever
            // that returns to the notifier.
            TeamNotifier.notifyTeamRemoved(SuperTeamCache.getTeam(teamId), serverMsgId);
        }
    }

    /**
     * Does nothing if the team is not cached. Text fields are read by position with valueAt(i),
     * numeric fields by key with getInt or getLong; keys not listed in the switch are ignored.
     */
    public static void updateTeamFromPacket(final String theId, final TeamPacket teamPack, final String serverMsgId) {
        SuperTeam team = SuperTeamCache.getTeam(theId);
        if (team == null) {
            return;
        }

        for (int i = 0; i < teamPack.keys.size(); ++i) {
            int key = teamPack.keyAt(i);
            switch (key) {
                case 3:
                    team.setName(teamPack.valueAt(i));
                    break;
                case 12:
                    team.setUpdateTime(teamPack.getLong(key));
                    break;
                case 14:
                    team.setIntroduce(teamPack.valueAt(i));
                    break;
                case 15:
                    team.setAnnouncement(teamPack.valueAt(i));
                    break;
                case 16:
                    team.setVerifyType(teamPack.getInt(key));
                    break;
                case 18:
                    team.setExtension(teamPack.valueAt(i));
                    break;
                case 19:
                    team.setServerExtension(teamPack.valueAt(i));
                    break;
                case 20:
                    team.setIcon(teamPack.valueAt(i));
                    break;
                case 21:
                    team.setBeInviteMode(teamPack.getInt(key));
                    break;
                case 22:
                    team.setInviteMode(teamPack.getInt(key));
                    break;
                case 23:
                    team.setUpdateTeamMode(teamPack.getInt(key));
                    break;
                case 24:
                    team.setUpdateExtensionMode(teamPack.getInt(key));
                    break;
                case 101:
                    team.setMuteType(teamPack.getInt(key));
                    break;
            }
        }

        // Saving and notification happen once, after all keys are applied.
        updateTeam(team, serverMsgId);
    }

    public static void updateTeam(SuperTeam team, final String serverMsgId) {
        // Copies the cached bits onto the team before saving, so the team object written to the
        // cache carries the cached bits.
        SuperTeam.setBits(team, SuperTeamCache.getTeamBits(team.getId()));

        // 先更新，接着发通知
        SuperTeamCache.saveTeam(team);
        TeamNotifier.notifyTeamUpdated(team, serverMsgId);
    }

    /* 群成员信息变更 */
    public static void updateMemberFromPacket(final TeamPacket pack, final String serverMsgId) {
        // The member is looked up by the strings under keys 1 and 3; if it is not cached the
        // packet is dropped without notification.
        SuperTeamMember member = SuperTeamCache.getMember(pack.getString(1), pack.getString(3));
        if (member != null) {
            // Each field is overwritten only if its key is present, so a partial packet leaves the
            // other fields as they were.
            if (pack.has(5)) {
                member.setTeamNick(pack.getString(5));
            }
            if (pack.has(7)) {
                member.setBits(pack.getLong(7));
            }
            if (pack.has(12)) {
                member.setCustom(pack.getString(12));
            }
            if (pack.has(13)) {
                member.setMute(pack.getInt(13));
            }

            updateMember(member, serverMsgId);
        }
    }

    public static void updateMember(SuperTeamMember member, final String serverMsgId) {
        // Runs before the member is saved, while the cached team bits still hold the old value to
        // compare against.
        syncTeamBits(member, serverMsgId);
        SuperTeamCache.saveMember(member);
        TeamNotifier.notifyMemberUpdated(member, serverMsgId);
    }

    /**
     * Bits are synced per member, but saving and notifying happen once for the whole list.
     */
    public static void updateMembers(ArrayList<SuperTeamMember> members, final String serverMsgId) {
        for (SuperTeamMember member : members) {
            syncTeamBits(member, serverMsgId);
        }

        SuperTeamCache.saveMembers(members);
        TeamNotifier.notifyMembersUpdated(members, serverMsgId);
    }

    public static void removeMember(String tid, final String account, final String serverMsgId) {
        SuperTeamCache.removeMember(tid, account);
        TeamNotifier.notifyMemberRemoved(tid, account, serverMsgId);
    }

    public static void syncTeamBits(SuperTeamMember member, final String serverMsgId) {
        // 自己的成员设置与群缓存不一致时，同步到群并通知
        if (member.getAccount().equals(SdkCache.getAccount())
                && SuperTeamCache.getTeamBits(member.getTid()) != member.getBits()) {
            SuperTeam team = SuperTeamCache.getTeam(member.getTid());
            if (team != null) {
                // Only the cached team object is changed here; nothing is written to the database.
                SuperTeam.setBits(team, member.getBits());
                TeamNotifier.notifyTeamUpdated(team, serverMsgId);
            }
        }
    }

    /**
     * Sends one removal notification per account rather than one for the batch.
     */
    public static void removeMembers(String tid, List<String> from, final String serverMsgId) {
        for (String account : from) {
            removeMember(tid, account, serverMsgId);
        }
    }

    /**
     * Each JSON key must be a decimal integer string, or parseInt throws; values are stored as
     * strings, so {"12":5} becomes key 12 with value "5".
     */
    public static TeamPacket parsePacket(JSONObject jo) {
        TeamPacket ret = new TeamPacket();
        Iterator itr = jo.keys();
        while (itr.hasNext()) {
            String key = (String) itr.next();
            ret.put(
                    Integer.parseInt(key),
                    JsonMapUtils.getString(jo, key)
            );
        }
        return ret;
    }

    // 清除缓存
    public static void clearCache() {
        SuperTeamCache.clear();
    }

    public static void updateMembersMute(String teamId, ArrayList<String> memberAccounts, boolean mute, String serverMsgId) {
        StringBuilder updateStatement = new StringBuilder();
        updateStatement.append("update super_tuser set mute=\'")
                .append(mute ? 1 : 0)
                .append("\' where tid=\'")
                .append(SqlEscaper.escape(teamId))
                .append("\' and account in (\'");
        for (String account : memberAccounts) {
            updateStatement.append(SqlEscaper.escape(account)).append("\',\'");
        }
        // Drops the trailing comma and quote left by the loop: for accounts a and b the text ends
        // in 'a','b',' and becomes 'a','b').
        updateStatement.replace(updateStatement.length() - 2, updateStatement.length(), ")");
        DatabaseManager.getInstance().getDatabase().execSQL(updateStatement.toString());

        // Notifies with the members as the cache returns them; this method does not update the
        // cache.
        TeamNotifier.notifyMembersUpdated(SuperTeamCache.getMembers(teamId, memberAccounts), serverMsgId);
    }

    // 距上次放行不足 5 秒且次数未满 5 次时返回 false
    public static boolean canRequest() {
        long currentTimestamp = System.currentTimeMillis();
        // With both fields at zero the first call is always allowed and starts the window with
        // requestCount at 1.
        if (++requestCount <= 1 && lastRequestTime == 0) {
            requestCount = 1;
            lastRequestTime = currentTimestamp;
            return true;
        } else if (requestCount >= 5 || currentTimestamp - lastRequestTime >= 5 * 1000) {
            requestCount = 0;
            lastRequestTime = System.currentTimeMillis();
            return true;
        }

        return false;
    }
}
