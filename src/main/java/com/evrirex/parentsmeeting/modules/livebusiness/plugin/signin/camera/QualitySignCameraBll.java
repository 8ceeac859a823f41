/*
 * Runs a timed selfie sign-in inside a live room. showSignIn adds a full-screen camera pager and
 * schedules a timeout that records the sign-in as missed. The pager reports back through
 * photoPagerListener for camera start, photo upload, sign-in submit, success and close. Camera
 * start is debounced, checks permissions, then starts the preview and reports camera use to
 * AuditHelper; isUsing keeps the last reported state so onDestroy can report the release. The
 * setters should run before showSignIn, because addView passes interactionId to the pager and
 * signSuccess uses entityClassEntity without a null check.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.BusinessLogConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.EntityClassEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.SignInBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.SignInEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.EntityClassPkBuffEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.ArrayList;
import java.util.List;

public class QualitySignCameraBll {
    /**
     * TAG also names the logger created on the next line.
     */
    private String TAG = "QualitySignCameraBll";
    private Logger logger = LoggerFactory.getLogger(TAG);
    private Context mContext;
    /**
     * Every delayed runnable in this class is posted to this main-thread handler, and onDestroy
     * removes the timeout and close runnables from it.
     */
    private Handler mHandler = LiveMainHandler.createMainHandler();
    private LiveHttpManager liveHttpManager;
    private RelativeLayout mRootView;
    private String interactionId;
    private BaseLivePluginDriver signPluginDriver;
    private QualitySignCameraPager signCameraPager;
    private EntityClassPkBuffEntity entityClassEntity;
    private QualitySignBuffPager mQualitySignBuffPager;
    /**
     * Used both as the SharedPreferences file name and as the key written inside that file.
     */
    private String fileName = "live_business_sigin_in";
    private SharedPreferences sharedPreferences;
    private SignInBack mSignInBack;
    private String mInitModuleJsonStr;
    private SignCameraHttpManager httpManager;
    private EmptyRelePlugView emptyRelePlugView;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * The same listener instance is passed to the pager twice, once in its constructor and once
     * through setPhotoPagerListener in addView.
     */
    private QualitySignCameraPager.PhotoPagerListener photoPagerListener = new QualitySignCameraPager.PhotoPagerListener() {
        @Override
        public void onPageClose() {
            // The audit release is reported before the owner is told to close and sit down, and
            // teardown comes last.
            QualitySignCameraBll.this.auditStatusChange(false);
            if (mSignInBack != null) {
                mSignInBack.CloseSignInBll();
                mSignInBack.signSitDown();
            }
            onDestroy();
        }

        @Override
        public void onStartCamera() {
            // 注意这个回调会多次被调用，需加校验
            if (cameraStarting) {
                // cameraStarting stays true until checkRunnable has run, so repeated calls made
                // before then are dropped; even with zero delay, the check runs on a later turn of
                // the handler.
                return;
            }
            cameraStarting = true;
            mHandler.postDelayed(checkRunnable, 0);
        }

        @Override
        public void onUploadImg(String file, XesStsUploadListener xesStsUploadListener) {
            if (mContext != null) {
                // After onDestroy, mContext is null, so uploads requested after teardown are
                // skipped.
                getHttpManager().uploadPhotoImage(mContext, file, xesStsUploadListener);
            }
        }

        @Override
        public void onSubmitCallBack(String planId, AbstractHttpCallBack httpCallBack) {
            signIn(planId, httpCallBack);
        }

        @Override
        public void onSubmitResult(XesCloudResult xesCloudResult) {
            // The cloud path of the uploaded photo is saved as the avatar, separately from the
            // sign-in request.
            uploadImgUrlToServer(xesCloudResult);
        }

        /**
         * 显示头像
         */
        @Override
        public void showIvHead() {
            EntityClassEventBridge.showIvHead(getClass());
        }

        /**
         * 签到成功
         *
         * @param watchCamera      是否监控摄像头
         * @param popWindowPraise  是否有点赞自由呼吸框
         * @param bigTeacherPraise 是否大教室表扬
         */
        @Override
        public void signSuccess(int watchCamera, int popWindowPraise, int bigTeacherPraise) {
            // The buff pager is built only while the field is null, so repeated success callbacks
            // show it only once per instance.
            if (entityClassEntity.isHaveBuffData()) {
                if (mQualitySignBuffPager == null) {
                    mQualitySignBuffPager = new QualitySignBuffPager(mContext, signPluginDriver, mLiveRoomProvider);
                    mQualitySignBuffPager.setData(entityClassEntity, watchCamera, popWindowPraise, bigTeacherPraise);
                    mQualitySignBuffPager.showSignBuff();
                }
            } else {
                BigLiveToast.showToast("签到成功");
            }
        }
    };
    /**
     * Debounce flag shared by onStartCamera and checkRunnable.
     */
    boolean cameraStarting;
    /**
     * Timeout runnable that marks the sign-in as missed; only onDestroy removes it from the
     * handler.
     */
    private Runnable runnable;
    /**
     * Lazily created runnable that asks the owner to close the sign-in.
     */
    private Runnable runnable2;
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkPermissionList();
            // The flag is cleared only after the permission check has returned.
            cameraStarting = false;
        }
    };

    /**
     * @param mContext             上下文
     * @param signPluginDriver     信号发射器
     * @param mLiveRoomProvider    对外直播间接口
     * @param mInitModuleJsonStr   拍照相关请求地址
     */
    public QualitySignCameraBll(Context mContext, BaseLivePluginDriver signPluginDriver,
                                ILiveRoomProvider mLiveRoomProvider,
                                String mInitModuleJsonStr) {
        this.mContext = mContext;
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        this.signPluginDriver = signPluginDriver;
        this.mLiveRoomProvider = mLiveRoomProvider;
    }

    public void setLiveHttpManager(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setSignInBack(SignInBack signInBack) {
        mSignInBack = signInBack;
    }

    /**
     * @param entityClassEntity entityClass用户信息
     */
    public void setData(EntityClassPkBuffEntity entityClassEntity) {
        this.entityClassEntity = entityClassEntity;
    }

    /**
     * 显示签到图片
     *
     * @param time 倒计时时间
     */
    public void showSignIn(long time) {
        // addView has to run first because the timeout runnable uses signCameraPager.
        addView();
        // 201: 相机权限
        if (XesPermission.checkPermissionHave(mContext, 201)) {
            liveLogShow("199", "1", "v_permission_before_signin", "Y");
        } else {
            liveLogShow("199", "1", "v_permission_before_signin", "N");
        }
        liveLogShow("199", "1", "selfie_checkin_show", "Y");
        runnable = new Runnable() {
            @Override
            public void run() {
                EntityClassEventBridge.hideIvHead(getClass());
                signCameraPager.hideSignInView();
                changeToastTypeAndShow();
            }
        };
        // time is in seconds, so 30 becomes 30000 ms; when it expires, the head and sign-in view
        // are hidden and the missed toast is shown.
        mHandler.postDelayed(runnable, time * 1000);
    }

    /**
     * 将此图片设置为已签到 显示未签到toast
     */
    protected void changeToastTypeAndShow() {
        // The preferences are opened lazily, on the first missed sign-in.
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
        // The stored value joins plan id and user id, so plan "12" and user "345" store "12345".
        // It is written only when both are present, but the toast is shown in either case.
        if (mLiveRoomProvider != null && mLiveRoomProvider.getDataStorage() != null && mLiveRoomProvider.getDataStorage().getPlanInfo() != null && mLiveRoomProvider.getDataStorage().getUserInfo() != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(fileName, mLiveRoomProvider.getDataStorage().getPlanInfo().getId() + mLiveRoomProvider.getDataStorage().getUserInfo().getId());
            edit.apply();
        }
        BigLiveToast.showToast("错过签到啦~", true);
        recycleToast();
    }

    private void recycleToast() {
        // runnable2 is built once and reused. It is posted with zero delay, so CloseSignInBll runs
        // on a later handler turn, after the pager has been destroyed synchronously below.
        if (runnable2 == null) {
            runnable2 = new Runnable() {
                @Override
                public void run() {
                    if (mSignInBack != null) {
                        mSignInBack.CloseSignInBll();
                    }
                }
            };
        }
        mHandler.postDelayed(runnable2, 0);
        signCameraPager.onDestroy();
    }

    private void addView() {
        // Each call creates a new pager and a new wrapper view.
        signCameraPager = new QualitySignCameraPager(mContext, mLiveRoomProvider, photoPagerListener);
        signCameraPager.setInteractionId(interactionId);
        signCameraPager.setPhotoPagerListener(photoPagerListener);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        emptyRelePlugView = new EmptyRelePlugView(mContext);
        emptyRelePlugView.addView(signCameraPager.getView(), layout);
        // The wrapper is kept in a field so onDestroy can remove the same view from the room.
        mLiveRoomProvider.addView(signPluginDriver, emptyRelePlugView, "sign_camera_view", new LiveViewRegion("all"));
    }


    /**
     * 拍照成功 上传到自己的服务器
     *
     * @param xesCloudResult 上传结果
     */
    private void uploadImgUrlToServer(XesCloudResult xesCloudResult) {
        if (liveHttpManager != null) {
            // The URL comes from the "saveAvatar" key of the init-module JSON. The plan id is
            // parsed with parseInt, so a non-numeric id throws. The result is only logged.
            String serverUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "saveAvatar");
            SaveUrlEntity saveUrlEntity = new SaveUrlEntity();
            saveUrlEntity.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            saveUrlEntity.setPlanId(Integer.parseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            saveUrlEntity.setAvatarUrl(xesCloudResult.getHttpPath());
            liveHttpManager.sendJsonPost(serverUrl, saveUrlEntity, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    XesLog.e("成功上传");
                }

                @Override
                public void onFailure(String url, Exception e, String msg) {
                    super.onFailure(url, e, msg);
                    XesLog.e("失败上传");
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    XesLog.e("失败上传");
                }
            });
        }
    }

    /**
     * 拍照成功后请求签到
     *
     * @param planId
     */
    private void signIn(final String planId, final AbstractHttpCallBack callBack) {
        // Without liveHttpManager the whole request is skipped, and callBack is never invoked.
        if (liveHttpManager != null) {
            SignInEntity signInEntity = new SignInEntity();
            // Both ids go through parseInt, so a non-numeric plan id or user id throws before
            // anything is sent.
            signInEntity.setPlanId(Integer.parseInt(planId));
            signInEntity.setStuId(Integer.parseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId()));
            signInEntity.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            // The target URL comes from the "signExecuteURL" key of the init-module JSON.
            String serverUrl = LivePluginConfigUtil.getStringValue(
                    mInitModuleJsonStr, "signExecuteURL");
            liveHttpManager.sendJsonPost(serverUrl, signInEntity, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    // Success goes to onDataSuccess, while failure and server error both go to
                    // onDataFail.
                    callBack.onDataSuccess(responseEntity);
                }

                @Override
                public void onPmFailure(Throwable throwable, String s) {
                    callBack.onDataFail();
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    callBack.onDataFail();
                }
            });
        }
    }

    /**
     * 遍历所有权限
     */
    private void checkPermissionList() {
        // unList holds the permissions among 205 and 201 that are not yet granted. It is final so
        // the callback can shrink it as grants arrive.
        final ArrayList<String> unList = new ArrayList<>();
        if (mContext == null) {
            return;
        }
        unList.addAll(XesPermission.checkPermissionUnPerList(mContext, new LiveActivityPermissionCallback() {
            @Override
            public void onFinish() {
                logger.i("onFinish()");
            }

            @Override
            public void onDeny(String permission, int position) {
                logger.i("onDeny()");
                BigLiveToast.showToast("不开启相机权限则无法参与互动");
                liveLogShow("199", "1", "v_permission_after_signin", "N");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                // Each grant removes the head entry, whichever permission was granted; the size
                // check avoids removing from an empty list.
                if (unList.size() > 0) {
                    unList.remove(0);
                }
                liveLogShow("199", "1", "v_permission_after_signin", "Y");
                // The preview starts only once no missing permission remains.
                if (unList.isEmpty()) {
                    logger.i("开启了拍照权限");
                    if (signCameraPager != null) {
                        auditStatusChange(true);
                        signCameraPager.startPreview();
                        signCameraPager.removeGuideLottie();
                    }
                }
            }
        }, 205, 201));
        // When nothing was missing, the preview starts at once; otherwise it waits for
        // onGuarantee.
        if (unList.isEmpty() && signCameraPager != null) {
            auditStatusChange(true);
            signCameraPager.startPreview();
            signCameraPager.removeGuideLottie();
        }
    }

    /**
     * 获得httpManager
     *
     * @return
     */
    private SignCameraHttpManager getHttpManager() {

        // The wrapper is built once from the liveHttpManager held at first use, so a later
        // setLiveHttpManager call does not reach it.
        if (httpManager == null) {
            httpManager = new SignCameraHttpManager(liveHttpManager);
        }

        return httpManager;
    }

    public void onDestroy() {
        // The pager is destroyed synchronously, while view removal and the audit release are
        // posted and run on a later handler turn.
        if (signCameraPager != null) {
            signCameraPager.onDestroy();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLiveRoomProvider.removeView(emptyRelePlugView);
                // isUsing is read when the posted runnable runs, not when onDestroy is called.
                if (isUsing) {
                    auditStatusChange(false);
                }
            }
        });
        // With the context cleared, later uploads and permission checks return early.
        mContext = null;
        mHandler.removeCallbacks(runnable);
        mHandler.removeCallbacks(runnable2);
    }

    private void liveLogShow(String sno, String stable, String eventId, String entstar) {
        // Every call in this class passes sno "199" and stable "1". The interaction id and the
        // extra value are attached before logging under the sign-in business key.
        StableLogHashMap stableLogHashMap = new StableLogHashMap(eventId);
        stableLogHashMap.addSno(sno).addStable(stable);
        stableLogHashMap.addInteractionId(interactionId);
        stableLogHashMap.addEx(entstar);
        mLiveRoomProvider.getDLLogger().log2SnoPv(BusinessLogConfig.LIVE_BUSNESS_SIGN_IN, stableLogHashMap.getData());
    }

    /**
     * Last camera-use state reported to AuditHelper.
     */
    private boolean isUsing = false;

    private void auditStatusChange(boolean isUsing) {
        this.isUsing = isUsing;
        // true reports "camerataken" and false reports "rtcready"; the first argument is always
        // false here.
        AuditHelper.getInstance(mLiveRoomProvider.getDataStorage()).auditStatusChange(false, isUsing ? "camerataken" : "rtcready");
    }
}
