/*
 * Edit text with a length limit that, in vote mode (voteType 1 or 2), keeps a three-character
 * badge prefix at the start of the text. The key, text and selection callbacks each call hasVote,
 * which reports vote mode and lazily switches the length filter between the limit plus three and
 * the plain limit. onTextChanged rebuilds the badge when the text empties, the wrapped input
 * connection swallows delete keys inside it, and onSelectionChanged keeps the cursor out of it.
 */
package com.evrirex.contentcommon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import com.evrirex.contentcommon.Utils.BrowserTextUtil;
import com.evrirex.lib.log.Loger;

public class LimitEditText extends AppCompatEditText {
    private final static String TAG = "LimitEditText";
    private final static int MAX_SIZE = 140;
    private int maxInputLength = MAX_SIZE;
    private final static int VOTE_SIZE = 3;

    /**
     * Limit the current filter applies; it starts at 0, so the first hasVote call always installs
     * a filter.
     */
    private int maxLength;

    private int voteType;

    public LimitEditText(Context context) {
        this(context, null, 0);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * The new limit takes effect only at the next hasVote call, which compares it with maxLength.
     */
    public void setMaxInpuLenght(int maxInputLenght) {
        this.maxInputLength = maxInputLenght;
    }

    private boolean hasVote() {
        if (voteType == 1 || voteType == 2) {
            if (maxLength != maxInputLength + VOTE_SIZE) {
                maxLength = maxInputLength + VOTE_SIZE;
                // setFilters replaces every existing filter, leaving only this one; e.g. a limit
                // of 140 in vote mode becomes 143, so 140 characters fit after the badge.
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            return true;
        } else {
            if (maxLength != maxInputLength) {
                maxLength = maxInputLength;
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            return false;
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection mInputConnection = super.onCreateInputConnection(outAttrs);
        // Each input connection is wrapped so delete key events pass through sendKeyEvent below.
        MyInputConnection mMyInputConnection = new MyInputConnection(mInputConnection, false);
        return mMyInputConnection;
    }

    class MyInputConnection extends InputConnectionWrapper implements InputConnection {


        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            Loger.d(TAG, "sendKeyEvent--" + event.getKeyCode());
            if (hasVote()) {
                //判断是否是删除键
                if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                    int position = getSelectionStart();
                    //判断是否是光标和选中字符串的起点,并且是在 发起人 -- 3个字符以内
                    if (position == getSelectionEnd() && position <= VOTE_SIZE) {
                        return true;
                    }
                }
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Loger.d(TAG, "onTextChanged--text=" + text + " start=" + start + " lengthBefore=" + lengthBefore + " lengthAfter=" + lengthAfter);
        if (hasVote()) {
            Editable editable = getText();
            int position = editable.length();
            // A length of exactly 2 gets a space appended, restoring a three-character prefix; the
            // append re-enters this method with length 3, which matches neither branch.
            if (position == 2) {//保持和加粗一样的间距
                editable.append(" ");
            }
            if (editable.length() == 0) {//保持和加粗一样的间距
                int textColor;
                int bgColor;
                String str;
                // Type 1 gets the red badge, any other vote type the blue one.
                if (voteType == 1) {
                    textColor = Color.parseColor("#E02727");
                    bgColor = Color.parseColor("#FBE9E9");
                    str = "红方";
                } else {
                    textColor = Color.parseColor("#3E8DFF");
                    bgColor = Color.parseColor("#EBF3FF");
                    str = "蓝方";
                }
                Drawable drawable = BrowserTextUtil.createVoteDrawable(str, textColor, bgColor);
                // The image span covers the two placeholder characters and the appended space
                // makes the prefix exactly VOTE_SIZE long; setText re-enters this method with
                // length 3, so no branch runs again.
                CustomImageSpan imageSpan = new CustomImageSpan(drawable, 2);
                SpannableString spannableString = new SpannableString("xl");
                spannableString.setSpan(imageSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(spannableString).append(" ");
                setText(spannableStringBuilder);
            }
        }
    }

    /**
     * 加粗光标不能选中
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        Loger.d(TAG, "onSelectionChanged--" + selStart + "=" + selEnd);
        if (hasVote()) {
            if (selStart < selEnd) {
                // A range starting inside the badge is clipped to begin at offset 3, and selStart
                // is updated so super receives the clipped range.
                if (selStart < VOTE_SIZE) {
                    setSelection(VOTE_SIZE, selEnd);
                    selStart = VOTE_SIZE;
                }
            } else {
                if (selStart <= VOTE_SIZE) {
                    // A caret at or before offset 3 moves to 3, or to the text end if shorter,
                    // e.g. caret 1 in a 10-character text moves to 3.
                    int position = Math.min(getText().length(), VOTE_SIZE);
                    setSelection(position);
                }
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
