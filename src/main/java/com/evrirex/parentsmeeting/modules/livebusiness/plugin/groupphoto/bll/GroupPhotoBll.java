/*
 * Runs the in-class group photo flow: it gets group data, gets an RTC token and joins the channel,
 * then shows a camera pager, captures a photo, stores it and reports it to the server. The
 * constructor registers two event observers and calls checkGroupData. That method either requests
 * the token at once or asks the divide_group plugin for group data and waits for its success
 * event. Joining the room sets isShow and starts the permission check, which creates the pager,
 * enables the local video stream and loads class statistics. takePhoto writes the captured bitmap
 * to a cache file on a worker thread and uploads it; when the upload succeeds, it publishes the
 * file's address with the interaction id recorded by show. hide and onDestroy remove the pager and
 * the observers, and RTC callbacks reach the pager only while it exists.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.bll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.core.BaseRtcBusinessBll;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.ClassStatisticsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.GetStatisticsParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.PublishPhotoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.http.GroupPhotoHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.log.GroupPhotoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.pager.BaseGroupPhotoPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.pager.GroupPhoto1v6Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.pager.OnPhotoGet;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 分组拍照
 */
public class GroupPhotoBll extends BaseRtcBusinessBll<GroupClassUserRtcStatus> {
    /**
     * Tag for the debug logger and for wrapping exceptions reported from the upload callback.
     */
    public static final String TAG="GroupPhoto";
    /**
     * Resolved once from the room's weak reference in the constructor and then held here. Used for
     * the Activity cast in the permission check, the cache directory, the gallery insert and the
     * scan broadcast.
     */
    private final Context mContext;
    private ILiveRoomProvider liveRoomProvider;
    private IRtcBridgeProvider bridgeProvider;
    private GroupPhotoHttpManager mGroupPhotoHttpManager;
    private DataStorage dataStorage;
    private ILiveLogger mDLLogger;
    private BaseLivePluginDriver pluginDriver;
    /**
     * Created lazily in the first permission callback while shown and nulled in onDestroy; every
     * use checks it for null first.
     */
    private BaseGroupPhotoPager mPager;
    /**
     * The user id parsed to int, falling back to 0 when it is not numeric (for example "abc" gives
     * 0); used to enable this user's video stream.
     */
    private int myStuId;
    /**
     * Set true only when the RTC room is joined and false in hide; pause, resume and the
     * permission callback act only while it is true.
     */
    private boolean isShow=false;
    private DLLoggerToDebug mLogtf;
    /**
     * Last interaction id passed to show; reused by the statistics, upload and publish calls and
     * by the log events.
     */
    private String interactId;
    private DivideGroupEvent divideGroupEvent;
    /**
     * Latest statistics parsed from the server, stored even when no pager exists yet.
     */
    private ClassStatisticsEntity mClassStatisticsEntity;
    public GroupPhotoBll(ILiveRoomProvider roomProvider, String businessId, ILiveLogger logger, BaseLivePluginDriver pluginDriver) {
        super(pluginDriver, "1v6_main_class", businessId, roomProvider);
        mLogtf=new DLLoggerToDebug(roomProvider.getDLLogger(),TAG);
        mLogtf.d("GroupPhotoBll create");
        this.liveRoomProvider = roomProvider;
        mGroupPhotoHttpManager = new GroupPhotoHttpManager(liveRoomProvider.getHttpManager(), businessId);
        dataStorage = liveRoomProvider.getDataStorage();
        mDLLogger = logger;
        this.pluginDriver = pluginDriver;
        myStuId = XesConvertUtils.tryParseInt(dataStorage.getUserInfo().getId(), 0);
        mContext = liveRoomProvider.getWeakRefContext().get();
        // Observers are registered before checkGroupData, so the divide_group observer is already
        // in place when the reply to its getGroupHonor request arrives.
        initEvent();
        checkGroupData();
    }
    /**
     * Subscribes playerObserver to player_notice and a new DivideGroupEvent to divide_group;
     * onDestroy unregisters these same instances.
     */
    void initEvent(){
        PluginEventBus.register(this.pluginDriver, "player_notice",playerObserver);
        divideGroupEvent = new DivideGroupEvent();
        PluginEventBus.register(this.pluginDriver, "divide_group", divideGroupEvent,false);
    }
    /**
     * Shared group data may already be present with a pk id other than 0 and -1; then the RTC
     * token is requested for that pk id directly. Otherwise getGroupHonor is posted on
     * divide_group and the token request waits for the success event. Both paths return false.
     */
    public boolean checkGroupData(){
        if(mGroupClassShareData!=null&&mGroupClassShareData.getGroupInfo()!=null&&(mGroupClassShareData.getPkId()!=0&&mGroupClassShareData.getPkId()!=-1)){
            getRtcTokenLazy(mGroupClassShareData.getPkId());
            return false;
        }
        loggerToDebug.d("GroupPhotoBll -> 强制获取分组数据");
        PluginEventBus.onEvent("divide_group",  PluginEventData.obtainData(getClass(), "getGroupHonor"));
        return false;
    }
    /**
     * Ignores its argument and reads the pk id from the shared group data, not from
     * groupHonorGroups.
     */
    private void onGetGroupHonourSuccess(GroupHonorGroups3v3 groupHonorGroups){
        getRtcTokenLazy(mGroupClassShareData.getPkId());
    }
    /**
     * Records the interaction id, logs the show event and marks the frame active. The pager itself
     * appears only after the room join sets isShow and the permission check completes.
     */
    public void show(String  interactId) {
        this.interactId=interactId;
        GroupPhotoLog.sno100_1(mDLLogger,interactId);
        GroupClassActionBridge.changeFrameActiveness(getClass(),true,false,false);
        if(!isShow&&!"in-class".equals(dataStorage.getRoomData().getMode())){

        }
    }
    /**
     * Requests permissions under code 201. The callback runs whether or not all were granted, and
     * it returns early if isShow was cleared in the meantime.
     */
    private void checkPermission(){
        PermissionChecker.getStatus((Activity) mContext,
                new PermissionChecker.OnPermissionFinish() {
                    @Override
                    public void onFinish(boolean allOk) {
                        mLogtf.d("permission check over allOk："+allOk);
                        if(!isShow){
                            return;
                        }
                        // The pager is built and added to the "all" region once, then reused on
                        // later callbacks until onDestroy nulls it.
                        if(mPager==null){
                            mPager=createPager();
                            liveRoomProvider.addView(pluginDriver,mPager, "group_photo",
                                    new LiveViewRegion("all"));
                        }
                        mPager.show();
                        // Enables this user's video stream by myStuId before statistics are
                        // requested.
                        mRtcRoom.enableVideoNetStream(myStuId, true);
                        getStatistics(interactId);
                        GroupPhotoLog.sno100_2(mDLLogger,interactId);
                      }
                }, 201);
    }
    /**
     * Looks up a user's status on the RTC bridge by business tag and uid, typed as
     * GroupClassUserRtcStatus.
     */
    public GroupClassUserRtcStatus getUserRtcStatus(long s) {
        return mLiveRoomProvider.getRtcBridge().getUserStatus(rtcBusinessTag,s, GroupClassUserRtcStatus.class);
    }
    /**
     * Uploads the file at filePath to the group photo cloud directory; an empty or null path
     * returns without uploading. On success the returned HTTP path is published with the current
     * interactId; upload errors are only logged.
     */
    public void uploadStuVoiceToCloud(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        XesCloudUploadBusiness business = new XesCloudUploadBusiness(ContextManager.getContext());
        CloudUploadEntity cloudUploadEntity = new CloudUploadEntity();
        cloudUploadEntity.setFilePath(filePath);
        cloudUploadEntity.setType(1);
        cloudUploadEntity.setCloudPath(CloudDir.LIVE_GROUP_PHOTO);
        business.asyncUpload(cloudUploadEntity, new XesStsUploadListener() {
            @Override
            public void onSuccess(XesCloudResult result) {
                // Exceptions from publishing are caught and reported so they do not escape the
                // upload callback.
                try {
                    String httpPath = result.getHttpPath();
                    publishPhoto(interactId,httpPath);
                } catch (Exception e) {
                    LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                }
            }
            @Override
            public void onProgress(XesCloudResult result, int currentSize) {
            }

            @Override
            public void onError(XesCloudResult result) {
                mLogtf.d("onError:code="+result.getErrorCode()+",msg="+result.getErrorMsg());
            }
        });
    }
    /**
     * Clears isShow and marks the frame inactive. If a pager exists, it removes the view and calls
     * onDestroy, which also unregisters both observers, so no further player or divide_group
     * events are handled.
     */
    public void hide() {
        isShow=false;
        GroupClassActionBridge.changeFrameActiveness(getClass(),false,false,false);
        if(mPager!=null){
            liveRoomProvider.removeView(mPager);
            onDestroy();
            GroupPhotoLog.sno102_1(mDLLogger,interactId);
        }
    }
    /**
     * Does nothing while no pager exists. Otherwise the pager delivers a bitmap, and the file
     * write, upload and gallery steps run on the light thread pool rather than in the callback.
     */
    public void takePhoto(){
        if(mPager!=null){
            mPager.takePhoto(new OnPhotoGet() {
                @Override
                public void onPhotoGet(Bitmap bitmap) {
                    ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            mLogtf.d("takePhoto:bitmap="+bitmap);
                            if (bitmap != null) {
                                // Photos go to a livegroup folder in the app cache directory,
                                // created on first use.
                                File dir=new File(mContext.getCacheDir(),"livegroup");
                                if(!dir.exists()){
                                    dir.mkdirs();
                                }
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HHmmss");
                                String titlename = String.format("%s%s.jpg", BusinessDataUtil.getPhotoTitle(dataStorage), format.format(new Date()));
                                // Spaces become underscores, so the photo title is followed by a
                                // yyyyMMdd_HHmmss stamp and .jpg.
                                String filename = titlename.replace(" ", "_");
                                File f = new File(dir, filename);
                                FileOutputStream fOut = null;
                                try {
                                    fOut = new FileOutputStream(f);
                                    // JPEG at quality 100; the upload starts after compress
                                    // returns and reads the file path, not the bitmap.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                    uploadStuVoiceToCloud(f.getPath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fOut != null) {
                                        try {
                                            fOut.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // The bitmap is recycled after the file step, so nothing below may
                                // read it.
                                bitmap.recycle();
                                GroupPhotoLog.sno101_1(mDLLogger,interactId);
                                GroupPhotoLog.sno100_3(mDLLogger,interactId);
                                // Gallery title built from the stu-cou, plan and user ids and
                                // whole seconds; for example, 12345678 ms becomes 12345.
                                String name = String.format("groupphoto_%s_%s_%s_%s.jpg",dataStorage.getPlanInfo().getStuCouId(), dataStorage.getPlanInfo().getId(),dataStorage.getUserInfo().getId(), System.currentTimeMillis() / 1000);
                                try {
                                    // Copies the cached file into the system image store under
                                    // that title; a FileNotFoundException is caught and printed.
                                    MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                            f.getAbsolutePath(), name, null);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // Broadcasts a media scan request for the cached file.
                                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(f) ));
                            }
                        }
                    });
                }
            });
        }
    }
    /**
     * Always builds the 1v6 pager, passing this object, the room provider and the current RTC
     * room.
     */
    private BaseGroupPhotoPager createPager(){
        return new GroupPhoto1v6Pager(mContext,this,liveRoomProvider,mRtcRoom);
    }
    /**
     * Requests class statistics for the interaction as non-playback data, with plan and stu-cou
     * ids parsed to int (0 as fallback). Success goes to onGetStatisticsSuccess, failure is
     * ignored, and errors take the default handler.
     */
    public void getStatistics(String interactId){
        GetStatisticsParams entity = new GetStatisticsParams();
        entity.setPlanId(XesConvertUtils.tryParseInt(dataStorage.getPlanInfo().getId(),0)).setBizId(dataStorage.getPlanInfo().getBizId())
                .setClassId(dataStorage.getCourseInfo().getClassId())
                .setStuCouId(XesConvertUtils.tryParseInt(dataStorage.getPlanInfo().getStuCouId(),0))
                .setInteractionId(interactId)
                .setIsPlayBack(0);
        mGroupPhotoHttpManager.getStatistics(entity, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                onGetStatisticsSuccess(responseEntity);
            }
            @Override
            public void onPmFailure(Throwable error, String msg) {
            }
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }
    /**
     * Sends the uploaded address, wrapped in a one-element array, with plan, class, stu-cou and
     * interaction ids. On success it shows a toast saying the photo was saved to the album.
     */
    public void publishPhoto(String interactId, String addrs){
        PublishPhotoParams entity = new PublishPhotoParams();
        String[] photoAddr=new String[1];
        photoAddr[0]=addrs;
        entity.setPlanId(XesConvertUtils.tryParseInt(dataStorage.getPlanInfo().getId(),0)).setBizId(dataStorage.getPlanInfo().getBizId())
                .setInteractionId(interactId)
                .setClassId(dataStorage.getCourseInfo().getClassId())
                .setStuCouId(XesConvertUtils.tryParseInt(dataStorage.getPlanInfo().getStuCouId(),0))
                .setPhotoAddr(photoAddr);
        mGroupPhotoHttpManager.publishPhoto(entity, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                onPublishPhotoSuccess(responseEntity);
                XesToastUtils.showToast("照片已保存到相册");
            }
            @Override
            public void onPmFailure(Throwable error, String msg) {
            }
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }
    /**
     * Parses the response JSON into ClassStatisticsEntity. A null response or body leaves the
     * previous statistics in place, and the pager is updated only if it exists.
     */
    private void onGetStatisticsSuccess(ResponseEntity responseEntity) {
        if (responseEntity != null) {
            if (responseEntity.getJsonObject() != null) {
                ClassStatisticsEntity classStatisticsEntity = JSON.parseObject(responseEntity.getJsonObject().toString(), ClassStatisticsEntity.class);
                mClassStatisticsEntity = classStatisticsEntity;
                if(mClassStatisticsEntity!=null&&mPager!=null){
                    mPager.setData(mClassStatisticsEntity);
                }
            }
        }
    }

    private void onPublishPhotoSuccess(ResponseEntity responseEntity) {
    }
    @Override
    protected void onRtcRoomCreate(IRtcRoom room) {
    }
    /**
     * Runs the base teardown first; hide also calls this method.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both observers are always unregistered. Removal of the pager runs only while a pager
        // exists. Nulling mPager makes a repeat call skip this block.
        PluginEventBus.unregister("player_notice",playerObserver);
        PluginEventBus.unregister("divide_group",divideGroupEvent);
        if(mPager!=null){
            liveRoomProvider.removeView(mPager);
            mPager.onDestroy();
            mPager=null;
        }
    }

    /**
     * Forwarded to the pager only while shown.
     */
    @Override
    public void onPause() {
        if(isShow&&mPager!=null){
            mPager.onPause();
        }
    }

    /**
     * Before resuming the pager, re-checks permission codes 202 and 201 into the mic and camera
     * flags of the pager's own RTC status. This way, changes made while paused are reflected.
     */
    @Override
    public void onResume() {
        if(isShow&&mPager!=null&&mPager.getMyRtcStatus()!=null){
            UserRTCStatus myRtcStatus = mPager.getMyRtcStatus();
            boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
            myRtcStatus.setHasMic(XesPermission.checkPermissionHave(mContext, 202));
            myRtcStatus.setHasCamera(hasCamera);
        }
        if(isShow&&mPager!=null){
            mPager.onResume();
        }
    }
    /**
     * isShow must be set before checkPermission, because its callback returns early while isShow
     * is false.
     */
    @Override
    protected void onJoinRtcRoom(int obj) {
        isShow=true;
        checkPermission();
    }

    /**
     * After the base handling, the channel is joined only in in-class mode; in other modes the
     * token is fetched but no join happens here.
     */
    @Override
    protected void onGetRtcTokenSuccess() {
        super.onGetRtcTokenSuccess();
        if(LiveBussUtil.isInClassMode(mLiveRoomProvider)){
            joinChannel();
        }
    }

    @Override
    protected void getRtcTokenOnError() {

    }
    /**
     * These RTC callbacks run the base handling and then reach the pager only if it exists; events
     * from before the pager was created are not replayed to it.
     */
    @Override
    protected void localUserJoindWithUidRtc(long s) {
        super.localUserJoindWithUidRtc(s);
        if(mPager!=null){
            mPager.localUserJoin(s);
        }
    }

    @Override
    protected void remotefirstVideoRecvWithUidRtc(long s) {
        super.remotefirstVideoRecvWithUidRtc(s);
        if(mPager!=null){
            mPager.remoteFirstVideoRecve(s);
        }
    }

    @Override
    protected void didOfflineOfUidRtc(long s) {
        super.didOfflineOfUidRtc(s);
        if(mPager!=null){
            mPager.didOffline(s);
        }
    }

    @Override
    protected void onRemoteVideoStateChanged(long uid, int state) {
        super.onRemoteVideoStateChanged(uid, state);
        if(mPager!=null){
            mPager.onRemoteVideoStateChange(uid, state);
        }
    }

    /**
     * On player_open_success the teacher view is invalidated through the main handler, because it
     * touches the view; other operations are ignored.
     */
    private Observer playerObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("player_open_success".equals(pluginEventData.getOperation())) {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mPager!=null){
                            mPager.invalidateTeacherView();
                        }
                    }
                });
            }
        }
    };
    /**
     * Only getGroupHonorOnSuccess acts, continuing to the token request; the error case and other
     * operations do nothing.
     */
    private class DivideGroupEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            switch (operation) {
                case "getGroupHonorOnSuccess":
                    onGetGroupHonourSuccess(mGroupClassShareData.getGroupInfo());
                    break;
                case "getGroupHonorOnError":
                    break;
                default:
                    break;
            }
        }
    }
}
