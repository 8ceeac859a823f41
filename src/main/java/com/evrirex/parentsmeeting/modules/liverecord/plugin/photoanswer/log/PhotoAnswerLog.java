/*
 * Records photo answer analytics events through ILiveLogger under one event type, each record
 * built as a StableLogHashMap with its own event name, sno code and a stable flag of "1". Codes
 * 100.1, 100.3 and 100.5 go out as click logs, while 100.2 and 100.4 go out as page-view logs.
 * Each method does nothing when the logger is null.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

public class PhotoAnswerLog {

    /**
     * The event type passed with every record in this class.
     */
    public static String EVENT_TYPE_PHOTOGRAPH = "photograph";

    /**
     * 拍照答疑开始
     * @param logger
     */
    public static void sno100_1(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("start");
            stableLogHashMap.addSno("100.1").addStable("1");
            logger.log2SnoClick(EVENT_TYPE_PHOTOGRAPH, stableLogHashMap.getData());
        }
    }


    /**
     * 展示拍照答疑弹框
     * @param logger
     */
    public static void sno100_2(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("show");
            stableLogHashMap.addSno("100.2").addStable("1");
            logger.log2SnoPv(EVENT_TYPE_PHOTOGRAPH, stableLogHashMap.getData());
        }
    }
    /**
     * 点击了确定按钮
     * @param logger
     */
    public static void sno100_3(ILiveLogger logger,int num,boolean isSharing,int takePhotoNum,int uploadPhotoNum) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            // picture_num is always sent; take_picture and local_upload only when their counts are
            // above 0. For num 3, takePhotoNum 2, uploadPhotoNum 0 and isSharing false, the map
            // holds picture_num "3", take_picture "2" and community "false", with no local_upload
            // key.
            stableLogHashMap.put("picture_num",num+"");
            if(takePhotoNum>0) {
                stableLogHashMap.put("take_picture", takePhotoNum + "");
            }
            if(uploadPhotoNum>0) {
                stableLogHashMap.put("local_upload", uploadPhotoNum + "");
            }
            stableLogHashMap.put("community", isSharing+"");
            stableLogHashMap.addSno("100.3").addStable("1");
            logger.log2SnoClick(EVENT_TYPE_PHOTOGRAPH, stableLogHashMap.getData());
        }
    }

    public static void sno100_4(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("receive");
            stableLogHashMap.addSno("100.4").addStable("1");
            logger.log2SnoPv(EVENT_TYPE_PHOTOGRAPH, stableLogHashMap.getData());
        }
    }

    public static void sno100_5(ILiveLogger logger) {
        if (logger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("click");
            stableLogHashMap.addSno("100.5").addStable("1");
            logger.log2SnoClick(EVENT_TYPE_PHOTOGRAPH, stableLogHashMap.getData());
        }
    }

}
