package com.garrora.evrirex.hybrid.webkit;

/**
 * A page the SDK serves, to which it can hand its statistics.
 */
public interface IHybridPageState {

    /** Hands data (JSON) to the page's script. */
    void postData(String data);
}
