/*
 * Maps recorder panel actions to analytics event ids supplied by the caller, and reports each
 * action as a click or show event with one shared parameter map. Each public method looks up the
 * id for its fixed action key and passes it to BuryUtil. An action whose id is missing or empty
 * sends nothing. Both maps are fixed at construction, so every event from one helper carries the
 * same parameter map.
 */
package com.evrirex.parentsmeeting.module.browser.dialog.recorder;

import android.text.TextUtils;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class BuryHelper {
    private final Logger logger = LoggerFactory.getLogger(BuryHelper.class.getSimpleName());

    /**
     * 埋点对应的ID值，由外部配置注入。
     */
    private final Map<String, String> buryIds;

    /**
     * 埋点对应的参数值，由外部配置注入。
     */
    private Map<String, String> buryParams = new HashMap<>();

    /**
     * Only a non-null parameter map replaces the default empty map, so buryParams is never null.
     * The map is kept by reference, so later changes the caller makes to it appear in events sent
     * afterwards.
     */
    public BuryHelper(Map<String, String> buryIds, Map<String, String> buryParams) {
        this.buryIds = buryIds;
        if (buryParams != null) {
            this.buryParams = buryParams;
        }
    }

    /**
     * 根据action获取埋点ID值
     */
    private String getBuryId(String action) {
        String buryId = null;
        if (buryIds != null) {
            buryId = buryIds.get(action);
        }
        return buryId;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so an unconfigured or blank id sends no
     * event.
     */
    private void buryClick(String buryId) {
        if (!TextUtils.isEmpty(buryId)) {
            BuryUtil.click4(buryId, buryParams);
        }
    }

    /**
     * Uses the same guard as buryClick, but reports a show event instead of a click.
     */
    private void buryShow(String buryId) {
        if (!TextUtils.isEmpty(buryId)) {
            BuryUtil.show4(buryId, buryParams);
        }
    }

    /**
     * 点击“开始录音”
     */
    public void clickRecordStart() {
        // Every click method follows this pattern: look up the id for a fixed action key, then
        // pass it to buryClick.
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_RECORD_START);
        buryClick(buryId);
    }

    /**
     * 点击“完成录音”
     */
    public void clickRecordFinish() {
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_RECORD_FINISH);
        buryClick(buryId);
    }

    /**
     * 点击“取消录音”
     */
    public void clickRecordCancel() {
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_RECORD_CANCEL);
        buryClick(buryId);
    }

    /**
     * 点击“试听重录”
     */
    public void clickRecordRepeat() {
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_RECORD_REPEAT);
        buryClick(buryId);
    }

    /**
     * 点击“试听开始”
     */
    public void clickAuditionStart() {
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_AUDITION_START);
        buryClick(buryId);
    }

    /**
     * 点击“试听暂停”
     */
    public void clickAuditionStop() {
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_AUDITION_STOP);
        buryClick(buryId);
    }

    /**
     * 点击“×”按钮（关闭麦克风面板）
     */
    public void clickButtonClose() {
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_BUTTON_CLOSE);
        buryClick(buryId);
    }

    /**
     * 点击空白处（关闭麦克风面板）
     */
    public void clickOutsideClose() {
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_OUTSIDE_CLOSE);
        buryClick(buryId);
    }

    /**
     * 点击提交录音（上传服务器）
     */
    public void clickComplete() {
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_COMPLETE);
        buryClick(buryId);
    }

    /**
     * 点击二次确认“确定”
     */
    public void clickDialogClose() {
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_DIALOG_CLOSE);
        buryClick(buryId);
    }

    /**
     * 点击二次确认“取消”
     */
    public void clickDialogCancel() {
        final String buryId = getBuryId(RECORDER_ACTIONS.CLICK_DIALOG_CANCEL);
        buryClick(buryId);
    }

    /**
     * 显示麦克风面板
     */
    public void showRecordPanel() {
        // Show events go through buryShow. For example, an id map of {"show_record_panel":
        // "panel_a"} sends a show event with id panel_a.
        final String buryId = getBuryId(RECORDER_ACTIONS.SHOW_RECORD_PANEL);
        buryShow(buryId);
    }

    /**
     * 显示二次确认弹窗
     */
    public void showCloseDialog() {
        final String buryId = getBuryId(RECORDER_ACTIONS.SHOW_CLOSE_DIALOG);
        buryShow(buryId);
    }

    /**
     * These are the keys the injected id map must use, spelled exactly. For instance, only an
     * entry under "click_complete" lets clickComplete send an event.
     */
    private interface RECORDER_ACTIONS {
        String CLICK_RECORD_START = "click_record_start"; //点击“开始录音”
        String CLICK_RECORD_FINISH = "click_record_finish"; //点击“完成录音”
        String CLICK_RECORD_CANCEL = "click_record_cancel"; //点击“取消录音”
        String CLICK_RECORD_REPEAT = "click_record_repeat"; //点击“试听重录”
        String CLICK_AUDITION_START = "click_audition_start"; //点击“试听开始”
        String CLICK_AUDITION_STOP = "click_audition_stop"; //点击“试听暂停”
        String CLICK_BUTTON_CLOSE = "click_button_close"; //点击“×”按钮（关闭麦克风面板）
        String CLICK_OUTSIDE_CLOSE = "click_outside_close"; //点击空白处（关闭麦克风面板）
        String CLICK_COMPLETE = "click_complete"; //点击提交录音（上传服务器）
        String CLICK_DIALOG_CLOSE = "click_dialog_close"; //点击二次确认“确定”
        String CLICK_DIALOG_CANCEL = "click_dialog_cancel"; //点击二次确认“取消”
        String SHOW_RECORD_PANEL = "show_record_panel"; //显示麦克风面板
        String SHOW_CLOSE_DIALOG = "show_close_dialog"; //显示二次确认弹窗
    }
}
