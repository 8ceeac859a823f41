package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * Tag drawn before a plan name, e.g. "已调讲" or "考试"; color is a colour string that Color.parseColor
 * accepts.
 */
public class IconPrompt {
    private String tips;
    private String color;

    public String getTips() {
        return tips;
    }

    public String getColor() {
        return color;
    }
}
