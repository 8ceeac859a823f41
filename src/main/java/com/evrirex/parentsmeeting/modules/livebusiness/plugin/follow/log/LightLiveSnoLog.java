/*
 * Records follow-button analytics events. Each one is built as an Option with stable "1", event id
 * qzb_follow and its own sno, 199 for clicks and 200 for display, and is passed to LiveSnoLog as
 * an interact or show event.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * lightlive 业务日志
 */
public class LightLiveSnoLog {

    public static final String STATUS_FOLLOW = "follow";
    public static final String STATUS_UNFOLLOW = "unfollow";
    public static final String STATUS_FAIL = "fail";

    /**
     * Source-retained marker annotations that only document which constants a parameter expects.
     * Nothing checks them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status{}

    public static final String TYPE_BTN_FOLLOWED = "followed";
    public static final String TYPE_BTN_UNFOLLOWED = "unfollowed";

    @Retention(RetentionPolicy.SOURCE)
    public @interface BtnType {}

    /**
     * 关注/取消关注按钮点击日志
     *
     * @param logger {@link ILiveLogger}
     * @param status {@link Status}
     */
    public static void snoClickFollow(ILiveLogger logger, @Status String status) {

        // Each call builds a fresh Option, and extra replaces any earlier extras, so status is the
        // only extra sent.
        LiveSnoLog.interact(logger, qzbFollow("199").extra("status", status));
    }


    /**
     * 关注/取消关注按钮的显示埋点
     * @param logger {@link ILiveLogger}
     * @param btnType {@link BtnType}
     */
    public static void snoShowFollow(ILiveLogger logger, @BtnType String btnType) {

        // Sent through show, so it reaches the page-view logger rather than the click logger.
        LiveSnoLog.show(logger, qzbFollow("200").extra("btntype", btnType));
    }


    private static LiveSnoLog.Option qzbFollow(String sno) {

        return newOption("qzb_follow", sno);
    }


    private static LiveSnoLog.Option newOption(String eventId, String sno) {

        return LiveSnoLog.Option.stableOf("1").eventId(eventId).sno(sno);
    }
}
