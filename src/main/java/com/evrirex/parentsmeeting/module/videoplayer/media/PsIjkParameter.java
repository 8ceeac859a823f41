package com.evrirex.parentsmeeting.module.videoplayer.media;

/**
 * Speed-up of a live stream that fell behind: while more than maxWaterMark is buffered the
 * player plays faster until minWaterMark is left, for at most duration (all milliseconds).
 */
public class PsIjkParameter {

    private final long minWaterMark;
    private final long maxWaterMark;
    private final long duration;

    public PsIjkParameter(long minWaterMark, long maxWaterMark, long duration) {
        this.minWaterMark = minWaterMark;
        this.maxWaterMark = maxWaterMark;
        this.duration = duration;
    }

    public long getMinWaterMark() {
        return minWaterMark;
    }

    public long getMaxWaterMark() {
        return maxWaterMark;
    }

    public long getDuration() {
        return duration;
    }
}
