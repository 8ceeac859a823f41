/*
 * BaseQuickAdapter subclass whose only change is the load-more count, so an adapter can extend it
 * instead without other changes.
 */
package com.evrirex.contentcommon.comment.view;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 评论列表用的适配器：列表底部放了页脚（如页面自己的加载更多、出错重试）时，不再显示自带的加载更多行，
 * 两者不会同时出现。
 */
public abstract class FooterBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public FooterBaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public FooterBaseQuickAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    public int getLoadMoreViewCount() {
        // Any footer, even a single one, hides the load-more row by reporting zero; with no footer
        // the library's own count applies.
        if (getFooterLayoutCount() > 0) {
            return 0;
        }
        return super.getLoadMoreViewCount();
    }
}
