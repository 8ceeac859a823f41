/*
 * Records recent main-looper messages by installing a Printer as the main handler's message
 * logging. The Printer gets a line starting with '>>>>>' when dispatch begins and one with '<<<<<'
 * when it ends. Each dispatch becomes a RasterMessage in a singly linked list from root to curr,
 * holding the log text, start, end and duration. onAnr prints that list with times relative to
 * root. Dropped head nodes are cleared and kept for reuse.
 */
package com.evrirex.common.base;

import android.content.Context;
import android.os.SystemClock;
import android.util.Printer;

import com.evrirex.common.anr.RasterMessage;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.log.XesLog;

public class Raster {
    private static String TAG = "Raster";
    static RasterLog rasterLog;
    public static void init(Context context){
        // Only the first call creates and installs the printer.
        if(rasterLog==null){
            rasterLog = new RasterLog();
            XesMainHandlerUtils.addMessageLogging(rasterLog);
        }

    }

    /**
     * Clears every field so a dropped head can be reused as the next message.
     */
    private static void recycleMessage(RasterMessage message) {
        message.next = null;
        message.start = 0;
        message.end = 0;
        message.msg = null;
        message.dur = 0;
    }

    private static boolean isAnnular(RasterMessage message) {
        //判断是否存在环
        RasterMessage pre = message.next;
        if(pre!=null){
            RasterMessage next = pre.next;
            while (next!=null){
                if(pre==next){
                    return true;
                }
                pre = pre.next;
                next = pre.next;
            }
        }
        return false;
    }

    public static void onAnr(){
        if(rasterLog!=null){
            RasterMessage message = rasterLog.root;
            // Times are printed relative to the start of the oldest kept message. The walk also
            // ends if it comes back around to root.
            long root =message.start;
            int i = 1;
            while (message!=null){
                XesLog.dt(TAG,"onAnr:index="+i+",dur="+message.dur+",t="+ (message.start-root)+",msg="+message.msg);
                i++;
                message = message.next;
                if(message==rasterLog.root){
                    break;
                }
            }
        }
    }

    static class RasterLog implements Printer {
        private boolean mPrintingStarted;
        private RasterMessage root;
        private RasterMessage curr;
        private RasterMessage recycle;

        @Override
        public void println(String msg) {
            if (msg.startsWith(">>>>>")) {
                mPrintingStarted = true;
                RasterMessage message ;
                // At most one spare node is kept, and it is taken here before a new node would be
                // allocated.
                if(recycle==null){
                    message = new RasterMessage();
                }else{
                    message = recycle;
                    recycle = null;
                }
                message.msg = msg;
                message.start = SystemClock.elapsedRealtime();
                if(root == null){
                    root = message;
                    curr = message;
                }else{
                    // Example: root ended at 1000 ms and a message starts at 1030 ms. Since 30 >
                    // 20, root advances and the old node is cleared and kept as the spare. At most
                    // one node is dropped per message, and a single-node list is never trimmed.
                    if(message.start - root.end>20&&root.next!=null){
                        recycle = root;
                        root = root.next;
                        recycleMessage(recycle);
                    }
                    curr.next = message;
                    curr = message;
                }
            } else if (msg.startsWith("<<<<<") && mPrintingStarted) {
                mPrintingStarted = false;
                curr.end=SystemClock.elapsedRealtime();
                curr.dur = curr.end- curr.start;
            }
        }
    }
}
