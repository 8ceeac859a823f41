/*
 * Binds one free-audition entry of a live course into a recycler row, showing a numbered title
 * and, when present, the teacher's name. initView caches the two text views in fields and convert
 * writes through them, so initView must run for a holder before convert. Every entry is shown.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.TryBean;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 描述：直播课-免费试听
 */
public class CourseDetailLiveAuditionItem implements RItemViewInterface<TryBean>  {

    private Context context;
    private int itemWidth;
    private TextView tvName;
    private TextView tvChapter;
    private int size;

    private TryBean auditionEntity;

    /**
     * count is the total number of audition entries; it decides whether the titles get a number.
     */
    public CourseDetailLiveAuditionItem(Context context, int count) {
        this.context = context;
        this.size = count;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_xesmall_course_detail_live_audition;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvName = holder.getView(R.id.tv_xesmall_course_detail_live_try_name);
        tvChapter = holder.getView(R.id.tv_xesmall_course_detail_live_try_chapter);
    }

    @Override
    public void convert(ViewHolder holder, TryBean trypAuditionEntity, int position) {
        auditionEntity = trypAuditionEntity;
        StringBuilder name = new StringBuilder("免费试听");
        // Titles are numbered only when there is more than one entry. With a count of 3, position
        // 0 shows the base title followed by "(1)"; a single entry shows the base title alone.
        if (size > 1) {
            name.append("(");
            name.append(position + 1);
            name.append(")");
        }

        tvName.setText(name);

        // An empty or null teacher name hides the second line (GONE), so the row collapses to the
        // title.
        if (TextUtils.isEmpty(trypAuditionEntity.getTeacherName())) {
            tvChapter.setVisibility(View.GONE);
        } else {
            tvChapter.setVisibility(View.VISIBLE);
            tvChapter.setText(trypAuditionEntity.getTeacherName());
        }
    }

    @Override
    public boolean isShowView(TryBean trypAuditionEntity, int position) {
        return true;
    }
}
