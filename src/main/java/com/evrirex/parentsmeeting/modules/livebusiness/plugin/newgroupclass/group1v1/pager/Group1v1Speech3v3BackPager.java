/*
 * Shows the speaking screen of a 3v3 class's 1v1 mode: a front-camera preview, a looping Lottie
 * background with text, and a centre panel that pops in, shrinks toward the bottom-right corner
 * and later grows back. The constructor reads the student id and asks CameraX for its provider on
 * the main thread; when it arrives, bindPreview picks the front lens and adds the preview view.
 * start() waits 1 s, sets the name, checks permission, binds a Preview to the Activity lifecycle
 * and then calls showStartView, which animates in and moves the panel 2 s later. CloseView
 * reverses the move, plays the encouragement animation and, 2 s later, runs closeRunnable.
 * showMoveView stores targetX/targetY and showRecoverView reads them back; preview is unbound
 * before each rebind and in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.TextDelegate;
import com.google.common.util.concurrent.ListenableFuture;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Action;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.StrokeTextView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LivePreviewView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * 3V3的1v1背面，发言语音用
 *
 */
public class Group1v1Speech3v3BackPager extends Group1v1BasePager {

    /**
     * Created in the constructor but only attached to videoContainer once the camera provider is
     * ready, so videoContainer must already have been found by initViews by then.
     */
    private LivePreviewView mPreviewView;
    private View rootView;
    private LottieAnimationView lavBg;
    private LottieAnimationView lavRibbon;
    private LinearLayout llGroup3v31v1aCenter;
    private LottieAnimationView lavGreat;
    private RelativeLayout rlGroup3v31v1RtcBg;
    private ViewGroup videoContainer;
    private StrokeTextView tvName;
    /**
     * Translation offsets computed in showMoveView and reused as start values by showRecoverView;
     * they stay 0 until showMoveView has run.
     */
    private float targetX;
    private float targetY;
    /**
     * Null until the CameraX future completes, or for good if it fails; startPreview skips binding
     * while it is null.
     */
    private ProcessCameraProvider processCameraProvider;
    private CameraSelector cameraSelector;
    /**
     * The single Preview use case currently bound; each startPreview call replaces it and
     * onDestroy clears it.
     */
    private Preview preview; // 使用CameraX的预览支持
    private View noCameraTipView;
    private View clGroup3v3Inter;

    @Override
    public int getLayoutId() {
        return R.layout.page_group3v3_back_1v1_new;
    }

    public Group1v1Speech3v3BackPager(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver groupPluginActionImpl, boolean isSpeakPermission, Group1v1Action group1v1Action) {
        super(liveRoomProvider, groupPluginActionImpl, isSpeakPermission, group1v1Action);
        // The id is read before the camera setup starts; the camera setup only registers a
        // listener and returns at once.
        init1v1Data();
        initCameraView();
    }

    @Override
    public void initViews() {
        rootView = findViewById(R.id.group3v3_group_1v1);
        lavBg = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_bg);
        lavRibbon = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_ribbon);
        llGroup3v31v1aCenter = (LinearLayout) findViewById(R.id.ll_group3v3_1v1_center);
        lavGreat = (LottieAnimationView) findViewById(R.id.live_business_1v1_lottie_great);
        rlGroup3v31v1RtcBg = (RelativeLayout) findViewById(R.id.rl_group3v3_1v1_rtc_bg);
        videoContainer = (ViewGroup)findViewById(R.id.fl_3v3_playback_video_container);
        tvName = (StrokeTextView) findViewById(R.id.tv_livevideo_primary_team_people_name);
        noCameraTipView = findViewById(R.id.rl_livevideo_course_item_video_nocamera);
        clGroup3v3Inter=findViewById(R.id.cl_group3v3_inter);
    }

    public void init1v1Data() {
        // A non-numeric user id gives the 0 passed as fallback instead of throwing.
        myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
    }

    private void initCameraView() {
        // The listener runs on the main executor, so bindPreview can touch views directly.
        Executor mainExecutor = ContextCompat.getMainExecutor(mContext);
        mPreviewView = new LivePreviewView(mContext);
        final ListenableFuture<ProcessCameraProvider> cameraProviderProvider = ProcessCameraProvider.getInstance(mContext);
        cameraProviderProvider.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() does not block here because the listener only fires after the future
                    // is done; on failure the exception is printed and processCameraProvider stays
                    // null.
                    processCameraProvider = cameraProviderProvider.get();
                    bindPreview();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, mainExecutor);
    }

    /**
     * Binds nothing to the camera yet: it only fixes the front lens and attaches the view, and
     * startPreview does the binding. cameraSelector is set in the same callback as
     * processCameraProvider, so a non-null provider means a selector exists.
     */
    void bindPreview() {
        cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                .build();
        videoContainer.addView(mPreviewView);
    }

    @Override
    public void showStartView() {
        showStartAnim();
        playLavBg();
        isShow = true;
        // The 2000 ms delay lets the 300 ms pop-in finish and the panel be laid out before
        // showMoveView reads its bounds.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showMoveView();
            }
        }, 2000);
    }

    @Override
    public void start() {
        // The permission check and camera start wait 1 s after start().
        postDelayed(new Runnable() {
            @Override
            public void run() {
                onCheckPermission();
            }
        }, 1000);
    }


    private void onCheckPermission() {
        tvName.setText(mILiveRoomProvider.getDataStorage().getUserInfo().getShowName());
        // Both branches start the preview and the start animation; the permission result only
        // decides whether the no-camera tip shows.
        if (applyPermission()) {
            startPreview();
            noCameraTipView.setVisibility(View.GONE);
        } else {
            startPreview();
            noCameraTipView.setVisibility(View.VISIBLE);
        }
    }

    private boolean applyPermission() {
        return XesPermission.checkPermission(mContext, new PermissionCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {

            }

            // If permission is granted after the first check, this callback hides the tip shown by
            // onCheckPermission.
            @Override
            public void onGuarantee(String permission, int position) {
                if (noCameraTipView != null) {
                    noCameraTipView.setVisibility(View.GONE);
                }
            }
        }, new int[]{201});
    }

    private void startPreview() {
        if (processCameraProvider != null) {
            // The earlier Preview is unbound first so a second call does not leave two previews
            // bound to the provider.
            if (preview != null) {
                processCameraProvider.unbind(preview);
            }
            preview = new Preview.Builder()
                    .build();
            preview.setSurfaceProvider(mPreviewView.createSurfaceProvider());
            try {
                // mContext must be an Activity that is also a LifecycleOwner; a wrong type throws
                // ClassCastException, which is not caught. IllegalArgumentException, which CameraX
                // throws when it cannot bind the selector, is only printed.
                processCameraProvider.bindToLifecycle((LifecycleOwner) (Activity) mContext, cameraSelector, preview);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Runs even when the provider is still null, so the animation shows without a camera.
        showStartView();
    }

    @Override
    public void setRemoteVolumeReduce(boolean mIslocalSendVoice) {

    }

    /**
     * 播放（闪过去）
     */
    private void playLavBg() {
        if (lavBg == null) {
            return;
        }
        lavBg.useHardwareAcceleration();
        // Images and JSON come from the bg asset folder; the ${text1} text layer is replaced with
        // strSpeakVideo before the animation loads.
        String imageAssetsFolder = "live_business_group_1v1/bg/" + "images";
        String assetName = "live_business_group_1v1/bg/" + "data.json";
        TextDelegate textDelegate = new TextDelegate(lavBg);
        textDelegate.setText("${text1}", strSpeakVideo);
        lavBg.setTextDelegate(textDelegate);
        // Only these four file names go to setTargetFileFilter; for them fetchTargetBitMap loads
        // the bitmap straight from assets through getBitMapFromAssets.
        String[] strings = new String[]{"img_1.png", "img_3.png", "img_4.png", "img_5.png"};
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imageAssetsFolder, assetName) {
            @Override
            public Bitmap fetchTargetBitMap(LottieAnimationView lottieAnimationView, String fileName, String id, int width, int height) {
                return getBitMapFromAssets(fileName, mContext);
            }
        };
        bubbleEffectInfo.setTargetFileFilter(strings);
        String jsonStrFromAssets = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavBg.setAnimationFromJson(jsonStrFromAssets, null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavBg, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavBg.setImageAssetDelegate(imageAssetDelegate);
        lavBg.setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String s) {

                // Every font the animation asks for resolves to the default typeface in bold
                // italic, whatever name is passed.
                int contentType = Typeface.BOLD_ITALIC;
                return Typeface.defaultFromStyle(contentType);
            }
        });
        lavBg.playAnimation();
        // Looping keeps the background running until onDestroy cancels it.
        lavBg.loop(true);
    }

    /**
     * 开场播放
     */
    private void showStartAnim() {
        playAcc(0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaStart0 = ObjectAnimator.ofFloat(lavBg, "alpha", 0f, 1f);
        alphaStart0.setDuration(200);
        ObjectAnimator alphaStart1 = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "alpha", 0f, 1f);
        alphaStart1.setDuration(200);
        // Keyframes 0 → 1.2 → 1 → 1.2 → 1 over 300 ms give a double bounce, while both fades
        // finish after 200 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 0f, 1.2f, 1f, 1.2f, 1f);
        scaleX.setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 0f, 1.2f, 1f, 1.2f, 1f);
        scaleY.setDuration(300);

        animatorSet.playTogether(alphaStart0, alphaStart1, scaleX, scaleY);
        animatorSet.start();
    }

    @Override
    public void showMoveView() {
        playSound(R.raw.live_business_group_1v1_move);
        // These bounds are only valid after layout, which is why showStartView delays this call by
        // 2 s.
        int originX = llGroup3v31v1aCenter.getRight();
        int originY = llGroup3v31v1aCenter.getBottom();
        int width = llGroup3v31v1aCenter.getWidth();
        int height = llGroup3v31v1aCenter.getHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(lavBg, "alpha", 1f, 0f);
        alpha.setInterpolator(getMoveInterpolator());
        alpha.setDuration(200);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 1f, 0.5f);
        scaleX.setInterpolator(getMoveInterpolator());
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 1f, 0.5f);
        scaleY.setInterpolator(getMoveInterpolator());
        scaleY.setDuration(500);
        // Scaling to 0.5 about the centre pulls the right edge in by width/4, and the width*0.25
        // term makes up for it. Example with the same origin, rootView right 1080, panel right
        // 900, width 400, dp2px(10)=30: 1080-900+100-30=250, and the scaled right edge
        // 800+250=1050 ends 10 dp inside the root.
        targetX = rootView.getRight() - originX + width * 0.25f - XesDensityUtils.dp2px(10);
        targetY = rootView.getBottom() - originY + height * 0.25f - XesDensityUtils.dp2px(10);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationX", 0f, targetX);
        translateX.setInterpolator(getMoveInterpolator());
        translateX.setDuration(500);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationY", 0f, targetY);
        translateY.setInterpolator(getMoveInterpolator());
        translateY.setDuration(500);
        animatorSet.playTogether(alpha, scaleX, scaleY, translateX, translateY);
        animatorSet.start();
    }

    /**
     * 缩小后，播放comeon！
     */
    private void playLavComeOn() {
        // Reuses lavBg, which showRecoverView is fading back in, and swaps its text to
        // strSpeakEncourageVideo.
        TextDelegate textDelegate = new TextDelegate(lavBg);
        textDelegate.setText("${text1}", strSpeakEncourageVideo);
        lavBg.setTextDelegate(textDelegate);
        playAcc(2);
        lavGreat.setVisibility(View.VISIBLE);
        lavGreat.useHardwareAcceleration();
        String imageAssetsFolder = "live_business_group_1v1/comeon/" + "images";
        String assetName = "live_business_group_1v1/comeon/" + "data.json";
        // Unlike the background, this animation uses no file filter or font delegate and plays
        // once without looping.
        LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(imageAssetsFolder, assetName);
        String jsonStrFromAssets = bubbleEffectInfo.getJsonStrFromAssets(mContext);
        lavGreat.setAnimationFromJson(jsonStrFromAssets, null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return bubbleEffectInfo.fetchBitmapFromAssets(lavGreat, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavGreat.setImageAssetDelegate(imageAssetDelegate);
        lavGreat.playAnimation();
    }

    public void showRecoverView() {
        playSound(R.raw.live_business_group_1v1_move);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(lavBg, "alpha", 0f, 1f);
        alpha.setInterpolator(getMoveInterpolator());
        alpha.setDuration(200);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleX", 0.5f, 1f);
        scaleX.setInterpolator(getMoveInterpolator());
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "scaleY", 0.5f, 1f);
        scaleY.setInterpolator(getMoveInterpolator());
        scaleY.setDuration(500);
        // Starts from the offsets saved by showMoveView, so the panel returns to its laid-out
        // place; if showMoveView never ran they are 0 and only scale and alpha change.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationX", targetX, 0f);
        translateX.setInterpolator(getMoveInterpolator());
        translateX.setDuration(500);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(llGroup3v31v1aCenter, "translationY", targetY, 0f);
        translateY.setInterpolator(getMoveInterpolator());
        translateY.setDuration(500);
        animatorSet.playTogether(alpha, scaleX, scaleY, translateX, translateY);
        animatorSet.start();
    }

    @Override
    public void CloseView() {
        // The background images are blanked and the panel re-anchored before the recover animation
        // starts, then the encouragement animation plays over it; after 2 s closeRunnable ends the
        // view.
        updateLavBg();
        showRecoverView();
        playLavComeOn();
        postDelayed(closeRunnable, 2000);
    }

    @Override
    public void removeCallbacks() {
        // Removing closeRunnable stops a pending close from calling closeCallback.
        removeCallbacks(closeRunnable);
    }

    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            // isShow is cleared before the action is notified, so closeCallback already sees the
            // pager as hidden.
            isShow = false;
            if (mGroup1v1Action != null) {
                mGroup1v1Action.closeCallback();
            }
        }
    };

    private void updateLavBg() {

        // Swapping these four image layers for 1×1 transparent bitmaps hides them while the
        // looping animation keeps running.
        lavBg.updateBitmap("image_1", createAlphaBitmap());
        lavBg.updateBitmap("image_3", createAlphaBitmap());
        lavBg.updateBitmap("image_4", createAlphaBitmap());
        lavBg.updateBitmap("image_5", createAlphaBitmap());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Top margin is the "live_video" anchor height scaled by 45/375; multiplying first keeps
        // integer precision, e.g. height 750 gives 750*45/375=90 px.
        layoutParams.topMargin = mILiveRoomProvider.getAnchorPointViewRect("live_video").height()*45/375;
        llGroup3v31v1aCenter.setLayoutParams(layoutParams);
    }

    private Bitmap createAlphaBitmap() {
        // A newly created bitmap starts with transparent pixels, so this 1×1 bitmap draws nothing.
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444);
        bmp.setHasAlpha(true);
        return bmp;
    }

    @Override
    public void onDestroy() {
        // Stops the looping background and releases the camera use case; processCameraProvider is
        // kept, and preview is nulled so it is not unbound twice.
        super.onDestroy();
        if (lavBg != null) {
            lavBg.cancelAnimation();
        }
        if (processCameraProvider != null && preview != null) {
            processCameraProvider.unbind(preview);
            preview = null;
        }
    }
}
