/*
 * Plain holder for a state-change message: team member ids, a live id, and a nested payload with
 * type, enable, video and gold count fields. All fields are public and mutable.
 */
package com.evrirex.base.live.rtc.data;

import java.util.List;

public class RtcStateChange {
    @Override
    public String toString() {
        return "TcpAudioStateChange{" + "team_mate=" + team_mate + ", live_id='" + live_id + '\'' + ", data=" + data + '}';
    }

    /**
     * team_mate : ["stuId","stuId2","stuId3"]
     */

    public List<String> team_mate;

    public String live_id;

    public AudioStateChangeData data;

    /**
     * A non-static inner class, so creating one needs an enclosing RtcStateChange instance.
     */
    public class AudioStateChangeData {
        @Override
        public String toString() {
            return "AudioStateChangeData{" + "id='" + id + '\'' + ", type=" + type + ", enable=" + enable + ", videoEnable=" + videoEnable + ", goldcount=" + goldcount + '}';
        }

        public String id;



        public int type;
        public int enable;
        public String videoEnable;
        public int goldcount;

    }
}
