/*
 * Converts strings between half-width ASCII and full-width forms by shifting each char by a fixed
 * offset. Each direction walks the chars once into a StringBuilder sized to the input. The space
 * is handled on its own because its full-width form lies outside the shifted range, and every
 * other char passes through unchanged. Null input returns null.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.adapter;

public class BCConvertUtil {

    static final char DBC_CHAR_START = 33; // 半角!
    static final char DBC_CHAR_END = 126; // 半角~
    static final char SBC_CHAR_START = 65281; // 全角！
    static final char SBC_CHAR_END = 65374; // 全角～
    /**
     * The offset lines the two ranges up: 33 + 65248 = 65281 and 126 + 65248 = 65374, so each
     * visible ASCII char maps one to one onto the full-width block.
     */
    static final int CONVERT_STEP = 65248; // 全角半角转换间隔
    static final char SBC_SPACE = 12288; // 全角空格 12288
    static final char DBC_SPACE = ' '; // 半角空格 32


    /**
     * 半角字符串转全角字符串
     *
     * @param s 字符串
     * @return 全角字符串
     */
    public static String half2full(String s) {
        if (s == null) return s;
        StringBuilder sb = new StringBuilder(s.length());

        char[] ca = s.toCharArray();

        for (int i = 0; i < ca.length; i++) {
            // The space is tested first; at 32 it lies below DBC_CHAR_START and would otherwise be
            // copied unchanged.
            if (ca[i] == DBC_SPACE) { // 如果是半角空格，直接用全角空格替代
                sb.append(SBC_SPACE);
            } else if (ca[i] >= DBC_CHAR_START && ca[i] <= DBC_CHAR_END) { // 字符是!到~之间的可见字符
                // For example, 'A' (65) becomes (char) 65313; the cast is needed because char plus
                // int yields int.
                sb.append((char) (ca[i] + CONVERT_STEP));
            } else { // 不对空格以及ascii表中其他可见字符之外的字符做任何处理
                sb.append(ca[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 全角字符串转半角字符串
     *
     * @param s 字符串
     * @return 半角字符串
     */
    public static String full2half(String s) {
        if (s == null) return s;
        StringBuilder sb = new StringBuilder(s.length());
        char[] ca = s.toCharArray();

        for (int i = 0; i < s.length(); i++) {
            if (ca[i] >= SBC_CHAR_START && ca[i] <= SBC_CHAR_END) { // 如果位于全角！到全角～区间内
                // This inverts half2full: 65313 - 65248 = 65 ('A'). So full2half(half2full(x))
                // returns x for any string of chars 32 to 126.
                sb.append((char) (ca[i] - CONVERT_STEP));
            } else if (ca[i] == SBC_SPACE) { // 如果是全角空格
                sb.append(DBC_SPACE);
            } else { // 其他字符不做处理
                sb.append(ca[i]);
            }
        }
        return sb.toString();
    }
}
