/*
 * Shows each CommunityTeacherInfoEntity.Express item as a row with a title over a column of grey
 * text lines, one per line of the item's desc. onCreateViewHolder inflates
 * item_community_teacher_info, and MyViewHolder looks up the title and detail container once.
 * onBindViewHolder then fills those views for each position. The context given to the constructor
 * is used both to inflate rows and to build the line TextViews.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityTeacherInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TeacherInfoAdapter extends RecyclerView.Adapter<TeacherInfoAdapter.MyViewHolder> {

    private Context context;
    private List<CommunityTeacherInfoEntity.Express> data;

    /**
     * The raw List parameter is stored into the typed field without a check; a null list yields
     * zero rows through getItemCount.
     */
    public TeacherInfoAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_community_teacher_info, parent, false));
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvTitle.setText(data.get(position).getTitle());

        List<String> descList;
        // A null or empty desc gives no lines; otherwise "a\nb" splits into "a" and "b". The regex
        // matches only the newline character, so a preceding "\r" stays at the end of a line.
        if (!TextUtils.isEmpty(data.get(position).getDesc())) {
            descList = Arrays.asList(data.get(position).getDesc().split("\\n"));
        } else {
            descList = new ArrayList<>();
        }

        // recycled holders still carry the lines of their previous item
        holder.llDetail.removeAllViews();
        // Each line becomes a 13sp grey TextView with 8dp bottom padding, appended in desc order
        // under the title.
        for (int i = 0; i < descList.size(); i++) {
            TextView textView = new TextView(context);
            textView.setTextSize(13);
            textView.setTextColor(context.getResources().getColor(R.color.COLOR_999999));
            textView.setText(descList.get(i));
            textView.setPadding(0,0,0, XesDensityUtils.dp2px(8));
            holder.llDetail.addView(textView);
        }
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * Holds the title and detail container found once per inflated row, so binding needs no
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private LinearLayout llDetail;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llDetail = itemView.findViewById(R.id.ll_detail);
        }
    }
}
