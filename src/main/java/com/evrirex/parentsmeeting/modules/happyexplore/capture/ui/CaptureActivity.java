/*
 * Runs a full-screen camera screen that previews into a SurfaceView, takes or imports one photo,
 * shows it for confirmation and then uploads it. A taken photo goes through CameraManager and the
 * CaptureActivityHandler. It comes back through cropCameraBitmap, which rotates it by the
 * accelerometer angle and crops it to the screen's aspect ratio. SaveTask then writes it as JPEG
 * and setConfirmState swaps the camera controls for restart and confirm. Album picks arrive in
 * onActivityResult instead. The camera can only open once mHasSurface is true, and
 * onResume/onPause pair startCamera with releaseCamera. Confirm passes mPicPath to
 * finishWithResult, which uploads it, broadcasts the URL and finishes.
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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.config.FileConfig;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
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
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.capture.PictureSelectorUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.util.CloudUpload;
import com.evrirex.parentsmeeting.modules.happyexplore.util.HomeworkSensorUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.util.ImageBeanFactory;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍照界面真实界面入口
 */
public class CaptureActivity extends XesBaseActivity implements SurfaceHolder.Callback, ICaptureImplCallBack, View.OnClickListener {
    /**
     * 缓存路径
     */
    private final String LUBAN_DISK_CACHE = "luban_disk_cache";
    /**
     * Subfolder name under the root chosen by getCacheDir(String); album originals are copied into
     * it under a millisecond-timestamp file name.
     */
    private final String HOMEWORK_CACHE_DIR = "happyexploring";
    /**
     * 扫描后播放提示音频
     */
    private MediaPlayer mMediaPlayer;
    /**
     * 是否播放音乐
     */
    private boolean mPlayBeep;
    /**
     * 是否震动
     */
    private boolean mVibrate;
    /**
     * 其值是200
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * 其值是0.5
     */
    private static final float BEEP_VOLUME = 0.50f;
    /**
     * Camera preview target; its holder callbacks drive mHasSurface, and initPreviewSize resizes
     * its layout params to fit the camera resolution.
     */
    private SurfaceView surfaceView;
    /**
     * 是否已经拥有surfaceview
     */
    private boolean mHasSurface;
    /**
     * Accelerometer source registered in initSensorListener; onDestroy unregisters the listener
     * and nulls this field.
     */
    private SensorManager sm;
    /**
     * Focus indicator; its isFocus flag gates takePicture, and touches on the preview move it to
     * the touched point.
     */
    private FocusView mIvFocus;
    /**
     * Exit button routed to back(), which may ask for confirmation first.
     */
    private ImageView mIvExit;
    /**
     * Album button; realRotateIcon rotates it along with ivLight, and it is hidden while a picture
     * is being confirmed.
     */
    private TextView mIvAlbumn;
    /**
     * 拍照按钮
     */
    private TextView tvTakePicture;
    /**
     * 切换前置后置摄像头
     */
    private TextView tvSwitchCamera;
    /**
     * 拍照预览布局
     */
    private FrameLayout flContainer;
    /**
     * 闪光灯
     */
    private ImageView ivLight;
    /**
     * 拍照后的图片预览
     */
    private PhotoView ivPicture;
    /**
     * 重新拍照
     */
    private TextView tvRestart;
    /**
     * 确定做题
     */
    private TextView tvConfirm;
    /**
     * 重新拍照dialog
     */
    ConfirmAlertDialog reCaptureDialog;
    /**
     * 保存裁剪图片的任务
     */
    private SaveTask saveTask;

    /**
     * 拍照状态
     */
    private static final int STATUS_CAMERA = 0;
    /**
     * 确认页面
     */
    private static final int STATUS_CONFIRM = 1;
    /**
     * 手动裁剪
     */
    private static final int STATUS_CROP = 2;
    /**
     * 获得焦点后的处理类
     */
    private CaptureActivityHandler mCaptureHandler;
    /**
     * 预览的宽，高
     */
    private int previewHeight = 0, previewWidth = 0;

    /**
     * 传感器方向
     */
    private int sensorAngle = 0;
    /**
     * Camera selector passed to openDriver, toggled between 0 and 1 by changeCamera; the light is
     * switched off when moving to 1.
     */
    private int currentCameraType = 0;
    /**
     * Configuration orientation read once in onCreate; it chooses preview sizing, the 90 or 0
     * surface rotation, the crop rules, and whether the sensor listener triggers focusing.
     */
    private int ori;
    /**
     * Path of the picture being confirmed; while it is non-empty back() asks before leaving, the
     * confirm button uploads it, and reCapture clears it.
     */
    private String mPicPath;
    /**
     * True after an album pick and false after a camera capture; switchToTakePhotoMode hides the
     * restart button when it is true.
     */
    private boolean isFromAlbum = false;
    /**
     * Log tag used by the upload callbacks in finishWithResult.
     */
    private String TAG = "CaptureActivity";

    /**
     * Checks two permission codes without showing an alert, and on failure only toasts and
     * returns. The context must be an Activity, because it is cast to one to start this screen for
     * a result.
     */
    public static void start(Context context, int requestCode) {
        if(!XesPermission.checkPermissionNoAlert(context,
                new int[]{205, 201})){
            XesToastUtils.showToast("请开启相机权限");
            return;
        }
        Intent intent = new Intent(context, CaptureActivity.class);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before anything else so that the unregister in onDestroy always has a
        // matching registration.
        EventBus.getDefault().register(this);
        // The window feature and the fullscreen flag are set before super.onCreate and
        // setContentView, because Android only accepts requestWindowFeature before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        ori = getResources().getConfiguration().orientation;
        setContentView(R.layout.activity_happyexplore_capture);
        // initView must run first, since initEvent and initViewParams use the views it binds.
        initView();
        initEvent();
        initViewParams();
        rotateHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Binds the views and sends only the confirm and restart buttons to this activity's onClick;
     * every other control gets its own listener in initEvent or setStatus.
     */
    private void initView() {
        surfaceView = (SurfaceView) findViewById(R.id.sfv_activity_capture_preview);
        flContainer = findViewById(R.id.fl_activity_capture);
        mIvFocus = (FocusView) findViewById(R.id.fv_activity_capture_focus);
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mIvExit = (ImageView) findViewById(R.id.iv_activity_capture_exit);
        mIvAlbumn = (TextView) findViewById(R.id.iv_activity_capture_albumn);
        tvTakePicture = (TextView) findViewById(R.id.tv_activity_capture_shutter);
        ivLight = (ImageView) findViewById(R.id.iv_activity_capture_light);
        ivPicture = (PhotoView) findViewById(R.id.iv_activity_capture_camera_save_bitmap);
        tvSwitchCamera = (TextView) findViewById(R.id.iv_activity_capture_switch);

        tvConfirm = findViewById(R.id.tv_activity_capture_confirm);
        tvRestart = findViewById(R.id.tv_activity_capture_restart);

        tvConfirm.setOnClickListener(this);
        tvRestart.setOnClickListener(this);
    }

    /**
     * Wires the exit, touch-to-focus, album and switch-camera controls. setStatus(STATUS_CAMERA)
     * installs the shutter and light listeners, and the accelerometer listener starts here.
     */
    private void initEvent() {
        mIvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setStatus(STATUS_CAMERA);

        initSensorListener();

        flContainer.setOnTouchListener(new View.OnTouchListener() {
            float x;
            float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial touch counts; returning false leaves the event unconsumed for
                // any other handler.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    x = event.getRawX();
                    y = event.getRawY();
                    mIvFocus.transferTouchPoint(new Point((int) x, (int) y));
                    //点击时也自动对焦
                    try {
                        // Removing pending 101 messages before sending one keeps at most one
                        // queued. The try also absorbs the NullPointerException thrown while
                        // mCaptureHandler is still null before the camera opens.
                        mCaptureHandler.removeMessages(101);
                        if (CameraManager.get() != null) {
                            mCaptureHandler.sendEmptyMessage(101);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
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

    /**
     * SENSOR_DELAY_FASTEST keeps sensorAngle current for cropCameraBitmap and makes the shake
     * check react quickly.
     */
    private void initSensorListener() {
        sensorEventListener = new MySensorEventListener();
        sm.registerListener(sensorEventListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);
    }

    private SensorEventListener sensorEventListener;
    private ConfirmAlertDialog backAlertDialog;

    /**
     * The dialog is built lazily on first use and reused afterwards. Without a picture the screen
     * closes at once; with one, only the dialog's confirm button finishes it.
     */
    private void back() {
        if (!TextUtils.isEmpty(mPicPath)) {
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
        } else {
            finish();
        }
    }

    private int mX = 0;
    private int mY = 0;

    /**
     * Animates the light and album icons to an absolute rotation over 200 ms, so repeated calls
     * with the same angle leave them unchanged.
     */
    private void realRotateIcon(int angle) {
        ivLight.animate().setDuration(200).rotation(angle).start();
        mIvAlbumn.animate().setDuration(200).rotation(angle).start();
    }

    private void initViewParams() {
        // mCaptureHandler is still null when this runs; the real handler is attached later in
        // initCamera by assigning CameraManager.get().handler.
        CameraManager.init(this, mCaptureHandler, FileConfig.savePathImageDir);
        // Starting with false makes the first startCamera wait for surfaceCreated rather than open
        // the camera on a surface that does not exist yet.
        mHasSurface = false;
    }

    /**
     * 灯的状态
     */
    boolean isLightOn = false;

    /**
     * Updates the icon and the flag even when CameraManager.get() is null, so the UI state can
     * change without a camera.
     */
    protected void light(boolean isOpen) {
        if (isOpen) {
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
        // Any exception while opening the camera closes the screen rather than leaving a blank
        // preview.
        try {
            startCamera();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the camera on pause frees it for other apps; light(false) then resets the icon
        // and flag so the next resume starts with the flash off.
        releaseCamera();
        light(false);
    }


    /**
     * If the surface already exists the camera opens immediately, rotated 90 degrees in portrait
     * and 0 in landscape. Otherwise this activity registers as the holder callback and
     * surfaceCreated does the same work later. Both paths then refresh the beep and vibrate
     * settings and reset the focus view.
     */
    private void startCamera() {
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (mHasSurface) {
            initCamera(surfaceHolder);
            try {
                if (CameraManager.get() != null) {
                    CameraManager.get().rotateSufaceView(ori != Configuration.ORIENTATION_LANDSCAPE ? 90 : 0);
                }
            } catch (Exception e) {
                XesToastUtils.showToast("请检查相机权限");
            }

        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playSound();
        mIvFocus.initView();
    }

    //播放声音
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
     * The handler is stopped synchronously and nulled so that initCamera builds a fresh one on the
     * next open. The driver is closed even when no handler exists, for example after a failed
     * open.
     */
    private void releaseCamera() {
        if (mCaptureHandler != null && CameraManager.get() != null) {
            mCaptureHandler.quitSynchronously();
            mCaptureHandler = null;
            if (mIvFocus.getAnimation() != null) {
                mIvFocus.getAnimation().cancel();
            }
        }
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops accelerometer callbacks that would otherwise keep writing sensorAngle and posting
        // to a dead handler.
        if (sm != null && sensorEventListener != null) {
            sm.unregisterListener(sensorEventListener);
        }
        sm = null;
        if (CameraManager.get() != null) {
            CameraManager.get().release();
        }
        mCaptureHandler = null;
        EventBus.getDefault().unregister(this);
        if(saveTask!=null){
            // Cancelling an AsyncTask prevents onPostExecute from running, so setConfirmState is
            // not called on a destroyed activity.
            saveTask.cancel(true);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }


    }

    /**
     * Restart asks for confirmation first; confirm starts the upload of mPicPath straight away.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_activity_capture_restart) {
            showRecaptureDialog();
        } else if (id == R.id.tv_activity_capture_confirm) {
            finishWithResult(mPicPath);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Clearing mPicPath stops back() from asking for confirmation. The camera is released before
     * it restarts so openDriver gets a closed driver.
     */
    private void reCapture(){
        mPicPath = null;
        //拍照状态下所有控件
        switchToTakePhotoMode(false);
        releaseCamera();
        startCamera();
    }

    /**
     * Built once and reused; only its verify button, labelled for retaking, calls reCapture.
     */
    private void showRecaptureDialog(){
        if(reCaptureDialog==null){
            reCaptureDialog = new ConfirmAlertDialog(this,getApplication(),false,2);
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

    /**
     * 切换前后摄像头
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

    /**
     * Opens the driver for currentCameraType and sizes the preview. If opening fails it toasts and
     * returns early, leaving no handler, so focusing and capture messages are skipped. An existing
     * handler is kept; a new one is attached to CameraManager so it can deliver camera events, and
     * a failure to create it closes the screen.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(currentCameraType, surfaceHolder);
            initPreviewSize();
        } catch (IOException | RuntimeException ioe) {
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
     * Fits the preview to the visible window while keeping the camera's aspect ratio, with the
     * camera's long side matched to the screen height.
     */
    private void initPreviewSize() {
        Point point = CameraManager.get().getCameraResolution();
        int width = point.x;
        int height = point.y;

        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        int screenH = rect.bottom - rect.top;
        int screenW = rect.right - rect.left;

        int previewH, previewW;

        // Worked case: a 1920x1080 camera on a 1080x2000 frame gives wScale 0.5625 > sScale 0.54,
        // so previewH = 2000 and previewW = 1080*2000/1920 = 1125. On a 1080x1800 frame, sScale
        // 0.6 wins, so previewW = 1080 and previewH = 1920*1080/1080 = 1920.
        double wScale = (double) height / (double) width;
        double sScale = (double) screenW / (double) screenH;

        if (wScale > sScale) {
            previewH = screenH;
            previewW = height * screenH / width;
        } else {
            previewH = width * screenW / height;
            previewW = screenW;
        }
        /**
         * 拍到的图片大小
         */
        previewHeight = screenH;
        // These fields hold the visible screen size, not previewW/previewH; cropCameraBitmap
        // derives its crop ratio from them.
        previewWidth = screenW;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                surfaceView.getLayoutParams();
        if (params == null) {
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                params = new FrameLayout.LayoutParams(previewWidth, previewHeight);
            } else {
                params = new FrameLayout.LayoutParams(previewW, previewH);
            }
        }
        // Landscape fills the screen exactly, while portrait uses the aspect-fitted size, which
        // may overflow one side of the screen.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = previewWidth;
            params.height = previewHeight;
        } else {
            params.width = previewW;
            params.height = previewH;
        }
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a second callback from opening the camera twice; the rotation matches
        // startCamera's.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
            try {
                if (CameraManager.get() != null) {
                    CameraManager.get().rotateSufaceView(ori != Configuration.ORIENTATION_LANDSCAPE ? 90 : 0);
                }
            } catch (Exception e) {
                XesToastUtils.showToast("请检查相机权限");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Forces the next startCamera to wait for surfaceCreated again rather than open on a
        // surface that is gone.
        mHasSurface = false;
    }

    /**
     * Returns null between releaseCamera and the next successful initCamera.
     */
    public Handler getHandler() {
        return mCaptureHandler;
    }

    /**
     * Creates the player only once, so repeated resumes reuse it. Using the music stream lets the
     * volume keys control the beep. If preparing fails, the player is released and nulled, so
     * later calls vibrate without sound.
     */
    private void initBeepSound() {
        if (mPlayBeep && mMediaPlayer == null) {
            // 在音乐流上播放提示音
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has taken its offset and length.
                file.close();
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    /**
     * Rewinds after each play so the next start() plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Sound depends on a prepared player and mPlayBeep; vibration lasts VIBRATE_DURATION, 200 ms.
     */
    private void playBeepSoundAndVibrate() {
        if (mPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enabled before the result check, so a cancelled picker still leaves the shutter
        // usable.
        tvTakePicture.setEnabled(true);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 188://选择图片
                // Makes the confirm screen hide the restart button for imported pictures.
                isFromAlbum = true;
                List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                if (mediaList == null || mediaList.size() <= 0) {
                    // Each selected item is handled in turn, and every one of them reaches
                    // setStatus(STATUS_CONFIRM).
                    return;
                }
                for (LocalMedia localMedia : mediaList) {
                    String imagePath = localMedia.getPath();
                    String type = XesImageUtils.getImageType(imagePath);
                    String compressPath = null;
                    // GIFs skip the decode check and keep their original path.
                    if ("GIF".equals(type)) {
                        compressPath = imagePath;
                    } else {
                        if (!TextUtils.isEmpty(imagePath)) {
                            //拿到不是gif的图片 校验一下
                            //避免撑爆内存
                            Bitmap bitmap;
                            try {
                                bitmap = XesImageUtils.getBitmap(imagePath);
                            } catch (OutOfMemoryError e) {
                                XesToastUtils.showToast(getString(R.string.homework_capture_photo_oom));
                                UmsAgentManager.umsAgentDebug(mContext, "HomeWorkCaptureActivity_oom", "outOfMemoryError" + e.getMessage());
                                // An out-of-memory decode aborts the whole result, including any
                                // items not yet processed.
                                return;
                            }
                            if (bitmap != null) {
                                //长图不转码
                                if (!(bitmap.getWidth() > (bitmap.getHeight() * 3) || bitmap.getHeight() > (bitmap.getWidth() * 3))) {
                                    //返回的均为原始图 都需要压缩 回传
                                    if (localMedia.isCompressed()) {
                                        //拍照选择的
                                        compressPath = localMedia.getCompressPath();
                                    } else {
                                        //相册
                                        compressPath = imagePath;
                                    }
                                } else {
                                    compressPath = imagePath;
                                }
                                // The decoded bitmap only serves the size check, so it is recycled
                                // right away.
                                bitmap.recycle();
                            } else {
                                XesToastUtils.showToast(getString(R.string.photo_back_error));
                                return;
                            }
                        }
                    }
                    if (XesStringUtils.isSpace(compressPath)) {
                        XesToastUtils.showToast(getString(R.string.photo_no_exist));
                    } else {
                        // Paths inside the LUBAN_DISK_CACHE folder are shown and confirmed in
                        // place; other paths are copied first.
                        if (compressPath.contains(LUBAN_DISK_CACHE)) {
                            //压缩后的图
                            ivPicture.setImageURI(Uri.fromFile(new File(compressPath)));
                            setStatus(STATUS_CONFIRM, compressPath);
                        } else {
                            //原始图
                            //图片存自己的目录
                            File cacheDir = getCacheDir(HOMEWORK_CACHE_DIR);
                            File oldFile = new File(compressPath);
                            // The extension is kept from the last dot, so "a.jpg" becomes
                            // "<millis>.jpg". A path without a dot gets no extension.
                            int dotIndex = compressPath.lastIndexOf(".");
                            String imageSuffix = dotIndex >= 0 ? compressPath.substring(dotIndex) : "";
                            File newCache = new File(cacheDir, System.currentTimeMillis() + imageSuffix);
                            XesFileUtils.copyFile(oldFile, newCache);
                            ivPicture.setImageURI(Uri.fromFile(newCache));
                            // Starts the upload of the copy right away, while setStatus below also
                            // moves the screen to its confirm state.
                            finishWithResult(newCache.getPath());
                            setStatus(STATUS_CONFIRM, newCache.getPath());
                        }
                    }
                }

                break;
            case 2://返回
                // A "PATH" extra naming an existing file closes this screen; a missing or absent
                // path only shows a toast.
                String path = data.getStringExtra("PATH");
                if (path != null) {
                    if (XesFileUtils.isFileExists(path)) {
                        CaptureActivity.this.finish();
                    } else {
                        XesToastUtils.showToast(getApplicationContext(), getString(R.string.photo_back_error));
                    }
                } else {
                    XesToastUtils.showToast(getApplicationContext(), getString(R.string.photo_back_error));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Overload of Context.getCacheDir(). It tries the app's external cache, then
     * "parentsmeeting/<dir>" on mounted external storage, then the internal cache. The call below
     * is the no-argument framework method, not recursion.
     */
    private File getCacheDir(String dir) {
        File appCacheDir = getExternalCacheDir();

        File cacheDir = null;
        if (appCacheDir != null) {
            cacheDir = new File(appCacheDir, dir);
        } else if (Environment.MEDIA_MOUNTED.equals(XesEnvironmentUtils.getExternalStorageState())) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/" + dir);
        } else {
            cacheDir = new File(getCacheDir(), dir);

        }
        // Creates the folder on demand, so callers can write into the returned directory at once.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    @Override
    public void handleDecode(String result) {
        playBeepSoundAndVibrate();
        XesToastUtils.showToast(result);
    }

    @Override
    public void setPadOrientationIfNeed() {

    }

    /**
     * Turns the captured file into the saved picture: rotate it, centre-crop it to the screen's
     * width/height ratio, then save it back to picPath off the main thread.
     */
    @Override
    public void cropCameraBitmap(String picPath) {

        // With sensorAngle 0 the rotation is 90; with 180 it is 270; with 270 the sum is 360,
        // giving 0. The 90/270 values select the first crop branch.
        int rotation = Math.abs(sensorAngle + 90) % 360;

        Matrix matrix = new Matrix();

        Bitmap source;
        Bitmap edited;

        source = BitmapFactory.decodeFile(picPath);

        // An undecodable file stops here, with no save and no change of state.
        if (source == null) {
            XesToastUtils.showToast("图片异常，请重新拍照");
            return;
        }
        matrix.preRotate(rotation);

        //从surfaceview 裁剪区域
        double viewRatio = (double) previewWidth * 1.0 / (double) previewHeight;

        if (rotation == 90 || rotation == 270) {

            int imgHeight = source.getHeight();
            int imgWidth = source.getWidth();

            //裁剪区域
            int rWidth = imgWidth;
            int rHeight = imgHeight;

            //矩形区域比例
            double rRatio = (double) imgHeight * 1.0 / (double) imgWidth;
            // Landscape keeps the whole image, because rRatio*imgWidth equals imgHeight.
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                rHeight = (int) (rRatio * imgWidth);
            } else {
                // Worked case for a 4000x3000 source with viewRatio 0.54: rRatio 0.75 > 0.54, so
                // rHeight = 2160. The centred crop starts at (0, 420), and after the 90 degree
                // turn the result is 2160x4000, matching 0.54.
                if (rRatio > viewRatio) {
                    rHeight = (int) (viewRatio * imgWidth);
                } else {
                    rWidth = (int) (imgHeight / viewRatio);
                }
            }

            // createBitmap applies the rotation to the cropped region, and filtering smooths it;
            // the offsets centre the crop.
            edited = Bitmap.createBitmap(source, (source.getWidth() - rWidth) / 2,//x
                    (source.getHeight() - rHeight) / 2,//y
                    rWidth,//width
                    rHeight,//height
                    matrix,
                    true);
        } else {

            //裁剪区域
            int rWidth = source.getWidth();
            int rHeight = source.getHeight();
            //矩形区域比例
            double rRatio = (double) rHeight * 1.0 / (double) rWidth;
            //横屏时保持原图区域
            if (ori != Configuration.ORIENTATION_LANDSCAPE) {
                if (rRatio > viewRatio) {
                    rHeight = (int) (rWidth * viewRatio);
                } else {
                    rWidth = (int) (rHeight / viewRatio);
                }
            }

            edited = Bitmap.createBitmap(source, (source.getWidth() - rWidth) / 2,//x
                    (source.getHeight() - rHeight) / 2,//y
                    rWidth,//width
                    rHeight,//height
                    matrix,
                    true);
        }
        // Marks the picture as a camera shot so the confirm screen shows the restart button.
        isFromAlbum = false;
        saveTask = new SaveTask();
        // The edited bitmap overwrites the original capture file at picPath.
        saveTask.execute(new Object[]{edited, picPath});
    }

    /**
     * Saves the bitmap as JPEG in the background and returns the path, or null on failure.
     * onPostExecute then either toasts or enters the confirm state on the main thread.
     */
    private class SaveTask extends AsyncTask<Object, Integer, String> {
        protected String doInBackground(Object... params) {
            Bitmap bm = (Bitmap) params[0];
            String path = (String) params[1];
            if (XesImageUtils.save(bm, path, Bitmap.CompressFormat.JPEG)) {
                return path;
            }
            return null;
        }

        protected void onPostExecute(String path) {
            if (path == null) {
                XesToastUtils.showToast("保存照片失败");
            } else {
                setConfirmState(path);
            }
        }
    }

    /**
     * Re-enables the shutter that takePicture disabled when the capture began.
     */
    @Override
    public void showShuttonBtn() {
        if (tvTakePicture != null) {
            tvTakePicture.setEnabled(true);
        }
    }

    @Override
    public void showFocusViewStatus(boolean value) {
        if (mIvFocus != null) {
            mIvFocus.finishFocused(value);
        }
    }

    @Override
    public void beginFocusViewAnimation() {
        if (mIvFocus != null) {
            mIvFocus.startAnimation();
        }
    }

    private Handler rotateHandler;


    /**
     * Tracks the device angle for cropping and, in portrait only, asks for refocus when the phone
     * moves.
     */
    private class MySensorEventListener implements SensorEventListener {
        private boolean mInitialized = false;
        private float mLastX = 0.0f;
        private float mLastY = 0.0f;
        private float mLastZ = 0.0f;
        private boolean mInvalidate = false;

        @Override
        public void onSensorChanged(SensorEvent event) {

            // Updated before the landscape return, so cropCameraBitmap sees a current angle in
            // both orientations.
            sensorAngle = HomeworkSensorUtils.getSensorAngle(event.values[0], event.values[1]);
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                return;
            }
            if (mInvalidate) {
                mInvalidate = false;
            }
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // The first event only seeds the last values, so its deltas are zero and it never
            // triggers focusing.
            if (!mInitialized) {
                mLastX = x;
                mLastY = y;
                mLastZ = z;
                mInitialized = true;
            }
            float deltaX = Math.abs(mLastX - x);
            float deltaY = Math.abs(mLastY - y);
            float deltaZ = Math.abs(mLastZ - z);
            // Any single axis changing by more than 0.6 between consecutive events triggers a
            // request, for example x going from 0.1 to 0.8. Requests are skipped while the camera
            // is already focusing or no handler exists.
            if (deltaX > 0.6 || deltaY > 0.6 || deltaZ > 0.6) {
                if (CameraManager.get() != null && !CameraManager.get().mIsFocusing) {
                    //当需要自动聚焦时，才进行自动聚焦
                    if (mCaptureHandler != null)
                        mCaptureHandler.sendEmptyMessage(101);
                }
            }
            // The baseline moves on every event, so slow drift never adds up to a trigger.
            mLastX = x;
            mLastY = y;
            mLastZ = z;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }


    /**
     * The picker's result comes back through onActivityResult, which handles the album branch.
     */
    private void openAlbum() {
        PictureSelectorUtil.openGallery(this, PictureMimeType.ofImage());
    }

    /**
     * No-op implementation of the capture callbacks; every overridden method here does nothing.
     */
    static class DefaultCaptureImplCallBack implements ICaptureImplCallBack {

        @Override
        public void handleDecode(String result) {

        }

        @Override
        public void cropCameraBitmap(String picPath) {

        }

        @Override
        public void showShuttonBtn() {

        }

        @Override
        public void showFocusViewStatus(boolean mValue) {

        }

        @Override
        public void beginFocusViewAnimation() {

        }

    }

    /**
     * Shortcut with no path, so STATUS_CAMERA deletes nothing.
     */
    private void setStatus(int status) {
        setStatus(status, null);
    }

    /**
     * Always re-enables the shutter first. STATUS_CAMERA shows the preview, installs the shutter
     * and light listeners, and deletes the file at path if one is given. STATUS_CONFIRM loads path
     * into the image view and calls setConfirmState once loading succeeds. Any other status,
     * including STATUS_CROP, does nothing.
     */
    private void setStatus(int status, String path) {
        tvTakePicture.setEnabled(true);
        switch (status) {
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
                // Resets the icon only; isLightOn keeps its previous value.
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
                ImageLoader.with(mContext)
                        .load(path)
                        .into(ivPicture, new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                setConfirmState(path);
                            }

                            @Override
                            public void onFail() {
                                // On a failed load the image is hidden and the camera stays as it
                                // was.
                                ivPicture.setVisibility(View.GONE);
                            }
                        });

                break;
            default:
                break;

        }
    }

    /**
     * Setting mPicPath makes back() confirm and gives the confirm button its upload source. The
     * camera is released because the preview is no longer shown.
     */
    private void setConfirmState(String path) {
        mPicPath = path;
        releaseCamera();
        ivPicture.setImageURI(Uri.fromFile(new File(path)));
        switchToTakePhotoMode(true);
    }

    /**
     * Shows a loading state, uploads the single image at path, and reports progress through
     * data-load events. On success it broadcasts the URL with requestCode 10 and closes the
     * screen. On error it only logs and clears the loading state, leaving the screen open to try
     * again.
     */
    private void finishWithResult(String path){
        DataLoadEntity dataLoadEntity = new DataLoadEntity(CaptureActivity.this);
        postDataLoadEvent(dataLoadEntity.beginLoading());

        XesCloudUploadBusiness xesCloudUploadBusiness = new XesCloudUploadBusiness(CaptureActivity.this);

        xesCloudUploadBusiness.asyncUpload(CloudUpload.getCloudUploadEntities(ImageBeanFactory.generateImageItem(path)), new XesStsUploadListener() {

            @Override
            public void onProgress(XesCloudResult result, int currentSize) {
            }

            @Override
            public void onSuccess(XesCloudResult xesCloudResult) {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                XesLog.dt(TAG, "finishWithResult:onSuccess:HttpPath=" + xesCloudResult.getHttpPath());
                //广播上传结果
                Intent intent = new Intent("com.evrirex.parentsmeeting.modules.happyexplore.Upload");
                intent.putExtra("requestCode", 10);
                intent.putExtra("url", xesCloudResult.getHttpPath());
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onError(XesCloudResult xesCloudResult) {
                postDataLoadEvent(dataLoadEntity.webDataError());
                XesLog.dt(TAG, "finishWithResult:onError:code=" + xesCloudResult.getErrorCode() + ",msg=" + xesCloudResult.getErrorMsg());
            }
        });


    }

    /**
     * The button is disabled first so repeated taps cannot start two captures. It is re-enabled at
     * once on a permission or focus failure; otherwise a later callback such as showShuttonBtn
     * re-enables it.
     */
    private void takePicture(View view) {
        view.setEnabled(false);
        if (XesPermission.checkPermission(mContext, new int[]{201})) {

            if (mIvFocus.isFocus) {
                if (mCaptureHandler != null) {
                    // Pending 101 messages are dropped so no queued request runs during the
                    // capture.
                    mCaptureHandler.removeMessages(101);
                }
                if (CameraManager.get() != null) {
                    CameraManager.get().doTakePicture();
                }
            } else {
                XesToastUtils.showToast("对焦失败，请调整位置后重试");

                view.setEnabled(true);
            }
        } else {
            XesToastUtils.showToast("拍照失败，请手动开启相机权限");

            view.setEnabled(true);
        }
    }

    /**
     * True shows the confirm layout and false shows the camera layout. INVISIBLE, unlike GONE,
     * keeps the switch and restart buttons' space in the layout.
     */
    private void switchToTakePhotoMode(boolean isTaken) {
        if (isTaken) {
            //从相册返回，隐藏重拍按钮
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

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
