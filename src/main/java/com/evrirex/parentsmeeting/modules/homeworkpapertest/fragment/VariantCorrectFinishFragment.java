/*
 * Replaces the score summary of the corrected-homework page with star ratings for three
 * dimensions, followed by the score message and the gold. The answer card, rank row and correction
 * flow come unchanged from the parent class.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment;

import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;

/**
 * 批改完成（多维度作业）：instead of a score, the homework is rated in three dimensions — knowledge
 * mastery, writing and submission speed — each in stars, with the share of the class behind.
 */
public class VariantCorrectFinishFragment extends CorrectFinishPaperFragment {
    /**
     * The number of star glyphs per row; the filled stars are the first min(stars, 5).
     */
    private static final int MAX_STARS = 5;

    @Override
    protected void showSummary(HomeWorkPaperTestEntity entity) {
        // The rows appear in the order of these calls. The base class clears llSummary before
        // calling this method.
        addDimension("知识掌握", entity.knowledge_mastery);
        addDimension("书写规范", entity.writing_criterion);
        addDimension("提交速度", entity.commit_speed);
        // Shown only for a non-null, non-empty message.
        if (entity.score_msg != null && !entity.score_msg.isEmpty()) {
            TextView tvMsg = AnswerCardViews.text(mActivity, 14, "#666666");
            tvMsg.setText(entity.score_msg);
            llSummary.addView(tvMsg, AnswerCardViews.rowParams(8));
        }
        if (entity.getGoldNum() > 0) {
            TextView tvGold = AnswerCardViews.text(mActivity, 15, "#F07737");
            tvGold.setText("获得" + entity.getGoldNum() + "金币");
            llSummary.addView(tvGold, AnswerCardViews.rowParams(8));
        }
    }

    /**
     * Pads to MAX_STARS with hollow stars: 3 gives "★★★☆☆", 0 or less gives five hollow stars, and
     * 7 gives five filled ones.
     */
    private void addDimension(String name, int stars) {
        StringBuilder text = new StringBuilder(name).append("  ");
        for (int i = 0; i < MAX_STARS; i++) {
            text.append(i < stars ? '★' : '☆');
        }
        TextView tvDimension = AnswerCardViews.text(mActivity, 16, "#333333");
        tvDimension.setText(text);
        // Only the first row in the freshly cleared summary gets no top gap. Every later row gets
        // 8.
        llSummary.addView(tvDimension, AnswerCardViews.rowParams(llSummary.getChildCount() == 0 ? 0 : 8));
    }
}
