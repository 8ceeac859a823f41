/*
 * Stand-in for KOOM 1.x (com.kwai.koom.javaoom): uploads a heap dump file.
 */
package com.kwai.koom.javaoom.report;

import java.io.File;

public interface HprofUploader {

    void upload(File hprofFile);

    boolean deleteWhenUploaded();
}
