package com.evrirex.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A recycler view adapter whose kinds of rows are {@link RItemViewInterface}s: each item is shown
 * by the first kind that accepts it. Before showing an item the kind is given the row's holder
 * through {@link RItemViewInterface#initView}, then the item through
 * {@link RItemViewInterface#convert}.
 *
 * @param <T> the type of the list items
 */
public class RCommonAdapter<T> extends XesBuryRecyclerViewAdapter<ViewHolder> {

    /**
     * Told about clicks and long clicks on a whole row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected Context mContext;
    protected List<T> mDataList;
    private final SparseArray<RItemViewInterface> mDelegates = new SparseArray<>();
    private boolean mItemSingleBury;
    private final Set<Integer> mBuriedPositions = new HashSet<>();
    protected OnItemClickListener mOnItemClickListener;

    public RCommonAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RCommonAdapter(Context context, List<T> datas) {
        mContext = context;
        mDataList = datas;
    }

    /**
     * Adds a kind of row; its view type is the number of kinds before it.
     */
    public RCommonAdapter<T> addItemViewDelegate(RItemViewInterface<? extends T> delegate) {
        int viewType = mDelegates.size();
        while (mDelegates.get(viewType) != null) {
            viewType++;
        }
        mDelegates.put(viewType, delegate);
        return this;
    }

    public RCommonAdapter<T> addItemViewDelegate(int viewType, RItemViewInterface<? extends T> delegate) {
        mDelegates.put(viewType, delegate);
        return this;
    }

    public List<T> getDatas() {
        return mDataList;
    }

    /**
     * Shows the new list.
     */
    public void updateData(List<T> datas) {
        mDataList = datas;
        mBuriedPositions.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDataList.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isShowView(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        throw new IllegalStateException("no kind of row shows the item at " + position + ": " + item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RItemViewInterface delegate = mDelegates.get(viewType);
        View itemView = LayoutInflater.from(parent.getContext()).inflate(delegate.getItemLayoutId(), parent, false);
        final ViewHolder holder = new ViewHolder(mContext, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener(v, holder);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RItemViewInterface delegate = mDelegates.get(holder.getItemViewType());
        delegate.initView(holder, position);
        delegate.convert(holder, mDataList.get(position), position);
    }

    /**
     * @param single whether each row's exposure is reported only the first time it shows
     */
    public void isItemSingleBury(boolean single) {
        mItemSingleBury = single;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (mItemSingleBury && !mBuriedPositions.add(position)) {
            return;
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * A row was clicked.
     */
    protected void onItemClickListener(View view, ViewHolder viewHolder) {
    }
}
