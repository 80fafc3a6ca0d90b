/*
 * Accepts only the net type codes 4, 5 and 6 as valid.
 */
package com.netease.nrtc.device;

public interface NetTypeUtils {

    static boolean isValidNetType(int netType) {
        return netType == 4 || netType == 5 || netType == 6;
    }
}
