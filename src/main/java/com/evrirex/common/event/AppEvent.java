package com.evrirex.common.event;

import com.evrirex.ui.dataload.DataLoadEntity;
import com.google.gson.JsonElement;

/**
 * The app-wide EventBus events. An AppEvent itself announces a network change; the nested
 * classes are the other events.
 */
public class AppEvent {

    /** The network type after the change (NetWorkHelper's constants). */
    public int netWorkType;

    public AppEvent(int netWorkType) {
        this.netWorkType = netWorkType;
    }

    /** A loading-view state for the page that shows the view of the entity. */
    public static class OnDataLoadingEvent {

        public DataLoadEntity dataLoadEntity;

        public OnDataLoadingEvent(DataLoadEntity dataLoadEntity) {
            this.dataLoadEntity = dataLoadEntity;
        }
    }

    /** The home page should select the tab named by tabTip. */
    public static class OnHomeActivitySelectTabEvent {

        public String tabTip;

        /** The sub-tab of the follow page to select (e.g. "recommendation"); may be null. */
        public String followFragmentTabTip;

        public OnHomeActivitySelectTabEvent(String tabTip) {
            this.tabTip = tabTip;
        }
    }

    /** A course's chapter information changed and should be loaded again. */
    public static class OnCourseChapterInfoRefreshEvent {

        public String stuCourseId;

        public String planId;

        public OnCourseChapterInfoRefreshEvent(String stuCourseId, String planId) {
            this.stuCourseId = stuCourseId;
            this.planId = planId;
        }
    }

    /** A course's exam information changed and should be loaded again. */
    public static class OnCourseChapterInfoExamRefreshEvent {

        public String stuCourseId;

        public String planId;

        public OnCourseChapterInfoExamRefreshEvent(String stuCourseId, String planId) {
            this.stuCourseId = stuCourseId;
            this.planId = planId;
        }
    }

    /** The home page's status bar should use dark (true) or light text. */
    public static class HomeStatusBarEvent {

        public boolean isDarkText;

        public HomeStatusBarEvent(boolean isDarkText) {
            this.isDarkText = isDarkText;
        }
    }

    /** The home page's bottom tabs should be hidden (true) or shown. */
    public static class HideHomeTabEvent {

        private final boolean isHide;

        public HideHomeTabEvent(boolean isHide) {
            this.isHide = isHide;
        }

        public boolean getIsHide() {
            return isHide;
        }
    }

    /** The home page's second floor should close. */
    public static class HomeCloseTwoFloorEvent {
    }

    /** A "cut to" message pushed by the server for the home page. */
    public static class HomeCuttoInfo {

        private final JsonElement cuttoInfo;

        public HomeCuttoInfo(JsonElement cuttoInfo) {
            this.cuttoInfo = cuttoInfo;
        }

        public JsonElement getCuttoInfo() {
            return cuttoInfo;
        }
    }

    /** The network changed to mobile data. */
    public static class NowMobileEvent {
    }

    /** Downloads are allowed on Wi-Fi only. */
    public static class OnlyWIFIEvent {
    }

    /** The exchange station page should be opened. */
    public static class OnExchangeStationEvent {
    }

    /** The footer icons were updated. */
    public static class OnFooterIconUpdateEvent {
    }

    /** An order was paid. */
    public static class OnPaySuccessEvent {
    }

    /** The study center has no course. */
    public static class OnStudyNoCourseEvent {
    }

    /** The result of a WeChat payment (the WeChat result code). */
    public static class OnWeChatPayResultEvent {

        public int resultCode;

        public OnWeChatPayResultEvent(int resultCode) {
            this.resultCode = resultCode;
        }
    }

    /** A partial (module) update is available: its message and download url. */
    public static class PartUpdateEvent {

        private final String message;

        private final String url;

        public PartUpdateEvent(String message, String url) {
            this.message = message;
            this.url = url;
        }

        public String getMessage() {
            return message;
        }

        public String getUrl() {
            return url;
        }
    }
}
