/*
 * Unchecked exception raised when a plugin cannot be loaded by reflection.
 */
package com.evrirex.base.live.framework.plugin;

public class PluginLoadException extends IllegalArgumentException{
    public PluginLoadException(String s) {
        super(s);
    }
}
