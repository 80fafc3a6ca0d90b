/*
 * Arithmetic and formatting helpers for decimal values. The arithmetic methods turn each double
 * into a BigDecimal through its shortest string form, apply the extra arguments left to right, and
 * return a double. The formatters wrap DecimalFormat and NumberFormat, whose separators follow the
 * default locale.
 */
package com.sysarel.library.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MathUtils {

    public static BigDecimal doubleToBig(double num) {
        // Going through the string form keeps the short decimal, so 0.1 becomes exactly 0.1 rather
        // than its long binary expansion; NaN or infinity throw NumberFormatException.
        return new BigDecimal(String.valueOf(num));
    }

    public static String doubleToStr(double num) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(num));
        // Plain form avoids exponent notation: 1.0E-5 gives "0.000010".
        return bigDecimal.toPlainString();
    }

    /**
     * With no extra arguments d1 comes back unchanged; add(0.1, 0.2) yields 0.3 instead of the
     * 0.30000000000000004 of plain double addition.
     */
    public static double add(double d1, double... d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        for (double d:d2){
            BigDecimal b2 = new BigDecimal(Double.toString(d));
            b1 = b1.add(b2);
        }
        return b1.doubleValue();
    }

    public static double sub(double d1, double... d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        for (double d:d2){
            BigDecimal b2 = new BigDecimal(Double.toString(d));
            b1 = b1.subtract(b2);
        }
        return b1.doubleValue();
    }

    public static double mul(double d1, double... d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        for (double d:d2){
            BigDecimal b2 = new BigDecimal(Double.toString(d));
            b1 = b1.multiply(b2);
        }
        return b1.doubleValue();
    }

    public static double div(double d1, double... d2) {
        BigDecimal b1 = new BigDecimal(Double.toString(d1));
        for (double d:d2){
            BigDecimal b2 = new BigDecimal(Double.toString(d));
            // Each step rounds half-up to 8 decimal places, so div(1, 3) gives 0.33333333 and
            // chained divisions compound that rounding; a zero divisor throws ArithmeticException.
            b1 = b1.divide(b2,8, BigDecimal.ROUND_HALF_UP);
        }
        return b1.doubleValue();
    }

    public static String double_6(String d) {
        // Keeps up to eight fraction digits and drops trailing zeros, so "1.50" becomes "1.5";
        // null or empty gives "" and a non-numeric string throws NumberFormatException.
        DecimalFormat df = new DecimalFormat("#0.########");
        if (!TextUtils.isEmpty(d)) {
            return df.format(Double.parseDouble(d));
        } else {
            return "";
        }
    }

    public static String double_2(String d) {
        // Keeps at least two and at most eight fraction digits, so "1.5" becomes "1.50".
        DecimalFormat df = new DecimalFormat("#0.00######");
        if (!TextUtils.isEmpty(d)) {
            return df.format(Double.parseDouble(d));
        } else {
            return "";
        }
    }

    public static String double_2(double dd) {
        String d = dd + "";
        DecimalFormat df = new DecimalFormat("#0.00######");
        if (!TextUtils.isEmpty(d)) {
            return df.format(Double.parseDouble(d));
        } else {
            return "";
        }
    }

    public static String roundByScale(double value, int scale){
        if(scale<0){
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        if(scale==0){
            return new DecimalFormat("#0").format(value);
        }
        // One zero is appended per scale digit, so scale 3 gives "#0.000" and 2.5 formats as
        // "2.500"; DecimalFormat rounds half-even.
        String  formatStr ="#0.";
        for(int i=0;i<scale;i++){
            formatStr = String.format("%s0", formatStr);
        }
        return new DecimalFormat(formatStr).format(value);
    }


    /**
     * 数字转百分比
     */
    public static String doubleToNumber(double num){
        //获取格式化对象
        NumberFormat nt = NumberFormat.getPercentInstance();
        //设置百分数精确度2即保留两位小数
        nt.setMaximumFractionDigits(2);
        return nt.format(num);
    }

    /**
     * The percent formatter multiplies by 100, so 0.1234 gives "12%" with i = 0 and "12.34%" with
     * i = 2.
     */
    public static String doubleToNumber(double num,int i){
        //获取格式化对象
        NumberFormat nt = NumberFormat.getPercentInstance();
        //设置百分数精确度i即最多保留i位小数
        nt.setMaximumFractionDigits(i);
        return nt.format(num);
    }
}
