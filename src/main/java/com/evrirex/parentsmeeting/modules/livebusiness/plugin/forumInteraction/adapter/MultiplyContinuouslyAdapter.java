/*
 * Binds a list of LianChengEntity rows into a RecyclerView. Each row shows its keyword in upper
 * case next to its count, with the multiply sign in front of the count. Subclasses choose the row
 * layout, and both bind paths fill the same two TextViews that ItemVH looks up. setData replaces
 * the whole list and redraws every row. The nested DiffCallBack compares rows by keyword and
 * number and builds a Bundle payload, which the payload-aware bind applies one field at a time.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.forumInteraction.entity.LianChengEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiplyContinuouslyAdapter extends RecyclerView.Adapter<MultiplyContinuouslyAdapter.ItemVH> {
    private List<LianChengEntity> mData = new ArrayList<>();
    private String multiplyStr = "×";

    private static String KEY_KEYWORD = "key_keyword";
    private static String KEY_NUMBER = "key_number";
    private int itemLayoutResId;

    {
        // Runs during base construction, before any subclass constructor body, so
        // getItemLayoutResId must not read subclass fields; the subclasses shown here return
        // constants.
        itemLayoutResId = getItemLayoutResId();
    }

    abstract int getItemLayoutResId();

    public void setData(List<LianChengEntity> mData) {
        // Keeps the caller's own list rather than a copy, so later changes to that list appear on
        // the next bind.
        this.mData = mData;
        notifyDataSetChanged();
    }


    private class DiffCallBack extends DiffUtil.Callback {

        private List<LianChengEntity> newList;
        private List<LianChengEntity> oldList;

        public DiffCallBack(List<LianChengEntity> newList, List<LianChengEntity> oldList) {
            this.newList = newList;
            this.oldList = oldList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {

            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // The keyword is the row identity, so an entity with a null keyword would throw here.
            return oldList.get(oldItemPosition).getKeyword().equals(newList.get(newItemPosition).getKeyword());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Rows with the same keyword count as unchanged only when their numbers match.
            return oldList.get(oldItemPosition).getNumber() == newList.get(newItemPosition).getNumber();
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // Only the fields that differ go into the Bundle, with the number stored as a string.
            // An empty Bundle becomes null, so the adapter gets no payload and does a full bind.
            LianChengEntity oldEntity = oldList.get(oldItemPosition);
            LianChengEntity newEntity = newList.get(newItemPosition);
            Bundle bundle = new Bundle();
            if (!newEntity.getKeyword().equals(oldEntity.getKeyword())) {
                bundle.putString(KEY_KEYWORD, newEntity.getKeyword());
            }
            if (newEntity.getNumber() != oldEntity.getNumber()) {
                bundle.putString(KEY_NUMBER, newEntity.getNumber() + "");
            }
            if (bundle.size() == 0) {
                return null;
            }
            return bundle;
        }
    }


    public List<LianChengEntity> getData(){
        return mData;
    }


    @NonNull
    @Override
    public ItemVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutResId, parent, false);
        return new ItemVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, int position) {
        LianChengEntity entity = mData.get(position);
        holder.tv_keyword.setText(entity.getKeyword().toUpperCase());
        // Counts above 99999 are capped: 123456 shows as ×99999+, while 42 shows as ×42.
        if (entity.getNumber() > 99999) {
            holder.tv_numbers.setText(multiplyStr + "99999+");
        } else {
            holder.tv_numbers.setText(multiplyStr + entity.getNumber());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemVH holder, int position, @Nullable List<Object> payloads) {
        // With no payload, both fields are rebound in full.
        if (payloads == null || payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // 把 payloads 的第一个，也就是我们封装的那个 Bundle 对象强转出来
            Bundle bundle = (Bundle) payloads.get(0);
            // 将里面所有的 key 取出来一个个处理
            for (String key : bundle.keySet()) {
                // Each key updates only its own view: a key_number of 7 sets the count text to ×7
                // and leaves the keyword alone.
                if (KEY_KEYWORD.equals(key)) {
                    holder.tv_keyword.setText(bundle.getString(key).toUpperCase());
                }
                if (KEY_NUMBER.equals(key)) {
                    holder.tv_numbers.setText(multiplyStr + bundle.getString(key));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up both TextViews once per created row, so every subclass layout must contain the
     * tv_keyword and tv_numbers ids.
     */
    static class ItemVH extends RecyclerView.ViewHolder {
        TextView tv_keyword;
        TextView tv_numbers;

        public ItemVH(@NonNull View itemView) {
            super(itemView);
            tv_keyword = (TextView) itemView.findViewById(R.id.tv_keyword);
            tv_numbers = (TextView) itemView.findViewById(R.id.tv_numbers);
        }
    }
}
