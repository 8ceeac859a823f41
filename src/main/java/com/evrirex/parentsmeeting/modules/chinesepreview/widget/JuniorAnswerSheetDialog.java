/*
 * Builds a bottom sheet dialog that lists the questions of a junior practice plan in a five-column
 * grid of numbered round cells, with a submit button below. showAnswerSheet copies the questions
 * and the plan id into the dialog's own fields and refreshes the grid. Each cell asks
 * JuniorPaperBll, with that plan id, whether its question is answered, and turns red when it is. A
 * tapped cell dismisses the sheet and then reports the question and its index to
 * OnAnswerSheetCallback; submit only reports. OnVisibilityCallback hears every show and every
 * dismissal, whatever caused it.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionEntity;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice.JuniorPaperBll;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer sheet of a junior practice, shown from the bottom: one numbered cell per question,
 * filled when the question is answered, and a submit button. A tap on a cell closes the sheet and
 * reports the question; submit is reported to the callback, which decides whether to close it.
 */
public class JuniorAnswerSheetDialog {

    /**
     * With 5 columns, question 7 (index 6) lands in row 2, column 2.
     */
    private static final int COLUMNS = 5;

    private final Context mContext;
    private final Dialog mDialog;
    private final TextView tvSubmit;
    private final CellAdapter mAdapter = new CellAdapter();
    /**
     * The sheet's own copy of the questions; the adapter reads only this list.
     */
    private final List<QuestionEntity> mQuestions = new ArrayList<>();
    /**
     * Passed to JuniorPaperBll when each question is checked, so it must be set before the grid
     * binds.
     */
    private String mPlanId;
    private OnAnswerSheetCallback mCallback;
    private OnVisibilityCallback mVisibilityCallback;

    public JuniorAnswerSheetDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside closes the sheet, which also fires onHide through the dismiss listener
        // below.
        mDialog.setCanceledOnTouchOutside(true);

        int pad = XesDensityUtils.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float radius = XesDensityUtils.dp2px(16);
        // The eight values are the x and y radii of the top-left, top-right, bottom-right and
        // bottom-left corners. Only the top corners are rounded, because the sheet sits on the
        // bottom edge.
        bg.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        root.setBackground(bg);

        TextView tvTitle = new TextView(context);
        tvTitle.setText("答题卡");
        tvTitle.setTextSize(17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView rvCells = new RecyclerView(context);
        rvCells.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        rvCells.setAdapter(mAdapter);
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gridParams.topMargin = pad;
        root.addView(rvCells, gridParams);

        tvSubmit = new TextView(context);
        tvSubmit.setTextSize(16);
        tvSubmit.setTextColor(Color.WHITE);
        tvSubmit.setGravity(Gravity.CENTER);
        GradientDrawable submitBg = new GradientDrawable();
        submitBg.setColor(Color.parseColor("#E02727"));
        submitBg.setCornerRadius(XesDensityUtils.dp2px(22));
        tvSubmit.setBackground(submitBg);
        LinearLayout.LayoutParams submitParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                XesDensityUtils.dp2px(44));
        submitParams.topMargin = pad;
        root.addView(tvSubmit, submitParams);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit leaves the sheet open; the callback must call cancelDialog if the sheet
                // should close.
                if (mCallback != null) {
                    mCallback.onSubmitButtonClicked();
                }
            }
        });

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity with full width puts the dialog along the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mVisibilityCallback != null) {
                    mVisibilityCallback.onShow();
                }
            }
        });
        // Fires for every dismissal: an outside tap, a cell tap or a call to cancelDialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mVisibilityCallback != null) {
                    mVisibilityCallback.onHide();
                }
            }
        });
    }

    public void setCallback(OnAnswerSheetCallback callback) {
        mCallback = callback;
    }

    public void setVisibilityCallback(OnVisibilityCallback callback) {
        mVisibilityCallback = callback;
    }

    /**
     * Shows the sheet for the questions of the plan; on the last part of the preparation the
     * submit button also leads to the report.
     */
    public void showAnswerSheet(String planId, List<QuestionEntity> questions, boolean isLastPreContent) {
        mPlanId = planId;
        // The list is cleared and refilled rather than replaced, because the adapter reads
        // mQuestions. A null argument gives an empty grid. Later additions to or removals from the
        // caller's list do not change the sheet.
        mQuestions.clear();
        if (questions != null) {
            mQuestions.addAll(questions);
        }
        // The grid is refreshed before showing, so it reflects the new questions and the answered
        // state stored for this plan.
        mAdapter.notifyDataSetChanged();
        // For example, isLastPreContent true labels the button "提交并查看报告", and false labels it
        // "提交".
        tvSubmit.setText(isLastPreContent ? "提交并查看报告" : "提交");
        // When the Activity is finishing, the data and label are already updated and only the show
        // is skipped.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog.show();
    }

    public void cancelDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            int size = XesDensityUtils.dp2px(40);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            int margin = XesDensityUtils.dp2px(8);
            params.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(params);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(15);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough for a
            // plain cell.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            TextView cell = (TextView) holder.itemView;
            final QuestionEntity question = mQuestions.get(position);
            // The answered state is looked up anew on every bind, so notifyDataSetChanged is
            // enough to pick up answers given since the last show.
            boolean answered = JuniorPaperBll.getInstance().checkAnswer(mPlanId, question);
            // Cells are numbered from 1, so index 0 shows "1".
            cell.setText(String.valueOf(position + 1));
            // A new drawable on each bind stops the stroke of an unanswered cell from carrying
            // over when its view is recycled for an answered one.
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            if (answered) {
                bg.setColor(Color.parseColor("#E02727"));
                cell.setTextColor(Color.WHITE);
            } else {
                bg.setColor(Color.WHITE);
                bg.setStroke(XesDensityUtils.dp2px(1), Color.parseColor("#D7D7D7"));
                cell.setTextColor(Color.parseColor("#666666"));
            }
            cell.setBackground(bg);
            // The listener is set on each bind so that it captures the question and position of
            // the current binding.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is closed first and then the callback is told; position is the
                    // index in mQuestions.
                    cancelDialog();
                    if (mCallback != null) {
                        mCallback.onQuestionItemClicked(question, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mQuestions.size();
        }
    }

    public interface OnAnswerSheetCallback {
        /**
         * A question cell was tapped; position is its index in the list shown.
         */
        void onQuestionItemClicked(QuestionEntity questionEntity, int position);

        void onSubmitButtonClicked();
    }

    public interface OnVisibilityCallback {
        void onShow();

        void onHide();
    }
}
