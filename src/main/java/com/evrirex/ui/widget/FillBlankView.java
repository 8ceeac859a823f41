package com.evrirex.ui.widget;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.ui.component.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A text with blanks: the ranges' text is coloured and blanked out, and tapping a blank fills it
 * from an input field. Each filled answer is underlined and the later blanks move with it.
 */
public class FillBlankView extends RelativeLayout {

    private int mTextColor = Color.parseColor("#000000");
    private float mTextSize = XesDensityUtils.sp2px(12f);
    private int mHitColor = Color.parseColor("#4DB6AC");
    private int mBlankTextColor = Color.parseColor("#4DB6AC");

    private final Context context;
    private TextView tvContent;
    private EditText etAnswer;
    private List<AnswerRange> rangeList;
    private SpannableStringBuilder content;
    private List<String> answerList;
    private boolean isEdit;

    /** One watcher for all blanks; tapping a blank points it there. */
    private final BlankTextWatcher textWatcher = new BlankTextWatcher();

    public FillBlankView(Context context) {
        this(context, null);
    }

    public FillBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FillBlankView, defStyleAttr, 0);
        mHitColor = array.getColor(R.styleable.FillBlankView_hintTextColor, mHitColor);
        mTextColor = array.getColor(R.styleable.FillBlankView_contentTextColor, mTextColor);
        mBlankTextColor = array.getColor(R.styleable.FillBlankView_blankTextColor, mBlankTextColor);
        // read in px, given to the text view in sp
        mTextSize = array.getDimension(R.styleable.FillBlankView_allTextSize, mTextSize);
        mTextSize = (int) (mTextSize / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        array.recycle();
        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank_root, this);
        tvContent = findViewById(R.id.tv_content);
        etAnswer = findViewById(R.id.fill_et_answer);
        tvContent.setTextColor(mTextColor);
        tvContent.setTextSize(mTextSize);
    }

    /**
     * @param content   the whole text
     * @param rangeList where the blanks are; their text is blanked out with as many spaces
     */
    public void setData(String content, List<AnswerRange> rangeList) {
        if (TextUtils.isEmpty(content) || rangeList == null || rangeList.isEmpty()) {
            tvContent.setText(content);
            return;
        }
        this.content = new SpannableStringBuilder(content);
        this.rangeList = rangeList;
        for (AnswerRange range : rangeList) {
            this.content.setSpan(new ForegroundColorSpan(mHitColor), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.content.replace(range.start, range.end, getBlank(range.end - range.start));
        }
        answerList = new ArrayList<>();
        for (int i = 0; i < rangeList.size(); i++) {
            answerList.add("");
            AnswerRange range = rangeList.get(i);
            this.content.setSpan(new BlankClickableSpan(i), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // clickable spans need the link movement method
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(this.content);
    }

    private static String getBlank(int length) {
        StringBuilder blank = new StringBuilder();
        for (int i = 0; i < length; i++) {
            blank.append(' ');
        }
        return blank.toString();
    }

    /**
     * Puts the answer, a space on each side, in place of the blank, and moves the later blanks by
     * the change in length.
     */
    private void fillAnswer(String answer, int index) {
        String newAnswer = " " + answer + " ";
        AnswerRange range = rangeList.get(index);
        content.replace(range.start, range.end, newAnswer);
        AnswerRange newRange = new AnswerRange(range.start, range.start + newAnswer.length());
        rangeList.set(index, newRange);
        content.setSpan(new UnderlineSpan(), newRange.start, newRange.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(new ForegroundColorSpan(mBlankTextColor), newRange.start, newRange.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        answerList.set(index, newAnswer.replace(" ", ""));
        tvContent.setText(content);

        int shift = newRange.end - range.end;
        for (int i = index + 1; i < rangeList.size(); i++) {
            AnswerRange oldRange = rangeList.get(i);
            rangeList.set(i, new AnswerRange(oldRange.start + shift, oldRange.end + shift));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvContent.setEnabled(enabled);
    }

    /**
     * @return where the blanks are now, their answers included
     */
    public List<AnswerRange> getRangeList() {
        return rangeList;
    }

    public String getText() {
        return tvContent.getText().toString();
    }

    /**
     * @return whether a blank has been filled in
     */
    public boolean isEdit() {
        return isEdit;
    }

    private class BlankClickableSpan extends ClickableSpan {

        private final int position;

        BlankClickableSpan(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View widget) {
            etAnswer.requestFocus();
            // reset and prefill the field without writing into the blank tapped before
            etAnswer.removeTextChangedListener(textWatcher);
            etAnswer.setText("");
            String originalAnswer = answerList.get(position);
            if (!TextUtils.isEmpty(originalAnswer)) {
                etAnswer.setText(originalAnswer);
                etAnswer.setSelection(originalAnswer.length());
            }
            textWatcher.position = position;
            etAnswer.addTextChangedListener(textWatcher);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etAnswer, InputMethodManager.SHOW_IMPLICIT);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    private class BlankTextWatcher implements TextWatcher {

        int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            fillAnswer(etAnswer.getText().toString(), position);
            isEdit = true;
        }
    }
}
