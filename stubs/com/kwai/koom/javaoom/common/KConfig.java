/*
 * Stand-in for KOOM 1.x (com.kwai.koom.javaoom): the monitor settings: the heap use ratio (in
 * percent) that triggers a dump, the folder for dumps and the process name.
 */
package com.kwai.koom.javaoom.common;

public class KConfig {

    private final float heapRatio;
    private final String rootDir;
    private final String processName;

    private KConfig(float heapRatio, String rootDir, String processName) {
        this.heapRatio = heapRatio;
        this.rootDir = rootDir;
        this.processName = processName;
    }

    public static class KConfigBuilder {

        private float heapRatio;
        private String rootDir;
        private String processName;

        public KConfigBuilder heapRatio(float heapRatio) {
            this.heapRatio = heapRatio;
            return this;
        }

        public KConfigBuilder rootDir(String rootDir) {
            this.rootDir = rootDir;
            return this;
        }

        public KConfigBuilder processName(String processName) {
            this.processName = processName;
            return this;
        }

        public KConfig build() {
            return new KConfig(heapRatio, rootDir, processName);
        }
    }
}
