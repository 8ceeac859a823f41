/*
 * Supplies one vlayout section that lists teacher evaluations in a vertical linear layout, one row
 * per EvaluateInfoEntity. Each row shows the reviewer's avatar, name, time and text. It also
 * rebuilds a flexbox of tag labels on every bind, and an optional EvaluationItemListener is told
 * each time a row binds.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.android.flexbox.FlexboxLayout;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailEvaluateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailTabEntity;

import java.util.List;

public class TeacherEvaluationItemAdapter extends DelegateAdapter.Adapter {

    private Context mContext;
    /**
     * Held as the caller's list reference; getItemCount reads its size, and a null list yields
     * zero rows.
     */
    private List<TeacherDetailEvaluateEntity.EvaluateInfoEntity> mData;
    private LayoutInflater inflater;
    private EvaluationItemListener mListener;

    public TeacherEvaluationItemAdapter(Context mContext, List<TeacherDetailEvaluateEntity.EvaluateInfoEntity> data) {

        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.mData = data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Stacks this section's rows vertically inside the DelegateAdapter.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_teacher_detail_evaluation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder h = (ViewHolder) holder;
        TeacherDetailEvaluateEntity.EvaluateInfoEntity entity = mData.get(position);
        ImageLoader.with(mContext).load(entity.avatar).into(h.mHeaderIv);
        h.mNameTv.setText(entity.name);
        // The time string goes into the view held as mDataTv.
        h.mDataTv.setText(entity.time);
        h.mContentTv.setText(entity.content);
        fillFlexBox(h.mFlexBox, entity.evaluateTag);
        // Called on every bind, including rebinds when a row scrolls back, so the same position
        // can be reported more than once.
        if (null != mListener) {
            mListener.onItemShow(entity, position);
        }
    }

    /**
     * Tags are rebuilt from scratch on each bind because holders are recycled. Old labels are
     * removed first, so a row never shows another evaluation's tags.
     */
    private void fillFlexBox(FlexboxLayout flexboxLayout, List<TeacherDetailTabEntity> tags) {

        if (flexboxLayout.getChildCount() > 0) {
            flexboxLayout.removeAllViews();
        }

        for (TeacherDetailTabEntity tag : tags) {
            // Inflated without a parent, so the label has no layout params until addView gives it
            // the flexbox's default ones. The margins are therefore set after addView, and the
            // cast to FlexboxLayout.LayoutParams relies on that order.
            TextView v = (TextView) inflater.inflate(R.layout.tv_teacher_detail_evaluation_lable, null, false);
            v.setText(tag.getName());
            v.setTag(tag);
            flexboxLayout.addView(v);

            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) v.getLayoutParams();
            // Each label gets 8dp on its right and top, which spaces labels apart along a line and
            // between wrapped lines.
            layoutParams.rightMargin = XesDensityUtils.dp2px(8);
            layoutParams.topMargin = XesDensityUtils.dp2px(8);
            v.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setEvaluationItemListener(EvaluationItemListener listener) {
        mListener = listener;
    }

    public interface EvaluationItemListener {
        void onItemShow(TeacherDetailEvaluateEntity.EvaluateInfoEntity entity, int position);
    }

    /**
     * Looks up the row's views once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mHeaderIv;
        private TextView mNameTv;
        private FlexboxLayout mFlexBox;
        private TextView mContentTv;
        private TextView mDataTv;

        public ViewHolder(View itemView) {
            super(itemView);
            mHeaderIv = itemView.findViewById(R.id.teacher_detail_evaluation_head_iv);
            mNameTv = itemView.findViewById(R.id.teacher_detail_evaluation_name);
            mFlexBox = itemView.findViewById(R.id.teacher_detail_evaluation_flexbox);
            mContentTv = itemView.findViewById(R.id.teacher_detail_evaluation_content_tv);
            mDataTv = itemView.findViewById(R.id.teacher_detail_evaluation_data_tv);
        }
    }
}
