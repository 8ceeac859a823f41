package com.garrora.evrirex.hybrid.api.download;

/**
 * The app's rule for when packages may be downloaded (e.g. only on Wi-Fi).
 */
public interface TalDownloadStrategy {

    /**
     * @param isHigh whether the package is for a page being opened now
     */
    boolean allowDownload(String url, boolean isHigh);
}
