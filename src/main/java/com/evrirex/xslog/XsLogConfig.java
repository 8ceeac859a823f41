package com.evrirex.xslog;

/**
 * Where {@link XsLog} keeps its entries: the cache file of entries not yet flushed, the folder of
 * the day files, how many entries may wait to be written, and how large a day file may grow.
 */
public class XsLogConfig {

    private static final long MB = 1024L * 1024L;

    final String cachePath;
    final String path;
    final long maxQueue;
    /** In bytes. */
    final long maxFile;

    private XsLogConfig(Builder builder) {
        cachePath = builder.cachePath;
        path = builder.path;
        maxQueue = builder.maxQueue;
        maxFile = builder.maxFile * MB;
    }

    public static class Builder {

        private String cachePath;
        private String path;
        private long maxQueue = 500;
        private long maxFile = 10;

        /** Folder of the not yet flushed entries; one per process. */
        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        /** Folder of the day files, shared by the processes. */
        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /** Entries that may wait for the writer; more are dropped. */
        public Builder setMaxQueue(long maxQueue) {
            this.maxQueue = maxQueue;
            return this;
        }

        /** Size of a day file in MB; once reached, that day takes no more entries. */
        public Builder setMaxFile(long maxFile) {
            this.maxFile = maxFile;
            return this;
        }

        public XsLogConfig build() {
            return new XsLogConfig(this);
        }
    }
}
