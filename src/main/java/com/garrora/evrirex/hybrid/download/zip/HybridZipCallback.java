package com.garrora.evrirex.hybrid.download.zip;

/**
 * Unzipping of a downloaded package.
 */
public interface HybridZipCallback {

    void zipStart(String filePath);

    /**
     * @param folderName the package folder the zip went into
     */
    void zipFinish(boolean success, String folderName);
}
