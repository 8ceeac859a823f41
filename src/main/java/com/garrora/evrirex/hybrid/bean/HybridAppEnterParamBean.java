package com.garrora.evrirex.hybrid.bean;

import java.util.List;

/**
 * The body of the preload request: who asks, and which packages the device has.
 */
public class HybridAppEnterParamBean extends TalAbsModel {

    public String uid;
    public String sdk_version;
    public String productId;
    public List<HybridAppsParamBean> apps;
    public String device_id;
}
