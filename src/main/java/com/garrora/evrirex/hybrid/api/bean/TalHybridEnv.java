package com.garrora.evrirex.hybrid.api.bean;

/**
 * Which config service the SDK asks: the release or the test one.
 */
public enum TalHybridEnv {
    HybridEnvRelease,
    HybridEnvTest
}
