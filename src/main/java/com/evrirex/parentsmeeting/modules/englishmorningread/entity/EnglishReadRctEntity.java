/*
 * Mutable serializable bean for one list row, with a plain getter and setter for each field and no
 * checks. Strings default to null and the two ints to 0, so a row that was never filled reads as
 * status 0 with score 0, which by the class comment's rule means not done.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.entity;

import java.io.Serializable;

/**
 * One text of the recitation list with the child's state (status 1 done, with score).
 */
public class EnglishReadRctEntity implements Serializable {
    private String id;
    private String title;
    private String excerpt;
    /**
     * Only meaningful when status is 1. Otherwise it keeps whatever was set, 0 by default.
     */
    private int score;
    private int status;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
