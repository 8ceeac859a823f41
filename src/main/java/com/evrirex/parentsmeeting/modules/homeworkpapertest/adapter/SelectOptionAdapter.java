/*
 * Renders the answer choices of one question. Each position is an option whose rich text is a list
 * of MutuallyTextEntity segments, labeled with the entry of QuestionConfig.SELECT_OPTIONS at that
 * position. Binding first resets the row to its unselected look. It then compares the entity's
 * user answers with that label and applies selected, correct or wrong styling, based on whether
 * editing is enabled, the right answer and whether analysis is visible. A tap on the row, or on
 * the plain text of the rich content, reports the label and position to the shared listener with
 * the tag "SelectOptionAdapter".
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter;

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
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.observer.OnItemClickListener;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config.QuestionConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.MTextView;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span.ClickableMovementMethod;

import java.util.ArrayList;
import java.util.List;

public class SelectOptionAdapter extends RecyclerView.Adapter<SelectOptionAdapter.QuestionItemOptionHolder> {

    private Context context;
    private QuestionEntity mEntity;
    private OnItemClickListener mItemClickListener;
    /**
     * Matched by substring, so "AC" counts the user answers "A" and "C" as correct.
     */
    private String rightAnswer;

    public SelectOptionAdapter(Context context, QuestionEntity mEntity, String rightAnswer, OnItemClickListener mItemClickListener) {
        this.context = context;
        this.mEntity = mEntity;
        this.mItemClickListener = mItemClickListener;
        this.rightAnswer = rightAnswer;
    }

    @Override
    public QuestionItemOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same context, question entity and listener, and reads the user
        // answers from that entity at bind time.
        return new QuestionItemOptionHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_question_select_options, parent, false), mEntity, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(QuestionItemOptionHolder holder, int position) {
        // Raw cast: each element of getOptions() is assumed to be a list of MutuallyTextEntity.
        // Any other element type fails with a ClassCastException once the list is read.
        List<MutuallyTextEntity> entityList = (List) mEntity.getOptions().get(position);
        holder.setData(context, entityList, position, rightAnswer);
    }

    @Override
    public int getItemCount() {
        // One row per option, so the option count must not exceed the length of SELECT_OPTIONS,
        // which both click handlers and the label index by position.
        return mEntity.getOptions().size();
    }

    public static class QuestionItemOptionHolder extends RecyclerView.ViewHolder {

        public RelativeLayout llSelect;
        public MTextView tvContent;
        private TextView tvOption;
        private ImageView ivSelectStatus;
        private FrameLayout fl_selectStatus;
        private Context mContext;
        private OnItemClickListener mListener;
        private QuestionEntity mEntity;

        QuestionItemOptionHolder(Context context, View itemView, QuestionEntity entity, OnItemClickListener listener) {
            super(itemView);
            llSelect = itemView.findViewById(R.id.ll_item_select_question_answer);
            tvContent = itemView.findViewById(R.id.mtv_item_select_question_answer);
            tvOption = itemView.findViewById(R.id.tv_item_select_question_answer_option);
            ivSelectStatus = itemView.findViewById(R.id.iv_item_select_question_status);
            fl_selectStatus = itemView.findViewById(R.id.fl_item_select_question_status_homeworkpapertest);
            mListener = listener;
            mEntity = entity;
            this.mContext = context;
        }

        void setData(Context context, List<MutuallyTextEntity> entityList, final int position, String rightAnswer) {
            // Tags the rich text view with the bound position, which is replaced on every bind.
            tvContent.setTag(position);
            final MutuallyTextEntity textEntity = new MutuallyTextEntity();
            StringBuilder builder = new StringBuilder();
            // Builds a type-1 segment of position spaces, so position 0 gives "" and position 2
            // gives two spaces. It is appended to a copy of the option's list, so binding leaves
            // the list held by mEntity as it is.
            for (int i = 0; i < position; i++) {
                builder.append(" ");
            }
            textEntity.setText(builder.toString());
            textEntity.setType(1);
            List<MutuallyTextEntity> shownList = new ArrayList<>(entityList);
            shownList.add(textEntity);

            // This callback fires for taps on plain text areas of the rich content. Its line and
            // offset arguments are not used; it reports the same label and position as a tap on
            // the row.
            tvContent.setMutuallyText(shownList, new ClickableMovementMethod.OnNormalTxtAreaListener() {
                @Override
                public void onNormalClick(int startLine, int start) {
                    String item = QuestionConfig.SELECT_OPTIONS[position];
                    mListener.onItemClick("SelectOptionAdapter", item, position);
                }
            });
            // Must run before setOptionAnalysis, which compares the user answers against this
            // label text.
            tvOption.setText(QuestionConfig.SELECT_OPTIONS[position]);
            // These three lines reset the unselected look, because a recycled holder may still
            // carry the styling of a chosen option.
            llSelect.setBackgroundResource(R.drawable.shape_un_select_question_pager);
            tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            fl_selectStatus.setVisibility(View.GONE);
            setOptionAnalysis(rightAnswer);
            // Measures the rich text with no size constraint, so its measured size reflects its
            // full content as soon as binding returns.
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tvContent.measure(width, height);

            // Each bind replaces the listener, so the callback always reports the current
            // position. The tracking call runs after the item callback.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String item = QuestionConfig.SELECT_OPTIONS[position];
                    mListener.onItemClick("SelectOptionAdapter", item, position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * For each user answer equal to this option's label, the method picks the correct look or
         * the wrong look. Options not chosen keep the reset look from setData. Example: with
         * rightAnswer "AC", user answer "C" and editing off, option C takes the correct branch.
         * User answer "B" would take the wrong branch on option B.
         */
        private void setOptionAnalysis(String rightAnswer) {
            if (mEntity.getUserAnswer() != null && mEntity.getUserAnswer().size() > 0) {
                List<String> userAnswers = mEntity.getUserAnswer();
                for (int i = 0; i < userAnswers.size(); i++) {
                    if (TextUtils.equals(userAnswers.get(i), tvOption.getText().toString())) {
                        // While editing is enabled, every chosen option takes this branch,
                        // whatever the right answer is. Otherwise the right answer must be
                        // non-empty and contain the user answer.
                        if (mEntity.getEnableEdit() || (!TextUtils.isEmpty(rightAnswer) && rightAnswer.contains(userAnswers.get(i)))) {
                            // Only with analysis visible do the correct and wrong branches differ
                            // in look. Without it, both show the same plain selected frame and
                            // hide the status badge.
                            if (mEntity.isAnalysisVisible()) {
                                llSelect.setBackgroundResource(R.drawable.shape_select_question_pager_true);
                                tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_F7FCF6));
                                fl_selectStatus.setVisibility(View.VISIBLE);
                                fl_selectStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_concer_select_question_true));
                                ivSelectStatus.setImageResource(R.drawable.bg_homework_papertest_select_true);
                            } else {
                                fl_selectStatus.setVisibility(View.GONE);
                                llSelect.setBackgroundResource(R.drawable.shape_select_question_pager);
                                tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                            }
                        } else {
                            // With analysis visible, a wrong choice gets the false frame, a tinted
                            // content background and the false badge, in the same order as the
                            // correct case.
                            if (mEntity.isAnalysisVisible()) {
                                llSelect.setBackgroundResource(R.drawable.shape_select_question_paper_false);
                                tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_FEF8F5));
                                fl_selectStatus.setVisibility(View.VISIBLE);
                                ivSelectStatus.setImageResource(R.drawable.bg_homework_papertest_select_false);
                                fl_selectStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_concer_select_question_false));
                            } else {
                                fl_selectStatus.setVisibility(View.GONE);
                                llSelect.setBackgroundResource(R.drawable.shape_select_question_pager);
                                tvContent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                            }
                        }
                    }
                }
            }
        }

    }
}
