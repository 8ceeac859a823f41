/*
 * Writes tracking records for one experiment interaction, with one static method per event. Each
 * method builds a StableLogHashMap from an event type, a distinct sno code, the stable flag "1"
 * and the interaction id, then hands it to the DLLogger under
 * ExperimentConfig.EXPERIMENT_EVENT_ID. start and end send it through log2SnoClick, and the rest
 * through log2SnoPv. start and end also report the begin and end of the interaction to
 * InteractiveLogHelper. Every method catches its own exceptions, so a logging failure never
 * reaches the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.config;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking.InteractiveLogHelper;

public class ExperimentLog {

    public static void start(DLLogger logger, String interactId) {
        // This call comes before the null check, so InteractiveLogHelper learns of the start even
        // when no logger is passed; end works the same way.
        InteractiveLogHelper.interactiveStart(ExperimentConfig.EXPERIMENT_EVENT_ID, interactId);
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap map = new StableLogHashMap("start");
            // The sno code is what tells this record apart from the others: start is 100.1 and end
            // is 102.1, while the other methods use 100.2 to 100.7.
            map.addSno("100.1").addStable("1");
            map.addInteractionId(interactId);
            logger.log2SnoClick(ExperimentConfig.EXPERIMENT_EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void end(DLLogger logger, String interactId) {
        InteractiveLogHelper.interactiveEnd(ExperimentConfig.EXPERIMENT_EVENT_ID, interactId);
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap map = new StableLogHashMap("end");
            map.addSno("102.1").addStable("1");
            map.addInteractionId(interactId);
            logger.log2SnoClick(ExperimentConfig.EXPERIMENT_EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(DLLogger logger, String interactId) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap map = new StableLogHashMap("show");
            map.addSno("100.2").addStable("1");
            map.addInteractionId(interactId);
            // It uses the same event type "show" as showH5Gallery; only the sno, 100.2 versus
            // 100.7, separates the two.
            logger.log2SnoPv(ExperimentConfig.EXPERIMENT_EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * numPhoto is recorded as given with no range check, so a count of zero or below is logged
     * unchanged.
     */
    public static void submit(DLLogger logger, String interactId, int numPhoto) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap map = new StableLogHashMap("submit");
            map.addSno("100.3").addStable("1");
            map.addInteractionId(interactId);
            // The count is turned into a string by concatenation, so 3 is sent as "3".
            map.put("photoNum", "" + numPhoto);
            logger.log2SnoPv(ExperimentConfig.EXPERIMENT_EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void receive(DLLogger logger, String interactId) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap map = new StableLogHashMap("receive");
            map.addSno("100.4").addStable("1");
            map.addInteractionId(interactId);
            logger.log2SnoPv(ExperimentConfig.EXPERIMENT_EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clickStartCamera(DLLogger logger, String interactionId) {
        if (logger == null) {
            return;
        }
        try {
            // clickStartCamera and clickShowGallery both use the event type "click"; sno 100.5 and
            // 100.6 tell them apart.
            StableLogHashMap map = new StableLogHashMap("click");
            map.addSno("100.5").addStable("1");
            map.addInteractionId(interactionId);
            logger.log2SnoPv(ExperimentConfig.EXPERIMENT_EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clickShowGallery(DLLogger mDLLoggerToDebug, String interactId) {
        if (mDLLoggerToDebug == null) {
            return;
        }
        try {
            StableLogHashMap map = new StableLogHashMap("click");
            map.addSno("100.6").addStable("1");
            map.addInteractionId(interactId);
            mDLLoggerToDebug.log2SnoPv(ExperimentConfig.EXPERIMENT_EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showH5Gallery(DLLogger logger, String interactId) {
        if (logger == null) {
            return;
        }
        try {
            StableLogHashMap map = new StableLogHashMap("show");
            map.addSno("100.7").addStable("1");
            map.addInteractionId(interactId);
            logger.log2SnoPv(ExperimentConfig.EXPERIMENT_EVENT_ID, map.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
