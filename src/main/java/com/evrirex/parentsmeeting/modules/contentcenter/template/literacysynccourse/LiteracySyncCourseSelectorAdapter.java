/*
 * Feeds a horizontal list of course selector entries, each showing a title and a short content
 * line, and reports taps to one callback registered by the owner. Binding and counting read the
 * list reference set by setData directly, so an empty list and a null list both show zero items.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.literacysynccourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

import java.util.List;

/**
 * <p>
 * Describe: 精品课 （LITERACY_SYNC_COURSE）选择器
 */
public class LiteracySyncCourseSelectorAdapter extends RecyclerView.Adapter<LiteracySyncCourseSelectorAdapter.SelectorViewHolder> {
    private Context mContext;

    private List<LiteracySyncCourseItemEntity> list;
    private ClickCallback clickCallback;

    public LiteracySyncCourseSelectorAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only replaces the reference and sends no change notification, so a new list appears once the
     * owner notifies the adapter or the list is laid out again.
     */
    public void setData(List<LiteracySyncCourseItemEntity> list) {
        this.list = list;
    }

    @Override
    public SelectorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_template_literacy_sync_course_controller, viewGroup, false);
        return new SelectorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SelectorViewHolder selectorViewHolder, int position) {
        selectorViewHolder.tvTitle.setText(list.get(position).getSelectorTitle());
        selectorViewHolder.tvContent.setText(list.get(position).getSelectorContent());
        selectorViewHolder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // The position is read at tap time instead of the bound one, so a row that moved
                // since binding reports where it is now. The callback must be set before any tap.
                clickCallback.click(selectorViewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    public abstract static class ClickCallback {
        public abstract void click(int position);
    }

    public class SelectorViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvContent;

        public SelectorViewHolder(View view) {
            super(view);

            tvTitle = view.findViewById(R.id.tv_title);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }
}
