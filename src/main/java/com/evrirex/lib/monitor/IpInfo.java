/*
 * Plain holder with getters and setters for an address, provider, city and region; IpUtils fills
 * the address and sets the other three to empty strings.
 */
package com.evrirex.lib.monitor;

/**
 * The address of the device on the network and where it is.
 */
public class IpInfo {

    private String ip;
    private String isp;
    private String city;
    private String region;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
