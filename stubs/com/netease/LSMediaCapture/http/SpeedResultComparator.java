// Stand-in for the streaming SDK's result order (com.netease.LSMediaCapture.http.SpeedResultComparator), written from
// SpeedCalcThread.sortResults: the fastest measured upload first.
package com.netease.LSMediaCapture.http;

import java.util.Comparator;

final class SpeedResultComparator implements Comparator<SpeedCalcThread.SpeedResult> {
    final SpeedCalcThread owner;

    SpeedResultComparator(SpeedCalcThread owner) {
        this.owner = owner;
    }

    @Override
    public int compare(SpeedCalcThread.SpeedResult a, SpeedCalcThread.SpeedResult b) {
        return Float.compare(b.speed, a.speed);
    }
}
