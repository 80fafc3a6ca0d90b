/*
 * One candidate server from a GSLB reply: its URL, priority, cdnType and the timing and ordering
 * fields used when choosing servers. Equality and hashing use only url and cdnType, so two entries
 * for the same URL and CDN type are equal even if their priority, useTime or sn differ. That
 * matters when these models are placed in sets or used as map keys.
 */
package com.netease.neliveplayer.proxy.gslb;

import java.util.Arrays;

public class NEGslbServerModel {
    /*
     * 服务器地址
     */
    public String url;

    /*
     * url优先级，增加该参数是支持CDN 兜底模式，该模式下主CDN全部放在数组前面，备CDN全部放到数组后面。兜底模式下数组中所有元素的priority字段都为0
     */
    public int priority = 1;

    /*
     * url的耗时
     */
    public int useTime;

    /*
     * 本地排序
     */
    public int sn;

    /**
     * CDN类型，可能的取值为：主CDN：main备CDN: back
     */
    public String cdnType = "";

    @Override
    public String toString() {
        return "NEGslbServerModel{" +
                "url='" + url + '\'' +
                ", priority=" + priority +
                ", useTime=" + useTime +
                ", sn=" + sn +
                ", cdnType=" + cdnType +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NEGslbServerModel that = (NEGslbServerModel) o;
        return  equals(url, that.url) &&
                equals(cdnType, that.cdnType);
    }

    /**
     * Null-tolerant comparison: two nulls are equal, while a null and a non-null string are not.
     */
    private boolean equals(String a, String b) {
        return (a==b) || (a != null && a.equals(b));
    }


    @Override
    public int hashCode(){
        return hash(url, cdnType);
    }

    /**
     * Delegates to Arrays.hashCode, which accepts null elements, so a model with a null url still
     * hashes.
     */
    public static int hash(Object... objectArray){
        return Arrays.hashCode(objectArray);
    }
}
