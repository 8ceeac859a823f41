/*
 * Builds stable log records for the photo answer interaction and sends them through an
 * ILiveLogger. Each method fills a StableLogHashMap with an event name, an sno code, stable flag
 * "1" and the interaction id, and most also add the event type. Sending is skipped when the logger
 * is null. snoStart and snoEndShow also bracket the interaction in InteractiveLogHelper, and they
 * do this even when the logger is null. snoUploadTeacher chains into snoSubmit, so one upload
 * produces two records.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.config;

import android.content.Context;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking.InteractiveLogHelper;

public class PhotoWallLog {
    
    /**
     * SNO_EVENT_TYPE fills each record's eventtype field and SNO_EVENT_ID keys the sno logs.
     * EVENT_ID is used only for the Huatuo upload record.
     */
    private static final String SNO_EVENT_TYPE="photo_answer";
    private static final String EVENT_ID="live_photo_wall";
    private static final String SNO_EVENT_ID="photo_answer";
    
    //拍照上传图片等待时间
    public static void snoUploadTeacher(Context context, ILiveLogger dlLogger, String interactId, boolean result, String msg, long btime){
        // Sends the upload outcome and description to Huatuo, then reports a submit whose reqTime
        // is the time elapsed since btime. For example, a btime taken 2500 ms earlier gives
        // reqTime "2500".
        StableLogHashMap logHashMap = new StableLogHashMap("uploadTeacher");
        logHashMap.addSno("1.4").addStable("1").addInteractionId(interactId);
        logHashMap.put("uploadResult",""+result);
        logHashMap.put("dec",msg);
        if(dlLogger != null) {
            dlLogger.log2Huatuo(EVENT_ID, logHashMap.getData());
        }

        // The elapsed milliseconds are turned into a string because snoSubmit takes them as its
        // msg argument and stores it under reqTime.
        snoSubmit(context,dlLogger,interactId,result,""+(System.currentTimeMillis()-btime));
    }
    
    //拍照答疑开始
    public static void snoStart(Context context, ILiveLogger dlLogger, String interactId){
        // Marks the interaction start in InteractiveLogHelper before the null check, so it is
        // recorded whether or not a logger exists.
        InteractiveLogHelper.interactiveStart(SNO_EVENT_ID, interactId);
        StableLogHashMap logHashMap = new StableLogHashMap("start");
        logHashMap.addSno("100.1").addStable("1").addInteractionId(interactId);
        logHashMap.put("eventtype",SNO_EVENT_TYPE);
        if(dlLogger != null){
            // Start and submit records go through log2SnoClick; every other record in this class
            // goes through log2SnoPv.
            dlLogger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
        }
    }
    
    //拍照答疑弹窗曝光
    public static void snoShow(Context context, ILiveLogger dlLogger, String interactId){
        StableLogHashMap logHashMap = new StableLogHashMap("show");
        logHashMap.addSno("100.2").addStable("1").addInteractionId(interactId);
        logHashMap.put("eventtype",SNO_EVENT_TYPE);
        if(dlLogger != null){
            dlLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
        }
    }
    
    //用户提交作业
    public static void snoSubmit(Context context, ILiveLogger dlLogger, String interactId, boolean result, String msg){
        StableLogHashMap logHashMap = new StableLogHashMap("submit");
        logHashMap.addSno("100.3").addStable("1").addInteractionId(interactId);
        logHashMap.put("eventtype",SNO_EVENT_TYPE);
        logHashMap.put("reqTime",msg);
        // addEx attaches the boolean submit result to the record.
        logHashMap.addEx(result);
        if(dlLogger != null){
            dlLogger.log2SnoClick(SNO_EVENT_ID, logHashMap.getData());
        }
    }
    
    public static void snoReceive(Context context, ILiveLogger dlLogger, String interactId){
        StableLogHashMap logHashMap = new StableLogHashMap("receive");
        logHashMap.addSno("100.4").addStable("1").addInteractionId(interactId);
        logHashMap.put("eventtype",SNO_EVENT_TYPE);
        if(dlLogger != null) {
            dlLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
        }
    }
    
    //发起拍照
    public static void snoClickStart(ILiveLogger dlLogger, String interactId){
        // Shares the event name "click" with snoClickMyPhoto; only the sno code, 100.5 versus
        // 100.6, tells the two apart.
        StableLogHashMap logHashMap = new StableLogHashMap("click");
        logHashMap.addSno("100.5").addStable("1").addInteractionId(interactId);
        logHashMap.put("eventtype",SNO_EVENT_TYPE);
        if(dlLogger != null) {
            dlLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
        }
    }
    
    //查看拍照
    public static void snoClickMyPhoto(ILiveLogger dlLogger, String interactId){
        StableLogHashMap logHashMap = new StableLogHashMap("click");
        logHashMap.addSno("100.6").addStable("1").addInteractionId(interactId);
        logHashMap.put("eventtype",SNO_EVENT_TYPE);
        if(dlLogger != null) {
            dlLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
        }
    }
    
    public static void snoShowMyPhoto(ILiveLogger dlLogger, String interactId){
        // Shares the event name "show" with snoShow; the sno code 100.7 versus 100.2 distinguishes
        // them.
        StableLogHashMap logHashMap = new StableLogHashMap("show");
        logHashMap.addSno("100.7").addStable("1").addInteractionId(interactId);
        logHashMap.put("eventtype",SNO_EVENT_TYPE);
        if(dlLogger != null) {
            dlLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
        }
    }
    
    //拍照结束
    public static void snoEndShow(ILiveLogger dlLogger, String interactId){
        // Pairs with interactiveStart in snoStart, using the same event id and interaction id, and
        // runs even when the logger is null.
        InteractiveLogHelper.interactiveEnd(SNO_EVENT_ID, interactId);
        StableLogHashMap logHashMap = new StableLogHashMap("end");
        logHashMap.addSno("102.1").addStable("1").addInteractionId(interactId);
        logHashMap.put("eventtype",SNO_EVENT_TYPE);
        if(dlLogger != null) {
            dlLogger.log2SnoPv(SNO_EVENT_ID, logHashMap.getData());
        }
    }
}
