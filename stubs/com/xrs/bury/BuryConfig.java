// Stand-in for the maker's event-tracking SDK (com.xrs.bury): plain, sends and stores nothing.
package com.xrs.bury;

/**
 * Cache and encryption settings for the event cache. The stand-in writes no cache, so the
 * values are accepted and not kept.
 */
public class BuryConfig {

    private BuryConfig() {
    }

    public static class Builder {

        public Builder setCachePath(String cachePath) {
            return this;
        }

        public Builder setPath(String path) {
            return this;
        }

        public Builder setEncryptKey16(byte[] key) {
            return this;
        }

        public Builder setEncryptIV16(byte[] iv) {
            return this;
        }

        public Builder setDay(long day) {
            return this;
        }

        public Builder setMaxFile(long maxFile) {
            return this;
        }

        public Builder setMinSDCard(long minSDCard) {
            return this;
        }

        public BuryConfig build() {
            return new BuryConfig();
        }
    }
}
