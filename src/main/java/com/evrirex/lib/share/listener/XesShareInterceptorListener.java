package com.evrirex.lib.share.listener;

import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;

/**
 * A share listener that may take over a tapped channel itself.
 */
public interface XesShareInterceptorListener extends XesShareListener {

    /**
     * @param xesShareEntity the tapped channel
     * @param shareEntity    what is shared
     * @return true when the listener has handled the share, so the panel does not share it
     */
    boolean onInterceptor(XesShareEntity xesShareEntity, ShareEntity shareEntity);
}
