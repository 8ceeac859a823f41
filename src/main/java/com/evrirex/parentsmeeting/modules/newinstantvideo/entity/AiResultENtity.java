package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * One dimension of the AI score of a speech (e.g. fluency, content, logic): its title and its score
 * text (a number).
 */
public class AiResultENtity implements Serializable {

    private String title;
    private String score;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
