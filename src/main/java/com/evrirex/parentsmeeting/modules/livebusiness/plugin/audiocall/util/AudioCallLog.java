/*
 * Sends analytics records for the mic selection and speaking flow of an audio call interaction
 * through the injected DLLogger. Each method builds a StableLogHashMap labelled with an action
 * name, sets a sno code, a stable flag of "1" and memory usage, adds the interaction id, and logs
 * the map's data under the fixed live_selectmic event type. The methods differ only in label, sno
 * code, extra fields and whether they log as a click or a page view; none depends on another or on
 * call order.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.util;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class AudioCallLog {
    private final DLLogger mLogger;
    /**
     * Event type shared by every record from this class.
     */
    private final String EVENT_TYPE = "live_selectmic";

    public AudioCallLog(DLLogger logger) {
        mLogger = logger;
    }

    /**
     * 评优发言-选择麦克风-接收消息
     * 启动
     */
    public void sno100_1(String interactionId, String isRaiseHand) {
        // Logged as a click; the raise-hand argument is stored as given under signalType, with no
        // check on its value.
        StableLogHashMap logHashMap = new StableLogHashMap("start");
        logHashMap.addSno("100.1").addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        logHashMap.put("signalType", isRaiseHand);
        mLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-接收消息
     * 展示
     */
    public void sno100_2(String interactionId, String isRaiseHand) {
        // Same fields as sno100_1 but under the show label, sent as a page view.
        StableLogHashMap logHashMap = new StableLogHashMap("show");
        logHashMap.addSno("100.2").addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        logHashMap.put("signalType", isRaiseHand);
        mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-接收消息
     * 交互事件： 确定/放弃
     */
    public void sno100_3(String interactionId, boolean isConfirm) {
        // The choice is sent as the ex field, Y for confirm and N for give up.
        StableLogHashMap logHashMap = new StableLogHashMap("submit");
        logHashMap.addSno("100.3").addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        logHashMap.addEx(isConfirm ? "Y" : "N");
        mLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-接收消息
     * 交互取消
     */
    public void sno100_4(String interactionId) {
        // Carries only the interaction id, under the receive label, as a page view.
        StableLogHashMap logHashMap = new StableLogHashMap("receive");
        logHashMap.addSno("100.4").addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-接收消息
     * 结束
     */
    public void sno102_1(String interactionId) {
        // The only click record besides sno100_1 and sno100_3, and it carries no extra field.
        StableLogHashMap logHashMap = new StableLogHashMap("end");
        logHashMap.addSno("102.1").addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        mLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-接收消息
     * 展示
     */
    public void sno102_2(String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("show");
        logHashMap.addSno("102.2").addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-放弃排队
     */
    public void sno4_1(String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("give up");
        // From here on every record adds the ex field as Y through addExY and is sent as a page
        // view.
        logHashMap.addSno("4.1").addExY().addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-点击开始发言
     */
    public void sno8_1(String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("start speak");
        logHashMap.addSno("8.1").addExY().addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-点击开始发言
     */
    public void sno8_2(String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("start speak");
        // sno8_1 and sno8_2 share the start speak label and fields; only the sno code, 8.1 or 8.2,
        // tells them apart.
        logHashMap.addSno("8.2").addExY().addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-开始发言
     */
    public void sno10_1(String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("start speak");
        logHashMap.addSno("10.1").addExY().addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-结束发言
     */
    public void sno11_1(String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("finish speak");
        logHashMap.addSno("11.1").addExY().addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-收到被踢下麦
     */
    public void sno13_1(String interactionId) {
        // The kick-off and end notices have the same shape as the speaking records, with their own
        // labels and sno codes.
        StableLogHashMap logHashMap = new StableLogHashMap("receive kick off");
        logHashMap.addSno("13.1").addExY().addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
    }

    /**
     * 评优发言-选择麦克风-收到结束
     */
    public void sno15_1(String interactionId) {
        StableLogHashMap logHashMap = new StableLogHashMap("receive end");
        logHashMap.addSno("15.1").addExY().addStable("1").addUseMemMb();
        logHashMap.put("interactionid", interactionId);
        mLogger.log2SnoPv(EVENT_TYPE, logHashMap.getData());
    }
}
