/*
 * Shows a list of bitmaps in a RecyclerView, each in a square image cell whose side is the
 * imageSize given to the constructor. The caller supplies the bitmaps through setData and must
 * then refresh the adapter, because this class never calls a notify method itself. Until setData
 * is called with a list, the adapter reports zero items.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.databinding.HappyItemEditCoverBinding;

import java.util.List;

public class EditCoverAdapter extends RecyclerView.Adapter<EditCoverAdapter.EditCoverHolder> {
    private final Context context;
    /**
     * Side length in pixels for every cell. It is a double and is truncated when applied.
     */
    private double imageSize;


    private List<Bitmap> imgs;

    public EditCoverAdapter(Context context, double imageSize) {
        this.context = context;
        this.imageSize = imageSize;
    }

    /**
     * Keeps a reference to the caller's list and does not notify, so the caller must trigger the
     * refresh.
     */
    public void setData(List<Bitmap> imgs) {
        this.imgs = imgs;
    }

    @NonNull
    @Override
    public EditCoverHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HappyItemEditCoverBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.happy_item_edit_cover, parent, false);
        return new EditCoverHolder(inflate, inflate.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull EditCoverHolder holder, @SuppressLint("RecyclerView") int position) {
        ViewGroup.LayoutParams layoutParams = holder.binding.img.getLayoutParams();

        // The cast drops the fraction, for example 120.7 becomes 120. The params object is changed
        // in place rather than set again.
        layoutParams.width = (int) imageSize;
        layoutParams.height = (int) imageSize;

        holder.binding.img.setImageBitmap(imgs.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding never runs before data is set.
        return imgs == null ? 0 : imgs.size();
    }

    /**
     * Keeps the data-binding object so the binding code can reach the image view without a lookup.
     */
    static class EditCoverHolder extends RecyclerView.ViewHolder {
        public final HappyItemEditCoverBinding binding;

        public EditCoverHolder(HappyItemEditCoverBinding inflate, @NonNull View itemView) {
            super(itemView);
            binding = inflate;
        }
    }
}
