/*
 * Runs the homework photo screen: a live camera preview with a shutter, flash and album button,
 * followed by a confirm or crop step. The openCapture overloads start it for a result; onCreate
 * reads the extras, binds the views and registers an accelerometer listener that turns the icons
 * and tips and asks for autofocus when the phone moves. The camera opens through CameraManager
 * once a SurfaceView surface exists, and closes again in onPause. A shot comes back through
 * cropCameraBitmap, is rotated and centre-cropped, and is saved by SaveTask; an album pick is
 * copied into a cache folder. Both then reach confirmPicture, which either forwards the file to
 * ClockStudyActivity or shows the crop view, whose confirm button returns the cropped file's path
 * to the caller.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.config.FileConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.listener.OnAlphaTouchListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageprocessor.camera.CameraManager;
import com.evrirex.lib.imageprocessor.camera.CaptureActivityHandler;
import com.evrirex.lib.imageprocessor.camera.FocusView;
import com.evrirex.lib.imageprocessor.camera.ICaptureImplCallBack;
import com.evrirex.lib.imageprocessor.photoview.PhotoView;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.cropper.CropImageView;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.cropper.CropListener;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.BuryParams;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CaptureParams;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeworkPublicParams;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.utils.HomeworkSensorUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.utils.SnoUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业拍照界面：相机拍照或从相册选图，随后裁剪或交给打卡页面
 */
public class HomeWorkCaptureActivity extends XesBaseActivity implements SurfaceHolder.Callback,
        ICaptureImplCallBack {
    /**
     * Request code that each openCapture overload passes to startActivityForResult; callers
     * compare the returned request code against it.
     */
    public static int REQUEST_CODE = 11;
    private static final String TAG = HomeWorkCaptureActivity.class.getSimpleName();

    /**
     * Left and right volume given to the beep player in initBeepSound, where 1.0 is full volume.
     */
    private static final float BEEP_VOLUME = 0.5f;
    /**
     * Vibration length in milliseconds, used by playBeepSoundAndVibrate.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Holds the camera preview. It is hidden while a taken picture is shown, and its touch
     * listener starts a focus at the tapped point.
     */
    private FrameLayout flContainer;
    private FocusView mIvFocus;
    private SensorManager sm;
    private SurfaceView surfaceView;
    private TextView tvTip1;
    private TextView tvTip2;
    private TextView tvTip3;
    private TextView tvTip4;

    /**
     * Created by initCamera only after the driver opens, and set to null by closeCamera and
     * onDestroy, so every use checks for null first. The shake detector and the tap listener both
     * send it message 101, and takePicture removes that message before shooting.
     */
    private CaptureActivityHandler mCaptureHandler;
    /**
     * True from surfaceCreated until surfaceDestroyed. startCamera reads it to decide whether to
     * open the camera at once or wait for the surface callback.
     */
    private boolean mHasSurface;

    /**
     * Worked out again on each startCamera call: it is false unless the ringer is in normal mode.
     */
    private boolean mPlayBeep;

    private MediaPlayer mMediaPlayer;
    /**
     * Set to true in startCamera. Unlike the beep, it is not tied to the ringer mode.
     */
    private boolean mVibrate;

    private PhotoView ivPicture;
    private TextView tvTakePicture;

    private ImageView mIvExit;
    private ImageView ivLight;

    private ImageView mIvAlbumn;

    /**
     * Album paths that contain this segment are used as they are. Every other path is first copied
     * into the homework cache folder.
     */
    private final String LUBAN_DISK_CACHE = "luban_disk_cache";
    private final String HOMEWORK_CACHE_DIR = "homework";

    /**
     * setStatus switches on these values to choose between the live camera layout and the
     * picture-confirm layout.
     */
    private final static int STATUS_CAMERA = 0, STATUS_CONFIRM = 1, STATUS_CROP = 2;

    /**
     * The last angle that rotate applied. It starts at -1 so that the first real sensor angle
     * always differs and causes a rotation; rotateIcon also uses it as the "previous" angle when
     * picking a target rotation.
     */
    private int iconAngle = -1;
    private int lastIconAngle = -1;

    private int mX = 0;

    private int mY = 0;
    /**
     * Set by initPreviewSize to the visible window size (not to the stretched surface size).
     * cropCameraBitmap uses their ratio to crop photos to what the screen showed; both are 0 until
     * a camera has opened.
     */
    private int previewHeight = 0;
    private int previewWidth = 0;
    /**
     * Newest angle from HomeworkSensorUtils, updated on every accelerometer event. rotate uses it,
     * and cropCameraBitmap uses it to turn the saved photo upright.
     */
    private int sensorAngle = 0;

    //true 表示闪光灯当前关闭
    boolean flag = true;

    /**
     * 跳转作业拍照
     */
    public static void openCapture(Activity activity, HomeworkPublicParams publicParams, QuestionEntity entity) {
        // 201：相机权限
        if (XesPermission.checkPermission(activity, new int[]{201})) {
            // When camera permission is missing, this overload does nothing and shows no message.
            Intent intent = new Intent(activity, HomeWorkCaptureActivity.class);
            // The same key is read back in initParam and is also written to and read from the
            // saved instance state.
            intent.putExtra("extrakey_objectparam", publicParams);
            intent.putExtra(PARAM_KEY_QUESTION, entity);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Carries a question id and index. They go only into the trace logs written by
     * snoTraceStartCapture and snoTraceStopCapture.
     */
    public static void openCapture(Activity activity, HomeworkPublicParams publicParams, String questionId, String questionIndex) {
        if (XesPermission.checkPermission(activity, new int[]{201})) {
            Intent intent = new Intent(activity, HomeWorkCaptureActivity.class);
            intent.putExtra("extrakey_objectparam", publicParams);
            intent.putExtra(PARAM_KEY_QUESTION_ID, questionId);
            intent.putExtra(PARAM_KEY_QUESTION_INDEX, questionIndex);
            activity.startActivityForResult(intent, REQUEST_CODE);
        } else {
            XesToastUtils.showToast("请检查相机权限");
        }
    }
    /**
     * 打开拍照
     */
    public static void openCapture(Activity activity, BuryParams buryParams, int businessType) {
        // Used for the bury-params flow. A non-zero businessType switches the click tracking from
        // publicParams to buryParams.
        if (XesPermission.checkPermission(activity, new int[]{201})) {
            Intent intent = new Intent(activity, HomeWorkCaptureActivity.class);
            intent.putExtra(PARAM_KEY_BURY_PARAMS, buryParams);
            intent.putExtra(PARAM_KEY_BUSINESS_TYPE, businessType);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
    public int getX() {
        return mX;
    }

    public void setX(int x) {
        mX = x;
    }

    public int getY() {
        return mY;
    }

    public void setY(int y) {
        mY = y;
    }

    private static final String PARAM_KEY_QUESTION = "question";

    /**
     * These keys are used both for intent extras and for the bundle in onSaveInstanceState and
     * onRestoreInstanceState.
     */
    private static final String PARAM_KEY_QUESTION_ID = "questionId";
    private static final String PARAM_KEY_QUESTION_INDEX = "questionIndex";
    private static final String PARAM_KEY_BUSINESS_TYPE = "businessType";

    private static final String PARAM_KEY_BURY_PARAMS = "buryParams";

    /**
     * Stays null unless the bury-params overload started the screen; every tracking call that uses
     * it checks for null first.
     */
    private BuryParams buryParams;

    /**
     * 0 when the extra is missing. A value of 0 makes the click tracking use publicParams, or
     * empty ids when those are missing too.
     */
    private int businessType;

    /**
     * 公共参数
     */
    private HomeworkPublicParams publicParams;
    /**
     * 作业参数
     */
    private QuestionEntity entity;
    private String questionId;
    private String questionIndex;

    /**
     * Screen orientation captured once in onCreate. It controls the tip handling in the sensor
     * listener, the preview rotation, the surface sizing and the crop maths in cropCameraBitmap.
     */
    private int ori;

    /**
     * Set from the JSON params first, then replaced by a non-empty "strBusinessType" extra. For
     * example, JSON "1" with extra "2" gives "2", and confirmPicture then forwards to
     * ClockStudyActivity.
     */
    private String strBusinessType;
    /**
     * Parsed from the "extrakey_jsonparam" JSON, and null when that extra is empty. It adds extra
     * tracking calls and fills getPvBuryParams when buryParams is null.
     */
    private CaptureParams captureParams;
    private CaptureParams mCaptureParams;

    /**
     * Kept as raw JSON so it can be passed on unchanged to ClockStudyActivity.
     */
    private String strCaptureParams;
    private CropImageView ivCrop;
    private ImageView ivCropConfirm;
    private ImageView ivCropCancel;
    private ImageView ivCropPreview;
    private ConstraintLayout clsOperate;

    /**
     * Runs on the main looper, so the posted rotation runnables can touch views directly.
     */
    private Handler rotateHandler;
    /**
     * The pending runnables are kept so a newer angle can cancel a delayed one, and so onDestroy
     * can remove them.
     */
    private Runnable rotateIconRunnable;
    private Runnable rotateTipRunnable;

    private SensorEventListener sensorEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so the title and fullscreen
        // setup comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        ori = this.getResources().getConfiguration().orientation; // 获取屏幕方向

        setContentView(R.layout.activity_homweork_capture);

        EventBus.getDefault().register(HomeWorkCaptureActivity.this.mContext);
        // Order matters. initParam fills businessType, publicParams and the other values that the
        // listeners read. initViewParams prepares CameraManager and clears mHasSurface. initEvent
        // then calls setStatus(STATUS_CAMERA), and through it startCamera.
        initParam();
        initView();
        initViewParams();
        initEvent();


        // Assigned after initEvent has registered the sensor listener. That listener was
        // registered without a Handler, so its events arrive on the main thread, after onCreate
        // has returned.
        rotateHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads the launch extras. Any extra that is missing leaves its field null, or 0 for
     * businessType.
     */
    private void initParam() {
        Intent intent = getIntent();
        publicParams = (HomeworkPublicParams) intent.getSerializableExtra("extrakey_objectparam");
        strCaptureParams = intent.getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(strCaptureParams)) {
            // Only parsed when the string is non-empty, so captureParams stays null for launches
            // that pass no JSON.
            captureParams = JsonUtil.jsonToObject(strCaptureParams, CaptureParams.class);
        }

        if (captureParams != null) {
            strBusinessType = captureParams.getBusinessType();
        }
        String bt = intent.getStringExtra("strBusinessType");
        if (!TextUtils.isEmpty(bt)) {
            strBusinessType = bt;
        }

        questionId = intent.getStringExtra(PARAM_KEY_QUESTION_ID);
        questionIndex = intent.getStringExtra(PARAM_KEY_QUESTION_INDEX);
        businessType = intent.getIntExtra(PARAM_KEY_BUSINESS_TYPE, 0);
        buryParams = (BuryParams) intent.getSerializableExtra(PARAM_KEY_BURY_PARAMS);

    }


    private void initView() {
        flContainer = (FrameLayout) findViewById(R.id.fl_activity_homework_capture);
        mIvFocus = (FocusView) findViewById(R.id.fv_activity_homework_capture_focus);
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mIvExit = (ImageView) findViewById(R.id.iv_activity_homework_capture_exit);
        mIvAlbumn = (ImageView) findViewById(R.id.iv_activity_homework_capture_albumn);
        tvTakePicture = (TextView) findViewById(R.id.tv_activity_homework_capture_shutter);
        ivLight = (ImageView) findViewById(R.id.iv_activity_homework_capture_light);
        ivPicture = (PhotoView) findViewById(R.id.iv_activity_homework_capture_camera_save_bitmap);

        tvTip1 = findViewById(R.id.tv_activity_homework_capture_tip);
        tvTip2 = findViewById(R.id.tv_activity_homework_capture_tip_2);
        tvTip3 = findViewById(R.id.tv_activity_homework_capture_tip_3);
        tvTip4 = findViewById(R.id.tv_activity_homework_capture_tip_4);

        ivCropPreview = findViewById(R.id.iv_crop_preview);
        clsOperate = findViewById(R.id.cls_crop_opt_area);
        ivCrop = findViewById(R.id.iv_crop);
        ivCropConfirm = findViewById(R.id.iv_activity_homework_capture_crop_confirm);
        ivCropCancel = findViewById(R.id.iv_activity_homework_capture_crop_cancel);

        // Each tip view is turned once, with no animation, so that one of them reads upright for
        // each device angle. rotateTip shows tip1 at 0, tip3 (turned -90) at 90, tip4 at 180 and
        // tip2 (turned 90) at 270.
        tvTip2.animate().rotation(90).setDuration(0).start();
        tvTip3.animate().rotation(-90).setDuration(0).start();
        tvTip4.animate().rotation(180).setDuration(0).start();
    }

    private void initEvent() {
        mIvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the exit click event with the buryParams ids, or with empty ids when they
                // are missing, before closing without a result.
                if (null != buryParams) {
                    XrsBury.clickBury(getResources().getString(R.string.click_03_142_001),
                            buryParams.getPlanId(), buryParams.getClassId(),
                            buryParams.getSubjectId(), buryParams.getCourseId(), businessType);
                } else {
                    XrsBury.clickBury(getResources().getString(R.string.click_03_142_001),
                            "", "", "", "", businessType);
                }
                UmsAgentManager.umsAgentCustomerBusiness(mContext,
                        getResources().getString(R.string.discovery_1305004));
                HomeWorkCaptureActivity.this.finish();
            }
        });

        // The empty listener makes the crop operation area clickable, so taps on it are consumed
        // and do not reach the preview underneath.
        clsOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ivCropConfirm.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("extrakey_jsonparam", strCaptureParams);
                intent.setClass(mContext, ClockStudyActivity.class);

                // The crop result comes back through CropListener. The bitmap is written as a JPEG
                // under the app's external cache, and its path is returned as the "path" extra
                // with RESULT_OK.
                ivCrop.crop(new CropListener() {
                    @Override
                    public void onFinish(Bitmap bitmap) {
                        // The activity closes without calling setResult, so the caller gets the
                        // default RESULT_CANCELED.
                        if (null == bitmap) {
                            XesToastUtils.showToast("图片裁剪失败");
                            finish();
                            return;
                        }

                        // The file name comes from the current time in milliseconds, so one crop
                        // does not overwrite an earlier one.
                        String imagePath = ContextManager.getApplication().getExternalCacheDir() + "/hoomewrok/img/" + System.currentTimeMillis() + ".jpg";
                        boolean isSave = XesImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.JPEG);
                        if (isSave) {
                            Intent intent = new Intent();
                            intent.putExtra("path", imagePath);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // On a failed write the activity stays open, so the user can press
                            // confirm again.
                            XesToastUtils.showToast("保存照片失败");
                        }
                    }
                }, true);


            }
        });


        // Hides the crop view and its controls, turns the shutter back on and restarts the
        // preview, returning to live capture without reopening the camera.
        ivCropCancel.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                clsOperate.setVisibility(View.INVISIBLE);
                ivCrop.setVisibility(View.INVISIBLE);
                ivCropPreview.setVisibility(View.INVISIBLE);

                tvTakePicture.setEnabled(true);

                ivCrop.invalidate();
                CameraManager.get().startPreview();
            }
        });

        tvTakePicture.setOnTouchListener(new OnAlphaTouchListener());
        // Installs the shutter and flash listeners for camera mode and starts the camera, or waits
        // for the surface if it does not exist yet.
        setStatus(STATUS_CAMERA);


        // Drives two things from the accelerometer: which way the icons and tips face, and an
        // autofocus request when the phone shakes.
        sensorEventListener = new SensorEventListener() {
            //记录x、y、z上一次的位置
            private boolean mInitialized = false;
            private float mLastX = 0;
            private float mLastY = 0;
            private float mLastZ = 0;

            private boolean mInvalidate = false;

            public void onAccuracyChanged(Sensor arg0, int arg1) {
            }

            public void onSensorChanged(SensorEvent e) {
                // The angle is computed only from the x and y axes.
                sensorAngle = HomeworkSensorUtils.getSensorAngle(e.values[0], e.values[1]);

                // In landscape only tip1 is shown, and the method returns before the shake check,
                // so no motion-triggered focus happens in landscape.
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    tvTip1.setVisibility(View.VISIBLE);
                    tvTip2.setVisibility(View.GONE);
                    tvTip3.setVisibility(View.GONE);
                    tvTip4.setVisibility(View.GONE);
                    return;
                } else {
                    rotate(sensorAngle);
                }


                if (mInvalidate) {
                    mInvalidate = false;
                }


                //传感器信息改变时执行该方法
                float x = e.values[SensorManager.DATA_X];
                float y = e.values[SensorManager.DATA_Y];
                float z = e.values[SensorManager.DATA_Z];
                // The first event sets the last values to the current ones, so its deltas are zero
                // and it cannot start a focus by mistake.
                if (!mInitialized) {
                    //这里把上一次的x、y、z数据都初始化为当前的xyz
                    mLastX = x;
                    mLastY = y;
                    mLastZ = z;
                    mInitialized = true;
                }
                //获取x y z方向上的变化率
                float deltaX = Math.abs(mLastX - x);
                float deltaY = Math.abs(mLastY - y);
                float deltaZ = Math.abs(mLastZ - z);
                // The threshold applies to the change between two consecutive samples on any one
                // axis. For example, x going from 0.1 to 0.8 gives 0.7 > 0.6 and asks for a focus.
                if ((deltaX > 0.6 || deltaY > 0.6 || deltaZ > 0.6)) {
                    //当x y z中有一个方向发生变化时 就认为手机发生了晃动
                    if (CameraManager.get() != null && !CameraManager.get().mIsFocusing) {
                        //当发生晃动且手机没有在对焦时才会去执行自动对焦操作
                        if (mCaptureHandler != null) {
                            mCaptureHandler.sendEmptyMessage(101);
                        }
                    }
                }

                //并把刚才获得的E.values[]更新到mLastX,mLastY,mLastZ中
                mLastX = x;
                mLastY = y;
                mLastZ = z;
            }


        };
        // Registered at the fastest rate and unregistered only in onDestroy.
        sm.registerListener(sensorEventListener,
                sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);


        //点击预览区域触发对焦
        flContainer.setOnTouchListener(new View.OnTouchListener() {
            float x;
            float y;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    x = motionEvent.getRawX();
                    y = motionEvent.getRawY();
                    mIvFocus.transferTouchPoint(new Point((int) x, (int) y));
                    // The catch absorbs any exception from this block, including the case where no
                    // capture handler exists yet.
                    try {
                        mCaptureHandler.removeMessages(101);
                        if (CameraManager.get() == null) {
                            return false;
                        }
                        mCaptureHandler.sendEmptyMessage(101);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returns false, so the touch is not consumed here.
                return false;
            }
        });

        // Sends the album click with publicParams ids when businessType is 0, and with buryParams
        // ids otherwise. A second event with the captureParams course is sent when those params
        // exist. Then the picker opens.
        mIvAlbumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (businessType == 0) {
                    if (null != publicParams) {
                        XrsBury.clickBury(getResources().getString(R.string.click_03_65_020),
                                publicParams.getClassId(), publicParams.getSubjectId(),
                                publicParams.getCourseId(), publicParams.getPlanId(), businessType);
                    } else {
                        XrsBury.clickBury(getResources().getString(R.string.click_03_65_020),
                                "", "", "", "", businessType);
                    }
                } else {
                    if (null != buryParams) {
                        XrsBury.clickBury(getResources().getString(R.string.click_03_65_020),
                                buryParams.getClassId(), buryParams.getSubjectId(),
                                buryParams.getCourseId(), buryParams.getPlanId(), businessType);
                    }
                }

                if (captureParams != null) {
                    XrsBury.clickBury(getResources().getString(R.string.click_03_65_020),
                            "", "", captureParams.getCourseId(), "", captureParams.getBusinessType());
                }
                openAlbum();
            }
        });


    }



    /**
     * iconAngle is updated only after both helpers have run, so each of them compares the new
     * angle with the previous one.
     */
    private void rotate(int sensorAngle) {
        rotateIcon(sensorAngle);
        rotateTip(sensorAngle);
        iconAngle = sensorAngle;
    }

    /**
     * Does nothing while the angle is unchanged. Otherwise it replaces any pending runnable and
     * posts the new one 100 ms later, so if the angle jumps quickly only the last value shows.
     * Angles other than 0, 90, 180 and 270 leave the tips as they are.
     */
    private void rotateTip(int angle) {
        if (angle == iconAngle) {
            return;
        }

        rotateHandler.removeCallbacks(rotateTipRunnable);
        rotateTipRunnable = new Runnable() {
            @Override
            public void run() {
                if (angle == 0) {

                    tvTip1.setVisibility(View.VISIBLE);
                    tvTip2.setVisibility(View.GONE);
                    tvTip3.setVisibility(View.GONE);
                    tvTip4.setVisibility(View.GONE);

                } else if (angle == 90) {
                    tvTip1.setVisibility(View.GONE);
                    tvTip2.setVisibility(View.GONE);
                    tvTip3.setVisibility(View.VISIBLE);
                    tvTip4.setVisibility(View.GONE);

                } else if (angle == 180) {

                    tvTip1.setVisibility(View.GONE);
                    tvTip2.setVisibility(View.GONE);
                    tvTip3.setVisibility(View.GONE);
                    tvTip4.setVisibility(View.VISIBLE);

                } else if (angle == 270) {
                    tvTip1.setVisibility(View.GONE);
                    tvTip2.setVisibility(View.VISIBLE);
                    tvTip3.setVisibility(View.GONE);
                    tvTip4.setVisibility(View.GONE);

                }
            }
        };

        rotateHandler.postDelayed(rotateTipRunnable, 100);
    }

    private void rotateIcon(int angle) {
        if (angle == iconAngle) {
            return;
        }


        // Picks an absolute target rotation for the flash and album icons from the new angle and
        // the previous one. For example, 0 then 90 gives -90, and 180 then 90 gives 270. An angle
        // outside the four right angles gives 180.
        int rotate = 0;
        if (angle == 0) {
            rotate = 0;
        } else if (angle == 90) {
            if (iconAngle == 0) {

                rotate = -90;

            } else if (iconAngle == 180) {

                rotate = 270;

            } else {

                rotate = 0;
            }
        } else if (angle == 180) {
            if (iconAngle == 0) {
                rotate = -180;
            } else {
                rotate = 180;
            }
        } else if (angle == 270) {

            if (iconAngle == 0) {

                rotate = 90;

            } else if (iconAngle == 180) {

                rotate = -270;

            } else {

                rotate = 0;
            }


        } else {
            rotate = 180;
        }

        // Any icon rotation not yet run is dropped, and the new one is posted to run next with no
        // delay.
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

    private void realRotateIcon(int finalRotate) {
        // Both icons animate over 200 ms to the same absolute rotation.
        ivLight.animate().setDuration(200).rotation(finalRotate).start();
        mIvAlbumn.animate().setDuration(200).rotation(finalRotate).start();
    }

    private void initViewParams() {

        // mCaptureHandler is still null here. initCamera later gives the real handler to
        // CameraManager through its handler field.
        CameraManager.init(this, mCaptureHandler, FileConfig.savePathImageDir);

        mHasSurface = false;
    }

    //闪光灯

    protected void light() {
        // flag true means the flash is off. Only turning it on sends tracking events; the icon
        // flips even when CameraManager.get() returns null.
        if (flag == true) {
            if (businessType == 0) {
                if (null != publicParams) {
                    XrsBury.clickBury(getResources().getString(R.string.click_03_65_018),
                            publicParams.getClassId(), publicParams.getSubjectId(),
                            publicParams.getCourseId(), publicParams.getPlanId(), businessType);
                } else {
                    XrsBury.clickBury(getResources().getString(R.string.click_03_65_018),
                            "", "", "", "", businessType);
                }
            } else {
                if (null != buryParams) {
                    XrsBury.clickBury(getResources().getString(R.string.click_03_65_018),
                            buryParams.getClassId(), buryParams.getSubjectId(),
                            buryParams.getCourseId(), buryParams.getPlanId(), businessType);
                }
            }

            if (null != captureParams) {
                XrsBury.clickBury(getResources().getString(R.string.click_03_65_018),
                        "", "", captureParams.getCourseId(), "", captureParams.getBusinessType());
            }

            flag = false;
            ivLight.setImageResource(R.drawable.icon_homework_camera_light_on);
            if (CameraManager.get() != null) {
                CameraManager.get().openLight();
            }
        } else {
            flag = true;
            ivLight.setImageResource(R.drawable.icon_homework_camera_light_off);
            if (CameraManager.get() != null) {
                CameraManager.get().offLight();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (CameraManager.get() == null) {
                CameraManager.init(this, mCaptureHandler, FileConfig.savePathImageDir);
            }
            startCamera();
        } catch (Exception e) {
            finish();
        }

    }

    @Override
    protected void onPause() {
        // Releasing the camera here means it has to be opened again in onResume.
        super.onPause();
        closeCamera();
    }

    /**
     * When the surface already exists, the camera opens and the preview is rotated at once.
     * Otherwise this activity is registered as the surface callback, and surfaceCreated does the
     * same steps later.
     */
    private void startCamera() {
        surfaceView = (SurfaceView) findViewById(R.id.sfv_activity_homework_capture_preview);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (mHasSurface) {
            initCamera(surfaceHolder);
            try {
                if (CameraManager.get() != null) {
                    // The preview rotation is 0 degrees in landscape and 90 in portrait.
                    int orientation = ori == Configuration.ORIENTATION_LANDSCAPE ? 0 : 90;
                    CameraManager.get().rotateSufaceView(orientation);
                }
            } catch (Exception e) {
                XesToastUtils.showToast("请检查相机权限");
            }
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        mPlayBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // In silent or vibrate mode the beep is off, while mVibrate stays true.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            mPlayBeep = false;
        }
        initBeepSound();
        mVibrate = true;

        mIvFocus.initView();
    }

    /**
     * Stops the capture handler synchronously before closing the driver, and sets it to null so
     * the next initCamera creates a new one.
     */
    private void closeCamera() {
        if (mCaptureHandler != null) {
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
        super.onDestroy();
        if (sm != null && sensorEventListener != null) {
            sm.unregisterListener(sensorEventListener);
        }
        sm = null;
        rotateHandler.removeCallbacks(rotateIconRunnable);
        rotateHandler.removeCallbacks(rotateTipRunnable);
        if (CameraManager.get() != null) {
            CameraManager.get().release();
        }
        mCaptureHandler = null;
        EventBus.getDefault().unregister(this);
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * If opening the driver fails, it logs a failed start, shows a toast and returns with no
     * capture handler. On success it sizes the surface, creates the handler only when none exists,
     * and hands it to CameraManager so that capture callbacks reach this activity.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
            initPreviewSize();
        } catch (IOException ioe) {
            snoTraceStartCapture(false);
            XesToastUtils.showToast("打开相机失败，请检查相机权限");
            return;
        } catch (RuntimeException e) {
            snoTraceStartCapture(false);
            XesToastUtils.showToast("打开相机失败，请检查相机权限");
            return;
        }
        if (mCaptureHandler == null) {
            try {
                mCaptureHandler = new CaptureActivityHandler(HomeWorkCaptureActivity.this);
                CameraManager.get().handler = mCaptureHandler;
            } catch (Exception e) {
                snoTraceStartCapture(false);
                finish();
                return;
            }
        }
        snoTraceStartCapture(true);
    }

    /**
     * 调整surfaceView层的尺寸和屏幕的比例一致
     */
    private void initPreviewSize() {
        Point size = CameraManager.get().getCameraResolution();
        int previewWidth = size.x;
        int previewHeight = size.y;
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int sufaceViewHeight = frame.bottom - frame.top; // 可见区域的高
        int sufaceViewWidth = frame.right - frame.left; // 可见区域的宽
        // 拉伸后的尺寸
        int previewSizeX = 0;
        int previewSizeY = 0;
        // Example: a 1920x1080 camera on a 1080x2160 frame gives 0.5625 > 0.5, so the surface
        // becomes 2160 tall and 2160*1080/1920 = 1215 wide, wider than the screen.
        if (previewHeight * 1.0 / previewWidth > sufaceViewWidth * 1.0 / sufaceViewHeight) {
            // 按照手机屏幕的高度进行拉伸
            previewSizeY = sufaceViewHeight;
            previewSizeX = (previewSizeY) * previewHeight / previewWidth;
        } else {
            // 按照手机屏幕的宽度度进行拉伸
            previewSizeX = sufaceViewWidth;
            previewSizeY = (previewSizeX) * previewWidth / previewHeight;
        }
        // The fields take the visible frame size, not the stretched size. The this. prefix is
        // needed because the locals above have the same names.
        this.previewHeight = sufaceViewHeight;
        this.previewWidth = sufaceViewWidth;
        // surface的尺寸需要拉伸到与屏幕一致
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        // A fallback only, in case the view has no layout params; the lines below set the final
        // size either way.
        if (params == null) {
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                params = new FrameLayout.LayoutParams(this.previewWidth, this.previewHeight);

            } else {
                params = new FrameLayout.LayoutParams(previewSizeX, previewSizeY);
            }
        }
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = this.previewWidth;
            params.height = this.previewHeight;
        } else {
            params.width = previewSizeX;
            params.height = previewSizeY;
        }
        surfaceView.setLayoutParams(params);
    }

    /**
     * Overridden with an empty body, so the base class version does not run for this screen.
     */
    @Override
    public void setPadOrientationIfNeed() {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
            try {
                if (CameraManager.get() != null) {
                    int orientation = ori == Configuration.ORIENTATION_LANDSCAPE ? 0 : 90;
                    CameraManager.get().rotateSufaceView(orientation);
                }
            } catch (Exception e) {
                XesToastUtils.showToast("请检查相机权限");
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;

    }

    /**
     * Returns the capture handler, or null while the camera is closed.
     */
    public Handler getHandler() {
        return mCaptureHandler;
    }

    private void initBeepSound() {
        // The player is built only once, and only when the beep is allowed. setVolumeControlStream
        // makes the volume keys control the music stream it plays on.
        if (mPlayBeep && mMediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mMediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        if (mPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 当MediaPlayer播放完毕时会触发该接口的onCompletion方法
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        //当播放完毕之后继续定位到音乐开始
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the beep, so the next start plays it from the beginning.
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * 从相册中获取图像的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The shutter is turned back on for every result, including cancellations, since
        // takePicture left it disabled.
        tvTakePicture.setEnabled(true);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 2:
                // For request 2 the screen closes only when the returned PATH file exists; a
                // missing or null path shows an error toast instead.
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
                // The picker runs in single-select mode, so the loop normally handles one image.
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (localMedias != null && localMedias.size() > 0) {
                    for (LocalMedia localMedia : localMedias) {
                        String photoPath = null;
                        String realImagePath = localMedia.getPath();
                        String filetype = XesImageUtils.getImageType(realImagePath);
                        // A GIF path is used as it is, without decoding the bitmap.
                        if ("GIF".equals(filetype)) {
                            photoPath = realImagePath;
                        } else if (!TextUtils.isEmpty(realImagePath)) {
                            Bitmap bitmap = null;
                            try {
                                // Decodes the full image only to read its size. An
                                // OutOfMemoryError shows a toast, sends a debug event and stops.
                                bitmap = XesImageUtils.getBitmap(realImagePath);
                            } catch (OutOfMemoryError e) {
                                XesToastUtils.showToast(getString(R.string.homework_capture_photo_oom));
                                UmsAgentManager.umsAgentDebug(mContext, "HomeWorkCaptureActivity_oom", "outOfMemoryError" + e.getMessage());
                                return;
                            }
                            if (bitmap == null) {
                                XesToastUtils.showToast(getString(R.string.photo_back_error));
                                snoTraceStopCapture(false, "1", "照片路径异常");
                                return;
                            } else {
                                // An image more than three times longer on one side keeps the
                                // original file rather than the compressed one. For example,
                                // 1000x3500 gives 3500 > 3000, so the original is used. Other
                                // images use the compressed path only when the picker compressed
                                // them.
                                boolean flag = bitmap.getWidth() > bitmap.getHeight() * 3
                                        || bitmap.getHeight() > bitmap.getWidth() * 3;
                                if (flag || !localMedia.isCompressed()) {
                                    photoPath = realImagePath;
                                } else {
                                    photoPath = localMedia.getCompressPath();
                                }
                                bitmap.recycle();
                            }
                        }
                        // A null, empty or whitespace-only path counts as missing and is logged as
                        // a failed album pick.
                        if (!XesStringUtils.isSpace(photoPath)) {
                            // Paths outside the compression cache are copied into the homework
                            // cache folder under a time-based name that keeps the original
                            // extension. For example, "IMG_1.JPG" becomes "<millis>.JPG", and a
                            // name without a dot gets no extension.
                            if (!photoPath.contains(LUBAN_DISK_CACHE)) {
                                File cacheDir = getCacheDir(HOMEWORK_CACHE_DIR);
                                File photoFile = new File(photoPath);
                                String realFilePath = photoFile.getName().lastIndexOf(".") >= 0 ? photoFile.getName().substring(photoFile.getName().lastIndexOf(".")) : "";
                                File tempFile = new File(cacheDir, String.valueOf(System.currentTimeMillis()) + realFilePath);
                                XesFileUtils.copyFile(photoFile, tempFile);
                                String pathStr = tempFile.getPath();
                                confirmPicture(pathStr);
                            } else {
                                confirmPicture(photoPath);
                            }
                            // Stops the live preview once the picked image has gone to
                            // confirmPicture. "1" in the trace marks the album as the source.
                            CameraManager.get().stopPreview();
                            snoTraceStopCapture(true, "1", "");
                        } else {
                            XesToastUtils.showToast(getString(R.string.photo_no_exist));
                            snoTraceStopCapture(false, "1", "照片路径异常");
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Rejects an image when either side is under 16 px or over 4096 px, or when the file is larger
     * than 5 MiB (5,242,880 bytes).
     */
    private boolean needReselect(Bitmap bitmap, String path) {
        if (bitmap.getWidth() < 16 || bitmap.getHeight() < 16) {// 尺寸小于16px
            return true;
        }
        if (bitmap.getWidth() > 4096 || bitmap.getHeight() > 4096) {// 尺寸大于4096px
            return true;
        }
        if (XesFileUtils.getFileLength(path) > 5 * 1024 * 1024) { //大于5M
            return true;
        }
        return false;
    }

    /**
     * Picks a folder in this order: the app's external cache, then "parentsmeeting/<dir>" on
     * mounted shared storage, then internal cache. The this.getCacheDir() call below is the
     * no-argument Context method, not a recursive call.
     */
    private File getCacheDir(String mDir) {
        File cacheDir = this.getExternalCacheDir();
        File f = null;
        if (cacheDir != null) {
            f = new File(cacheDir, mDir);
        } else {
            if (Environment.MEDIA_MOUNTED.equals(XesEnvironmentUtils.getExternalStorageState())) {
                f = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/" + mDir);
            } else {
                f = new File(this.getCacheDir(), mDir);
            }
        }
        // 这里可能会创建失败
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }


    @Override
    public void handleDecode(String result) {
        playBeepSoundAndVibrate();
        XesToastUtils.showToast(result);
    }

    /**
     * Kept so onDestroy can cancel a save that is still running.
     */
    private SaveTask saveTask;

    @Override
    public void cropCameraBitmap(String path) {
        // Adding 90 lines the photo up with the sensor angle, then the value is wrapped into
        // 0..359. For example, 0 gives 90 and 270 gives 0.
        int deg = sensorAngle + 90;
        deg = Math.abs(deg) % 360;
        Matrix matrix = new Matrix();
        // 按传感器角度旋转拍得的图片，并按预览区域比例居中裁剪
        Bitmap originBitmap = BitmapFactory.decodeFile(path);
        if (originBitmap == null) {
            XesToastUtils.showToast("图片异常，请重新拍照");
            snoTraceStopCapture(false, path, "bitmap null");
            return;
        }
        // The crop rectangle is chosen in the unrotated image, and createBitmap applies this
        // rotation while copying it.
        matrix.preRotate(deg);
        // Example: a 1080x2160 frame gives 0.5. A 4000x3000 shot at 90 degrees in portrait has
        // 0.75 > 0.5, so it keeps width 4000 and height 2000, offset 500 from the top. After
        // rotation it is 2000x4000, the same 1:2 shape as the screen.
        double previewPorportion = previewWidth * 1.0 / previewHeight;
        Bitmap realBitmap;
        if (deg == 90 || deg == 270) {
            int originHeight = originBitmap.getHeight();
            int originWidth = originBitmap.getWidth();
            int realHeight;
            int realWidth;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                realWidth = originWidth;
                // The expression reduces to originHeight, so in landscape the whole frame is kept.
                realHeight = (int) (1.0 * originHeight / originWidth * originWidth);
            } else {
                if (1.0 * originHeight / originWidth > previewPorportion) {
                    realWidth = originWidth;
                    realHeight = (int) (originWidth * previewPorportion);
                } else {
                    realHeight = originHeight;
                    realWidth = (int) (1.0 * originHeight / previewPorportion);
                }
            }
            realBitmap = Bitmap.createBitmap(originBitmap, (originWidth - realWidth) / 2, (originHeight - realHeight) / 2, realWidth, realHeight, matrix, true);
        } else {
            int originHeight = originBitmap.getHeight();
            int originWidth = originBitmap.getWidth();
            int realHeight;
            int realWidth;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                realHeight = originHeight;
                realWidth = originWidth;
            } else {
                if (1.0 * originHeight / originWidth > previewPorportion) {
                    realWidth = originWidth;
                    realHeight = (int) (originWidth * previewPorportion);
                } else {
                    realHeight = originHeight;
                    realWidth = (int) (originHeight / previewPorportion);
                }
            }
            realBitmap = Bitmap.createBitmap(originBitmap, (originWidth - realWidth) / 2, (originHeight - realHeight) / 2, realWidth, realHeight, matrix, true);
        }
        saveTask = new SaveTask();
        // The processed bitmap is written over the same path as the original shot, off the main
        // thread; the order of the arguments must match what SaveTask.doInBackground reads.
        saveTask.execute(realBitmap, path);
    }

    @Override
    public void showShuttonBtn() {
        if (tvTakePicture != null) {
            tvTakePicture.setEnabled(true);
        }
    }


    @Override
    public void showFocusViewStatus(boolean status) {
        if (mIvFocus != null)
            mIvFocus.finishFocused(status);
    }

    @Override
    public void beginFocusViewAnimation() {
        if (mIvFocus != null)
            mIvFocus.startAnimation();
    }

    /**
     * ICaptureImplCallBack 的空实现
     */
    static class DefaultCaptureImplCallBack implements ICaptureImplCallBack {

        @Override
        public void cropCameraBitmap(String path) {
        }

        @Override
        public void handleDecode(String data) {
        }

        @Override
        public void showShuttonBtn() {
        }

        @Override
        public void showFocusViewStatus(boolean status) {
        }

        @Override
        public void beginFocusViewAnimation() {
        }
    }


    /**
     * 打开相册
     */
    private void openAlbum() {
        // Single-image gallery with no camera entry and no cropping. Compression is on, so
        // onActivityResult may receive a compressed path; the result comes back under
        // CHOOSE_REQUEST.
        PictureSelector.create(HomeWorkCaptureActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(com.evrirex.lib.imageloader.PictureSelectorImageEngine.INSTANCE)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)// 不需要照相按钮

                .isZoomAnim(true)// 图片列表点击 缩放效果

                // sizeMultiplier(0.7f) and glideOverride(400, 400): the served PictureSelector 2.7.3 sizes
                // the list's images in its image engine and has neither call.
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(false)// 是否裁剪
                .compress(true)
                .hideBottomControls(true)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验(图片
                // 滑动一半即可看到上一张是否选中) true or false
                .cropCompressQuality(70)// 裁剪压缩质量
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(false)// 裁剪是否可放大缩小图片 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code

    }

    /**
     * Same as the two-argument form, with no previous photo to delete.
     */
    private void setStatus(int type) {
        setStatus(type, null);
    }

    private void setStatus(final int type, final String path) {
        // Every status change turns the shutter back on first.
        tvTakePicture.setEnabled(true);
        switch (type) {
            case STATUS_CAMERA:
                flContainer.setVisibility(View.VISIBLE);
                ivPicture.setVisibility(View.GONE);
                // The shutter click sends tracking with publicParams ids when businessType is 0,
                // and with buryParams ids otherwise. The event name differs between the two
                // branches. Then it calls takePicture.
                tvTakePicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (businessType == 0) {
                            if (null != publicParams) {
                                XrsBury.clickBury(getResources().getString(R.string.click_03_65_019),
                                        publicParams.getClassId(), publicParams.getSubjectId(),
                                        publicParams.getCourseId(), publicParams.getPlanId(), businessType);
                            } else {
                                XrsBury.clickBury(getResources().getString(R.string.click_03_65_019),
                                        "", "", "", "", businessType);
                            }
                        } else {
                            if (null != buryParams) {
                                XrsBury.clickBury(getResources().getString(R.string.click_03_142_002),
                                        buryParams.getClassId(), buryParams.getSubjectId(),
                                        buryParams.getCourseId(), buryParams.getPlanId(), businessType);
                            }
                        }

                        if (null != captureParams) {

                            XrsBury.clickBury(getResources().getString(R.string.click_03_142_002),
                                    "", "", captureParams.getCourseId(), "", captureParams.getBusinessType());
                        }
                        takePicture(view);
                    }
                });
                ivLight.setImageResource(R.drawable.icon_homework_camera_light_off);
                ivLight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        light();
                    }
                });
                // A photo path passed in belongs to a retake, so that file is deleted before the
                // camera restarts.
                if (!TextUtils.isEmpty(path)) {
                    new File(path).delete();
                }
                startCamera();
                break;
            case STATUS_CONFIRM:
                // The confirm layout is set up only after the image has loaded into ivPicture; if
                // loading fails the view is hidden again.
                ImageLoader.with(mContext).load(path).into(ivPicture, new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        setConfirmState(path);
                    }

                    @Override
                    public void onFail() {
                        ivPicture.setVisibility(View.GONE);
                    }
                });
                // A GONE view becomes INVISIBLE, so it is laid out while the image loads but not
                // yet shown.
                if (ivPicture.getVisibility() != View.VISIBLE) {
                    ivPicture.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    private void setConfirmState(final String path) {
        // Closes the camera and shows the picture. The shutter becomes a confirm button that sends
        // this path to confirmPicture, and the flash button becomes a retake button that returns
        // to camera mode.
        closeCamera();
        ivPicture.setVisibility(View.VISIBLE);
        flContainer.setVisibility(View.INVISIBLE);

        tvTakePicture.setBackgroundResource(R.drawable.icon_homework_camera_confirm);
        tvTakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPicture(path);
            }
        });
        ivLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != publicParams) {
                    XrsBury.clickBury(getResources().getString(R.string.click_03_65_016),
                            publicParams.getClassId(), publicParams.getSubjectId(),
                            publicParams.getCourseId(), publicParams.getPlanId());
                } else {
                    XrsBury.clickBury(getResources().getString(R.string.click_03_65_016),
                            "", "", "", "");
                }
                setStatus(STATUS_CAMERA);
            }
        });
        ivLight.setImageResource(R.drawable.icon_homework_camera_refresh);
    }

    private void confirmPicture(String path) {
        // For business type "2", the path and raw JSON params go to ClockStudyActivity and this
        // screen closes without a result. Any other type decodes the file into the crop view, and
        // the crop confirm button returns the result.
        if ("2".equals(strBusinessType)) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.putExtra("extrakey_jsonparam", strCaptureParams);
            intent.setClass(mContext, ClockStudyActivity.class);
            startActivity(intent);
            finish();
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ivCropPreview.setVisibility(View.GONE);

            clsOperate.setVisibility(View.VISIBLE);
            ivCrop.setImageBitmap(bitmap);
            ivCrop.setVisibility(View.VISIBLE);
        }

    }

    private class SaveTask extends AsyncTask<Object, Integer, String> {

        @Override
        protected String doInBackground(Object... objects) {
            // The parameters are taken by position: index 0 is the Bitmap and index 1 is the
            // target path, matching saveTask.execute in cropCameraBitmap.
            Bitmap bitmap = (Bitmap) objects[0];
            String path = (String) objects[1];
            // Returns the path on a successful write, otherwise null for onPostExecute to report.
            boolean isSave = XesImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
            if (isSave) {
                return path;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            // Runs on the main thread, so confirmPicture can update the views. "0" in the trace
            // marks the camera as the source.
            if (null == path) {
                XesToastUtils.showToast("保存照片失败");
                snoTraceStopCapture(false, "0", "保存照片失败");
            } else {
                confirmPicture(path);
                snoTraceStopCapture(true, "0", "");
            }
        }
    }

    private void takePicture(View v) {

        // The shutter is disabled before the checks so repeated taps have no effect. Each early
        // exit turns it back on; after a real shot, showShuttonBtn or onActivityResult turns it
        // back on.
        v.setEnabled(false);

        if (!XesPermission.checkPermission(this.mContext, new int[]{201})) {
            XesToastUtils.showToast("拍照失败，请手动开启相机权限");
            v.setEnabled(true);
            return;
        }

        // Shooting is refused until the focus view reports focus. The pending 101 message is
        // removed so no new focus starts while the picture is being taken.
        if (!mIvFocus.isFocus) {
            XesToastUtils.showToast("对焦失败，请调整位置后重试");
            v.setEnabled(true);
        } else {
            if (mCaptureHandler != null)
                mCaptureHandler.removeMessages(101);
            if (CameraManager.get() != null)
                CameraManager.get().doTakePicture();
        }
    }

    private void snoTraceStartCapture(boolean result) {
        // No trace is written without publicParams. Step "2" marks the start, result "1" or "0"
        // reports success, and null question ids are sent as empty strings.
        if (publicParams == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("logtype", "startTakingPhoto");
        SnoUtils.homeworkLog(
                publicParams.getTraceId(),
                publicParams.getWorkId(),
                publicParams.getPlanId(),
                "2",
                "QuizPhotograph",
                questionIndex == null ? "" : questionIndex,
                questionId == null ? "" : questionId,
                result ? "1" : "0",
                "",
                params);
    }

    /**
     * Same as the start trace but with step "3", the "picturefrom" source ("0" for camera, "1" for
     * album) and an error message.
     */
    private void snoTraceStopCapture(boolean result, String pictureFrom, String errMsg) {
        if (publicParams == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("logtype", "endTakingPhoto");
        params.put("picturefrom", pictureFrom);
        SnoUtils.homeworkLog(
                publicParams.getTraceId(),
                publicParams.getWorkId(),
                publicParams.getPlanId(),
                "3",
                "QuizPhotograph",
                questionIndex == null ? "" : questionIndex,
                questionId == null ? "" : questionId,
                result ? "1" : "0",
                errMsg,
                params);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the question ids and public params only when publicParams exists, so they can be
        // put back when the activity is recreated.
        if (publicParams != null) {
            outState.putString(PARAM_KEY_QUESTION_INDEX, questionIndex);
            outState.putString(PARAM_KEY_QUESTION_ID, questionId);
            outState.putSerializable("extrakey_objectparam", publicParams);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate has already read the intent, so only non-empty saved values
        // overwrite what initParam set.
        String pQuestionIndex = savedInstanceState.getString(PARAM_KEY_QUESTION_INDEX, "");
        String pQuestionId = savedInstanceState.getString(PARAM_KEY_QUESTION_ID, "");
        HomeworkPublicParams homeworkPublicParams = (HomeworkPublicParams) savedInstanceState.getSerializable("extrakey_objectparam");
        if (!TextUtils.isEmpty(pQuestionIndex)) {
            questionIndex = pQuestionIndex;
        }
        if (!TextUtils.isEmpty(pQuestionId)) {
            questionId = pQuestionId;
        }
        if (homeworkPublicParams != null) {
            publicParams = homeworkPublicParams;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected Object getPvBuryParams() {
        // buryParams takes precedence over captureParams. With neither present the result is "{}".
        // If building the JSON throws, the base class value is returned instead.
        JSONObject jsonObject = new JSONObject();
        try {
            if (buryParams != null) {
                jsonObject.put("class_id", buryParams.getClassId());
                jsonObject.put("course_id", buryParams.getCourseId());
                jsonObject.put("plan_id", buryParams.getPlanId());
                jsonObject.put("subject_id", buryParams.getSubjectId());
                jsonObject.put("business_type", businessType);
            } else if (captureParams != null) {
                jsonObject.put("stu_id", captureParams.getStuId());
                jsonObject.put("course_id", captureParams.getCourseId());
                jsonObject.put("business_type", captureParams.getBusinessType());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return super.getPvBuryParams();
        }
    }
}
