package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

/**
 * Badges unlocked on a recorded-course plan list, and the three badges the first-visit guide
 * shows.
 */
public class BadgeListEntity {
    private int totalNum;
    private List<BadgeEntity> list;
    private List<GuideListEntity> guideList;

    public int getTotalNum() {
        return totalNum;
    }

    public List<BadgeEntity> getList() {
        return list;
    }

    public List<GuideListEntity> getGuideList() {
        return guideList;
    }

    /**
     * An unlocked badge: its name, the line telling what completed it, and its icon.
     */
    public static class BadgeEntity {
        private String name;
        private String completeTip;
        private String iconUrl;

        public String getName() {
            return name;
        }

        public String getCompleteTip() {
            return completeTip;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    /**
     * A badge shown by the guide animation.
     */
    public static class GuideListEntity {
        private String name;
        private String iconUrl;

        public String getName() {
            return name;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
