/*
 * Binds one subject filter chip from a PublicCourseFilterSubjectEntity: the title, plus a
 * background and text colour that setSelectedStyle picks from the entity's isSelect flag. initView
 * stores the label view in a field that convert then uses, so convert assumes initView ran for the
 * same holder.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicCourseFilterSubjectEntity;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class PublicLiveSubjectFilterItem implements RItemViewInterface<PublicCourseFilterSubjectEntity> {
    TextView tvGradeName;

    /**
     * Colours resolved once from resources when the item is created.
     */
    int redColor;
    int blackColor;

    Context mContext;

    public PublicLiveSubjectFilterItem(Context mContext) {
        this.mContext = mContext;
        blackColor = mContext.getResources().getColor(R.color.COLOR_333333);
        redColor = mContext.getResources().getColor(R.color.COLOR_F13232);

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_selelct_grade_new_filter;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvGradeName = holder.getView(R.id.tv_item_course_select_grade_new_filter_name);
    }

    @Override
    public void convert(ViewHolder holder, PublicCourseFilterSubjectEntity entity, int position) {
        tvGradeName.setText(entity.getTitle());
        setSelectedStyle(tvGradeName, entity.isSelect());
    }

    /**
     * Both branches set the background and the text colour, so a recycled chip never keeps the
     * other state's look.
     */
    private void setSelectedStyle(TextView view, boolean selectType) {
        if (selectType) {
            view.setBackgroundResource(R.drawable.shape_corners_16_solid_1aff5e50);
            view.setTextColor(mContext.getResources().getColor(R.color.COLOR_FF5E50));
        } else {
            view.setBackgroundResource(R.drawable.shape_corners_16_solid_fafafa);
            view.setTextColor(mContext.getResources().getColor(R.color.COLOR_212831));
        }
    }

    @Override
    public boolean isShowView(PublicCourseFilterSubjectEntity mCourseFilterSubjectEntity, int position) {
        // Accepts every entity at every position.
        return true;
    }
}
