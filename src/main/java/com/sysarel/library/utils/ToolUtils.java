/*
 * Static helpers that use the library's application context to get resources, open the dialer and
 * copy to the clipboard. Also validates 18-digit resident ID numbers, checking both the birth date
 * and the check character.
 */
package com.sysarel.library.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.sysarel.library.LibApp;

/**
 * 常用工具：应用资源、拨号、复制、身份证号校验
 */
public class ToolUtils {

    /** 身份证前 17 位的加权因子 */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以 11 的余数对应的校验码 */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private ToolUtils() {
    }

    /**
     * With no application context yet, this falls back to the system Resources, which hold only
     * framework resources and none of the app's own.
     */
    public static Resources getAppResources() {
        Context context = LibApp.getIns().getAppContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    /**
     * 打开拨号界面并填好号码（ACTION_DIAL，不直接拨出）
     */
    public static void callPhone(String phoneNum) {
        // A null number becomes "tel:", which opens the dialer with nothing filled in.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phoneNum == null ? "" : phoneNum)));
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LibApp.getIns().getAppContext().startActivity(intent);
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copy(String text) {
        Context context = LibApp.getIns().getAppContext();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return;
        }
        // Null text is copied as the empty string. The confirmation toast shows only after the
        // clip has been set.
        cm.setPrimaryClip(ClipData.newPlainText("copy", text == null ? "" : text));
        ToastUtils.showShort("复制成功");
    }

    /**
     * 18 位居民身份证号：17 位数字加 1 位校验码（数字或 X），出生日期须有效，校验码须与前 17 位的加权和一致
     */
    public static boolean isIDCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        // Trimming and upper-casing let a lowercase trailing x pass the pattern.
        String id = idCard.trim().toUpperCase();
        // Requires a first digit of 1–9, then 16 digits, then a digit or X. The numeric parses
        // below therefore cannot fail.
        if (!id.matches("^[1-9]\\d{16}[0-9X]$")) {
            return false;
        }
        // Characters 6–13 hold the birth date as yyyyMMdd.
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (year < 1900 || month < 1 || month > 12 || day < 1 || day > daysOfMonth(year, month)) {
            return false;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Packing the date as year*10000 + month*100 + day keeps yyyymmdd digit order, so plain
        // integer comparison matches date order.
        int today = now.get(java.util.Calendar.YEAR) * 10000 + (now.get(java.util.Calendar.MONTH) + 1) * 100
                + now.get(java.util.Calendar.DAY_OF_MONTH);
        if (year * 10000 + month * 100 + day > today) {
            return false;
        }
        int sum = 0;
        // Only the first 17 characters are weighted. They are all digits at this point, so char
        // minus '0' is the digit's value.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The remainder 0–10 picks the expected check character. For example, a sum with remainder
        // 2 requires 'X' as the last character.
        return ID_CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static int daysOfMonth(int year, int month) {
        switch (month) {
            case 2:
                // Gregorian rule: year 1900 gives 28 days, year 2000 gives 29.
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }
}
