/*
 * Turns template text into a TextData of per-character labels. Full-width brackets and spaces are
 * first normalised to ASCII, then a single scan attaches each bracketed pinyin to the label before
 * it and turns each parenthesised span into an empty option slot.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.evrirex.ui.widget.chinese.font.TextData;
import com.evrirex.ui.widget.chinese.font.TextLabel;
import com.evrirex.ui.widget.chinese.font.TextOptionLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 功能描述：字符串解析器，解析模板中用到的各种字符串样式
 * <p>
 * 适用条件：括号规范为"()", "[]"
 */
public class ChipParser {
    /**
     * 字符串转TextData："[...]"为前一个字的拼音，"(...)"为一个选项空位
     */
    public static TextData string2TextData(String text) {
        text = text.replace("\uff08", "(");
        text = text.replace("\uff09", ")");
        text = text.replace("\uff3b", "[");
        text = text.replace("\uff3d", "]");
        text = text.replace("\u3000", " ");

        List<TextLabel> strings = new ArrayList<>();
        int length = text.length();
        int i = 0;
        while (i < length) {
            // Each label holds one UTF-16 char. For example, "a[x](b)c" yields label a with pinyin
            // x, then an empty option, then label c.
            String c = text.substring(i, i+1);
            if (c.equals("[")) {
                int end = text.indexOf("]", i);
                int listSize = strings.size();
                if (end > i) {
                    if (listSize > 0) {
                        strings.get(listSize-1).setPinyin(text.substring(i + 1, end).trim());
                    }
                }
                // For an unclosed bracket, i jumps to the last index, so the following i++ ends
                // the loop and the rest of the text is dropped. Pinyin in a leading bracket is
                // discarded because no label precedes it.
                if (end > i) {
                    i = end;
                } else {
                    i = length - 1;
                }
            } else if (c.equals("(")) {
                int end = text.indexOf(")", i);
                if (end > i) {
                    i = end;
                } else {
                    i = length - 1;
                }
                TextOptionLabel option = new TextOptionLabel("", null);
                strings.add(option);
            } else {
                strings.add(new TextLabel(c, ""));
            }
            i++;
        }
        return new TextData(strings);
    }
}
