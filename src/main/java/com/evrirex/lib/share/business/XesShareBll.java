/*
 * Runs one share session from an Activity to WeChat, QQ, QZone, Douyin, the clipboard, the gallery
 * or another app, choosing the path from the numeric type of the picked XesShareEntity and the
 * shareType of the ShareEntity. The constructors create the SDK clients, register the instance
 * with EventBus and register broadcast receivers. share() stores both entities in fields that the
 * image loaders, the QQ listener and onDestroy read later. Results arrive as direct calls, as an
 * EventBus finish event, as a broadcast with an "xesCode" extra or through the QQ IUiListener, and
 * they end in onDestroy, which reports to XesShareListener and analytics and then unregisters
 * everything. setDefaultData builds menu entries from a bitmask or from an ordered list, and
 * oneKeyShare shares straight to the first entry.
 */
package com.evrirex.lib.share.business;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.base.MixObject;
import com.bytedance.sdk.open.aweme.base.ShareParam;
import com.bytedance.sdk.open.aweme.base.TitleObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.AndroidFileUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.CloseUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.share.R;
import com.evrirex.lib.share.ShareRecordManager;
import com.evrirex.lib.share.XesShareActivity;
import com.evrirex.lib.share.XesShareConfig;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.event.XesShareEvent;
import com.evrirex.lib.share.listener.XesLoadImageListener;
import com.evrirex.lib.share.listener.XesShareInterceptorListener;
import com.evrirex.lib.share.listener.XesShareItemClickListener;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An instance serves one share session. After onDestroy or release it is no longer registered with
 * EventBus, and nothing in the class registers it again.
 */
public class XesShareBll {
    public static final boolean isTest = false;
    /**
     * Static, so every instance shares it. When it is set, loadImageToFile, saveImageResult and
     * loadImage first ask it for permission 205 and stop if it returns false; when it is null,
     * that check is skipped.
     */
    public static XesSharePermission sharePermission;
    /**
     * The host Activity. It is used for the SDK calls, toasts and resources, and its application
     * context holds the receiver registrations, which outlive the Activity until they are
     * unregistered.
     */
    protected Activity mContext;
    /**
     * Action of the broadcast that makes an instance hosted by XesShareActivity call release().
     */
    public static String ACTION_ACTIVITY_FINISH="action_activity_finish";
   /**
    * Loading-indicator state, created anew by each loadImage call and marked finished in every one
    * of its callbacks.
    */
   private DataLoadEntity dataLoadEntity;
    /**
     * Event key that umsShareAgent uses for its debug log.
     */
    String SHARE_ANDROID = "xesShare_android";

    /**
     * Event key that umsShareSuccess uses to log each result code.
     */
    String SHARE_ANDROID_UMS = "xes_share_android_ums";
    /**
     * Set by share() or setShareEntity. loadImage reads and updates it, loadImageListener reuses
     * it, and onDestroy sends it to analytics.
     */
    ShareEntity mShareEntity;
    /**
     * The chosen menu item. Its type picks the share path in share(), decides in release whether
     * wxBackReceiver is kept, and is passed to the listener by onDestroy.
     */
    XesShareEntity mXesShareEntity;
    XesShareListener xesShareListener;
    /**
     * Created only when a non-empty WeChat app id is passed. Every WeChat method here dereferences
     * it, so the WeChat entry points need that id.
     */
    IWXAPI mApi;
    /**
     * Created only when AppSDkInfo supplies a non-empty QQ app id. Without it, isQQClientAvailable
     * returns false and the QQ and QZone paths fail the share.
     */
    Tencent mTencent;
    /**
     * Used by every QQ and QZone call. It comes from setIUiListener or is created lazily by
     * qqShareListenerCheck, which never replaces one that is already set.
     */
    IUiListener mIUiListener;
    /**
     * Registered only when the host is XesShareActivity. It is set to null once unregistered, so a
     * second unregister is skipped.
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * Carries WeChat results into onDestroy. It is set to null when unregistered.
     */
    BroadcastReceiver wxBackReceiver;
    /**
     * Douyin client. openDouYin uses it to check installation and mix-share support and to send
     * the request.
     */
    private DouYinOpenApi douyinOpenApi;
    public static String BROADCAST_WX_BACK = "android.intent.action.wxBack";

    /**
     * Sets up the three SDK clients and the result plumbing. The order matters: EventBus
     * registration comes first so that finish events can end the session, and the receivers are
     * registered last, once every client exists.
     */
    public XesShareBll(Activity activity, String wxAppId, String qqAppId) {
        this.mContext = activity;
        qqAppId = AppSDkInfo.getQQAppId();
        // Registers onShareFinishEvent and onDouYinShare. onDestroy and release undo this.
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(wxAppId)) {
            mApi = WXAPIFactory.createWXAPI(activity, wxAppId);
            mApi.registerApp(wxAppId);
        }
        if (!TextUtils.isEmpty(qqAppId)) {
            mTencent = Tencent.createInstance(qqAppId, mContext.getApplicationContext());
        }

        // The global Douyin factory is initialised with the app id from AppSDkInfo before a client
        // is created for this Activity.
        DouYinOpenConfig douYinOpenConfig = new DouYinOpenConfig(AppSDkInfo.getDouyinAppId());
        DouYinOpenApiFactory.init(douYinOpenConfig);
        douyinOpenApi = DouYinOpenApiFactory.create(activity);

        Application application = activity.getApplication();
        // Picks how the instance learns that its host is gone. A plain Activity is watched through
        // lifecycle callbacks; an XesShareActivity host instead sends ACTION_ACTIVITY_FINISH.
        if (!(activity instanceof XesShareActivity)) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // The callback sees the destruction of every Activity in the app. Comparing
                    // against the Activity captured by the constructor keeps other Activities from
                    // ending this session. Unregistering first stops the callback from firing
                    // again and from keeping this instance reachable.
                    if (activity == a) {
                        application.unregisterActivityLifecycleCallbacks(this);
                        release();
                    }
                }
            });
        } else {
            // An XesShareActivity host instead releases this instance when it broadcasts
            // ACTION_ACTIVITY_FINISH.
            IntentFilter filter = new IntentFilter(ACTION_ACTIVITY_FINISH);
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    release();
                }
            };
            // Registered on the application context as not exported, so other apps cannot send to
            // it. It stays registered until release or onDestroy removes it.
            ContextCompat.registerReceiver(mContext.getApplicationContext(), broadcastReceiver, filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Registered for both kinds of host. The "xesCode" extra defaults to 0, which matches none
        // of onDestroy's listener branches, but the session is still logged and torn down.
        IntentFilter filter = new IntentFilter(BROADCAST_WX_BACK);
         wxBackReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                int code = intent.getIntExtra("xesCode", 0);
                System.out.print("share_realesexesCode:" + code);
                onDestroy(code);
            }
        };
        ContextCompat.registerReceiver(mContext.getApplicationContext(), wxBackReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Same setup as the first constructor, except that it uses the Douyin client it is given
     * instead of initialising DouYinOpenApiFactory and creating one.
     */
    public XesShareBll(Activity activity, String wxAppId, String qqAppId, DouYinOpenApi open) {
        this.mContext = activity;
        qqAppId = AppSDkInfo.getQQAppId();
        EventBus.getDefault().register(this);
        if (!TextUtils.isEmpty(wxAppId)) {
            mApi = WXAPIFactory.createWXAPI(activity, wxAppId);
            mApi.registerApp(wxAppId);
        }
        if (!TextUtils.isEmpty(qqAppId)) {
            mTencent = Tencent.createInstance(qqAppId, mContext.getApplicationContext());
        }

        // DouYinOpenApiFactory.init is not called here, so the supplied client must already be set
        // up.
        this.douyinOpenApi = open;


        Application application = activity.getApplication();
        if (!(activity instanceof XesShareActivity)) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    // Only the captured host Activity triggers release. Other Activities being
                    // destroyed are ignored.
                    if (activity == a) {
                        application.unregisterActivityLifecycleCallbacks(this);
                        release();
                    }
                }
            });
        } else {
            IntentFilter filter = new IntentFilter(ACTION_ACTIVITY_FINISH);
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    release();
                }
            };
            ContextCompat.registerReceiver(mContext.getApplicationContext(), broadcastReceiver, filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        // Same WeChat result receiver as in the first constructor. A missing extra gives code 0.
        IntentFilter filter = new IntentFilter(BROADCAST_WX_BACK);
        wxBackReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                int code = intent.getIntExtra("xesCode", 0);
                System.out.print("share_realesexesCode:" + code);
                onDestroy(code);
            }
        };
        ContextCompat.registerReceiver(mContext.getApplicationContext(), wxBackReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }
    /*share result callback: 1 success, 2 cancel, 3 failed*/
    public void onDestroy(int code) {
        // Ends a share session. Codes: 1 success, 2 cancel, 3 failed. Any other code skips the
        // listener but is still logged. type is 0 when no item was chosen. Afterwards EventBus and
        // both receivers are unregistered, so later broadcasts and events no longer reach this
        // instance, although direct calls still reach the listener. A second call, or one after
        // release, unregisters only the receivers still registered.
        int type = 0;
        // When no item was chosen, for example when a finish broadcast arrives first, the type
        // stays 0.
        if (mXesShareEntity != null) {
            type = mXesShareEntity.getType();
        }
        if (xesShareListener != null) {
            if (1 == code) {
                xesShareListener.onSuccess(type);
            } else if (3 == code) {
                xesShareListener.onFailed(type);
            } else if (2 == code) {
                xesShareListener.onCancel(type);
            }
        }
        // Logged for every code, including 0 and other codes that the listener branches skip.
        umsShareSuccess(mXesShareEntity, mShareEntity, code);
        // From here on, EventBus events and broadcasts no longer reach this instance.
        EventBus.getDefault().unregister(this);
        try {
            if (broadcastReceiver != null) {
                mContext.getApplicationContext().unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
            if (wxBackReceiver != null) {
                mContext.getApplicationContext().unregisterReceiver(wxBackReceiver);
                wxBackReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*context onDestroy callback*/
    public void release(){
        // Removes the finish receiver. wxBackReceiver stays registered only while a WeChat share
        // waits for its result, so that result still reaches onDestroy, which unregisters it.
        EventBus.getDefault().unregister(this);
        // Each receiver is set to null after unregistering, so a later onDestroy skips it instead
        // of unregistering twice.
        try {
            if (broadcastReceiver != null) {
                mContext.getApplicationContext().unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
            // Example: for type 4 (QQ) both receivers are removed here; for type 1 or 2 (WeChat)
            // wxBackReceiver stays until the WeChat result arrives.
            if (wxBackReceiver != null && (mXesShareEntity == null
                    || (1 != mXesShareEntity.getType() && 2 != mXesShareEntity.getType()))) {
                mContext.getApplicationContext().unregisterReceiver(wxBackReceiver);
                wxBackReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Delivered on the main thread. It ends the session the same way as the WeChat broadcast, with
     * the event's code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFinishEvent(XesShareEvent.OnShareFinishEvent event) {
        int code = event.getCode();
        System.out.print("share_realesexesCode:" + code);
        onDestroy(code);
    }

    /**
     * Reports only for one-key shares, and always with the fixed type 2048 rather than the
     * entity's type. Any code other than 1 counts as failure. It does not call onDestroy, so the
     * registrations stay in place. mShareEntity must be set whenever a listener is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDouYinShare(XesShareEvent.OnShareDouYin event) {
        int code = event.getCode();
        Log.e("douyinShare", "onDouYinShare:fragment " + code);

        if (xesShareListener != null) {
            if (mShareEntity.isOneKeyShare()) {
                if (code == 1) {
                    xesShareListener.onSuccess(2048);
                } else {
                    xesShareListener.onFailed(2048);
                }
            }
        }
    }

    /**
     * Lets loadImage and loadImageToFileAndSave work on an entity without going through share().
     */
    public void setShareEntity(ShareEntity shareEntity) {
        this.mShareEntity = shareEntity;
    }

    /**
     * Dispatches on the item type: 1 and 2 go to WeChat, 4 to QQ, 5 to QZone, 6 saves the image, 8
     * saves the business card, 9 opens the local file in another app, 3 copies the link and 12
     * goes to Douyin. Any other type, such as 7, 10 or 11, does nothing here. Both entities are
     * stored first because the asynchronous paths and onDestroy read them later.
     */
    public void share(XesShareEntity xesShareEntity, ShareEntity shareEntity) {
        mXesShareEntity = xesShareEntity;
        mShareEntity = shareEntity;
        // The share is counted only when a record holder exists, and it is counted before the
        // target is even tried.
        if (ShareRecordManager.getInstance().getShareRecord() != null){
            ShareRecordManager.getInstance().getShareRecord().addShareCount(xesShareEntity, shareEntity);
        }
        if (1 == xesShareEntity.getType()
                || 2 == xesShareEntity.getType()) {
            // wxShare loads images asynchronously, so the analytics below are logged as soon as
            // the share starts, whatever its outcome.
            wxShare(xesShareEntity, shareEntity);
            if (1 == xesShareEntity.getType()) {
                if (shareEntity.getMapUmsParam() != null && shareEntity.getMapUmsParam().size() > 0) {
                    // Builds the JSON by hand. Example: map {k=v} gives
                    // {"levelone":"099","leveltwo":"03","levelthree":"001","businessinfo$json":{"k":"v"}}.
                    StringBuilder s = new StringBuilder();
                    s.append("{");
                    s.append("\"levelone\":\"099\",");
                    s.append("\"leveltwo\":\"03\",");
                    s.append("\"levelthree\":\"001\",");
                    s.append(""+"\"businessinfo$json"+"\":{");
                    for (Map.Entry<String, String> arr:shareEntity.getMapUmsParam().entrySet()){
                        s.append("\"").append(arr.getKey()).append("\":\"").append(arr.getValue()).append("\",");
                    }
                    // The map is non-empty here, so the last character is always the comma after
                    // the final entry, and removing it closes the inner object correctly.
                    s.deleteCharAt(s.length()-1);
                    s.append("}");
                    s.append("}");
                    UmsAgentManager.umsAgentCustomerBusiness(mContext, s.toString());
                }else{
                    // Without extra parameters, only the business id is logged, as "businesstype".
                    UmsAgentManager.umsAgentCustomerBusiness(mContext, "{\"levelone\":\"099\",\"leveltwo\":\"03\"," +
                            "\"levelthree\":\"001\",\"businessinfo$json\":{\"businesstype\":\""+shareEntity.getBusinessId()+"\"}}");
                }
            } else {
                // Same construction as for type 1, with "002" in place of "001" to mark a Moments
                // share.
                if (shareEntity.getMapUmsParam() != null && shareEntity.getMapUmsParam().size() > 0) {
                    StringBuilder s = new StringBuilder();
                    s.append("{");
                    s.append("\"levelone\":\"099\",");
                    s.append("\"leveltwo\":\"03\",");
                    s.append("\"levelthree\":\"002\",");
                    s.append("\"businessinfo$json"+"\":{");
                    for (Map.Entry<String, String> arr:shareEntity.getMapUmsParam().entrySet()){
                        s.append("\"").append(arr.getKey()).append("\":\"").append(arr.getValue()).append("\",");
                    }
                    s.deleteCharAt(s.length()-1);
                    s.append("}");
                    s.append("}");
                    UmsAgentManager.umsAgentCustomerBusiness(mContext, s.toString());
                }else{
                    UmsAgentManager.umsAgentCustomerBusiness(mContext, "{\"levelone\":\"099\",\"leveltwo\":\"03\"," +
                            "\"levelthree\":\"002\",\"businessinfo$json\":{\"businesstype\":\""+shareEntity.getBusinessId()+"\"}}");
                }
            }
        } else if (4 == xesShareEntity.getType()) {
            // QQ image shares (shareType 2 or 5) need a local file. If there is none, loadImage
            // caches the image and loadImageListener then calls QQShare with the updated
            // mShareEntity.
            if (shareEntity.getShareType() == 2 || shareEntity.getShareType() == 5) {
                if (TextUtils.isEmpty(shareEntity.getImageLocalPath())) {
                    loadImage(loadImageListener);
                } else {
                    QQShare(shareEntity);
                }
            } else {
                QQShare(shareEntity);
            }
            // Logged right away, even while loadImage may still be downloading.
            UmsAgentManager.umsAgentCustomerBusiness(mContext, "{\"levelone\":\"099\",\"leveltwo\":\"03\"," +
                    "\"levelthree\":\"003\",\"businessinfo$json\":{\"businesstype\":\""+shareEntity.getBusinessId()+"\"}}");
        } else if (5 == xesShareEntity.getType()) {
            QZoneShare(shareEntity);
            UmsAgentManager.umsAgentCustomerBusiness(mContext, "{\"levelone\":\"099\",\"leveltwo\":\"03\"," +
                    "\"levelthree\":\"004\",\"businessinfo$json\":{\"businesstype\":\""+shareEntity.getBusinessId()+"\"}}");
        } else if (6 == xesShareEntity.getType()) {
            // Saves the local image if its file exists, and otherwise downloads imgUrl first.
            saveImage(shareEntity);
        } else if (8 == xesShareEntity.getType()) {
            // save business card to file
            loadImageToFile(mContext,shareEntity.getBusinessCardUrl());
        } else if (9 == xesShareEntity.getType()){
            // Fails through the listener when the local path is empty or the file is missing.
            openWithExtractApp(shareEntity);
        } else if (3 == xesShareEntity.getType()) {
            // Copying finishes the session at once with code 1, so analytics follow an already
            // finished share.
            sharePaste(shareEntity);
            UmsAgentManager.umsAgentCustomerBusiness(mContext, "{\"levelone\":\"099\",\"leveltwo\":\"03\"," +
                    "\"levelthree\":\"005\",\"businessinfo$json\":{\"businesstype\":\""+shareEntity.getBusinessId()+"\"}}");
        } else if (12 == xesShareEntity.getType()) {
            // The result comes back later through onDouYinShare, and only for one-key shares.
            openDouYin(shareEntity);
        }
    }

    private void openDouYin(ShareEntity shareEntity) {
        // When Douyin is missing, the share fails through the listener with the item type, without
        // calling onDestroy.
        if (!douyinOpenApi.isAppInstalled()) {
            XesToastUtils.showToast("分享失败");
            if (xesShareListener != null)
                xesShareListener.onFailed(mXesShareEntity.getType());
            return;
        }

        Share.Request request = new Share.Request();
        ArrayList<String> arrayList = new ArrayList<>();
        // The topics become hashtags and the entity title becomes the post title. getDouYinTopic
        // must not return null.
        arrayList.addAll(shareEntity.getDouYinTopic());
        request.newShare = true;
        ShareParam shareParam = new ShareParam();
        TitleObject titleObject = new TitleObject();
        titleObject.title = shareEntity.getTitle();
        shareParam.titleObject = titleObject;
        request.shareParam = shareParam;
        request.mHashTagList = arrayList;

        ArrayList<String> uris = new ArrayList<>();
        // 待分享的图片
        for (int i = 0; i < shareEntity.getDouYinFiles().size(); i++) {
            String s = File2URIDouYin.uriPath(shareEntity.getDouYinFiles().get(i), mContext);
            Log.e("douyinShare", "openDouYinShare: uri " + s);
            Log.e("douyinShare", "openDouYinShare: filepath " + shareEntity.getDouYinFiles().get(i));
            if (!TextUtils.isEmpty(s)) {
                uris.add(s);
            }
        }
        // If no file could be converted, the share fails before any request is sent.
        if (uris.size() == 0) {
            XesToastUtils.showToast("分享失败");
            if (xesShareListener != null)
                xesShareListener.onFailed(mXesShareEntity.getType());
            return;
        }
        // Media is attached only when the installed Douyin supports mixed shares; otherwise the
        // request goes out with just the title and tags.
        if (douyinOpenApi.isAppSupportMixShare()) {
            MixObject mixObject = new MixObject();
            mixObject.mMediaPaths = uris;
            MediaContent mediaContent = new MediaContent();
            mediaContent.mMediaObject = mixObject;
            request.mMediaContent = mediaContent;
        }
        // Names the activity that the Douyin SDK returns to with the result.
        request.callerLocalEntry = "com.evrirex.lib.share.DouYinEntityActivity";
        if(douyinOpenApi != null){
            douyinOpenApi.share(request);
        }
    }

    private void openWithExtractApp(ShareEntity shareEntity) {
        // Needs an existing local file. An empty path and a missing file both count as failure.
        if (TextUtils.isEmpty(shareEntity.getImageLocalPath()) || !XesFileUtils.isFileExists(shareEntity.getImageLocalPath())) {
            if (xesShareListener != null)
                xesShareListener.onFailed(mXesShareEntity.getType());
            return;
        }
        // open with extractApp
        AndroidFileUtils.openFile(mContext,shareEntity.getImageLocalPath());
    }

    /**
     * A missing or non-existent local file falls back to downloading imgUrl; otherwise the
     * existing file is saved directly.
     */
    private void saveImage(ShareEntity shareEntity) {
        String imagePath = shareEntity.getImageLocalPath();
        String url = shareEntity.getImgUrl();
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()){
            loadImageToFile(mContext ,url);
        } else {
            saveImageResult(imagePath);
        }
    }

    private void loadImageToFile(Context context,String url) {
        // With a permission helper set, a refused storage permission stops here with a toast and
        // no result is reported.
        if (sharePermission != null) {
            if (!sharePermission.checkAndRequestPermission(205, null)) {
                XesToastUtils.showToast("请检查存储权限");
                return;
            }
        }
        // The callbacks may run after the Activity is gone, and context is the one captured here.
        ImageLoader.with(context).load(url).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(@NonNull Drawable drawable) {
                // A null directory shows a toast without calling onDestroy, so no result reaches
                // the listener.
                File file = XesFileUtils.createOrExistsSDCardDirForFile(XesShareConfig.IMAGE_SAVE_DIR);
                if (file == null) {
                    XesToastUtils.showToast(context, "保存失败，请重试");
                    return;
                }
                // The file name depends only on the URL. The same URL always maps to the same file
                // and overwrites it; a negative hash gives a name such as "-123.jpg".
                File resultImage = new File(file, url.hashCode() + ".jpg");
                try {
                    FileOutputStream fos = new FileOutputStream(resultImage);
                    Bitmap bitmap = getBitmapFromDrawable(drawable);
                    bitmap.compress(CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // saveImageResult then moves the file into the shareImg cache directory and
                    // adds it to the gallery.
                    saveImageResult(resultImage.getPath());
                } catch (Exception ex) {
                    // Write and compress errors end the session as failed (code 3).
                    onDestroy(3);
                    XesToastUtils.showToast(context, "保存失败，请重试");
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail() {
                onDestroy(3);
                XesToastUtils.showToast(context, "保存失败，请重试");
            }
        });
    }

    private void saveImageResult(String imagePath) {
        // This repeats the helper check from loadImageToFile, because a call can also arrive
        // directly from saveImage.
        if (sharePermission != null) {
            if (!sharePermission.checkAndRequestPermission(205, null)) {
                XesToastUtils.showToast("请检查存储权限");
                return;
            }
        }
        //请求权限
        boolean isShowDialog = XesPermission.checkPermission(mContext, new PermissionCallback() {
            @Override
            public void onGuarantee(String permission, int position) {
            }

            @Override
            public void onDeny(String permission, int position) {
            }

            @Override
            public void onFinish() {
            }
        }, new int[]{205});
        if (isShowDialog) {
            // An empty result means the source was missing or could not be moved.
            String cameraPath = assertImageName(imagePath);
            if (!TextUtils.isEmpty(cameraPath)) {
                // Success is reported before the gallery insert. onDestroy leaves xesShareListener
                // set, so the onClickAndCanShare(6) call below still reaches it.
                onDestroy(1);
                XesToastUtils.showToast("已保存到相册");
                if (xesShareListener instanceof XesShareItemClickListener) {
                    ((XesShareItemClickListener) xesShareListener).onClickAndCanShare(6);
                }
                try {
                    // Adds a gallery entry that uses the file name as title and an empty
                    // description. Exceptions and OutOfMemoryError are only printed, so the
                    // reported success stands.
                    MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                             cameraPath, new File(cameraPath).getName(),"");
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
                // Asks the media scanner to index the file, so it also shows up through the file
                // path.
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        AndroidFileUtils.fromFile(cameraPath)));
            } else {
                onDestroy(3);
                XesToastUtils.showToast("保存失败，请重试");
            }
        }
    }


    /**
     * Returns a path inside <external cache>/shareImg. A missing source gives ""; a source already
     * inside that directory is returned unchanged; an existing file with the same name is returned
     * without moving the source; otherwise the source is moved, and a failed move gives "".
     * Example: /sdcard/x/a.jpg becomes <external cache>/shareImg/a.jpg.
     */
    private String assertImageName(String cameraPath) {
        File cameraFile = new File(cameraPath);
        if (!cameraFile.exists())
            return "";
        String outPath = mContext.getExternalCacheDir() + "/shareImg";
        // A plain substring test, so any path containing the directory string counts as already
        // inside it.
        boolean flag = cameraPath.contains(outPath);
        if (flag)
            return cameraPath;
        XesFileUtils.createOrExistsDir(outPath);
        String fileName = outPath + "/" + cameraFile.getName();
        // The source stays where it is, and the existing file is used as it stands.
        if (new File(fileName).exists())
            return fileName;
        if (XesFileUtils.moveFile(cameraFile, new File(fileName)))
            return fileName;
        return "";
    }

    /**
     * Writes an already loaded drawable to the same <url hash>.jpg file as loadImageToFile and
     * records it as the local path of mShareEntity. Failures are only printed, so callers must
     * check the local path themselves. mShareEntity must be set beforehand.
     */
    public void loadImageToFileAndSave(Context context, String url, Drawable drawable) {
        File file = XesFileUtils.createOrExistsSDCardDirForFile(XesShareConfig.IMAGE_SAVE_DIR);
        if (file == null) {
            return;
        }
        File resultImage = new File(file, url.hashCode() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(resultImage);
            Bitmap bitmap = getBitmapFromDrawable(drawable);
            bitmap.compress(CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            mShareEntity.setImageLocalPath(resultImage.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void sharePaste(ShareEntity shareEntity) {
        // Success is reported before the clipboard is written, so listener and analytics see code
        // 1 even if setPrimaryClip throws.
        onDestroy(1);
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        // The tip becomes the clip label and the URL is the copied text.
        ClipData clipData = ClipData.newPlainText(shareEntity.getTip(), shareEntity.getUrl());
        cmb.setPrimaryClip(clipData);
        XesToastUtils.showToast(mContext, "复制链接成功，可以去分享了");
    }

    /*wx*/

    private void wxShare(XesShareEntity xesShareEntity, ShareEntity shareEntity) {
        // Without WeChat installed the session ends as failed before any interceptor or click
        // callback runs.
        if (!isInstallWx()) {
            onDestroy(3);
            XesToastUtils.showToast(mContext, "还未安装微信哦");
            return;
        }
        // An interceptor that returns true takes over the share completely. onDestroy is not
        // called, so the receivers stay until a result or a release.
        if (xesShareListener != null && xesShareListener instanceof XesShareInterceptorListener) {
            if (((XesShareInterceptorListener) xesShareListener).onInterceptor(xesShareEntity, shareEntity))
                return;
        }
        // Only listeners of this subtype are told about the shareType that is about to be shared.
        if (xesShareListener instanceof XesShareItemClickListener) {
            ((XesShareItemClickListener) xesShareListener).onClickAndCanShare(shareEntity.getShareType());
        }
        // By shareType: 1 sends a web page, 2 and 5 a full image, 3 a mini program and 4 a
        // business card. Other values send nothing.
        if (shareEntity.getShareType() == 1) {
            wxWebViewShare(xesShareEntity, shareEntity);
        } else if (shareEntity.getShareType() == 2 || shareEntity.getShareType() == 5) {
            wxBigImageShare(xesShareEntity, shareEntity);
        } else if (shareEntity.getShareType() == 3) {
            wxMiniShare(shareEntity);
        } else if (shareEntity.getShareType() == 4) {
            wxBusinessCardShare(xesShareEntity,shareEntity);
        }
    }

    private void wxBigImageShare(XesShareEntity xesShareEntity, ShareEntity shareEntity) {
        // A local path wins over imgUrl. When both are empty the loader gets null and ends in
        // onFail, which fails the session.
        String imageSource = null;
        if (!TextUtils.isEmpty(shareEntity.getImageLocalPath())) {
            imageSource = shareEntity.getImageLocalPath();
        } else if (!TextUtils.isEmpty(shareEntity.getImgUrl())) {
            imageSource = shareEntity.getImgUrl();
        }

        ImageLoader.with(mContext).load(imageSource).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(@NonNull final Drawable drawable) {
                // Encoding and file writing run on the thread pool. A sendReq failure is posted
                // back to the main thread for onDestroy and the toast.
                ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        share(drawable);
                    }
                });
            }

            public void share(@NonNull final Drawable drawable) {
                Bitmap bmp = getBitmapFromDrawable(drawable);
                WXImageObject imageObj;
                // When the installed WeChat reports at least this API level and Android is N or
                // newer, the image is passed as a file path or content URI instead of bitmap
                // bytes.
                if (mApi.getWXAppSupportAPI() >= 654314752 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageObj = new WXImageObject();
                    String savePath;
                    Uri path;
                    // A local file that FileProvider can map is shared directly, with no copy.
                    if (!TextUtils.isEmpty(shareEntity.getImageLocalPath()) &&
                            (path = getUri(shareEntity.getImageLocalPath())) != null) {
                        imageObj.imagePath = path.toString();
                    } else {
                        // Otherwise the bitmap is written as PNG to <external cache>/sharetmp.png,
                        // then to <cache>/sharePic/share.png, and finally the original local path
                        // is used if one exists. If every step fails, this is logged, but the last
                        // path tried is still sent.
                        savePath = mContext.getExternalCacheDir() + "/sharetmp.png";
                        boolean isOkSave = true;
                        try {
                            isOkSave = save(bmp, new File(savePath), CompressFormat.PNG, false);
                        } catch (Exception e) {
                            isOkSave = false;
                            UmsAgentManager.systemLog(ContextManager.getContext(),"shareImageError", e.toString());
                        }
                        if (!isOkSave) {
                            try {
                                String shareTmpDir = mContext.getCacheDir() + "/sharePic";
                                XesFileUtils.createOrExistsDir(shareTmpDir);
                                savePath = shareTmpDir + "/share.png";
                                isOkSave = save(bmp, new File(savePath), CompressFormat.PNG, false);
                            } catch (Exception e) {
                                isOkSave = false;
                                UmsAgentManager.systemLog(ContextManager.getContext(),"shareImageError", e.toString());
                            }
                        }
                        if (!isOkSave && !TextUtils.isEmpty(shareEntity.getImageLocalPath())) {
                            savePath = shareEntity.getImageLocalPath();
                            isOkSave = true;
                        }
                        if(!isOkSave){
                            UmsAgentManager.systemLog(ContextManager.getContext(),"shareImageError", "no specific reason");
                        }
                        // getUri returns null when FileProvider cannot map the path, and the raw
                        // path is sent then.
                        path = getUri(savePath);
                        if (path == null) {
                            imageObj.imagePath = savePath;
                        } else {
                            imageObj.imagePath = path.toString();
                        }
                    }
                } else {
                    // Older setups embed the decoded bitmap itself in the message.
                    imageObj = new WXImageObject(bmp);
                }

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObj;
                // 设置缩略图
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = drawable.getIntrinsicWidth() / 144;
                // A 120x120 copy is JPEG-compressed to at most 64 KiB, and compressImageLimitSize
                // recycles it afterwards.
                Bitmap thumb = Bitmap.createScaledBitmap(getBitmapFromDrawable(drawable), 120, 120, true);
                msg.thumbData = compressImageLimitSize(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // null gives a plain millisecond timestamp as the transaction id.
                req.transaction = buildTransaction(null); // transaction字段用于唯一标识一个请求
                req.message = msg;
                // Type 1 goes to a chat; any other type reaching this code (2) goes to Moments.
                if (1 == xesShareEntity.getType()) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                // Only a rejected request is reported here. A sent request finishes through the
                // WeChat broadcast or an event.
                if (!mApi.sendReq(req)) {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDestroy(3);
                            XesToastUtils.showToast(mContext, "微信分享失败!");
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                onDestroy(3);
                XesToastUtils.showToast(mContext, "图片加载失败，请重试");
            }
        });
    }

    private void wxBusinessCardShare(XesShareEntity xesShareEntity, ShareEntity shareEntity) {
        String imageSource = null;
        // The business card URL wins over the local path.
        if (!TextUtils.isEmpty(shareEntity.getBusinessCardUrl())) {
            imageSource = shareEntity.getBusinessCardUrl();
        } else if (!TextUtils.isEmpty(shareEntity.getImageLocalPath())) {
            imageSource = shareEntity.getImageLocalPath();
        }

        ImageLoader.with(mContext).load(imageSource).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(@NonNull final Drawable drawable) {
                ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        share(drawable);
                    }
                });
            }

            // Unlike wxBigImageShare, this always embeds the bitmap bytes in the message and never
            // passes a file path.
            public void share(@NonNull final Drawable drawable) {
                WXImageObject imageObj;
                Bitmap bmp = getBitmapFromDrawable(drawable);
                imageObj = new WXImageObject(bmp);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObj;
                // 设置缩略图
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = drawable.getIntrinsicWidth() / 144;
                Bitmap thumb = Bitmap.createScaledBitmap(getBitmapFromDrawable(drawable), 120, 120, true);
                msg.thumbData = compressImageLimitSize(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction(null); // transaction字段用于唯一标识一个请求
                req.message = msg;
                if (1 == xesShareEntity.getType()) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                // A rejected request fails the session on the main thread.
                if (!mApi.sendReq(req)) {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDestroy(3);
                            XesToastUtils.showToast(mContext, "微信分享失败!");
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                onDestroy(3);
                XesToastUtils.showToast(mContext, "图片加载失败，请重试");
            }
        });
    }

    public void wxMiniShare(ShareEntity shareEntity) {
        // A thumbnail URL selects the online path. That path falls back to wxMiniShareWithLogo
        // whenever the thumbnail cannot be used.
        String commImgUrl = shareEntity.getWxMiniPageThumbImageUrl();
        if (!TextUtils.isEmpty(commImgUrl)) {
            wxMiniShareOnline(shareEntity, commImgUrl);
        }else{
            wxMiniShareWithLogo(shareEntity);
        }
    }

    private void wxMiniShareWithLogo(ShareEntity shareEntity) {
        // The web page URL here is a fixed fallback page, not the entity's URL.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

        /*这部分内容是 低版本微信 兼容APP分享的。*/
        miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = shareEntity.getWxMiniProgramType();
        miniProgramObj.userName = shareEntity.getWxMiniId();     // 小程序原始id
        miniProgramObj.path = shareEntity.getWxMiniPath();            // 小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        /*下面这些内容和普通的分享给好友没啥区别*/
        msg.title = shareEntity.getTitle();
        msg.description = shareEntity.getDescription();

        // 设置缩略图
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes default drawables at half width and height to keep the thumbnail small.
        options.inSampleSize = 2;

        // The icon URL is tried first; if it fails to load, the entity's default drawable is used
        // if its id is positive, otherwise the bundled default.
        if (!TextUtils.isEmpty(shareEntity.getIconUrl())) {
            ImageLoader.with(mContext).load(shareEntity.getIconUrl()).asBitmap(new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(@NonNull Drawable drawable) {
                    Bitmap bmp = getBitmapFromDrawable(drawable);
                    wxMiniShareWithBitmap(msg, bmp);
                }

                @Override
                public void onFail() {
                    int defaultThumbResid = shareEntity.getDefaultThumbDrawableId() > 0 ? shareEntity.getDefaultThumbDrawableId()
                            : R.drawable.xes_share_mini_default;
                    Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), defaultThumbResid, options);
                    wxMiniShareWithBitmap(msg, thumb);
                }
            });
        } else {
            int defaultThumbId = shareEntity.getDefaultThumbDrawableId() > 0 ?
                    shareEntity.getDefaultThumbDrawableId() : R.drawable.xes_share_mini_default;
            Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), defaultThumbId, options);
            wxMiniShareWithBitmap(msg, thumb);
        }
    }

    /**
     * Always sent to a chat. A rejected request is not reported, so the session waits for a later
     * result or release.
     */
    private void wxMiniShareWithBitmap(WXMediaMessage msg, Bitmap thumb) {
        msg.thumbData = compressImageLimitSize(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("xesWxMiniShare"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mApi.sendReq(req);
    }

    /**
     * Uses the downloaded thumbnail with a 128 KiB limit. An empty result, any exception or a
     * failed load falls back to wxMiniShareWithLogo.
     */
    private void wxMiniShareOnline(final ShareEntity shareEntity, String commImgUrl) {
        ImageLoader.with(mContext).load(commImgUrl).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(@NonNull Drawable drawable) {
                if (shareEntity == null) {
                    return;
                }
                try {
                    // 131072 is 128 * 1024. The helper recycles the drawable's bitmap after
                    // encoding.
                    byte[] thumbData = compressImageLimitSize(getBitmapFromDrawable(drawable), 131072);
                    if (thumbData != null && thumbData.length > 0) {
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                /*这部分内容是 低版本微信 兼容APP分享的。*/
                        if (TextUtils.isEmpty(shareEntity.getUrl())) {
                            miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
                        } else {
                            miniProgramObj.webpageUrl = shareEntity.getUrl(); // 兼容低版本的网页链接
                        }
                        miniProgramObj.miniprogramType = shareEntity.getWxMiniProgramType();
                        miniProgramObj.userName = shareEntity.getWxMiniId();
                        miniProgramObj.path = shareEntity.getWxMiniPath();
                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);

                /*下面这些内容和普通的分享给好友没啥区别*/
                        msg.title = shareEntity.getTitle();
                        msg.description = shareEntity.getDescription();
                        msg.thumbData = thumbData;

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("xesWxMiniShare");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        mApi.sendReq(req);
                    } else {
                        wxMiniShareWithLogo(shareEntity);
                    }
                } catch (Exception e) {
                    wxMiniShareWithLogo(shareEntity);
                }
            }

            @Override
            public void onFail() {
                if (shareEntity != null) {
                    wxMiniShareWithLogo(shareEntity);
                }

            }
        });
    }

    private void wxWebViewShare(XesShareEntity xesShareEntity, ShareEntity shareEntity) {
        // 设置缩略图
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        // The bundled logo is decoded at half size up front and becomes the thumbnail whenever no
        // icon bytes are available.
        final Bitmap logoBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_share_evrirex_logo, options);

        if (!TextUtils.isEmpty(shareEntity.getIconUrl())) {
            ImageLoader.with(mContext).load(shareEntity.getIconUrl()).asBitmap(new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(@NonNull Drawable drawable) {
                    Bitmap bmp = getBitmapFromDrawable(drawable);
                    if (bmp != null) {
                        // The icon is compressed to at most 64 KiB, and the helper recycles it.
                        byte[] thumbData = compressImageLimitSize(bmp);
                        wxWebViewShareCore(xesShareEntity.getType(), shareEntity, logoBitmap, thumbData);
                    } else {
                        wxWebViewShareCore(xesShareEntity.getType(), shareEntity, logoBitmap, null);
                    }
                }

                @Override
                public void onFail() {
                    wxWebViewShareCore(xesShareEntity.getType(), shareEntity, logoBitmap, null);
                }
            });
        } else {
            wxWebViewShareCore(xesShareEntity.getType(), shareEntity, logoBitmap, null);
        }
    }

    private void wxWebViewShareCore(final int type, final ShareEntity shareEntity, final Bitmap logoBitmap, final byte[] thumbData) {
        // The request is built and sent on the thread pool, off the image loader's callback
        // thread.
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {

            @Override
            public void run() {
                wxWebViewShareCoreThread(type, shareEntity, logoBitmap, thumbData);
            }
        });
    }

    private void wxWebViewShareCoreThread(int type, ShareEntity shareEntity, Bitmap logoBitmap, byte[] thumbData) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The entity's URL becomes the shared page, with its title and description shown in the
        // card.
        webpage.webpageUrl = shareEntity.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareEntity.getTitle();
        msg.description = shareEntity.getDescription();
        if (thumbData != null) {
            msg.thumbData = thumbData;
        } else {
            // With no icon bytes, the logo is encoded as PNG and recycled. When icon bytes exist,
            // the logo is left unused.
            msg.thumbData = bmpToByteArray(logoBitmap, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("xesWebShare");
        req.message = msg;
        // Type 1 shares to a chat and any other type to Moments.
        if (1 == type) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // A rejected request is reported on the main thread as a failure.
        if (!mApi.sendReq(req)) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDestroy(3);
                    XesToastUtils.showToast(mContext, "微信分享失败!");
                }
            });
        }
    }


    /*QQ*/
    XesLoadImageListener loadImageListener = new XesLoadImageListener() {
        @Override
        public void onSuccess(Drawable drawable) {
            // Runs after loadImage has cached the image, which for a URL source also sets the
            // local path on mShareEntity, and retries the QQ share with it. Failure does nothing
            // more here, because loadImage already showed a toast.
            QQShare(mShareEntity);
        }

        @Override
        public void onFailed(int errorType) {

        }
    };

    private void QQShare(ShareEntity shareEntity) {
        // Without a QQ client, or without a Tencent instance, the session ends as failed.
        if (!isQQClientAvailable()) {
            XesToastUtils.showToast(mContext, "还未安装QQ哦");
            onDestroy(3);
            return;
        }

        if (xesShareListener instanceof XesShareItemClickListener) {
            ((XesShareItemClickListener) xesShareListener).onClickAndCanShare(shareEntity.getShareType());
        }
        FileOutputStream fos = null;
        // The bundled logo is written as PNG to the private file "xes_ic_share_logo" on every
        // call. A missing-file error is ignored, and flush and close run in finally either way.
        Bitmap defaultBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_share_evrirex_logo);
        try {
            fos = mContext.openFileOutput("xes_ic_share_logo", Context.MODE_PRIVATE);
            defaultBitmap.compress(CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
        int shareType = shareEntity.getShareType();
        Bundle toShareQQBdl = new Bundle();

        // Image-like types (2, 5 and 4) send the local image path with req_type 5. All other types
        // send a link card with title, summary, URL and an icon URL that falls back to
        // AppBaseInfo.getShareUrl().
        if (shareType == 2
                || shareType == 5
                || shareType == 4) {
            toShareQQBdl.putString("imageLocalUrl", shareEntity.getImageLocalPath());
            toShareQQBdl.putString("appName", "返回");
            toShareQQBdl.putInt("req_type", 5);
            toShareQQBdl.putInt("cflag", 2);
        } else {
            toShareQQBdl.putInt("req_type", 1);
            toShareQQBdl.putString("title", shareEntity.getTitle());
            toShareQQBdl.putString("summary", shareEntity.getDescription());
            toShareQQBdl.putString("targetUrl", shareEntity.getUrl());
            String appIconUrl = TextUtils.isEmpty(shareEntity.getIconUrl()) ? AppBaseInfo.getShareUrl() : shareEntity.getIconUrl();
            toShareQQBdl.putString("imageUrl", appIconUrl);
            toShareQQBdl.putString("appName", "返回");
            toShareQQBdl.putInt("cflag", 2);
        }
        // Makes sure a listener exists before Tencent is called, because a null listener would
        // drop the result.
        qqShareListenerCheck();
        mTencent.shareToQQ(mContext, toShareQQBdl,mIUiListener);

    }

    /**
     * 分享QQ空间
     */
    private void QZoneShare(final ShareEntity shareEntity) {
        // Same install check as QQShare, but onDestroy runs before the toast.
        if (!isQQClientAvailable()) {
            onDestroy(3);
            XesToastUtils.showToast(mContext, "还未安装QQ哦");
            return;
        }

        if (xesShareListener instanceof XesShareItemClickListener) {
            ((XesShareItemClickListener) xesShareListener).onClickAndCanShare(shareEntity.getShareType());
        }
        // Image types without a local file download first and then re-enter this method.
        // onClickAndCanShare is therefore called a second time on the retry. When the load fails
        // nothing is reported.
        if ((shareEntity.getShareType() == 2 || shareEntity.getShareType() == 5)
                && TextUtils.isEmpty(shareEntity.getImageLocalPath())) {
            // the image has to be cached locally first
            loadImage(new XesLoadImageListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    QZoneShare(shareEntity);
                }

                @Override
                public void onFailed(int type) {

                }
            });
            return;
        }
        Bundle zoneShareBdl = new Bundle();
        // An empty title falls back to the SDK app name and an empty URL to a fixed default page.
        String appName = SDKInfo.appName;
        String title = TextUtils.isEmpty(shareEntity.getTitle()) ? appName : shareEntity.getTitle();
        zoneShareBdl.putString("title", title);
        zoneShareBdl.putString("summary", shareEntity.getDescription());
        String url = TextUtils.isEmpty(shareEntity.getUrl()) ? "https://touch.example" : shareEntity.getUrl();
        zoneShareBdl.putString("targetUrl", url);
        // Builds the image list by shareType: 2 uses the local path or imgUrl, 4 the local path or
        // the business card URL, 5 the local path or the business card URL, and the rest the icon
        // URL or AppBaseInfo's share URL. A missing image shows a toast and returns without a
        // result.
        ArrayList<String> imageUrlsArr = new ArrayList<String>();
        if (shareEntity.getShareType() == 2) {
            if (TextUtils.isEmpty(shareEntity.getImageLocalPath())) {
                if (TextUtils.isEmpty(shareEntity.getImgUrl())) {
                    XesToastUtils.showToast("请传入图片地址");
                    return;
                }
                imageUrlsArr.add(shareEntity.getImgUrl());
            } else {
                imageUrlsArr.add(shareEntity.getImageLocalPath());
            }
        } else if (shareEntity.getShareType() == 4) {
            if (TextUtils.isEmpty(shareEntity.getImageLocalPath())) {
                if (TextUtils.isEmpty(shareEntity.getBusinessCardUrl())) {
                    XesToastUtils.showToast("请传入图片地址");
                    return;
                }
                imageUrlsArr.add(shareEntity.getBusinessCardUrl());
            } else {
                imageUrlsArr.add(shareEntity.getImageLocalPath());
            }
        } else if (shareEntity.getShareType() == 5) {
            if (TextUtils.isEmpty(shareEntity.getImageLocalPath())) {
                if (TextUtils.isEmpty(shareEntity.getCommImgUrl())) {
                    XesToastUtils.showToast("请传入图片地址");
                    return;
                }
                imageUrlsArr.add(shareEntity.getBusinessCardUrl());
            } else {
                imageUrlsArr.add(shareEntity.getImageLocalPath());
            }
        } else {
            String appIconUrl = TextUtils.isEmpty(shareEntity.getIconUrl()) ? AppBaseInfo.getShareUrl() : shareEntity.getIconUrl();
            imageUrlsArr.add(appIconUrl);
        }
        // Types 2 and 5 publish an image post (req_type 3). Every other type shares a link card
        // with cflag 1 and the local image path.
        if (shareEntity.getShareType() == 2
                || shareEntity.getShareType() == 5) {
            zoneShareBdl.putInt("req_type", 3);
            zoneShareBdl.putStringArrayList("imageUrl", imageUrlsArr);
            qqShareListenerCheck();
            mTencent.publishToQzone(mContext, zoneShareBdl, mIUiListener);
        } else {
            zoneShareBdl.putInt("cflag", 1);
            zoneShareBdl.putStringArrayList("imageUrl", imageUrlsArr);
            zoneShareBdl.putString("imageLocalUrl", shareEntity.getImageLocalPath());
            qqShareListenerCheck();
            mTencent.shareToQzone(mContext, zoneShareBdl, mIUiListener);
        }
    }

    private void qqShareListenerCheck() {
        // The lazily created listener reports type 0 instead of the item type and does not call
        // onDestroy, so analytics and receiver cleanup wait for another path.
        if (mIUiListener == null) {
            mIUiListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    if (xesShareListener != null) {
                        xesShareListener.onSuccess(0);
                    }
                    XesToastUtils.showToast("分享成功");
                }

                @Override
                public void onError(UiError uiError) {
                    XesToastUtils.showToast("分享失败");
                    if (xesShareListener != null) {
                        xesShareListener.onFailed(0);
                    }
                    UmsAgentManager.umsAgentDebug(mContext, "qqShareListenerCheck", uiError.errorMessage);
                }

                @Override
                public void onCancel() {
                    if (xesShareListener != null) {
                        xesShareListener.onCancel(0);
                    }
                    XesToastUtils.showToast("分享取消");
                }
            };
        }
    }

    private String buildTransaction(String pre) {
        // Example: with the clock at 123 ms, "xesWebShare" gives "xesWebShare123" and null gives
        // "123".
        return pre == null ? String.valueOf(System.currentTimeMillis()) : pre + System.currentTimeMillis();
    }

    /**
     * 将Bitmap资源进行压缩，最终输出byte[]数组的大小小于或等于65536
     *
     * @param bmp Bitmap原始图片
     * @return 返回压缩后的byte[]
     */
    public static byte[] compressImageLimitSize(Bitmap bmp) {
        // Applies the 64 KiB thumbnail limit. Like the two-argument form, it recycles bmp.
        return compressImageLimitSize(bmp, 64 * 1024);
    }

    /**
     * 将Bitmap资源进行压缩，最终输出byte[]数组的大小小于或等于参数sizeLimitBytes
     *
     * @param bmp            Bitmap原始图片
     * @param sizeLimitBytes byte长度限制
     * @return 返回压缩后的byte[]
     */
    public static byte[] compressImageLimitSize(Bitmap bmp, int sizeLimitBytes) {
        // Tries JPEG quality 100, then drops by 5 while the bytes exceed the limit, down to 0, for
        // at most 21 encodes. If quality 0 is still too large, the oversized result is returned.
        // An exception returns the last good encoding, or null if there was none.
        byte[] ret = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();

            int quality = 100;
            bmp.compress(CompressFormat.JPEG, quality, baos);
            ret = baos.toByteArray();
            while (ret.length > sizeLimitBytes && quality > 0) {
                // Reset so that each attempt replaces the previous bytes instead of being appended
                // after them.
                baos.reset(); // 重置baos即清空baos
                quality -= 5;

                bmp.compress(CompressFormat.JPEG, quality, baos);
                ret = baos.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs even after an exception, so callers must never use bmp after this call.
            bmp.recycle();
        }
        return ret;
    }

    /**
     * Encodes as lossless PNG at quality 100. A null or already recycled bitmap writes nothing and
     * yields an empty array.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (bmp != null && !bmp.isRecycled()) {
            bmp.compress(CompressFormat.PNG, 100, output);
        }

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private boolean isInstallWx() {
        // Depends on mApi, so it needs the WeChat client created by the constructor.
        return mApi.isWXAppInstalled();
    }

    public boolean isWXAvailable() {
        return mApi.isWXAppInstalled();
    }

    /**
     * With no Tencent instance (no QQ app id) this returns false, so the QQ paths fail the share.
     */
    public boolean isQQClientAvailable() {
        if (mTencent != null)
            return mTencent.isQQInstalled(ContextManager.getContext());
        return false;
    }

    public void umsShareAgent(XesShareEntity xesShareEntity, ShareEntity shareEntity) {
        // Logs the share source and the chosen item before sharing. oneKeyShare calls it for the
        // first entry.
        Map<String, String> map = new HashMap<>();
        map.put("agentKey", shareEntity.getAgentKey());
        map.put("shareType", String.valueOf(shareEntity.getShareType()));
        map.put("title", shareEntity.getTitle());
        map.put("url", shareEntity.getUrl());
        map.put("xesShareType", String.valueOf(xesShareEntity.getType()));
        map.put("xesShareTitle", xesShareEntity.getTitle());
        UmsAgentManager.umsAgentDebug(mContext, SHARE_ANDROID, map);
    }

    /**
     * 设置默认数据
     *
     * @param shareEntity
     * @param resultList
     */
    public void setDefaultData(ShareEntity shareEntity, List<XesShareEntity> resultList) {
        // A non-empty getSortShare list wins and keeps its own order. Otherwise the bits of
        // getShareScene are tested in a fixed order: 0x40 gives type 7, 1 type 1, 2 type 2, 4 type
        // 4, 8 type 5, 0x10 type 3, 0x20 type 6, 0x400 type 10, 0x200 type 11, 0x100 type 9 and
        // 0x800 type 12. Example: scene 0x13 adds WeChat (1), Moments (2) and copy link (3).
        int scene;
        if (shareEntity.getSortShare() != null && shareEntity.getSortShare().size() > 0) {
            // The cast requires the list returned by getSortShare to be an ArrayList.
            setDefaultData(shareEntity, resultList, (ArrayList<Integer>) shareEntity.getSortShare());
        } else {
            scene = shareEntity.getShareScene();
            // Scene 0 adds nothing, and oneKeyShare then has nothing to share.
            if ((scene & 0x40) > 0) {
                XesShareEntity entity = new XesShareEntity();
                entity.setTitle("生成名片");
                entity.setIcon(R.drawable.icon_share_business_card);
                entity.setType(7);
                entity.setBuryId("click_CZYb6rIG");
                resultList.add(entity);
            }
            if ((scene & 1) > 0) {
                XesShareEntity entity = new XesShareEntity();
                entity.setTitle(mContext.getString(R.string.we_chat_title));
                entity.setIcon(R.drawable.ic_share_wechat);
                entity.setType(1);
                entity.setBuryId("click_mwWJdKND");
                resultList.add(entity);
                // Only the entries for actual share targets turn the title on; types 7, 6, 10 and
                // 11 leave it unchanged.
                shareEntity.setTitleVisibility(true);
            }
            if ((scene & 2) > 0) {
                XesShareEntity entity = new XesShareEntity();
                entity.setTitle("微信朋友圈");
                entity.setIcon(R.drawable.ic_share_moments);
                entity.setType(2);
                entity.setBuryId("click_Gg7agdId");
                resultList.add(entity);
                shareEntity.setTitleVisibility(true);
            }
            if ((scene & 4) > 0) {
                XesShareEntity entity = new XesShareEntity();
                entity.setTitle("QQ好友");
                entity.setIcon(R.drawable.ic_share_qq);
                entity.setType(4);
                entity.setBuryId("click_iUaA8JF1");
                resultList.add(entity);
                shareEntity.setTitleVisibility(true);
            }
            if ((scene & 8) > 0) {
                XesShareEntity entity = new XesShareEntity();
                entity.setTitle("QQ空间");
                entity.setIcon(R.drawable.ic_share_qzone);
                entity.setType(5);
                entity.setBuryId("click_W64FOsxY");
                resultList.add(entity);
                shareEntity.setTitleVisibility(true);
            }
            if ((scene & 0x10) > 0) {
                XesShareEntity entity = new XesShareEntity();
                entity.setTitle("复制链接");
                entity.setIcon(R.drawable.ic_share_paste);
                entity.setType(3);
                entity.setTip(mContext.getString(R.string.copy_url_success_to_share));
                entity.setBuryId("click_TRk79juF");
                resultList.add(entity);
                shareEntity.setTitleVisibility(true);
            }
            if ((scene & 0x20) > 0) {
                XesShareEntity entity = new XesShareEntity();
                // A custom save-image title replaces the default label when it is non-empty.
                String title = shareEntity.getSaveImageTitle();
                if (!TextUtils.isEmpty(title)) {
                    entity.setTitle(title);
                } else {
                    entity.setTitle("保存图片");
                }
                entity.setIcon(R.drawable.fenxiang_icon_lianjie);
                entity.setType(6);
                entity.setBuryId("click_I8xM0JSC");
                resultList.add(entity);
            }
            if ((scene & 0x400) > 0) {
                XesShareEntity entity = new XesShareEntity();
                entity.setTitle("刷新");
                entity.setIcon(R.drawable.ic_share_bottom_refresh);
                entity.setType(10);
                entity.setBuryId("click_pdbnjLNo");
                resultList.add(entity);
            }
            if ((scene & 0x200) > 0) {
                XesShareEntity entity = new XesShareEntity();
                entity.setTitle("关闭页面");
                entity.setIcon(R.drawable.ic_share_bottom_close);
                entity.setType(11);
                entity.setBuryId("click_jdAooIh7");
                resultList.add(entity);
            }
            if ((scene & 0x100) > 0) {
                XesShareEntity entity = new XesShareEntity();
                entity.setTitle("其他应用");
                entity.setIcon(R.drawable.ic_share_extract_app);
                entity.setType(9);
                entity.setBuryId("click_hfoBNRpc");
                resultList.add(entity);
                shareEntity.setTitleVisibility(true);
            }
            if ((scene & 0x800) > 0) {
                XesShareEntity entity = new XesShareEntity();
                entity.setTitle("抖音");
                entity.setIcon(R.drawable.ic_share_douyin);
                entity.setType(12);
                entity.setBuryId("click_q1OiE9Pa");
                resultList.add(entity);
                shareEntity.setTitleVisibility(true);
            }
        }
    }

    /**
     * 设置默认数据
     *
     * @param shareEntity
     * @param resultList
     */
    public void setDefaultData(ShareEntity shareEntity, List<XesShareEntity> resultList, ArrayList<Integer> items) {
        int scene;
            // Each list value is compared with the same single-bit values the bitmask form uses,
            // so 0x13 here matches nothing. Unknown values are skipped, duplicates add duplicate
            // entries, and output order follows the list. Example: [16, 1] gives copy link and
            // then WeChat.
            for (int i = 0; i < items.size();i++) {
                scene = items.get(i);
                if (scene == 64) {
                    XesShareEntity entity = new XesShareEntity();
                    entity.setTitle("生成名片");
                    entity.setIcon(R.drawable.icon_share_business_card);
                    entity.setType(7);
                    entity.setBuryId("click_CZYb6rIG");
                    resultList.add(entity);
                }
                if (items.get(i) == 1) {
                    XesShareEntity entity = new XesShareEntity();
                    entity.setTitle(mContext.getString(R.string.we_chat_title));
                    entity.setIcon(R.drawable.ic_share_wechat);
                    entity.setType(1);
                    entity.setBuryId("click_mwWJdKND");
                    resultList.add(entity);
                    shareEntity.setTitleVisibility(true);
                }
                if (items.get(i) == 2) {
                    XesShareEntity entity = new XesShareEntity();
                    entity.setTitle("微信朋友圈");
                    entity.setIcon(R.drawable.ic_share_moments);
                    entity.setType(2);
                    entity.setBuryId("click_Gg7agdId");
                    resultList.add(entity);
                    shareEntity.setTitleVisibility(true);
                }
                if (items.get(i) == 4) {
                    XesShareEntity entity = new XesShareEntity();
                    entity.setTitle("QQ好友");
                    entity.setIcon(R.drawable.ic_share_qq);
                    entity.setType(4);
                    entity.setBuryId("click_iUaA8JF1");
                    resultList.add(entity);
                    shareEntity.setTitleVisibility(true);
                }
                if (items.get(i) == 8) {
                    XesShareEntity entity = new XesShareEntity();
                    entity.setTitle("QQ空间");
                    entity.setIcon(R.drawable.ic_share_qzone);
                    entity.setType(5);
                    entity.setBuryId("click_W64FOsxY");
                    resultList.add(entity);
                    shareEntity.setTitleVisibility(true);
                }
                if (items.get(i) == 16) {
                    XesShareEntity entity = new XesShareEntity();
                    entity.setTitle("复制链接");
                    entity.setIcon(R.drawable.ic_share_paste);
                    entity.setType(3);
                    entity.setTip(mContext.getString(R.string.copy_url_success_to_share));
                    entity.setBuryId("click_TRk79juF");
                    resultList.add(entity);
                    shareEntity.setTitleVisibility(true);
                }
                if (items.get(i) == 32) {
                    XesShareEntity entity = new XesShareEntity();
                    String title = shareEntity.getSaveImageTitle();
                    if (!TextUtils.isEmpty(title)) {
                        entity.setTitle(title);
                    } else {
                        entity.setTitle("保存图片");
                    }
                    entity.setIcon(R.drawable.fenxiang_icon_lianjie);
                    entity.setType(6);
                    entity.setBuryId("click_I8xM0JSC");
                    resultList.add(entity);
                }
                if (items.get(i) == 1024) {
                    XesShareEntity entity = new XesShareEntity();
                    entity.setTitle("刷新");
                    entity.setIcon(R.drawable.ic_share_bottom_refresh);
                    entity.setType(10);
                    entity.setBuryId("click_pdbnjLNo");
                    resultList.add(entity);
                }
                if (items.get(i) == 512) {
                    XesShareEntity entity = new XesShareEntity();
                    entity.setTitle("关闭页面");
                    entity.setIcon(R.drawable.ic_share_bottom_close);
                    entity.setType(11);
                    entity.setBuryId("click_jdAooIh7");
                    resultList.add(entity);
                }
                if (items.get(i) == 256) {
                    XesShareEntity entity = new XesShareEntity();
                    entity.setTitle("其他应用");
                    entity.setIcon(R.drawable.ic_share_extract_app);
                    entity.setType(9);
                    entity.setBuryId("click_hfoBNRpc");
                    resultList.add(entity);
                    shareEntity.setTitleVisibility(true);
                }
                if (items.get(i) == 2048) {
                    XesShareEntity entity = new XesShareEntity();
                    entity.setTitle("抖音");
                    entity.setIcon(R.drawable.ic_share_douyin);
                    entity.setType(12);
                    entity.setBuryId("click_q1OiE9Pa");
                    resultList.add(entity);
                    shareEntity.setTitleVisibility(true);
                }
            }
        }

    public void oneKeyShare(ShareEntity shareEntity) {
        // The first entry follows setDefaultData's order. Example: scene 1|8 picks WeChat (type
        // 1), and an empty result shares nothing and logs nothing.
        List<XesShareEntity> resultList = new ArrayList<>();
        setDefaultData(shareEntity, resultList);
        if (resultList.size() > 0) {
            umsShareAgent(resultList.get(0), shareEntity);
            share(resultList.get(0), shareEntity);
        }
    }

    public void setXesShareListener(XesShareListener xesShareListener) {
        this.xesShareListener = xesShareListener;
    }

    public void setIUiListener(IUiListener mIUiListener) {
        // Overrides the QQ result listener. qqShareListenerCheck then keeps this one instead of
        // creating its own.
        this.mIUiListener = mIUiListener;
    }

    public void umsShareSuccess(XesShareEntity xesShareEntity, ShareEntity shareEntity, int code) {
        // Null-tolerant, because onDestroy can run before share() has set either entity. Without
        // an item, type "0" and a fixed cancel title are logged.
        Map map = new HashMap<>();
        if (shareEntity != null) {
            map.put("agentKey", shareEntity.getAgentKey());
            map.put("shareType", String.valueOf(shareEntity.getShareType()));
            map.put("title", shareEntity.getTitle());
            map.put("url", shareEntity.getUrl());
            map.put("imgUrl", shareEntity.getImgUrl());
            map.put("businessId", shareEntity.getBusinessId() + "");
        }
        if (xesShareEntity != null) {
            map.put("xesShareType", String.valueOf(xesShareEntity.getType()));
            map.put("xesShareTitle", xesShareEntity.getTitle());
        } else {
            map.put("xesShareType", "0");
            map.put("xesShareTitle", "分享取消");
        }
        map.put("shareResult", code + "");
        UmsAgentManager.umsAgentDebug(mContext, SHARE_ANDROID_UMS, map);
    }

    private void loadImage(final XesLoadImageListener listener) {
        // A refused storage permission returns without a toast, and the listener is never called.
        if (sharePermission != null) {
            if (!sharePermission.checkAndRequestPermission(205, null)) {
                return;
            }
        }
        final String imgPath;
        // A URL is preferred over a local path. With neither, a toast is shown and the listener is
        // not called.
        if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
            imgPath = mShareEntity.getImgUrl();
        } else if (!TextUtils.isEmpty(mShareEntity.getImageLocalPath())) {
            imgPath = mShareEntity.getImageLocalPath();
        } else {
            imgPath = null;
        }
        if (TextUtils.isEmpty(imgPath)) {
            XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
            return;
        }
        // Shows the loading state until one of the callbacks marks it finished.
        dataLoadEntity = new DataLoadEntity(mContext);
        dataLoadEntity.beginLoading();
        DataLoadManager.newInstance().loadDataStyle(mContext, dataLoadEntity);
        ImageLoader.with(mContext).load(imgPath).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                // Only URL sources are cached to disk. A local-path source reaches onSuccess with
                // its path unchanged.
                if (!TextUtils.isEmpty(mShareEntity.getImgUrl())) {
                    try {
                        File file = XesFileUtils.createOrExistsSDCardDirForFile(XesShareConfig.IMAGE_SAVE_DIR);
                        if (file == null) {
                            Map map = new HashMap<>();
                            map.put("default_key", "can not create save picture directory url " + imgPath);
                            UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", map);
                            dataLoadEntity.webDataSuccess();
                            DataLoadManager.newInstance().loadDataStyle(mContext, dataLoadEntity);
                            if (listener != null) {
                                listener.onFailed(0);
                            }
                            XesToastUtils.showToast(ContextManager.getContext(), "缓存分享图失败");
                            return;
                        }
                        // Named by the URL hash like loadImageToFile. An existing file is reused
                        // as it is, without being rewritten.
                        File resultImage = new File(file, mShareEntity.getImgUrl().hashCode() + ".jpg");
                        if (!resultImage.exists()) {
                            FileOutputStream fos = new FileOutputStream(resultImage);
                            try {
                                Bitmap bitmap = getBitmapFromDrawable(drawable);
                                bitmap.compress(CompressFormat.JPEG, 100, fos);
                                fos.flush();
                            } finally {
                                // The stream is closed even if compress throws, and the outer
                                // catch then reports the failure.
                                fos.close();
                            }
                        }
                        // Callers such as QQShare and QZoneShare read this path after onSuccess.
                        mShareEntity.setImageLocalPath(resultImage.getAbsolutePath());
                    } catch (Exception e) {
                        Map map = new HashMap<>();
                        map.put("default_key", "save big pic fail url" + imgPath);
                        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", map);
                        dataLoadEntity.webDataSuccess();
                        DataLoadManager.newInstance().loadDataStyle(mContext, dataLoadEntity);
                        if (listener != null) {
                            listener.onFailed(0);
                        }
                        XesToastUtils.showToast(ContextManager.getContext(), "缓存分享图失败");
                        return;
                    }
                }
                dataLoadEntity.webDataSuccess();
                DataLoadManager.newInstance().loadDataStyle(mContext, dataLoadEntity);
                if (listener != null) {
                    listener.onSuccess(drawable);
                }
            }

            @Override
            public void onFail() {
                // A failed download is logged, ends the loading state and reports failure with
                // type 0.
                Map map = new HashMap<>();
                map.put("default_key", "load big image fail url=" + imgPath);
                UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "XesShareError", map);
                dataLoadEntity.webDataSuccess();
                XesToastUtils.showToast(ContextManager.getContext(), "分享图失败");
                DataLoadManager.newInstance().loadDataStyle(mContext, dataLoadEntity);
                if (listener != null) {
                    listener.onFailed(0);
                }
            }
        });

    }

    /**
     * 吊起小程序
     *
     * @param shareEntity
     */
    public void openWXLaunchMiniProgram(ShareEntity shareEntity) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Starts the given mini program through WeChat. This is separate from the share session
        // and never calls onDestroy.
        req.userName = shareEntity.getWxMiniId();        // 填小程序原始id
        req.path = shareEntity.getWxMiniPath();          // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = shareEntity.getWxMiniProgramType();// 可选打开 开发版，体验版和正式版
        mApi.sendReq(req);
    }

    public void openWxApp() {
        // Only launches WeChat; nothing is shared.
        mApi.openWXApp();
    }
    private Uri getUri(String file) {
        // On Android N and newer it returns a FileProvider URI under "<package>.fileprovider" and
        // grants WeChat read access to it; older versions get a file URI. Any exception, such as a
        // path outside the provider's roots, is logged and null is returned.
        Uri fileUri = null;
        try {
            File filepath = new File(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(ContextManager.getContext(), ContextManager.getApplication().getPackageName() + ".fileprovider", filepath);
                ContextManager.getContext().grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(filepath);
            }
        } catch (Exception ex) {
            UmsAgentManager.umsAgentDebug(mContext, "geturi_error", ex.toString());
        }
        return fileUri;
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable ) {
        // A GIF gives its first frame; every other drawable must be a BitmapDrawable, or the cast
        // throws. The returned bitmap belongs to the drawable.
        Bitmap bmp;
        if (drawable instanceof GifDrawable)  {
            bmp = ((GifDrawable) drawable).getFirstFrame();
        } else {
            bmp = ((BitmapDrawable)drawable).getBitmap();
        }
        return bmp;
    }
    public static boolean save(Bitmap src, File file, CompressFormat format, boolean recycle) throws Exception {
        // Creates the file if needed, otherwise throws, then writes src at quality 100 and
        // optionally recycles it. It returns the compress result, and the stream is closed in
        // every case.
        try {
            if(! XesFileUtils.createOrExistsFile(file)) throw new Exception("createFile error");
            boolean ret = false;
            OutputStream os = null;
            try {
                os = new BufferedOutputStream(new FileOutputStream(file));
                ret = src.compress(format, 100, os);
                if(recycle && !src.isRecycled()) {
                    src.recycle();
                }
            } catch (Exception e) {
                throw e;
            } finally {
                CloseUtils.closeIO(os);
            }
            return ret;
        } catch (Throwable th) {
            throw th;
        }
    }
}
