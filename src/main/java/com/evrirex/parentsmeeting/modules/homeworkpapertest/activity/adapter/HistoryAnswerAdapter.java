/*
 * Lists a student's past answers in a RecyclerView, one row per submission, showing the answer
 * text and its time.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;

import java.util.List;

public class HistoryAnswerAdapter extends RecyclerView.Adapter<HistoryAnswerAdapter.HistoryAnswerHolder> {

    private List<List<String>> answerList;
    private List<String> timeList;
    private Context mContext;

    /**
     * The raw lists are assigned without checks, so answerList must hold lists of strings and
     * timeList must hold strings. timeList must be at least as long as answerList, since both are
     * read at the same position.
     */
    public HistoryAnswerAdapter(Context context, List answerList, List timeList) {
        this.answerList = answerList;
        this.timeList = timeList;
        this.mContext = context;
    }

    @Override
    public HistoryAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_history_answer_homework_paper_test, parent, false);
        return new HistoryAnswerHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryAnswerHolder holder, int position) {
        // Joins the row's answer parts with no separator, so ["A", "C"] shows as "AC"; an empty
        // part list shows an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        List<String> answerSubList = answerList.get(position);
        for (int i = 0; i < answerSubList.size(); i++) {
            stringBuilder.append(answerSubList.get(i));
        }
        holder.tvAnswer.setText(stringBuilder);
        holder.tvTime.setText(timeList.get(position));

    }

    @Override
    public int getItemCount() {
        // The row count comes from answerList alone.
        return answerList.size();
    }

    public class HistoryAnswerHolder extends RecyclerView.ViewHolder {
        TextView tvAnswer;
        TextView tvTime;

        public HistoryAnswerHolder(View itemView) {
            super(itemView);
            tvAnswer = itemView.findViewById(R.id.tv_history_answer_homwrok_paper_test_item);
            tvTime = itemView.findViewById(R.id.tv_history_time_ework_paper_test_item);
        }
    }
}
