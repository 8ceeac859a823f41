/*
 * Holds one RTC command aimed at a student: the student id, an int switch value, and a time stamp
 * taken when the object is built. toString prints all three for logging.
 */
package com.evrirex.base.live.rtc.server.bean;

public class IRtcCommandState {

    protected long stuId;
    protected long timeStamp ;
    //开关
    protected int rtcSwitch;

    {
        // The instance initializer runs before any constructor body, including a subclass's, so
        // every instance stamps its creation time in milliseconds. No setter ever changes it.
        timeStamp = System.currentTimeMillis();
    }


    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public int getRtcSwitch() {
        return rtcSwitch;
    }

    public void setRtcSwitch(int rtcSwitch) {
        this.rtcSwitch = rtcSwitch;
    }

    @Override
    public String toString() {
        return "IRtcCommandState{" +
                "stuId=" + stuId +
                ", timeStamp=" + timeStamp +
                ", rtcSwitch=" + rtcSwitch +
                '}';
    }
}
