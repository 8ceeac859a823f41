/*
 * Turns camera preview frames into on-screen images through two GL filters: slot 0 converts the
 * external camera texture into a framebuffer texture, and slot 8 draws it to the display.
 * drawFrame samples slot 0 with a texture-coordinate buffer that is rewritten whenever device
 * tilt, display rotation, camera facing or the manual rotate step changes. updateTextureBuffer
 * gathers landscape and flip flags from getOrientation and the current request, and
 * adjustTextureBuffer writes the new coordinates under orientationLock, which drawFrame also
 * holds. setTextureSize and setDisplaySize recompute the center-crop display coordinates and
 * filter sizes once both are known. init must run before drawing, and release undoes it.
 */
package com.cyranor.camera.render;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.cyranor.camera.camera.CameraParam;
import com.cyranor.camera.log.CameraLog;
import com.cyranor.camera.utils.Camera2Utils;
import com.cyranor.camera.utils.TextureRotationUtil;
import com.cyranor.filter.glfilter.base.GLImageFilter;
import com.cyranor.filter.glfilter.base.GLImageOESInputFilter;
import com.cyranor.filter.glfilter.utils.OpenGLUtils;
import com.cyranor.filter.glfilter.utils.TextureRotationUtils;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.framework.utils.ActivityUtils;
import com.evrirex.lib.framework.utils.FrameCrashReport;
import com.evrirex.lib.unifylog.UnifyLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 渲染逻辑管理器
 */
public final class RenderManager {

    private String TAG = "RenderManager";
    private int mViewWidth;
    private int mViewHeight;
    private int mTextureWidth;
    private int mTextureHeight;

    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;
    private FloatBuffer mDisplayVertexBuffer;
    private FloatBuffer mDisplayTextureBuffer;
    private FloatBuffer mTextureBufferOrientation;

    /**
     * Keys in use are 0 (external-texture input filter), 4 and 5 (always null here) and 8 (display
     * filter); the release and resize loops scan keys 0 to 9.
     */
    private SparseArray<GLImageFilter> mFilterArrays = new SparseArray<>();  // 支持的滤镜类型

    private ScaleType mScaleType = ScaleType.CENTER_CROP;
    private CameraParam mCameraParam;                       // 相机参数类

    private OrientationEventListener mOrientationEventListener;

    /**
     * Manual rotation step: 0 follows device orientation, and 1 to 3 select a fixed video rotation
     * in adjustTextureBuffer.
     */
    private int rotate;
    protected static final int DIRECTION_UP = 0;
    protected static final int DIRECTION_LEFT = 1;
    protected static final int DIRECTION_RIGHT = 2;
    protected static final int DIRECTION_DOWN = 3;
    private Context mContext;

    /**
     * Held by both adjustTextureBuffer and drawFrame, so slot 0 never samples
     * mTextureBufferOrientation while it is being cleared and refilled.
     */
    private final Object orientationLock = new Object();
    /**
     * Last orientation picked by the tilt listener; only portrait, landscape and reverse landscape
     * are ever assigned.
     */
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    private String mCameraId;
    /**
     * Stays false until the listener callback has run once; until then getOrientation feeds its
     * own display-derived angle into the listener to seed requestedOrientation.
     */
    private boolean reqorientation = false;
    /**
     * 矫正角度
     */
    protected int mDirection = DIRECTION_UP;
    /**
     * Whether the listener last chose a landscape mode; the portrait band only switches back when
     * this is true.
     */
    private boolean mIsLand;
    /**
     * -12 matches no reported sensor or camera angle, so the first getOrientation call always
     * writes its log entry.
     */
    private int lastorientation = -12;
    private int lastsensor = -12;
    boolean isLandscape;
    /**
     * 0 after construction or setupCamera(0), which selects the id from getFrontCameraId; 1
     * selects the id from getBackCameraId.
     */
    int mFacing;
    private String deviceName;

    public RenderManager() {
        mFacing = 0;
        mCameraParam = CameraParam.getInstance();
    }


    /**
     * The order matters: buffers and filters come first, and mContext must be set before
     * addOrientation, because the listener and getOrientation both use it.
     */
    public void init(Context context) {
        initBuffers();
        initFilters(context);
        mContext = context.getApplicationContext();
        Log.d(TAG,"init");
        addOrientation();
    }


    /**
     * After this, setCameraRotate only stores its value, because mContext is null.
     */
    public void release() {
        releaseBuffers();
        releaseFilters();
        Log.d(TAG,"release");
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
            mOrientationEventListener = null;
        }
        mContext = null;
    }

    /**
     * Filters are released before the array is cleared, so GL resources are not leaked by dropping
     * the references.
     */
    private void releaseFilters() {
        int i = 0;
        while (i < 10) {
            if (mFilterArrays.get(i) != null) {
                mFilterArrays.get(i).release();
            }
            i = i + 1;
        }
        mFilterArrays.clear();
    }

    private void releaseBuffers() {
        if (mVertexBuffer != null) {
            mVertexBuffer.clear();
            mVertexBuffer = null;
        }
        if (mTextureBuffer != null) {
            mTextureBuffer.clear();
            mTextureBuffer = null;
        }
        if (mDisplayVertexBuffer != null) {
            mDisplayVertexBuffer.clear();
            mDisplayVertexBuffer = null;
        }
        if (mDisplayTextureBuffer != null) {
            mDisplayTextureBuffer.clear();
            mDisplayTextureBuffer = null;
        }
    }

    /**
     * Every call builds fresh buffers from the default full-quad tables, so any cropped display
     * coordinates or oriented texture coordinates written earlier are replaced.
     */
    private void initBuffers() {
        releaseBuffers();

        mDisplayVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        mDisplayTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);

        mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);

        // Starts as the unrotated texture table; adjustTextureBuffer later overwrites it in place.
        mTextureBufferOrientation = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);

        FrameCrashReport.d(TAG,"initBuffers:c="+mDisplayVertexBuffer.capacity()+",l="+mDisplayVertexBuffer.limit()+",p="+mDisplayVertexBuffer.position());
    }

    /**
     * The listener is only enabled when the device can report orientation, but the coordinates are
     * computed right away either way, so drawFrame has a valid buffer before the first sensor
     * callback.
     */
    private void addOrientation() {
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new OrientationEventListener(mContext) {
                        @Override
                        public void onOrientationChanged(int orientation) {
                            // Angles fall into bands: 0 to 30 and 330 to 360 mean portrait, 230 to
                            // 310 landscape, and 50 to 130 reverse landscape. Values in the gaps,
                            // and the unknown value -1, keep the previous choice, which stops the
                            // mode from flickering near a boundary.
                            int oldorientation = requestedOrientation;

                            // Portrait is restored only when leaving landscape, so a device that
                            // starts upright keeps DIRECTION_UP without a rebuild.
                            if ((orientation >= 0 && orientation <= 30) || (orientation <= 360 && orientation >= 330)) {
                                if (mIsLand) {
                                    mDirection = DIRECTION_UP;
                                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                    mIsLand = false;
                                }
                            } else if (orientation >= 230 && orientation <= 310) {
                                // This guard prevents repeated callbacks within the same band from
                                // reassigning the state.
                                if (mDirection != DIRECTION_RIGHT) {
                                    mDirection = DIRECTION_RIGHT;
                                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                    mIsLand = true;
                                }
                            } else if (orientation >= 50 && orientation <= 130) {
                                if (mDirection != DIRECTION_LEFT) {
                                    mDirection = DIRECTION_LEFT;
                                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                                    mIsLand = true;
                                }
                            }
                            // The flag is set before the nested update, so when getOrientation
                            // seeds this callback and the callback calls updateTextureBuffer, the
                            // inner getOrientation sees true and does not seed again.
                            reqorientation = true;
                            // Texture coordinates are rebuilt only when the requested mode
                            // actually changes, not on every sensor tick.
                            if (oldorientation != requestedOrientation) {
                                CameraLog.log(TAG,"onOrientationChanged:ori=" + oldorientation + "," + requestedOrientation);
                                updateTextureBuffer("onOrientationChanged");
                            }
                        }
                    };
            if (mOrientationEventListener.canDetectOrientation()) {
                mOrientationEventListener.enable();
            }
        }
        updateTextureBuffer("addOrientation");
    }

    /**
     * Returns the same object that adjustTextureBuffer refills and drawFrame samples, so callers
     * see later updates without fetching it again.
     */
    public FloatBuffer getTextureBuffer() {
        return mTextureBufferOrientation;
    }

    /**
     * In landscape, the front camera (mFacing 0) flips horizontally only in reverse landscape, and
     * the back camera only outside it. Both flip vertically only outside reverse landscape. In
     * portrait, the front camera is mirrored, and the vertical flip follows isFlipVertical.
     */
    private void updateTextureBuffer(String method) {
        boolean re = false;
        boolean rev = false;
        boolean land = checkLandscape();
        final int o = getRequestedOrientation();
        if (land) {
            if (mFacing == 0) {
                re = (o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                if (!(o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
                    rev = isFlipVertical();
                }
            } else {
                re = !(o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                if (!(o == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) {
                    rev = isFlipVertical();
                }
            }
        } else {
            re = isFlipHorizontal();
            rev = isFlipVertical();
        }
        Log.d(TAG, "updateTextureBuffer:h > " + re);
        Log.d(TAG,"updateTextureBuffer:v > " + rev);
        Log.d(TAG,"updateTextureBuffer:getOrientation > " + getOrientation()+",o="+o);
        Log.d(TAG,"updateTextureBuffer:mIsLand > " + land);
        adjustTextureBuffer(getOrientation(), land, re, rev, method);
    }

    /**
     * Returns 360 minus the display rotation in degrees: ROTATION_0 gives 360, ROTATION_90 gives
     * 270, ROTATION_180 gives 180 and ROTATION_270 gives 90. If there is no top activity, the
     * result stays 270 without the inversion. It returns -1 if no camera id can be found or the
     * camera query fails.
     */
    public int getOrientation() {
        int rotation = -1;
        int result = 270;
        try {
            if (mCameraId == null) {
                setupCamera();
            }
            // setupCamera may leave mCameraId null, for example when the id lookup throws.
            if (mCameraId == null) {
                return -1;
            }
            Log.d(TAG, "getOrientation:mCameraId="+mCameraId);
            CameraCharacteristics chars1 = ((CameraManager) this.mContext.getSystemService(Context.CAMERA_SERVICE)).getCameraCharacteristics(mCameraId);
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null && activity.getWindowManager() != null) {
                rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                switch (rotation) {
                    case Surface.ROTATION_0:
                        result = 0;
                        break;
                    case Surface.ROTATION_90:
                        result = 90;
                        break;
                    case Surface.ROTATION_180:
                        result = 180;
                        break;
                    default:
                        result = 270;
                        break;
                }
                result = 360 - result;
                if (deviceName==null) {
                    deviceName = DeviceInfo.getDeviceName();
                }

            }
            // The sensor angle is used only for logging and for the change check below; it never
            // changes the returned value.
            int sensor = chars1.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
            if(!reqorientation){
                CameraLog.log(TAG,"getOrientation:rotation2=" + rotation + ",o=" + result+",sensor="+sensor);
                mOrientationEventListener.onOrientationChanged(result);
            }
            try {
                // Legacy camera 0 is queried only for the logged pair. If the pair is the same as
                // on the last call, the method returns early and writes no log, so the event is
                // sent once per change.
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(0, info);
                int o1 = info.orientation;
                if (lastorientation == o1&&lastsensor==sensor) {
                    return result;
                }
                lastorientation = o1;
                lastsensor=sensor;
                // Example: camera orientation 90 with a result of 360 gives (90 - 360 + 360) % 360
                // = 90. The value is logged only.
                int o2 = (info.orientation - result + 360) % 360;
                HashMap<String, String> labels = new HashMap<>();
                labels.put("eventid", CameraLog.APP_CAMERA_EVENT);
                labels.put("logtype", "camera_orientation");
                labels.put("cameraorientation", o1 + "");
                labels.put("orientation", result + "");
                labels.put("sensor", sensor + "");
                labels.put("result", o2 + "");
                UnifyLog.writeLiveBusLog(-1, labels, "1001829", true);
                CameraLog.log(TAG,"getOrientation:o1=" + o1 + ",o2=" + result+",sensor="+sensor+",result="+o2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        } catch (CameraAccessException e1) {
            e1.printStackTrace();
            CameraLog.log(TAG,"getOrientation:e1=" + e1);
        } catch (Exception e22) {
            CameraLog.log(TAG,"getOrientation:e2=" + e22);
            e22.printStackTrace();
            FrameCrashReport.postCatchedException(e22);
        }
        return -1;
    }


    public String setupCamera() {
        return setupCamera(0);
    }

    /**
     * If the id lookup throws, mFacing keeps its old value and mCameraId keeps its previous id.
     * The texture buffer is rebuilt only when some id is present.
     */
    public String setupCamera(int facing) {
        try {
            Log.d(TAG, "setupCamera: "+facing);
            if (facing == 1) {
                mCameraId = Camera2Utils.getBackCameraId(mContext);
            } else {
                mCameraId = Camera2Utils.getFrontCameraId(mContext);
            }
            mFacing = facing;
            CameraLog.log(TAG,"setupCamera:camera=" + facing);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            CameraLog.log(TAG,"setupCamera:e1=" + e);
        } catch (Exception e2) {
            CameraLog.log(TAG,"setupCamera:e2=" + e2);
            e2.printStackTrace();
            FrameCrashReport.postCatchedException(e2);
        }
        if (mCameraId != null) {
            updateTextureBuffer("setupCamera");
        }
        return mCameraId;
    }

    public boolean isFlipHorizontal() {
        return mFacing == 0;
    }

    /**
     * Rebuilds nothing itself, but it calls getOrientation, which can trigger the seeding callback
     * on first use.
     */
    public boolean isFlipVertical() {
        int i = getOrientation();
        return i == 90 || i == 270;
    }


    /**
     * Landscape means getOrientation returned 90 or 270; 360, 180 and the failure value -1 all
     * count as portrait. The answer is also cached in isLandscape.
     */
    public boolean checkLandscape() {
        int o = getOrientation();
        isLandscape = true;
        if (o != 90) {
            if (o == 270) {
                isLandscape = true;
            } else {
                isLandscape = false;
            }
        }
        return isLandscape;
    }

    public int getRequestedOrientation() {
        return requestedOrientation;
    }



    /**
     * When rotate is 0, the table is chosen from the orientation angle and the landscape flag.
     * Steps 1, 2 and 3 map to fixed angles 270, 0 and 90. Any other value, which can only come
     * from setCameraRotate, maps to 180.
     */
    public void adjustTextureBuffer(int orientation, boolean landscape, boolean flipHorizontal, boolean flipVertical, String method) {
        final float[] texturePos;
        if (rotate == 0) {
            if (landscape) {
                texturePos = TextureRotationUtil.getRotationLand(
                        orientation,
                        flipHorizontal,
                        flipVertical);
            } else {
                texturePos = TextureRotationUtil.getRotation(orientation,
                        flipHorizontal,
                        flipVertical);
            }
        } else {
            int videoDegree;
            if (rotate == 1) {
                videoDegree = 270;
            } else if (rotate == 2) {
                videoDegree = 0;
            } else if (rotate == 3) {
                videoDegree = 90;
            } else {
                videoDegree = 180;
            }
            texturePos = TextureRotationUtil.getVideoRotation(
                    videoDegree,
                    flipHorizontal,
                    flipVertical);
        }
        Log.d(TAG, "adjustTextureBuffer:o=" + orientation + ",h=" + flipHorizontal + ",v=" + flipVertical + " texturePos: " + Arrays.toString(texturePos));
        // If the buffer is missing, it is allocated in native byte order, as GL vertex attribute
        // pointers require.
        synchronized (orientationLock) {
            if (mTextureBufferOrientation == null) {
                // 每个float占4字节
                mTextureBufferOrientation = ByteBuffer.allocateDirect(texturePos.length * 4)
                        .order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
            }
            FrameCrashReport.d(TAG,"updateTextureBuffer:method="+method+",t="+Thread.currentThread()+",l="+mTextureBufferOrientation.limit()+",p="+ mTextureBufferOrientation.position()+",l="+texturePos.length);
            // clear resets position and limit so the put starts at index 0, and position(0)
            // rewinds the buffer so the filter reads from the first float.
            mTextureBufferOrientation.clear();
            mTextureBufferOrientation.put(texturePos).position(0);
        }
    }

    /**
     * 初始化滤镜
     * @param context
     */
    private void initFilters(Context context) {
        // Slot 0 comes from a shared getInstance, so it is the same object across init calls.
        releaseFilters();
        mFilterArrays.put(0, GLImageOESInputFilter.getInstance(context));                         // 外部纹理转二维纹理
        mFilterArrays.put(4, null);
        mFilterArrays.put(5, null);
        mFilterArrays.put( 8, new GLImageFilter(context));
    }

    /**
     * 切换边界模糊滤镜
     */
    public synchronized void changeEdgeBlurFilter(boolean change) {
        // Only a false argument does anything: it replaces slot 8 with a fresh display filter
        // sized to the current texture and view. A true argument leaves the current filter in
        // place.
        if (!change) {
            mFilterArrays.get(8).release();

            GLImageFilter filter = new GLImageFilter(mContext);
            filter.onInputSizeChanged(mTextureWidth, mTextureHeight);
            filter.onDisplaySizeChanged(mViewWidth, mViewHeight);
            mFilterArrays.put(8, filter);
        }
    }

    /**
     * 渲染最终的显示界面
     */
    public void drawDisplay(int textureId) {
        // Needs init to have filled slot 8.
        mFilterArrays.get(8).drawFrame(textureId, mDisplayVertexBuffer, mDisplayTextureBuffer);
    }

    /**
     * 绘制一帧纹理
     * @param texture
     * @return
     */
    public int drawFrame(int texture, float[] mtx) {
        // Before init or after release, the input texture is returned unchanged and nothing is
        // drawn.
        if (mFilterArrays.get(0) == null || mFilterArrays.get(8) == null) {
            return texture;
        }
        // The matrix from the camera's surface texture must be set before each draw so the
        // external texture is sampled with its current transform.
        if (mFilterArrays.get(0)  instanceof GLImageOESInputFilter) {
            GLImageOESInputFilter filter = (GLImageOESInputFilter) mFilterArrays.get(0);
            filter.setTextureTransformMatrix(mtx);
        }
        // The result is the id of slot 0's framebuffer texture, which is meant to be passed to
        // drawDisplay.
        synchronized (orientationLock) {
            texture = mFilterArrays.get(0)
                    .drawFrameBuffer(texture, mVertexBuffer, mTextureBufferOrientation);
        }

        return texture;
    }


    /**
     * 设置预览图片尺寸
     * @param width
     * @param height
     */
    public void setTextureSize(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;

        // Display coordinates and filter sizes are recomputed only once both texture and view
        // sizes are nonzero, so either setter may be called first, and the second one triggers the
        // work.
        if (mViewWidth != 0 && mViewHeight != 0) {
            adjustCoordinateSize();
            onFilterChanged();
        }
    }

    public int getTextureWidth() {
        return mTextureWidth;
    }

    public int getTextureHeight() {
        return mTextureHeight;
    }


    /**
     * 设置显示尺寸
     * @param width
     * @param height
     */
    public void setDisplaySize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        // Mirrors setTextureSize: the recalculation waits until the texture size is also known.
        if (mTextureWidth != 0 && mTextureHeight != 0) {
            adjustCoordinateSize();
            onFilterChanged();
        }
    }


    /**
     * 滤镜改变，重新设置相应的滤镜尺寸
     */
    private void onFilterChanged() {
        // Only keys below 8 get an offscreen framebuffer, so slot 0 renders off screen while slot
        // 8 draws straight to the display surface.
        for (int i = 0; i < 10; i++) {
            if (mFilterArrays.get(i) != null) {
                mFilterArrays.get(i).onInputSizeChanged(mTextureWidth, mTextureHeight);
                if (i < 8) {
                    mFilterArrays.get(i).initFrameBuffer(mTextureWidth, mTextureHeight);
                }
                mFilterArrays.get(i).onDisplaySizeChanged(mViewWidth, mViewHeight);
            }
        }
    }

    private void adjustCoordinateSize() {
        float[] textureCords = TextureRotationUtils.TextureVertices;
        float[] cube = TextureRotationUtils.CubeVertices;

        // Both texture sides are scaled by the larger ratio, so the scaled image covers the whole
        // view. Example: view 1080x1920 and texture 1080x1440 give ratios 1.0 and 1.333. The
        // scaled size is 1440x1920, so ratioWidth is 1.333 and ratioHeight is 1.0.
        float ratio1 = (float) mViewWidth / mTextureWidth;
        float ratio2 = (float) mViewHeight / mTextureHeight;
        float ratioMax = Math.max(ratio1, ratio2);

        // newWidth/newHeight是等比例缩放后的宽高
        int newWidth = Math.round(mTextureWidth * ratioMax);
        int newHeight = Math.round(mTextureHeight * ratioMax);

        float ratioWidth = newWidth / (float) mViewWidth;
        float ratioHeight = newHeight / (float) mViewHeight;

        float commonCubePos[] = null;
        float commonTexturePos[] = null;

        // CENTER_INSIDE: （不裁剪）等比拉伸短边与View边长一致，长边不超出View边界。
        if (mScaleType == ScaleType.CENTER_INSIDE) {
            // 量化坐标而已，不要使用这个矩阵坐标渲染!
            commonCubePos = new float[]{
                    cube[0] / ratioHeight, cube[1] / ratioWidth,
                    cube[2] / ratioHeight, cube[3] / ratioWidth,
                    cube[4] / ratioHeight, cube[5] / ratioWidth,
                    cube[6] / ratioHeight, cube[7] / ratioWidth
            };
        } else if (mScaleType == ScaleType.CENTER_CROP) {
            // Continuing the example: distHorizontal = (1 - 0.75) / 2 = 0.125 and distVertical =
            // 0. Texture x coordinates become 0.125 and 0.875, cutting 12.5% from each side, and
            // the y coordinates stay at 0 and 1.
            float distHorizontal = (1 - 1 / ratioWidth) / 2;
            float distVertical = (1 - 1 / ratioHeight) / 2;
            commonTexturePos = new float[]{
                    addDistance(textureCords[0], distHorizontal), addDistance(textureCords[1], distVertical),
                    addDistance(textureCords[2], distHorizontal), addDistance(textureCords[3], distVertical),
                    addDistance(textureCords[4], distHorizontal), addDistance(textureCords[5], distVertical),
                    addDistance(textureCords[6], distHorizontal), addDistance(textureCords[7], distVertical),
            };
        }

        if (commonCubePos != null) {
            cube = commonCubePos;
        }

        if (commonTexturePos != null) {
            textureCords = commonTexturePos;
        }

        // 调整坐标位置与位置大小
        if (mDisplayVertexBuffer != null && cube.length > mDisplayVertexBuffer.remaining()) {
            mDisplayVertexBuffer.clear();
            mDisplayVertexBuffer = null;
        }
        if (mDisplayTextureBuffer != null && textureCords.length > mDisplayTextureBuffer.remaining()) {
            mDisplayTextureBuffer.clear();
            mDisplayTextureBuffer = null;
        }

        if (mDisplayVertexBuffer == null || mDisplayTextureBuffer == null) {
            initBuffers();
        }

        mDisplayVertexBuffer.clear();
        mDisplayVertexBuffer.put(cube).position(0);

        mDisplayTextureBuffer.clear();
        mDisplayTextureBuffer.put(textureCords).position(0);
    }


    // 添加自定义偏移值
    private float addDistance(float coordinate, float distance) {
        // Assumes each texture coordinate is exactly 0 or 1: 0 moves inward to distance, and
        // anything else becomes 1 - distance.
        return coordinate == 0.0f ? distance : 1 - distance;
    }

    /**
     * Cycles 0, 1, 2, 3, then back to 0, rebuilding the coordinates on each step.
     */
    public int cameraRotate() {
        rotate = (rotate + 1) % 4;
        updateTextureBuffer("cameraRoute:rotate="+rotate);
        return rotate;
    }

    public int getRotate() {
        return rotate;
    }

    public void setCameraRotate(int rotate) {
        this.rotate = rotate;
        // Without a context, getOrientation could not query the camera, so the value is only
        // stored until the next rebuild.
        if(mContext==null){
            return;
        }
        updateTextureBuffer("setCameraRoute:rotate="+rotate);
    }

}
