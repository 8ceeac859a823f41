/*
 * Lists survey answer options as rows, each showing its text over a checked or unchecked star
 * background, and reports taps to a listener by row position. The adapter never changes the
 * checked state itself. It reads the flag from each entity on every bind, so the state shown
 * changes only after the entities are updated and the adapter is refreshed.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.SurveyItemEntity;

import java.util.List;

public class SurveyOptionAdapter extends RecyclerView.Adapter<SurveyOptionAdapter.SurveyOptionHolder> {

    /**
     * Held by reference and must not be null, because getItemCount calls size on it directly.
     */
    private List<SurveyItemEntity> mLevelList;
    /**
     * May be null, and then taps are ignored.
     */
    OnOptionClickListener mListener;

    public interface OnOptionClickListener{
        void onClick(int position);
    }

    public SurveyOptionAdapter(List<SurveyItemEntity> mLevelList, OnOptionClickListener listener) {
        this.mLevelList = mLevelList;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public SurveyOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SurveyOptionHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull SurveyOptionHolder holder, int position) {
        SurveyItemEntity entity = mLevelList.get(position);
        // option文本展示
        holder.tvTitle.setText(entity.getText());
        // option背景配置
        int bgResId = entity.isChecked()
                ? R.drawable.ic_user_survey_star_checked
                : R.drawable.ic_user_survey_star_unchecked;
        // The drawable is loaded through the application context rather than the row's own
        // context.
        holder.ivOption.setBackground(BaseApplication.getContext().getDrawable(bgResId));
        // 点击事件
        click(holder, position);
    }

    @Override
    public int getItemCount() {
        return mLevelList.size();
    }

    private void click(SurveyOptionHolder holder, int position) {
        // Every bind installs a fresh listener that reports the position this row was bound at,
        // and it replaces the listener from the row's earlier use.
        holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mListener != null) {
                    mListener.onClick(position);
                }
            }
        });
    }

    public static class SurveyOptionHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after the super constructor, so itemView is already the inflated
         * row when these lookups happen.
         */
        private ImageView ivOption = itemView.findViewById(R.id.iv_xesmall_order_pay_success_survey_option);
        private TextView tvTitle = itemView.findViewById(R.id.tv_xesmall_order_pay_success_survey_content);

        public SurveyOptionHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_order_pay_success_survey_option, parent, false));
        }
    }
}
