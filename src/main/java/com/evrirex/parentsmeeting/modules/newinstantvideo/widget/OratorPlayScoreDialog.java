/*
 * Builds its content in code: a white rounded scroll panel holding the score, AI status,
 * percentage beaten, encouragement, teacher comment, explanation, a re-score button and a close
 * text. setAiStatus fills each part from one score and shows or hides it according to the AI
 * result code. showDialog(score, canSubmitMark) runs setAiStatus and then opens the dialog.
 * setAiStatus relies on the views created in initDialogLayout. A re-score tap is only passed to
 * the owner's callback; the dialog neither closes nor changes its contents then.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OratorOrationRecord;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationScore;

/**
 * The score of a recorded speech: the AI's total score, how many classmates it beats, the
 * encouragement, the teacher's comment and the explanation of the task. While the AI has not
 * scored it yet, it says so; when scoring failed or timed out, the student can hand it in for
 * scoring again.
 */
public class OratorPlayScoreDialog extends OratorBuryBaseDialog {

    private TextView tvTotalScore;
    private TextView tvStatus;
    private TextView tvExceed;
    private TextView tvEncourage;
    private TextView tvTeacherComment;
    private OratorCommentView explanationView;
    private TextView tvSubmitMark;

    private OnScoreActionCallback scoreActionCallback;

    public interface OnScoreActionCallback {
        /** The student asks for the speech to be scored again. */
        void onSubmitMark();
    }

    public OratorPlayScoreDialog(Context context, Application application, boolean isSystem) {
        super(context, application, isSystem);
    }

    public void setScoreActionCallback(OnScoreActionCallback scoreActionCallback) {
        this.scoreActionCallback = scoreActionCallback;
    }

    @Override
    protected View initDialogLayout(int layoutId) {
        Context context = mContext;
        int padding = XesDensityUtils.dp2px(20);
        // The scroll view lets long comments and explanations scroll inside the dialog instead of
        // pushing the buttons off screen.
        ScrollView scrollView = new ScrollView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XesDensityUtils.dp2px(16));
        scrollView.setBackground(background);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);

        tvTotalScore = text(context, 40, "#FF5E50");
        tvTotalScore.setTypeface(Typeface.DEFAULT_BOLD);
        content.addView(tvTotalScore);
        tvStatus = text(context, 15, "#333333");
        content.addView(tvStatus);
        tvExceed = text(context, 14, "#666666");
        content.addView(tvExceed);
        tvEncourage = text(context, 15, "#333333");
        content.addView(tvEncourage);
        tvTeacherComment = text(context, 14, "#333333");
        tvTeacherComment.setGravity(Gravity.START);
        content.addView(tvTeacherComment);
        explanationView = new OratorCommentView(context);
        content.addView(explanationView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        tvSubmitMark = text(context, 16, "#FFFFFF");
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(Color.parseColor("#FF5E50"));
        buttonBackground.setCornerRadius(XesDensityUtils.dp2px(22));
        tvSubmitMark.setBackground(buttonBackground);
        tvSubmitMark.setText("重新打分");
        tvSubmitMark.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
        tvSubmitMark.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Without a callback the tap does nothing, and the dialog stays open and
                // unchanged.
                if (scoreActionCallback != null) {
                    scoreActionCallback.onSubmitMark();
                }
            }
        });
        content.addView(tvSubmitMark);

        TextView tvClose = text(context, 15, "#999999");
        tvClose.setText("关闭");
        tvClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
            }
        });
        content.addView(tvClose);
        return scrollView;
    }

    /**
     * Centred wrap-content text with an 8 dp top margin, the shared style of every line in this
     * dialog.
     */
    private static TextView text(Context context, int sp, String color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = XesDensityUtils.dp2px(8);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Shows the score and opens the dialog.
     */
    public void showDialog(OrationScore score, boolean canSubmitMark) {
        // The contents are filled before opening, so the dialog never appears showing a previous
        // score.
        setAiStatus(score, canSubmitMark);
        showDialog();
    }

    /**
     * Shows the score as far as the AI has given it (see {@link OratorOrationRecord}'s AI_RETURN
     * values). The hand-in-again button is offered, when canSubmitMark, only after scoring failed
     * or timed out.
     */
    public void setAiStatus(OrationScore score, boolean canSubmitMark) {
        if (score == null) {
            // A null score is shown like an empty one, with whatever OrationScore's defaults give
            // for the result code and fields.
            score = new OrationScore();
        }
        int aiReturn = score.getAiReturn();
        boolean scored = aiReturn == OratorOrationRecord.AI_RETURN_SUCCESS;
        // The score line appears only on success, though its text is set in every case.
        tvTotalScore.setVisibility(scored ? View.VISIBLE : View.GONE);
        tvTotalScore.setText(score.getTotalScore() + "分");
        // Still pending within time asks the student to wait. Failure and out-of-time share the
        // retry message. Cannot-mark has its own text. Any other code, success included, leaves
        // the status empty.
        switch (aiReturn) {
            case OratorOrationRecord.AI_RETURN_NO_RESULT_IN_TIME:
                tvStatus.setText("AI老师正在打分，请稍候");
                break;
            case OratorOrationRecord.AI_RETURN_FAILURE:
            case OratorOrationRecord.AI_RETURN_NO_RESULT_OUT_TIME:
                tvStatus.setText("打分失败了，可以重新提交打分");
                break;
            case OratorOrationRecord.AI_RETURN_CAN_NOT_MARK:
                tvStatus.setText("这次录制无法打分，换个方式再试试吧");
                break;
            default:
                tvStatus.setText("");
                break;
        }
        // An empty status hides the line, so a successful score shows no status.
        tvStatus.setVisibility(TextUtils.isEmpty(tvStatus.getText()) ? View.GONE : View.VISIBLE);
        // The percentage beaten shows only on success and only when it is above 0.
        boolean showExceed = scored && score.getExceedPercent() > 0;
        tvExceed.setVisibility(showExceed ? View.VISIBLE : View.GONE);
        tvExceed.setText("超过了" + score.getExceedPercent() + "%的同学");
        // Encouragement is shown only on success; the teacher comment is shown whatever the AI
        // result, and is hidden when empty.
        setOptionalText(tvEncourage, scored ? score.getEncourageText() : null);
        setOptionalText(tvTeacherComment, score.getTeacherComment());
        // The explanation view is filled from the converted data only when the raw explanation is
        // non-null and non-empty.
        if (score.getExplanation() == null || score.getExplanation().isEmpty()) {
            explanationView.setVisibility(View.GONE);
        } else {
            explanationView.setVisibility(View.VISIBLE);
            explanationView.setComment(score.getExplanationConvertData());
        }
        // These are the same two codes that show the retry message. For example, AI_RETURN_FAILURE
        // with canSubmitMark false keeps that message but hides the button.
        boolean canRetry = aiReturn == OratorOrationRecord.AI_RETURN_FAILURE
                || aiReturn == OratorOrationRecord.AI_RETURN_NO_RESULT_OUT_TIME;
        tvSubmitMark.setVisibility(canSubmitMark && canRetry ? View.VISIBLE : View.GONE);
    }

    private static void setOptionalText(TextView textView, String text) {
        // Null or empty text hides the view; the text is set either way, so a hidden view is also
        // cleared.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        textView.setText(text);
    }
}
