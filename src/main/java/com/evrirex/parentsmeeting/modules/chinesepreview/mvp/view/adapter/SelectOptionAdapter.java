/*
 * Lists the options of one choice question as rows. Each row renders one option's list of
 * MutuallyTextEntity pieces next to its letter from JuniorQuestionConfig.SELECT_OPTIONS. All
 * holders share the QuestionEntity, right answer and listener given to the adapter. On bind, a
 * holder resets the row to its unselected look and marks it only if the user's answers include its
 * letter, showing right or wrong icons only while the entity's analysis flag is on. Taps send the
 * option letter and row to the listener unless the analysis is showing.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter.OnItemClickListener;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionEntity;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice.JuniorQuestionConfig;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.modules.chinesepreview.widget.richtext.entity.MutuallyTextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项Adapter
 *
 *
 */
public class SelectOptionAdapter extends RecyclerView.Adapter<SelectOptionAdapter.QuestionItemOptionHolder> {

    /**
     * Supplies the option rows, the user's answers and the analysis flag. It is read again on
     * every bind and click, so changes to it show after a refresh.
     */
    private QuestionEntity mEntity;
    private Context context;
    private OnItemClickListener mItemClickListener;
    /**
     * Letters of the right answer, matched against each user answer by substring.
     */
    private String rightAnswer;
    public SelectOptionAdapter(Context context, QuestionEntity questionEntity, String rightAnswer,
                               OnItemClickListener itemClickListener) {
        this.context=context;
        this.mEntity = questionEntity;
        this.mItemClickListener = itemClickListener;
        this.rightAnswer = rightAnswer;
    }

    @Override
    public QuestionItemOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_junior_question_select_options, parent, false);
        return new QuestionItemOptionHolder(context,itemView, mEntity, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(QuestionItemOptionHolder holder, int position) {
        holder.setData(mEntity.getOptions().get(position), position, rightAnswer);

    }

    @Override
    public int getItemCount() {
        // The row count equals the number of options in the entity. SELECT_OPTIONS needs at least
        // that many letters, since setData indexes it by row.
        return mEntity.getOptions().size();
    }

    public static class QuestionItemOptionHolder extends RecyclerView.ViewHolder {
        public RelativeLayout llSelect;
        public MTextView tvContent;
        public TextView tvOption;
        private ImageView ivSelectStatus;
        private FrameLayout fl_selectStatus;
        private OnItemClickListener mListener;
        private QuestionEntity mEntity;
        private Context mContext;
        QuestionItemOptionHolder(Context context,View itemView, QuestionEntity questionEntity,
                                 OnItemClickListener itemClickListener) {
            super(itemView);
            llSelect = itemView.findViewById(R.id.ll_item_select_question_answer);
            tvContent = itemView.findViewById(R.id.mtv_item_select_question_answer);
            tvOption = itemView.findViewById(R.id.tv_item_select_question_answer_option);
            ivSelectStatus = itemView.findViewById(R.id.iv_item_select_question_status);
            fl_selectStatus = itemView.findViewById(R.id.fl_item_select_question_status_junior);
            mListener = itemClickListener;
            mEntity = questionEntity;
            mContext = context;
        }

        /*select question layout view */
        void setData(List<MutuallyTextEntity> texts, final int position, String rightAnswer) {
            tvContent.setTag(position);
            // Appends a type-1 entry of `position` spaces to a copy of the option's text list
            // before display, e.g. none for row 0 and two for row 2.
            MutuallyTextEntity textEntity = new MutuallyTextEntity();
            StringBuilder builder = new StringBuilder();
            for (int i=0;i<position;i++) {
                builder.append(" ");
            }
            textEntity.setText(builder.toString());
            textEntity.setType(1);
            // The copy keeps the padding entry out of the entity's own option list, which is bound
            // again each time the row is recycled.
            List<MutuallyTextEntity> shownTexts = new ArrayList<>(texts);
            shownTexts.add(textEntity);
            tvContent.setMutuallyText(shownTexts);
            tvOption.setText(JuniorQuestionConfig.SELECT_OPTIONS[position]);
            // Background and status icon are reset before setOptionAnalysis because a recycled
            // holder may still show another row's selected or graded look. Only a row matching a
            // user answer changes them again.
            llSelect.setBackgroundResource(R.drawable.shape_junior_unselect_question);
            fl_selectStatus.setVisibility(View.GONE);
            // This must run after tvOption gets its letter, because the user answers are compared
            // with that text.
            setOptionAnalysis(rightAnswer);
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            // Measures the content with no size limits so its size is computed right after the new
            // text is set.
            tvContent.measure(w, h);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String string = JuniorQuestionConfig.SELECT_OPTIONS[position];
                    // While the analysis is visible the row is read-only: the click is still
                    // tracked but is not passed to the listener.
                    if (mEntity.isAnalysisVisible()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Reports the letter, for example SELECT_OPTIONS[1] for the second row, not
                    // the option text.
                    mListener.onItemClick("SelectOptionAdapter", string,
                            position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /* 设置正确答案,用户答案 */
        private void setOptionAnalysis(String rightAnswer) {
            // With no user answers the row keeps the unselected look that setData gave it.
            if (mEntity.getUserAnswer() != null && mEntity.getUserAnswer().size()>0) {
                List<String> mSelectAnswer = mEntity.getUserAnswer();
                for (int i = 0; i < mSelectAnswer.size(); i++) {
                    if (TextUtils.equals(mSelectAnswer.get(i), tvOption.getText().toString())) {
                        // Correctness is a substring test. If rightAnswer were "AC", a chosen "A"
                        // or "C" would count as right. An empty or null rightAnswer marks every
                        // chosen option as wrong.
                        if (!TextUtils.isEmpty(rightAnswer) && rightAnswer.contains(mSelectAnswer.get(i))) {
                            if (mEntity.isAnalysisVisible()) {
                                llSelect.setBackgroundResource(R.drawable.shape_junior_select_question_true);
                                fl_selectStatus.setVisibility(View.VISIBLE);
                                ivSelectStatus.setImageResource(R.drawable.icon_correct_answer);
                            } else {
                                fl_selectStatus.setVisibility(View.GONE);
                                llSelect.setBackgroundResource(R.drawable.shape_junior_select_question);
                            }
                        } else {
                            if (mEntity.isAnalysisVisible()) {
                                llSelect.setBackgroundResource(R.drawable.shape_junior_select_question_false);
                                fl_selectStatus.setVisibility(View.VISIBLE);
                                ivSelectStatus.setImageResource(R.drawable.icon_wrong_answer);
                            } else {
                                // Before the analysis is shown, a chosen option gets only the
                                // neutral selected background and no status icon, whether it is
                                // right or not.
                                fl_selectStatus.setVisibility(View.GONE);
                                llSelect.setBackgroundResource(R.drawable.shape_junior_select_question);
                            }
                        }
                    }
                }
            }
        }
    }
}
