/*
 * Wraps a comment item's generated data binding in a RecyclerView holder, so that an adapter can
 * bind comment fields through the typed binding.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.viewholder;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.databinding.CtLiteracyItemCommentListBinding;

public class CtLiteracyDetailCommentViewHolder extends RecyclerView.ViewHolder {
    public CtLiteracyItemCommentListBinding binding;

    public CtLiteracyDetailCommentViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        // The cast throws ClassCastException if a binding for any other layout is passed in.
        this.binding = (CtLiteracyItemCommentListBinding) binding;
    }
}
