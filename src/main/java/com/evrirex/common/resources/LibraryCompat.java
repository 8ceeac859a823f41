package com.evrirex.common.resources;

/**
 * Loads a native library of the app by its name (without "lib" and ".so").
 */
public class LibraryCompat {

    public static void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
