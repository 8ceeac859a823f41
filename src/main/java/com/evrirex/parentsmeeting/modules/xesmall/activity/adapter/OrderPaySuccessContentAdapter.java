/*
 * Renders the content blocks of the payment-success page in a RecyclerView, choosing a holder
 * class from the integer view type each entity reports. setData supplies the blocks along with a
 * tracking entity and a survey submit listener, and both are handed on to the holders. Each bind
 * also passes the block just before it, so a holder can look at its neighbour. Holders made for
 * web content are remembered, so the host can forward onPause, onResume and onDestroy to them.
 * onDestroy should come last, because it empties that list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder.BaseViewHolder;
import com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder.ContentCreatorViewHolder;
import com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder.ContentGiftViewHolder;
import com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder.ContentServiceViewHolder;
import com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder.ContentSurveyViewHolder;
import com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder.ContentTipsViewHolder;
import com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder.ContentTitleViewHolder;
import com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder.ContentWebViewHolder;
import com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder.ContentWxViewHolder;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;
import com.evrirex.ui.adapter.XesBuryRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderPaySuccessContentAdapter extends XesBuryRecyclerViewAdapter<BaseViewHolder> {

    private OrderSuccessBuryEntity buryEntity;
    private List<BaseContentEntity> items;
    /**
     * Read only when a survey holder is created. Survey holders that already exist keep the
     * listener they were built with.
     */
    private ContentSurveyViewHolder.OnClickSurveySubmitListener mSubmitListener;
    /**
     * Grows by one for each web holder this adapter creates and is emptied only by onDestroy.
     */
    private List<BaseViewHolder> webHolders = new ArrayList<>();

    public void setData(OrderSuccessBuryEntity buryEntity,
                        List<BaseContentEntity> items,
                        ContentSurveyViewHolder.OnClickSurveySubmitListener mSubmitListener) {
        this.items = items;
        this.buryEntity = buryEntity;
        this.mSubmitListener = mSubmitListener;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These cases must match the values returned by the entities' getViewType. An unknown
        // value falls back to the title holder, the same as 0.
        switch (viewType) {
            case 0:
                return new ContentTitleViewHolder(parent);
            case 1:
                return new ContentWxViewHolder(parent);
            case 2:
                // A web holder is registered here so that later lifecycle calls reach it.
                BaseViewHolder holder = new ContentWebViewHolder(parent);
                addWebHolder(holder);
                return holder;
            case 3:
                return new ContentCreatorViewHolder(parent);
            case 4:
                return new ContentServiceViewHolder(parent);
            case 5:
                return new ContentGiftViewHolder(parent);
            case 6:
                return new ContentTipsViewHolder(parent);
            case 7:
                return new ContentSurveyViewHolder(parent, mSubmitListener);
            default:
                return new ContentTitleViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        // The tracking entity and the previous block go to every holder, whatever its type.
        holder.setItem(items.get(position), buryEntity, getPreviousItem(position));
    }

    /**
     * Returns null for the first row and for an empty list; otherwise it returns the block just
     * above, so position 3 gets items.get(2).
     */
    private BaseContentEntity getPreviousItem(int position){
        if (XesEmptyUtils.isEmpty(items) || position == 0){
            return null;
        }else {
            return items.get(position - 1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the entity's own type so that onCreateViewHolder picks the matching holder class.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void itemBuryShow(int position) {

    }

    private void addWebHolder(BaseViewHolder holder) {
        webHolders.add(holder);
    }

    public void onPause() {
        // Null entries are skipped. Holders stay in the list even after they are recycled, so
        // calls reach every web holder made so far.
        for (BaseViewHolder holder : webHolders) {
            if (holder != null) {
                holder.onPause();
            }
        }
    }

    public void onResume() {
        for (BaseViewHolder holder : webHolders) {
            if (holder != null) {
                holder.onResume();
            }
        }
    }

    public void onDestroy() {
        for (BaseViewHolder holder : webHolders) {
            if (holder != null) {
                holder.onDestroy();
            }
        }
        // Clearing drops the references after destruction, so a later onResume or onPause reaches
        // none of these holders.
        webHolders.clear();
    }
}
