/*
 * Supplies a course-card list item to a generic adapter: it names the row layout, fills a title
 * and a subtitle, and accepts every row it is asked about. The subtitle is the class time name,
 * plus an optional lesson count when syllabus data is present. A nested listener interface carries
 * a view holder and a position for item clicks.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

/**
 * 课程卡片
 */
@Deprecated
public class CreatorCourseCardItem implements RItemViewInterface<CourseListItemEntity> {


    private final Context mContext;
    private LinearLayout llPromotion;
    private TextView tvPromotionPrice;
    private TextView tvNotice;
    private TextView tvPriceOrigin;
    private LinearLayout llPrice;
    private TextView tvPrice;
    private RelativeLayout rlChineseTeacher;
    private ImageView ivChineseTeacher;
    private TextView tvChineseTeacherName;
    private LinearLayout starImgLayout;
    private TextView tvChineseTeacherType;
    private RelativeLayout rlForeignTeacher;
    private ImageView ivForeignTeacher;
    private TextView tvForeignTeacherName;
    private TextView tvForeignTeacherType;
    private RelativeLayout rlCounselorTeacher;
    private ImageView ivCounselorTeacher;
    private TextView tvCounselorTeacherName;
    private TextView tvCounselorTeacherType;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvDifficulty;
    private TextView tvPromotionType;
    private View vLine;
    // 点击事件回调
    private OnItemClickListener onItemClickListener;
    public CreatorCourseCardItem(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;

        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public int getItemLayoutId() {
        return R.layout.item_creator_course_new;
    }


    /**
     * Sets the title to the course name and the subtitle to the school time name. When syllabus
     * data exists, it appends " · " followed by the prefix, count and suffix joined with no extra
     * spaces. For example, time name "Sat" with prefix "All ", count 12 and suffix " lessons"
     * reads "Sat · All 12 lessons".
     */
    @Override
    public void convert(ViewHolder holder, CourseListItemEntity entity, int position) {
        tvTitle.setText(entity.getCourseName());
        tvSubTitle.setText(entity.getSchoolTimeName());
        if (entity.getSyllabusNum() != null) {
            tvSubTitle.append(" · " + entity.getSyllabusNum().getPrefix() + entity.getSyllabusNum().getCount() + entity.getSyllabusNum().getSuffix());
        }
    }


    @Override
    public void initView(ViewHolder holder, int position) {

    }


    /**
     * Returns true for any item and position, so this view type accepts every row it is offered.
     */
    @Override
    public boolean isShowView(CourseListItemEntity item, int position) {
        return true;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, int pos);
    }

}
