/*
 * Shows a single section-title row in a vlayout list using a linear layout helper. The title text
 * is fixed when the adapter is built. It is bound in onBindViewHolderWithOffset, which receives
 * the row's offset within the whole list, so the title sits flush at the top when it opens the
 * list and gets a 28 dp gap after earlier content. The plain onBindViewHolder is left empty
 * because all binding happens in the offset variant.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade.page;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

/**
 * 年级选择页面标题适配器
 */
public class GradeProvinceTitleAdapter extends DelegateAdapter.Adapter<GradeProvinceTitleAdapter.ViewHolder> {

    private String mTitle;

    public GradeProvinceTitleAdapter(String title) {

        this.mTitle = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    @Override
    protected void onBindViewHolderWithOffset(@NonNull ViewHolder holder, int position, int offsetTotal) {

        // offsetTotal is the item's position across all delegate adapters, not within this one, so
        // setTitle can tell whether the title is the very first list row.
        holder.setTitle(mTitle, offsetTotal);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Exactly one row, the title, so position is always 0 here.
        return 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        ViewHolder(ViewGroup parent) {

            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_switch_title, parent, false));
            tvTitle = itemView.findViewById(R.id.tv_title);
        }

        void setTitle(String title, int offsetTotal) {

            tvTitle.setText(title);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) tvTitle.getLayoutParams();
            // Example: a title that opens the list has offsetTotal 0 and gets no top margin; a
            // title placed after five earlier rows has offsetTotal 5 and gets dp2px(28).
            if (offsetTotal == 0) {
                layoutParams.topMargin = XesDensityUtils.dp2px(0);
            } else {
                layoutParams.topMargin = XesDensityUtils.dp2px(28);
            }
        }
    }
}
