/*
 * Drives the mark list shown during playback: it reads URLs and settings from a JSON config and
 * keeps three lists of marks (teacher marks, knowledge points built from courseware metadata, and
 * the student's own). It merges these lists into the pager view and turns item clicks into player
 * seeks. Subclasses fetch the lists in requestMarkListData and set the two success flags, after
 * which updateMarkListResult pushes the teacher list, or the knowledge points when no teacher
 * marks exist, to the view and the teacher list to MarkPositionCalculator. Playback position comes
 * in through onPositionChanged, and the calculator calls back here to report watch counts, log
 * finished marks and show the completion tip, which hides itself after five seconds. Deletes and
 * watch counts are sent through YwMarkHttpManager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list.QualityMarkListAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list.QualityMarkListPagerView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMarkListQualityBackBll implements MarkPositionCalculator.Listener {
    private Context mContext;
    private DLLogger mLogger;
    /**
     * Filled by subclasses; it drives the position calculator and the forward/next navigation, and
     * when it is empty the view shows the knowledge list in its place.
     */
    protected final List<MarkItemEntityV2> mTeacherMarkList = new ArrayList<>();
    /**
     * Knowledge points parsed from courseware metadata; they are only displayed or navigated when
     * the teacher list is empty.
     */
    private final List<MarkItemEntityV2> mKnowLedgeMarkList = new ArrayList<>();
    protected final List<MarkItemEntityV2> mMyMarkList = new ArrayList<>();
    protected QualityMarkListPagerView mMarkListPagerView;
    private final MarkPositionCalculator markPositionCalculator = new MarkPositionCalculator();
    /**
     * Set by subclasses once their fetch succeeds; showMarkList fetches again while either flag is
     * still false.
     */
    protected boolean isMyRequestSuccess;
    protected boolean isTeacherRequestSuccess;

    protected YwMarkHttpManager mMarkHttpManager;

    protected String mGetUrl;
    private String mAddWatchTimeUrl;
    /**
     * Default spacing handed to YwMarkParse.parseKnowLedgeList; it is overridden by the
     * "autoMarkSpaceTime" config key.
     */
    private int mAutoMarkSpaceTime = 5;

    private String mDelUrl;

    protected int mPlanId;
    protected int mBizId;

    protected boolean mShowLabel;

    /**
     * Any exception thrown while reading the config is swallowed, so a malformed config leaves the
     * later fields at their defaults and skips both initData and the first requestMarkListData
     * call.
     */
    public BaseMarkListQualityBackBll(Context context, String config, LiveHttpManager mHttpManager, DLLogger logger,
                                      String nodeId, int courseId) {
        mContext = context;
        mLogger = logger;
        markPositionCalculator.setListener(this);
        mMarkHttpManager = new YwMarkHttpManager(mHttpManager);
        try {
            initializeDataInternal(config, nodeId, courseId);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Steps run in order and stop at the first exception: for example, a non-numeric
     * autoMarkSpaceTime leaves mAddWatchTimeUrl, mGetUrl and mDelUrl set, but mPlanId and mBizId
     * unset and no fetch started.
     */
    private void initializeDataInternal(String config, String nodeId, int courseId) throws JSONException {
        HashMap<String, String> configs = new HashMap<>();
        JSONObject configJson;
        if (config != null) {
            configJson = new JSONObject(config);
        } else {
            configJson = new JSONObject();
        }
        // Flattens every top-level key to a string with optString, so nested objects arrive in the
        // map as their JSON text.
        Iterator<String> iterable = configJson.keys();
        while (iterable.hasNext()) {
            String key = iterable.next();
            configs.put(key, configJson.optString(key));
        }
        mAddWatchTimeUrl = configs.get("addWatchTime");
        // Only the watch-time URL has a fallback; a missing getUrl or delUrl stays null.
        if (TextUtils.isEmpty(mAddWatchTimeUrl)) {
            mAddWatchTimeUrl = LiveInterConfig.HTTP_HOST + "/v1/student/note/addWatchTime";
        }
        mGetUrl = configs.get("getUrl");
        mDelUrl = configs.get("delUrl");

        String autoMarkSpaceTime = configs.get("autoMarkSpaceTime");
        if (!TextUtils.isEmpty(autoMarkSpaceTime)) {
            mAutoMarkSpaceTime = Integer.parseInt(autoMarkSpaceTime);
        }

        // An empty or null nodeId leaves mPlanId at 0.
        if (!TextUtils.isEmpty(nodeId)) {
            mPlanId = Integer.parseInt(nodeId);
        }
        mBizId = courseId;

        // Subclasses get both the flattened map and the raw JSON text before the first fetch is
        // issued.
        initData(configs, config);
        requestMarkListData();
    }


    /**
     * Hook with an empty default body; it runs inside the constructor, before requestMarkListData.
     */
    protected void initData(HashMap<String, String> config, String plugins) {

    }


    protected abstract void requestMarkListData();

    /**
     * Must be called before showMarkList, onMarkForwardClick or onMarkNextClick, which use
     * mMarkListPagerView without a null check.
     */
    public void initYwMarkListener(QualityMarkListPagerView markListPagerView) {
        mMarkListPagerView = markListPagerView;
        mMarkListPagerView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMarkListData();
            }
        });
        mMarkListPagerView.setOnItemClickListener(new QualityMarkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MarkItemEntityV2 item, int position, int column) {
                // Dispatch by showType: 111 is the student's own mark, 112 a teacher mark, 113 a
                // knowledge point and 114 a big-class teacher mark. Knowledge-point clicks are not
                // logged, and 114 is logged with the "teacher" role like 112.
                int showType = item.getShowType();
                switch (showType) {
                    case 111:
                        MarkLog.chooseMarker(mLogger, String.valueOf(item.getVideoTime()),
                                item.getFormatTimeOffset(), String.valueOf(position), "student");
                        itemClickMy(item, position);
                        break;
                    case 112:
                        MarkLog.chooseMarker(mLogger, String.valueOf(item.getVideoTime()),
                                item.getFormatTimeOffset(), String.valueOf(position), "teacher");
                        itemClickTeacher(item, position);
                        break;
                    case 113:
                        itemClickKnowLedge(item, position);
                        break;
                    case 114:
                        MarkLog.chooseMarker(mLogger, String.valueOf(item.getVideoTime()),
                                item.getFormatTimeOffset(), String.valueOf(position), "teacher");
                        itemClickBigClassTeacher(item, position);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemDelete(MarkItemEntityV2 item, int position) {
                itemDeleteMy(item, position);
            }

            @Override
            public void onItemModify(MarkItemEntityV2 item, int position, View view) {
                if (mObserver != null) {
                    mObserver.onItemClickModify(item, view, position);
                }
            }
        });
    }


    /**
     * A second call within one second of the last accepted call is ignored, including the show and
     * the log.
     */
    public void showMarkList() {
        if (isFastClick()) {
            return;
        }
        mMarkListPagerView.show();
        if (!isTeacherRequestSuccess || !isMyRequestSuccess) {
            requestMarkListData();
        }
        MarkLog.showMarkList(mLogger);
    }

    protected void itemClickMy(MarkItemEntityV2 itemEntity, int pos) {
        // Offsets are in seconds and are converted to milliseconds for the seek, so an offset of
        // 90 becomes 90000.
        long offsetMS = itemEntity.getOffset() * 1000L;
        PlayerActionBridge.  seekTo(BaseMarkListQualityBackBll.class, offsetMS);
        MediaControllerEventBridge.mediaControlShow(BaseMarkListQualityBackBll.class, true);
        hideMarkList();

    }

    protected void itemClickKnowLedge(MarkItemEntityV2 item, int position) {
        long offsetMS = item.getOffset() * 1000L;
        PlayerActionBridge.seekTo(BaseMarkListQualityBackBll.class, offsetMS);
        MediaControllerEventBridge.mediaControlShow(BaseMarkListQualityBackBll.class, true);
        hideMarkList();
    }

    protected void itemClickBigClassTeacher(MarkItemEntityV2 item, int position) {
        long offsetMS = item.getOffset() * 1000L;
        PlayerActionBridge.  seekTo(BaseMarkListQualityBackBll.class, offsetMS);
        MediaControllerEventBridge.mediaControlShow(BaseMarkListQualityBackBll.class, true);
        hideMarkList();
    }

    /**
     * Teacher marks seek to getStartOffset rather than getOffset, then show a start-watching tip
     * and tell the calculator about the seek so it can track this mark.
     */
    protected void itemClickTeacher(MarkItemEntityV2 itemEntity, int pos) {
        long offsetMS = itemEntity.getStartOffset() * 1000L;
        PlayerActionBridge.  seekTo(BaseMarkListQualityBackBll.class, offsetMS);
        MediaControllerEventBridge.mediaControlShow(BaseMarkListQualityBackBll.class, true);
        hideMarkList();

        if (itemEntity != null) {
            if (!TextUtils.isEmpty(itemEntity.getLabel()) && !TextUtils.isEmpty(itemEntity.getTitle())) {
                long duration = 0;
                if (mObserver != null) {
                    duration = mObserver.getDuration();
                }
                float progress = 0.0f;
                // The progress is the seek target divided by the observer's duration: an offset of
                // 30 gives 30000 ms, and with a duration of 600000 the progress is 0.05, which the
                // tip view receives as 5. With no observer the progress stays 0.
                if (duration != 0f) {
                    progress = offsetMS * 1.0f / duration;
                }
                showHideNextTips(YwMarkUtils.getStartWatchText(itemEntity.getLabel(), itemEntity.getTitle(), mShowLabel), progress);
                if (markPositionCalculator != null) {
                    markPositionCalculator.clickSeekToMarkItem(itemEntity);
                }
            }
        }

        if (itemEntity != null) {
            MarkLog.clickMarkItem(mLogger, itemEntity.getId());
        }
    }

    /**
     * The row is removed from the view when the user confirms, before the server call;
     * deleteMarkPoint restores it if the request fails.
     */
    private void itemDeleteMy(final MarkItemEntityV2 itemEntity, final int pos) {
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(mContext,
                (Application) mContext.getApplicationContext(), false, 1);
        dialog.initInfo("确定删除该标记点？");
        dialog.showDialog();
        dialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMarkListPagerView != null && itemEntity != null) {
                    if (pos > -1) {
                        mMarkListPagerView.deleteMyPos(itemEntity, pos);
                        deleteMarkPoint(pos, itemEntity);
                    }
                }
            }
        });
        // Logged when the dialog opens, whether or not the delete is later confirmed; the position
        // is logged 1-based.
        MarkLog.deleteMarker(mLogger, String.valueOf(itemEntity.getVideoTime()), itemEntity.getFormatTimeOffset(),
                String.valueOf(pos + 1));
    }

    public void hideMarkList() {
        if (mMarkListPagerView != null) {
            mMarkListPagerView.hide();
        }
    }

    /**
     * 防止频繁点击
     */
    private boolean isFastClick() {
        long current = System.currentTimeMillis();
        // lastClickTime is only updated on accepted clicks, so calls at 0, 600 and 1100 ms let the
        // first and third through.
        if ((current - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = current;
        return false;
    }

    private long lastClickTime = 0;

    /**
     * The calculator is updated on the calling thread, while the view refresh is posted to the
     * main thread.
     */
    public void onPositionChanged(long currentPosition) {
        markPositionCalculator.onPositionChanged(currentPosition);
        LiveMainHandler.post(() -> {
            if (mMarkListPagerView != null) {
                mMarkListPagerView.updateSelectTeacherPos(markPositionCalculator.getCurrentMarkPosition(), false);
            }
        });
    }

    /**
     * After the server accepts the request, the count is raised by one in memory only, and the
     * list is refreshed with the flag set to true.
     */
    @Override
    public void onReportWatchCount(MarkItemEntityV2 entity) {
        if (mMarkListPagerView != null && mMarkHttpManager != null) {
            int id = parseIdFromYwMarkItemEntity(entity);
            mMarkHttpManager.addWatchTime(mAddWatchTimeUrl, mBizId, mPlanId, id, new HttpCallBack(false) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    entity.setWatchTimes(entity.getWatchTimes() + 1);
                    if (mMarkListPagerView != null) {
                        mMarkListPagerView.updateSelectTeacherPos(markPositionCalculator.getCurrentMarkPosition(), true);
                    }
                }
            });

            MarkLog.studyCountIncrement(mLogger, String.valueOf(id));
        }
    }

    /**
     * Non-numeric or null ids become 0. Values outside int range are truncated by the cast, so
     * "4294967297" becomes 1.
     */
    private int parseIdFromYwMarkItemEntity(MarkItemEntityV2 entity) {
        int id = 0;
        try {
            id = (int) Long.parseLong(entity.getId());
        } catch (Exception ignore) {

        }
        return id;
    }

    @Override
    public void onCompleteShowTips(MarkItemEntityV2 itemEntity) {
        if (itemEntity != null) {
            if (!TextUtils.isEmpty(itemEntity.getLabel()) && !TextUtils.isEmpty(itemEntity.getTitle())) {
                LiveMainHandler.post(() -> {
                    // The completion text is shown with a progress of 0 and no next button.
                    showHideNextTips(YwMarkUtils.getCompleteText(itemEntity.getLabel(), itemEntity.getTitle(), mShowLabel), 0);
                });
            }
        }
    }


    @Override
    public void onMarkFinish(String markId, long watchDuration) {
        // Only durations above 60 with a non-empty id are sent to MarkLog; every call is written
        // to XesLog.
        if (watchDuration > 60 && !TextUtils.isEmpty(markId)) {
            MarkLog.watchCountDuration(mLogger, markId, watchDuration);
        }
        XesLog.dt("YWMarkPlayBackBll", "观看完成上报:" + markId + ":" + watchDuration);
    }


    private YwCompleteTipView completeTipsView;

    /**
     * The view is created once and attached only at creation, so an observer must be set before
     * the first tip for the view to appear.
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
     * Cancels a pending auto-hide so it cannot run after teardown; the tip view itself is left in
     * place.
     */
    public void onDestroy() {
        if (completeTipsView != null) {
            completeTipsView.removeCallbacks(dismissRunnable);
        }
    }


    protected void deleteMarkPoint(final int index, final MarkItemEntityV2 itemEntity) {
        int id = parseIdFromYwMarkItemEntity(itemEntity);
        mMarkHttpManager.deleteMarkPoint(mDelUrl, mBizId, mPlanId, id, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Removal relies on equals, so only the entity instance that the list holds (or
                // one equal to it) is dropped from the local list.
                if (XesEmptyUtils.isNotEmpty(mMyMarkList)) {
                    if (mMyMarkList.contains(itemEntity)) {
                        mMyMarkList.remove(itemEntity);
                    }
                }
                BigLiveToast.showToast("删除成功");
            }

            // Failure restores the row in the view. onPmError below does the same.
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
     * The input is copied before parsing. A parse that yields nothing keeps the previous knowledge
     * points instead of clearing them.
     */
    public void onCourseWarePoint(List<MetaDataEvent> courseWarePoint) {
        if (XesEmptyUtils.isEmpty(courseWarePoint)) {
            return;
        }
        ArrayList<MetaDataEvent> data = new ArrayList<>();
        data.addAll(courseWarePoint);

        List<MarkItemEntityV2> knowLedgePoint = YwMarkParse.parseKnowLedgeList(data, mAutoMarkSpaceTime);
        if (XesEmptyUtils.isEmpty(knowLedgePoint)) {
            return;
        }
        mKnowLedgeMarkList.clear();
        mKnowLedgeMarkList.addAll(knowLedgePoint);

        // Until the teacher request has succeeded the view is not refreshed; the new points appear
        // on the next updateMarkListResult.
        if (isTeacherRequestSuccess) {
            updateMarkListResult();
        }
    }


    /**
     * 更新标记结果
     */
    protected void updateMarkListResult() {
        // A fresh copy is built so the view never holds the teacher or knowledge list itself; the
        // clear on an empty new list has no effect.
        ArrayList<MarkItemEntityV2> teacherList = new ArrayList<>();
        teacherList.clear();
        if (mTeacherMarkList != null && mTeacherMarkList.size() > 0) {
            teacherList.addAll(mTeacherMarkList);
        } else {
            teacherList.addAll(mKnowLedgeMarkList);
        }
        if (mMarkListPagerView != null) {
            mMarkListPagerView.updateResultData(teacherList, mMyMarkList, isTeacherRequestSuccess, isMyRequestSuccess);
        }
        if (markPositionCalculator != null) {
            // The calculator always receives the teacher list, even when the view shows knowledge
            // points, so auto tips and watch counts follow teacher marks only.
            markPositionCalculator.setMarkList(mTeacherMarkList);
        }
    }

    /**
     * The new mark is located by an offset equal to position and an image equal to item; the first
     * match wins. The student list then replaces mMyMarkList wholesale.
     */
    public void onMarkSuccess(String item, long position, List<MarkItemEntityV2> mStuList, boolean showMy) {
        int index = -1;
        if (XesEmptyUtils.isNotEmpty(mStuList)) {
            for (int i = 0; i < mStuList.size(); i++) {
                MarkItemEntityV2 itemEntityV2 = mStuList.get(i);
                if (itemEntityV2.getOffset() == position && TextUtils.equals(itemEntityV2.getImage(), item)) {
                    index = i;
                    break;
                }
            }
        }
        mMyMarkList.clear();
        mMyMarkList.addAll(mStuList);
        updateMarkListResult();
        // The view jumps to the student's tab and scrolls there only when asked to and when the
        // new mark was found.
        if (showMy && index > -1) {
            if (mMarkListPagerView != null) {
                mMarkListPagerView.showMyAndScrollToPos(index, mMyMarkList);
            }
        }
    }

    public void setObserver(Observer mObserver) {
        this.mObserver = mObserver;
    }

    private Observer mObserver;

    /**
     * Supplies what this class cannot reach itself: the modify UI for a row, a place to attach the
     * tip view, and the player duration used for tip progress.
     */
    public interface Observer {

        void onItemClickModify(MarkItemEntityV2 entity, View parentView, final int pos);

        void addView(BaseLivePluginView contentView, String contentId);

        long getDuration();

    }

    /**
     * 前一个标记点
     */
    public void onMarkForwardClick() {
        // The previous teacher mark is at teacherPos - 1. Nothing happens at the first row or when
        // teacherPos is beyond the list.
        int teacherPos = mMarkListPagerView.getTeacherPos();
        if (teacherPos > 0) {
            if (mTeacherMarkList.size() > teacherPos) {
                itemClickMy(mTeacherMarkList.get(teacherPos - 1), teacherPos - 1);
            }
        }
    }

    /**
     * 下一个标记点
     */
    public void onMarkNextClick() {
        // The next mark is at teacherPos + 1. The checks stop at the last row and reject a
        // negative position, so with 4 marks, positions 0 to 2 move and position 3 does not.
        int teacherPos = mMarkListPagerView.getTeacherPos();
        if (teacherPos != mTeacherMarkList.size() - 1) {
            if (teacherPos >= 0 && mTeacherMarkList.size() > teacherPos) {
                itemClickMy(mTeacherMarkList.get(teacherPos + 1), teacherPos + 1);
            }
        }
    }

    @Override
    public void onShowNextTips(MarkItemEntityV2 itemEntity, int position, int pos) {
        // The next button is offered only when teacher marks exist and pos is not the last one;
        // otherwise the same text is shown without it. The position argument is passed through as
        // the tip's progress value.
        LiveMainHandler.post(() -> {
            String text = YwMarkUtils.getCompleteText(itemEntity.getLabel(), itemEntity.getTitle(), mShowLabel);
            if (mTeacherMarkList.size() > 0 && pos < mTeacherMarkList.size() - 1) {
                showNextTips(text, position, pos);
            } else {
                showHideNextTips(text, position);
            }
        });
    }

    /**
     * The tip view receives progressFloat multiplied by 100. Removing the pending dismiss before
     * posting it again restarts the five-second timer on every call.
     */
    private void showNextTips(String text, float progressFloat, final int pos) {
        initCompleteTipsView();
        if (completeTipsView != null) {
            if (!TextUtils.isEmpty(text)) {
                completeTipsView.setText(text);
                completeTipsView.setShowNextButton(true);
                completeTipsView.updateProgress(progressFloat * 100);
                completeTipsView.setVisibility(View.VISIBLE);
                completeTipsView.removeCallbacks(dismissRunnable);
                completeTipsView.postDelayed(dismissRunnable, 5000);
                completeTipsView.setCallBack(new YwCompleteTipView.CallBack() {
                    @Override
                    public void onClickNextOne() {
                        List<MarkItemEntityV2> list = null;
                        // The list matches what the view shows: knowledge points when there are no
                        // teacher marks. The pos + 1 bound check makes the button do nothing after
                        // the last item.
                        if (mTeacherMarkList.size() == 0) {
                            list = mKnowLedgeMarkList;
                        } else {
                            list = mTeacherMarkList;
                        }
                        if (list != null) {
                            if (list.size() > pos + 1) {
                                MarkItemEntityV2 item = list.get(pos + 1);
                                // This goes through itemClickTeacher whichever list the item comes
                                // from, so it seeks by the start offset and shows the start tip.
                                itemClickTeacher(item, pos + 1);
                                BackMarkLog.clickNextOne(mLogger);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Same display and timer as showNextTips, but with the next button hidden and no click
     * callback set.
     */
    private void showHideNextTips(String text, float progressFloat) {
        initCompleteTipsView();
        if (completeTipsView != null) {
            if (!TextUtils.isEmpty(text)) {
                completeTipsView.setText(text);
                completeTipsView.setShowNextButton(false);
                completeTipsView.updateProgress(progressFloat * 100);
                completeTipsView.setVisibility(View.VISIBLE);
                completeTipsView.removeCallbacks(dismissRunnable);
                completeTipsView.postDelayed(dismissRunnable, 5000);
            }
        }
    }

    /**
     * Shared by both tip methods, so a newer tip cancels the older tip's pending hide.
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
     * Read each time tip text is built, so a change applies to the next tip shown.
     */
    public void setShowLabel(boolean showLabel) {
        this.mShowLabel = showLabel;
    }
}
