/*
 * Caches the punch text view of a simple course row. It uses the same view id as presentationPunch
 * in the presentation holder, so both row layouts must declare that id.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.R;

public class CtLiteracyDetailCourseSimpleViewHolder extends RecyclerView.ViewHolder {
    public TextView presentationPunch;

    public CtLiteracyDetailCourseSimpleViewHolder(View itemView) {
        super(itemView);
        presentationPunch = itemView.findViewById(R.id.tv_course_presentation_punch);
    }
}
