/*
 * Carries a state change as a string type plus a body whose fields cover status, video status,
 * answer, gold, energy and student name. Nothing here checks which fields a given type fills in.
 */
package com.evrirex.base.live.rtc.data;

public class RtcStateChangeEntity {

    public String type;
    public StateChangeData body;

    /**
     * A non-static inner class, so creating a body needs an enclosing RtcStateChangeEntity
     * instance.
     */
    public class StateChangeData {
        @Override
        public String toString() {
            return "StateChangeData{" + "id='" + id + '\'' + ", type=" + type + ", goldcount=" + goldcount + ", continueName='" + continueName + '\'' + ", status=" + status + ", videoStatus='" + videoStatus + '\'' + ", answer='" + answer + '\'' + ", answerStatus=" + answerStatus + ", value='" + value + '\'' + ", gold=" + gold + ", energy=" + energy + ", stuName='" + stuName + '\'' + '}';
        }

        public String id;
        public int type;
        public int goldcount;
        public String continueName;
        public int status;
        public String videoStatus;
        public String answer;
        public int answerStatus;
        public String value;
        public int gold;
        public int energy;
        public String stuName;
    }
}
