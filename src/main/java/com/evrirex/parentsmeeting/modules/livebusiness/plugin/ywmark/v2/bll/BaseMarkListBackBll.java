/*
 * Keeps the playback mark lists (teacher marks, knowledge-point marks built from courseware
 * metadata, and the student's own marks), shows them in a pager view and seeks the player when an
 * item is picked. The constructor flattens the JSON config into URLs and settings, then calls the
 * subclass hooks initData and requestMarkListData. Subclasses get the protected lists, the two
 * success flags and updateMarkListResult for pushing results to the view. MarkPositionCalculator
 * follows the playback position and calls back into this class to report watch counts, log watch
 * time and show the completion tip. initYwMarkListener must run before showMarkList,
 * onMarkForwardClick and onMarkNextClick, which use the view without a null check.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.LiveInterConfig;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.MarkPositionCalculator;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.YwMarkHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.YwMarkParse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.YwMarkUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log.BackMarkLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log.MarkLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.YwCompleteTipView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list.YwMarkListAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list.YwMarkListPagerView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标记列表通用 型录播（回看）
 */
public abstract class BaseMarkListBackBll implements MarkPositionCalculator.Listener {
    /**
     * 老师标记
     */
    protected final List<MarkItemEntityV2> mTeacherMarkList = new ArrayList<>();
    /**
     * 知识点标记
     */
    private final List<MarkItemEntityV2> mKnowLedgeMarkList = new ArrayList<>();
    /**
     * 我的标记
     */
    protected final List<MarkItemEntityV2> mMyMarkList = new ArrayList<>();

    /**
     * 标记点计算
     */
    private final MarkPositionCalculator markPositionCalculator = new MarkPositionCalculator();

    /**
     * 标记列表
     */
    protected YwMarkListPagerView mMarkListPagerView;
    /**
     * Used to build the delete dialog and the tip view; its application context must be an
     * Application, because itemDeleteMy casts it.
     */
    private Context mContext;
    /**
     * 自动标记间隔时间
     */
    private int mAutoMarkSpaceTime = 5;
    /**
     * Passed to every MarkLog and BackMarkLog call.
     */
    private DLLogger mLogger;
    /**
     * 添加观看次数接口地址
     */
    private String mAddWatchTimeUrl;
    /**
     * 我的标记请求地址
     */
    protected String mGetUrl;
    /**
     * 我的标记删除地址
     */
    private String mDelUrl;
    /**
     * 观看完成提示
     */
    private YwCompleteTipView completeTipsView;
    /**
     * Parsed from the planId string and left at 0 when that string is empty; sent with the
     * watch-time and delete requests.
     */
    protected int mPlanId;
    protected int mBizId;
    /**
     * Passed to the YwMarkUtils text builders, so it only changes tip texts built after
     * setShowLabel.
     */
    protected boolean mShowLabel;
    /**
     * Null until setObserver is called; without it, modify clicks are dropped, the tip view is
     * never attached and the duration counts as 0.
     */
    private Observer mObserver;
    /**
     * This class only reads these two flags: showMarkList requests again while either is false,
     * onCourseWarePoint refreshes only when the teacher flag is true, and both go to the view.
     */
    protected boolean isTeacherRequestSuccess;
    protected boolean isMyRequestSuccess;
    protected YwMarkHttpManager mMarkHttpManager;

    /**
     * Both initData and requestMarkListData run from inside this constructor, so a subclass's own
     * field initializers have not run yet when those overrides execute.
     */
    public BaseMarkListBackBll(Context context, String appConfig, LiveHttpManager liveHttpManager,
                               DLLogger logger, String planId, int bizId) {
        this.mContext = context;
        this.mLogger = logger;
        // Registered before the config is parsed, so the calculator's callbacks
        // (onReportWatchCount, onCompleteShowTips, onMarkFinish, onShowNextTips) reach this
        // instance.
        markPositionCalculator.setListener(this);
        mMarkHttpManager = new YwMarkHttpManager(liveHttpManager);
        // Any exception from parsing, such as bad JSON or a non-numeric number string, is
        // swallowed here. The fields set so far keep their values, and initData and
        // requestMarkListData do not run.
        try {
            initializeDataInternal(appConfig, planId, bizId);
        } catch (Exception e) {
        }
    }

    /**
     * Copies each top-level JSON key into a string map through optString, so numbers become text.
     * For {"autoMarkSpaceTime":8} the map holds "8", which then sets mAutoMarkSpaceTime to 8. A
     * null appConfig gives an empty map and all defaults.
     */
    private void initializeDataInternal(String appConfig, String planId, int bizId) throws JSONException {
        HashMap<String, String> paramsMap = new HashMap<>(16);

        JSONObject object = appConfig != null ? new JSONObject(appConfig) : new JSONObject();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            paramsMap.put(key, object.optString(key));
        }
        mAddWatchTimeUrl = paramsMap.get("addWatchTime");
        // Both a missing key and an empty value fall back to the built-in host path.
        if (TextUtils.isEmpty(mAddWatchTimeUrl)) {
            mAddWatchTimeUrl = LiveInterConfig.HTTP_HOST + "/v1/student/note/addWatchTime";
        }
        mGetUrl = paramsMap.get("getUrl");
        mDelUrl = paramsMap.get("delUrl");
        // parseInt throws on values such as "5.5". That stops the rest of this method, and the
        // constructor swallows the exception.
        String autoMarkSpaceTime = paramsMap.get("autoMarkSpaceTime");
        if (!TextUtils.isEmpty(autoMarkSpaceTime)) {
            mAutoMarkSpaceTime = Integer.parseInt(autoMarkSpaceTime);
        }
        if (!TextUtils.isEmpty(planId)) {
            mPlanId = Integer.parseInt(planId);
        }
        mBizId = bizId;
        // initData receives the map before requestMarkListData runs, so a subclass can read its
        // own keys before requesting.
        initData(paramsMap, appConfig);
        requestMarkListData();
    }

    /**
     * 初始化数据，由子类实现
     *
     * @param paramsMap 配置参数
     * @param format    原始配置
     */
    protected void initData(HashMap<String, String> paramsMap, String format) {
    }

    /**
     * 请求标记列表数据
     */
    protected abstract void requestMarkListData();

    /**
     * Stores the view and wires its retry and item callbacks. Calling this again replaces both
     * listeners.
     */
    public void initYwMarkListener(YwMarkListPagerView markListPagerView) {
        mMarkListPagerView = markListPagerView;
        mMarkListPagerView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry requests both lists again, not only the one that failed.
                requestMarkListData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mMarkListPagerView.setOnItemClickListener(new YwMarkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MarkItemEntityV2 item, int pos, int markType) {
                // Only show types 111 to 114 act; any other type is ignored. Type 113 (knowledge
                // point) writes no choose log.
                switch (item.getShowType()) {
                    case 111:
                        // 点试用户标记点
                        MarkLog.chooseMarker(mLogger, String.valueOf(item.getVideoTime()), item.getFormatTimeOffset(), String.valueOf(pos), "student");
                        itemClickMy(item, pos);
                        break;
                    case 112:
                        // 点试学科老师或班主任标记点
                        MarkLog.chooseMarker(mLogger, String.valueOf(item.getVideoTime()), item.getFormatTimeOffset(), String.valueOf(pos), "teacher");
                        itemClickTeacher(item, pos);
                        break;
                    case 113:
                        // 点知识点标记点
                        itemClickKnowLedge(item, pos);
                        break;
                    case 114:
                        //大班老师，或者辅导老师
                        MarkLog.chooseMarker(mLogger, String.valueOf(item.getVideoTime()), item.getFormatTimeOffset(), String.valueOf(pos), "teacher");
                        itemClickBigClassTeacher(item, pos);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemDelete(MarkItemEntityV2 item, int pos) {
                // Opens a confirmation dialog first; nothing is removed until the user confirms.
                itemDeleteMy(item, pos);
            }

            @Override
            public void onItemModify(MarkItemEntityV2 item, int pos, View top) {
                if (mObserver != null) {
                    mObserver.onItemClickModify(item, top, pos);
                }
            }
        });
    }

    /**
     * 显示标记列表
     */
    public void showMarkList() {
        // Clicks that arrive within one second of the last accepted click are ignored.
        if (isFastClick()) {
            return;
        }
        mMarkListPagerView.show();
        // When both requests have succeeded, the view just shows its cached data with no new
        // request.
        if (!isTeacherRequestSuccess || !isMyRequestSuccess) {
            requestMarkListData();
        }
        // 点击标记类表
        MarkLog.showMarkList(mLogger);
    }

    /**
     * 点击我的标记项
     *
     * @param item
     * @param pos
     */
    protected void itemClickMy(MarkItemEntityV2 item, int pos) {
        // Offsets are in seconds and the player takes milliseconds: an offset of 90 seeks to
        // 90000. onMarkForwardClick and onMarkNextClick also route teacher items through this
        // method, so they seek by getOffset.
        PlayerActionBridge.seekTo(BaseMarkListBackBll.class, item.getOffset() * 1000L);
        MediaControllerEventBridge.mediaControlShow(BaseMarkListBackBll.class, true);
        hideMarkList();
    }

    /**
     * 点击知识点
     *
     * @param item
     * @param pos
     */
    protected void itemClickKnowLedge(MarkItemEntityV2 item, int pos) {
        PlayerActionBridge.seekTo(BaseMarkListBackBll.class, item.getOffset() * 1000L);
        MediaControllerEventBridge.mediaControlShow(BaseMarkListBackBll.class, true);
        hideMarkList();
    }

    /**
     * 大班老师点击
     *
     * @param item
     * @param pos
     */
    protected void itemClickBigClassTeacher(MarkItemEntityV2 item, int pos) {
        PlayerActionBridge.seekTo(BaseMarkListBackBll.class, item.getOffset() * 1000L);
        MediaControllerEventBridge.mediaControlShow(BaseMarkListBackBll.class, true);
        hideMarkList();
    }

    /**
     * 点击老师标记项
     *
     * @param item
     * @param pos
     */
    protected void itemClickTeacher(MarkItemEntityV2 item, int pos) {
        // Teacher marks seek by their start offset, unlike the other click handlers, which use
        // getOffset.
        long offset = item.getStartOffset() * 1000L;
        PlayerActionBridge.seekTo(BaseMarkListBackBll.class, offset);
        MediaControllerEventBridge.mediaControlShow(BaseMarkListBackBll.class, true);
        hideMarkList();
        if (item != null && !TextUtils.isEmpty(item.getLabel()) && !TextUtils.isEmpty(item.getTitle())) {
            long duration = mObserver != null ? mObserver.getDuration() : 0L;
            // Turns the seek point into a fraction of the duration: 30000 ms of 120000 gives 0.25,
            // shown as progress 25. A duration of 0 gives 0 instead of an infinite value.
            float postion = duration != 0 ? offset * 1f / duration : 0;
            showHideNextTips(YwMarkUtils.getStartWatchText(item.getLabel(), item.getTitle(), mShowLabel), postion);
            if (markPositionCalculator != null) {
                //记录指定位置曝光过了
                markPositionCalculator.clickSeekToMarkItem(item);
            }
        }
        // 点击标记点日志
        if (item != null) {
            MarkLog.clickMarkItem(mLogger, item.getId());
        }
    }

    /**
     * 删除我的标记
     */
    private void itemDeleteMy(MarkItemEntityV2 itemEntity, int pos) {
        // The dialog is shown before the confirm listener is set; the listener only matters once
        // the user presses confirm.
        ConfirmAlertDialog alertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext()
                , false, 1);
        alertDialog.initInfo("确定删除该标记点？");
        alertDialog.showDialog();
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMarkListPagerView != null && itemEntity != null) {
                    // The row is removed from the view before the server call. On onPmFailure or
                    // onPmError the view gets it back at the same index.
                    if (pos > -1) {
                        mMarkListPagerView.deleteMyPos(itemEntity, pos);
                        deleteMarkPoint(pos, itemEntity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });
        //删除标记点
        MarkLog.deleteMarker(mLogger, String.valueOf(itemEntity.getVideoTime()), itemEntity.getFormatTimeOffset()
                , String.valueOf(pos + 1));
    }

    /**
     * Builds a fresh combined list on each call. Teacher marks win, and knowledge marks are used
     * only when there are no teacher marks. The calculator is given only the teacher list, so
     * knowledge marks never drive position callbacks.
     */
    protected void updateMarkListResult() {
        ArrayList<MarkItemEntityV2> allMarkLIst = new ArrayList<>();
        allMarkLIst.clear();
        if (mTeacherMarkList != null && mTeacherMarkList.size() > 0) {
            allMarkLIst.addAll(mTeacherMarkList);
        } else {
            allMarkLIst.addAll(mKnowLedgeMarkList);
        }
        if (mMarkListPagerView != null) {
            mMarkListPagerView.updateResultData(allMarkLIst, mMyMarkList, isTeacherRequestSuccess, isMyRequestSuccess);

        }
        if (markPositionCalculator != null) {
            markPositionCalculator.setMarkList(mTeacherMarkList);
        }
    }

    public void hideMarkList() {
        if (mMarkListPagerView != null) {
            mMarkListPagerView.hide();
        }
    }

    private long lastClickTime = 0L;

    /**
     * 避免重复点标记页面
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        // lastClickTime only moves on accepted clicks, so the window counts from the last accepted
        // one: clicks at 0, 600 and 1100 ms accept the first and the third.
        if (time - lastClickTime < 1000L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * The calculator is updated on the calling thread, while the view refresh is posted through
     * LiveMainHandler.
     */
    public void onPositionChanged(long position) {
        markPositionCalculator.onPositionChanged(position);
        LiveMainHandler.post(() -> {
            if (mMarkListPagerView != null) {
                mMarkListPagerView.updateSelectTeacherPos(markPositionCalculator.getCurrentMarkPosition(), false);
            }
        });
    }

    @Override
    public void onReportWatchCount(final MarkItemEntityV2 item) {
        // Nothing is reported, not even the log, until a view has been attached through
        // initYwMarkListener.
        if (mMarkListPagerView == null || mMarkHttpManager == null) {
            return;
        }
        int id = parseIdFromYwMarkItemEntity(item);
        mMarkHttpManager.addWatchTime(mAddWatchTimeUrl, mBizId, mPlanId,
                id, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // The local watch count only goes up after the server accepts the request,
                        // and the view is then refreshed.
                        item.setWatchTimes(item.getWatchTimes() + 1);
                        if (mMarkListPagerView != null) {
                            mMarkListPagerView.updateSelectTeacherPos(markPositionCalculator.getCurrentMarkPosition(), true);
                        }
                    }
                });
        //增加学习次数
        MarkLog.studyCountIncrement(mLogger, String.valueOf(id));
    }

    /**
     * Any failure, such as a null item, a null id or a non-numeric id, gives 0. Ids outside the
     * int range wrap around: 4294967297 becomes 1.
     */
    private int parseIdFromYwMarkItemEntity(MarkItemEntityV2 item) {
        int intId = 0;
        try {
            long id = Long.parseLong(item.getId());
            intId = (int) id;
        } catch (Exception e) {
        }
        return intId;
    }

    @Override
    public void onCompleteShowTips(MarkItemEntityV2 item) {
        // The tip needs both a label and a title; it is shown with progress 0.
        if (item != null && !TextUtils.isEmpty(item.getLabel()) && !TextUtils.isEmpty(item.getTitle())) {
            LiveMainHandler.post(() -> {
                showHideNextTips(YwMarkUtils.getCompleteText(item.getLabel(), item.getTitle(), mShowLabel), 0);
            });
        }
    }

    @Override
    public void onMarkFinish(String id, long watchDuration) {
        // 观看时长日志统计
        if (watchDuration > 60 && !TextUtils.isEmpty(id)) {
            MarkLog.watchCountDuration(mLogger, id, watchDuration);
        }
        XesLog.dt("YWMarkPlayBackBll", "观看完成上报:" + id + ":" + watchDuration);
    }

    /**
     * The tip view is created once and cached. If no observer is set at that moment, the view is
     * never attached, and later calls do not try again.
     */
    private void initCompleteTipsView() {
        if (completeTipsView == null) {
            completeTipsView = new YwCompleteTipView(mContext);
            completeTipsView.setVisibility(View.INVISIBLE);
            if (mObserver != null) {
                mObserver.addView(completeTipsView, "mark_complete_tips_view");
            }
        }
    }

    /**
     * One shared instance, so removeCallbacks can cancel a pending hide before a new one is
     * scheduled.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (completeTipsView != null) {
                completeTipsView.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Only cancels a pending auto-hide; the view and the lists are left as they are.
     */
    public void onDestroy() {
        if (completeTipsView != null) {
            completeTipsView.removeCallbacks(dismissRunnable);
        }
    }

    /**
     * 删除自己的标记点
     *
     * @param index
     */
    protected void deleteMarkPoint(int index, final MarkItemEntityV2 itemEntity) {
        // The view has already removed the row. On success only the in-memory list is updated; on
        // failure or error the view is asked to put the item back at index.
        int id = parseIdFromYwMarkItemEntity(itemEntity);
        mMarkHttpManager.deleteMarkPoint(mDelUrl, mBizId, mPlanId,
                id, new HttpCallBack() {

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        if (XesEmptyUtils.isNotEmpty(mMyMarkList) && mMyMarkList.contains(itemEntity)) {
                            // 内存没有删除，执行本地删除
                            mMyMarkList.remove(itemEntity);
                        }
                        BigLiveToast.showToast("删除成功");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        BigLiveToast.showToast("删除失败，请重试");
                        if (mMarkListPagerView != null) {
                            mMarkListPagerView.deleteMyMarkPointFailure(index, itemEntity);
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        BigLiveToast.showToast("删除失败，请重试");
                        if (mMarkListPagerView != null) {
                            mMarkListPagerView.deleteMyMarkPointFailure(index, itemEntity);
                        }
                    }
                });
    }

    /**
     * Parses a copy of the metadata into knowledge marks, grouped by mAutoMarkSpaceTime. An empty
     * result keeps the previous knowledge list.
     */
    public void onCourseWarePoint(List<MetaDataEvent> metaDataList) {
        if (XesEmptyUtils.isEmpty(metaDataList)) {
            return;
        }
        ArrayList<MetaDataEvent> allList = new ArrayList<>();
        allList.addAll(metaDataList);
        List<MarkItemEntityV2> knowLedges = YwMarkParse.parseKnowLedgeList(allList, mAutoMarkSpaceTime);
        if (XesEmptyUtils.isEmpty(knowLedges)) {
            return;
        }
        mKnowLedgeMarkList.clear();
        mKnowLedgeMarkList.addAll(knowLedges);
        // When the teacher request has not succeeded yet, the new list is only stored and shows up
        // at the next updateMarkListResult.
        if (isTeacherRequestSuccess) {
            updateMarkListResult();
        }
    }

    /**
     * 点题成功
     */
    public void onMarkSuccess(String image, long duration, List<MarkItemEntityV2> markItemList, boolean isClick) {
        // Finds the first entry whose offset equals duration and whose image matches. If entries 0
        // and 1 do not match and entry 2 does, findPos is 2.
        int findPos = -1;
        if (XesEmptyUtils.isNotEmpty(markItemList)) {
            for (int i = 0; i < markItemList.size(); i++) {
                MarkItemEntityV2 markItemEntity = markItemList.get(i);
                if (markItemEntity.getOffset() == duration && TextUtils.equals(markItemEntity.getImage(), image)) {
                    findPos = i;
                    break;
                }
            }
        }
        // Replaces the student's list wholesale and refreshes before scrolling, so the scroll
        // target already exists in the view.
        mMyMarkList.clear();
        mMyMarkList.addAll(markItemList);
        updateMarkListResult();
        if (isClick && findPos > -1 && mMarkListPagerView != null) {
            mMarkListPagerView.showMyAndScrollToPos(findPos, mMyMarkList);
        }
    }

    public void setObserver(Observer observer) {
        mObserver = observer;
    }

    /**
     * The host side of the list: modify navigation, attaching the tip view and the media duration
     * used for tip progress.
     */
    public interface Observer {
        /**
         * 当点击修改按钮时，通知使用者跳转
         *
         * @param itemEntity
         * @param top
         * @param pos
         */
        void onItemClickModify(MarkItemEntityV2 itemEntity, View top, int pos);

        void addView(BaseLivePluginView pluginView, String key);

        long getDuration();
    }

    /**
     * 手势上一个，返回
     */
    public void onMarkForwardClick() {
        // Moves to the teacher item before the view's current one: with teacherPos 3 it opens item
        // 2. Position 0 or a position past the list does nothing.
        int teacherPos = mMarkListPagerView.getTeacherPos();
        if (teacherPos > 0 && mTeacherMarkList.size() > teacherPos) {
            itemClickMy(mTeacherMarkList.get(teacherPos - 1), teacherPos - 1);
        }
    }

    /**
     * 手势下一个，返回
     */
    public void onMarkNextClick() {
        // With 5 items, teacherPos 4 does nothing, and teacherPos -1 opens item 0. An empty list
        // never opens anything, because size > teacherPos fails for any position from 0 up.
        int teacherPos = mMarkListPagerView.getTeacherPos();
        if (teacherPos != mTeacherMarkList.size() - 1 && mTeacherMarkList.size() > teacherPos) {
            itemClickMy(mTeacherMarkList.get(teacherPos + 1), teacherPos + 1);
        }
    }


    @Override
    public void onShowNextTips(final MarkItemEntityV2 item, int postion, int pos) {
        // The tip offers a Next button only while a later teacher item exists: with 3 items, pos 1
        // gets the button and pos 2 does not.
        LiveMainHandler.post(() -> {
            String strTips = YwMarkUtils.getCompleteText(item.getLabel(), item.getTitle(), mShowLabel);
            if (mTeacherMarkList.size() > 0 && pos < mTeacherMarkList.size() - 1) {
                showNextTips(strTips, postion, pos);
            } else {
                showHideNextTips(strTips, postion);
            }
        });
    }

    /**
     * 显示进入下一个的提示
     */
    private void showNextTips(String text, float position, int pos) {
        // Each call replaces the text, restarts the 5-second auto-hide and sets a new callback
        // that captures this pos.
        initCompleteTipsView();
        if (completeTipsView == null || TextUtils.isEmpty(text)) {
            return;
        }
        completeTipsView.setText(text);
        completeTipsView.setShowNextButton(true);
        completeTipsView.updateProgress(position * 100);
        completeTipsView.setVisibility(View.VISIBLE);
        completeTipsView.removeCallbacks(dismissRunnable);
        completeTipsView.postDelayed(dismissRunnable, 5 * 1000);
        completeTipsView.setCallBack(new YwCompleteTipView.CallBack() {
            @Override
            public void onClickNextOne() {
                List<MarkItemEntityV2> teacherItems;
                // Falls back to the knowledge marks when the teacher list is empty; the next index
                // must exist in whichever list is chosen.
                if (mTeacherMarkList.size() == 0) {
                    teacherItems = mKnowLedgeMarkList;
                } else {
                    teacherItems = mTeacherMarkList;
                }
                if (teacherItems != null && teacherItems.size() > pos + 1) {
                    MarkItemEntityV2 entity = teacherItems.get(pos + 1);
                    // Goes through itemClickTeacher, so it seeks by start offset, shows the start
                    // tip and marks the item as exposed.
                    itemClickTeacher(entity, pos + 1);
                    // 点击下一个视频
                    BackMarkLog.clickNextOne(mLogger);
                }
            }
        });
    }

    /**
     * 显示不带“下一个”按钮的提示
     */
    private void showHideNextTips(String text, float position) {
        // Same display and 5-second auto-hide as showNextTips, with the Next button hidden; the
        // callback set earlier is not changed.
        initCompleteTipsView();
        if (completeTipsView == null || TextUtils.isEmpty(text)) {
            return;
        }
        completeTipsView.setText(text);
        completeTipsView.setShowNextButton(false);
        completeTipsView.updateProgress(position * 100);
        completeTipsView.setVisibility(View.VISIBLE);
        completeTipsView.removeCallbacks(dismissRunnable);
        completeTipsView.postDelayed(dismissRunnable, 5 * 1000);
    }

    /**
     * Affects only tip texts built after this call; tips already on screen keep their text.
     */
    public void setShowLabel(boolean showLabel) {
        mShowLabel = showLabel;
    }

}
