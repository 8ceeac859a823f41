/*
 * Declares one no-argument, no-result method for checking for and downloading files.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct;

public interface ICorrectDownload {
    void checkAndDownloadFile();
}
