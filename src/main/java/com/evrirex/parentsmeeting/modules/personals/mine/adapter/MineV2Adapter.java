/*
 * Builds a sectioned list page from a MineV2Entity, where each content item's template id picks
 * both the view type and the view holder, and reports a show event the first time each template
 * becomes visible. setMineV2Entity supplies the items; getItemViewType returns the template id,
 * onCreateViewHolder maps it to a layout and holder, and onBindViewHolder passes the item on. The
 * attach and detach callbacks share buryMap to track which template ids are on screen, and
 * itemBuryShow forwards the first matching item to MineShowBuryTask. clearBuryMap resets that
 * tracking.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.MineShowBuryTask;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.AbsMineViewHolder;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.HighFrequencyViewHolder;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineAdvertViewHolder;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineEmptyViewHolder;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineEncourageViewHolder;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineOperationViewHolder;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineServiceItem;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineToolsViewHolder;
import com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder.MineToolsViewHolderV2;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2Entity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.listener.OnUpdateMineListener;

import java.util.List;

public class MineV2Adapter extends RecyclerView.Adapter<AbsMineViewHolder<MineV2ItemEntity>> {

    private final Context mContext;
    private final LayoutInflater mInflater;

    /**
     * Taken from the entity's content; while it is null there are zero items and every view type
     * query returns 0.
     */
    private List<MineV2ItemEntity> mineV2ItemEntities;
    private MineV2Entity mineV2Entity;

    private OnUpdateMineListener onUpdateMineListener;

    /**
     * Template id 0 marks items with no usable template: they get the empty holder, and attach
     * events for them report nothing.
     */
    private int defaultTemplateId = 0;
    /**
     * Keys are template ids currently attached; the stored value equals the key, so any entry that
     * differs from the default means already shown.
     */
    private SparseIntArray buryMap;

    public MineV2Adapter(Context context) {
        this.mContext = context;
        this.buryMap = new SparseIntArray();
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null entity still triggers a refresh but leaves the previous item list in place.
     */
    public void setMineV2Entity(MineV2Entity mineV2Entity) {
        this.mineV2Entity = mineV2Entity;
        if (mineV2Entity != null) {
            this.mineV2ItemEntities = mineV2Entity.getContent();
        }
        notifyDataSetChanged();
    }

    public void setOnUpdateMineListener(OnUpdateMineListener onUpdateMineListener) {
        this.onUpdateMineListener = onUpdateMineListener;
    }

    @NonNull
    @Override
    public AbsMineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsMineViewHolder<MineV2ItemEntity> holder;
        // viewType is the item's template id
        switch (viewType) {
            case 108:
                View itemServiceView = this.mInflater.inflate(R.layout.mine_item_service_view, parent, false);
                holder = new MineServiceItem(itemServiceView, mContext);
                break;
            case 107:
                View itemToolsV2View = this.mInflater.inflate(R.layout.mine_item_node_view, parent, false);
                holder = new MineToolsViewHolderV2(itemToolsV2View, mContext);
                break;
            case 105:
                View itemMineToolView = this.mInflater.inflate(R.layout.mine_item_node_view_v2, parent, false);
                holder = new MineToolsViewHolder(itemMineToolView, mContext);
                break;
            case 103:
                View itemMineOldNewView = this.mInflater.inflate(R.layout.mine_item_old_new_operation_view, parent, false);
                holder = new MineOperationViewHolder(itemMineOldNewView, mContext);
                break;
            case 102:
                View itemStudentView = this.mInflater.inflate(R.layout.mine_item_my_student_view, parent, false);
                holder = new MineEncourageViewHolder(itemStudentView, mContext);
                break;
            case 106:
                View itemAdvert = this.mInflater.inflate(R.layout.mine_item_advert_view, parent, false);
                holder = new MineAdvertViewHolder(itemAdvert, mContext);
                break;
            case 104:
                View itemHighFrequencyView = this.mInflater.inflate(R.layout.mine_item_high_frequency_view, parent, false);
                holder = new HighFrequencyViewHolder(itemHighFrequencyView, mContext);
                break;
            // Covers id 0 from null items or a null list, as well as any id not listed above,
            // giving a 1 px high transparent placeholder so the row takes almost no space.
            default:
                View view = new View(mContext);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
                view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                holder = new MineEmptyViewHolder(view, mContext);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AbsMineViewHolder<MineV2ItemEntity> holder, int position) {
        // Only reached for positions below getItemCount, which is 0 while the list is null.
        holder.onBindData(position, mineV2ItemEntities.get(position));
    }

    @Override
    public int getItemCount() {
        return mineV2ItemEntities == null ? 0 : mineV2ItemEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (this.mineV2ItemEntities == null) {
            return 0;
        }
        MineV2ItemEntity itemEntity = this.mineV2ItemEntities.get(position);
        if (itemEntity == null) {
            return 0;
        }
        return itemEntity.getTemplateId();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull AbsMineViewHolder<MineV2ItemEntity> holder
    ) {
        super.onViewAttachedToWindow(holder);
        // getAdapterPosition can be -1 when the holder is not tied to a position; getTemplateId
        // then returns the default and nothing is reported.
        int templateId = getTemplateId(holder.getAdapterPosition());
        if (templateId != this.defaultTemplateId) {
            // Example: attaching a template 104 row the first time finds no key and returns 0, so
            // the show is reported and 104 is stored; a second attach before any detach finds 104
            // and skips the report.
            int lastTemplateId = this.buryMap.get(templateId, this.defaultTemplateId);
            // Report the show event only once while the template stays attached
            if (lastTemplateId == this.defaultTemplateId) {
                itemBuryShow(templateId);
            }
            this.buryMap.put(templateId, templateId);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull AbsMineViewHolder<MineV2ItemEntity> holder) {
        super.onViewDetachedFromWindow(holder);
        int templateId = getTemplateId(holder.getAdapterPosition());
        // Removing the key lets the next attach of this template report a show again; items
        // sharing a template share this one key.
        this.buryMap.delete(templateId);
    }

    /**
     * Maps a position to its item's template id, falling back to the default for out-of-range
     * positions or null items.
     */
    private int getTemplateId(int position) {
        int templateId = this.defaultTemplateId;
        if (position < 0 || position >= getItemCount()) {
            return templateId;
        }
        MineV2ItemEntity itemEntity = this.mineV2ItemEntities.get(position);
        if (itemEntity != null) {
            templateId = itemEntity.getTemplateId();
        }
        return templateId;
    }

    /**
     * Searches from the top for the first non-null item whose template id matches, so when several
     * items share one template only the first is reported.
     */
    public void itemBuryShow(int templateId) {
        XesLog.d("MineItem", "Mine Item Show templateId = " + templateId);
        if (mineV2ItemEntities == null || mineV2ItemEntities.size() == 0) {
            return;
        }
        MineV2ItemEntity realItemEntity = null;
        for (MineV2ItemEntity item : mineV2ItemEntities) {
            if (item != null && item.getTemplateId() == templateId) {
                realItemEntity = item;
                break;
            }
        }
        if (realItemEntity == null) {
            return;
        }
        MineShowBuryTask.mineShowBury(realItemEntity);
    }

    /**
     * After clearing, the next attach of each template reports its show again; the null check
     * recreates the map if it is missing.
     */
    public void clearBuryMap() {
        if (buryMap == null) {
            buryMap = new SparseIntArray();
        }
        buryMap.clear();
    }
}
