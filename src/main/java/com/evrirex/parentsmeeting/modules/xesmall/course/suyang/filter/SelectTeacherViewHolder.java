/*
 * Holds the views of one teacher row, looking each one up once from the inflated item view so that
 * TeacherSelectAdapter can bind rows without repeated findViewById calls. The fields are
 * package-private, so the adapter in the same package reads and styles them directly.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.R;

public class SelectTeacherViewHolder extends RecyclerView.ViewHolder {

    public SelectTeacherViewHolder(@NonNull View itemView) {
        super(itemView);
        iv_teacher = (ImageView) itemView.findViewById(R.id.iv_teacher);
        iv_select_tag = (ImageView) itemView.findViewById(R.id.iv_select_tag);
        iv_shadow = (ImageView) itemView.findViewById(R.id.iv_shadow);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        view_bg = itemView.findViewById(R.id.view_bg);
        cl_parent = (ConstraintLayout) itemView.findViewById(R.id.cl_parent);
        view_bg_color = itemView.findViewById(R.id.view_bg_color);
    }

    /**
     * The adapter uses view_bg as an overlay for selected and gray rows, and uses view_bg_color to
     * carry the rotating or gray background.
     */
    ImageView iv_teacher, iv_select_tag, iv_shadow;
    TextView tv_name, tv_desc;
    View view_bg, view_bg_color;
    ConstraintLayout cl_parent;
}
