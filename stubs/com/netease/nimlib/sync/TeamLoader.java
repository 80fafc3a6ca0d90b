// Stand-in for the NetEase IM SDK (nimlib): the sync points of the teams' member lists. Without an IM server nothing
// syncs here, so a team's time tag is taken and not read.
package com.netease.nimlib.sync;

public final class TeamLoader {
    public static void setTimetag(String teamId, long timetag) {
    }
}
