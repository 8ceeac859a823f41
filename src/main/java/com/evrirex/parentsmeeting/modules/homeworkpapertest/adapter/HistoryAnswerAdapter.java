/*
 * Shows past answers: each HistoryAnswerEntity becomes a row whose answers are joined into one
 * text, with its answer time beside it. The holder measures the joined text against the screen
 * width and moves the time to a new line when it would not fit after the last line of answers.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HistoryAnswerEntity;

public class HistoryAnswerAdapter extends IRecyclerAdapter<HistoryAnswerEntity,HistoryAnswerAdapter.HistoryAnswerHolder> {

    private Context context;
    private LayoutInflater layoutInflater;

    public HistoryAnswerAdapter(OnItemCLickListener clickListener){
        super(clickListener);
    }

    @Override
    public HistoryAnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (layoutInflater==null){
            context=parent.getContext();
            layoutInflater=LayoutInflater.from(context);
        }
        return new HistoryAnswerHolder(layoutInflater.inflate(R.layout.item_history_answer,parent,false));
    }

    @Override
    public void onBindViewHolder(HistoryAnswerHolder holder, int position) {
        holder.setData(getItem(position),position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    static class HistoryAnswerHolder extends RecyclerView.ViewHolder{

        private Context mContext;
        private TextView tv_content, tv_time;

        public HistoryAnswerHolder(View itemView) {
            super(itemView);
            // This context comes from the inflated view and is cast to Activity in setData, so the
            // list must sit in an Activity's view tree.
            mContext=itemView.getContext();
            tv_content=itemView.findViewById(R.id.tv_content_history_answer_homeworkpapertest);
            tv_time=itemView.findViewById(R.id.tv_answer_time_homeworkpapertest);
        }

        public void setData(HistoryAnswerEntity itemData,int postion){
            StringBuilder answerText=new StringBuilder();
            for (int i=0;i<itemData.answerList.size();i++){
                // Every answer, the last one included, is followed by eight spaces.
                answerText.append(itemData.answerList.get(i)).append("        ");
            }
            // Usable line width is the display width less 50dp.
            int width=((Activity)mContext).getWindow().getWindowManager().getDefaultDisplay().getWidth()- XesDensityUtils.dp2px(50);
            float timeWidth = tv_time.getPaint().measureText(itemData.answerTime);
            float answerWidth = tv_content.getPaint().measureText(answerText.toString());
            // 最后一行放不下时间时换行
            if (answerWidth%width+timeWidth>width){
                answerText.append("\n");
            }
            tv_content.setText(answerText.toString());
            tv_time.setText(itemData.answerTime);

        }
    }
}
