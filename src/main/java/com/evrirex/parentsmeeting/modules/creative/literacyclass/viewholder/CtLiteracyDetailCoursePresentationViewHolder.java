/*
 * Looks up the mask, cover, duration, punch and description views of the course-introduction row
 * once, when the row is inflated. This lets an adapter fill those views on each bind without
 * calling findViewById again.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.R;

/**
 * @Description 课程详情-课程简介
 */

public class CtLiteracyDetailCoursePresentationViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout presentationMask;
    public ImageView presentationCover;
    public TextView presentationDuration;
    public TextView presentationPunch;
    public TextView presentationDescription;

    public CtLiteracyDetailCoursePresentationViewHolder(View itemView) {
        super(itemView);
        // Each cast throws at construction if the view with that id is of another type, and a
        // missing id leaves the field null.
        presentationMask = (RelativeLayout) itemView.findViewById(R.id.tv_course_pre_mask);
        presentationCover = (ImageView) itemView.findViewById(R.id.iv_course_presentation_cover);
        presentationDuration = (TextView) itemView.findViewById(R.id.tv_course_presentation_duration);
        presentationPunch = (TextView) itemView.findViewById(R.id.tv_course_presentation_punch);
        presentationDescription = (TextView) itemView.findViewById(R.id.iv_course_presentation_description);
    }
}
