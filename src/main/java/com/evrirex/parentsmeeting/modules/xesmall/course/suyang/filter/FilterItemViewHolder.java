/*
 * Holds the single chip text view that DayAdapter fills, recolors and attaches tap handling to for
 * each item.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.xesmall.R;

public class FilterItemViewHolder extends RecyclerView.ViewHolder {
    TextView tv_time;

    public FilterItemViewHolder(@NonNull View itemView) {
        super(itemView);
        tv_time = itemView.findViewById(R.id.tv_time);
    }
}
