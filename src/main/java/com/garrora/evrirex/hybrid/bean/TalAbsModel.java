package com.garrora.evrirex.hybrid.bean;

import com.garrora.evrirex.hybrid.utils.HybridGsonUtils;

/**
 * A model the SDK sends or keeps as JSON.
 */
public abstract class TalAbsModel {

    public String toJson() {
        return HybridGsonUtils.toJson(this);
    }
}
