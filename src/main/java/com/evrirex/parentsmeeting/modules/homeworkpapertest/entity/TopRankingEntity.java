/*
 * Stores one row of a ranking list, with rank, name, commit time, score and head image, plus an
 * item type and a separate position, all through plain accessors with no defaults or validation.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.io.Serializable;

/**
 * 排行实体类
 */
public class TopRankingEntity implements Serializable {
    /**
     * rank and rankingPositon are independent fields that no code here keeps in step, and both
     * read 0 when unset.
     */
    private int rank;
    private String stuName;
    private String commitTime;
    private String score;
    private String stuHeadimg;
    /**
     * 排行类型 普通-0 top-1
     */
    private int itemType;
    /**
     * Matches the top value documented on itemType; compare getItemType() with this constant
     * rather than with the literal 1, since there is no constant for the normal value 0.
     */
    public static final int RANKING_TOP = 1;
    /**
     * 实际排行
     */
    private int rankingPositon;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStuHeadimg() {
        return stuHeadimg;
    }

    public void setStuHeadimg(String stuHeadimg) {
        this.stuHeadimg = stuHeadimg;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getRankingPositon() {
        return rankingPositon;
    }

    public void setRankingPositon(int rankingPositon) {
        this.rankingPositon = rankingPositon;
    }
}
