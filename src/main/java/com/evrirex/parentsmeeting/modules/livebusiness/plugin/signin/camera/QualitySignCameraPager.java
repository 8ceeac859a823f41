/*
 * Runs the check-in card of a live class, where a student signs in either with the existing
 * profile picture or with a new selfie. The constructor inflates the layout and clears earlier
 * photos from the cache. It then animates the card in and schedules a looping guide animation.
 * Taking a picture goes through TalRecordingManager, which calls back into onComplete. onComplete
 * saves a PNG, records its path in photoPath and switches the card to review mode with retry and
 * submit buttons. Both sign-in buttons submit the plan id through
 * PhotoPagerListener.onSubmitCallBack. On status 1, signSuccess either plays a title animation
 * with the student's name drawn into one frame, or reports energy and fades the card out. A selfie
 * is uploaded only after a successful sign-in, and the upload result goes back through
 * onSubmitResult.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.recording.TalRecordingManager;
import com.garrora.recording.camera.CameraRequest;
import com.garrora.recording.camera.ITakePictureCallback;
import com.garrora.recording.view.AspectRatio;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.os.XesEnvironmentUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.BusinessLogConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.EntityClassEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click handler for its own buttons and as the picture callback passed to the
 * recording manager, so onClick and onComplete share photoPath and the button visibility state
 * between them.
 */
class QualitySignCameraPager implements View.OnClickListener, ITakePictureCallback {
    private Context mContext;
    /**
     * 前置为0
     */
    private static final int CAMERA_FACING_FRONT = 0;
    private boolean cameraInited = false;
    private ConstraintLayout consLayout;
    private ConstraintLayout consLayout_parent;
    private RelativeLayout camera_photo_contain;
    private RelativeLayout camera_photo_container;
    private TextView tv_take_photo;
    private TextView tv_sign;
    private TextView tv_sign_retry;
    private TextView tv_start;
    private RelativeLayout camera_photo_contain_default;
    ImageView iv_photo_picture;
    GLSurfaceView textureView;
    private TextView sign_default;
    private LottieAnimationView lottie_sign_in;
    private LottieAnimationView lottie_sign_box;
    private TextView class_sign_in_success;
    private Handler mainHandler = LiveMainHandler.createMainHandler();
    private OrientationEventListener mOrientationListener;
    /**
     * Holds the same value as CAMERA_FACING_FRONT; startPreview passes it to the camera request,
     * and rotateBitmap mirrors the image horizontally when it is 0.
     */
    private int cameraFacing = 0;
    /**
     * An empty string means there is no usable photo. onComplete sets it, deleteImgFile clears it,
     * and the selfie submit refuses to run while it is empty.
     */
    private String photoPath = "";
    private View mView;
    /**
     * Read by rotateBitmap: 0 turns the image by -90 degrees, 180 turns it by 90, and any other
     * value leaves it unrotated.
     */
    private int rotate = 0;
    /**
     * Plays the guide animation when posted; signSuccess, checkRunnable and onDestroy can cancel
     * it before it fires.
     */
    private Runnable guideRunnable;
    /**
     * Runs one second before guideRunnable and cancels the guide if permission 201 is already held
     * by then.
     */
    private Runnable checkRunnable;
    private int mOrientation = 0;
    /**
     * Filled from the sign-in response in signSuccess; getStuName falls back to user info only
     * while this is still null, and it shortens the value in place.
     */
    private String stuName;
    private boolean isSupportClassPk;
    /**
     * Text from the sign-in response; closeSignView shows it only when class PK is supported and
     * the entity class view is not showing.
     */
    private String signMessage;
    private String interactionId;
    private PhotoPagerListener photoPagerListener;
    private ILiveRoomProvider mLiveRoomProvider;

    public QualitySignCameraPager(Context mContext, ILiveRoomProvider liveRoomProvider, PhotoPagerListener
            photoPagerListener) {
        this.mContext = mContext;
        this.mLiveRoomProvider = liveRoomProvider;
        this.photoPagerListener = photoPagerListener;
        // The listener must be assigned before this point, because initData calls showIvHead on
        // it, and initView must run before initData and initListener, which both use the inflated
        // views.
        mView = initView();
        initData();
        initListener();
        guideRunnable = new Runnable() {
            @Override
            public void run() {
                showGuideLottieView();
            }
        };
        checkRunnable = new Runnable() {
            @Override
            public void run() {
                boolean have = XesPermission.checkPermissionHave(QualitySignCameraPager.this.mContext, 201);
                if (have) {
                    mainHandler.removeCallbacks(guideRunnable);
                }
            }
        };
        // Guide fires at 10 s and the permission check at 9 s, so a student who granted permission
        // 201 within the first nine seconds never sees the guide.
        mainHandler.postDelayed(guideRunnable, 10000);
        mainHandler.postDelayed(checkRunnable, 9000);
    }

    public View getView() {
        return mView;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    /**
     * Inflates with a null root, so the returned view takes its layout params from wherever the
     * caller attaches getView().
     */
    public View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_business_camera_sign_layout, null, false);
        consLayout = view.findViewById(R.id.consLayout);
        consLayout_parent = view.findViewById(R.id.consLayout_parent);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        camera_photo_container = (RelativeLayout) view.findViewById(R.id.camera_photo_container);
        camera_photo_contain = (RelativeLayout) view.findViewById(R.id.camera_photo_contain);
        camera_photo_contain_default = (RelativeLayout) view.findViewById(R.id.camera_photo_contain_default);
        tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        tv_sign_retry = (TextView) view.findViewById(R.id.tv_sign_retry);
        iv_photo_picture = (ImageView) view.findViewById(R.id.iv_photo_picture);
        sign_default = (TextView) view.findViewById(R.id.sign_default);
        lottie_sign_in = view.findViewById(R.id.lottie_sign_in);
        lottie_sign_box = view.findViewById(R.id.lottie_sign_box);
        class_sign_in_success = view.findViewById(R.id.class_sign_success);
        return view;
    }

    /**
     * Clears photos left in the photoWall cache folder from earlier sessions before the card is
     * shown, so compressImgToSave always starts from an emptied folder.
     */
    public void initData() {
        cameraInited = false;
        File cameraFile = new File(getAbleCacheDir(mContext), "photoWall");
        if (cameraFile.exists()) {//Directory already exists
            // deleteDir removes only files, so the folder itself stays and compressImgToSave finds
            // it already present.
            deleteDir(cameraFile);
        }
        photoPagerListener.showIvHead();
        // showViewWithShowEffect also hides camera_photo_contain until the card's entry animation
        // ends, then makes it visible.
        showViewWithShowEffect(consLayout, 0, View.VISIBLE);
        showViewWithFadeInEffect(sign_default, 0, View.VISIBLE);
    }

    public void initListener() {
        tv_take_photo.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        sign_default.setOnClickListener(this);
        tv_sign_retry.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
    }

    public void onResume() {
        photoPagerListener.showIvHead();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start) {
            liveLogShow("199", "1", "selfie_checkin_click", "Y");
            // The permission result is used only for logging here; the camera start is delegated
            // to the listener whether or not permission is held.
            boolean have = XesPermission.checkPermissionHave(mContext, 201);
            if (!have) {
                liveLogShow("199", "1", "video_permission_request", "N");
            }
            if (photoPagerListener != null) {
                photoPagerListener.onStartCamera();
            }
        } else if (id == R.id.tv_take_photo) {
            liveLogShow("199", "1", "take_selfie", "Y");
            // The picture arrives asynchronously in onComplete, because this pager is passed as
            // the ITakePictureCallback.
            TalRecordingManager.getInstance(mContext.getApplicationContext()).takePicture(this);
        } else if (id == R.id.tv_sign_retry) {
            liveLogShow("199", "1", "retake_selfie", "Y");
            // Returns to the capture state: hides the preview, deletes the saved file, empties
            // photoPath and restores the take button in place of retry and submit.
            setIvPhotoPictureNone();
            deleteImgFile();
            tv_sign_retry.setVisibility(View.GONE);
            tv_sign.setVisibility(View.GONE);
            tv_take_photo.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_sign) {
            liveLogShow("199", "1", "checkin_with_selfie", "Y");
            // A selfie sign-in needs both a listener and a saved photo; without a photo the
            // student only gets a toast and nothing is sent.
            if (photoPagerListener != null && !TextUtils.isEmpty(photoPath)) {
                photoPagerListener.onSubmitCallBack(mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                        new AbstractHttpCallBack() {
                            @Override
                            public void onDataSuccess(ResponseEntity responseEntity) {
                                signSuccess(responseEntity);
                                // The selfie is uploaded only after the server accepts the sign-in
                                // with status 1. The type 2 passed here is stored by
                                // XesUploadListener.
                                if (responseEntity.getmStatus() == 1) {
                                    photoPagerListener.onUploadImg(photoPath, new XesUploadListener(2, new File(photoPath)));
                                }
                            }

                            @Override
                            public void onDataFail(int errStatus, String failMsg, int errCode) {
                                super.onDataFail(errStatus, failMsg, errCode);

                            }
                        });
            } else {
                if (TextUtils.isEmpty(photoPath))
                    BigLiveToast.showToast("请在正常拍照后再提交");
            }
        } else if (id == R.id.sign_default) {
            liveLogShow("199", "1", "profile_pic_checkin", "Y");
            // Profile-picture sign-in needs no photo, so it submits the plan id straight away and
            // only runs signSuccess on the response.
            photoPagerListener.onSubmitCallBack(mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), new
                    AbstractHttpCallBack() {
                        @Override
                        public void onDataSuccess(ResponseEntity responseEntity) {
                            signSuccess(responseEntity);
                        }
                    });
        }
        // Click tracking runs after every branch, including clicks on ids none of the branches
        // match.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Acts only when the response status is 1. It cancels both pending runnables, reads the
     * sign-in fields and then picks the ending. For example, with isSupportClassPk true,
     * titleAcquireStatus 2, title[0].type 1 and no entity class showing, it plays the title
     * animation. With an empty or missing title array, type stays 0 and the card fades out
     * instead.
     */
    private void signSuccess(ResponseEntity responseEntity) {
        if (responseEntity.getmStatus() == 1) {
            if (mainHandler != null && guideRunnable != null) {
                mainHandler.removeCallbacks(guideRunnable);
            }
            if (mainHandler != null && checkRunnable != null) {
                mainHandler.removeCallbacks(checkRunnable);
            }
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            isSupportClassPk = jsonObject.optBoolean("isSupportClassPk");
            int titleAcquireStatus = jsonObject.optInt("titleAcquireStatus");
            stuName = jsonObject.optString("name");
            signMessage = jsonObject.optString("signMessage");
            JSONArray title = jsonObject.optJSONArray("title");
            int type = 0;
            if (title != null && title.length() > 0) {
                JSONObject titleObj = title.optJSONObject(0);
                type = titleObj.optInt("type");
            }

            // Asks another plugin through doPluginAction whether the entity class view is showing;
            // a null answer counts as not showing, and only a non-null answer registers this class
            // with EntityClassEventBridge.
            PluginActionData obtain = PluginActionData.obtainData("entity_class_action");
            PluginActionData pluginActionData = mLiveRoomProvider.doPluginAction(obtain);
            boolean entityClassShow = false;
            if (pluginActionData != null) {
                entityClassShow = pluginActionData.getBoolean("entity_class_is_show");
                EntityClassEventBridge.setSign(this.getClass());
            }
            if (isSupportClassPk && titleAcquireStatus == 2 && type == 1 && !entityClassShow) {
                //check title
                showTitleLottieView();
            } else {
                // Without an encourage object no energy is reported, but the card still fades out
                // and the fade end calls onPageClose.
                JSONObject encourageObject = jsonObject.optJSONObject("encourage");
                if (encourageObject != null) {
                    int energy = encourageObject.optInt("energy");
                    int energyByBuff = encourageObject.optInt("energyByBuff");
                    int buff = encourageObject.optInt("buff");
                    photoPagerListener.signSuccess(energy, energyByBuff, buff);
                }
                showViewWithFadeMissEffect(consLayout, 0, View.GONE);
                showViewWithFadeOutEffect(sign_default, 0, View.GONE);
            }

        }
    }

    /**
     * Gives priority to the name from the sign-in response. org.json's optString stores a
     * non-null, possibly empty string, so the show-name and nickname fallbacks apply only when
     * signSuccess has not set stuName.
     */
    private String getStuName() {
        if (stuName == null) {
            if (!XesStringUtils.isEmpty(mLiveRoomProvider.getDataStorage().getUserInfo().getShowName())) {
                stuName = mLiveRoomProvider.getDataStorage().getUserInfo().getShowName();
            } else if (!XesStringUtils.isEmpty(mLiveRoomProvider.getDataStorage().getUserInfo().getNickName())) {
                stuName = mLiveRoomProvider.getDataStorage().getUserInfo().getNickName();
            }
        }
        // Keeps at most four characters plus an ellipsis, so "Alexander" becomes "Alex...".
        // Calling this again turns "Alex..." into "Alex..." once more, so repeated calls are
        // stable.
        if (stuName != null && stuName.length() > 4) {
            stuName = stuName.substring(0, 4) + "...";
        }
        return stuName;
    }

    /**
     * Makes the success text visible. The layout's own text stays unless class PK is supported,
     * the entity class view is not showing and the response carried a signMessage.
     */
    private void closeSignView() {
        PluginActionData obtain = PluginActionData.obtainData("entity_class_action");
        PluginActionData pluginActionData = mLiveRoomProvider.doPluginAction(obtain);
        boolean entityClassShow = false;
        if (pluginActionData != null) {
            entityClassShow = pluginActionData.getBoolean("entity_class_is_show");
        }
        class_sign_in_success.setVisibility(View.VISIBLE);
        if (isSupportClassPk && !entityClassShow) {
            if (signMessage != null) {
                class_sign_in_success.setText(signMessage);
            }
        }
    }

    /**
     * Shows the success text and hides every other control before the title animation plays. This
     * ensures only the success text and the title box remain in the card.
     */
    private void showTitleLottieView() {
        closeSignView();
        hideOtherView();
        LottieEffectInfo lottieEffectInfo = new LottieEffectInfo("livebusiness_sign/signtitle/images", "livebusiness_sign/signtitle/data.json");
        lottie_sign_box.setAnimationFromJson(lottieEffectInfo.getJsonStrFromAssets(mContext));
        // Loads each image from assets, but draws the student's name into the img_15.png frame so
        // the animation greets the student by name.
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String imgFileName = asset.getFileName();
                Bitmap fetchBitmap = lottieEffectInfo.fetchBitmapFromAssets(lottie_sign_box, imgFileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
                if (imgFileName.equals("img_15.png")) {
                    stuName = getStuName();
                    fetchBitmap = drawTextToBitmap(stuName + "进入直播间", fetchBitmap);
                }
                return fetchBitmap;
            }
        };
        lottie_sign_box.setImageAssetDelegate(imageAssetDelegate);
        lottie_sign_box.setVisibility(View.VISIBLE);
        lottie_sign_box.useHardwareAcceleration(true);
        lottie_sign_box.playAnimation();
        // When the title animation ends, the card fades out and onPageClose is called.
        lottie_sign_box.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showViewWithFadeMissEffect(consLayout, 0, View.GONE);
                showViewWithFadeOutEffect(sign_default, 0, View.GONE);
                photoPagerListener.onPageClose();
            }
        });
    }

    /**
     * Hides every control of the capture and guide states, including the looping guide animation;
     * lottie_sign_box and the success text are left alone.
     */
    private void hideOtherView() {
        tv_start.setVisibility(View.GONE);
        camera_photo_container.setVisibility(View.GONE);
        camera_photo_contain.setVisibility(View.GONE);
        camera_photo_contain_default.setVisibility(View.GONE);
        tv_take_photo.setVisibility(View.GONE);
        tv_sign.setVisibility(View.GONE);
        tv_sign_retry.setVisibility(View.GONE);
        iv_photo_picture.setVisibility(View.GONE);
        sign_default.setVisibility(View.GONE);
        lottie_sign_in.setVisibility(View.GONE);
    }

    /**
     * Loads the camera guide animation from assets and loops it with RESTART and INFINITE repeat,
     * so it keeps playing until its view is hidden.
     */
    private void showGuideLottieView() {
        LottieEffectInfo lottieEffectInfo = new LottieEffectInfo("livebusiness_sign/signcamera/images", "livebusiness_sign/signcamera/data.json");
        lottie_sign_in.setAnimationFromJson(lottieEffectInfo.getJsonStrFromAssets(mContext));

        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String imgFileName = asset.getFileName();
                Bitmap fetchBitmap = lottieEffectInfo.fetchBitmapFromAssets(lottie_sign_in, imgFileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
                return fetchBitmap;
            }
        };
        lottie_sign_in.setImageAssetDelegate(imageAssetDelegate);
        lottie_sign_in.setVisibility(View.VISIBLE);
        lottie_sign_in.useHardwareAcceleration(true);
        lottie_sign_in.playAnimation();
        lottie_sign_in.setRepeatMode(ValueAnimator.RESTART);
        lottie_sign_in.setRepeatCount(ValueAnimator.INFINITE);
        lottie_sign_in.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    /**
     * Posts the change to the view's message queue so it runs on the UI thread even when called
     * from elsewhere.
     */
    private void setIvPhotoPictureNone() {
        //放到主线程中操作
        if (iv_photo_picture != null) {
            iv_photo_picture.post(new Runnable() {
                @Override
                public void run() {
                    if (iv_photo_picture != null) {
                        if (iv_photo_picture.getVisibility() != View.GONE) {
                            iv_photo_picture.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    //在资源比例为1:1下
    public void startPreview() {
        // Switches the card from the start state to the capture state before the camera is
        // attached.
        tv_take_photo.setVisibility(View.VISIBLE);
        tv_start.setVisibility(View.GONE);
        camera_photo_contain.setVisibility(View.VISIBLE);
        camera_photo_contain_default.setVisibility(View.GONE);
        if (camera_photo_container != null) {
            // Clears any surface from an earlier preview so only one GLSurfaceView sits in the
            // container.
            camera_photo_container.removeAllViews();
            RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            textureView = new GLSurfaceView(mContext);
            camera_photo_container.addView(textureView, 0, lParams);
            // The hit rect is the container's current bounds in its parent, so the container must
            // already be laid out for the target size to be nonzero.
            Rect rect = new Rect();
            camera_photo_container.getHitRect(rect);
            CameraRequest cameraRequest = new CameraRequest.Builder()
                    .setSurfaceView(textureView)
                    .setFacing(cameraFacing)
                    .setPreviewRatio(AspectRatio.of(1, 1))
                    .setTargetHeight(rect.height())
                    .setTargetWidth(rect.width())
                    .build();
            // The request must be registered before openCamera so the camera opens with this
            // surface, facing and 1:1 ratio.
            TalRecordingManager.getInstance(mContext).requestCamera(cameraRequest);
            TalRecordingManager.getInstance(mContext).openCamera();
        }
    }

    public void setPhotoPagerListener(PhotoPagerListener photoPagerListener) {
        this.photoPagerListener = photoPagerListener;
    }

    /**
     * Hides the card at once, without an animation and without calling onPageClose.
     */
    public void hideSignInView() {
        consLayout.setVisibility(View.GONE);
    }

    /**
     * 通过压缩方式保存文件
     *
     * @param bitmap
     * @param isBack
     * @param compress
     */
    private File compressImgToSave(Bitmap bitmap, boolean isBack, boolean compress) {
        String fileName = System.currentTimeMillis() + ".png";
        File cameraFile = new File(getAbleCacheDir(mContext), "photoWall");
        if (!cameraFile.exists()) {
            cameraFile.mkdir();
        }
        File imgFile = new File(cameraFile, fileName);
        String imgFilePath = imgFile.getAbsolutePath();
        saveBitmap(bitmap, imgFilePath, isBack, compress);
        return imgFile;
    }

    /**
     * Writes JPEG at quality 80 when compress is true, otherwise PNG, where the quality value has
     * no effect. After writing it recycles the bitmap it wrote, so the caller's bitmap is unusable
     * afterwards when no rotation ran. It returns null if any step throws.
     */
    public File saveBitmap(Bitmap bitmap, String filePath, boolean isBack, boolean compress) {
        if (isBack) {
            bitmap = rotateBitmap(bitmap);
        }
        File saveFile = new File(filePath);
        try {
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(saveFile));
            if (compress) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            os.flush();
            os.close();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return saveFile;
    }

    /**
     * For example, a 640x480 front-camera frame with rotate 0 is turned by -90 degrees and then
     * mirrored, giving a 480x640 image. createBitmap with filter true smooths the transformed
     * pixels.
     */
    private Bitmap rotateBitmap(Bitmap origin) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.reset();
        if (rotate == 0) {
            matrix.postRotate(-90);
        } else if (rotate == 180) {
            matrix.postRotate(90);
        }
        if (cameraFacing == 0) {
            matrix.postScale(-1, 1);   //镜像前置
        }
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);

        return newBM;
    }

    @Override
    public void onComplete(Bitmap bitmap, int rotate, int cameraFacing) {
        // The cast assumes mContext is an Activity. A picture that arrives after the activity is
        // destroyed is dropped without saving.
        if (((Activity) mContext).isDestroyed()) {
            return;
        }
        // Saved as PNG without rotation or mirroring, into the photoWall cache folder.
        File file = compressImgToSave(bitmap, false, false);

        // A failed save leaves photoPath empty, which keeps the submit branch from sending a
        // selfie.
        if (file == null || !file.exists()) {
            photoPath = "";
            BigLiveToast.showToast("拍照异常，请重试！");
        } else {
            photoPath = file.getAbsolutePath();
            photoPath = file.getAbsolutePath();
            // Switches to the review state: the photo preview, retry and submit replace the take
            // button.
            iv_photo_picture.setVisibility(View.VISIBLE);
            tv_take_photo.setVisibility(View.GONE);
            tv_sign_retry.setVisibility(View.VISIBLE);
            tv_sign.setVisibility(View.VISIBLE);
            //放到主线程中操作
            if (iv_photo_picture != null) {
                iv_photo_picture.post(new Runnable() {
                    @Override
                    public void run() {
                        // Glide is not started for an activity that is finishing; the preview then
                        // stays empty.
                        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                            return;
                        }
                        Glide.with(mContext)
                                .load(file)
                                .into(iv_photo_picture);
                    }
                });
            }

        }
    }

    /**
     * 关闭页面处理
     */
    public void onDestroy() {
        // Cancels both timers so neither runs on a closed page, then closes the camera through the
        // application-context manager instance.
        if (guideRunnable != null) {
            mainHandler.removeCallbacks(guideRunnable);
        }
        if (checkRunnable != null) {
            mainHandler.removeCallbacks(checkRunnable);
        }
        TalRecordingManager.getInstance(mContext.getApplicationContext()).closeCamera();
        lottie_sign_in = null;
    }

    public static File getAbleCacheDir(Context context) {
        // Prefers the external cache when storage reports mounted and otherwise uses the internal
        // cache, so the photoWall folder can sit in either place.
        if (isExternalStorageWritable()) {
            return context.getExternalCacheDir();
        } else {
            return context.getCacheDir();
        }
    }

    private static boolean isExternalStorageWritable() {
        String state = XesEnvironmentUtils.getExternalStorageState();
        if ("mounted".equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Recurses into subfolders and deletes files at every depth; the folders themselves are kept.
     */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                file.delete(); // 删除所有文件
            } else if (file.isDirectory()) {
                deleteDir(file); // 递规的方式删除文件夹
            }
        }
    }

    public void removeGuideLottie() {
    }

    /**
     * 删除图片
     */
    private void deleteImgFile() {
        // Does nothing when there is no photo; otherwise it deletes the file if present and always
        // empties photoPath so a later submit cannot send it.
        if (!TextUtils.isEmpty(photoPath)) {
            File photoFile = new File(photoPath);
            if (photoFile.exists()) {
                photoFile.delete();
            }
            photoPath = "";
        }
    }

    /**
     * Sets the view and camera_photo_contain to INVISIBLE first so neither appears before the
     * entry animation. The cubic control point with y 1.3 makes the motion overshoot before
     * settling. The cast requires the anim resource to be a set.
     */
    protected void showViewWithShowEffect(final View view, long delay, final int
            toViseble) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.INVISIBLE);
        camera_photo_contain.setVisibility(View.INVISIBLE);
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim
                        .anim_livebusiness_sign_dialog_show);
                PathInterpolator pathInterpolator = new PathInterpolator(0.3f, 1.3f, 0.3f, 1.0f);
                animationSet.setInterpolator(pathInterpolator);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The target visibility and the camera container are applied only at
                        // animation end, so a delay plus the animation length passes before they
                        // appear.
                        view.setVisibility(toViseble);
                        camera_photo_contain.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animationSet);
            }
        }, delay);
    }

    /**
     * Makes the view visible at once, runs the fade-in after the delay and applies the requested
     * visibility when it ends. The anim resource must be a single alpha animation because of the
     * cast.
     */
    protected void showViewWithFadeInEffect(final View view, long delay, final int
            toViseble) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                AlphaAnimation animationSet = (AlphaAnimation) AnimationUtils.loadAnimation(mContext, R.anim
                        .anim_livebusiness_sign_fade_in);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(toViseble);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animationSet);
            }
        }, delay);
    }

    /**
     * The view is set VISIBLE first so the fade-out can be seen; the requested visibility, GONE in
     * every shown call, takes effect only when the fade ends.
     */
    protected void showViewWithFadeOutEffect(final View view, long delay, final int
            toViseble) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                AlphaAnimation animationSet = (AlphaAnimation) AnimationUtils.loadAnimation(mContext, R.anim
                        .anim_livebusiness_sign_fade_out);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(toViseble);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animationSet);
            }
        }, delay);
    }

    /**
     * Plays the closing animation and, at its end, applies the visibility and calls onPageClose;
     * using it on consLayout therefore closes the page.
     */
    protected void showViewWithFadeMissEffect(final View view, long delay, final int
            toViseble) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim
                        .anim_livebusiness_sign_dialog_miss);
                PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
                animationSet.setInterpolator(pathInterpolator);
                animationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(toViseble);
                        photoPagerListener.onPageClose();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animationSet);
            }
        }, delay);
    }

    /**
     * 利用Canvas绘制文字
     *
     * @param text
     * @param bitmap
     * @return
     */
    public Bitmap drawTextToBitmap(String text, Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap bm = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);

        //创建一个画笔
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffD16B28"));

        //设置字体的大小
        paint.setTextSize(35);
        //抗锯齿，是字体更清晰
        paint.setAntiAlias(true);

        paint.setTypeface(Typeface.DEFAULT_BOLD);

        canvas.drawBitmap(bitmap, 0, 0, paint);

        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        //居中
        //调整位置
        int startX = (bitmap.getWidth() - rect.width()) / 2 + 45;
        int startY = (bitmap.getHeight() + rect.height()) / 2 - 5;
        XesLog.e("起始的位置" + startX);
        canvas.drawText(text, startX, startY, paint);
        canvas.save();
        canvas.restore();
        return bm;
    }


    /**
     * Every event is logged under the sign-in log config with the current interactionId, which is
     * null until setInteractionId is called.
     */
    private void liveLogShow(String sno, String stable, String eventId, String ex) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap(eventId);
        stableLogHashMap.addSno(sno).addStable(stable);
        stableLogHashMap.addInteractionId(interactionId);
        stableLogHashMap.addEx(ex);
        mLiveRoomProvider.getDLLogger().log2SnoPv(BusinessLogConfig.LIVE_BUSNESS_SIGN_IN, stableLogHashMap.getData());
    }

    /**
     * Implemented by the host: it starts the camera, sends the sign-in request, uploads the
     * selfie, reports energy and the upload result, and closes the page.
     */
    public interface PhotoPagerListener {
        void onStartCamera();

        void onPageClose();

        void signSuccess(int energy, int energyByBuff, int buff);

        void onUploadImg(String imagePath, XesStsUploadListener uploadListener);

        void onSubmitResult(XesCloudResult result);

        void onSubmitCallBack(String id, AbstractHttpCallBack abstractHttpCallBack);

        void showIvHead();
    }

    /**
     * Forwards a successful upload result to onSubmitResult; progress and error callbacks do
     * nothing.
     */
    private class XesUploadListener implements XesStsUploadListener {
        private int type;
        private File finalFile;

        public XesUploadListener(int type, File finalFile) {
            this.type = type;
            this.finalFile = finalFile;
        }

        @Override
        public void onProgress(XesCloudResult result, int progress) {

        }

        @Override
        public void onSuccess(XesCloudResult result) {
            photoPagerListener.onSubmitResult(result);
        }

        @Override
        public void onError(XesCloudResult result) {

        }
    }

}
