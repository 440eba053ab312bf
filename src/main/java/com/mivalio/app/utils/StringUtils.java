/*
 * Formats numbers and numeric strings into fixed-decimal text with DecimalFormat patterns, plus
 * one thousands-grouped money formatter. The String overloads return a fixed default for null or
 * empty input and otherwise parse with Double.parseDouble, which throws NumberFormatException on
 * non-numeric text.
 */
package com.mivalio.app.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StringUtils {

    /**
     * 保留3位小数方式
     */
    public static String floadFormatStrThreePoint(double floadNum) {
        DecimalFormat format = new DecimalFormat("0.000");
        return format.format(floadNum);
    }

    /**
     * 保留3位小数方式
     */
    public static String floadFormatStrThreePoint(String numberStr) {
        // Null or empty input returns "0.00" without parsing.
        if (TextUtils.isEmpty(numberStr)) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat("0.000");
        double floadNum = Double.parseDouble(numberStr);
        return df.format(floadNum);
    }

    /**
     * 保留2位小数方式
     */
    public static String floadFormatStrTwoPoint(double floadNum) {
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(floadNum);
    }

    // 余额的格式化，保留2位小数
    public static String floadFormatStrTwoPoint(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return "0.00";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        double floadNum = Double.parseDouble(numberStr);
        return df.format(floadNum);
    }

    /**
     * 保留1位小数方式
     */
    public static String floadFormatStrOnePoint(double floadNum) {
        DecimalFormat format = new DecimalFormat("0.0");
        return format.format(floadNum);
    }

    /**
     * 保留1位小数方式
     */
    public static String floadFormatStrOnePoint(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return "0.0";
        }
        DecimalFormat df = new DecimalFormat("0.0");
        double floadNum = Double.parseDouble(numberStr);
        return df.format(floadNum);
    }

    /**
     * 去掉小数方式
     */
    public static String floadFormatStrNoPoint(double floadNum) {
        // DecimalFormat's default HALF_EVEN rounding applies here, so 1.5 and 2.5 both format as
        // "2".
        DecimalFormat format = new DecimalFormat("0");
        return format.format(floadNum);
    }

    /**
     * 去掉小数方式，向下取整
     */
    public static String floadFormatStrNoPoint(String numberStr) {
        if (TextUtils.isEmpty(numberStr)) {
            return "0.0";
        }
        DecimalFormat format = new DecimalFormat("0");
        // FLOOR rounds toward negative infinity, so "7.9" gives "7" but "-1.2" gives "-2"; the
        // double overload above rounds HALF_EVEN instead.
        format.setRoundingMode(RoundingMode.FLOOR); //抹掉小数点
        return format.format(Double.parseDouble(numberStr));
    }


    /**
     * 格式化财富的展示
     */
    public static String format1(double money) {
        //总金额格式化对象，保留2位小数点后
        BigDecimal b = new BigDecimal(money).setScale(2, RoundingMode.HALF_UP);
        //此格式化对象主要是加上“,”符号,1,1234,123,等等效果
        NumberFormat nf = NumberFormat.getInstance();
        // new BigDecimal(money) takes the exact binary value before HALF_UP scaling to 2 places,
        // and the default-locale NumberFormat then adds grouping and drops trailing zeros, e.g.
        // 1234567.891 gives "1,234,567.89" and 100.0 gives "100" in a US locale.
        return nf.format(b);
    }
}
