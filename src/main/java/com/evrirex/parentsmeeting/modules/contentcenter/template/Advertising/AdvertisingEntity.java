package com.evrirex.parentsmeeting.modules.contentcenter.template.Advertising;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import org.json.JSONObject;

import java.util.List;

/**
 * An advert card: one picture with its size, where it leads, and the tracking ids that the
 * parser takes from the JSON string in logMsg.data.
 */
public class AdvertisingEntity extends TemplateEntity {
    private List<ItemListBean> itemList;

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public static class ItemListBean {
        private ItemMsg itemMsg;
        private JumpMsgBean jumpMsg;

        public ItemMsg getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }
    }

    /**
     * The picture and its design size; the card keeps that ratio at full content width.
     */
    public static class ItemMsg {
        private String image;
        private String width;
        private String height;
        private LogMsg logMsg;

        public String getImage() {
            return image;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public LogMsg getLogMsg() {
            return logMsg;
        }
    }

    /**
     * Tracking for the advert. The parser fills it from logMsg.data, so Gson leaves the business
     * info alone.
     */
    public static class LogMsg {
        private String clickId;
        private String showId;
        private transient JSONObject clickBusinessInfo;
        private transient JSONObject showBusinessInfo;

        public String getClickId() {
            return clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public String getShowId() {
            return showId;
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }

        public JSONObject getClickBusinessInfo() {
            return clickBusinessInfo;
        }

        public void setClickBusinessInfo(JSONObject clickBusinessInfo) {
            this.clickBusinessInfo = clickBusinessInfo;
        }

        public JSONObject getShowBusinessInfo() {
            return showBusinessInfo;
        }

        public void setShowBusinessInfo(JSONObject showBusinessInfo) {
            this.showBusinessInfo = showBusinessInfo;
        }
    }
}
