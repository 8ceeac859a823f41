/*
 * Holds one tick for OratorScaleProgressView: a position in the same units as its progress and
 * max, and an optional label; a null or empty label draws only the tick.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget.oratorscaleprogressview;

/**
 * 刻度实体
 */

public class ScaleEntity {

    private int scaleProgress;
    private CharSequence scaleText;

    public ScaleEntity() {
    }

    public ScaleEntity(int scaleProgress, CharSequence scaleText) {
        this.scaleProgress = scaleProgress;
        this.scaleText = scaleText;
    }

    public int getScaleProgress() {
        return scaleProgress;
    }

    public void setScaleProgress(int scaleProgress) {
        this.scaleProgress = scaleProgress;
    }

    public CharSequence getScaleText() {
        return scaleText;
    }

    public void setScaleText(CharSequence scaleText) {
        this.scaleText = scaleText;
    }
}
