/*
 * Shows a section title in the pay-success list by setting the entity's title text on a single
 * TextView; the bury and base arguments are not used.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentTitleEntity;

@SuppressWarnings("all")
public class ContentTitleViewHolder extends BaseViewHolder<ContentTitleEntity> {
    private TextView tvTitle;

    public ContentTitleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_xesmall_order_pay_success_content_title, parent, false));
    }

    @Override
    protected void initView(View inflate) {
        tvTitle = inflate.findViewById(R.id.tv_content_title);
    }

    @Override
    public void setItem(ContentTitleEntity item, OrderSuccessBuryEntity buryEntity,BaseContentEntity base) {
        // Set on every bind, so a recycled holder always shows the current item's title.
        tvTitle.setText(item.getTitle());
    }
}
