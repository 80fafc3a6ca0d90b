// Stand-in for the NetEase IM SDK (nimlib): the sync points of the teams' member lists. Without an IM server nothing
// syncs here, so a team's time tag is only kept (0 means its next sync takes the whole list).
package com.netease.nimlib.sync;

import java.util.HashMap;
import java.util.Map;

public final class TeamLoader {
    private static final Map<String, Long> timetags = new HashMap<>();

    public static synchronized void setTimetag(String teamId, long timetag) {
        timetags.put(teamId, timetag);
    }
}
