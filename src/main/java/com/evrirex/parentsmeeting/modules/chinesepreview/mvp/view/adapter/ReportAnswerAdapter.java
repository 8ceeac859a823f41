/*
 * Shows report answers as rows, one per StatisticsResult.Answer, with an index, the answer text
 * and a tappable 查看 label on the right. setData replaces the list and redraws everything. Taps on
 * the right label go to the OnItemClickListener with the tag "ReportAnswerAdapter", the answer and
 * its row.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.inter.OnItemClickListener;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StatisticsResult;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity.JuniorReportActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportAnswerAdapter extends RecyclerView.Adapter<ReportAnswerAdapter.AnswerHolder>{

    /**
     * Starts empty so getItemCount is 0 before setData. setData then stores the caller's list
     * reference in its place.
     */
    private List<StatisticsResult.Answer> answerList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public ReportAnswerAdapter(JuniorReportActivity context, OnItemClickListener itemClickListener){
        mContext = context;
        onItemClickListener = itemClickListener;
    }

    @Override
    public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_report_answer_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(AnswerHolder holder, int position) {
        StatisticsResult.Answer data = answerList.get(position);
        holder.tvLeft.setText(data.getIndexNum());
        holder.tvCenter.setText(data.getText());
        // Rows alternate background: positions 0, 2 and 4 use chipv_color_FFF7EC, and odd
        // positions use chipv_color_FFEFDA.
        if(position % 2 == 0){
            holder.itemView.setBackgroundColor(mContext.getColor(R.color.chipv_color_FFF7EC));
        }else{
            holder.itemView.setBackgroundColor(mContext.getColor(R.color.chipv_color_FFEFDA));
        }
        // The answer text gets one color when getIsRight() returns 15 and the other color for any
        // other value.
        holder.tvCenter.setTextColor(mContext.getColor(data.getIsRight() == 15 ? R.color.chipv_color_87D78C : R.color.chipv_color_ffe02727));
        holder.tvRight.setText("查看");
        holder.tvLeft.setTextColor(mContext.getColor(R.color.chipv_color_743500));
        holder.tvRight.setTextColor(mContext.getColor(R.color.chipv_color_743500));
        holder.tvRight.setCompoundDrawablePadding(XesDensityUtils.dp2px(4));
        holder.tvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_report_right_arrow, 0);
    }

    @Override
    public int getItemCount() {
        return answerList.size();
    }

    public class AnswerHolder extends RecyclerView.ViewHolder{

        public TextView tvLeft;
        public TextView tvCenter;
        public TextView tvRight;

        public AnswerHolder(View itemView) {
            super(itemView);
            tvLeft = itemView.findViewById(R.id.tv_report_left);
            tvCenter = itemView.findViewById(R.id.tv_report_center);
            tvRight = itemView.findViewById(R.id.tv_report_right);
            // Paddings and the click listener are set once per holder here, not again on each
            // bind.
            tvLeft.setPadding(XesDensityUtils.dp2px(10), 0, 0, 0);
            tvRight.setPadding(0, 0, XesDensityUtils.dp2px(10), 0);

            tvRight.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    // The position is read at click time rather than captured at bind, so it
                    // follows row moves. NO_POSITION, given while the row is being removed or the
                    // data is refreshing, is ignored.
                    int position = getAdapterPosition();
                    if(onItemClickListener != null && position != RecyclerView.NO_POSITION)
                        onItemClickListener.onItemClick("ReportAnswerAdapter", answerList.get(position), position);
                }
            });
        }
    }

    public void setData(List<StatisticsResult.Answer> datas){
        // The list is kept by reference, so later changes the caller makes to it appear only after
        // another notify.
        answerList = datas;
        notifyDataSetChanged();
    }
}
