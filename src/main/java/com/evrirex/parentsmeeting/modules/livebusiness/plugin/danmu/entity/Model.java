package com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity;

/**
 * Base of the items a {@link com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.BarrageView}
 * shows: the view type the adapter builds the item with (0 by default) and the time the item was
 * sent, which lets the view drop items that waited too long.
 */
public class Model {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * When the item was sent, in seconds; 0 when unknown, which never expires.
     */
    public long getBarrageTimeStamp() {
        return 0;
    }
}
