/*
 * Takes a photo with the camera or picks one from the gallery, and returns its file path to the
 * caller as a "path" extra with RESULT_OK. The camera opens on resume once a preview surface
 * exists. A CaptureActivityHandler is attached to the shared instance from CameraManager.get(),
 * and taps and device movement send focus messages to it. A shot arrives in cropCameraBitmap,
 * where it is rotated by the accelerometer angle and centre-cropped to the preview's aspect ratio.
 * It is then saved on a SaveTask before the retake/confirm view appears. Gallery picks are copied
 * into a cache directory unless they are already compressed.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.capture.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.config.FileConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageprocessor.camera.CameraManager;
import com.evrirex.lib.imageprocessor.camera.CaptureActivityHandler;
import com.evrirex.lib.imageprocessor.camera.FocusView;
import com.evrirex.lib.imageprocessor.camera.ICaptureImplCallBack;
import com.evrirex.lib.imageprocessor.photoview.PhotoView;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.capture.PictureSelectorUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.util.HomeworkSensorUtils;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照/相册选图界面
 */
public class XesCaptureActivity extends XesBaseActivity implements SurfaceHolder.Callback,
        ICaptureImplCallBack, View.OnClickListener {

    /**
     * Marker substring in a picked image's path; a path containing it is used in place and shown
     * for confirmation instead of being copied and returned at once.
     */
    private final String LUBAN_DISK_CACHE = "luban_disk_cache";
    /**
     * Subdirectory name, under the cache directory chosen by getCacheDir(String), that gallery
     * picks are copied into.
     */
    private final String HOMEWORK_CACHE_DIR = "happyexploring";
    private FocusView mIvFocus;
    private SurfaceView surfaceView;
    private FrameLayout flContainer;
    /**
     * Created in initCamera and set to null in releaseCamera, so it is null between a pause and
     * the next camera init; callers check it or rely on a surrounding catch.
     */
    private CaptureActivityHandler mCaptureHandler;
    private ImageView mIvExit;
    private TextView mIvAlbumn;
    /**
     * True between surfaceCreated and surfaceDestroyed; startCamera uses it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean mHasSurface;
    private TextView tvTakePicture;
    private ImageView ivLight;
    private PhotoView ivPicture;
    private TextView tvConfirm;
    private TextView tvRestart;
    private SaveTask saveTask;
    /**
     * Path of the picture shown in confirm mode; a non-empty value makes back() ask before
     * leaving, and reCapture clears it.
     */
    private String mPicPath;
    private ConfirmAlertDialog backAlertDialog;
    ConfirmAlertDialog reCaptureDialog;
    private TextView tvSwitchCamera;
    /**
     * Orientation read once in onCreate; landscape selects a full-window preview, a surface
     * rotation of 0 instead of 90, and no icon rotation or movement refocus.
     */
    private int ori;
    /**
     * The volume to play the beep sound.
     */
    private static final float BEEP_VOLUME = 0.50f;
    /**
     * Vibration length in milliseconds passed to Vibrator.vibrate.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Set to true by playSound on every camera start, regardless of ringer mode.
     */
    private boolean mVibrate;
    /**
     * Cleared by playSound when the ringer is not in normal mode, which also skips creating the
     * media player.
     */
    private boolean mPlayBeep;
    private MediaPlayer mMediaPlayer;
    /**
     * Screen states passed to setStatus; only STATUS_CAMERA and STATUS_CONFIRM have branches, so
     * any other value only re-enables the shutter.
     */
    private static final int STATUS_CAMERA = 0;
    private static final int STATUS_CONFIRM = 1;
    private static final int STATUS_CROP = 2;
    private SensorEventListener sensorEventListener;
    /**
     * Used to register the accelerometer listener and set to null in onDestroy after
     * unregistering.
     */
    private SensorManager sm;
    /**
     * image 旋转 icon
     */
    private Handler rotateHandler;
    /**
     * Holds only the latest pending icon rotation so it can be removed before a newer one is
     * posted and in onDestroy.
     */
    private Runnable rotateIconRunnable;

    /**
     * Checks the two permission codes without showing a prompt and, if either is missing, shows a
     * toast instead of launching; the context must be an Activity because of the cast used for
     * startActivityForResult.
     */
    public static void start(Context context, int requestCode) {
        if (!XesPermission.checkPermissionNoAlert(context, new int[]{
                205, 201
        })) {
            XesToastUtils.showToast("请开启相机权限");
            return;
        }
        Intent intent = new Intent(context, XesCaptureActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so both calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Captured once; later rotation logic and preview sizing use this value, not the live
        // configuration.
        ori = getResources().getConfiguration().orientation;
        setContentView(R.layout.activity_happyexplore_capture);
        initView();
        initEvent();
        // mCaptureHandler is still null here; initCamera attaches the real handler to
        // CameraManager later through its handler field.
        initViewParams();
        // The accelerometer listener registered in initEvent gets its events on the main thread,
        // so it cannot reach rotateIcon, which uses this handler, before onCreate returns.
        rotateHandler = new Handler(Looper.getMainLooper());
    }

    private void initView() {
        surfaceView = findViewById(R.id.sfv_activity_capture_preview);
        flContainer = findViewById(R.id.fl_activity_capture);
        mIvFocus = findViewById(R.id.fv_activity_capture_focus);
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mIvExit = findViewById(R.id.iv_activity_capture_exit);
        mIvAlbumn = findViewById(R.id.iv_activity_capture_albumn);
        tvTakePicture = findViewById(R.id.tv_activity_capture_shutter);
        ivLight = findViewById(R.id.iv_activity_capture_light);
        ivPicture = findViewById(R.id.iv_activity_capture_camera_save_bitmap);
        tvSwitchCamera = findViewById(R.id.iv_activity_capture_switch);
        tvConfirm = findViewById(R.id.tv_activity_capture_confirm);
        tvRestart = findViewById(R.id.tv_activity_capture_restart);

        // Confirm and restart are routed through the activity's onClick(View) rather than
        // anonymous listeners.
        tvConfirm.setOnClickListener(this);
        tvRestart.setOnClickListener(this);
    }

    private void initEvent() {
        mIvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Installs the shutter and flash listeners and shows the preview container before any
        // photo exists.
        setStatus(STATUS_CAMERA);
        initSensorListener();
        flContainer.setOnTouchListener(new View.OnTouchListener() {

            // Raw screen coordinates of the latest ACTION_DOWN, handed to the focus view as its
            // new position.
            float x, y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    x = event.getRawX();
                    y = event.getRawY();
                    mIvFocus.transferTouchPoint(new Point((int) x, (int) y));
                    // While the camera is released mCaptureHandler is null; the exception this
                    // raises is caught here, so the tap only moves the focus view.
                    try {
                        // 101: 自动对焦消息
                        mCaptureHandler.removeMessages(101);
                        if (CameraManager.get() != null) {
                            mCaptureHandler.sendEmptyMessage(101);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Returning false leaves the touch unconsumed, so other views under the container
                // still receive it.
                return false;
            }
        });

        mIvAlbumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvSwitchCamera.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                changeCamera();
            }
        });
    }

    private void initSensorListener() {
        // Samples are delivered at the fastest rate; each one updates sensorAngle and may rotate
        // icons or trigger refocus.
        sensorEventListener = new MySensorEventListener();
        sm.registerListener((MySensorEventListener) sensorEventListener,
                sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
    }

    private int mX = 0;
    private int mY = 0;
    /**
     * Angle the icons were last rotated for; -1 before the first reading, so the first sensor
     * value always posts a rotation.
     */
    private int iconAngle = -1;
    private int lastIconAngle = -1;

    /**
     * Posts the icon rotation for the new angle first, because rotateIcon compares against the
     * previous iconAngle, and only then records the new angle.
     */
    private void rotate(int sensorAngle) {
        rotateIcon(sensorAngle);
        iconAngle = sensorAngle;
    }

    /**
     * Maps the new sensor angle and the previous one to an absolute rotation target, since
     * animate().rotation sets absolute degrees. Worked cases: 0→90 gives -90, 180→90 gives 270,
     * 0→270 gives 90, 180→270 gives -270, 0→180 gives -180. Any other change into 180 gives 180,
     * and any change into 0 gives 0. Unchanged angles return early.
     */
    private void rotateIcon(int sensorAngle) {
        if (sensorAngle == iconAngle) {
            return;
        }
        int rotate = 0;
        switch (sensorAngle) {
            case 0: {
                rotate = 0;
            }
            break;
            case 90: {
                if (iconAngle == 0) {
                    rotate = -90;
                } else if (iconAngle == 180) {
                    rotate = 270;
                } else {
                    rotate = 0;
                }
            }
            break;
            case 270: {
                if (iconAngle == 0) {
                    rotate = 90;
                } else if (iconAngle == 180) {
                    rotate = -270;
                } else {
                    rotate = 0;
                }
            }
            break;
            default: {
                rotate = 0;
                if (iconAngle == 0 && sensorAngle == 180) {
                    rotate = -180;
                } else {
                    rotate = 180;
                }
            }
            break;
        }
        // Removing the pending runnable first means a burst of sensor changes leaves only the
        // newest rotation queued.
        rotateHandler.removeCallbacks(rotateIconRunnable);
        final int finalRotate = rotate;
        rotateIconRunnable = new Runnable() {
            @Override
            public void run() {
                realRotateIcon(finalRotate);
            }
        };
        rotateHandler.post(rotateIconRunnable);
    }

    /**
     * Without a captured picture it finishes straight away; otherwise a confirmation dialog, built
     * once and reused, must be accepted before finishing.
     */
    private void back() {
        if (TextUtils.isEmpty(mPicPath)) {
            finish();
            return;
        }
        if (backAlertDialog == null) {
            backAlertDialog = new ConfirmAlertDialog(this, getApplication(), false, 2);
            backAlertDialog.initInfo("确定要退出吗?", "已拍摄的内容将无法保存");
            backAlertDialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    finish();
                }
            });
        }
        backAlertDialog.showDialog();
    }

    /**
     * Rotates the flash and album controls together over 200 ms to the given absolute angle.
     */
    private void realRotateIcon(int rotate) {
        ivLight.animate().setDuration(200).rotation(rotate).start();
        mIvAlbumn.animate().setDuration(200).rotation(rotate).start();
    }

    /**
     * Hands CameraManager this activity and the image save directory; resetting mHasSurface makes
     * the first startCamera wait for surfaceCreated.
     */
    private void initViewParams() {
        CameraManager.init(this, mCaptureHandler, FileConfig.savePathImageDir);
        mHasSurface = false;
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    /**
     * Requested flash state; the flash button toggles it through light().
     */
    boolean isLightOn = false;

    /**
     * Updates the icon and the flag even when CameraManager.get() is null, so the UI reflects the
     * request whether or not a camera is attached.
     */
    protected void light(boolean on) {
        if (on) {
            ivLight.setImageResource(R.drawable.happyexplore_ic_flash_light_on);
            if (CameraManager.get() != null) {
                CameraManager.get().openLight();
            }
            isLightOn = true;
        } else {
            ivLight.setImageResource(R.drawable.happyexplore_ic_flash_light_off);
            if (CameraManager.get() != null) {
                CameraManager.get().offLight();
            }
            isLightOn = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception while starting the camera finishes the activity instead of leaving a
            // blank preview.
            startCamera();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause, and light(false) resets the flash icon and flag
        // so the next resume starts with the flash off.
        releaseCamera();
        light(false);
    }

    private void startCamera() {

        // Each call also re-arms the beep and vibration settings and resets the focus view, so it
        // is used for resume, retake and camera switching alike.
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceView.setVisibility(View.VISIBLE);
        if (mHasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
            try {
                if (CameraManager.get() != null) {
                    // Portrait preview surfaces are rotated 90 degrees and landscape ones 0,
                    // matching the camera's landscape frame to the screen.
                    CameraManager.get().rotateSufaceView(ori == Configuration.ORIENTATION_LANDSCAPE ? 0 : 90);
                }
            } catch (Exception e) {
                XesToastUtils.showToast("请检查相机权限");
            }
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        playSound();
        mIvFocus.initView();
    }

    /**
     * Beep is enabled only when the ringer mode is normal; vibration is always enabled here.
     */
    private void playSound() {
        mPlayBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            mPlayBeep = false;
        }
        initBeepSound();
        mVibrate = true;
    }

    /**
     * Stops the handler only when a CameraManager exists, then closes the driver; clearing
     * mCaptureHandler makes initCamera build a fresh handler on the next start.
     */
    private void releaseCamera() {
        if (mCaptureHandler != null && CameraManager.get() != null) {
            mCaptureHandler.quitSynchronously();
            mCaptureHandler = null;
            if (mIvFocus.getAnimation() != null)
                mIvFocus.getAnimation().cancel();
        }
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
    }

    @Override
    protected void onDestroy() {
        // Tear-down order: sensor listener, pending icon rotation, camera, focus animation, beep
        // player, event bus, then the pending save.
        super.onDestroy();
        if (sm != null && sensorEventListener != null) {
            sm.unregisterListener(sensorEventListener);
        }
        sm = null;
        rotateHandler.removeCallbacks(rotateIconRunnable);
        if (CameraManager.get() != null) {
            CameraManager.get().release();
        }
        if (mIvFocus.getAnimation() != null)
            mIvFocus.getAnimation().cancel();
        mCaptureHandler = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        EventBus.getDefault().unregister(this);
        // Cancelling the AsyncTask prevents onPostExecute from running, so a save finishing after
        // destroy does not enter confirm state on a dead activity.
        if (saveTask != null) {
            saveTask.cancel(true);
        }
    }

    @Override
    public void setPadOrientationIfNeed() {

    }

    @Override
    public void onClick(View v) {
        // Restart asks for confirmation before discarding the picture; confirm returns mPicPath to
        // the caller and finishes.
        int i = v.getId();
        if (i == R.id.tv_activity_capture_restart) {
            showRecaptureDialog();

        } else if (i == R.id.tv_activity_capture_confirm) {
            // 确定
            finishWithResult(mPicPath);

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Clears the pending path and restores the camera controls, then restarts the camera because
     * setConfirmState released it.
     */
    private void reCapture() {
        mPicPath = null;
        switchToTakePhotoMode(false);
        releaseCamera();
        startCamera();
    }

    /**
     * Dialog is built once with its accept action wired to reCapture and reused on later requests.
     */
    private void showRecaptureDialog() {
        if (reCaptureDialog == null) {
            reCaptureDialog = new ConfirmAlertDialog(this, getApplication(), false, 2);
            reCaptureDialog.initInfo("确定要重拍吗?", "已拍摄的内容将无法保存");
            reCaptureDialog.setVerifyShowText("重拍");
            reCaptureDialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    reCapture();
                }
            });
        }
        reCaptureDialog.showDialog();
    }

    // 0: 后置摄像头, 1: 前置摄像头
    private int currentCameraType = 0;

    /**
     * Switching to the front camera turns the flash off first; the camera type only takes effect
     * when startCamera reopens the driver.
     */
    private void changeCamera() {

        if (currentCameraType == 0) {
            currentCameraType = 1;
            light(false);
        } else {
            currentCameraType = 0;
        }

        releaseCamera();
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Opens the driver for currentCameraType and sizes the preview. On IOException or
     * RuntimeException it shows a toast and returns before any handler exists; a null
     * CameraManager.get() also ends there as a RuntimeException. The handler is created only if
     * none exists, and is given to CameraManager so capture callbacks reach this activity; failure
     * to create it finishes the activity.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(currentCameraType, surfaceHolder);
            initPreviewSize();
        } catch (IOException ioe) {
            XesToastUtils.showToast("打开相机失败，请检查相机权限");
            return;
        } catch (RuntimeException e) {
            XesToastUtils.showToast("打开相机失败，请检查相机权限");
            return;
        }
        if (mCaptureHandler == null) {
            try {
                mCaptureHandler = new CaptureActivityHandler(this);
                CameraManager.get().handler = mCaptureHandler;
            } catch (Exception e) {
                finish();
            }

        }
    }

    /**
     * Visible window size from initPreviewSize; cropCameraBitmap uses their ratio to crop shots to
     * what the preview showed.
     */
    private int previewHeight = 0;
    private int previewWidth = 0;

    /**
     * Computes a preview size that keeps the camera's aspect ratio while covering the window. The
     * camera reports landscape cw×ch, so the portrait ratio ch/cw is compared with the window's
     * w/h. Example: camera 1920×1080 (ratio 0.5625) and window 1080×2160 (ratio 0.5) gives
     * cameraH=2160 and cameraW=1080*2160/1920=1215, wider than the window. With window 1080×1800
     * (ratio 0.6) it gives cameraW=1080 and cameraH=1920*1080/1080=1920.
     */
    private void initPreviewSize() {
        Point p = CameraManager.get().getCameraResolution();
        // camera 返回的是横屏宽、高
        int cw = p.x, ch = p.y;
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int h = rect.bottom - rect.top;
        int w = rect.right - rect.left;

        double cr = 1.0 * ch / cw;
        double r = (double) w * 1.0 / (double) h;
        int cameraW, cameraH;
        if (cr > r) {
            cameraH = h;
            cameraW = ch * cameraH / cw;
        } else {
            cameraW = w;
            cameraH = cw * cameraW / ch;
        }
        previewHeight = h;
        previewWidth = w;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        // The null branch only provides an object to write into; the sizes set just below always
        // overwrite it.
        if (params == null) {
            if(ori == Configuration.ORIENTATION_LANDSCAPE){
                params = new FrameLayout.LayoutParams(previewWidth, previewHeight);
            }else{
                params = new FrameLayout.LayoutParams(cameraW, cameraH);
            }
        }
        // Landscape fills the visible window exactly, ignoring the camera's aspect ratio; portrait
        // uses the aspect-preserving size computed above.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = previewWidth;
            params.height = previewHeight;
        } else {
            params.width = cameraW;
            params.height = cameraH;
        }
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation after a destroy opens the camera; while mHasSurface is true,
        // startCamera handles reinitialisation itself.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
            try {
                if (CameraManager.get() != null) {
                    CameraManager.get().rotateSufaceView(ori == Configuration.ORIENTATION_LANDSCAPE ? 0 : 90);
                }
            } catch (Exception e) {
                XesToastUtils.showToast("请检查相机权限");
            }

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting the flag makes the next startCamera register the callback and wait instead of
        // opening a camera with no surface.
        mHasSurface = false;
    }

    /**
     * Returns null whenever the camera is released or failed to open.
     */
    public Handler getHandler() {
        return mCaptureHandler;
    }

    private void initBeepSound() {
        // Builds the player at most once per instance; it stays prepared for reuse until onDestroy
        // releases it.
        if (mPlayBeep && mMediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has been given its offset and
                // length.
                file.close();
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                // A failed prepare releases the player and leaves it null, so the beep is skipped.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Plays the beep only if the player was prepared, then vibrates for VIBRATE_DURATION when
     * enabled.
     */
    private void playBeepSoundAndVibrate() {
        if (mPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 相册
     */
    private boolean isFromAlbum = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result re-enables the shutter; results other than RESULT_OK are
        // otherwise ignored.
        tvTakePicture.setEnabled(true);
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case 2:
                        // For request code 2 it finishes when the returned "PATH" file exists and
                        // otherwise shows an error toast.
                        String path = data.getStringExtra("PATH");
                        if (path != null) {
                            if (XesFileUtils.isFileExists(path)) {
                                finish();
                            } else {
                                XesToastUtils.showToast(getApplicationContext(), getString(R.string.photo_back_error));
                            }
                        } else {
                            XesToastUtils.showToast(getApplicationContext(), getString(R.string.photo_back_error));
                        }
                        break;
                    case PictureConfig.CHOOSE_REQUEST:
                        isFromAlbum = true;
                        // 图片选择返回的结果
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // Each selected item is processed in turn; an out-of-memory error or an
                        // undecodable bitmap aborts the whole result with a toast.
                        if (selectList != null && selectList.size() > 0) {
                            for (LocalMedia localMedia : selectList) {
                                String imagePath = null;
                                path = localMedia.getPath();
                                String imgType = XesImageUtils.getImageType(path);
                                boolean isGif;
                                // GIFs skip decoding and the ratio check and use their original
                                // path.
                                if ("GIF".equals(imgType)) {
                                    isGif = true;
                                } else {
                                    isGif = false;
                                }
                                if (isGif) {
                                    imagePath = path;
                                } else if (!TextUtils.isEmpty(path)) {
                                    // 对原图进行判断(是否能打开、长宽比例)
                                    Bitmap bitmap;
                                    try {
                                        // The full image is decoded only to confirm it can be
                                        // opened and to read its size.
                                        bitmap = XesImageUtils.getBitmap(path);
                                    } catch (OutOfMemoryError e) {
                                        XesToastUtils.showToast(getString(R.string.homework_capture_photo_oom));
                                        UmsAgentManager.umsAgentDebug(mContext, "HomeWorkCaptureActivity_oom", "outOfMemoryError" + e.getMessage());
                                        return;
                                    }
                                    if (bitmap == null) {
                                        XesToastUtils.showToast(getString(R.string.photo_back_error));
                                        return;
                                    }
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();

                                    // 判断长宽比例是否超过3倍,超过则使用原图
                                    boolean whRatio = width > height * 3;
                                    // Example: a 4000×1000 image gives 4000>3000, so the original
                                    // path is kept even if a compressed copy exists.
                                    boolean hwRatio = height > width * 3;
                                    if (!whRatio && !hwRatio && localMedia.isCompressed()) {
                                        // 未超过比例且已压缩,使用压缩后图片
                                        imagePath = localMedia.getCompressPath();
                                    } else {
                                        imagePath = path;
                                    }
                                    // 释放bitmap
                                    bitmap.recycle();
                                }
                                if (!XesStringUtils.isSpace(imagePath)) {
                                    // Already-compressed paths are shown for confirmation; all
                                    // others are copied to the cache and returned at once.
                                    boolean compress = imagePath.contains(LUBAN_DISK_CACHE);
                                    if (!compress) {
                                        File dstFileDir = getCacheDir(HOMEWORK_CACHE_DIR);
                                        File srcFile = new File(imagePath);
                                        // The suffix includes the dot, so "/a/b.jpg" yields
                                        // ".jpg"; a path with no dot yields an empty suffix.
                                        int dotIndex = imagePath.lastIndexOf(".");
                                        String imageSuffix = dotIndex >= 0 ? imagePath.substring(dotIndex) : "";
                                        // The file is named by the current time in milliseconds to
                                        // give each copy a distinct name.
                                        File dstFile = new File(dstFileDir, System.currentTimeMillis() + imageSuffix);
                                        XesFileUtils.copyFile(srcFile, dstFile);
                                        ivPicture.setImageURI(Uri.fromFile(dstFile));
                                        // The result is set and finish is requested before
                                        // setStatus runs, so the caller receives the copied path
                                        // without a confirm step.
                                        finishWithResult(dstFile.getPath());
                                        setStatus(STATUS_CONFIRM, dstFile.getPath());
                                    } else {
                                        File compressFile = new File(imagePath);
                                        ivPicture.setImageURI(Uri.fromFile(compressFile));
                                        setStatus(STATUS_CONFIRM, imagePath);
                                    }

                                } else {
                                    XesToastUtils.showToast(getString(R.string.photo_no_exist));
                                }
                            }
                        }
                        break;
                }
            }
            break;
        }
    }

    /**
     * Prefers the app's external cache directory, then a "parentsmeeting/" folder on shared
     * external storage when it is mounted, then the internal cache, creating the folder if
     * missing. The no-argument getCacheDir() call in the last branch is the Context method, not
     * this overload.
     */
    private File getCacheDir(String dir) {
        File appCacheDir;
        File externalCacheDir = this.getExternalCacheDir();
        if (externalCacheDir != null) {
            appCacheDir = new File(externalCacheDir, dir);
        } else if (Environment.MEDIA_MOUNTED.equals(XesEnvironmentUtils.getExternalStorageState())) {
            appCacheDir = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/" + dir);
        } else {
            appCacheDir = new File(getCacheDir(), dir);
        }
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    /**
     * Signals a decode result with the beep/vibration and shows the decoded text as a toast.
     */
    @Override
    public void handleDecode(String result) {
        playBeepSoundAndVibrate();
        XesToastUtils.showToast(result);
    }

    /**
     * Rotates and centre-crops the raw shot, then saves it over picPath. angle = |sensorAngle+90|
     * % 360, so sensor 0→90, 90→180, 180→270, 270→0. Example for 90/270 in portrait: a 4000×3000
     * bitmap has ratio 0.75 against a preview ratio of 0.5, so h becomes 2000. The 4000×2000
     * region starting at y=500 is kept, and after rotation it is 2000×4000, matching the preview's
     * 1:2. In landscape the 90/270 branch sets h back to about its own value, so little or nothing
     * is cropped.
     */
    @Override
    public void cropCameraBitmap(String picPath) {
        int angle = Math.abs(sensorAngle + 90) % 360;
        Matrix matrix = new Matrix();
        Bitmap bitmapOld = BitmapFactory.decodeFile(picPath);
        if (bitmapOld == null) {
            XesToastUtils.showToast("图片异常，请重新拍照");
            return;
        }
        // 拍照时，sufaceView 顺时针旋转了90°，所以照相的图片要逆时针补90°
        matrix.preRotate(angle);
        // Width over height of the visible window recorded by initPreviewSize, e.g. 1080/2160 =
        // 0.5.
        double previewRatio = 1.0 * previewWidth / previewHeight;
        Bitmap bitmap;
        if (angle == 90 || angle == 270) {
            int w;
            int h;
            h = bitmapOld.getHeight();
            w = bitmapOld.getWidth();

            double newBitmapRatio = 1.0 * h / w;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                h = (int) (newBitmapRatio * w);
            } else {
                if (newBitmapRatio > previewRatio) {
                    h = (int) (previewRatio * w);
                } else {
                    w = (int) (h / previewRatio);
                }
            }

            // The crop offsets centre the w×h region; the matrix then rotates only that region,
            // with filtering enabled.
            bitmap = Bitmap.createBitmap(bitmapOld, (bitmapOld.getWidth() - w) / 2, (bitmapOld.getHeight() - h) / 2,
                    w, h, matrix, true);
        } else {
            int w = bitmapOld.getWidth();
            int h = bitmapOld.getHeight();
            // For 0/180 the crop applies only in portrait, trimming height or width so that h/w
            // equals the preview ratio before rotation.
            if (ori != Configuration.ORIENTATION_LANDSCAPE) {
                double bitmapRatio = 1.0 * h / w;
                if (bitmapRatio > previewRatio) {
                    h = (int) (previewRatio * w);
                } else {
                    w = (int) (h / previewRatio);
                }
            }
            bitmap = Bitmap.createBitmap(bitmapOld, (bitmapOld.getWidth() - w) / 2, (bitmapOld.getHeight() - h) / 2,
                    w, h, matrix, true);
        }
        // Marks the shot as coming from the camera so the confirm view shows the retake button.
        isFromAlbum = false;
        // 在异步线程中保存图片
        saveTask = new SaveTask();
        // The background task writes the processed bitmap as JPEG over the original picPath and
        // enters confirm state on success.
        saveTask.execute(bitmap, picPath);
    }

    @Override
    public void showShuttonBtn() {
        if (tvTakePicture != null) {
            tvTakePicture.setEnabled(true);
        }
    }

    @Override
    public void showFocusViewStatus(boolean status) {
        if (mIvFocus != null) {
            mIvFocus.finishFocused(status);
        }
    }

    @Override
    public void beginFocusViewAnimation() {
        if (mIvFocus != null) {
            // 开启聚焦框动画
            mIvFocus.startAnimation();
        }
    }

    private void openAlbum() {
        // Opens the gallery restricted to images; selections return through onActivityResult.
        PictureSelectorUtil.openGallery(this, PictureMimeType.ofImage());
    }

    private void setStatus(int what) {
        setStatus(what, null);
    }

    /**
     * Always re-enables the shutter. STATUS_CAMERA shows the preview, installs fresh shutter and
     * flash listeners, resets the flash icon and deletes the file at path if one is given.
     * STATUS_CONFIRM loads path into the photo view and enters confirm state only after the load
     * succeeds; a failed load hides the view.
     */
    private void setStatus(int what, String path) {
        tvTakePicture.setEnabled(true);
        switch (what) {
            case STATUS_CAMERA:
                flContainer.setVisibility(View.VISIBLE);
                ivPicture.setVisibility(View.GONE);

                tvTakePicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takePicture(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                ivLight.setImageResource(R.drawable.happyexplore_ic_flash_light_off);
                ivLight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        light(!isLightOn);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                if (!TextUtils.isEmpty(path)) {
                    XesFileUtils.deleteFile(path);
                }

                break;
            case STATUS_CONFIRM:
                ivPicture.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(path).into(ivPicture, new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable resource) {
                        setConfirmState(path);
                    }

                    @Override
                    public void onFail() {
                        ivPicture.setVisibility(View.GONE);
                    }

                });
                break;
            default:
                break;
        }
    }

    /**
     * Entering confirm mode stores the path, releases the camera and hides the preview surface, so
     * a retake must restart the camera.
     */
    private void setConfirmState(String path) {
        mPicPath = path;
        releaseCamera();
        ivPicture.setImageURI(Uri.fromFile(new File(path)));
        surfaceView.setVisibility(View.GONE);
        switchToTakePhotoMode(true);
    }

    /**
     * Returns the path under the "path" extra with RESULT_OK and finishes.
     */
    private void finishWithResult(String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Saves the bitmap off the main thread and returns picPath on success or null on failure;
     * onPostExecute runs on the main thread and either shows a failure toast or enters confirm
     * state.
     */
    private class SaveTask extends AsyncTask<Object, Integer, String> {

        @Override
        protected String doInBackground(Object... objects) {
            Bitmap bitmap = (Bitmap) objects[0];
            String picPath = (String) objects[1];
            boolean save = XesImageUtils.save(bitmap, picPath, Bitmap.CompressFormat.JPEG);
            if (save) {
                return picPath;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String path) {
            if (path == null) {
                XesToastUtils.showToast("保存照片失败");
                return;
            }
            setConfirmState(path);
        }
    }

    /**
     * No-op implementation of all five capture callbacks.
     */
    static class DefaultCaptureImplCallBack implements ICaptureImplCallBack {

        @Override
        public void showShuttonBtn() {

        }

        @Override
        public void handleDecode(String result) {

        }

        @Override
        public void cropCameraBitmap(String picPath) {

        }

        @Override
        public void showFocusViewStatus(boolean status) {

        }

        @Override
        public void beginFocusViewAnimation() {

        }
    }

    /**
     * Disables the shutter first so repeated taps cannot start a second capture, and re-enables it
     * on each early exit. Capture requires the permission and a completed focus. Pending focus
     * messages are removed so no refocus runs during the shot. The shutter stays disabled until a
     * path such as showShuttonBtn, setStatus or onActivityResult re-enables it.
     */
    private void takePicture(View view) {
        view.setEnabled(false);
        if (!XesPermission.checkPermission(mContext, new int[]{
                201,
        })) {
            XesToastUtils.showToast("拍照失败，请手动开启相机权限");
            view.setEnabled(true);
            return;
        }
        if (!mIvFocus.isFocus) {
            XesToastUtils.showToast("对焦失败，请调整位置后重试");
            view.setEnabled(true);
            return;
        }
        if (mCaptureHandler != null) {
            mCaptureHandler.removeMessages(101);
        }
        if (CameraManager.get() != null) {
            CameraManager.get().doTakePicture();
        }
    }

    /**
     * True shows confirm mode, with the picture and confirm button shown, retake shown only for
     * camera shots, and camera controls hidden; false restores the camera controls and resets the
     * flash icon.
     */
    private void switchToTakePhotoMode(boolean mode) {
        if (mode) {
            if (isFromAlbum) {
                tvRestart.setVisibility(View.INVISIBLE);
            } else {
                tvRestart.setVisibility(View.VISIBLE);
            }
            tvConfirm.setVisibility(View.VISIBLE);
            tvTakePicture.setEnabled(false);
            tvSwitchCamera.setVisibility(View.INVISIBLE);
            mIvAlbumn.setVisibility(View.GONE);
            tvTakePicture.setVisibility(View.GONE);
            ivLight.setVisibility(View.GONE);
            ivPicture.setVisibility(View.VISIBLE);
        } else {
            tvRestart.setVisibility(View.GONE);
            tvConfirm.setVisibility(View.GONE);
            ivPicture.setVisibility(View.GONE);
            tvTakePicture.setEnabled(true);
            tvSwitchCamera.setVisibility(View.VISIBLE);
            mIvAlbumn.setVisibility(View.VISIBLE);
            tvTakePicture.setVisibility(View.VISIBLE);
            ivLight.setVisibility(View.VISIBLE);
            ivLight.setImageResource(R.drawable.happyexplore_ic_flash_light_off);
        }

    }

    /**
     * Latest accelerometer angle, updated in every orientation; cropCameraBitmap reads it to
     * rotate the saved shot.
     */
    private int sensorAngle = 0;

    /**
     * Converts accelerometer x/y to an angle on every event. In portrait it also rotates the icons
     * and requests a refocus when any axis changes by more than 0.6 between consecutive samples
     * and no focus is in progress. The first sample is compared with itself, so it never triggers
     * a refocus.
     */
    private class MySensorEventListener implements SensorEventListener {

        private boolean mInitialized = false;
        private float mLastX = 0;
        private float mLastY = 0;
        private float mLastZ = 0;
        private boolean mInvalidate = false;

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            sensorAngle = HomeworkSensorUtils.getSensorAngle(x, y);
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }
            rotate(sensorAngle);
            if (mInvalidate) {
                mInvalidate = false;
            }
            float z = sensorEvent.values[2];
            if (!mInitialized) {
                mLastX = x;
                mLastY = y;
                mLastZ = z;
                mInitialized = true;
            }
            float deltaX = Math.abs(mLastX - x);
            float deltaY = Math.abs(mLastY - y);
            float deltaZ = Math.abs(mLastZ - z);
            // 设备移动时重新对焦
            if (deltaX > 0.6 || deltaY > 0.6 || deltaZ > 0.6) {
                if (CameraManager.get() != null) {
                    if (!CameraManager.get().mIsFocusing) {
                        if (mCaptureHandler != null) {
                            mCaptureHandler.sendEmptyMessage(101);
                        }
                    }
                }
            }
            mLastX = x;
            mLastY = y;
            mLastZ = z;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
