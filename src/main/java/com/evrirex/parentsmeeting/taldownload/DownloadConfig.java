package com.evrirex.parentsmeeting.taldownload;

import com.evrirex.parentsmeeting.taldownload.iInterface.IOkHttpConfigureInterface;
import com.evrirex.parentsmeeting.taldownload.iInterface.IUmsAgentInterface;

/**
 * Settings of the downloader, shared by all its tasks. Changes to the task count or the timeouts
 * apply to tasks and connections started afterwards; the speed limit applies at once.
 */
public class DownloadConfig {

    private static volatile DownloadConfig sInstance;

    /** Tasks that may transfer at the same time. */
    private int maxTaskNum = 3;
    /** Seconds. */
    private int connectTimeout = 15;
    /** Seconds. */
    private int readTimeout = 30;
    /** Seconds. */
    private int writeTimeout = 30;
    /** Bytes read from the connection at a time. */
    private int buffSize = 8 * 1024;
    /** Connections per task the configuration asks for; every task uses one connection. */
    private int threadNum = 1;
    private boolean httpIsDefaultSSl = true;
    /** KB per second while the limit is on. */
    private volatile int maxSpeed;
    private volatile boolean limitSpeed;
    private IOkHttpConfigureInterface okHttpDns;
    private IUmsAgentInterface umsAgentInterface;

    private DownloadConfig() {
    }

    public static DownloadConfig getInstance() {
        if (sInstance == null) {
            synchronized (DownloadConfig.class) {
                if (sInstance == null) {
                    sInstance = new DownloadConfig();
                }
            }
        }
        return sInstance;
    }

    public int getMaxTaskNum() {
        return maxTaskNum;
    }

    public void setMaxTaskNum(int maxTaskNum) {
        this.maxTaskNum = maxTaskNum;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public int getBuffSize() {
        return buffSize;
    }

    public void setBuffSize(int buffSize) {
        this.buffSize = buffSize;
    }

    public int getThreadNum() {
        return threadNum;
    }

    public void setThreadNum(int threadNum) {
        this.threadNum = threadNum;
    }

    /**
     * Whether connections use the platform's default SSL setup (true unless the configuration
     * says otherwise).
     */
    public boolean isHttpIsDefaultSSl() {
        return httpIsDefaultSSl;
    }

    public void setHttpIsDefaultSSl(boolean httpIsDefaultSSl) {
        this.httpIsDefaultSSl = httpIsDefaultSSl;
    }

    /**
     * Limits the download speed to the given KB per second, from now on.
     */
    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
        this.limitSpeed = maxSpeed > 0;
    }

    /**
     * Starts limiting the speed (e.g. while a live class runs) to the given KB per second.
     */
    public void startLimitSpeed(int maxSpeed) {
        setMaxSpeed(maxSpeed);
    }

    public void stopLimitSpeed() {
        this.limitSpeed = false;
    }

    /**
     * KB per second the tasks may use together now; 0 when there is no limit.
     */
    public int getCurrentMaxSpeed() {
        return limitSpeed ? maxSpeed : 0;
    }

    public IOkHttpConfigureInterface getOkHttpDns() {
        return okHttpDns;
    }

    public void setOkHttpDns(IOkHttpConfigureInterface okHttpDns) {
        this.okHttpDns = okHttpDns;
    }

    public IUmsAgentInterface getUmsAgentInterface() {
        return umsAgentInterface;
    }

    public void setUmsAgentInterface(IUmsAgentInterface umsAgentInterface) {
        this.umsAgentInterface = umsAgentInterface;
    }
}
