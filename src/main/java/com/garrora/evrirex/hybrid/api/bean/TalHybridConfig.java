/*
 * Plain settings holder passed to init, carrying a product id, an environment and a uid provider.
 */
package com.garrora.evrirex.hybrid.api.bean;

import com.garrora.evrirex.hybrid.api.provider.TalUIdProvider;
import com.garrora.evrirex.hybrid.bean.TalAbsModel;

/**
 * sdk初始化的配置类
 */
public class TalHybridConfig extends TalAbsModel {

    //productId
    public String productId;
    /**
     * The no-argument constructor keeps this release default, while the three-argument constructor
     * overwrites it with whatever is passed, including null.
     */
    public TalHybridEnv talHybridEnv = TalHybridEnv.HybridEnvRelease;
    //用户id
    public TalUIdProvider uid;

    public TalHybridConfig(String productId, TalHybridEnv talHybridEnv, TalUIdProvider uid) {
        this.productId = productId;
        this.talHybridEnv = talHybridEnv;
        this.uid = uid;
    }

    public TalHybridConfig() {
    }

    @Override
    public String toString() {
        return "TalHybridConfig{" +
                "productId='" + productId + "'" +
                ", uid=" + uid +
                '}';
    }
}
