// Stand-in for the NetEase RTC SDK's statistic value base (com.netease.nrtc.monitor.statistics.anno), written from
// StatisticIntArray: a named value that a subclass writes to a parcel and from there to JSON.
package com.netease.nrtc.monitor.statistics.anno;

import android.os.Parcel;

import org.json.JSONArray;

public abstract class StatisticValue<T> {
    private final String name;
    private T value;

    public StatisticValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public abstract void setFromArray(Object[] datas);

    protected abstract boolean isEmptyValue(Object a);

    public abstract Object readValue(Parcel parcel);

    public abstract void writeToParcel(Parcel parcel);

    public abstract void writeToJson(JSONArray json, Parcel parcel);
}
