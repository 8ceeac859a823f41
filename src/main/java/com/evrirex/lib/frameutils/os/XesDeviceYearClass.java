/*
 * Derives one year each from total memory, core count and top clock speed. It returns the middle
 * one, so a single outlying measure cannot decide the result alone.
 */
package com.evrirex.lib.frameutils.os;

import android.content.Context;

import com.evrirex.lib.framework.utils.DeviceUtils;

/**
 * Guesses the year a device's hardware belongs to, from its memory, cores and clock, to tell
 * old and slow devices apart.
 */
public class XesDeviceYearClass {

    public static int getYear(Context context) {
        int ramMb = DeviceUtils.getTotalRam(context);
        int cores = Runtime.getRuntime().availableProcessors();
        // An unknown clock of -1 kHz becomes 0 through integer division, which sends it to the
        // freqMhz <= 0 branch.
        int freqMhz = XesDeviceInfoUtils.getCPUMaxFreqKHz() / 1000;
        int ramYear;
        if (ramMb <= 768) {
            ramYear = 2011;
        } else if (ramMb <= 1024) {
            ramYear = 2012;
        } else if (ramMb <= 1536) {
            ramYear = 2013;
        } else if (ramMb <= 2048) {
            ramYear = 2014;
        } else if (ramMb <= 3072) {
            ramYear = 2015;
        } else if (ramMb <= 4096) {
            ramYear = 2016;
        } else if (ramMb <= 6144) {
            ramYear = 2018;
        } else {
            ramYear = 2020;
        }
        int coreYear = cores <= 1 ? 2010 : cores <= 2 ? 2012 : cores <= 4 ? 2014 : 2016;
        int freqYear;
        if (freqMhz <= 0) {
            // An unknown clock takes the core year, so it adds no vote of its own to the middle
            // value.
            freqYear = coreYear;
        } else if (freqMhz <= 1000) {
            freqYear = 2011;
        } else if (freqMhz <= 1500) {
            freqYear = 2013;
        } else if (freqMhz <= 2000) {
            freqYear = 2014;
        } else if (freqMhz <= 2500) {
            freqYear = 2016;
        } else {
            freqYear = 2018;
        }
        int[] years = {ramYear, coreYear, freqYear};
        java.util.Arrays.sort(years);
        // For 3072 MB, 8 cores and 2841 MHz, the years 2015, 2016 and 2018 sort to give 2016.
        return years[1];
    }
}
