package com.evrirex.parentsmeeting.modules.chineserecite.entity;

/**
 * 背诵结果：the score and the uploaded recording (url), sent whole as JSON with the commit.
 */
public class ChineseReciteResultEntity {
    private int score;
    private String url;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
