/*
 * Small static string helpers: an emptiness test that the other helpers here and elsewhere reuse,
 * a null-tolerant array-to-list copy, and a two-decimal formatter that falls back to zero.
 */
package com.base.lib.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 是否为空（null 或长度为 0）
     */
    public static boolean isEmpty(String str) {
        // Only null and length zero count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    /**
     * 数组转 List
     */
    public static List<String> arrayToList(String[] array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            list.addAll(Arrays.asList(array));
        }
        return list;
    }

    /**
     * 保留 2 位小数，空或非数字按 0 处理
     */
    public static String floadFormatStrTwoPoint(String numberStr) {
        double number = 0;
        if (!isEmpty(numberStr)) {
            try {
                number = Double.parseDouble(numberStr);
            } catch (NumberFormatException e) {
                number = 0;
            }
        }
        // For example, "3.14159" gives "3.14", "12" gives "12.00", and "abc" or null gives "0.00".
        return new DecimalFormat("0.00").format(number);
    }
}
