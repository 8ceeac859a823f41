/*
 * Reports the hardware name straight from Build and works out a processor name once per instance.
 * getDeviceCPU takes the first "Hardware" entry of /proc/cpuinfo, else the first "model name",
 * else the first supported ABI. It caches the result and stores "" when all three are missing, so
 * the file is never read twice.
 */
package com.garrora.user.device.helper;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device's hardware name and its processor, as the system reports them.
 */
public class SysInfoHelper {

    private static final String CPU_INFO_FILE = "/proc/cpuinfo";

    private String deviceCpu;

    /** The board's hardware name (Build.HARDWARE). */
    public String getHardwareCode() {
        return Build.HARDWARE;
    }

    /**
     * The processor name from /proc/cpuinfo ("Hardware", else "model name"), else the first
     * supported ABI. Read once.
     */
    public synchronized String getDeviceCPU() {
        if (deviceCpu == null) {
            String cpu = readCpuInfo();
            if (TextUtils.isEmpty(cpu) && Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
                cpu = Build.SUPPORTED_ABIS[0];
            }
            deviceCpu = cpu == null ? "" : cpu;
        }
        return deviceCpu;
    }

    private static String readCpuInfo() {
        String hardware = null;
        String modelName = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO_FILE))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines without a colon, such as the blank lines between processor blocks, carry
                // no field.
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                // Only the first value of each key counts, since "model name" repeats for every
                // core.
                if (hardware == null && "Hardware".equals(key)) {
                    hardware = value;
                } else if (modelName == null && "model name".equals(key)) {
                    modelName = value;
                }
            }
        } catch (IOException ignore) {
        }
        // An empty value counts as missing: "Hardware :" with nothing after it gives the model
        // name instead.
        return !TextUtils.isEmpty(hardware) ? hardware : modelName;
    }
}
