/*
 * Builds the blanks once in initView and keeps them in order in mBlanks, and that list drives
 * everything else. Each text change re-checks every blank and tells the listener whether submit is
 * allowed. getAnswer reads the blanks by position, and requestFocus targets the first one.
 * onDestroy empties the list, after which no blank counts as answered and getAnswer gives an empty
 * object.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.QuestionInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.KeyboardListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionNativeAnswer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelLinearLayout;

/**
 * Fill-in-the-blank question: one input per blank (digits only when the question's input type is
 * 1); submit is allowed once any blank holds text. The answer maps each blank's index to its text.
 */
public class QuestionWriteBlankAnswerView extends QuestionBaseView implements QuestionNativeAnswer {

    private final boolean isPlayBack;
    private final KPSwitchFSPanelLinearLayout mPanelLayout;
    /**
     * Blanks in display order. A blank's position is its key in the answer.
     */
    private final List<EditText> mBlanks = new ArrayList<>();
    private KeyboardListener mKeyboardListener;

    public QuestionWriteBlankAnswerView(Context context, QuestionInfo questionInfo, ViewSizeEntity viewSizeEntity,
                                        boolean isPlayBack, KPSwitchFSPanelLinearLayout panelLayout, boolean isH5LoadPage,
                                        String ratio, DLLoggerToDebug mLogtf, ILiveRoomProvider liveRoomProvider) {
        super(context, questionInfo, viewSizeEntity, mLogtf);
        this.isPlayBack = isPlayBack;
        mPanelLayout = panelLayout;
    }

    @Override
    public View initView() {
        // The view field comes from the base class. Once it is set, initView does not rebuild the
        // blanks, even after onDestroy has emptied the list.
        if (view == null) {
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            // A count of 0 or less still yields one blank; a count of 3 yields three.
            int num = Math.max(questionInfo.getNum(), 1);
            for (int i = 0; i < num; i++) {
                EditText blank = new EditText(mContext);
                blank.setSingleLine(true);
                // The hint numbers the blanks from 1, while the answer keys start at 0.
                blank.setHint(String.valueOf(i + 1));
                // Any input type other than 1 gets the plain text keyboard.
                blank.setInputType(questionInfo.getInputType() == 1 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
                blank.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The check runs over all blanks, not just the edited one. Clearing one
                        // blank while another still holds text therefore keeps submit enabled.
                        if (questionAnswerListener != null) {
                            // Called on every keystroke, so the listener may get the same value
                            // many times in a row.
                            questionAnswerListener.submitButtonEnable(hasAnswer());
                        }
                    }
                });
                mBlanks.add(blank);
                layout.addView(blank);
            }
            view = layout;
        }
        return view;
    }

    private boolean hasAnswer() {
        for (EditText blank : mBlanks) {
            // Text made only of spaces does not count as an answer.
            if (blank.getText().toString().trim().length() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public JSONObject getAnswer() {
        JSONObject answer = new JSONObject();
        try {
            for (int i = 0; i < mBlanks.size(); i++) {
                // Every blank is written, empty ones as "". For example, blanks "12" and "  " give
                // {"0":"12","1":""}.
                answer.put(String.valueOf(i), mBlanks.get(i).getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answer;
    }

    @Override
    public void setQuestionAnswerListener(QuestionAnswerListener questionAnswerListener) {
        // The field is inherited from the base class, which the text watcher reads at change time.
        this.questionAnswerListener = questionAnswerListener;
    }

    @Override
    public boolean isChooseQuestion() {
        return false;
    }

    @Override
    public void requestFocus() {
        // The list is empty before initView and after onDestroy; focus is then left alone.
        if (!mBlanks.isEmpty()) {
            mBlanks.get(0).requestFocus();
        }
    }

    @Override
    public void setKeyboardListener(KeyboardListener keyboardListener) {
        mKeyboardListener = keyboardListener;
    }

    @Override
    public void onDestroy() {
        // Only the list is cleared; the views stay in the layout.
        mBlanks.clear();
    }
}
