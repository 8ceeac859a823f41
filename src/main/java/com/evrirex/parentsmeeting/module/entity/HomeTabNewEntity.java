package com.evrirex.parentsmeeting.module.entity;

/**
 * description：首页底部 tab 一项
 * <p>
 * itemType 0 is one of the app's own tabs, chosen by itemId (0 home, 1 discover, 2 study,
 * 3 mine); itemType 1 is an operation tab described by itemInfo and shown only between
 * startTime and endTime (seconds; 0 leaves that side open).
 */
public class HomeTabNewEntity {
    private int itemId;
    private int itemType;
    private String tabName;
    private String selectedIcon;
    private String unSelectedIcon;
    private int width;
    private int height;
    private long startTime;
    private long endTime;
    private ItemInfoBean itemInfo;

    public int getItemId() {
        return itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTabName() {
        return tabName;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getUnSelectedIcon() {
        return unSelectedIcon;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public ItemInfoBean getItemInfo() {
        return itemInfo;
    }

    /**
     * What an operation tab shows and where a click on it leads.
     */
    public static class ItemInfoBean {
        private String title;
        private String titleColor;
        private String img;
        private int style;
        private String scheme;
        private BuryInfoBean buryInfo;

        public String getTitle() {
            return title;
        }

        /**
         * Colour text such as "#FF6F00", parsed with Color.parseColor.
         */
        public String getTitleColor() {
            return titleColor;
        }

        public String getImg() {
            return img;
        }

        public int getStyle() {
            return style;
        }

        public String getScheme() {
            return scheme;
        }

        public BuryInfoBean getBuryInfo() {
            return buryInfo;
        }
    }

    /**
     * Report ids of an operation tab: one for its click, one for its show, with the business
     * info sent along as JSON.
     */
    public static class BuryInfoBean {
        private String buryId;
        private String showBuryId;
        private Object busiInfo;

        public String getBuryId() {
            return buryId;
        }

        public String getShowBuryId() {
            return showBuryId;
        }

        public Object getBusiInfo() {
            return busiInfo;
        }
    }
}
