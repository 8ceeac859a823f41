package com.evrirex.lib.framework.utils;

import java.util.Map;

/**
 * Adds its own entries to the data of a crash report.
 */
public interface ErrorRun {

    void onError(Map<String, String> map);
}
