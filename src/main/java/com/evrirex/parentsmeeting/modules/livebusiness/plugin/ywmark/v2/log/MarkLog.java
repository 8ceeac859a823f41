/*
 * Sends knowledge-tag analytics events under the single event type "student_liveroom". Each method
 * creates a StableLogHashMap named after the action, chains addStable("2"), an addSno code and
 * addUseMemMb, and adds any marker fields as strings. It then passes getData() to log2SnoClick.
 * Every method catches and prints any Exception, so logging never throws to the caller. Most
 * actions use sno "199"; chooseMarker and deleteMarker use "1.1".
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class MarkLog {

    /**
     * 打标签点击次数 mark
     * 进入打标签列表次数  knowledgesign_modular
     * 选择标签索引  chooseMarker   markerid  markertime  markernumber  markertype
     * 删除标签  deleteMarker
     */
    // 事件类型 打点
    private static final String EVENT_TYPE = "student_liveroom";

    /**
     * 打标签点击次数 mark
     */
    public static void mark(DLLogger dlLogger) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("mark");
            // mark and showMarkList share stable "2" and sno "199" and differ only in their event
            // id.
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 进入打标签列表 knowledgesign_modular
     */
    public static void showMarkList(DLLogger dlLogger) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("knowledgesign_modular");
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 选择标签 chooseMarker
     */
    public static void chooseMarker(DLLogger dlLogger, String markerid, String markertime, String markernumber, String markertype) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("chooseMarker");
            // Marker selection and deletion share sno "1.1"; only their event ids separate them.
            logHashMap.addStable("2").addSno("1.1").addUseMemMb();
            logHashMap.put("markerid", markerid);
            logHashMap.put("markertime", markertime);
            logHashMap.put("markernumber", markernumber);
            // markertype is sent only for selection; deleteMarker carries just the other three
            // marker fields.
            logHashMap.put("markertype", markertype);
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除标签 deleteMarker
     */
    public static void deleteMarker(DLLogger dlLogger, String markerid, String markertime, String markernumber) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("deleteMarker");
            logHashMap.addStable("2").addSno("1.1").addUseMemMb();
            logHashMap.put("markerid", markerid);
            logHashMap.put("markertime", markertime);
            logHashMap.put("markernumber", markernumber);
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击查看某个标注  knowledgesign_card
     *
     * @param dlLogger
     * @param markId
     */
    public static void clickMarkItem(DLLogger dlLogger, String markId) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("knowledgesign_card");
            // Same event id as watchCountDuration; a plain click is told apart only by the absent
            // watchDuration field.
            logHashMap.addStable("2").addSno("199").addUseMemMb().put("markId", markId);
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 学习次数统计 +1  knowledgesign_add
     *
     * @param dlLogger
     * @param markId
     */
    public static void studyCountIncrement(DLLogger dlLogger, String markId) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("knowledgesign_add");
            // One event is sent per call, keyed by markId; the map carries no count value.
            logHashMap.addStable("2").addSno("199").addUseMemMb().put("markId", markId);
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看标注的时长   knowledgesign_card
     *
     * @param dlLogger
     * @param markId
     * @param watchDuration
     */
    public static void watchCountDuration(DLLogger dlLogger, String markId, long watchDuration) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("knowledgesign_card");
            // The duration is logged as its decimal string, e.g. 1500 becomes "1500"; its unit is
            // whatever the caller passes.
            logHashMap.addStable("2").addSno("199").addUseMemMb().put("markId", markId)
                    .put("watchDuration", String.valueOf(watchDuration));
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 学生主动点击标注计数  studentmark
     *
     * @param dlLogger
     */
    public static void studentmark(DLLogger dlLogger) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("studentmark");
            // studentmark and teachermark differ only in their event id; neither carries extra
            // fields.
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 老师标注点击计数  teachermark
     */
    public static void teachermark(DLLogger dlLogger) {
        try {
            StableLogHashMap logHashMap = new StableLogHashMap("teachermark");
            logHashMap.addStable("2").addSno("199").addUseMemMb();
            dlLogger.log2SnoClick(EVENT_TYPE, logHashMap.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
