/*
 * Records video, and audio when configured, to a file from texture frames that arrive through
 * onReceiveData. startRecorder builds a MediaMuxerWrapper, a MediaVideoEncoder and an optional
 * TalMediaAudioEncoder, then prepares and starts the muxer. When the video encoder reports
 * prepared, the recorder registers itself with the supplied CameraDataListener so that frames
 * start arriving. When the video encoder reports stopped, the recorder unregisters and notifies
 * the completion listener. The first frame after each start hands the EGL context and texture to
 * the encoder, and every frame then signals that a new frame is ready.
 */
package com.garrora.recording.video;

import android.content.Context;

import com.garrora.recording.audio.XesAudioRecorderConfig;
import com.garrora.recording.data.ITextureDataListener;
import com.garrora.recording.demo.AgoraVideoFrame;
import com.garrora.recording.encoder.MediaEncoder;
import com.garrora.recording.encoder.MediaMuxerWrapper;
import com.garrora.recording.encoder.MediaVideoEncoder;
import com.garrora.recording.encoder.TalMediaAudioEncoder;

import java.io.IOException;

public final class SharedVideoRecorder implements ITextureDataListener {
    private final static String TAG = SharedVideoRecorder.class.getSimpleName();
    private final static boolean debug = false;

    private int mPreviewWidth;
    private int mPreviewHeight;

    private MediaMuxerWrapper mMuxer;
    private MediaVideoEncoder mVideoEncoder;

    private CameraDataListener cameraDataListener;
    /**
     * Reset by each startRecorder, so the first frame of a new recording sets up the new encoder's
     * EGL context.
     */
    private boolean mEncoderInit = false;

    public interface IOnVideoRecorderCompleteListener{
        void onComplete();
    }

    /**
     * Implemented by the owner of the frame source; the recorder adds itself after the video
     * encoder is prepared and removes itself when it stops.
     */
    public interface CameraDataListener{
        void addCameraDataListener(ITextureDataListener cameraDataListener);
        void removeCameraDataListener(ITextureDataListener cameraDataListener);
    }

    private IOnVideoRecorderCompleteListener mCompleteListener;

    /**
     * The preview size is the default encode size; startRecorder replaces each dimension only with
     * a positive value from the video config.
     */
    public SharedVideoRecorder(Context context, int previewWidth, int previewHeight, IOnVideoRecorderCompleteListener listener, CameraDataListener cameraDataListener) {
        mContext = context;
        mPreviewHeight = previewHeight;
        mPreviewWidth = previewWidth;
        mCompleteListener = listener;
        this.cameraDataListener = cameraDataListener;
    }


    private Context mContext;

    public void startRecorder(XesAudioRecorderConfig audioConfig, XesVideoRecorderConfig videoConfig, String filePath) {
        try{

            mEncoderInit = false;
            // Cleared first, so a muxer that cannot be made leaves no earlier one in place.
            mMuxer = null;
            mMuxer = new MediaMuxerWrapper(filePath);

            // Each dimension is overridden on its own: a config with height 720 and width 0 keeps
            // the constructor's width but uses 720 for the height.
            if(videoConfig != null){
                if(videoConfig.getVideoHeight() > 0)
                    mPreviewHeight = videoConfig.getVideoHeight();
                if(videoConfig.getVideoWidth() > 0)
                    mPreviewWidth  = videoConfig.getVideoWidth();
            }

            mVideoEncoder = new MediaVideoEncoder(mMuxer, mMediaEncoderListener, mPreviewWidth, mPreviewHeight, videoConfig);

            // No reference is kept here, and with a null audio config only the video encoder is
            // created.
            if(audioConfig != null)
                new TalMediaAudioEncoder(mMuxer, mMediaEncoderListener, audioConfig);

            // The muxer is prepared before recording starts, after both encoders have been
            // constructed with it.
            mMuxer.prepare();
            mMuxer.startRecording();
        } catch (IOException e) {
            e.printStackTrace();
            // What was built is freed and the stop is reported, as for a recording that ended;
            // with no muxer made there is nothing to free, so the end is reported here.
            if (mMuxer != null) {
                mMuxer.release();
            } else if (mCompleteListener != null) {
                mCompleteListener.onComplete();
            }
        }
    }

    public void stopRecorder() {
        if(mMuxer != null){
            mMuxer.getFilePath();
            mMuxer.stopRecording();
        }
        System.gc();
    }

    private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener(){

        @Override
        public void onPrepared(MediaEncoder encoder) {

            // Only the video encoder's readiness starts the frame flow; the audio encoder's
            // callbacks do nothing here.
            if(encoder instanceof MediaVideoEncoder){
                cameraDataListener.addCameraDataListener(SharedVideoRecorder.this);
            }
        }

        @Override
        public void onStopped(MediaEncoder encoder) {
            // Completion is reported only once the video encoder has stopped, after the recorder
            // has detached from the frame source.
            if(encoder instanceof MediaVideoEncoder){
                cameraDataListener.removeCameraDataListener(SharedVideoRecorder.this);
                if(mCompleteListener != null){
                    mCompleteListener.onComplete();
                }
            }
        }

    };

    @Override
    public void onReceiveData(AgoraVideoFrame agoraVideoFrame) {
        /**
         * 设置OpenGl上下文和传递纹理对象
         */
        synchronized (mVideoEncoder) {
            // Frames are handled while holding the encoder's lock. Only the first frame passes the
            // EGL context, texture id and buffer, and later frames pass only the buffer and
            // transform.
            if (!mEncoderInit) {
                mVideoEncoder.setEglContext(agoraVideoFrame.eglContext14, agoraVideoFrame.textureID, agoraVideoFrame.mTextureBuffer);
                mEncoderInit = true;
            }
            mVideoEncoder.frameAvailableSoon(agoraVideoFrame.mTextureBuffer, agoraVideoFrame.transform);

        }

    }


    @Override
    public void onError(int error, String msg) {

    }
}
