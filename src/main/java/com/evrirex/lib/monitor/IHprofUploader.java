package com.evrirex.lib.monitor;

import java.io.File;

/**
 * Uploads a heap dump.
 */
public interface IHprofUploader {

    void upload(File file);
}
