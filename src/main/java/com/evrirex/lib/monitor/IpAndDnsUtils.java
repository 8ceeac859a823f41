/*
 * getIpAndDnsBySync first walks the network interfaces for the device's IPv4 address, and only
 * when one is found reads the name servers of the active network through ConnectivityManager. Both
 * reads run on the calling thread. IpUtils and MonitorDeviceInfo call getLocalIpv4 directly for
 * the same interface walk.
 */
package com.evrirex.lib.monitor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import com.evrirex.lib.framework.are.ContextManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The device's own address and its name servers.
 */
public class IpAndDnsUtils {

    /**
     * Filled only by getIpAndDnsBySync; address is "" when no name servers can be read.
     */
    public static class AddressDndInfo {
        /**
         * The device's IPv4 address.
         */
        public String ip;
        /**
         * The name servers, comma separated.
         */
        public String address;
    }

    /**
     * Reads the addresses now, on the calling thread.
     *
     * @return null when the device has no network address
     */
    public static AddressDndInfo getIpAndDnsBySync() {
        String ip = getLocalIpv4();
        if (ip == null) {
            return null;
        }
        AddressDndInfo info = new AddressDndInfo();
        info.ip = ip;
        info.address = getDnsServers();
        return info;
    }

    static String getLocalIpv4() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Interfaces that are down and loopback interfaces are skipped.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The first IPv4 address found is returned; IPv6 addresses are passed over, so
                    // a device with only IPv6 gives null.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces to read
        }
        // Reached when no address qualifies or any exception stops the walk.
        return null;
    }

    private static String getDnsServers() {
        Context context = ContextManager.getContext();
        // Without a context, the name servers are reported as "".
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        // No connectivity service, no active network or no link properties each give "".
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        List<InetAddress> servers = properties.getDnsServers();
        for (InetAddress server : servers) {
            // Host addresses are joined by single commas, so two servers give "a,b" and none gives
            // "".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(server.getHostAddress());
        }
        return sb.toString();
    }
}
