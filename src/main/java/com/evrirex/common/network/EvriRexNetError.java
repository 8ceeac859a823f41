package com.evrirex.common.network;

/**
 * Counts of network failures since the resolver last switched its plan (see XesHttpDns).
 */
public class EvriRexNetError {

    /** Requests that failed because a host could not be resolved. */
    public static int UnknownHostException_COUNT = 0;

    /** Requests that timed out. */
    public static int TimeOut_COUNT = 0;
}
