/*
 * String constants for vote notices: the mode key with its two mode values, and vote keys, some
 * given as numeric strings and some ending in an _f suffix.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity;

/**
 * Notice的code
 */
public class VoteNoticeCode {
    public static final String LIVE_BUSINESS_MODE = "mode";
    /**
     * 老师互动模式  in-class 为课堂中  in-training 为视频播放中
     */
    public static final String MODE_CLASS = "in-class";
    public static final String MODE_TRANING = "in-training";
    public static final String LIVE_BUSINESS_VOTE = "vote";
    public static final String LIVE_BUSINESS_VOTE_F = "vote_f";

    /**
     * Numeric codes are kept as strings, so match them with equals rather than by parsing.
     */
    public static final String LIVE_BUSINESS_VOTE_THUMBS_UP = "10108";
    public static final String LIVE_BUSINESS_VOTE_THUMBS_UP_F = "vote_praise_f";
    public static final String LIVE_BUSINESS_VOTE_light_info = "126";
    public static final String LIVE_BUSINESS_VOTE_light_info_F = "vote_data_f";
    public static final String LIVE_BUSINESS_VOTE_ALL_THUMBS_UP = "128";
}
