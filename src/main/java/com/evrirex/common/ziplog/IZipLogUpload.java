package com.evrirex.common.ziplog;

/**
 * Uploads a packed log file (to the cloud storage) and tells where it went.
 */
public interface IZipLogUpload {

    void upload(String filePath, Callback callback);

    abstract class Callback {

        /**
         * @param url where the uploaded file can be fetched
         */
        public abstract void onSuccess(String url);

        public void onError(String errorCode, String msg) {
        }
    }
}
