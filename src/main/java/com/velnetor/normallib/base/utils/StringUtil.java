/*
 * Empty checks backed by TextUtils, plus helpers for money strings.
 */
package com.velnetor.normallib.base.utils;

import android.text.TextUtils;

/**
 * 字符串与金额的小工具
 */
public class StringUtil {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** 去掉金额末尾的小数点，如 "12." 变为 "12" */
    public static String formatMoney(String money) {
        // Only one trailing dot is removed. A null argument throws.
        return money.endsWith(".") ? money.substring(0, money.length() - 1) : money;
    }

    /** 金额的数值，无法解析时为 0 */
    public static float formatMoneyFloat(String money) {
        try {
            // Unparsable text such as "abc" returns 0.
            return Float.parseFloat(money);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
