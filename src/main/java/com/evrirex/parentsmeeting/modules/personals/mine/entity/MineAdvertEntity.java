package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;
import java.util.List;

/**
 * An advert of the personal page. The advert section holds its adverts in adverts (only the
 * first is shown); each advert has its content, tracking ids (log_msg) and extra jump rules
 * (ad_extra, jump_type -2 needs login first).
 */
public class MineAdvertEntity implements Serializable {
    private List<MineAdvertEntity> adverts;
    private ContentEntity content;
    private LogMsgEntity log_msg;
    private AdExtraEntity ad_extra;

    public List<MineAdvertEntity> getAdverts() {
        return adverts;
    }

    public ContentEntity getContent() {
        return content;
    }

    public LogMsgEntity getLog_msg() {
        return log_msg;
    }

    public AdExtraEntity getAd_extra() {
        return ad_extra;
    }

    /**
     * What the advert shows and where it leads.
     */
    public static class ContentEntity implements Serializable {
        private String title;
        private String subTitle;
        private String button;
        private String img_url;
        private String scheme;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getButton() {
            return button;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getScheme() {
            return scheme;
        }
    }

    /**
     * Tracking ids and the business data sent with the show and click events.
     */
    public static class LogMsgEntity implements Serializable {
        private String showId;
        private String clickId;
        private Object showBusinessInfo;
        private Object clickBusinessInfo;

        public String getShowId() {
            return showId;
        }

        public String getClickId() {
            return clickId;
        }

        public Object getShowBusinessInfo() {
            return showBusinessInfo;
        }

        public Object getClickBusinessInfo() {
            return clickBusinessInfo;
        }
    }

    /**
     * How a tap is handled: 0 opens the scheme, -2 asks for login first.
     */
    public static class AdExtraEntity implements Serializable {
        private int jump_type;

        public int getJump_type() {
            return jump_type;
        }
    }
}
