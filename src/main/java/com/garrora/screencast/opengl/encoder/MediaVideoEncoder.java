/*
 * Encodes video as H.264 through a MediaCodec that takes its frames from an input surface, and
 * repeatedly captures a bound view into bitmaps that are handed to a ZEncoderRender. The
 * constructor fixes the encoded size and builds the render from the given texture, and the size
 * and bitmap setters forward to that render. prepare must run before recording so that the codec
 * and its input surface exist. startRecord starts a repeating snapshot message on the main looper.
 * Each message draws the view into one of two reused bitmaps and passes it to the render and an
 * optional listener. stopRecord ends that chain, and release frees the surface and buffers and
 * then stops the muxer.
 */
package com.garrora.screencast.opengl.encoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import com.garrora.screencast.opengl.ZEncoderRender;
import com.garrora.screencast.opengl.muxer.MediaMuxerManager;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * 视频硬编码器
 */
public class MediaVideoEncoder extends BaseMediaEncoder {

    private static final String TAG = "VideoEncoder";

    private static final String SNAPSHOT_THREAD_NAME = "SnapshotThread";
    /**
     * Bits per pixel per frame used by calcBitRate; together with FRAME_RATE it makes the bit rate
     * grow linearly with the pixel count.
     */
    private static final float BPP = 0.2f;
    private static final int FRAME_RATE = 15;// 每秒帧率

    public static final int WHAT_SNAPSHOT = 1;

    private WeakReference<Context> mContextRef;
    private HandlerThread mSnapshotThread;
    private Bitmap mSnapshotBitmap;
    private Handler mSnapshotHandler;
    private View mSnapshotView;
    /**
     * Counts successful view draws; its parity picks which of the two buffer slots is drawn next,
     * and it only advances when the view has a non-zero size.
     */
    private int mCount;

    /**
     * The bitmaps and canvases are paired by index: canvas i always draws into bitmap i. Both
     * arrays are reused across snapshots and cleared in release.
     */
    private Bitmap[] mBitmapArray;
    private Canvas[] mCanvasArray;

    private final ZEncoderRender mRender;

    /**
     * Sizes go straight to the render; unlike the bitmap setters these do not check mRender, which
     * the constructor always sets.
     */
    public void setPreviewSize(int width, int height) {
        mRender.setPreviewSize(width, height);
    }

    public void setOutputSize(int width, int height) {
        mRender.setOutputSize(width, height);
    }

    public void setIsLandscape(boolean isLandscape) {
        mRender.setIsLandscape(isLandscape);
    }

    public void setBitmap(Bitmap bitmap) {
        if (mRender != null) {
            mRender.setBitmap(bitmap);
        }
    }

    public void setForegroundBitmap(Bitmap bitmap) {
        if (mRender != null) {
            mRender.setForeground(bitmap);
        }
    }

    public void setSnapshotBitmap(Bitmap bitmap) {
        if (mRender != null) {
            mRender.setSnapshotBitmap(bitmap);
        }
        // The listener is called on whatever thread delivered the bitmap, which is the main
        // thread when the snapshot loop calls this.
        if (mSnapshotListener != null) mSnapshotListener.onSnapshot(bitmap);
    }

    /**
     * width and height become the encoder's frame size and feed calcBitRate, so they must be set
     * here before prepare builds the format.
     */
    public MediaVideoEncoder(Context context, MediaMuxerManager muxer, int textureId, int width, int height) {
        super(context, muxer);
        mContextRef = new WeakReference<>(context);
        this.width = width;
        this.height = height;
        mRender = new ZEncoderRender(context, textureId);
        setRender(mRender);
    }

    public void bindSnapshotView(View view) {
        // A null view is ignored and the previous one is kept; each snapshot reads this field, so
        // a view bound while recording is used from the next snapshot on.
        if (view != null) mSnapshotView = view;
    }

    public void setGravity(int gravity, float scale, float xOffset) {
        if (mRender != null) {
            mRender.setGravity(gravity, scale, xOffset);
        }
    }

    @Override
    public void prepare() throws IOException {
        final MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // COLOR_FormatSurface means frames arrive through the input surface created below, not
        // through byte buffers filled by the caller.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, calcBitRate());
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        // With FRAME_RATE at 15, an interval of one second asks for a key frame roughly every 15
        // frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1); // 关键帧间隔（秒）
        videoEncoder = MediaCodec.createEncoderByType("video/avc");
        videoEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // get Surface for encoder input
        // this method only can call between #configure and #start
        surface = videoEncoder.createInputSurface();    // API >= 18
    }

    /*开始录屏*/
    @Override
    public void startRecord() {
        // Restarts buffer alternation at slot 0. The first snapshot is posted with no delay and
        // runs on the main thread, where the view may be drawn.
        mCount = 0;
        mSnapshotThread = new HandlerThread(SNAPSHOT_THREAD_NAME);
        mSnapshotThread.start();
        mSnapshotHandler = new Handler(Looper.getMainLooper(), mSnapshotCallback);
        mSnapshotHandler.sendEmptyMessage(WHAT_SNAPSHOT);
        super.startRecord();
    }

    /*停止录屏*/
    @Override
    public void stopRecord() {
        if (mSnapshotThread != null) {
            // The pending snapshot sits on the main looper and is removed with the handler's
            // messages below, so it never runs after stopping.
            mSnapshotThread.quitSafely();
            mSnapshotThread = null;
        }
        if (mSnapshotHandler != null) {
            mSnapshotHandler.removeCallbacksAndMessages(null);
            mSnapshotHandler = null;
        }
        super.stopRecord();
    }

    @Override
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // The bitmaps are recycled here, so any bitmap already handed to the render or the
        // listener must not be used after release.
        if (mBitmapArray != null) {
            for (Bitmap bitmap : mBitmapArray) {
                if (bitmap != null) bitmap.recycle();
            }
            mBitmapArray = null;
        }
        if (mCanvasArray != null) {
            for (Canvas canvas : mCanvasArray) {
                if (canvas != null) canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            mCanvasArray = null;
        }
        super.release();
        if (mMediaMuxerManager != null) {
            mMediaMuxerManager.stop();
        }
    }

    private final Handler.Callback mSnapshotCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SNAPSHOT:
                    // A null result means no view is bound, or the view had zero size, or buffers
                    // were just allocated, or a draw failed; in that case the render and listener
                    // are not updated.
                    Bitmap bitmap = getBitmapFromView(mSnapshotView);
                    if (bitmap != null) {
                        Log.d(TAG, "--> snapshot task: " + bitmap.getWidth() + ", " + bitmap.getHeight());
                        setSnapshotBitmap(bitmap);
                    }
                    // Reschedules after every message whether or not a bitmap was made, which
                    // gives about eight snapshots a second; the null check ends the chain once
                    // stopRecord has cleared the handler.
                    if (mSnapshotHandler != null) mSnapshotHandler.sendEmptyMessageDelayed(WHAT_SNAPSHOT, 125);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * 使用两组 Bitmap/Canvas 交替绘制 View，返回本次轮到的缓冲 Bitmap
     */
    private Bitmap getBitmapFromView(final View view) {
        if (view == null) return null;
        if (mBitmapArray == null) mBitmapArray = new Bitmap[2];
        if (mCanvasArray == null) mCanvasArray = new Canvas[2];
        // Trace: on the first call mCount is 0, so slot 0 is used and its local is still null;
        // both buffers are then created, slot 0 is drawn, mCount becomes 1 and null is returned.
        // The next call draws and returns slot 1, then slot 0, and so on. The bitmap returned is
        // always the one just drawn, while the other slot keeps the previous frame.
        final int index = mCount % 2;
        Bitmap bitmap = mBitmapArray[index];
        try {
            int widthView = view.getWidth();
            int heightView = view.getHeight();
            // A view that has not been laid out has zero size; then nothing is drawn, mCount does
            // not advance, and the slot's existing bitmap, possibly null, is returned unchanged.
            if (widthView != 0 && heightView != 0) {
                // Both buffers are sized to the view on first use, or again after a failed draw
                // dropped one; other changes in the view size do not resize them.
                if (bitmap == null) {
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    for (int i = 0; i < mBitmapArray.length; i++) {
                        mBitmapArray[i] = Bitmap.createBitmap(widthView, heightView, Bitmap.Config.ARGB_8888);
                        mCanvasArray[i] = new Canvas(mBitmapArray[i]);
                        mCanvasArray[i].drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        view.draw(mCanvasArray[i]);
                    }
                }
                // Clearing first stops transparent areas of the view from showing the frame that
                // was drawn into this slot two snapshots earlier.
                mCanvasArray[index].drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                view.draw(mCanvasArray[index]);
                mCount++;
            }
            return bitmap;
        } catch (Exception e) {
            // On failure the current slot's bitmap is recycled and dropped, so the next snapshot
            // in this slot makes new buffers, and the caller gets null.
            if (bitmap != null) {
                bitmap.recycle();
                mBitmapArray[index] = null;
            }
            e.getStackTrace();
        }
        return null;
    }

    private void snapshotFromWindow() {
        Context context = mContextRef.get();
        if (!(context instanceof Activity)) return;
        Window window = ((Activity) context).getWindow();
        mSnapshotBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (mSnapshotHandler != null)
            PixelCopy.request(window, mSnapshotBitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        setBitmap(mSnapshotBitmap);
                    }
                }
            }, mSnapshotHandler);
    }

    private int calcBitRate() {
        // Example for 1280x720: 0.2 × 15 × 921600 = 2,764,800 bits per second; the cast drops any
        // fraction.
        final int bitrate = (int) (BPP * FRAME_RATE * width * height);
        return bitrate;
    }

    private OnSnapshotListener mSnapshotListener;

    public void setOnSnapshotListener(OnSnapshotListener listener) {
        mSnapshotListener = listener;
    }

    /**
     * Receives the same two reused bitmaps in turn. A given bitmap is redrawn two snapshots later
     * and recycled by release, so a listener that needs the pixels for longer must copy them.
     */
    public interface OnSnapshotListener {
        void onSnapshot(Bitmap bitmap);
    }

}
