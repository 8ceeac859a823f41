/*
 * Holds two strings, commitVote and getVoteStatistics, set and read through plain accessors; the
 * Javadoc names them the submit-vote and fetch-statistics interfaces.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity;

/**
 * 投票接口
 */
public class VoteInitMode {
    /**
     * 提交投票
     */
    private String commitVote;
    /**
     * 获取投票结果
     */
    private String getVoteStatistics;

    public String getCommitVote() {
        return commitVote;
    }

    public void setCommitVote(String commitVote) {
        this.commitVote = commitVote;
    }

    /**
     * The doubled Get comes from the field name getVoteStatistics.
     */
    public String getGetVoteStatistics() {
        return getVoteStatistics;
    }

    public void setGetVoteStatistics(String getVoteStatistics) {
        this.getVoteStatistics = getVoteStatistics;
    }
}
