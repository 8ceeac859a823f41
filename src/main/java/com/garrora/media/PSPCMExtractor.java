/*
 * Passes input and output paths to a native extractor after sending it a PCM format, sample rate
 * and channel count. The constructor binds native code to this object. Native code reports back
 * through the static postEventFromNative, which forwards progress, success and error events to the
 * listener.
 */
package com.garrora.media;

import android.util.Log;

import java.lang.ref.WeakReference;

public class PSPCMExtractor {
    private static final String TAG = "PSPCMExtractor";
    /**
     * All three settings start at -1 and are sent unchanged if their setters are never called.
     */
    private int format = -1;
    private int channels = -1;
    private int sampleRate = -1;

    private static final int EXTRACT_PROGRESS = 0;
    private static final int EXTRACT_SUCCESS = 1;
    private static final int EXTRACT_ERROR = 2;

    // Accessed by native methods
    @SuppressWarnings("unused")
    private long mNativeContext;

    public PSPCMExtractor() {
        // The native side gets only a weak reference, so it does not keep this object alive, and
        // events that arrive after garbage collection are dropped.
        setup(new WeakReference<>(this));
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public void extract(String input, String output) {
        // Settings reach native code only here, just before each extraction, so a setter called
        // later takes effect only on the next extract.
        _setPCMFormat(format, sampleRate, channels);
        _extract(input, output);
    }

    public void stop() {
        _stop();
    }

    public void release() {
        _release();
    }

    private static void postEventFromNative(Object weakThis, int what,
                                            int arg1, int arg2, Object obj) {
        Log.e(TAG, "postEventFromNative: " + what);
        // weakThis is the WeakReference handed to setup, and a null get means this extractor was
        // already garbage collected.
        PSPCMExtractor pcmExtractor = (PSPCMExtractor) ((WeakReference) weakThis).get();
        if (pcmExtractor == null) {
            return;
        }

        // what selects the event: 0 is progress with arg1, 1 is success, and 2 is an error with
        // arg1 as the code and obj as the message. Other values, or a missing listener, do
        // nothing.
        switch (what) {
            case EXTRACT_PROGRESS:
                if (pcmExtractor.mOnExtractListener != null) {
                    pcmExtractor.mOnExtractListener.onProgress(arg1);
                }
                break;
            case EXTRACT_SUCCESS:
                if (pcmExtractor.mOnExtractListener != null) {
                    pcmExtractor.mOnExtractListener.onSuccess();
                }
                break;
            case EXTRACT_ERROR:
                if (pcmExtractor.mOnExtractListener != null) {
                    pcmExtractor.mOnExtractListener.onError(arg1, (String) obj);
                }
                break;
        }
    }

    private native void setup(Object thiz);

    private native void _extract(String input, String output);

    private native void _setPCMFormat(int format, int sampleRate, int channels);

    private native void _stop();

    private native void _release();

    private OnExtractListener mOnExtractListener;

    public interface OnExtractListener {
        void onProgress(int duration);

        void onSuccess();

        void onError(int code, String msg);
    }

    public void setOnExtractListener(OnExtractListener onExtractListener) {
        mOnExtractListener = onExtractListener;
    }

    static {
        // Both libraries load in this order when the class first initializes, before the
        // constructor can call setup.
        System.loadLibrary("pseditor");
        System.loadLibrary("psffmpeg");
    }
}
