/*
 * A RecyclerView adapter that shows a list of mark entities in four row layouts, chosen by each
 * item's showType: 112, 113, 114, and any other value. onCreateViewHolder inflates a layout for
 * the type, and onBindViewHolder sends the row to a bind method according to its holder class.
 * Every row click goes through onItemClickInternal. That method keeps the selected position in
 * mSelectPos, calls the listener, and redraws the old and new rows. Only teacher rows draw the
 * selection, by turning the title red. Delete and modify buttons appear only on rows whose
 * showType is 111.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.YwMarkUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.MarkV2Data;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.widget.ALignBottomEndTextView;
import com.evrirex.ui.widget.RatingBar;

import java.util.List;
import java.util.Locale;

public class YwMarkListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * -1 means no row is selected. No adapter position equals -1, so the first click on any row
     * passes the same-position guard in onItemClickInternal.
     */
    private int mSelectPos = -1;
    /**
     * Stored as given, with no copy, so the caller must notify the adapter after changing the
     * list.
     */
    private List<MarkItemEntityV2> mLists;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Used only for teacher rows, where it is passed to YwMarkUtils.getTitle.
     */
    private boolean mShowLabel;

    public YwMarkListAdapter(Context context, List<MarkItemEntityV2> entities, boolean showLabel) {
        this.mContext = context;
        this.mLists = entities;
        this.mShowLabel = showLabel;
    }

    /**
     * Types 114 and the default case inflate the same layout but wrap it in different holder
     * classes. onBindViewHolder dispatches on that class, so the two types bind differently. Own
     * marks with showType 111 fall into the default branch.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 112: teacher mark, 113: knowledge mark, 114: big-class teacher mark, otherwise own mark
        if (viewType == 112) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_business_yw_mark_list, parent, false);
            return new TeacherViewHolder(view);
        } else if (viewType == 113){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_business_mark_list2, parent, false);
            return new KnowLedgeViewHolder(view);
        } else if (viewType == 114){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_business_mark_list_my_new, parent, false);
            return new BigClassTeacherViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_live_business_mark_list_my_new, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch checks the holder class, not the view type, so each holder class must stay
        // paired with the view type that creates it in onCreateViewHolder.
        MarkItemEntityV2 item = mLists.get(position);
        if (holder instanceof TeacherViewHolder) {
            bindTeacherItem((TeacherViewHolder) holder, item, position, getItemCount());
        } else if (holder instanceof MyViewHolder) {
            bindMyItem((MyViewHolder) holder, item, position);
        } else if (holder instanceof KnowLedgeViewHolder) {
            bindKnowledgeItem((KnowLedgeViewHolder) holder, item, position);
        } else if (holder instanceof BigClassTeacherViewHolder) {
            bindBigClassItem((BigClassTeacherViewHolder) holder, item, position);
        }
    }

    /**
     * Sets the selection without notifying any row, so the highlight only shows once the affected
     * rows are rebound. A click on the row at this position is then ignored by
     * onItemClickInternal.
     */
    public void setSelectPos(int position) {
        this.mSelectPos = position;
    }

    /**
     * Indexes are 1-based: position 0 shows "1". The delete, modify and label views are all
     * hidden. A cover click reports type 114.
     */
    private void bindBigClassItem(BigClassTeacherViewHolder holder, final MarkItemEntityV2 item, final int p) {
        holder.tvIndex.setText(String.valueOf((p + 1)));
        ImageLoader.with(mContext).load(item.getImage())
                .placeHolder(R.drawable.bg_image_default)
                .error(R.drawable.bg_image_default).into(holder.ivCover);
        holder.tvTime.setText(item.getFormatTimeOffset());
        holder.deleteView.setVisibility(View.GONE);
        holder.modifyView.setVisibility(View.GONE);
        holder.aLignBottomEndTextView.setVisibility(View.GONE);
        holder.ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickInternal(item, p, 114);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Unlike the other cover loads, this one sets no placeholder or error image. A cover click
     * reports type 113.
     */
    private void bindKnowledgeItem(KnowLedgeViewHolder holder, final MarkItemEntityV2 item, final int p) {
        holder.tvIndex.setText(String.valueOf((p + 1)));
        holder.deleteView.setVisibility(View.GONE);
        ImageLoader.with(mContext).load(item.getImage()).into(holder.ivCover);
        holder.tvTime.setText(item.getFormatTimeOffset());
        holder.ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickInternal(item, p, 113);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Recycled holders may have shown another row's buttons, so every branch below sets the delete
     * and modify visibility explicitly.
     */
    private void bindMyItem(MyViewHolder holder, final MarkItemEntityV2 item, final int p) {
        holder.tvIndex.setText(String.valueOf((p + 1)));
        ImageLoader.with(mContext).load(item.getImage())
                .placeHolder(R.drawable.bg_image_default)
                .error(R.drawable.bg_image_default).into(holder.ivCover);
        holder.tvTime.setText(item.getFormatTimeOffset());
        // Only own marks (showType 111) get a delete button. They also get a modify button, but
        // only while MarkV2Data is not empty.
        if (item.getShowType() == 111) {
            holder.deleteView.setVisibility(View.VISIBLE);
            // The lambda captures p from bind time. If rows are removed without rebinding, the
            // reported position can be stale.
            holder.deleteView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemDelete(item, p);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            if(!MarkV2Data.isEmpty()) {
                holder.modifyView.setVisibility(View.VISIBLE);
                holder.modifyView.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemModify(item, p, holder.modifyView);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }else{
                holder.modifyView.setVisibility(View.GONE);
            }
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.modifyView.setVisibility(View.GONE);
        }
        // Type 2 shows the item's own content. Any other type shows the name that MarkV2Data holds
        // for that type, falling back to a fixed default label when the name is empty.
        if (item.getType() != 2) {
            String typeName = MarkV2Data.getNameByType(item.getType());
            if (TextUtils.isEmpty(typeName)) {
                typeName = "重点标记";
            }
            postSetTextView(holder.aLignBottomEndTextView, typeName);
        } else {
            postSetTextView(holder.aLignBottomEndTextView, item.getContent());
        }
        // A remote icon URL is preferred. When the URL is empty, the local drawable id for the
        // type is loaded instead, and that id also serves as the placeholder and error image.
        String iconUrl = MarkV2Data.getIconUrlByType(item.getType());
        Object loadData;
        int defaultIcon = MarkV2Data.getIconByType(item.getType());
        loadData = TextUtils.isEmpty(iconUrl) ? defaultIcon : iconUrl;
        ImageLoader.with(holder.itemView.getContext())
                .load(loadData)
                .placeHolder(defaultIcon)
                .error(defaultIcon)
                .into(holder.ivSymbol);

        holder.ivCover.setOnClickListener(v -> {
            onItemClickInternal(item,p,111);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A click on the already selected row does nothing, not even a listener call. Otherwise the
     * listener runs first, then both rows are redrawn, then the selection is stored. Example:
     * mSelectPos is 2 and row 5 is clicked, so onItemClick(item, 5, type) is called, rows 2 and 5
     * are notified, and mSelectPos becomes 5.
     */
    private void onItemClickInternal(MarkItemEntityV2 item, int position, int type) {
        if (mSelectPos == position) {
            return;
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(item, position, type);
        }
        notifyItemChanged(mSelectPos);
        notifyItemChanged(position);
        mSelectPos = position;
    }

    /**
     * This is the only bind method that reads mSelectPos: the selected row's title is red and
     * every other row's title is dark grey.
     */
    private void bindTeacherItem(TeacherViewHolder holder, final MarkItemEntityV2 item, final int position, int count) {
        long startTimeoffset = item.getStartOffset();
        long endTimeoffset = item.getEndOffset();
        if (mSelectPos == position) {
            holder.titleTV.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_E02727));
        } else {
            holder.titleTV.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_333333));
        }
        holder.titleTV.setText(YwMarkUtils.getTitle(item.getLabel(), item.getTitle(), mShowLabel));
        holder.ratingBar.setStar(item.getScore());
        // The offset difference is divided by 60.0 and rounded up. Example: start 30, end 150
        // gives 120 / 60 = 2.0, shown as "2min". End 151 gives about 2.02, rounded up to "3min".
        int duration = (int) Math.ceil((endTimeoffset - startTimeoffset) / 60.0);
        holder.durationTV.setText(String.format(Locale.getDefault(), "%dmin", duration));
        int studyTimes = item.getWatchTimes();
        // A positive watch count shows a study count text. Zero or a negative count shows a fixed
        // "not studied" text.
        holder.countTV.setText(studyTimes > 0 ? String.format(Locale.getDefault(), "学习%d次", studyTimes) : "未学习");
        // The divider is hidden on the last row. INVISIBLE rather than GONE keeps the row height
        // the same as the others.
        holder.dividerLine.setVisibility(position == count - 1 ? View.INVISIBLE : View.VISIBLE);
        // The whole teacher row is clickable. In the other layouts only the cover image takes
        // clicks.
        holder.itemView.setOnClickListener(v -> {
            onItemClickInternal(item, position, 112);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A zero height means the view has not been laid out yet. In that case setText is posted to
     * the view's message queue so it runs after layout; otherwise the text is set at once.
     */
    private void postSetTextView(ALignBottomEndTextView view, String s) {
        if (view == null) {
            return;
        }
        if (view.getHeight() == 0) {
            view.post(() -> {
                if (view != null) {
                    view.setText(s);
                }
            });
        } else {
            view.setText(s);
        }
    }

    @Override
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    /**
     * Each row's layout comes from its item's showType. A position outside the list falls back to
     * 112, the teacher layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (mLists != null && mLists.size() > position) {
            return mLists.get(position).getShowType();
        }
        return 112;
    }

    /**
     * Callbacks from the adapter's rows. onItemClick gets the layout's type code (111, 112, 113 or
     * 114). onItemDelete and onItemModify come only from showType 111 rows, and modify also passes
     * the pressed modify view.
     */
    public interface OnItemClickListener {
        void onItemClick(MarkItemEntityV2 item, int position, int type);

        void onItemDelete(MarkItemEntityV2 item, int position);

        void onItemModify(MarkItemEntityV2 item, int position, View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Holds the views of the teacher row layout, looked up once when the holder is created.
     */
    private class TeacherViewHolder extends RecyclerView.ViewHolder {

        public TextView titleTV;
        public TextView recommendTV;
        public TextView durationTV;
        public TextView countTV;
        public RatingBar ratingBar;
        public View dividerLine;

        public TeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTV = itemView.findViewById(R.id.live_business_yw_mark_list_item_title);
            recommendTV = itemView.findViewById(R.id.live_business_yw_mark_list_item_recommend);
            durationTV = itemView.findViewById(R.id.live_business_yw_mark_list_item_duration);
            countTV = itemView.findViewById(R.id.live_business_yw_mark_list_item_study_count);
            ratingBar = itemView.findViewById(R.id.live_business_yw_mark_list_item_star);
            dividerLine = itemView.findViewById(R.id.live_business_yw_mark_list_item_divider);
        }
    }

    /**
     * Holds the views of the knowledge row layout. The delete view is always hidden when bound.
     */
    private class KnowLedgeViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex;
        public ImageView ivCover;
        public TextView tvTime;
        public View deleteView;
        public KnowLedgeViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.live_business_mark_list_item_index_tv);
            ivCover = itemView.findViewById(R.id.live_business_mark_list_item_cover_iv);
            tvTime = itemView.findViewById(R.id.live_business_mark_list_item_time_tv);
            deleteView = itemView.findViewById(R.id.live_business_mark_list_item_delete);
        }
    }

    /**
     * Holds the views of the own-mark row layout, including the type icon, the type label and the
     * delete and modify buttons.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex;
        public ImageView ivCover;
        public ImageView ivSymbol;
        public ALignBottomEndTextView aLignBottomEndTextView;
        public TextView tvTime;
        public View deleteView;
        public View modifyView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.live_business_mark_list_item_index_tv);
            ivCover = itemView.findViewById(R.id.live_business_mark_list_item_cover_iv);
            ivSymbol = itemView.findViewById(R.id.iv_live_bussiness_ywmark_back_symbol);
            aLignBottomEndTextView = itemView.findViewById(R.id.live_business_ywmark_tv_align_bootom_end);
            tvTime = itemView.findViewById(R.id.live_business_mark_list_item_time_tv);
            deleteView = itemView.findViewById(R.id.live_business_mark_list_item_delete);
            modifyView = itemView.findViewById(R.id.live_business_mark_list_item_modify);
        }
    }

    /**
     * Looks up the same view IDs as MyViewHolder, because both holders wrap the same inflated
     * layout.
     */
    private class BigClassTeacherViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex;
        public ImageView ivCover;
        public ImageView ivSymbol;
        public ALignBottomEndTextView aLignBottomEndTextView;
        public TextView tvTime;
        public View deleteView;
        public View modifyView;

        public BigClassTeacherViewHolder(@NonNull View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.live_business_mark_list_item_index_tv);
            ivCover = itemView.findViewById(R.id.live_business_mark_list_item_cover_iv);
            ivSymbol = itemView.findViewById(R.id.iv_live_bussiness_ywmark_back_symbol);
            aLignBottomEndTextView = itemView.findViewById(R.id.live_business_ywmark_tv_align_bootom_end);
            tvTime = itemView.findViewById(R.id.live_business_mark_list_item_time_tv);
            deleteView = itemView.findViewById(R.id.live_business_mark_list_item_delete);
            modifyView = itemView.findViewById(R.id.live_business_mark_list_item_modify);
        }
    }
}
