/*
 * Small device helpers: reading a number from a file's first line, splitting key:value lines,
 * caching the CPU count from native code and reading the Android ID setting.
 */
package com.netease.nrtc.device;

import android.content.Context;
import android.provider.Settings;

import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtils {
    private static int cachedCpuCount = 0;

    /**
     * Returns 0 when the file can't be opened or read, or when its first line isn't a whole
     * number. Once opened, the reader is closed in every case.
     */
    public static long readLongFromFile(String fileName) {
        long result = 0L;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(fileName));

            try {
                result = parseLongSafe(reader.readLine());
            } finally {
                StreamUtils.closeQuietly(reader);
            }
        } catch (IOException e) {
        }

        return result;
    }

    /**
     * Returns 0 on any parse failure, including a null string, so an unparsable value looks the
     * same as a real 0.
     */
    public static long parseLongSafe(String intString) {
        long ret = 0;
        try {
            ret = Long.parseLong(intString);
        } catch (NumberFormatException e) {
            Trace.e("DeviceUtils", "parseLong error." + e);
        }
        return ret;
    }

    /**
     * For "processor : 3" gives "3". A line with no colon, more than one colon, or nothing after
     * the colon gives an empty string.
     */
    public static String parseCpuInfoValue(String line) {
        String[] fields = line.split(":");
        return fields.length != 2 ? "" : fields[1].trim();
    }

    public static int getCachedCpuCount() {
        // 0 marks the count as not yet read, so a native result of 0 is fetched again on the next
        // call.
        if (cachedCpuCount == 0) {
            cachedCpuCount = DeviceUtils.getCpuCount();
        }

        return cachedCpuCount;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), "android_id");
    }

    public static native int getCpuFamily();

    public static native long getCpuFeatures();

    public static native int getCpuCount();
}
