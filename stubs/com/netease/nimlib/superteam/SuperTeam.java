// Stand-in for the NetEase IM SDK (nimlib): a super team (large group) as SuperTeamSync updates it. SuperTeamCache
// keeps it in memory and in the super_team table.
package com.netease.nimlib.superteam;

public class SuperTeam {
    final String id;
    String name;
    long updateTime;
    String introduce;
    String announcement;
    int verifyType;
    String extension;
    String serverExtension;
    String icon;
    int beInviteMode;
    int inviteMode;
    int updateTeamMode;
    int updateExtensionMode;
    int muteType;
    /** The signed-in account's own settings in this team. */
    long bits;

    SuperTeam(String id) {
        this.id = id;
    }

    public static void setBits(SuperTeam team, long bits) {
        team.bits = bits;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setServerExtension(String serverExtension) {
        this.serverExtension = serverExtension;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setBeInviteMode(int beInviteMode) {
        this.beInviteMode = beInviteMode;
    }

    public void setInviteMode(int inviteMode) {
        this.inviteMode = inviteMode;
    }

    public void setUpdateTeamMode(int updateTeamMode) {
        this.updateTeamMode = updateTeamMode;
    }

    public void setUpdateExtensionMode(int updateExtensionMode) {
        this.updateExtensionMode = updateExtensionMode;
    }

    public void setMuteType(int muteType) {
        this.muteType = muteType;
    }
}
