/*
 * Encodes a MediaProjection screen capture to H.264 through the base encoder and a
 * ScreenEncoderRender. The constructor installs the renderer. When the renderer's GL surface is
 * created, it passes back its SurfaceTexture, and createVirtualDisplay mirrors the screen into a
 * Surface built on that texture. prepare configures a surface-input MediaCodec and stores its
 * input Surface in the inherited surface field. setMediaProjection must therefore be called before
 * the renderer's surface is created; setNotchSize and setWaterSign pass their values on to the
 * renderer.
 */
package com.garrora.screencast.opengl.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import com.garrora.screencast.opengl.CameraRender;
import com.garrora.screencast.opengl.encoder.BaseMediaEncoder;
import com.garrora.screencast.opengl.muxer.MediaMuxerManager;
import com.garrora.screencast.sdk.record.RecordRequest;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 负责屏幕录制 编码
 */
public class ScreenRecordEncoder extends BaseMediaEncoder {
    private final static String TAG = "ScreenRecord";

    private static final float BPP = 0.2f;
    private final static int FRAME_RATE = 15;

    /**
     * Held weakly so the Context is not kept alive; once it is cleared, createVirtualDisplay falls
     * back to 320 dpi.
     */
    private WeakReference<Context> mContextRef;

    private MediaProjection mediaProjection;
    private final ScreenEncoderRender mScreenRecordRender;
    private Surface mediaProjectionSurface;
    private SurfaceTexture mScreenRecordSurfaceTexture;
    private int screenViewWidth;
    private int screenViewHeight;

    public ScreenRecordEncoder(Context context,
                               MediaMuxerManager muxer, int width,
                               int height,
                               final int screenViewWidth,
                               final int screenViewHeight) {
        super(context, muxer);

        mContextRef = new WeakReference<>(context);
        this.width = width;
        this.height = height;
        this.screenViewWidth = screenViewWidth;
        this.screenViewHeight = screenViewHeight;
        Log.d(TAG, width + "x" + height);
        /*屏幕渲染*/
        mScreenRecordRender = new ScreenEncoderRender(context, width, height, screenViewWidth, screenViewHeight);
        setRender(mScreenRecordRender);

        /*创建OES 纹理完成*/
        mScreenRecordRender.setSurfaceCreateListener(new CameraRender.OnSurfaceCreateListener() {
            @Override
            public void onSurfaceCreate(SurfaceTexture surfaceTexture) {
                mScreenRecordSurfaceTexture = surfaceTexture;
                // Runs inside the renderer's onSurfaceCreated on the GL thread, so the virtual
                // display starts supplying frames as soon as the texture exists.
                createVirtualDisplay(null);
            }

            @Override
            public void onSurfaceSizeChange(SurfaceTexture surface, int width, int height) {

            }
        });
    }

    /**
     * MediaCodec 初始化
     */
    @Override
    public void prepare() throws IOException {
        // "video/avc" is H.264; COLOR_FormatSurface makes the codec take its input from a Surface
        // rather than byte buffers.
        final MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT
                , MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

        format.setInteger(MediaFormat.KEY_BIT_RATE, calcBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);

          /*I帧间隔*/
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

        videoEncoder = MediaCodec.createEncoderByType("video/avc");
        videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        //获得一个输入surface,请在start()之前调用
        surface = videoEncoder.createInputSurface();
        Log.d(TAG, "创建MediaCodec成功");


    }

    public void startScreenRecord() {
        // Clears the frame flag before starting; the frame-available listener sets it again when
        // the virtual display delivers a frame.
        setIsStartRecord(false);
        startRecord();
    }

    private void createVirtualDisplay(Handler handler) {
        /* 创建虚拟DISPLAY*/
        try {
            mediaProjectionSurface = new Surface(mScreenRecordSurfaceTexture);
            // Resizes the producer buffers to the display size, replacing the output size the
            // renderer set just before calling the listener, so the buffers match the virtual
            // display.
            mScreenRecordSurfaceTexture.setDefaultBufferSize(screenViewWidth, screenViewHeight);
            mScreenRecordSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // Called for each new frame; it only sets the flag and leaves latching to the
                    // renderer's onDrawFrame.
                    setIsStartRecord(true);
                }
            });

            /*获取手机屏幕像素密度*/
            int screenDpi = 320;
            if(mContextRef != null && mContextRef.get() != null){
                screenDpi = mContextRef.get().getResources().getDisplayMetrics().densityDpi;
            }
            // AUTO_MIRROR shows the default display's content on this virtual display at
            // screenViewWidth by screenViewHeight; if mediaProjection is still null, the exception
            // is caught and only logged.
            mediaProjection.createVirtualDisplay("MediaCaptureService", screenViewWidth, screenViewHeight,
                    screenDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaProjectionSurface, null, handler);
            Log.d(TAG, "创建虚拟屏幕成功, 开始录制屏幕====>>>");
        } catch (Exception e) {
            Log.e(TAG, "创建虚拟屏幕异常：" + e.getMessage());
        }
    }

    public void setMediaProjection(MediaProjection mp) {
        mediaProjection = mp;
    }

    Handler handler;

    @Override
    public void stopRecord() {
        // The base encoder stops first, and the projection is stopped after it.
        super.stopRecord();
        if (mediaProjection != null) {
            Log.d(TAG, "mediaProjection 停止");
            mediaProjection.stop();
        }
    }

    /**
     * 根据视频分辨率 计算 视频比特率
     */
    private int calcBitRate() {
        // Three bits per pixel per second: 720x1280 gives 2,764,800 bits per second, regardless of
        // FRAME_RATE.
        return (int) (3f * width * height);
    }

    @Override
    public void release() {
        // Both surfaces are released and set to null, so a second call does nothing.
        if (mediaProjectionSurface != null) {
            mediaProjectionSurface.release();
            mediaProjectionSurface = null;
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void setNotchSize(int left, int right) {
        if (mScreenRecordRender != null) {
            mScreenRecordRender.setNotchSize(left, right);
        }
    }

    public void setWaterSign(Bitmap bitmap, RecordRequest.Config config) {
        if (mScreenRecordRender != null) {
            mScreenRecordRender.setWaterSign(bitmap, config);
        }
    }

}
