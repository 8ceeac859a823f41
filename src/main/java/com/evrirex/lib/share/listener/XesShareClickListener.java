package com.evrirex.lib.share.listener;

import com.evrirex.lib.share.entity.XesShareEntity;

/**
 * Taps on the share panel.
 */
public interface XesShareClickListener {

    /**
     * The panel was closed without a channel.
     */
    void onCancel();

    /**
     * @param position the channel's place in the panel
     * @param item     the tapped channel
     */
    void onItemClick(int position, XesShareEntity item);
}
