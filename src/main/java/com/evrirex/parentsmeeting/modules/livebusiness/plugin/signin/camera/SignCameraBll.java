/*
 * Runs a timed selfie sign-in. showSignIn builds a SignCameraPager inside an EmptyRelePlugView,
 * adds it to the live room, logs the permission state and schedules a timeout. On timeout it
 * records the miss in SharedPreferences and closes the sign-in. The pager calls back through
 * photoPagerListener to check permissions and start the preview, to upload the photo through
 * SignCameraHttpManager, to post the sign-in and the saved avatar URL to endpoints read from the
 * module JSON, and to close the page. isUsing records whether AuditHelper was told the camera is
 * taken, so onDestroy can release it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.ViewGroup;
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.SignInBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.SignInEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassAction;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到拍照逻辑类
 */
public class SignCameraBll {
    private String TAG = "SignCameraBll";

    private Logger logger = LoggerFactory.getLogger(TAG);

    private SignCameraPager signCameraPager;

    private Context mContext;

    private String mInitModuleJsonStr;

    private LiveHttpManager liveHttpManager;

    private Handler mHandler = LiveMainHandler.createMainHandler();
    /**
     * Routes each pager event into this flow. It is handed to the pager in addView, so it must be
     * set up before showSignIn runs.
     */
    private SignCameraPager.PhotoPagerListener photoPagerListener = new SignCameraPager.PhotoPagerListener() {
        @Override
        public void onPageClose() {
            // Reports the camera as released before the close, then calls CloseSignInBll and
            // signSitDown on the owner, and finally tears this object down.
            auditStatusChange(false);
            if (mSignInBack != null) {
                mSignInBack.CloseSignInBll();
                mSignInBack.signSitDown();
            }
            onDestroy();
        }

        @Override
        public void onStartCamera() {
            // Drops repeated start requests until checkRunnable has run. checkRunnable clears the
            // flag, so a second tap before that is ignored.
            if (cameraStarting) {
                return;
            }
            cameraStarting = true;
            // A zero delay makes the permission check run on a later turn of the main handler,
            // outside this callback.
            mHandler.postDelayed(checkRunnable, 0);
        }

        @Override
        public void onUploadImg(String filePath, XesStsUploadListener xesStsUploadListener) {
            // The upload is skipped once onDestroy has cleared mContext.
            if (mContext != null)
                getHttpManager().uploadPhotoImage(mContext, filePath, xesStsUploadListener);
        }

        @Override
        public void onSubmitCallBack(String planId, AbstractHttpCallBack abstractHttpCallBack) {
            signIn(planId, abstractHttpCallBack);
        }

        @Override
        public void onSubmitResult(XesCloudResult xesCloudResult) {
            // Called once the cloud upload finishes; its HTTP path is saved as the avatar.
            uploadImgUrlToServer(xesCloudResult);

        }

        @Override
        public void showIvHead() {
            if (entityClassAction != null) {
                entityClassAction.showCameraHead();
            }

        }
    };
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is cleared as soon as checkPermissionList returns, even if permission
            // results arrive later through callbacks.
            checkPermissionList();
            cameraStarting = false;
        }
    };
    private Runnable runnable;

    private SignCameraHttpManager httpManager;
    private BaseLivePluginDriver signPluginDriver;
    private ILiveRoomProvider mLiveRoomProvider;
    private String interactionId;

    /**
     * signIn and uploadImgUrlToServer send nothing while this is null. The first upload also wraps
     * whatever value it holds at that moment.
     */
    public void setLiveHttpManager(LiveHttpManager liveHttpManager) {
        this.liveHttpManager = liveHttpManager;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    /**
     * Only stores its arguments; no view exists until showSignIn calls addView.
     */
    public SignCameraBll(Context context, BaseLivePluginDriver signPluginDriver,
                         ILiveRoomProvider mLivePopupWindow, String initModuleJsonStr,
                         EntityClassAction entityClassAction) {
        this.mContext = context;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.signPluginDriver = signPluginDriver;
        this.mLiveRoomProvider = mLivePopupWindow;
        this.entityClassAction = entityClassAction;
    }

    //补上签到回调
    private SignInBack mSignInBack;

    public void setSignInBack(SignInBack signInBack) {
        mSignInBack = signInBack;
    }

    boolean cameraStarting;

    /**
     * time is in seconds. For example, time 30 posts the timeout after 30000 ms unless onDestroy
     * removes it first.
     */
    public void showSignIn(long time) {
        addView();

        // Logs Y or N for whether permission 201 is already granted before the user does anything.
        if (XesPermission.checkPermissionHave(mContext, 201)) {
            liveLogShow("199", "1", "v_permission_before_signin", "Y");
        } else {
            liveLogShow("199", "1", "v_permission_before_signin", "N");
        }
        liveLogShow("199", "1", "selfie_checkin_show", "Y");
        // Timeout path: hides the head image and the sign-in view, then marks the sign-in as
        // missed.
        runnable = new Runnable() {
            @Override
            public void run() {

                if (entityClassAction != null) {
                    entityClassAction.hideIvHead();
                }
                signCameraPager.hideSignInView();
                changeToastTypeAndShow();
            }
        };
        mHandler.postDelayed(runnable, time * 1000);

    }

    private SharedPreferences sharedPreferences;
    private String fileName = "live_business_sigin_in";
    private Runnable runnable2;

    /**
     * Stores plan id and user id joined as one string under the key fileName; plan "123" and user
     * "45" give "12345". The write happens only when all room data is present, and the missed
     * toast and close follow either way.
     */
    protected void changeToastTypeAndShow() {
        // Opened lazily on the first miss and reused after that.
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
        if (mLiveRoomProvider != null && mLiveRoomProvider.getDataStorage() != null &&
                mLiveRoomProvider.getDataStorage().getPlanInfo() != null &&
                mLiveRoomProvider.getDataStorage().getUserInfo() != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(fileName, mLiveRoomProvider.getDataStorage().getPlanInfo().getId() +
                    mLiveRoomProvider.getDataStorage().getUserInfo().getId());
            // apply writes in the background without blocking the main thread.
            editor.apply();
        }
        BigLiveToast.showToast("错过签到啦~", true);
        recycleToast();
    }

    /**
     * runnable2 is created once and reused, so onDestroy can cancel a pending close with
     * removeCallbacks. The pager is destroyed at once, before the posted close runs.
     */
    private void recycleToast() {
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

    private EmptyRelePlugView emptyRelePlugView;
    private EntityClassAction entityClassAction;

    /**
     * Each call builds a fresh pager and wrapper, so a later onDestroy removes only the newest
     * wrapper. The listener is passed both in the constructor and through the setter.
     */
    private void addView() {
        signCameraPager = new SignCameraPager(mContext, mLiveRoomProvider, entityClassAction, photoPagerListener);
        signCameraPager.setInteractionId(interactionId);
        signCameraPager.setPhotoPagerListener(photoPagerListener);
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        emptyRelePlugView = new EmptyRelePlugView(mContext);
        emptyRelePlugView.addView(signCameraPager.getView(), layoutParams);
        // Added full screen under the name sign_camera_view with region all.
        mLiveRoomProvider.addView(signPluginDriver, emptyRelePlugView, "sign_camera_view", new LiveViewRegion("all"));

    }

    /**
     * Posts biz id, plan id and the uploaded path to the saveAvatar URL; the outcome is only
     * logged. Integer.parseInt throws NumberFormatException if the plan id is not a decimal
     * integer.
     */
    private void uploadImgUrlToServer(XesCloudResult xesCloudResult) {
        if (liveHttpManager != null) {
            String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "saveAvatar");
            SaveUrlEntity saveUrlEntity = new SaveUrlEntity();
            saveUrlEntity.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            saveUrlEntity.setPlanId(Integer.parseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            saveUrlEntity.setAvatarUrl(xesCloudResult.getHttpPath());
            liveHttpManager.sendJsonPost(url, saveUrlEntity, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    XesLog.e("成功上传");
                }

                @Override
                public void onFailure(String requestUrl, Exception exception, String s) {
                    super.onFailure(requestUrl, exception, s);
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
     * planId comes from the pager, while student id and biz id come from room data. Both onPmError
     * and onPmFailure map to onDataFail. When liveHttpManager is null the callback is never
     * invoked.
     */
    private void signIn(String planId, final AbstractHttpCallBack abstractHttpCallBack) {
        if (liveHttpManager != null) {
            SignInEntity signInEntity = new SignInEntity();
            signInEntity.setPlanId(Integer.parseInt(planId));
            signInEntity.setStuId(Integer.parseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId()));
            signInEntity.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "signExecuteURL");
            liveHttpManager.sendJsonPost(url, signInEntity, new HttpCallBack() {
                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    abstractHttpCallBack.onDataFail();
                }

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    abstractHttpCallBack.onDataSuccess(responseEntity);
                }

                @Override
                public void onPmFailure(Throwable throwable, String s) {
                    abstractHttpCallBack.onDataFail();
                }
            });
        }
    }

    /**
     * Requests permission codes 205 and 201. If the returned list is empty, the preview starts at
     * once. Otherwise each onGuarantee removes one entry and the preview starts when the list
     * empties; two entries need two grants.
     */
    private void checkPermissionList() {
        final List<String> unList = new ArrayList<>();
        // Returns early after onDestroy has cleared mContext.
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
                // A denial only shows a toast and logs N. The preview does not start and the page
                // stays open.
                logger.i("onDeny()");
                BigLiveToast.showToast("不开启相机权限则无法参与互动");
                liveLogShow("199", "1", "v_permission_after_signin", "N");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                if (unList.size() > 0) {
                    unList.remove(0);
                }
                liveLogShow("199", "1", "v_permission_after_signin", "Y");
                if (unList.isEmpty()) {
                    logger.i("开启了拍照权限");
                    if (signCameraPager != null) {
                        // Marks the camera as taken just before the preview starts, so isUsing is
                        // true for onDestroy.
                        auditStatusChange(true);
                        signCameraPager.startPreview();
                        signCameraPager.removeGuideLottie();
                    }
                }
            }
        }, 205, 201));
        if (unList.isEmpty()) {
            if (signCameraPager != null) {
                auditStatusChange(true);
                signCameraPager.startPreview();
                signCameraPager.removeGuideLottie();
            }
        }
    }

    /**
     * Created on first use and kept after that.
     */
    private SignCameraHttpManager getHttpManager() {
        if (httpManager == null) {
            httpManager = new SignCameraHttpManager(liveHttpManager);
        }
        return httpManager;
    }

    /**
     * View removal and the audit release are posted to the main handler, while mContext is cleared
     * and both timers are cancelled right away.
     */
    public void onDestroy() {
        if (signCameraPager != null) {
            signCameraPager.onDestroy();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLiveRoomProvider.removeView(emptyRelePlugView);
                // Skipped when onPageClose has already released the camera, because that call sets
                // isUsing to false.
                if (isUsing) {
                    auditStatusChange(false);
                }
            }
        });
        mContext = null;
        mHandler.removeCallbacks(runnable);
        mHandler.removeCallbacks(runnable2);
    }

    /**
     * interactionId is read when the entry is logged, so setInteractionId must run before
     * showSignIn for its logs to carry it.
     */
    private void liveLogShow(String sno, String stable, String name, String ex) {
        StableLogHashMap stableLogHashMap = new StableLogHashMap(name);
        stableLogHashMap.addSno(sno).addStable(stable);
        stableLogHashMap.addInteractionId(interactionId);
        stableLogHashMap.addEx(ex);
        mLiveRoomProvider.getDLLogger().log2SnoPv(BusinessLogConfig.LIVE_BUSNESS_SIGN_IN, stableLogHashMap.getData());
    }

    private boolean isUsing = false;

    /**
     * Stores the state for onDestroy, then reports camerataken for true and rtcready for false.
     * The first argument to AuditHelper is always false here.
     */
    private void auditStatusChange(boolean isUsing) {
        this.isUsing = isUsing;
        AuditHelper.getInstance(mLiveRoomProvider.getDataStorage()). auditStatusChange( false,isUsing?"camerataken":"rtcready");
    }
}
