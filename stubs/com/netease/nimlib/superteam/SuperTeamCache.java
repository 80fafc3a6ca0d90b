// Stand-in for the NetEase IM SDK (nimlib): the super teams and their members on this device. Teams are held in
// memory over the super_team table, members are read from and written to the super_tuser table.
package com.netease.nimlib.superteam;

import android.content.ContentValues;
import android.database.Cursor;

import com.netease.nimlib.database.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SuperTeamCache {
    private static final Map<String, SuperTeam> teams = new HashMap<>();

    /** The cached team, else its row (also one marked invalid); null when there is none. */
    static synchronized SuperTeam getTeam(String id) {
        SuperTeam team = teams.get(id);
        if (team != null || id == null) {
            return team;
        }
        Cursor c = db().rawQuery("SELECT name, update_time, introduce, announcement, verify_type, extension,"
                + " server_extension, icon, be_invite_mode, invite_mode, update_team_mode, update_extension_mode,"
                + " mute_type, bits FROM super_team WHERE id=?", id);
        try {
            if (!c.moveToNext()) {
                return null;
            }
            team = new SuperTeam(id);
            team.name = c.getString(0);
            team.updateTime = c.getLong(1);
            team.introduce = c.getString(2);
            team.announcement = c.getString(3);
            team.verifyType = c.getInt(4);
            team.extension = c.getString(5);
            team.serverExtension = c.getString(6);
            team.icon = c.getString(7);
            team.beInviteMode = c.getInt(8);
            team.inviteMode = c.getInt(9);
            team.updateTeamMode = c.getInt(10);
            team.updateExtensionMode = c.getInt(11);
            team.muteType = c.getInt(12);
            team.bits = c.getLong(13);
        } finally {
            c.close();
        }
        teams.put(id, team);
        return team;
    }

    /** 0 for a team not on this device. */
    static synchronized long getTeamBits(String id) {
        SuperTeam team = getTeam(id);
        return team == null ? 0 : team.bits;
    }

    /** Saves the team as a valid one. */
    static synchronized void saveTeam(SuperTeam team) {
        ContentValues v = new ContentValues();
        v.put("id", team.id);
        v.put("name", team.name);
        v.put("update_time", team.updateTime);
        v.put("introduce", team.introduce);
        v.put("announcement", team.announcement);
        v.put("verify_type", team.verifyType);
        v.put("extension", team.extension);
        v.put("server_extension", team.serverExtension);
        v.put("icon", team.icon);
        v.put("be_invite_mode", team.beInviteMode);
        v.put("invite_mode", team.inviteMode);
        v.put("update_team_mode", team.updateTeamMode);
        v.put("update_extension_mode", team.updateExtensionMode);
        v.put("mute_type", team.muteType);
        v.put("bits", team.bits);
        v.put("valid_flag", 1);
        db().replace("super_team", null, v);
        teams.put(team.id, team);
    }

    /** Drops the team from memory and marks its row in the given table invalid. */
    static synchronized void invalidateTeam(String id, String table) {
        teams.remove(id);
        db().execSQL("UPDATE " + table + " SET valid_flag='0' WHERE id=?", id);
    }

    /** A valid member; null when there is none. */
    static SuperTeamMember getMember(String tid, String account) {
        if (tid == null || account == null) {
            return null;
        }
        Cursor c = db().rawQuery("SELECT team_nick, bits, custom, mute FROM super_tuser"
                + " WHERE tid=? AND account=? AND valid='1'", tid, account);
        try {
            if (!c.moveToNext()) {
                return null;
            }
            SuperTeamMember member = new SuperTeamMember(tid, account);
            member.teamNick = c.getString(0);
            member.bits = c.getLong(1);
            member.custom = c.getString(2);
            member.mute = c.getInt(3);
            return member;
        } finally {
            c.close();
        }
    }

    /** The valid members among the accounts, in their order. */
    static ArrayList<SuperTeamMember> getMembers(String tid, List<String> accounts) {
        ArrayList<SuperTeamMember> members = new ArrayList<>();
        for (String account : accounts) {
            SuperTeamMember member = getMember(tid, account);
            if (member != null) {
                members.add(member);
            }
        }
        return members;
    }

    /** Saves the member as a valid one. */
    static void saveMember(SuperTeamMember member) {
        ContentValues v = new ContentValues();
        v.put("tid", member.tid);
        v.put("account", member.account);
        v.put("team_nick", member.teamNick);
        v.put("bits", member.bits);
        v.put("custom", member.custom);
        v.put("mute", member.mute);
        v.put("valid", 1);
        db().replace("super_tuser", null, v);
    }

    static void saveMembers(List<SuperTeamMember> members) {
        for (SuperTeamMember member : members) {
            saveMember(member);
        }
    }

    /** Marks the member's row invalid. */
    static void removeMember(String tid, String account) {
        db().execSQL("UPDATE super_tuser SET valid='0' WHERE tid=? AND account=?", tid, account);
    }

    /** Empties the memory; the tables stay. */
    static synchronized void clear() {
        teams.clear();
    }

    private static DatabaseManager.Database db() {
        return DatabaseManager.getInstance().getDatabase();
    }
}
