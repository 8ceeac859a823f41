/*
 * Stand-in for Tray (net.grandcentrix.tray), which no registry here serves: the checked exception
 * a Tray preference throws when a key holds no value.
 */
package net.grandcentrix.tray.core;

public class ItemNotFoundException extends Exception {

    public ItemNotFoundException(String message) {
        super(message);
    }
}
