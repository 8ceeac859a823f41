/*
 * Holds the views of one course-presentation list row, looked up once in the constructor so an
 * adapter can bind data to public fields without calling findViewById again. Each field takes the
 * view whose id appears next to it in the inflated item layout. A field is null when the layout
 * has no view with that id.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.VideoPlayingLayout;

public class CtLiteracyDetailCoursePresentationViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout presentationMask;
    public ImageView presentationCover;
    public TextView presentationPunch;
    public View viewVideoTimeShadow;
    @Deprecated
    public TextView presentationDuration;
    public TextView presentationDescription;
    public ImageView iv_course_presentation_lock;

    public VideoPlayingLayout vpl_course_presentation_play;

    public TextView tvCoursePresentationVideoTime;
    public TextView tvBury;

    public CtLiteracyDetailCoursePresentationViewHolder(View itemView) {
        super(itemView);
        // The view with the tv_course_pre_mask id is assigned to a RelativeLayout field, so that
        // view in the layout must be a RelativeLayout, or this assignment throws
        // ClassCastException.
        presentationMask = itemView.findViewById(R.id.tv_course_pre_mask);
        presentationCover = itemView.findViewById(R.id.iv_course_presentation_cover);
        presentationPunch = itemView.findViewById(R.id.tv_course_presentation_punch);
        viewVideoTimeShadow = itemView.findViewById(R.id.viewVideoTimeShadow);
        //以后不显示了
        presentationDuration = itemView.findViewById(R.id.tv_course_presentation_duration);
        presentationDescription = itemView.findViewById(R.id.iv_course_presentation_description);
        iv_course_presentation_lock = itemView.findViewById(R.id.iv_course_presentation_lock);
        vpl_course_presentation_play = itemView.findViewById(R.id.vpl_course_presentation_play);

        tvCoursePresentationVideoTime = itemView.findViewById(R.id.tvCoursePresentationVideoTime);
        tvBury = itemView.findViewById(R.id.tv_iv_course_presentation_cover_right_bury);
    }
}
