/*
 * Closes any number of Closeables in order, skipping a null array and null entries; an IOException
 * from one is printed and the rest are still closed.
 */
package com.evrirex.lib.framework.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes each one that is not null, ignoring failures.
     */
    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
