/*
 * Callbacks for a recording's outcome: the finished file, or an error message.
 */
package com.garrora.screencast.sdk.record;

import java.io.File;

public interface OnRecordListener{

     void onCompleted(File file);

     void onError(String message);
}
