/*
 * Binds one explain-video entry in a list row: the index text shows the entity's video number,
 * coloured one way when the entity is selected and another way otherwise.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item;

import android.content.Context;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.ExplainVideoEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class ExplainVideoItem implements RItemViewInterface<ExplainVideoEntity> {

    private Context mContext;
    private TextView tvIndex;

    /**
     * The context is kept only to resolve colour resources in convert.
     */
    public ExplainVideoItem(Context context) {
        mContext = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.iiem_homework_aggregation_topic_video;
    }

    @Override
    public boolean isShowView(ExplainVideoEntity item, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        // The view is cached in a field, so initView must run before convert for the same row.
        tvIndex = holder.getView(R.id.tv_homework_explain_video_index);
    }

    @Override
    public void convert(ViewHolder holder, ExplainVideoEntity explainVideoEntity, int position) {
        tvIndex.setText(explainVideoEntity.getVideoNum());
        // Both branches set a colour so that a recycled row never keeps the previous entry's
        // highlight.
        if(explainVideoEntity.isSelect()){
            tvIndex.setTextColor(mContext.getResources().getColor(R.color.COLOR_FF5E50));
        }else {
            tvIndex.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
        }
    }
}
