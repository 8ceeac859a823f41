/*
 * Holds one region name, marked @LiveRegionType, set at construction and never changed after,
 * since there is no setter.
 */
package com.evrirex.base.live.framework.live.bean;

/**
 * 直播模块，允许插入的位置
 */
public class LiveViewRegion {

    private String region;

    public LiveViewRegion(@LiveRegionType String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

}
