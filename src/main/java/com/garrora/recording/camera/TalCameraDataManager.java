/*
 * Fans camera frames out to any number of subscribers in three formats: RGB byte arrays, YUVFrame
 * objects and AgoraVideoFrame textures. For each format it keeps one map from subscriber to a
 * provider that owns a private handler thread. It registers one internal listener per format with
 * the TalCameraDisplay only while that format's map is non-empty. Frames from the display reach
 * the internal listener, which loops over the providers, and each provider re-posts the frame to
 * its own thread before calling its subscriber. Add, remove and dispatch for a format all lock
 * that format's map.
 */
package com.garrora.recording.camera;

import android.content.Context;

import com.garrora.recording.data.IRGBDataListener;
import com.garrora.recording.data.ITextureDataListener;
import com.garrora.recording.data.IYUVDataListener;
import com.garrora.recording.data.TalRGBDataProvider;
import com.garrora.recording.data.TalYUVDataProvider;
import com.garrora.recording.data.TextureDataProvider;
import com.garrora.recording.data.YUVFrame;
import com.garrora.recording.demo.AgoraVideoFrame;
import com.garrora.recording.display.TalCameraDisplay;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 相机数据监听管理，将相机数据分发给各个监听
 */
public class TalCameraDataManager {
    private Context mContext;
    private final TalCameraDisplay mCameraInput;
    /**
     * Keyed by the subscriber itself, so adding the same listener twice keeps one entry; the value
     * is the provider whose thread delivers to that subscriber.
     */
    private ConcurrentHashMap<ITextureDataListener, TextureDataProvider> mTextureListeners = new ConcurrentHashMap<>();
    private ConcurrentHashMap<IRGBDataListener, TalRGBDataProvider> mRGBListeners = new ConcurrentHashMap<>();
    private ConcurrentHashMap<IYUVDataListener, TalYUVDataProvider> mYUVListeners = new ConcurrentHashMap<>();

    /**
     * The one RGB listener handed to the display. It holds the map lock while forwarding, so an
     * RGB add or remove waits until the current frame has been queued to every provider. Providers
     * only enqueue, so the loop does not wait for subscribers to process the frame.
     */
    private IRGBDataListener mRGBDataListener = new IRGBDataListener() {

        @Override
        public void onReceiveData(byte[] data, int w, int h, long time) {
            synchronized (mRGBListeners) {
                Iterator<TalRGBDataProvider> iterator = mRGBListeners.values().iterator();
                while (iterator.hasNext()) {
                    TalRGBDataProvider provider = iterator.next();
                    provider.onReceiveData(data, w, h, time);
                }
            }
        }

        @Override
        public void onError(int code, String error) {
            synchronized (mRGBListeners) {
                Iterator<TalRGBDataProvider> iterator = mRGBListeners.values().iterator();
                while (iterator.hasNext()) {
                    TalRGBDataProvider provider = iterator.next();
                    provider.onError(code, error);
                }
            }
        }
    };
    /**
     * YUV counterpart of the RGB fan-out; every provider receives the same YUVFrame object, not a
     * copy.
     */
    private IYUVDataListener mYUVDataListener = new IYUVDataListener() {
        @Override
        public void onReceiveData(YUVFrame data) {
            synchronized (mYUVListeners) {
                Iterator<TalYUVDataProvider> iterator = mYUVListeners.values().iterator();
                while (iterator.hasNext()) {
                    TalYUVDataProvider provider = iterator.next();
                    provider.onReceiveData(data);
                }
            }
        }

        @Override
        public void onError(int code, String error) {
            synchronized (mYUVListeners) {
                Iterator<TalYUVDataProvider> iterator = mYUVListeners.values().iterator();
                while (iterator.hasNext()) {
                    TalYUVDataProvider provider = iterator.next();
                    provider.onError(code, error);
                }
            }
        }
    };

    /**
     * Texture counterpart; one AgoraVideoFrame instance is queued to every texture provider.
     */
    private ITextureDataListener mTextureDataListener = new ITextureDataListener() {
        @Override
        public void onReceiveData(AgoraVideoFrame data) {
            synchronized (mTextureListeners) {
                Iterator<TextureDataProvider> iterator = mTextureListeners.values().iterator();
                while (iterator.hasNext()) {
                    TextureDataProvider provider = iterator.next();
                    provider.onReceiveData(data);
                }
            }
        }

        @Override
        public void onError(int code, String error) {
            synchronized (mTextureListeners) {
                Iterator<TextureDataProvider> iterator = mTextureListeners.values().iterator();
                while (iterator.hasNext()) {
                    TextureDataProvider provider = iterator.next();
                    provider.onError(code, error);
                }
            }
        }
    };

    /**
     * The display is the frame source whose three listener hooks this manager switches on and off.
     */
    public TalCameraDataManager(Context context, TalCameraDisplay input) {
        mContext = context;
        mCameraInput = input;
    }

    /**
     * 添加视频RGB格式数据监听
     *
     * @param listener RGB数据监听
     */
    public void addDataListener(IRGBDataListener listener) {
        // The new provider's thread starts here, inside the lock. The display hook is set only
        // when the map is still empty, before the put. Example: adding A to an empty map sets the
        // hook and stores A; adding A again skips the hook, put replaces A's entry and returns the
        // first provider, which is then released.
        synchronized (mRGBListeners) {
            TalRGBDataProvider provider = new TalRGBDataProvider(listener);
            if (mRGBListeners.isEmpty()) {
                mCameraInput.setCameraRGBDataListener(mRGBDataListener);
            }
            TalRGBDataProvider old = mRGBListeners.put(listener, provider);
            if (old != null) {
                old.release();
            }
        }
    }

    /**
     * 移除视频RGB格式数据监听
     *
     * @param listener RGB数据监听
     */
    public void removeDataListener(IRGBDataListener listener) {
        // Releasing stops that subscriber's thread and drops its queued frames. The hook is
        // cleared whenever the map ends up empty, including when an unknown listener is removed
        // while no others are registered.
        synchronized (mRGBListeners) {
            TalRGBDataProvider provider = mRGBListeners.remove(listener);
            if (provider != null) {
                provider.release();
            }
            if (mRGBListeners.isEmpty()) {
                mCameraInput.setCameraRGBDataListener(null);
            }
        }
    }


    /**
     * 添加Texture数据监听
     *
     * @param listener
     */
    public void addDataListener(ITextureDataListener listener) {
        // Same first-subscriber and replace-then-release rules as the RGB add, applied to texture
        // subscribers.
        synchronized (mTextureListeners) {
            TextureDataProvider provider = new TextureDataProvider(listener);
            if (mTextureListeners.isEmpty()) {
                mCameraInput.setCameraTextureDataListener(mTextureDataListener);
            }
            TextureDataProvider old = mTextureListeners.put(listener, provider);
            if (old != null) {
                old.release();
            }
        }
    }

    /**
     * 移除Texture数据监听
     *
     * @param listener
     */
    public void removeDataListener(ITextureDataListener listener) {
        // Passing null once the last texture subscriber leaves stops the display from calling this
        // manager for textures.
        synchronized (mTextureListeners) {
            TextureDataProvider provider = mTextureListeners.remove(listener);
            if (provider != null) {
                provider.release();
            }
            if (mTextureListeners.isEmpty()) {
                mCameraInput.setCameraTextureDataListener(null);
            }
        }
    }


    /**
     * YUV subscribers follow the same rules: the hook is set on the first add, and an older
     * provider for the same listener is released on re-add.
     */
    public void addDataListener(IYUVDataListener listener) {
        synchronized (mYUVListeners) {
            TalYUVDataProvider provider = new TalYUVDataProvider(listener);
            if (mYUVListeners.isEmpty()) {
                mCameraInput.setCameraYUVDataListener(mYUVDataListener);
            }
            TalYUVDataProvider old = mYUVListeners.put(listener, provider);
            if (old != null) {
                old.release();
            }
        }
    }

    /**
     * An unknown listener releases nothing, but the YUV hook is still cleared if the map is empty.
     */
    public void removeDataListener(IYUVDataListener listener) {
        synchronized (mYUVListeners) {
            TalYUVDataProvider provider = mYUVListeners.remove(listener);
            if (provider != null) {
                provider.release();
            }
            if (mYUVListeners.isEmpty()) {
                mCameraInput.setCameraYUVDataListener(null);
            }
        }
    }
}
