/*
 * InputFilter that limits editable text to a maximum length measured with
 * EmojiHelper.getTextLength, so each emoji span counts as one character. For each edit it measures
 * the replaced range, the current text and the incoming text. The edit is accepted unchanged when
 * the result fits; otherwise the incoming text is cut to the space left, or cut by a rule based on
 * the replaced range.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiLengthFilter implements InputFilter {


    /**
     * The default is always overwritten by the only constructor.
     */
    private int mMaxLength = 40;

    public EmojiLengthFilter(int maxLength) {
        mMaxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        // dEnd is the emoji-aware length of the range being replaced, which is freed by the edit.
        int dEnd = 0;
        boolean needCut = false;
        //该段内容是以替换方式输入的
        if (dend - dstart > 0) {
            if (dend >= dest.length()) {
                dEnd = EmojiHelper.getTextLength(dest.subSequence(dstart, dest.length()));
            } else {
                dEnd = EmojiHelper.getTextLength(dest.subSequence(dstart, dend));
            }

            // needCut becomes true when the replaced range holds an emoji span, because its raw
            // length is then greater than its counted length.
            if (dend - dstart > dEnd) {
                needCut = true;
            }
        }

        int destTextLength = EmojiHelper.getTextLength(dest);
        int sourceTextLength = EmojiHelper.getTextLength(source);

        //输入这段文字之后空间不会越界
        if (destTextLength + sourceTextLength - dEnd <= mMaxLength) {
            // Returning null tells the framework to keep the source text unchanged.
            return null;
        }

        //输入这段文字前，空间已不够，只能将要替换的部分部分或者全部替换
        int spaceRemains = mMaxLength - destTextLength + dEnd;

        //还有剩余空间，按剩余空间截取要输入的内容
        if (spaceRemains > 0) {

            CharSequence returnStr = spaceRemains >= sourceTextLength ? source
                    : source.subSequence(0, spaceRemains);

            return returnStr;

        } else {//没有剩余空间
            //输入之前dest.text包含要替换的文字，输入时可能全部操作的是输入的内容，
            //也可能部分或全部覆盖的是dest.text
            if (dEnd > 0) {

                if (needCut) {

                    //dest.text被前面全部替换完之后，又得到部分替换
                    if (dEnd > source.length() || dEnd < 2) {
                        return source.subSequence(0, source.length() - 1);
                    }

                    return source.subSequence(0, dEnd - 2);
                } else {

                    if (dEnd <= source.length()) {
                        return source.subSequence(0, dEnd);
                    } else {
                        return source.subSequence(0, source.length());
                    }
                }
            } else {//没有可替换的内容
                return "";
            }
        }

    }
}
