/*
 * Two-value enum that pairs each log level with a fixed integer: default is 0 and debug is 10.
 */
package com.evrirex.base.live.framework.enums;

public enum XeslogLevel {
    LEVEL_DEFAULT(0),
    LEVEL_DEBUG(10);

    private final int level;

    XeslogLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
