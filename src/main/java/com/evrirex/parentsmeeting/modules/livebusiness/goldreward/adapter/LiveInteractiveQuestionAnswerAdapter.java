/*
 * Collects the blanks of one or more answer pages into a flat list and shows each blank as a
 * single TextView built in code. addQuestionAnswer appends a page's blanks after those already
 * held, and clear empties the list. Neither method notifies the RecyclerView, so the caller must
 * do that after changing the list. Binding builds one styled line per blank from its title, the
 * student's answer and the right answer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.entity.QuestionAnswerResult;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.entity.QuestionAnswerResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The blanks of the page being looked at, one row each: the student's answer (green when right,
 * red when wrong) and the right answer.
 */
public class LiveInteractiveQuestionAnswerAdapter extends RecyclerView.Adapter<LiveInteractiveQuestionAnswerAdapter.ViewHolder> {
    /**
     * Opaque ARGB colours: green marks a right answer, red a wrong one.
     */
    private static final int COLOR_RIGHT = 0xFF3AC270;
    private static final int COLOR_WRONG = 0xFFF13232;
    /**
     * Rows in the order their pages were added; adding the same page twice shows its blanks twice.
     */
    private final List<QuestionAnswerResultItem> mItems = new ArrayList<>();

    public void clear() {
        mItems.clear();
    }

    public void addQuestionAnswer(QuestionAnswerResult questionAnswerResult) {
        // A null page, or a page without a blank list, adds nothing.
        if (questionAnswerResult != null && questionAnswerResult.getList() != null) {
            mItems.addAll(questionAnswerResult.getList());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 4dp converted to pixels for the current screen, e.g. 8px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                parent.getResources().getDisplayMetrics());
        textView.setPadding(0, padding, 0, padding);
        // Full width with wrapped height, so a long answer breaks onto more lines and makes the
        // row taller.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        QuestionAnswerResultItem item = mItems.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(item.getTitle())) {
            text.append(item.getTitle()).append("：");
        }
        text.append("你的答案 ");
        // An empty or null answer shows a placeholder that is still coloured by isRight, so an
        // unanswered blank that is not right reads red.
        String userAnswer = TextUtils.isEmpty(item.getUserAnswer()) ? "未作答" : item.getUserAnswer();
        // The span starts exactly where the answer starts: with title "1" the text so far is "1："
        // plus the 5-character label, so start is 7. The exclusive bounds keep text appended later
        // from taking the colour.
        int start = text.length();
        text.append(userAnswer);
        text.setSpan(new ForegroundColorSpan(item.isRight() ? COLOR_RIGHT : COLOR_WRONG), start, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without a right answer the line ends after the student's answer.
        if (!TextUtils.isEmpty(item.getRightAnswer())) {
            text.append("  正确答案 ");
            start = text.length();
            text.append(item.getRightAnswer());
            text.setSpan(new ForegroundColorSpan(COLOR_RIGHT), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.getQuestionAnswerLayout().setText(text);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvAnswer;

        ViewHolder(TextView itemView) {
            super(itemView);
            mTvAnswer = itemView;
        }

        /**
         * The text of the row; its line count sizes the answer board.
         */
        public TextView getQuestionAnswerLayout() {
            return mTvAnswer;
        }
    }
}
