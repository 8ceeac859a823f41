/*
 * Message payload for a voice-state change, with public fields that are read and written directly
 * and toString methods that render every field as text.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity;

import java.util.List;

/**
 *
 * 在线语音状态改变
 */

public class TcpAudioStateChange {

    public static int STATE_TYPE_1 = 1;//打开语音状态
    public static int STATE_TYPE_2 = 2;//禁用/啥事都不干
    public static int STATE_TYPE_3 = 3;//关闭语音状态

    public List<String> team_mate;
    public String live_id;
    public AudioStateChangeData data;

    @Override
    public String toString() {
        return "TcpAudioStateChange{" +
                "team_mate=" + team_mate +
                ", live_id='" + live_id + '\'' +
                ", data=" + data +
                '}';
    }



    /**
     * Non-static inner class, so creating one outside the enclosing type needs an existing
     * TcpAudioStateChange instance.
     */
    public class AudioStateChangeData{
        public String id;
        public int type;//4：关闭摄像头/麦克风, 5：开启摄像头/麦克风，6，解除限制
        public int enable;//是否仅允许开摄像头
        /**
         * Stored as text, so its 0 and 1 states arrive as strings rather than as ints like the
         * neighbouring fields.
         */
        public String videoEnable;//视频是否可用  0：禁用，1：启用
        public int goldcount;

        @Override
        public String toString() {
            return "AudioStateChangeData{" +
                    "id='" + id + '\'' +
                    ", type=" + type +
                    ", enable=" + enable +
                    ", videoEnable=" + videoEnable +
                    ", goldcount=" + goldcount +
                    '}';
        }
    }


}
