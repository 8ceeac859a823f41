/*
 * Base for custom dialog builders. Subclasses supply the layout, view, listener and data setup
 * steps, and callers can chain setClickListener. createProduct makes the EnglishDialogProduct that
 * the builder keeps in dialog.
 */
package com.evrirex.parentsmeeting.modules.englishbook.widget;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.englishbook.imp.EnglishbookOnItemClickListener;

/**
 * 自定义Dialog Builder基类
 */

public abstract class EnglishDialogBuilder {
    protected EnglishbookOnItemClickListener mListener;
    protected Context context;
    protected EnglishDialogProduct dialog;

    /**
     * 初始化布局
     */
    public abstract void buildContentView();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    /**
     * 初始化数据
     */
    public abstract void initData();

    public EnglishDialogBuilder setClickListener(EnglishbookOnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Each call creates a new dialog and replaces the one held in dialog.
     */
    public EnglishDialogProduct createProduct(Context context) {
        //创建自定义Dialog Product对象
        dialog = new EnglishDialogProduct(context);
        return dialog;
    }
}
