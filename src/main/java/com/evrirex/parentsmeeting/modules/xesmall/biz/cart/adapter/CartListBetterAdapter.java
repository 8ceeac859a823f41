/*
 * Drives the cart list and holds the shared state its row delegates read while binding: a mode,
 * two checked-course sets, a preaction string and an action listener. The constructor registers a
 * banner delegate, promotion delegates for types 1 and 2, course delegates for types 11 and 12,
 * and the expire title delegate. Each row is drawn by whichever delegate's isShowView accepts it.
 * During binding and clicks the delegates call back into getMode, getItemCount and
 * getOnActionListener, so those values must be set before the list is bound.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.adapter;

import android.content.Context;

import com.evrirex.lib.framework.entity.BaseEvent;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartItemUIEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.HashSet;
import java.util.List;

/**
 * 购物车 列表的适配器
 */
public class CartListBetterAdapter extends RCommonAdapter<CartItemUIEntity> {

    // 购物车模式
    private int mode = 0;
    // 当前选中列表 编辑时和非编辑时独立使用
    private HashSet<CartCourseEntity> checkedList = new HashSet<>();
    /**
     * Kept apart from checkedList so that selections made in mode 1 never overwrite those of the
     * other mode.
     */
    private HashSet<CartCourseEntity> editCheckedList = new HashSet<>();

    private String cartPreaction;

    /**
     * The preaction is copied into each promotion and course delegate here; the title and banner
     * delegates receive none.
     */
    public CartListBetterAdapter(Context context, List<CartItemUIEntity> datas, String cartPreaction) {
        super(context, datas);
        this.cartPreaction = cartPreaction;

        addItemViewDelegate(new CartBannerViewItem());
        CartPromotionItemViewDelegate promotionItemViewDelegate1 = new CartPromotionItemViewDelegate(1,this);
        promotionItemViewDelegate1.setCartPreaction(cartPreaction);
        addItemViewDelegate(promotionItemViewDelegate1);
        CartPromotionItemViewDelegate promotionItemViewDelegate2 = new CartPromotionItemViewDelegate(2,this);
        promotionItemViewDelegate2.setCartPreaction(cartPreaction);
        addItemViewDelegate(promotionItemViewDelegate2);
        CartCourseItemViewDelegate cartCourseItemViewDelegate = new CartCourseItemViewDelegate(11,this);
        CartCourseItemViewDelegate cartExpireCourseItemViewDelegate = new CartCourseItemViewDelegate(12,this);
        cartCourseItemViewDelegate.setCartPreaction(cartPreaction);
        cartExpireCourseItemViewDelegate.setCartPreaction(cartPreaction);
        addItemViewDelegate(cartCourseItemViewDelegate);
        addItemViewDelegate(cartExpireCourseItemViewDelegate);
        addItemViewDelegate(new CartExpireTitleViewDelegate(this));
    }

    /**
     * Only this field changes; delegates keep the value they were given in the constructor, so
     * this call does not reach them.
     */
    public void setCartPreaction(String cartPreaction){
        this.cartPreaction = cartPreaction;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 1 returns the edit set and any other value, including 0, returns the normal set; the
     * live set is returned, so changes made by callers change the adapter's state.
     */
    public HashSet<CartCourseEntity> getCheckedList(int mode) {
        return mode == 1 ? editCheckedList : checkedList;
    }

    /**
     * Replaces the chosen set's contents: it is cleared first, then filled from orderList; null
     * leaves it empty, and duplicates collapse by the entity's equals and hashCode.
     */
    public void setCheckedList(int mode, List<CartCourseEntity> orderList) {
        HashSet<CartCourseEntity> list = checkedList;
        if(mode == 1) {
            list = editCheckedList;
        }
        list.clear();
        if(orderList != null) {
            list.addAll(orderList);
        }
    }

    /**
     * Null until set; delegates check for null before sending events.
     */
    private OnActionListener onActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    public OnActionListener getOnActionListener() {
        return onActionListener;
    }

    public interface OnActionListener {
        void onAction(BaseEvent event);
    }
}
