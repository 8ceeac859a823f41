/*
 * Shows a fill-in-the-blank text. setData takes the full text and the character range of each
 * answer, colors each range, overwrites it with spaces and makes it clickable. Clicking a blank
 * points the single shared EditText at that blank through MyTextWatcher, and each edit flows back
 * through fillAnswer. fillAnswer rewrites that blank, records the answer in answerList and shifts
 * the later ranges so that rangeList keeps matching content. showAnswer swaps each range between
 * its answer and spaces, and showWrongAnswer colors wrong characters red.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.WrongWord;
import com.evrirex.ui.component.R;
import com.evrirex.ui.widget.AnswerRange;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 填空视图：点击空白处通过输入框填写答案，并可标出错字
 */
public class FillBlankViewV2 extends RelativeLayout {
    private int mTextColor = Color.parseColor("#000000");
    // 默认字体大小12sp
    private float mTextSize = XesDensityUtils.sp2px(12f);
    private int mHitColor = Color.parseColor("#4DB6AC");
    private int mBlankTextColor = Color.parseColor("#4DB6AC");

    private TextView tvContent;
    private List<AnswerRangeV2> rangeList;
    private SpannableStringBuilder content;
    private boolean isAnswerShown = false;
    private EditText etAnswer;
    private List<String> answerList;
    private boolean isEdit;
    private Context context;

    /**
     * One watcher serves all blanks; its position is re-pointed on each blank click.
     */
    MyTextWatcher textWatcher = new MyTextWatcher(0);

    public FillBlankViewV2(Context context) {
        this(context, null);
    }

    public FillBlankViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillBlankViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FillBlankView, defStyleAttr, 0);
        mHitColor = array.getColor(R.styleable.FillBlankView_hintTextColor, mHitColor);
        mTextColor = array.getColor(R.styleable.FillBlankView_contentTextColor, mTextColor);
        mBlankTextColor = array.getColor(R.styleable.FillBlankView_blankTextColor, mBlankTextColor);
        mTextSize = array.getDimension(R.styleable.FillBlankView_allTextSize, mTextSize);
        // Converts the pixel dimension back to sp, rounded, because the one-argument setTextSize
        // takes sp; for example, 36px at a scaledDensity of 3 gives 12.
        mTextSize = (int) (mTextSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        array.recycle();
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank_root, this);
        tvContent = (TextView) findViewById(R.id.tv_content);
        etAnswer = (EditText) findViewById(R.id.fill_et_answer);
        tvContent.setTextColor(mTextColor);
        tvContent.setTextSize(mTextSize);
    }

    /**
     * Plain text with no blanks; rangeList and answerList keep whatever values they had before,
     * possibly null.
     */
    public void setData(String content) {
        isAnswerShown = true;
        tvContent.setText(content);
        this.content = new SpannableStringBuilder(content);
    }

    public void setData(String content, List<AnswerRangeV2> rangeList) {
        if (TextUtils.isEmpty(content) || rangeList == null || rangeList.isEmpty()) {
            // With no ranges, the text is shown only if it contains no brace; otherwise the
            // TextView keeps its old text, and none of the fields are reset.
            if (content != null && !(content.contains("{") || content.contains("}"))) {
                tvContent.setText(content);
            }
            return;
        }

        isAnswerShown = false;
        this.content = new SpannableStringBuilder(content);
        this.rangeList = rangeList;
        // 先改变颜色，再用等长空格替换答案

        for (AnswerRangeV2 range : rangeList) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mHitColor);
            // Later ranges are not shifted after this replace, so each range's length must equal
            // its answer's length, and answer must be non-null or this line throws.
            this.content.setSpan(colorSpan, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // isAnswerShown was just set to false, so every range is blanked here.
            if (!isAnswerShown) {
                this.content.replace(range.start, range.end, getBlank(range.answer.length()));
            }
        }

        // Holds one empty string per blank, with indices matching rangeList.
        answerList = new ArrayList<>();
        for (int i = 0; i < this.rangeList.size(); i++) {
            answerList.add("");
        }
        for (int i = 0; i < this.rangeList.size(); i++) {
            AnswerRange range = this.rangeList.get(i);
            // Each span stores the blank's index rather than its offsets, so clicks stay correct
            // after fillAnswer moves the ranges.
            BlankClickableSpan clickableSpan = new BlankClickableSpan(i);
            this.content.setSpan(clickableSpan, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod is required for the ClickableSpan clicks to be delivered.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(this.content);

    }

    public String getBlank(int len) {
        StringBuilder blank = new StringBuilder();
        for (int i = 0; i < len; i++) {
            blank.append(" ");
        }
        return blank.toString();
    }


    private void fillAnswer(String answer, int index) {
        // Pads the answer with one space on each side. For example, "cat" typed into the range
        // 10..13 becomes " cat " at 10..15.
        String newAnswer = " " + answer + " ";
        AnswerRange range = rangeList.get(index);
        content.replace(range.start,
                range.end, newAnswer);
        AnswerRangeV2 newRange = new AnswerRangeV2(range.start, range.start + newAnswer.length());
        newRange.answer = ((AnswerRangeV2) range).answer;
        rangeList.set(index, newRange);
        content.setSpan(new UnderlineSpan(), newRange.start, newRange.end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(mBlankTextColor), newRange.start, newRange.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Every space is stripped, including spaces typed inside the answer, so "a b" is stored as
        // "ab".
        answerList.set(index, newAnswer.replace(" ", ""));

        tvContent.setText(content);

        // 后续空位按长度变化整体平移
        for (int i = 0; i < rangeList.size(); i++) {
            if (i > index) {
                AnswerRange oldRange = rangeList.get(i);
                int oldLen = oldRange.end - oldRange.start;
                // This is the change in length of the edited blank, and it can be negative. In the
                // "cat" example it is 15 - 13 = 2, so a later range 20..23 moves to 22..25;
                // clearing that blank back to "  " at 10..12 gives -3.
                int newStart = newRange.end - range.end;
                AnswerRangeV2 newRange1 = new AnswerRangeV2(oldRange.start + newStart, oldRange.start + newStart + oldLen);
                newRange1.answer = ((AnswerRangeV2) oldRange).answer;
                rangeList.set(i, newRange1);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvContent.setEnabled(enabled);
    }

    /**
     * Replaces each range's text in place without adjusting later ranges. Any exception, such as a
     * range past the end of the text or a null answer, is swallowed; the TextView then keeps its
     * old text even if content is already partly changed.
     */
    public void showAnswer(boolean show) {
        isAnswerShown = show;
        if (rangeList == null || rangeList.isEmpty()) {
            return;
        }
        try {
            int rangeSize = rangeList.size();
            for (int i = 0; i < rangeSize; i++) {
                AnswerRangeV2 range = rangeList.get(i);
                if (show) {
                    content.replace(range.start, range.end, range.answer);
                } else {
                    content.replace(range.start, range.end, getBlank(range.answer.length()));
                }
            }
            tvContent.setText(content);
        } catch (Exception e) {

        }
    }

    public void showWrongAnswer(List<WrongWord> wrongList) {
        // wrongList must be non-null, because this check runs outside the try.
        if (content == null || wrongList.isEmpty()) {
            return;
        }
        try {
            //标点符号
            Pattern p = Pattern.compile("[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]");
            Matcher m;
            int wrongPosition = 0;
            for (int i = 0; i < content.length(); i++) {
                String string = String.valueOf(content.charAt(i));
                m = p.matcher(string);
                // Each non-punctuation character is compared with the next pending WrongWord, and
                // the pointer moves on only when they match. For example, "ab,c" with the words a,
                // b and c matches a and b, skips the comma, then matches c. A null entry never
                // matches, so it stops all further marking.
                if (!m.find() && wrongPosition <= wrongList.size() - 1) {
                    //不是标点符号
                    WrongWord wrongWord = wrongList.get(wrongPosition);
                    //错字标红
                    if (wrongWord != null && TextUtils.equals(string, wrongWord.getWord())) {
                        if (wrongWord.isWrong()) {
                            // Colors only the single character at i.
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFF93834"));
                            content.setSpan(colorSpan, i, (i + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        wrongPosition++;
                    }
                }
            }
            tvContent.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 最终获取到答案
    public List<String> getAnswerList() {
        // Null until setData is called with ranges; entries have their spaces removed.
        return answerList;
    }

    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    public List<AnswerRangeV2> getRangeList() {
        return rangeList;
    }

    public String getText() {
        // Returns the text as currently displayed, with blanks as spaces or with the filled-in
        // answers.
        return tvContent.getText().toString();
    }

    class BlankClickableSpan extends ClickableSpan {
        private int position;

        public BlankClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            etAnswer.requestFocus();
            // The watcher is detached while the field is cleared and refilled, so those
            // programmatic changes do not run fillAnswer on the previous blank's position.
            etAnswer.removeTextChangedListener(textWatcher);
            etAnswer.setText("");
            String originalAnswer = answerList.get(position);
            if (!TextUtils.isEmpty(originalAnswer)) {
                etAnswer.setText(originalAnswer);
                etAnswer.setSelection(originalAnswer.length());
            }
            textWatcher.setPosition(position);
            etAnswer.addTextChangedListener(textWatcher);
            //显示软键盘
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks for the keyboard even when the focus change would not show it on
            // its own.
            imm.showSoftInput(etAnswer, InputMethodManager.SHOW_FORCED);
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the link color is never applied and the ForegroundColorSpan
            // colors stay visible; only the underline is added.
            ds.setUnderlineText(true);
        }
    }

    class MyTextWatcher implements TextWatcher {
        int position;

        public MyTextWatcher(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String answer = etAnswer.getText().toString();
            // Runs on every keystroke, rewriting the whole blank each time.
            fillAnswer(answer, position);
            // Set by the first edit and never reset by this class.
            isEdit = true;
        }
    }

    public boolean isEdit() {
        return isEdit;
    }
}
