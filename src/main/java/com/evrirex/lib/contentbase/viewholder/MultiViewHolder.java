/*
 * Keeps the untyped data binding stored on the item view's tag under
 * BaseQuickAdapter_databinding_support, read once at construction; if no binding was tagged before
 * the holder is built, getBinding returns null.
 */
package com.evrirex.lib.contentbase.viewholder;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.lib.contentbase.R;

public class MultiViewHolder extends BaseViewHolder {
	private ViewDataBinding binding;

	public MultiViewHolder(View view) {
		super(view);
		binding = (ViewDataBinding) view.getTag(R.id.BaseQuickAdapter_databinding_support);
	}

	public ViewDataBinding getBinding() {
		return binding;
	}
}
