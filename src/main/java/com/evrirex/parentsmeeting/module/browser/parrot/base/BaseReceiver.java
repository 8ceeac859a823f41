/*
 * Listener for a recording session that receives lifecycle events, raw PCM chunks, encoded chunks,
 * duration updates and errors, plus destroy for its own teardown.
 */
package com.evrirex.parentsmeeting.module.browser.parrot.base;

public interface BaseReceiver {

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onReceivePCMData(byte[] bytes);

    void onReceiveEncodeData(byte[] bytes);

    void onDurationUpdate(long millisUntilFinished);

    void onError(int what,String message);

    void destroy();


    /**
     * Supplies empty bodies for every callback, so a listener can extend it and override only what
     * it needs; the differing parameter names do not affect overriding.
     */
    abstract class Adapter implements BaseReceiver{

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onReceivePCMData(byte[] pcmData) {

        }

        @Override
        public void onReceiveEncodeData(byte[] bytes) {

        }

        @Override
        public void onDurationUpdate(long duration) {

        }

        @Override
        public void onError(int code,String message) {

        }

        @Override
        public void destroy() {

        }
    }
}
