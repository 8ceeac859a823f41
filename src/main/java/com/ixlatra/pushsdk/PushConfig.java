/*
 * Holds process-wide server settings in static state. SetPushSdkPropertyEntity copies a push
 * (GSLB) record and a log record into two internal entities, and the getters then read the host,
 * backup IP, URL, port as text and an HTTPS flag from those copies. The primary and secondary
 * access-point address, port and HTTPS flag are kept apart from the entities, in volatile fields
 * with synchronized accessors. The entity getters give real values only after
 * SetPushSdkPropertyEntity has run. Before that, hosts, IPs and URLs are null, ports read "0" and
 * the HTTPS flags are false.
 */
package com.ixlatra.pushsdk;

public class PushConfig {

    private static final String GSLB_SERVER_DOMAIN="gslb.msg.pushcdn.example";
    private static final String GSLB_SERVER_PORT="443";
    private static final boolean GSLB_SERVER_HTTPS=true;
    private static String GSLB_SERVER_BACKUP_IP="203.0.113.10";
    private static String GSLB_SERVER_BACKUP_IP_PORT="443";
    private static boolean GSLB_SERVER_BACKUP_IP_HTTPS=true;


    private static final String LOG_SERVER_DOMAIN="log.pushcdn.example";
    private static final String LOG_SERVER_PORT="443";
    private static final boolean LOG_SERVER_HTTPS=true;

    private static String LOG_SERVER_BACKUP_IP="203.0.113.12";
    private static String LOG_SERVER_BACKUP_IP_PORT="443";
    private static boolean LOG_SERVER_BACKUP_IP_HTTPS=true;


        private static final String GSLB_SERVER_DOMAIN_DEV="sandbox.gslb.msg.pushcdn.example";
        private static final String GSLB_SERVER_PORT_DEV="443";
        private static final boolean GSLB_SERVER_HTTPS_DEV=true;
        private static String GSLB_SERVER_BACKUP_IP_DEV ="203.0.113.11";
        private static String GSLB_SERVER_BACKUP_IP_PORT_DEV ="443";
        private static boolean GSLB_SERVER_BACKUP_IP_HTTPS_DEV =true;


    //token失效时间
    public static final int TOKEN_EXPIRED_TIME=600;

    /**
     * Both entities start empty and are filled field by field. They are never replaced, so the
     * references stay the same for the life of the class.
     */
    private static PushDefs.PushSdkPropertyEntity mPushEntity = new PushDefs.PushSdkPropertyEntity();
    private static PushDefs.PushSdkPropertyEntity mLogEntity = new PushDefs.PushSdkPropertyEntity();

    /**
     * Copies each field instead of keeping the caller's objects, so later edits to entity1 or
     * entity2 do not reach the config. entity1 feeds the GSLB getters and entity2 the log getters.
     * A null argument throws NullPointerException.
     */
    public static void SetPushSdkPropertyEntity(PushDefs.PushSdkPropertyEntity entity1, PushDefs.PushSdkPropertyEntity entity2) {
        mPushEntity.hostname = entity1.hostname;
        mPushEntity.backupIp = entity1.backupIp;
        mPushEntity.url = entity1.url;
        mPushEntity.protocol = entity1.protocol;
        mPushEntity.port = entity1.port;
        mLogEntity.hostname = entity2.hostname;
        mLogEntity.backupIp = entity2.backupIp;
        mLogEntity.url = entity2.url;
        mLogEntity.protocol = entity2.protocol;
        mLogEntity.port = entity2.port;
    }

    public static String getLogServerDomain() {
        return mLogEntity.hostname;
    }

    public static String getLogServerPort() {
        // A port of 443 comes back as "443"; an entity that was never set gives "0".
        return Integer.toString(mLogEntity.port);
    }

    public static boolean isLogServerHttps() {
        // Uses a case-sensitive, null-tolerant check: only the exact text "https" gives true, so
        // "HTTPS" or a null protocol gives false.
        if ("https".equals(mLogEntity.protocol)) { return true; } else { return false; }
    }

    public static String getLogServerBackupIp() {
        return mLogEntity.backupIp;
    }

    public static String getLogServerBackupIpPort() {
        // The log backup IP has no port of its own and returns the same port as the log domain.
        return Integer.toString(mLogEntity.port);
    }

    public static boolean isLogServerBackupIpHttps() {
        // The log backup IP's scheme is read from the same protocol field as the domain's.
        if ("https".equals(mLogEntity.protocol)) { return true; } else { return false; }
    }

    public static String GetLogServerUrl() {
        return mLogEntity.url;
    }

    public static String getGslbServerDomain() {
        return mPushEntity.hostname;
    }

    public static String getGslbServerPort() {
        // Uses the same conversion as the log port and gives "0" when the push entity is unset.
        return Integer.toString(mPushEntity.port);
    }

    public static boolean isGslbServerHttps() {
        if ("https".equals(mPushEntity.protocol)) { return true; } else { return false; }
    }

    public static String getGslbServerBackupIp() {
        return mPushEntity.backupIp;
    }

    public static String getGslbServerBackupIpPort() {
        // The backup port here, and the backup scheme in the next method, come from the push
        // entity's single port and protocol.
        return Integer.toString(mPushEntity.port);
    }

    public static boolean isGslbServerBackupIpHttps() {
        if ("https".equals(mPushEntity.protocol)) { return true; } else { return false; }
    }

    public static String GetGslbServerUrl() {
        return mPushEntity.url;
    }

    /**
     * The access-point values default to empty strings and false until they are set. Each one is
     * read and written on its own, independent of the others, and independent of the server
     * entities above.
     */
    private static volatile String primaryAccessPointAddr="";
    private static volatile String primaryAccessPointPort="";
    private static volatile String secondaryAccessPointAddr="";
    private static volatile String secondaryAccessPointPort="";
    private static volatile boolean accessPointHttpsEnable=false;

    public synchronized static String getPrimaryAccessPointAddr() {
        return primaryAccessPointAddr;
    }

    public synchronized static void setPrimaryAccessPointAddr(String primaryAccessPointAddr) {
        PushConfig.primaryAccessPointAddr = primaryAccessPointAddr;
    }

    public synchronized static String getPrimaryAccessPointPort() {
        return primaryAccessPointPort;
    }

    public synchronized static void setPrimaryAccessPointPort(String primaryAccessPointPort) {
        PushConfig.primaryAccessPointPort = primaryAccessPointPort;
    }

    public synchronized static String getSecondaryAccessPointAddr() {
        return secondaryAccessPointAddr;
    }

    public synchronized static void setSecondaryAccessPointAddr(String secondaryAccessPointAddr) {
        PushConfig.secondaryAccessPointAddr = secondaryAccessPointAddr;
    }

    public synchronized static String getSecondaryAccessPointPort() {
        return secondaryAccessPointPort;
    }

    public synchronized static void setSecondaryAccessPointPort(String secondaryAccessPointPort) {
        PushConfig.secondaryAccessPointPort = secondaryAccessPointPort;
    }

    public synchronized static boolean isAccessPointHttpsEnable() {
        return accessPointHttpsEnable;
    }

    public synchronized static void setAccessPointHttpsEnable(boolean accessPointHttpsEnable) {
        PushConfig.accessPointHttpsEnable = accessPointHttpsEnable;
    }
}
