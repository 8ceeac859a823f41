/*
 * Exposes the item view's data binding, read once from its tag at construction and typed as B for
 * callers.
 */
package com.evrirex.lib.contentbase.viewholder;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.lib.contentbase.R;

public class ViewHolder<B extends ViewDataBinding> extends BaseViewHolder {
	public final B binding;

	public ViewHolder(View view) {
		super(view);
		binding = (B) view.getTag(R.id.BaseQuickAdapter_databinding_support);
	}
}
