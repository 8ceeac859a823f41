/*
 * Holds the view references looked up once when a card layout is inflated, so that
 * CourseToolAdapter binds without repeated lookups. The layout variants share these ids, and a
 * view absent from a given layout stays null. The adapter null-checks the text, price, teacher and
 * play-icon views, but uses the card container, background and course icon without checks.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;

/**
 * 课程卡片（工具）
 */
class ToolViewHolder extends RecyclerView.ViewHolder {

    ConstraintLayout clToolsLayout;
    ImageView ivBackground;
    ImageView ivCourseIcon;
    ImageView ivPriceTag;
    TextView tvTitle;
    TextView tvTeacher;
    TextView tvDescription;
    TextView tvPrice;
    ImageView ivTeacherIcon;
    TextView tvName;
    AppCompatImageView ivPlayIcon;

    public ToolViewHolder(View itemView) {
        super(itemView);
        clToolsLayout = itemView.findViewById(R.id.cl_tools_layout);
        ivBackground = itemView.findViewById(R.id.iv_background);
        ivCourseIcon = itemView.findViewById(R.id.iv_course_icon);
        ivPriceTag = itemView.findViewById(R.id.iv_price_tag);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvTeacher = itemView.findViewById(R.id.tv_teacher);
        tvDescription = itemView.findViewById(R.id.tv_description);
        tvPrice = itemView.findViewById(R.id.tv_price);
        ivTeacherIcon = itemView.findViewById(R.id.iv_teacher_icon);
        tvName = itemView.findViewById(R.id.tv_name);
        ivPlayIcon = itemView.findViewById(R.id.iv_course_card_play_icon);
    }

}
