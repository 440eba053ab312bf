/*
 * Turns text into pinyin initials by encoding each non-ASCII char to GB2312 and finding its
 * area-position code among the letter ranges, while ASCII chars pass through unchanged. One shared
 * instance holds the charset, and getSelling calls firstLetter once per char.
 */
package com.mivalio.app.view.widget.indexList;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母（如“张三”→“zs”），字母、数字等其他字符原样保留。
 * GB2312 一级汉字（16~55 区）按拼音排序，用各声母起始区位码查出首字母；
 * 二级汉字及 GB2312 以外的字不按拼音排列，原样返回。
 */
public class CharacterParser {

    /** 各首字母第一个汉字的区位码，最后一个是一级汉字的结束位置 */
    private static final int[] POSITIONS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static final CharacterParser INSTANCE = new CharacterParser();
    private final Charset mGb2312 = Charset.forName("GB2312");

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    /**
     * 整段文字转成拼音首字母
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            buffer.append(c < 128 ? c : firstLetter(c));
        }
        return buffer.toString();
    }

    private char firstLetter(char c) {
        byte[] bytes = String.valueOf(c).getBytes(mGb2312);
        // A char that GB2312 cannot encode comes back as a one-byte replacement, so it is kept as
        // it is.
        if (bytes.length != 2) {
            return c;
        }
        // Each GB2312 byte minus 160 gives the area and the position, so area 16, position 1
        // becomes 1601, the first entry of POSITIONS.
        int position = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        // LETTERS has one entry fewer than POSITIONS, so i + 1 stays in range, and codes outside
        // every range fall through and keep the char.
        for (int i = 0; i < LETTERS.length; i++) {
            if (position >= POSITIONS[i] && position < POSITIONS[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
