/*
 * A Runnable whose setMethod takes a save-file string and returns a RunablePool, so calls can be
 * chained.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

public interface RunablePool extends Runnable {
    RunablePool setMethod(String saveFile);
}
