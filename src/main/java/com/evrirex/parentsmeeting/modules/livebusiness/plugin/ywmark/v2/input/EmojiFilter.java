/*
 * Rejects a whole insertion into a text field when the inserted range holds a surrogate code unit
 * or the pattern finds a match in the source. It returns "" to drop the insertion, and null to let
 * Android keep it as typed; if the matcher cannot be built, the source is kept unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情过滤， 限制输入特殊字符
 */
public class EmojiFilter implements InputFilter {

    private Pattern emoji = Pattern.compile("[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        Matcher emojiMatcher = null;
        try {
            emojiMatcher = emoji.matcher(source);
        }catch (Exception e){}
        if (emojiMatcher == null) {
            return source;
        }
        // find() is called once per loop pass and resumes where the previous search stopped, so it
        // scans the whole source, not just the char at index.
        for (int index = start; index < end; index++) {
            int type = Character.getType(source.charAt(index));
            if (type == Character.SURROGATE) {
                // 过滤emoji
                return "";
            }
            // 返回true 表示有表情
            if(emojiMatcher.find()){
                return  "";
            }
        }
        return null;
    }
}
