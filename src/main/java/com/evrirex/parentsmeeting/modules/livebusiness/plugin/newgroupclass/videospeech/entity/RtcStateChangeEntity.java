/*
 * Holds a state-change message as a type string plus a body whose fields are all public and read
 * directly.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.entity;

public class RtcStateChangeEntity {

    public String type;
    public StateChangeData body;

    /**
     * The inner class is not static, so every StateChangeData belongs to an enclosing
     * RtcStateChangeEntity, and creating one directly needs an outer instance.
     */
    public class StateChangeData {
        public String id;
        public int type;
        public int goldcount;
        public int status;
        public String videoStatus;

        @Override
        public String toString() {
            return "StateChangeData{" +
                    "id='" + id + '\'' +
                    ", type=" + type +
                    ", goldcount=" + goldcount +
                    ", status=" + status +
                    ", videoStatus=" + videoStatus +
                    '}';
        }
    }
}
