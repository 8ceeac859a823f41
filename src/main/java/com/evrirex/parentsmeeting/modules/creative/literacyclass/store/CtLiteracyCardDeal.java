/*
 * Tracks a chapter's video playback against progress points from the server and a card threshold.
 * Each point is uploaded once, and the card request is sent once per chapter pass. progressDeal
 * receives the playback position and sends requests through CtLiteracyCardStore. Their callbacks
 * fill shared state (isPunchedSuccess, resultEntity, chapterInfoEntity), which nextChapter later
 * reads to pick a dialog or advance. preChapterId ties each asynchronous reply to the chapter
 * still playing, so replies for an earlier chapter are ignored. Screen actions go to
 * CtCardDealListener, and setCourseIdAndType should be called before playback because every
 * request sends courseId.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.store;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.manager.ItemJumpMgr;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtBuryUtil;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyCardResultEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyChapterInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDialogEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyPlayInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.interfaceback.CtLiteracyFetchBack;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view.dialog.CtLiteracyDialogUtil;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view.dialog.CtLiteracyDialogView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CtLiteracyCardDeal {
    private static final String TAG = "CtLiteracyCardDeal";

    public static final String SP_VALUE = "CT_LITERACY_POP_WINDOW_SHOW";
    public static final String SP_NAME = "CT_LITERACY";

    private PlayerControlHelper playerControlHelper;
    private CtLiteracyDetailHeadReturnData loadReturnData;
    private CtLiteracyCardStore cardStore;
    /**
     * Held weakly; every use checks get() for null and skips the dialog or analytics call when the
     * Activity is gone.
     */
    private WeakReference<Activity> mActivity;
    private CtLiteracyCardResultEntity resultEntity;
    private CtLiteracyChapterInfoEntity chapterInfoEntity;
    private CtLiteracyDialogUtil dialogUtil;
    private String courseType;
    private String courseId;
    /**
     * Rounds the playback ratio to two decimals, so 0.456 becomes "0.46". These strings are the
     * keys compared against pointResultMap and lastPoint.
     */
    private DecimalFormat format = new DecimalFormat("0.00");
    /**
     * Id of the chapter being tracked. "-1" means no chapter, so the next progressDeal call resets
     * the map, and callbacks that compare against it drop replies that arrive late.
     */
    private String preChapterId = "-1";
    private CtCardDealListener cardDealListener;
    /**
     * Set once the card request is sent for the current chapter, so crossing lastPoint triggers
     * only one request. Cleared when the chapter changes.
     */
    private boolean isPunched = false;
    /**
     * Maps each formatted progress point to whether it has been uploaded for the current chapter.
     * The key set is fixed at construction; only the values change.
     */
    private Map<String, Boolean> pointResultMap;
    /**
     * Formatted ratio at which the card request fires; "0.9" when the play info gives none.
     */
    private String lastPoint;
    /**
     * True only after the server answered card result 1 or 2 for the chapter still in
     * preChapterId. dealNotLand reads it to choose between the success and plain paths.
     */
    private boolean isPunchedSuccess = false;
    private String stuCouId;

    /**
     * loadReturnData must be non-null, since its play info is read at once. With no play info or
     * no point list the map stays empty, so no points are uploaded and only the card threshold
     * applies.
     */
    public CtLiteracyCardDeal(Activity context, PlayerControlHelper playerControlHelper, CtLiteracyDetailHeadReturnData loadReturnData) {
        this.loadReturnData = loadReturnData;
        CtLiteracyPlayInfoEntity playInfo = loadReturnData.getPlayInfo();
        List<String> pointList = new ArrayList<>();
        if (playInfo != null && playInfo.getPointList() != null) {
            pointList = playInfo.getPointList();
        }
        this.playerControlHelper = playerControlHelper;
        pointResultMap = new HashMap<>();
        cardStore = new CtLiteracyCardStore();
        mActivity = new WeakReference<>(context);
        dialogUtil = new CtLiteracyDialogUtil();
        resultEntity = new CtLiteracyCardResultEntity();
        initMap(playInfo != null ? playInfo.getCardPoint() : "", pointList);
    }

    public void destroy() {

    }

    /**
     * Every point starts as false (not uploaded). Duplicate entries in the list collapse into one
     * key.
     */
    private void initMap(String cardPoint, List<String> pointList) {
        int length = pointList.size();
        lastPoint = TextUtils.isEmpty(cardPoint) ? "0.9" : cardPoint;
        for (int i = 0; i < length; i++) {
            pointResultMap.put(pointList.get(i), false);
        }
    }

    /**
     * Copies the chapter's saved playProgress value onto each known point, so points the server
     * already has are not uploaded again. Points missing from playProgress go back to false, and
     * points found only in playProgress are never added.
     */
    private void resetMap(CtLiteracyChapterDetailEntity tItem) {
        Set<String> strings = pointResultMap.keySet();
        int length = strings.size();
        if (length <= 0) return;
        HashMap playProgress = tItem.getPlayProgress();
        for (String point : strings) {
            if (playProgress != null && playProgress.containsKey(point)) {
                ((Map) pointResultMap).put(point, playProgress.get(point));
            } else {
                pointResultMap.put(point, false);

            }
        }
    }

    /**
     * 计算视频的打点，判断是否打点到了，该进行那步操作
     *
     * @param currentPosition 当前播放位置
     * @param duration        当前的总长度
     * @param curItem         当前的item
     */


    public void progressDeal(long currentPosition, long duration, CtLiteracyChapterDetailEntity curItem) {

        // A card status of "3" stops all tracking for this chapter and clears preChapterId. Any
        // chapter played afterwards starts with a fresh reset.
        if (TextUtils.equals(curItem.getCardStatus() + "", "3")) {
            isPunchedSuccess = false;
            preChapterId = "-1";
            return;
        }
        String chapterId = curItem.getId();
        // Runs on the first call for a new chapter: it reloads point state and allows one card
        // request again.
        if (!TextUtils.equals(chapterId, preChapterId)) {
            Loger.d(TAG, "progressDeal: 不相同");
            resetMap(curItem);
            preChapterId = chapterId;
            isPunched = false;
            isPunchedSuccess = false;
        }

        // Example: position 45000 with duration 100000 gives 0.45, formatted "0.45". A point
        // listed as "0.45" matches, but one written as "0.5" never matches "0.50".
        double scale = currentPosition / (duration * 1.0f);
        Loger.d(TAG, "progressDeal:scale = " + scale);
        String value = format.format(scale);
        Loger.d(TAG, "progressDeal: value = " + value);

        // The point is flagged true before the request, so each point uploads at most once per
        // chapter pass.
        if (pointResultMap.containsKey(value) && !pointResultMap.get(value)) {
            Loger.d(TAG, "progressDeal: containsKey 打点" + value + ";" + System.currentTimeMillis());
            pointResultMap.put(value, true);
            uploadVideoProgress(chapterId, value);
        }

        // Compares strings of the same format lexicographically. "0.89" is below "0.9", while
        // "0.90" and "1.00" are at or above it, so the request fires once playback reaches
        // lastPoint. isPunchedSuccess is cleared so nextChapter does not act on an old result
        // while the reply is pending.
        if (value.compareTo(lastPoint) >= 0 && !isPunched) {
            Loger.d(TAG, "progressDeal: 打卡;" + value + ";" + System.currentTimeMillis());
            isPunched = true;
            isPunchedSuccess = false;
            requestCardStatus(chapterId);
        }
    }

    /**
     * 提交到服务器打点信息
     *
     * @param chapterId 节pointId
     * @param value     打点位置
     */
    private void uploadVideoProgress(String chapterId, String value) {
        // The reply is only logged. A failed upload is not retried, and the point stays flagged
        // true.
        cardStore.uploadVideoProgress(courseId, chapterId, value, new CtLiteracyFetchBack<HashMap<String, String>>() {
            @Override
            public void onDataSuccess(HashMap<String, String> stringStringHashMap) {
                Loger.d(TAG, "onDataSuccess: 打点成功");
            }

            @Override
            public void onFail(String msg) {
                Loger.d(TAG, "onDataSuccess: 打点失败" + msg);
            }
        });
    }

    /**
     * 向服务器发送请求处理打卡状态，并且根据打卡结果，更新章节数据
     *
     * @param chapterId 当前章节Id
     */
    private void requestCardStatus(final String chapterId) {
        // The reply is stored in resultEntity but accepted only if playback is still on chapterId.
        // Results 1 and 2 mark success and start a chapter list refresh; any other result,
        // including null, leaves isPunchedSuccess false.
        cardStore.requestCardStatus(courseId, chapterId, new CtLiteracyFetchBack<CtLiteracyCardResultEntity>() {
            @Override
            public void onDataSuccess(CtLiteracyCardResultEntity ctLiteracyPlayCardEntity) {
                resultEntity = ctLiteracyPlayCardEntity;
                if (resultEntity != null && TextUtils.equals(chapterId, preChapterId) &&
                        (resultEntity.getCardResult() == 1 || resultEntity.getCardResult() == 2)) {
                    Loger.d(TAG, "onDataSuccess: 打卡成功" + resultEntity.getCardResult());
                    isPunchedSuccess = true;
                    upDataChapter(chapterId);
                } else {
                    isPunchedSuccess = false;
                }
            }

            @Override
            public void onFail(String msg) {
                isPunchedSuccess = false;
                Loger.d(TAG, "onDataSuccess: 打卡失败" + msg);
            }
        });
    }

    private void upDataChapter(String chapterId) {
        // Fetches the course's chapter list by courseId and stuCouId; chapterId is used only to
        // discard replies after a chapter switch. A non-empty list is cached in chapterInfoEntity
        // and applied to loadReturnData only when punchSuccess runs.
        cardStore.upDataChapter(courseId, stuCouId, new CtLiteracyFetchBack<CtLiteracyDetailHeadReturnData>() {
            @Override
            public void onDataSuccess(CtLiteracyDetailHeadReturnData ctLiteracyDetailHeadReturnData) {
                if (ctLiteracyDetailHeadReturnData != null
                        && ctLiteracyDetailHeadReturnData.getChapterInfo() != null
                        && ctLiteracyDetailHeadReturnData.getChapterInfo().getList() != null
                        && ctLiteracyDetailHeadReturnData.getChapterInfo().getList().size() > 0
                        && TextUtils.equals(chapterId, preChapterId)) {
                    chapterInfoEntity = ctLiteracyDetailHeadReturnData.getChapterInfo();
                    Loger.d(TAG, "onDataSuccess: 更新数据成功" + ctLiteracyDetailHeadReturnData.getChapterInfo().toString());
                } else {
                    Loger.d(TAG, "onDataSuccess: 更新数据失败haha");
                }
            }

            @Override
            public void onFail(String msg) {
                Loger.d(TAG, "onDataSuccess: 更新数据失败" + msg);
            }
        });
    }

    /**
     * 播放下一章节：
     * 根据当前播放章节获取，当前是否是最后一条数据，进行播放下一章节处理
     *
     * @param curChapterIndex 当前播放章节下标
     * @param headerList      章节目录
     */
    public boolean nextChapter(int curChapterIndex, List<CtLiteracyChapterDetailEntity> headerList) {
        Loger.d(TAG, "nextChapter: ");
        // Returns whether playback should move on to a following chapter; a null list gives false.
        if (headerList == null || curChapterIndex > headerList.size()) {
            return false;
        }
        boolean result;

        // Landscape advances without dialogs and ignores the card result; portrait consults it.
        if (playerControlHelper.isLand()) {
            result = dealLand(curChapterIndex, headerList.size(), headerList);
        } else {
            result = dealNotLand(curChapterIndex, headerList);
        }
        // Clears tracking after either branch, so the next progressDeal call treats whatever
        // chapter plays as new and reloads its points.
        isPunchedSuccess = false;
        preChapterId = "-1";
        return result;
    }

    private boolean dealLand(int curChapterIndex, int size, List<CtLiteracyChapterDetailEntity> headerList) {
        // Advances only when a next chapter exists and its card status is not "1". For example,
        // index 2 of 5 with chapter 3 at status "1" returns false.
        if (curChapterIndex < size - 1 && !TextUtils.equals(String.valueOf(headerList.get(curChapterIndex + 1).getCardStatus()), "1")) {
            switchNext(false, false, false);
            return true;
        }
        return false;
    }

    private boolean dealNotLand(int curChapterIndex, List<CtLiteracyChapterDetailEntity> headerList) {
        int size = headerList.size();
        // Success counts only if it was earned for the chapter at curChapterIndex; otherwise the
        // plain advance rule in punchFail applies.
        if (isPunchedSuccess && TextUtils.equals(headerList.get(curChapterIndex).getId(), preChapterId)) {
            return punchSuccess(curChapterIndex, size, headerList);
        } else {
            return punchFail(curChapterIndex, size, headerList);
        }
    }

    private boolean punchSuccess(int curChapterIndex, int size, List<CtLiteracyChapterDetailEntity> headerList) {
        Loger.d(TAG, "punchSuccess: ");
        boolean result = false;
        // The refreshed chapter list is applied first, so dealCertificateStatus searches the
        // updated graduate flags.
        if (resultEntity == null) return result;
        if (chapterInfoEntity != null) {
            loadReturnData.setChapterInfo(chapterInfoEntity);
        }
        // Result 2 shows the certificate dialog. Result 1 shows a countdown dialog that can switch
        // only when the next chapter exists and its status is not "1"; otherwise it shows a
        // closing dialog with no switch.
        if (resultEntity.getCardResult() == 2) {
            Loger.d(TAG, "dealCertificateStatus: ");
            result = dealCertificateStatus(curChapterIndex + 1 < size, curChapterIndex);
        } else if (resultEntity.getCardResult() == 1) {
            if (curChapterIndex < size - 1 && !TextUtils.equals(String.valueOf(headerList.get(curChapterIndex + 1).getCardStatus()), "1")) {
                Loger.d(TAG, "dealNextChap: ");
                dealNextChap();
                result = true;
            } else {
                Loger.d(TAG, "dealLast: ");
                dealLast();
            }
        }
        return result;
    }

    private boolean dealCertificateStatus(boolean isSwitch, int curChapterIndex) {
        CtLiteracyChapterInfoEntity chapterInfo = loadReturnData.getChapterInfo();
        if (chapterInfo == null) {
            return false;
        }
        List<CtLiteracyChapterDetailEntity> headerList = chapterInfo.getList();
        if (headerList == null || headerList.size() <= 0) {
            Loger.d(TAG, "dealCertificateStatus: list = null");
            return false;
        }
        // Finds the first chapter flagged as graduate and keeps its index in position after the
        // break. For example, a graduate at 3 while index 5 plays gives isNext true in switchNext.
        CtLiteracyChapterDetailEntity result = null;
        int position = 0;
        int size = headerList.size();
        for (; position < size; position++) {
            CtLiteracyChapterDetailEntity tItem = headerList.get(position);
            if (tItem.isGraduateStatus()) {
                result = tItem;
                break;
            }
        }
        if (result == null) {
            Loger.d(TAG, "dealCertificateStatus: result = null");
            return false;
        }
        Activity context = mActivity.get();
        if (context == null) return false;
        Loger.d(TAG, "dealCertificateStatus: context");
        CtLiteracyDialogEntity dialogEntity = new CtLiteracyDialogEntity();
        dialogEntity.setTitle(result.getTitle());
        dialogEntity.setContent(result.getDescription());
        dialogEntity.setConfirm(context.getString(R.string.ct_literacy_dialog_show_certificate));
        dialogEntity.setShowCloseIv(true);
        dialogEntity.setContentGravityValue(3);
        CtLiteracyChapterDetailEntity finalResult = result;
        refreshAdapterData();
        // The listener is told to switch before the dialog appears. The return value only reports
        // whether a following chapter exists.
        switchNext(true, isSwitch, position <= curChapterIndex);
        int finalPosition = position;
        // Confirm opens the certificate target. Close shows the pop window at the graduate
        // chapter's index. Any dismissal re-enables the orientation changes that are banned just
        // after this call.
        dialogUtil.showCommonDialog(context, dialogEntity, new CtLiteracyDialogView.CtLiteracyDialogListener() {
            @Override
            public void onConfirmEvent(View view) {
                super.onConfirmEvent(view);
                ItemJumpMgr.startActivity(context, view, finalResult.getItemJumpMsg());
                buryClickCertificate(view.getContext());
            }

            @Override
            public void onCloseEvent() {
                super.onCloseEvent();
                showPopWindow(finalPosition);
            }

            @Override
            public void onDismissEvent() {
                super.onDismissEvent();
                playerControlHelper.resetCanChangeOrientation();
            }
        });
        playerControlHelper.banCanChangeOrientation();
        buryShowCertificateDialog();
        return isSwitch;
    }

    private void dealNextChap() {
        Context context = mActivity.get();
        if (context != null) {
            CtLiteracyDialogEntity dialogEntity = new CtLiteracyDialogEntity();
            dialogEntity.setConfirm(context.getString(R.string.ct_literacy_dialog_ok));
            dialogEntity.setTitle(context.getString(R.string.ct_literacy_dialog_card_success_title));
            dialogEntity.setContent(context.getString(R.string.ct_literacy_dialog_card_delay_content));
            dialogEntity.setCountDownSuffix(context.getString(R.string.ct_literacy_dialog_card_delay_content_suffix));
            dialogEntity.setCountDown(true);
            // The countdown starts at 5. Only onConfirmEvent switches to the next chapter; this
            // listener does nothing else on dismissal except unlocking orientation.
            dialogEntity.setCount(5);
            dialogUtil.showCommonDialog(context, dialogEntity, new CtLiteracyDialogView.CtLiteracyDialogListener() {
                @Override
                public void onConfirmEvent(View view) {
                    super.onConfirmEvent(view);
                    switchNext(false, false, false);
                }

                @Override
                public void onDismissEvent() {
                    super.onDismissEvent();
                    playerControlHelper.resetCanChangeOrientation();

                }
            });
            // Orientation stays locked while the dialog is up and is released in onDismissEvent.
            playerControlHelper.banCanChangeOrientation();
            refreshAdapterData();
            buryShowCardDialog();
        }
    }

    /**
     * Same countdown dialog but with closing text and no confirm handler, so nothing switches.
     * Used when there is no eligible next chapter.
     */
    private void dealLast() {
        Context context = mActivity.get();
        if (context != null) {
            CtLiteracyDialogEntity dialogEntity = new CtLiteracyDialogEntity();
            dialogEntity.setConfirm(context.getString(R.string.ct_literacy_dialog_ok));
            dialogEntity.setTitle(context.getString(R.string.ct_literacy_dialog_card_success_title));
            dialogEntity.setContent(context.getString(R.string.ct_literacy_dialog_card_dismiss_content));
            dialogEntity.setCountDownSuffix(context.getString(R.string.ct_literacy_dialog_card_dismiss_content_suffix));
            dialogEntity.setCountDown(true);
            dialogEntity.setCount(5);
            dialogUtil.showCommonDialog(context, dialogEntity, new CtLiteracyDialogView.CtLiteracyDialogListener() {
                @Override
                public void onDismissEvent() {
                    super.onDismissEvent();
                    playerControlHelper.resetCanChangeOrientation();

                }
            });
            playerControlHelper.banCanChangeOrientation();
            refreshAdapterData();
            buryShowCardDialog();
        }
    }

    /**
     * Without an accepted card result, playback still advances under the same next-chapter rule,
     * with no dialog.
     */
    private boolean punchFail(int curChapterIndex, int size, List<CtLiteracyChapterDetailEntity> headerList) {
        boolean result = false;
        if (curChapterIndex < size - 1 && !TextUtils.equals(String.valueOf(headerList.get(curChapterIndex + 1).getCardStatus()), "1")) {
            Loger.d(TAG, "noDialog: ");
            result = true;
            switchNext(false, false, false);
        }
        return result;
    }

    /**
     * Analytics events send the course id, course type and the helper's current plan id; the show
     * events are skipped when the Activity is gone.
     */
    private void buryClickCertificate(Context context) {
        CtBuryUtil.clickBury(context.getString(R.string.find_click_03_51_001),
                courseId, courseType, playerControlHelper.getCurPlanId());
    }

    private void buryShowCardDialog() {
        Context context = mActivity.get();
        if (context != null) {
            CtBuryUtil.showBury(context.getString(R.string.find_show_03_31_002),
                    courseId, courseType, playerControlHelper.getCurPlanId());

        }
    }

    private void buryShowCertificateDialog() {
        Context context = mActivity.get();
        if (context != null) {
            CtBuryUtil.showBury(context.getString(R.string.find_show_03_31_001),
                    courseId, courseType, playerControlHelper.getCurPlanId());
        }
    }

    /**
     * These listener forwards do nothing until setCardDealListener has been called.
     */
    private void refreshAdapterData() {
        if (cardDealListener != null) {
            cardDealListener.refreshAdapterData();
        }
    }

    /**
     * Passes the flags unchanged: certificate path, whether a later chapter exists, and whether
     * the graduate chapter is at or before the current one. The plain advance paths pass all
     * false.
     */
    private void switchNext(boolean isCertificate, boolean nextChapter, boolean isNext) {
        if (cardDealListener != null) {
            cardDealListener.switchNext(isCertificate, nextChapter, isNext);
        }
    }

    private void showPopWindow(int curChapterIndex) {
        if (cardDealListener != null) {
            cardDealListener.showPopWindow(curChapterIndex);
        }
    }

    /**
     * Null or empty ids become "", so requests never send null.
     */
    public void setCourseIdAndType(String courseId, String courseType, String stuCouId) {
        this.courseId = TextUtils.isEmpty(courseId) ? "" : courseId;
        this.courseType = TextUtils.isEmpty(courseType) ? "" : courseType;
        this.stuCouId = TextUtils.isEmpty(stuCouId) ? "" : stuCouId;
    }

    public interface CtCardDealListener {
        void showPopWindow(int curChapterIndex);

        void refreshAdapterData();

        void switchNext(boolean isCertificate, boolean nextChapter, boolean isNext);
    }


    public void setCardDealListener(CtCardDealListener cardDealListener) {
        this.cardDealListener = cardDealListener;
    }
}
