package com.evrirex.common.network;

/**
 * The user's public address and network operator, as last learnt; empty while unknown. Logged with
 * network errors.
 */
public class IpAddressUtil {

    public static String USER_IP = "";

    public static String USER_OPERATE = "";
}
