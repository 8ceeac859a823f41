package com.evrirex.common.ziplog;

import java.io.File;

/**
 * Result of packing logs.
 */
public interface ZipLogCallback {

    void onZipSuccess(File zipFile);

    void onError(String msg);
}
