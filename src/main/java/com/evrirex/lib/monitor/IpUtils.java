package com.evrirex.lib.monitor;

/**
 * The device's address on the network.
 */
public class IpUtils {

    /**
     * Reads the address now, on the calling thread. Only the address is known on the device; the
     * provider and place stay empty.
     *
     * @return null when the device has no network address
     */
    public static IpInfo getIpAndDnsBySync() {
        String ip = IpAndDnsUtils.getLocalIpv4();
        if (ip == null) {
            return null;
        }
        IpInfo info = new IpInfo();
        info.setIp(ip);
        info.setIsp("");
        info.setCity("");
        info.setRegion("");
        return info;
    }
}
