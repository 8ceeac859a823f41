/*
 * Runs the on-screen part of a group-class speech interaction shared by 1V6 and 3V3 classes. It
 * shows an optional lavCutdownTime animation and a sliding start banner, then a looping microphone
 * animation with a stop-recording button. Construction reads anchor rects and registers a one-shot
 * layout listener. The first layout pass then drives the chain lavCutdownTime → banner slide →
 * permission check → microphone. The check gates the microphone on the permission read with code
 * 202, and in 3V3 also on the audio-open flag; a failed 3V3 check shows a popup whose actions
 * re-run the check or unmute and show the microphone. The flags isShow, is3v3Mode, isAudioOpen,
 * audioOpen and isHasVoice are shared across these callbacks, and results reach GroupSpeechAction
 * through showCallback, closeCallback, changePermission and muteSelfAudio.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.util.DemotionUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll.GroupSpeechAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;

/**
 * 语音互动父类,1V6,3V3通用
 */
public class GroupBaseSpeechPager extends BaseLivePluginView {
    //停止录音按钮可点击前的延时
    private static final long STOP_BUTTON_SHOW_DELAY = 5000;

    //语音互动开始提示view动画时长
    protected static final long MOVE_DURATION_1 = 1500;
    /**
     * Duration of the slide-out leg in showMoveAnim and showTipAnim; the slide-in leg uses
     * MOVE_DURATION_1.
     */
    private static final long MOVE_DURATION_2 = 1000;

    //提示view第二段动画的延时
    private static final long MOVE_DELAY = 1500;

    /**
     * Force-dismissed whenever the permission is found granted, and in OnDestroy; every use is
     * null-checked.
     */
    protected PermissionPopupWindow permissionPopupWindow;
    /**
     * Stored by setInteractId; protected so subclasses can read it.
     */
    protected String mInteractId;
    private RelativeLayout rlQualitySpeechInteractionStart;
    private TextView tvQualitySpeechInteractionStart;
    private RelativeLayout rlQualitySpeechInteractionTip;
    private TextView tvQualitySpeechInteractionTip;
    protected LottieAnimationView lavSpeechInteractionMicrophone;
    private LottieAnimationView lavCutdownTime;
    protected TextView tvStopRecord;
    /**
     * Size of the live_video anchor rect, read in layoutView; the width is the off-screen start
     * offset for the banner and tip slide-ins.
     */
    private int rootViewWidth;
    private int rootViewHeight;
    private boolean hasShownAudioPop = false;
    /**
     * When run, force-dismisses permissionPopupWindow if one exists.
     */
    private Runnable hidePermissionDelay = new Runnable() {
        @Override
        public void run() {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };
    /**
     * Set once a permission path starts the microphone animation; onResume skips its re-check
     * while it is true, and OnDestroy clears it.
     */
    private boolean isShow;
    /**
     * Gates the star images in the microphone animation: set by setHasVoiceStatus, cleared at
     * every loop repeat unless needDemotion is true.
     */
    private boolean isHasVoice;

    protected GroupSpeechAction mGroupSpeechAction;
    protected ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private Handler mHandler;
    /**
     * Chooses the entry path on first layout: true plays the intro (lavCutdownTime, then the
     * banner), false hides the banner and goes straight to the microphone check.
     */
    private boolean firstIn;
    /**
     * Result of DemotionUtils.needDemotion for lottie; selects the microphone_half asset folder
     * and turns off the per-loop star reset.
     */
    private boolean needDemotion;


    /**
     * Stores collaborators and flags, then calls layoutView. layoutView dereferences the views
     * found in initViews, so those lookups must already have run by this point. isAudioOpen is the
     * flag that check3v3Permission requires.
     */
    public GroupBaseSpeechPager(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, GroupSpeechAction groupSpeechAction, boolean firstIn, boolean isAudioOpen) {
        super(iLiveRoomProvider.getWeakRefContext().get());
        mILiveRoomProvider = iLiveRoomProvider;
        mBaseLivePluginDriver = baseLivePluginDriver;
        mGroupSpeechAction = groupSpeechAction;
        this.mILiveLogger = iLiveRoomProvider.getDLLogger();
        this.isAudioOpen = isAudioOpen;
        mDLLoggerToDebug = new DLLoggerToDebug(mILiveLogger, GroupSpeechLog.TAG);
        this.firstIn = firstIn;
        needDemotion = DemotionUtils.needDemotion("lottie");
        layoutView();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {
        super.initViews();
        rlQualitySpeechInteractionStart = (RelativeLayout) findViewById(R.id.rl_quality_speech_interaction_start);
        tvQualitySpeechInteractionStart = (TextView) findViewById(R.id.tv_quality_speech_interaction_start);
        rlQualitySpeechInteractionTip = (RelativeLayout) findViewById(R.id.rl_quality_speech_interaction_tip);
        tvQualitySpeechInteractionTip = (TextView) findViewById(R.id.tv_quality_speech_interaction_tip);
        lavSpeechInteractionMicrophone = (LottieAnimationView) findViewById(R.id.live_business_speech_interaction_microphone);
        // Hidden until a permission path calls showMicrophoneAnim.
        lavSpeechInteractionMicrophone.setVisibility(View.GONE);
        // May be null when the layout lacks this view; layoutView then skips its sizing and the
        // intro slides the banner directly.
        lavCutdownTime = (LottieAnimationView) findViewById(R.id.live_business_cutdown_time);
        tvStopRecord = (TextView) findViewById(R.id.tv_stop_record);

    }

    /**
     * Hides the message pager, reads anchor rects and sizes the microphone and lavCutdownTime
     * views. The intro itself waits for the first global layout so the banner has a width to
     * animate.
     */
    protected void layoutView() {
        setMsgPagerVisibility(false);
        Rect liveTopViewRect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
        rootViewWidth = liveTopViewRect.width();
        rootViewHeight = liveTopViewRect.height();
        // One-shot listener that unregisters itself on first call. If the banner's measured width
        // is still 0 at that point, neither the intro nor the microphone check runs from here.
        rlQualitySpeechInteractionStart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlQualitySpeechInteractionStart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (rlQualitySpeechInteractionStart.getMeasuredWidth() > 0) {
                    if (lavCutdownTime != null) {
                        // With lavCutdownTime present, first entry keeps the banner hidden until
                        // lavCutdownTime ends; playLavCutdownTime then slides it in.
                        if (firstIn) {
                            rlQualitySpeechInteractionStart.setVisibility(View.GONE);
                            playLavCutdownTime();
                        } else {
                            rlQualitySpeechInteractionStart.setVisibility(View.GONE);
                            checkShowMicrophone();
                        }
                    } else {
                        // Without lavCutdownTime, first entry slides the banner at once;
                        // showMoveAnim then reaches checkShowMicrophone.
                        if (firstIn) {
                            showMoveAnim(rlQualitySpeechInteractionStart);
                        } else {
                            rlQualitySpeechInteractionStart.setVisibility(View.GONE);
                            checkShowMicrophone();
                        }
                    }
                }
            }
        });
        //设置语音互动麦克风位置
        Rect rootViewRect = mILiveRoomProvider.getAnchorPointViewRect("ppt");
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = XesDensityUtils.dp2px(200);
        layoutParams.height = XesDensityUtils.dp2px(200);
        // Centers the 200dp square in the ppt rect width. With a 1000px width at density 2, 500 -
        // 200 gives a 300px margin, so the view spans 300 to 700px.
        layoutParams.leftMargin = rootViewRect.width() / 2 - XesDensityUtils.dp2px(100);
        // A negative margin sinks the bottom 40dp of the microphone below the parent's bottom
        // edge.
        layoutParams.bottomMargin = XesDensityUtils.dp2px(-40);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lavSpeechInteractionMicrophone.setLayoutParams(layoutParams);
        // Stretches lavCutdownTime to the ppt rect so it covers the whole ppt area.
        if (lavCutdownTime != null) {
            RelativeLayout.LayoutParams cutdowntimeparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            cutdowntimeparams.width = rootViewRect.width();
            cutdowntimeparams.height = rootViewRect.height();
            lavCutdownTime.setLayoutParams(cutdowntimeparams);
        }
    }


    @Override
    public void initData() {
        super.initData();
    }

    public void setInteractId(String interactId) {
        mInteractId = interactId;
    }


    /**
     * 展示移动动画：先移入1500ms，再移出1000ms
     */
    private void showMoveAnim(final View anchorView) {
        // Always makes the start banner visible, whatever view is passed; both callers pass the
        // start banner.
        rlQualitySpeechInteractionStart.setVisibility(View.VISIBLE);
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(anchorView, View.TRANSLATION_X, rootViewWidth, 0);
        moveAnim.setInterpolator(getMoveInterpolator());
        moveAnim.setDuration(MOVE_DURATION_1);
        moveAnim.start();
        moveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // An end offset of -(width + left) puts the view's right edge at the parent's left
                // edge. For example, left 100px and width 300px give -400px.
                ObjectAnimator moveAnim = ObjectAnimator.ofFloat(anchorView, View.TRANSLATION_X, 0, -anchorView.getWidth() - anchorView.getLeft());
                moveAnim.setInterpolator(getMoveInterpolator());
                moveAnim.setDuration(MOVE_DURATION_2);
                moveAnim.start();
                moveAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        anchorView.setVisibility(View.GONE);
                        // The last step of the intro: the microphone check starts only once the
                        // banner has fully left.
                        checkShowMicrophone();
                    }
                });
            }
        });
    }

    /**
     * 展示提示移动动画：先移入1500ms，停留1500ms后移出1000ms
     */
    public void showTipAnim(String interactTipCount) {
        // Runs the same slide as the banner but holds for MOVE_DELAY before leaving, so it takes
        // 1500 + 1500 + 1000 = 4000ms from call to GONE. Unlike showMoveAnim, it does not trigger
        // the microphone check.
        tvQualitySpeechInteractionTip.setText(interactTipCount);
        rlQualitySpeechInteractionTip.setVisibility(View.VISIBLE);
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(rlQualitySpeechInteractionTip, View.TRANSLATION_X, rootViewWidth, 0);
        moveAnim.setInterpolator(getMoveInterpolator());
        moveAnim.setDuration(MOVE_DURATION_1);
        moveAnim.start();
        moveAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator moveAnim = ObjectAnimator.ofFloat(rlQualitySpeechInteractionTip, View.TRANSLATION_X, 0, -rlQualitySpeechInteractionTip.getWidth() - rlQualitySpeechInteractionTip.getLeft());
                moveAnim.setInterpolator(getMoveInterpolator());
                moveAnim.setDuration(MOVE_DURATION_2);
                moveAnim.setStartDelay(MOVE_DELAY);
                moveAnim.start();
                moveAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rlQualitySpeechInteractionTip.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * 动画结束后展示麦克风上浮动画
     */
    protected void checkShowMicrophone() {
        // Reached after the intro or directly on non-first entry; it only routes to the permission
        // check, which decides whether the microphone appears.
        checkPermission();
    }


    private void checkPermission() {
        // Passes the microphone view as anchor, so checkPermissionTips proceeds only when that
        // view was found.
        checkPermissionTips(lavSpeechInteractionMicrophone, true);
    }

    /**
     * 麦克风上浮动画
     */
    protected void showMicrophoneAnim() {
        // Reports the mic as shown, starts the looping Lottie and slides the view up from one own
        // height below its place.
        if (lavSpeechInteractionMicrophone == null) {
            return;
        }
        GroupSpeechLog.reportMicState(mILiveLogger, true);
        lavSpeechInteractionMicrophone.setVisibility(View.VISIBLE);
        playLavMicrophone();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(lavSpeechInteractionMicrophone, View.TRANSLATION_Y, lavSpeechInteractionMicrophone.getHeight(), 0);
        objectAnimator.setInterpolator(getMoveInterpolator());
        objectAnimator.setDuration(MOVE_DURATION_1);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // GroupSpeechAction is told through showCallback, and the stop button appears in
                // its "录音中" state, only after the rise finishes.
                mGroupSpeechAction.showCallback();
                if (tvStopRecord != null) {
                    tvStopRecord.setVisibility(View.VISIBLE);
                    tvStopRecord.setText("录音中");
                }
                // Created lazily and reused; OnDestroy removes every pending callback on it, which
                // cancels a pending stop-button switch.
                if (mHandler == null) {
                    mHandler = LiveMainHandler.createMainHandler();
                }
                // After STOP_BUTTON_SHOW_DELAY the label turns into the tap-to-stop text and the
                // click listener is attached.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tvStopRecord != null) {
                            tvStopRecord.setText("点击结束录音");
                            tvStopRecord.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener survives a later showMicrophoneAnim call, which
                                    // resets the text to "录音中". This check keeps taps inert until
                                    // that call's own 5s delay switches the text again, while
                                    // still reporting the click to SensorsData.
                                    if (TextUtils.equals(tvStopRecord.getText(), "录音中")) {
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                    // Stops the speech log for this concrete class before hiding
                                    // the microphone and button.
                                    SpeechLogBridge.stop(GroupBaseSpeechPager.this.getClass());
                                    stopRecordAction();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                        }
                    }
                }, STOP_BUTTON_SHOW_DELAY);
            }
        });
    }


    /**
     * Hides the microphone, which reports the mic state as off, and the stop button; it does not
     * notify GroupSpeechAction.
     */
    public void stopRecordAction() {
        hideMicButton();
        if (tvStopRecord != null) {
            tvStopRecord.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏lav
     */
    private void hideMicButton() {
        // Null-safe. It cancels the looping Lottie before hiding it and reports the off state each
        // time it runs, even if the microphone was already hidden.
        if (lavSpeechInteractionMicrophone != null) {
            lavSpeechInteractionMicrophone.cancelAnimation();
            lavSpeechInteractionMicrophone.setVisibility(View.GONE);
            GroupSpeechLog.reportMicState(mILiveLogger, false);
        }
    }

    /**
     * 播放lav
     */
    private void playLavMicrophone() {
        // Loads the microphone Lottie from the folder chosen by getDirForAdapter and routes every
        // image asset through a LottieEffectInfo whose override holds back the star images until
        // voice is flagged.
        lavSpeechInteractionMicrophone.useHardwareAcceleration();
        String dirname = getDirForAdapter();
        String imagesdir = dirname + "images";
        String jsondata = dirname + "data.json";
        // The star images that the voice flag controls; the same array is passed to
        // setTargetFileFilter.
        String[] fileNames = new String[]{"star1.png", "star2.png", "star3.png", "star4.png", "star5.png","star7.png","star8.png"};
        final LottieEffectInfo effectInfo = new LottieEffectInfo(imagesdir, jsondata, fileNames) {
            @Override
            public Bitmap fetchTargetBitMap(LottieAnimationView animationView, String fileName, String dirName, int width, int height) {
                // Star files return null while isHasVoice is false, which leaves those images
                // empty; any other file is always loaded from assets.
                if ("star1.png".equals(fileName) || "star2.png".equals(fileName) || "star3.png".equals(fileName) || "star4.png".equals(fileName)
                        || "star5.png".equals(fileName) || "star7.png".equals(fileName) || "star8.png".equals(fileName)
                ) {
                    if (isHasVoice) {
                        return getBitMapFromAssets(fileName, mContext);
                    } else {
                        return null;
                    }
                } else {
                    return getBitMapFromAssets(fileName, mContext);
                }
            }
        };
        lavSpeechInteractionMicrophone.setAnimationFromJson(effectInfo.getJsonStrFromAssets(mContext), null);
        effectInfo.setTargetFileFilter(fileNames);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return effectInfo.fetchBitmapFromAssets(lavSpeechInteractionMicrophone, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavSpeechInteractionMicrophone.setImageAssetDelegate(imageAssetDelegate);
        // Loops until cancelAnimation in hideMicButton or OnDestroy.
        lavSpeechInteractionMicrophone.playAnimation();
        lavSpeechInteractionMicrophone.loop(true);
        lavSpeechInteractionMicrophone.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // On each loop repeat, unless needDemotion is set, this clears the voice flag and
                // the bitmaps for image_3 and image_5 to image_10. Stars shown in one loop
                // therefore vanish unless setHasVoiceStatus is called again.
                if (needDemotion) {
                    return;
                }
                isHasVoice = false;
                lavSpeechInteractionMicrophone.updateBitmap("image_3", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_5", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_6", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_7", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_8", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_9", null);
                lavSpeechInteractionMicrophone.updateBitmap("image_10", null);
            }
        });
    }

    /**
     * Picks the asset folder by device tier; both folders must hold images and data.json, which
     * playLavMicrophone appends to the returned path.
     */
    private String getDirForAdapter() {
        String dirName;
        if (needDemotion) {
            //低配机
            dirName = "live_business_speechinteraction/microphone_half/";
        } else {
            //高配机
            dirName = "live_business_speechinteraction/microphone_full/";
        }
        return dirName;
    }


    /**
     * Plays lavCutdownTime once, without looping, from its fixed asset folder; its end starts the
     * banner slide and so continues the first-entry intro.
     */
    private void playLavCutdownTime() {
        lavCutdownTime.useHardwareAcceleration();
        String imagesdir = "live_business_speechinteraction/cutdowntime/" + "images";
        String jsondata = "live_business_speechinteraction/cutdowntime/" + "data.json";
        final LottieEffectInfo effectInfo = new LottieEffectInfo(imagesdir, jsondata);
        lavCutdownTime.setAnimationFromJson(effectInfo.getJsonStrFromAssets(mContext), null);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                String fileName = asset.getFileName();
                return effectInfo.fetchBitmapFromAssets(lavCutdownTime, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        lavCutdownTime.setImageAssetDelegate(imageAssetDelegate);
        lavCutdownTime.playAnimation();
        lavCutdownTime.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showMoveAnim(rlQualitySpeechInteractionStart);
            }
        });

    }


    /**
     * 自定义插值器 移动动画使用
     */
    public PathInterpolator getMoveInterpolator() {
        // A cubic Bezier with control points (0.34, 0.69) and (0.1, 1) gives a quick start and a
        // long ease into the end; each call returns a new instance.
        return new PathInterpolator(0.34f, 0.69f, 0.1f, 1f);
    }


    /**
     * Restores the message pager, tells GroupSpeechAction that the interaction closed and hides
     * the audio popup; the microphone and permissionPopupWindow are not touched here.
     */
    public void closeView() {

        setMsgPagerVisibility(true);
        mGroupSpeechAction.closeCallback();
        dismissAudioPermissionPop();
    }

    /**
     * Lets the star images load; when needDemotion is false, the flag lasts only until the next
     * loop repeat of the microphone animation.
     */
    public void setHasVoiceStatus() {
        isHasVoice = true;
    }


    /**
     * 活动销毁
     */
    public void OnDestroy() {
        // Tears down animations, both popups and pending handler callbacks; isShow is cleared only
        // when the microphone view exists.
        if (lavSpeechInteractionMicrophone != null) {
            lavSpeechInteractionMicrophone.cancelAnimation();
            lavSpeechInteractionMicrophone.destroyDrawingCache();
            isShow = false;
        }
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        dismissAudioPermissionPop();
        if (mHandler != null) {
            // Passing null removes every queued callback, including the delayed stop-button
            // switch.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 权限检测
     */
    public void checkPermissionTips(View anchor, boolean needTip) {
        // Does nothing when data storage or room data is missing, or when the room mode is
        // "in-training". Otherwise it reads the permission with code 202, the code used throughout
        // this class, and hands the result to the 1V6 or 3V3 rule.
        if (mILiveRoomProvider.getDataStorage() != null
                && mILiveRoomProvider.getDataStorage().getRoomData() != null
                && !"in-training".equals(mILiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            if (anchor != null) {
                boolean permissionGranted = XesPermission.checkPermissionHave(mContext, 202);
                if (permissionGranted) {
                    // A granted permission always closes permissionPopupWindow first, whichever
                    // mode follows.
                    if (permissionPopupWindow != null) {
                        permissionPopupWindow.forceDismiss();
                    }
                }

                // is3v3Mode stays false until setIs3v3Mode is called, so a check that runs before
                // that call uses the 1V6 rule.
                if (is3v3Mode) {
                    check3v3Permission(permissionGranted);
                } else {
                    check1v6Permission(permissionGranted);
                }
            }
        }
    }

    private void check1v6Permission(boolean permissionGranted) {
        // 1V6 needs only the permission; a denial hides the microphone without any popup.
        if (permissionGranted) {
            isShow = true;
            showMicrophoneAnim();
        } else {
            hideMicButton();

        }
    }

    private void check3v3Permission(boolean permissionGranted) {
        // 3V3 also needs isAudioOpen. Both operands are plain booleans, so & gives the same result
        // as &&.
        boolean scopeMic = isAudioOpen & permissionGranted;
        if (scopeMic) {
            isShow = true;
            showMicrophoneAnim();
        } else {
            // Only the first call creates the popup, so isSupportProj false sticks if this call
            // comes first.
            showAudioPermissionPop(false);
            hideMicButton();
        }
    }

    /**
     * Selects the 3V3 rules in the permission checks and is the only condition under which
     * showAudioPermissionPop displays anything.
     */
    private boolean is3v3Mode;
    /**
     * Created lazily by showAudioPermissionPop, then reused; hidden by dismissAudioPermissionPop.
     */
    LivePermissionPopupWindow checkAudioPop;
    /**
     * Used by check3v3Permission; the popup's AUDIO_CLOSED action sets it true. It is separate
     * from audioOpen, which onResume sets.
     */
    private boolean isAudioOpen;
    private ILiveLogger mILiveLogger;
    private DLLoggerToDebug mDLLoggerToDebug;

    protected void showAudioPermissionPop(boolean isSupportProj) {
        // Does nothing outside 3V3. isSupportProj matters only when the popup is first created,
        // and the click listener is replaced on each call before the popup is shown
        // bottom-centered, 50dp up.
        if (!is3v3Mode) {
            return;
        }
        if (checkAudioPop == null) {
            checkAudioPop = LivePermissionPopUtil.createCheckAudioPop(mContext, isSupportProj);
        }

        if (checkAudioPop == null) {
            return;
        }

        checkAudioPop.setOnClickListener(new LivePermissionPopupWindow.OnPermissionSettingClickListener() {
            @Override
            public void onPermissionSettingClick(View view, LivePermissionPopupWindow.PermissionState mPermissionState) {
                // NO_AUDIO_PERMISSION runs the permission flow. AUDIO_CLOSED unmutes self audio
                // and shows the microphone at once, without re-reading the permission.
                if (mPermissionState == LivePermissionPopupWindow.PermissionState.NO_AUDIO_PERMISSION) {
                    permissionCheck();
                } else if (mPermissionState == LivePermissionPopupWindow.PermissionState.AUDIO_CLOSED) {
                    isAudioOpen = true;
                    isShow = true;
                    mGroupSpeechAction.muteSelfAudio(false);
                    showMicrophoneAnim();
                }
            }
        });
        checkAudioPop.showAtLocation(getInflateView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, XesDensityUtils.dp2px(50));
    }

    public void permissionCheck() {
        // Runs PermissionChecker on the current Activity. Only if the permission reads as granted
        // afterwards does it close both popups, show the microphone and report changePermission; a
        // denial changes nothing. mContext must be an Activity because of the cast.
        if (mContext == null) {
            return;
        }
        XesPermission.checkPermissionHave(mContext, 202);
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {

            @Override
            public void onFinish(boolean will) {

                // Re-reads the permission rather than trusting the will argument.
                boolean permis = XesPermission.checkPermissionHave(mContext, 202);
                if (permis) {
                    if (permissionPopupWindow != null) {
                        permissionPopupWindow.forceDismiss();
                    }
                }
                if (permis) {
                    isShow = true;
                    showMicrophoneAnim();
                    dismissAudioPermissionPop();
                    mGroupSpeechAction.changePermission();
                }
            }
        });
    }


    private void dismissAudioPermissionPop() {
        if (checkAudioPop != null && checkAudioPop.isShowing()) {
            checkAudioPop.forceDismiss();
        }
    }

    public void onResume(boolean isSupportProj) {
        // Stores isSupportProj as audioOpen, then re-checks only while the microphone has not yet
        // been shown through a permission path.
        audioOpen = isSupportProj;
        if (isShow) {
            return;
        }
        checkAudioPermission();
    }


    protected void checkAudioPermission() {
        // Applies the same gating as checkPermissionTips but reads audioOpen, from onResume,
        // instead of isAudioOpen, and also reports changePermission on success. In 1V6 the failure
        // branch calls showAudioPermissionPop, which returns at once outside 3V3.
        boolean scopeMic = XesPermission.checkPermissionHave(mContext, 202);
        if (scopeMic) {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }

        if (is3v3Mode) {
            boolean permis = scopeMic & audioOpen;
            if (permis) {
                dismissAudioPermissionPop();
                mGroupSpeechAction.changePermission();
                // isShow is set before the animation so that a later onResume skips this check.
                isShow = true;
                showMicrophoneAnim();
            } else {
                hideMicButton();
                showAudioPermissionPop(audioOpen);
            }

        } else {
            if (scopeMic) {
                dismissAudioPermissionPop();
                isShow = true;
                mGroupSpeechAction.changePermission();
                showMicrophoneAnim();
            } else {
                showAudioPermissionPop(audioOpen);
            }
        }
    }

    /**
     * Set only by onResume, so it is false until the first onResume call.
     */
    private boolean audioOpen;

    protected void setMsgPagerVisibility(boolean visibility) {
        // Inverts the flag: false sends 1 and true sends 0 to MessageActionBridge.questionShow.
        // layoutView passes false and closeView passes true.
        MessageActionBridge.questionShow(getClass(), !visibility ? 1 : 0);
    }

    public void setIs3v3Mode(boolean is3v3Mode) {
        // Must be called before the banner's first layout pass for the 3V3 rules to apply to the
        // initial microphone check.
        this.is3v3Mode = is3v3Mode;
    }

}
