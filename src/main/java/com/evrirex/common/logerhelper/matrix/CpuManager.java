/*
 * Finds the processor name by scanning /proc/cpuinfo as "key: value" lines, trimming both sides of
 * the first colon.
 */
package com.evrirex.common.logerhelper.matrix;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The processor of the device.
 */
public class CpuManager {

    /**
     * The processor name from /proc/cpuinfo ("Hardware", else "model name"); "" when not found.
     */
    public static String getCpuName() {
        String modelName = "";
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // "Hardware" wins at once, even if a "model name" line came earlier.
                if ("Hardware".equals(key)) {
                    return value;
                }
                // Only the first "model name" is kept, because the file can repeat the key.
                if (modelName.isEmpty() && "model name".equals(key)) {
                    modelName = value;
                }
            }
        } catch (IOException ignored) {
        }
        // On an IOException this is whatever was found before it, or "".
        return modelName;
    }
}
