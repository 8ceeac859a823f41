package com.evrirex.lib.share.listener;

/**
 * A share listener also told when a channel was tapped and the share can go ahead.
 */
public interface XesShareItemClickListener extends XesShareListener {

    /**
     * @param shareType the share's type (web page, image, ...)
     */
    void onClickAndCanShare(int shareType);
}
