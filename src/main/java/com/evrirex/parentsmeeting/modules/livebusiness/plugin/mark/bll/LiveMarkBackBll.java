package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll;

import android.text.TextUtils;
import android.view.View;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2.BigLiveMarkListBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2.IBigBackMark;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.http.LiveMarkHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.listener.ILiveMarkUpload;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.log.LiveMarkLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.utils.LiveMarkUploadHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.YwMarkHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.YwMarkParse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll.BaseMarkListBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list.YwMarkListPagerView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.io.File;
import java.util.List;

/**
 * Marks in playback: a tap takes a screenshot of the playback, uploads it and creates a mark at
 * the playback position; the mark list (teacher marks and the student's own) opens from the media
 * controller and moves the playback to a mark. Marking is possible only while the class part of
 * the playback (mode "1") plays and one mark at a time.
 */
public class LiveMarkBackBll extends BaseLiveMarkBll implements IBigBackMark, ILiveMarkUpload {
    private static final String TAG = "LiveMarkBackBll";
    /** the module id the player answers screenshots under */
    private static final int MARK_MODULE_ID = 57;

    private final boolean isHalfBody;
    private final LiveHttpManager mLiveHttpManager;
    private final DLLoggerToDebug mDebugLog;
    private final LiveMarkLog mLiveMarkLog;
    private LiveMarkUploadHelper mLiveMarkUploadHelper;
    private LiveMarkHttpManager mLiveMarkHttpManager;
    private BaseMarkListBackBll mMarkListBackBll;
    private YwMarkListPagerView mMarkListPagerView;

    private boolean isInClass;
    private boolean isClassReady;
    private boolean isMarking;
    /** playback position of the screenshot, in seconds */
    private long mMarkOffset;

    /**
     * @param isHalfBody the half-body playback, whose mark list shows without mark labels
     */
    public LiveMarkBackBll(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver,
                           String initModuleJsonStr, boolean isHalfBody) {
        super(liveRoomProvider, baseLivePluginDriver, initModuleJsonStr);
        this.isHalfBody = isHalfBody;
        mLiveHttpManager = liveRoomProvider.getHttpManager();
        mDebugLog = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
        mLiveMarkLog = new LiveMarkLog(liveRoomProvider.getDLLogger());
    }

    /**
     * In playback the video mode "1" is the class itself; before and after class nothing can be
     * marked.
     */
    @Override
    public void onModeChange(String mode) {
        setInClass(TextUtils.equals("1", mode));
    }

    @Override
    public void setInClass(boolean inClass) {
        isInClass = inClass;
    }

    @Override
    public void setClassReady(boolean classReady) {
        isClassReady = classReady;
    }

    @Override
    public void setVideoReady(boolean smvReady) {
    }

    @Override
    public void doMarkClickEvent() {
        mDebugLog.d("doMarkClickEvent() inClass=" + isInClass + ",classReady=" + isClassReady);
        if (!isInClass || !isClassReady) {
            BigLiveToast.showToast("视频播放后才可以标记哦", true);
            return;
        }
        if (isMarking) {
            BigLiveToast.showToast("正在标记中，请稍后", true);
            return;
        }
        isMarking = true;
        mLiveMarkLog.mark();
        PlayerActionBridge.screenshot(LiveMarkBackBll.class, MARK_MODULE_ID, false);
    }

    /**
     * @param currentPosition the playback position in seconds, as the playback player reports it with its screenshot
     */
    @Override
    public void onReceiveScreenshot(String filePath, long seiTime, long currentPosition) {
        if (!isMarking) {
            return;
        }
        mMarkOffset = currentPosition;
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            markFail("screenshot file missing");
            return;
        }
        if (mLiveMarkUploadHelper == null) {
            mLiveMarkUploadHelper = new LiveMarkUploadHelper(this);
        }
        mLiveMarkUploadHelper.uploadImage(mContext, new File(filePath));
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        mDebugLog.d("onUploadSuccess imageUrl=" + imageUrl);
        if (mLiveMarkHttpManager == null) {
            mLiveMarkHttpManager = new LiveMarkHttpManager(mLiveHttpManager, mInitModuleJsonStr);
        }
        int bizId = mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
        String planId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        mLiveMarkHttpManager.createBackMark(bizId, planId, imageUrl, mMarkOffset, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                isMarking = false;
                BigLiveToast.showToast("标记成功", true);
                refreshMyMarks(imageUrl, mMarkOffset);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                markFail("onPmFailure");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                markFail("onPmError");
            }
        });
    }

    /**
     * Fetches the student's marks again so that an open mark list shows the new one.
     */
    private void refreshMyMarks(final String imageUrl, final long offset) {
        if (mMarkListBackBll == null) {
            return;
        }
        int bizId = mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
        String planId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getUrl");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(planId)) {
            return;
        }
        new YwMarkHttpManager(mLiveHttpManager).getNoSourceIdMarkList(url, bizId, Integer.parseInt(planId),
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        List<MarkItemEntityV2> list = YwMarkParse.parseMyMarkList(responseEntity);
                        if (list != null && mMarkListBackBll != null) {
                            mMarkListBackBll.onMarkSuccess(imageUrl, offset, list, false);
                        }
                    }
                });
    }

    @Override
    public void onUploadProgress(int progress) {
    }

    @Override
    public void onUploadFail(String reason) {
        markFail("onUploadFail " + reason);
    }

    private void markFail(String method) {
        mDebugLog.d("markFail method:" + method);
        isMarking = false;
        BigLiveToast.showToast("标记失败", true);
    }

    @Override
    public void onMarkListClick() {
        if (mMarkListBackBll == null) {
            initMarkList();
        }
        mLiveMarkLog.marklist();
        mMarkListBackBll.showMarkList();
    }

    private void initMarkList() {
        mMarkListPagerView = new YwMarkListPagerView(mContext, mLiveRoomProvider.getDLLogger(), !isHalfBody);
        mMarkListBackBll = new BigLiveMarkListBackBll(mContext, mInitModuleJsonStr, mLiveRoomProvider.getHttpManager(),
                mLiveRoomProvider.getDLLogger(), mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        mMarkListBackBll.setObserver(new BaseMarkListBackBll.Observer() {
            @Override
            public void onItemClickModify(MarkItemEntityV2 markItemEntity, View itemView, int itemPos) {
            }

            @Override
            public void addView(BaseLivePluginView view, String tag) {
                mLiveRoomProvider.addView(baseLivePluginDriver, view, tag, new LiveViewRegion("all"));
            }

            @Override
            public long getDuration() {
                if (mLiveRoomProvider.getPlaybackProvider() != null) {
                    return mLiveRoomProvider.getPlaybackProvider().getPlayDuration();
                }
                return 0;
            }
        });
        mMarkListBackBll.initYwMarkListener(mMarkListPagerView);
        mLiveRoomProvider.addView(baseLivePluginDriver, mMarkListPagerView, "mark_list", new LiveViewRegion("all"));
    }

    @Override
    public void onMarkForwardClick() {
        if (mMarkListBackBll != null) {
            mMarkListBackBll.onMarkForwardClick();
        }
    }

    @Override
    public void onMarkNextClick() {
        if (mMarkListBackBll != null) {
            mMarkListBackBll.onMarkNextClick();
        }
    }

    @Override
    public void onPositionChanged(long position) {
        if (mMarkListBackBll != null) {
            mMarkListBackBll.onPositionChanged(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMarkListBackBll != null) {
            mMarkListBackBll.onDestroy();
        }
    }
}
