/*
 * Keeps a list of data items and maps RecyclerView callbacks onto it. onCreateViewHolder and
 * onBindViewHolder delegate to the subclass's onCreateDataItemViewHolder and
 * onBindDataItemViewHolder, while the data methods edit mList and then call the matching notifyMy*
 * method. Item clicks work by tagging each bound itemView with its holder and registering the
 * adapter itself as click and long-click listener. onClick and onLongClick read the tags back,
 * convert the holder's adapter position through dataPosition and report only positions inside
 * mList. onViewAttachedToWindow uses the same conversion to call itemBuryShow for each data row
 * that comes into view.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.creative.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the creative pages' list adapters: holds the data list, creates and binds one holder per
 * data item through the subclass, and reports item clicks and long clicks with the data position.
 * The notifyMy* methods take data positions; subclasses that put other rows before the data
 * (headers) turn them into adapter positions.
 */
public abstract class CtBaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    protected Context mContext;

    protected LayoutInflater layoutInflater;

    /** The data items, in order. */
    protected List<T> mList = new ArrayList<>();

    protected OnItemClickListener mOnItemClickListener;

    protected OnItemLongClickListener mOnItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public CtBaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    //---------------------------Data---------------------------

    public List<T> getData() {
        return mList;
    }

    /**
     * Replaces the data (a null list empties it) and redraws the list.
     */
    public void setData(List<T> data) {
        // The given list is kept rather than copied, so later edits by the caller change the
        // adapter's data without a notify.
        mList = data == null ? new ArrayList<T>() : data;
        notifyMyDataSetChanged();
    }

    /** Appends items at the end of the data. */
    public void addDatas(List<T> addData) {
        if (addData == null || addData.isEmpty()) {
            return;
        }
        int oldSize = mList.size();
        // The notify uses the old size as its start, so the new rows are announced at data
        // positions oldSize to oldSize+n-1.
        mList.addAll(addData);
        notifyMyItemRangeInserted(oldSize, addData.size());
    }

    public void addData(int index, T data) {
        // There is no range check here, unlike removeData and updateData; List.add throws
        // IndexOutOfBoundsException for an index outside 0..size.
        mList.add(index, data);
        notifyMyItemInserted(index);
    }

    public void removeData(int index) {
        if (index < 0 || index >= mList.size()) {
            return;
        }
        mList.remove(index);
        notifyMyItemRemoved(index);
    }

    public void updateData(int position, T data) {
        if (position < 0 || position >= mList.size()) {
            return;
        }
        mList.set(position, data);
        notifyMyItemChanged(position);
    }

    /** The item at the data position, or null outside the data. */
    public T getItemAt(int index) {
        return index >= 0 && index < mList.size() ? mList.get(index) : null;
    }

    /** The number of data items. */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void notifyMyDataSetChanged() {
        notifyDataSetChanged();
    }

    public void notifyMyItemInserted(int position) {
        notifyItemInserted(position);
    }

    public void notifyMyItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void notifyMyItemRemoved(int position) {
        notifyItemRemoved(position);
    }

    public void notifyMyItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    public void notifyMyItemChanged(int position) {
        notifyItemChanged(position);
    }

    public void notifyMyItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    public void notifyMyItemMoved(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }

    //---------------------------Holders---------------------------

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDataItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Listeners are attached at bind time, so a listener set after rows are bound takes effect
        // only as those rows are bound again.
        if (mOnItemClickListener != null || mOnItemLongClickListener != null) {
            viewHolder.itemView.setTag(R.id.tag_base_recyclerView_click_isItemView, Boolean.TRUE);
            // The two tags let clickedHolder tell an item view set up here from any other view and
            // recover its holder without a lookup.
            viewHolder.itemView.setTag(R.id.tag_base_recyclerView_click, viewHolder);
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(this);
            }
            if (mOnItemLongClickListener != null) {
                viewHolder.itemView.setOnLongClickListener(this);
            }
        }
        // The cast holds because every holder comes from onCreateDataItemViewHolder, which returns
        // VH.
        onBindDataItemViewHolder((VH) viewHolder, position);
    }

    /**
     * A data item came into view (its exposure); adapters that log exposures override it.
     */
    public void itemBuryShow(int position) {
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This runs each time a row is attached, including when it scrolls back into view.
        // NO_POSITION (-1), or any position that dataPosition maps outside mList, is not reported.
        int position = dataPosition(holder.getAdapterPosition());
        if (position >= 0 && position < mList.size()) {
            itemBuryShow(position);
        }
    }

    /** The data index of an adapter position: the same here, shifted by a base that adds headers. */
    protected int dataPosition(int adapterPosition) {
        return adapterPosition;
    }

    public abstract VH onCreateDataItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindDataItemViewHolder(VH holder, int position);

    //---------------------------Clicks---------------------------

    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder holder = clickedHolder(v);
        if (holder != null && mOnItemClickListener != null) {
            // The adapter position is read at click time rather than bind time, so the reported
            // position stays correct after inserts or removals above the row.
            int position = dataPosition(holder.getAdapterPosition());
            if (position >= 0 && position < mList.size()) {
                mOnItemClickListener.onItemClick(holder, position);
            }
        }
        // Called for every click that reaches here, whether or not an item listener ran, so the
        // SensorsData auto-track helper still records it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        RecyclerView.ViewHolder holder = clickedHolder(v);
        if (holder != null && mOnItemLongClickListener != null) {
            int position = dataPosition(holder.getAdapterPosition());
            if (position >= 0 && position < mList.size()) {
                mOnItemLongClickListener.onItemLongClick(holder, position);
                // The long click is consumed only when a listener received it; otherwise false
                // leaves the gesture unhandled.
                return true;
            }
        }
        return false;
    }

    private static RecyclerView.ViewHolder clickedHolder(View v) {
        Object isItemView = v.getTag(R.id.tag_base_recyclerView_click_isItemView);
        Object holder = v.getTag(R.id.tag_base_recyclerView_click);
        // Both tags must be present and of the expected types; otherwise the view is not treated
        // as an item and its click reaches no item listener.
        if (isItemView instanceof Boolean && (Boolean) isItemView && holder instanceof RecyclerView.ViewHolder) {
            return (RecyclerView.ViewHolder) holder;
        }
        return null;
    }
}
