/*
 * Drives one cell of a two-column feed. The section controller creates it, then during binding
 * calls setSuggestWidth so the cell takes its share of the row width and keeps a 171:200 content
 * ratio. onViewCreated must run first, because it caches the content container that
 * setSuggestWidth resizes. Binding passes each item to addItemView, which acts only on child card
 * type 0. A tap hands the item's jump data to TemplateUtil.jumpScheme.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.biserialfeed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

/**
 * Describe ：（二列瀑布流子元素控制）
 */
public class BiserialFeedCardController extends BaseChildCardController<BaseItemListTemplateEntity.ItemListBean<BiserialFeedSectionCardEntity.ItemMsg>> {
    private LinearLayout llContent;

    public BiserialFeedCardController(Context context) {
        super(context);
    }

    @Override
    public void onItemClick(BaseItemListTemplateEntity.ItemListBean<BiserialFeedSectionCardEntity.ItemMsg> data) {
        // mContext is cast to Activity, so the controller must be built with an activity context;
        // any other context type fails here with a ClassCastException.
        TemplateUtil.jumpScheme((Activity) mContext, data.getJumpMsg());
    }

    @Override
    public int getCardLayout() {
        return R.layout.content_tempalte_biserial_feed_item;
    }

    @Override
    public void onViewCreated(View view) {
        // Cached so setSuggestWidth can change its layout params later; it stays null until this
        // callback has run, so setSuggestWidth must not be called before it.
        llContent = view.findViewById(R.id.child_card);
    }

    @Override
    public void onBindData(BaseItemListTemplateEntity.ItemListBean<BiserialFeedSectionCardEntity.ItemMsg> data, int position) {
        // The base class gets the data before the null check, so a null item still reaches super.
        super.onBindData(data, position);
        if (data == null) return;
        addItemView(data);
    }


    /**
     * 添加item
     *
     * @param data
     */
    private void addItemView(BaseItemListTemplateEntity.ItemListBean<BiserialFeedSectionCardEntity.ItemMsg> data) {
        BiserialFeedSectionCardEntity.ItemMsg itemMsg = data.getItemMsg();
        if (itemMsg == null) return;
        // Type 0 is the only card type handled; any other value leaves the cell with nothing
        // added.
        if (itemMsg.getChildCardType() == 0) {//纯图片
            addOnlyImgCard(data, itemMsg);
        }
    }

    /**
     * 添加纯图片卡片
     *
     * @param data
     * @param itemMsg
     */
    private void addOnlyImgCard(BaseItemListTemplateEntity.ItemListBean<BiserialFeedSectionCardEntity.ItemMsg> data, BiserialFeedSectionCardEntity.ItemMsg itemMsg) {
        LayoutInflater.from(mContext).inflate(R.layout.content_template_803_only_img, null);
    }

    public void setSuggestWidth(int size, int suggestWidth) {
        // The root width is set to the share the section controller computed, e.g. 450 px when two
        // cells split 900 px.
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = suggestWidth;
        rootView.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams contentLayoutParams = (ConstraintLayout.LayoutParams) llContent.getLayoutParams();
        if (contentLayoutParams != null) {
            // Comparing first skips setLayoutParams, which asks for a new layout pass, when the
            // ratio is already 171:200; null params are left alone.
            if (!TextUtils.equals(contentLayoutParams.dimensionRatio, "171:200")) {
                contentLayoutParams.dimensionRatio = "171:200";
                llContent.setLayoutParams(contentLayoutParams);
            }
        }
    }
}
