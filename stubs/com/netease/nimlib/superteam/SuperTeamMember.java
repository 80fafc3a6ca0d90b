// Stand-in for the NetEase IM SDK (nimlib): a member of a super team, a row of the super_tuser table.
package com.netease.nimlib.superteam;

public class SuperTeamMember {
    final String tid;
    final String account;
    String teamNick;
    long bits;
    String custom;
    int mute;

    SuperTeamMember(String tid, String account) {
        this.tid = tid;
        this.account = account;
    }

    public String getTid() {
        return tid;
    }

    public String getAccount() {
        return account;
    }

    public long getBits() {
        return bits;
    }

    public void setBits(long bits) {
        this.bits = bits;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }
}
