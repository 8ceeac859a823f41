package com.garrora.speechonline.offline;

/**
 * Result of preparing an evaluation engine (its model files and client): one of the two calls
 * arrives once per init.
 */
public interface OnFileSuccess {

    void onFileSuccess();

    void onFileFail();
}
