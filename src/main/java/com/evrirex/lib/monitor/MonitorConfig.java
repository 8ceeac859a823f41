/*
 * Settings are set through the nested MonitorConfigBuild, whose setters write straight into one
 * MonitorConfig and return the builder for chaining. build returns that same object, so a setter
 * called after build still changes the config already returned, and building twice gives one
 * shared instance. Of the fields, only publish and crashControl can be read back here.
 */
package com.evrirex.lib.monitor;

/**
 * The settings the monitor starts with, made by {@link MonitorConfigBuild}.
 */
public class MonitorConfig {

    private String appId;
    private String appKey;
    private boolean publish;
    private String crashControl;
    private String cachePath;
    private String filePath;
    private String uploadUrl;

    public boolean isPublish() {
        return publish;
    }

    /**
     * @return "1" when crashes are collected
     */
    public String getCrashControl() {
        return crashControl;
    }

    public static class MonitorConfigBuild {
        /**
         * The single instance every setter writes into and build hands out.
         */
        private final MonitorConfig config = new MonitorConfig();

        /**
         * Setters check nothing; null and empty values are stored as given.
         */
        public MonitorConfigBuild AppAppid(String appId) {
            config.appId = appId;
            return this;
        }

        public MonitorConfigBuild appkey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        /**
         * @param publish whether this is a released build
         */
        public MonitorConfigBuild setPublish(boolean publish) {
            config.publish = publish;
            return this;
        }

        public MonitorConfigBuild setCrashControl(String crashControl) {
            config.crashControl = crashControl;
            return this;
        }

        public MonitorConfigBuild cachePath(String cachePath) {
            config.cachePath = cachePath;
            return this;
        }

        public MonitorConfigBuild filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public MonitorConfigBuild uploadUrl(String uploadUrl) {
            config.uploadUrl = uploadUrl;
            return this;
        }

        public MonitorConfig build() {
            return config;
        }
    }
}
