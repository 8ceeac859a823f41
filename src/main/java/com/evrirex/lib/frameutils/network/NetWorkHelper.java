package com.evrirex.lib.frameutils.network;

/**
 * The network state helpers under the frameutils name: those of
 * {@link com.evrirex.lib.framework.utils.NetWorkHelper}, which this class only names again.
 */
public class NetWorkHelper extends com.evrirex.lib.framework.utils.NetWorkHelper {
}
