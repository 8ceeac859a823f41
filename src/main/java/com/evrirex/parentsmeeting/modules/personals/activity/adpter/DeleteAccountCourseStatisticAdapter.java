/*
 * Renders groups of statistics. Each row shows a heading from the group's type and a LinearLayout
 * filled with one inflated detail view per entry, each with a title and a count. A count that ends
 * in the unit 门 has that character moved into a separate tail view, and the number is drawn in a
 * font loaded from assets. setData does not notify, so the caller refreshes the adapter.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountCoursesStatisticEntity;

import java.util.List;

public class DeleteAccountCourseStatisticAdapter extends RecyclerView.Adapter<DeleteAccountCourseStatisticAdapter.MyViewHolder> {
    private Context context;
    private List<DeleteAccountCoursesStatisticEntity.CourseEntity> list;
    public DeleteAccountCourseStatisticAdapter(Context context){
        this.context = context;
    }

    /**
     * Elements must be CourseEntity, or binding fails with ClassCastException. The list is stored
     * without notifying.
     */
    public void setData(List list){
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_delete_account_course_statistic,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        DeleteAccountCoursesStatisticEntity.CourseEntity courseEntity = list.get(position);
        holder.tvMainTitle.setText(courseEntity.getType());
        List<DeleteAccountCoursesStatisticEntity.CourseEntity.DetailEntity> detailEntities = courseEntity.getList();
        // Holders are recycled, so without this a reused row would keep the previous group's
        // details and append the new ones after them.
        holder.llContent.removeAllViews();
        // getList must return a non-null list. An empty one leaves only the heading.
        for (DeleteAccountCoursesStatisticEntity.CourseEntity.DetailEntity detailEntity : detailEntities) {
            View detailView = LayoutInflater.from(context).inflate(R.layout.item_delete_account_course_detail,holder.llContent,false);
            TextView tvDetailTitle = (TextView) detailView.findViewById(R.id.tv_detail_title);
            tvDetailTitle.setText(detailEntity.getTitle());
            TextView tvDetailCount = (TextView) detailView.findViewById(R.id.tv_detail_count);
            // createFromAsset throws if the font file is not in the app's assets.
            tvDetailCount.setTypeface(Typeface.createFromAsset(context.getAssets(), "DINCond-Bold.otf"));
            String detailCount = detailEntity.getCount();
            TextView tvTail = (TextView) detailView.findViewById(R.id.tv_detail_count_tail);
            // A trailing '门' unit is shown in its own view, apart from the number
            if (detailCount.charAt(detailCount.length() - 1) == '门'){
                tvTail.setVisibility(View.VISIBLE);
                tvTail.setText("门");
                tvDetailCount.setText(detailCount.substring(0,detailCount.length() - 1));
            }else {
                tvTail.setVisibility(View.GONE);
                tvDetailCount.setText(detailCount);
            }
            holder.llContent.addView(detailView);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout llContent;
        private TextView tvMainTitle;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            tvMainTitle = (TextView) itemView.findViewById(R.id.tv_main_title);
        }
    }
}
