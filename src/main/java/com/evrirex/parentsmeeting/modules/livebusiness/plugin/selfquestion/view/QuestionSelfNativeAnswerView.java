/*
 * Builds the answer board of a self-test question and hands the student's answer to a
 * QuestionNativeAnswerListener. initViews wires the submit button, and createView then fills the
 * title and places either a blank-filling view or a single-choice view in the content frame.
 * getAnswer reads the current answer from whichever view was placed and falls back to an empty
 * JSON object before createView. submitDataForce sends the same answer with the forced type.
 * removeRootView and onDestroy detach the board and free the inner view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.QuestionInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionNativeAnswer;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionNativeAnswerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionChooseAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionWriteBlankAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.entity.QuestionEntity;

import org.json.JSONObject;

/**
 * The self-test question's answer board: the question's text over its single-choice options or
 * its blanks, and the submit button. The answer goes to the listener with type 3 when the student
 * submits and 4 when the teacher collects the question.
 */
public class QuestionSelfNativeAnswerView extends BaseLivePluginView {

    /**
     * The type a student's own submit carries to the listener.
     */
    private static final int TYPE_SUBMIT = 3;
    /**
     * The type a forced submit carries, sent by submitDataForce instead of the button.
     */
    private static final int TYPE_FORCE_SUBMIT = 4;

    private final ViewSizeEntity mViewSizeEntity;
    private final boolean isPlayBack;
    private final DLLoggerToDebug mLogtf;
    private final ILiveRoomProvider mLiveRoomProvider;
    /**
     * A fixed region named "live_video", returned to callers through getLiveViewRegion.
     */
    private final LiveViewRegion mLiveViewRegion = new LiveViewRegion("live_video");
    private QuestionNativeAnswerListener mAnswerListener;
    private QuestionNativeAnswer mQuestionView;
    private TextView tvTitle;
    private FrameLayout flContent;
    private Button btnSubmit;

    public QuestionSelfNativeAnswerView(Context context, int questionCount, ViewSizeEntity viewSizeEntity, boolean isPlayBack,
                                        String interactId, DLLoggerToDebug logtf, ILiveRoomProvider liveRoomProvider) {
        super(context);
        mViewSizeEntity = viewSizeEntity;
        this.isPlayBack = isPlayBack;
        mLogtf = logtf;
        mLiveRoomProvider = liveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_self_question_answer_layout;
    }

    @Override
    public void initViews() {
        tvTitle = findViewById(R.id.tv_self_question_title);
        flContent = findViewById(R.id.fl_self_question_content);
        btnSubmit = findViewById(R.id.btn_self_question_submit);
        // The button sends whatever getAnswer returns, an empty answer included. No listener means
        // the click does nothing.
        btnSubmit.setOnClickListener(v -> {
            if (mAnswerListener != null) {
                mAnswerListener.getQuestionAnswer(TYPE_SUBMIT, getAnswer());
            }
        });
    }

    public void setQuestionNativeAnswerListener(QuestionNativeAnswerListener listener) {
        mAnswerListener = listener;
    }

    /**
     * Must follow initViews, since it writes into the title and content views found there. Each
     * call replaces the previous inner view.
     */
    public void createView(int currentIndex, QuestionEntity questionEntity) {
        tvTitle.setText(questionEntity.getTestTitle());
        QuestionInfo questionInfo = new QuestionInfo();
        if (questionEntity.isWriteBlank()) {
            // Answer type 3 with one slot per blank selects the blank-filling form.
            questionInfo.setAnswerType(3);
            questionInfo.setNum(questionEntity.getBlankCount());
            mQuestionView = new QuestionWriteBlankAnswerView(getContext(), questionInfo, mViewSizeEntity, isPlayBack,
                    null, false, null, mLogtf, mLiveRoomProvider);
        } else {
            // Answer type 2 with choice type 1 selects single choice, with one slot per option. A
            // null option array gives zero slots.
            questionInfo.setAnswerType(2);
            questionInfo.setChoiceType(1);
            String[] options = questionEntity.getTestOption();
            questionInfo.setNum(options == null ? 0 : options.length);
            mQuestionView = new QuestionChooseAnswerView(getContext(), questionInfo, mViewSizeEntity, mLogtf);
        }
        // The frame is emptied first, so the board never holds two answer views at once.
        flContent.removeAllViews();
        flContent.addView(mQuestionView.initView());
    }

    public JSONObject getAnswer() {
        // Before createView there is no inner view, so callers get an empty object rather than
        // null.
        return mQuestionView == null ? new JSONObject() : mQuestionView.getAnswer();
    }

    /** @return true when nothing is answered yet, so the student is asked before submitting */
    public boolean isConfirmPostAnswer() {
        // True when the answer has no keys or every value is blank after trimming. For example,
        // {"1":" "} counts as unanswered, while {"1":"B"} does not.
        return getAnswer().length() == 0 || !hasText(getAnswer());
    }

    private static boolean hasText(JSONObject answer) {
        java.util.Iterator<String> keys = answer.keys();
        while (keys.hasNext()) {
            // Each value is read as a string and trimmed, so an answer made only of spaces does
            // not count as text.
            if (answer.optString(keys.next()).trim().length() > 0) {
                return true;
            }
        }
        return false;
    }

    public void submitDataForce() {
        // Sends the current answer with type 4 even if it is empty. Without a listener nothing is
        // sent.
        if (mAnswerListener != null) {
            mAnswerListener.getQuestionAnswer(TYPE_FORCE_SUBMIT, getAnswer());
        }
    }

    public void hideInputMode() {
        // Hides any soft keyboard a blank may have opened, using this view's window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void removeRootView() {
        // Removal through the room provider happens only while the board is attached, so a second
        // call does nothing.
        if (getParent() != null) {
            mLiveRoomProvider.removeView(this);
        }
    }

    public LiveViewRegion getLiveViewRegion() {
        return mLiveViewRegion;
    }

    public void onDestroy() {
        // Frees the inner answer view, if one was created.
        if (mQuestionView != null) {
            mQuestionView.onDestroy();
        }
    }

}
