/*
 * Shows a list of marks in a RecyclerView, picking one of four row layouts from each item's show
 * type: 112, 113 and 114 each get their own holder, and every other value gets the default holder.
 * getItemViewType passes the show type to onCreateViewHolder, and onBindViewHolder sends each
 * holder to a bind method chosen by the holder's class. Taps on a row go through
 * onItemClickInternal, which keeps a single selected position for the whole list and reports the
 * tap to the registered listener. Delete and modify taps go straight to the listener. The list is
 * stored by reference, so whoever changes it must notify the adapter.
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

public class QualityMarkListAdapter extends RecyclerView.Adapter {
    /**
     * Backing list. It may be null, in which case getItemCount reports no rows.
     */
    private List<MarkItemEntityV2> mLists;
    private Context mContext;
    /**
     * Position of the selected row, or -1 when nothing is selected. Only teacher rows change their
     * look from it, and onItemClickInternal uses it to ignore a repeat tap on the same row.
     */
    private int mSelectPos = -1;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed to YwMarkUtils.getTitle when teacher row titles are built.
     */
    private boolean mShowLabel;

    public QualityMarkListAdapter(Context context, List<MarkItemEntityV2> lists, boolean showLabel) {
        mContext = context;
        mLists = lists;
        mShowLabel = showLabel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 112: 老师标记, 113: 知识点, 114: 大班老师标记, 其余: 我的标记
        RecyclerView.ViewHolder holder;
        // The view type here is the show type returned by getItemViewType. The final else also
        // catches 111 and any unknown value, so an unexpected show type still gets the default
        // layout instead of failing.
        if (i == 112) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_live_business_yw_mark_list, viewGroup, false);
            holder = new TeacherViewHolder(view);
        } else if (i == 113) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_live_business_mark_quality_list2, viewGroup,
                            false);
            holder = new KnowLedgeViewHolder(view);
        } else if (i == 114) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_live_business_mark_quality_list_my_new, viewGroup, false);
            holder = new BigClassTeacherViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_live_business_mark_quality_list2_new, viewGroup,
                            false);
            holder = new MyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        final MarkItemEntityV2 markItemEntity = mLists.get(i);
        // The bind method is chosen by the holder's class, not by the view type, so the layout
        // inflated in onCreateViewHolder decides which bind runs.
        if (viewHolder instanceof TeacherViewHolder) {
            bindTeacherItem((TeacherViewHolder) viewHolder, markItemEntity, i, getItemCount());
        } else if (viewHolder instanceof MyViewHolder) {
            bindMyItem((MyViewHolder) viewHolder, markItemEntity, i);
        } else if (viewHolder instanceof KnowLedgeViewHolder) {
            bindKnowledgeItem((KnowLedgeViewHolder) viewHolder, markItemEntity, i);
        } else if (viewHolder instanceof BigClassTeacherViewHolder) {
            bindBigClassItem((BigClassTeacherViewHolder) viewHolder, markItemEntity, i);
        }
    }

    /**
     * Only stores the position and does not refresh any row. The caller must notify the adapter
     * before a teacher title changes color.
     */
    public void setSelectPos(int selectPos) {
        mSelectPos = selectPos;
    }

    /**
     * Big-class rows use the same view ids as default rows but hide the delete, modify and label
     * views, and never load the symbol icon. A tap on the cover reports type 114.
     */
    private void bindBigClassItem(BigClassTeacherViewHolder viewHolder, final MarkItemEntityV2 markItemEntity, final int pos) {
        viewHolder.tvIndex.setText(String.valueOf(pos + 1));
        ImageLoader.with(mContext).load(markItemEntity.getImage())
                .placeHolder(R.drawable.bg_image_default)
                .error(R.drawable.bg_image_default)
                .rectRoundCorner(4)
                .into(viewHolder.ivCover);
        viewHolder.tvTime.setText(markItemEntity.getFormatTimeOffset());
        viewHolder.deleteView.setVisibility(View.GONE);
        viewHolder.modifyView.setVisibility(View.GONE);
        viewHolder.aLignBottomEndTextView.setVisibility(View.GONE);
        viewHolder.ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickInternal(markItemEntity, pos, 114);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Knowledge rows load the cover with no placeholder or error image and always hide delete. A
     * tap on the cover reports type 113.
     */
    private void bindKnowledgeItem(KnowLedgeViewHolder viewHolder, final MarkItemEntityV2 markItemEntity, final int pos) {
        viewHolder.tvIndex.setText(String.valueOf(pos + 1));
        viewHolder.deleteView.setVisibility(View.GONE);
        ImageLoader.with(mContext).load(markItemEntity.getImage())
                .rectRoundCorner(4)
                .into(viewHolder.ivCover);
        viewHolder.tvTime.setText(markItemEntity.getFormatTimeOffset());
        viewHolder.ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickInternal(markItemEntity, pos, 113);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindMyItem(MyViewHolder viewHolder, final MarkItemEntityV2 markItemEntity, final int pos) {
        viewHolder.tvIndex.setText(String.valueOf(pos + 1));
        ImageLoader.with(mContext).load(markItemEntity.getImage())
                .placeHolder(R.drawable.bg_image_default)
                .error(R.drawable.bg_image_default)
                .rectRoundCorner(4)
                .into(viewHolder.ivCover);
        viewHolder.tvTime.setText(markItemEntity.getFormatTimeOffset());

        // Visibility is set in both branches because holders are recycled. A holder that last
        // showed a 111 row would otherwise keep its delete and modify buttons on a row of another
        // show type.
        if (markItemEntity.getShowType() == 111) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            viewHolder.deleteView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemDelete(markItemEntity, pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            // Modify is offered only when MarkV2Data holds data. The null check covers a layout
            // that has no modify view.
            if (!MarkV2Data.isEmpty()) {
                if (viewHolder.modifyView != null) {
                    viewHolder.modifyView.setVisibility(View.VISIBLE);
                    viewHolder.modifyView.setOnClickListener(v -> {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemModify(markItemEntity, pos, viewHolder.modifyView);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            } else {
                if (viewHolder.modifyView != null) {
                    viewHolder.modifyView.setVisibility(View.GONE);
                }
            }
        } else {
            viewHolder.deleteView.setVisibility(View.GONE);
            viewHolder.modifyView.setVisibility(View.GONE);
        }

        // For type 2 the label shows the item's own content. Any other type shows the name that
        // MarkV2Data has for that type, or the fixed fallback label when the lookup is empty.
        if (markItemEntity.getType() != 2) {
            String nameByType = MarkV2Data.getNameByType(markItemEntity.getType());
            if (TextUtils.isEmpty(nameByType)) {
                nameByType = "重点标记";
            }
            postSetTextView(viewHolder.aLignBottomEndTextView, nameByType);
        } else {
            postSetTextView(viewHolder.aLignBottomEndTextView, markItemEntity.getContent());
        }


        // A remote icon URL from MarkV2Data is used when one exists; otherwise the local drawable
        // from getIconByType is loaded. That drawable also serves as placeholder and error image.
        // For example, type 1 with no URL loads the not-understand drawable directly, and a failed
        // URL load falls back to the same drawable.
        String iconUrlByType = MarkV2Data.getIconUrlByType(markItemEntity.getType());
        Object iconRes;
        int iconByType = getIconByType(markItemEntity.getType());
        iconRes = TextUtils.isEmpty(iconUrlByType) ? Integer.valueOf(iconByType) : iconUrlByType;
        ImageLoader.with(viewHolder.itemView.getContext())
                .load(iconRes)
                .placeHolder(iconByType)
                .error(iconByType)
                .into(viewHolder.ivSymbol);

        viewHolder.ivCover.setOnClickListener(v -> {
            onItemClickInternal(markItemEntity, pos, 111);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A tap on the row that is already selected returns at once, with no callback. The listener
     * runs before the selection moves, so inside onItemClick mSelectPos still holds the previous
     * row. Example: row 2 is selected and row 5 is tapped; the listener gets 5, rows 2 and 5 are
     * refreshed so the highlight moves, and mSelectPos becomes 5.
     */
    private void onItemClickInternal(MarkItemEntityV2 markItemEntity, int pos, int type) {
        if (mSelectPos == pos) {
            return;
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(markItemEntity, pos, type);
        }
        notifyItemChanged(mSelectPos);
        notifyItemChanged(pos);
        mSelectPos = pos;
    }


    private void bindTeacherItem(TeacherViewHolder viewHolder, final MarkItemEntityV2 teacherInfoEntity, int pos, int count) {
        long startTime = teacherInfoEntity.getStartOffset();
        long endTime = teacherInfoEntity.getEndOffset();
        // Only the selected teacher row gets the highlight title color. Every other row is reset
        // to the normal color, because recycled holders keep their old color.
        if (mSelectPos == pos) {
            viewHolder.titleTV.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_E02727));
        } else {
            viewHolder.titleTV.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_333333));
        }
        viewHolder.titleTV.setText(YwMarkUtils.getTitle(teacherInfoEntity.getLabel(), teacherInfoEntity.getTitle(), mShowLabel));
        viewHolder.ratingBar.setStar(teacherInfoEntity.getScore());

        // Duration in minutes, rounded up from the difference of the two offsets. The 60.0 forces
        // floating-point division; integer division would truncate first. For example, 90 gives
        // 1.5 and shows 2min, 120 shows 2min, and equal offsets show 0min.
        int minute = (int) Math.ceil((endTime - startTime) / 60.0);
        viewHolder.durationTV.setText(String.format(Locale.getDefault(), "%dmin", minute));
        int watchTimes = teacherInfoEntity.getWatchTimes();
        // A watch count of zero or below shows a fixed not-studied text instead of a count.
        viewHolder.countTV.setText(watchTimes > 0 ? String.format(Locale.getDefault(), "学习%d次", watchTimes) : "未学习");
        // The divider is hidden only on the last row. INVISIBLE keeps its space, so every row
        // keeps the same height.
        viewHolder.dividerLine.setVisibility(pos == count - 1 ? View.INVISIBLE : View.VISIBLE);

        // For teacher rows the whole row takes taps, while the other row kinds respond only on the
        // cover image.
        viewHolder.itemView.setOnClickListener(v -> {
            onItemClickInternal(teacherInfoEntity, pos, 112);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Returns when the view is null. While the view still has zero height it has not been laid
     * out, so the text is posted to run after layout; otherwise the text is set at once.
     */
    private void postSetTextView(ALignBottomEndTextView view, String text) {
        if (view == null) {
            return;
        }
        if (view.getHeight() == 0) {
            // 控件尚未完成布局时，延后到消息队列中再赋值，否则直接赋值即可
            view.post(() -> {
                if (view != null) {
                    view.setText(text);
                }
            });
        } else {
            view.setText(text);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a position.
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For a null list or a position past the end, 112 is returned, which selects the teacher
        // layout.
        if (mLists != null && mLists.size() > position) {
            return mLists.get(position).getShowType();
        }
        return 112;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * onItemClick receives the code of the tapped row kind (111, 112, 113 or 114). onItemModify
     * also gets the modify view that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(MarkItemEntityV2 markItemEntity, int pos, int type);

        void onItemDelete(MarkItemEntityV2 markItemEntity, int pos);

        void onItemModify(MarkItemEntityV2 markItemEntity, int pos, View view);
    }

    /**
     * Holder for knowledge rows. It looks up only index, cover, time and delete views.
     */
    private class KnowLedgeViewHolder extends RecyclerView.ViewHolder {

        public TextView tvIndex;
        public ImageView ivCover;
        public TextView tvTime;
        public View deleteView;

        public KnowLedgeViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.live_business_mark_list_item_index_tv);
            ivCover = itemView.findViewById(R.id.live_business_mark_list_item_cover_iv);
            tvTime = itemView.findViewById(R.id.live_business_mark_list_item_time_tv);
            deleteView = itemView.findViewById(R.id.live_business_mark_list_item_delete);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex;
        public ImageView ivCover;
        public ImageView ivSymbol;
        public ALignBottomEndTextView aLignBottomEndTextView;
        public TextView tvTime;
        public View deleteView;
        public View modifyView;

        public MyViewHolder(View itemView) {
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
     * Uses the same view ids as MyViewHolder but is inflated from its own layout, so any of these
     * lookups may return null if that layout lacks the id.
     */
    private class BigClassTeacherViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIndex;
        public ImageView ivCover;
        public ImageView ivSymbol;
        public ALignBottomEndTextView aLignBottomEndTextView;
        public TextView tvTime;
        public View deleteView;
        public View modifyView;

        public BigClassTeacherViewHolder(View itemView) {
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
     * Holder for teacher rows. Its views are filled by bindTeacherItem.
     */
    private class TeacherViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTV;
        public TextView recommendTV;
        public TextView durationTV;
        public TextView countTV;
        public RatingBar ratingBar;
        public View dividerLine;

        public TeacherViewHolder(View itemView) {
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
     * Maps a mark type to a local drawable. Types 1 and 2 have their own icons, and every other
     * type falls back to the importance icon. The result is used both as the icon and as the
     * placeholder and error image in bindMyItem.
     */
    static int getIconByType(int type) {
        int res;
        switch (type) {
            case 1:
                res = R.drawable.ic_live_business_ywmark_not_understand;
                break;
            case 2:
                res = R.drawable.ic_live_business_ywmark_customize;
                break;
            default:
                res = R.drawable.ic_live_business_qualitymark_importance;
                break;
        }
        return res;
    }
}
