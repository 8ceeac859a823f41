package com.evrirex.lib.monitor.xcrash;

/**
 * The native libraries loaded at a crash.
 */
public class BinaryInfo {
}
