package com.evrirex.lib.graffiti.core;

/**
 * Creates the extension for a message type; business or point types narrow the match.
 */
public abstract class ExtensionFactory {

    public abstract Extension create();

    public abstract int messageType();

    public int[] businessTypes() {
        return null;
    }

    public int[] pointTypes() {
        return null;
    }
}
