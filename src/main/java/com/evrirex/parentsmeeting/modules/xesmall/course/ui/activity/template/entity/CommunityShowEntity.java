/*
 * Models the student works showcase module, read as a whole from JSON. TemplateEntity, with
 * CommunityShowItem as its item type, carries the items; this class adds two maps of bury params
 * for the module itself. Each item pairs click bury data, inherited from BuryParameterBean, with
 * an ItemMsgDTO that holds the work's cover, title, author, media kind and address.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 小组作品展示模块（由 Gson 读入整个模块）
 * <p>
 * Each item is a student's work (picture or video) with its author; the module's "public" and
 * "show" params go with its bury events.
 */
public class CommunityShowEntity extends TemplateEntity<CommunityShowEntity.CommunityShowItem> {

    /**
     * "public" is a Java keyword and cannot be a field name, so the annotation maps the JSON key
     * onto this field; the field may be renamed freely, but the annotation value has to keep
     * matching the key.
     */
    @SerializedName("public")
    private Map<String, Object> publicBuryParams;

    /**
     * Params of the module's show event, kept as a raw map so any key the server sends passes
     * through unchanged.
     */
    private Map<String, Object> show;

    public Map<String, Object> getPublicBuryParams() {
        return publicBuryParams;
    }

    public void setPublicBuryParams(Map<String, Object> publicBuryParams) {
        this.publicBuryParams = publicBuryParams;
    }

    public Map<String, Object> getShow() {
        return show;
    }

    public void setShow(Map<String, Object> show) {
        this.show = show;
    }

    /**
     * 一件作品，带点击埋点
     */
    public static class CommunityShowItem extends BuryParameterBean {
        /**
         * Content of the work; null if the item has no itemMsg key.
         */
        private ItemMsgDTO itemMsg;

        public ItemMsgDTO getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(ItemMsgDTO itemMsg) {
            this.itemMsg = itemMsg;
        }

        /**
         * 作品内容；media 1 与 3 为视频
         */
        public static class ItemMsgDTO {
            private String cover;
            private String title;
            private String portrait;
            private String authorName;
            /**
             * A missing media key leaves 0, which is not one of the video values, so such an item
             * is handled as a non-video work.
             */
            private int media;
            /**
             * Address of the work's content; with a video media value this is what gets played.
             */
            private String url;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPortrait() {
                return portrait;
            }

            public void setPortrait(String portrait) {
                this.portrait = portrait;
            }

            public String getAuthorName() {
                return authorName;
            }

            public void setAuthorName(String authorName) {
                this.authorName = authorName;
            }

            public int getMedia() {
                return media;
            }

            public void setMedia(int media) {
                this.media = media;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
