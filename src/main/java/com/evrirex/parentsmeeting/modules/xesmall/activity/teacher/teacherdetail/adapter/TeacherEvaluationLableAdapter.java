/*
 * Supplies a single-row vlayout section that summarises a teacher's evaluations: total count,
 * rate, and a wrapping set of tag labels with one highlighted as selected. The labels sit in a
 * FlowLayout capped at two lines, with a more icon that expands and collapses it. The FlowLayout
 * reports whether its content overflows, and that decides whether the icon shows. mCurrentTagView
 * links binding and tag clicks: it holds the highlighted label, so a click can grey out the
 * previous one and clear its entity's selected flag.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailEvaluateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailTabEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail.FlowLayout;

import java.util.List;

public class TeacherEvaluationLableAdapter extends DelegateAdapter.Adapter {

    private Context mContext;
    private TeacherDetailEvaluateEntity mData;
    private LayoutInflater inflater;
    private LabelCliclListener mLabelClickListener;
    /**
     * The highlighted label. It is set while filling and on click, and onBindViewHolder reads it
     * to decide whether to reset the line limit.
     */
    private TextView mCurrentTagView;

    public TeacherEvaluationLableAdapter(Context mContext, TeacherDetailEvaluateEntity data) {
        this.mData = data;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_teacher_detail_evaluation_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder h = (ViewHolder) holder;
        // With null data the section still has one row, but its views are left as inflated.
        if (null != mData) {
            h.mTotalTv.setText(String.valueOf(mData.evaluateCount));
            h.mGodCountTv.setText(mData.evaluationRate);

            // On the first bind no label is recorded yet, so the layout starts collapsed at two
            // lines; later rebinds keep whatever limit the more icon last set. If there are no
            // tags the field stays null, and every bind resets to two lines.
            if (null == mCurrentTagView) {
                h.mFlowLayout.setMaxLines(2);
            }
            // Hidden until the FlowLayout reports through the callback below.
            h.mMoreIv.setVisibility(View.INVISIBLE);
            // While expanded (icon selected), the icon stays visible so the user can collapse
            // again. Otherwise it shows only when the tags exceed the line cap.
            h.mFlowLayout.setIExceedMaxNum((exceed) ->{
                                               if (h.mMoreIv.isSelected()) {
                                                   h.mMoreIv.setVisibility(View.VISIBLE);
                                               } else {
                                                   h.mMoreIv.setVisibility(exceed ? View.VISIBLE : View.INVISIBLE);
                                               }
                                           }
            );
            fillFlowLayout(mData, h.mFlowLayout);
            // The expand state is held in the icon's selected flag. Selected means expanded with
            // no line limit, and a second tap restores two lines.
            h.mMoreIv.setOnClickListener((v) -> {
                if (h.mMoreIv.isSelected()) {
                    h.mFlowLayout.setMaxLines(2);
                    h.mMoreIv.setSelected(false);
                } else {
                    h.mFlowLayout.setMaxLines(Integer.MAX_VALUE);
                    h.mMoreIv.setSelected(true);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    private void fillFlowLayout(TeacherDetailEvaluateEntity evaluation, FlowLayout flowLayout) {

        // Clears old labels because the single row can be rebound; spacing is 8dp both ways.
        flowLayout.removeAllViews();

        flowLayout.setVerticalSpacing(XesDensityUtils.dp2px(8));
        flowLayout.setHorizontalSpacing(XesDensityUtils.dp2px(8));
        List<TeacherDetailTabEntity> evaluateTag = evaluation.evaluateTag;

        if (null != evaluateTag) {
            for (int i = 0; i < evaluateTag.size(); i++) {

                TeacherDetailTabEntity tag = evaluateTag.get(i);
                TextView v = (TextView) inflater.inflate(R.layout.tv_teacher_detail_evaluation_lable, null, false);
                v.setText(tag.getName());
                v.setTag(tag);
                flowLayout.addView(v);

                // Fires for each tag on every fill, so repeated binds report the same tags again.
                if (mLabelClickListener != null) {
                    mLabelClickListener.onLabelShow(tag);
                }
                // The first tag is highlighted by default, and a tag flagged selected later in the
                // loop takes the highlight over. For tags A, B, C with B flagged: A is highlighted
                // at i = 0, then at i = 1 A goes grey and B is highlighted. If A itself is
                // flagged, it is greyed and re-highlighted in the same pass and ends highlighted.
                if (i == 0) {
                    mCurrentTagView = v;
                    v.setTextColor(Color.parseColor("#FF4D45"));
                }

                if (tag.isSelected()) {
                    mCurrentTagView.setTextColor(Color.parseColor("#838C97"));
                    mCurrentTagView = v;
                    v.setTextColor(Color.parseColor("#FF4D45"));
                }

                // A tap flags this tag's entity and highlights it. If a different label was
                // current, it clears that label's entity flag and greys it, so the entity flags
                // follow the highlight. The listener then receives the tapped view, whose tag
                // holds the entity.
                v.setOnClickListener((view) -> {
                    tag.setSelected(true);
                    v.setTextColor(Color.parseColor("#FF4D45"));

                    if (mCurrentTagView != null && mCurrentTagView != v) {
                        // Each label's view tag holds the TeacherDetailTabEntity set when the
                        // label was inflated.
                        TeacherDetailTabEntity o = (TeacherDetailTabEntity) mCurrentTagView.getTag();
                        o.setSelected(false);
                        mCurrentTagView.setTextColor(Color.parseColor("#838C97"));
                    }
                    mCurrentTagView = v;
                    if (mLabelClickListener != null) {
                        mLabelClickListener.onLabelClickListener(v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, the summary block, even when the data is null.
        return 1;
    }

    public void setLabelClickListener(LabelCliclListener listener) {
        mLabelClickListener = listener;
    }

    /**
     * Returns the entity this adapter binds from, including any selected flags changed by label
     * taps.
     */
    public TeacherDetailEvaluateEntity getData() {
        return mData;
    }

    public interface LabelCliclListener {
        void onLabelShow(TeacherDetailTabEntity entity);

        void onLabelClickListener(View view);
    }

    /**
     * Looks up the summary's views once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTotalTv;
        private TextView mGodCountTv;
        private ImageView mMoreIv;
        private FlowLayout mFlowLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mTotalTv = itemView.findViewById(R.id.teacher_detail_evaluation_label_total);
            mGodCountTv = itemView.findViewById(R.id.teacher_detail_evaluation_label_god);
            mMoreIv = itemView.findViewById(R.id.teacher_detail_evaluation_label_more);
            mFlowLayout = itemView.findViewById(R.id.teacher_detail_evaluation_label_fl);
        }
    }
}
