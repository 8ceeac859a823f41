/*
 * Records a live-room entry event, including current memory use, through the given logger.
 */
package com.evrirex.base.live.framework.utils;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.common.util.memory.MemoryUtil;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.HashMap;

public class LiveRoomLog {
    private static final String EVENTTYPE = "student_liveroom";
    /**
     * 进入直播间
     *
     * @param logger
     */
    public static void inliveRoom(DLLogger logger) {
        // Any exception, including one from a null logger, is printed and does not propagate to
        // the caller.
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("logtype", "inliveroom");
            map.put("stable", "2");
            map.put("sno", "199");
            // Memory is sent as the used-memory percentage from the RAM info, converted to text.
            int useMem = MemoryUtil.getRamInfo(ContextManager.getContext()).getUseMemPercent();
            map.put("currentMemory", String.valueOf(useMem));
            logger.log2SnoPv(EVENTTYPE, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
