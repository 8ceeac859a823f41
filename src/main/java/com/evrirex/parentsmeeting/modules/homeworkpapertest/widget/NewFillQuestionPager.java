/*
 * Renders a fill-in-the-blank question whose blanks are spans built by the shared XesTextSpan
 * instance, and lays a single EditText over whichever blank was tapped. Taps arrive through
 * onClick from ReplaceSpan. Typed text flows through the TextWatcher back into that blank and into
 * the entity's answer map, and each change is reported through OnQuestionPageEvent. initData
 * resets the blank counter and span list, rebuilds the text, then restores saved answers and the
 * analysis.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget.fillblank.ReplaceSpan;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.MTextView;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span.XesTextSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A fill-in question: the blanks sit in the question text (ReplaceSpan). Tapping a blank lays an
 * input box over it; what is typed is written into the blank and into the question's answer
 * (key "1", "2", ... by blank). The analysis (right answers) shows below once answered.
 */
public class NewFillQuestionPager extends QuestionPager implements ReplaceSpan.OnClick {
    /**
     * The next blank id while the text is built; XesTextSpan counts it up.
     */
    public int index;
    /**
     * The blanks of the text, by id.
     */
    public final List<ReplaceSpan> mSpans = new ArrayList<>();

    private MTextView tvTitle;
    private EditText etBlank;
    private MTextView tvAnalysis;
    /**
     * Id of the blank the box is editing, or -1 when there is none; the watcher ignores typing
     * while it is -1.
     */
    private int currentId = -1;
    /**
     * True only while onClick loads a blank's current text into the box, so that this programmatic
     * setText is not taken as a new answer.
     */
    private boolean filling;

    public NewFillQuestionPager(Context context, QuestionEntity entity) {
        super(context, entity);
    }

    @Override
    protected View initView(int position) {
        int padding = XesDensityUtils.dp2px(16);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        RelativeLayout textLayout = new RelativeLayout(mContext);
        tvTitle = new MTextView(mContext);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setLineSpacing(XesDensityUtils.dp2px(8), 1);
        textLayout.addView(tvTitle, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        etBlank = new EditText(mContext);
        etBlank.setSingleLine(true);
        etBlank.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        etBlank.setTextColor(Color.parseColor("#F07737"));
        etBlank.setBackgroundColor(Color.WHITE);
        etBlank.setPadding(0, 0, 0, 0);
        etBlank.setVisibility(View.GONE);
        // The box shares the RelativeLayout with the title so it can be placed over a blank's
        // rectangle; it stays hidden until a blank is tapped.
        textLayout.addView(etBlank, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(textLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        tvAnalysis = new MTextView(mContext);
        tvAnalysis.setTextColor(Color.parseColor("#666666"));
        tvAnalysis.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams analysisParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        analysisParams.topMargin = padding;
        root.addView(tvAnalysis, analysisParams);
        tvAnalysis.setVisibility(View.GONE);
        // Lets QuestionPager.answerStatus show or hide the analysis.
        mAnalysisView = tvAnalysis;

        etBlank.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (filling || currentId < 0) {
                    return;
                }
                String text = s.toString();
                // Writes the typed text into blank currentId of the title, then stores it under a
                // 1-based key: blank id 0 becomes "1", and id 2 becomes "3".
                XesTextSpan.getInstance().setData(text, null, currentId, NewFillQuestionPager.this, tvTitle);
                // The map is created on the first input, so a question that was never answered
                // keeps a null map.
                if (mEntity.getUserFillBlankAnswer() == null) {
                    mEntity.setUserFillBlankAnswer(new HashMap<String, String>());
                }
                mEntity.getUserFillBlankAnswer().put(String.valueOf(currentId + 1), text);
                if (mOnQuestionPageEvent != null) {
                    mOnQuestionPageEvent.onAnswer(mEntity);
                }
            }
        });
        return root;
    }

    @Override
    public void initData() {
        // Reset before getSpan so that blank ids start again at 0 and the span list holds only
        // this text's blanks.
        index = 0;
        mSpans.clear();
        currentId = -1;
        etBlank.setVisibility(View.GONE);
        XesTextSpan.getInstance().setFillBlankEditable(mEntity.getEnableEdit());
        XesTextSpan.getInstance().getSpan(mContext, mEntity.getTitle(), tvTitle, this);
        if (mEntity.getUserFillBlankAnswer() != null) {
            // Saved answers are restored only for blanks that getSpan put into mSpans; a saved key
            // beyond that count, such as "5" for a text with four blanks, is ignored.
            for (int i = 0; i < mSpans.size(); i++) {
                String answer = mEntity.getUserFillBlankAnswer().get(String.valueOf(i + 1));
                if (answer != null) {
                    XesTextSpan.getInstance().setData(answer, null, i, this, tvTitle);
                }
            }
        }
        // Right answers come first, then the explanation; either list may be null and is then left
        // out.
        List<MutuallyTextEntity> analysis = new ArrayList<>();
        if (mEntity.getRightAnswer() != null) {
            analysis.addAll(mEntity.getRightAnswer());
        }
        if (mEntity.getAnalysis() != null) {
            analysis.addAll(mEntity.getAnalysis());
        }
        tvAnalysis.setMutuallyText(analysis);
        answerStatus();
    }

    @Override
    public void answerStatus() {
        super.answerStatus();
        // A read-only question hides the box and clears currentId, so stray text changes are not
        // recorded.
        if (!mEntity.getEnableEdit()) {
            etBlank.setVisibility(View.GONE);
            currentId = -1;
        }
    }

    @Override
    public void onClick(TextView textView, int id, ReplaceSpan span) {
        // Taps on a read-only question do nothing.
        if (!mEntity.getEnableEdit()) {
            return;
        }
        currentId = id;
        XesTextSpan.getInstance().setSpanChecked(id, this, textView);
        // A copy of the blank's rectangle in the text view, used below for both the box's position
        // and its height.
        RectF rect = new RectF(XesTextSpan.getInstance().drawSpanRect(span, textView));
        // The flag wraps setText so the watcher returns early instead of re-saving the old text
        // and firing onAnswer.
        filling = true;
        etBlank.setVisibility(View.VISIBLE);
        etBlank.setText(span.mText == null ? "" : span.mText);
        // Puts the cursor after the existing text so that typing appends to it.
        etBlank.setSelection(etBlank.getText().length());
        filling = false;
        XesTextSpan.getInstance().setEtXY(rect, etBlank, textView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) etBlank.getLayoutParams();
        // The box is made as tall as the blank: a rectangle from 40 to 88 px gives a 48 px box.
        params.height = (int) Math.abs(rect.bottom - rect.top);
        etBlank.setLayoutParams(params);
    }

    @Override
    public EditText getEtBlank() {
        return etBlank;
    }

    @Override
    public void onPause() {
        // Only hides the box; currentId and the saved answers are left as they are.
        etBlank.setVisibility(View.GONE);
    }
}
