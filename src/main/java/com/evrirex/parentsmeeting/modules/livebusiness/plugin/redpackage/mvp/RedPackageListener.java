package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp;

/**
 * 大班红包监听
 */
public interface RedPackageListener {
    /**
     * 点击开按钮
     */
    void onClickRedView(String id);

    /**
     * 点击关按钮
     */
    void onClickClose();

    /**
     * 小按钮移动到边移
     */
    void onSmallToRight(String id);

    /**
     * 点击变小按钮
     */
    void onClickSmallRedView(String id);
}
