/*
 * Gson response model: each @SerializedName field takes one top-level JSON key and holds it as a
 * typed object. The keys cover the background images, the banner, two tab lists, a tip, the
 * profile header and the service tools. The classes only store values, and the getters and setters
 * read and write fields with no checks. A key missing from the JSON leaves its object field null
 * and its primitive fields at zero or false. ChannelTabItem, TipsInfo and BackgroundInfo are inner
 * (non-static) classes, so code that builds one by hand needs an existing RspWorkInfo, as in
 * outer.new TipsInfo().
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity.BannerTool;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity.MyWorkInfo;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.rspentity.ServiceTool;

import java.util.ArrayList;

/**
 * 我的作品 接口 返回实体
 *
 */
public class RspWorkInfo {
    public BackgroundInfo getBackgroundInfo() {
        return backgroundInfo;
    }

    public void setBackgroundInfo(BackgroundInfo backgroundInfo) {
        this.backgroundInfo = backgroundInfo;
    }

    public TipsInfo getTipsInfo() {
        return tipsInfo;
    }

    public void setTipsInfo(TipsInfo tipsInfo) {
        this.tipsInfo = tipsInfo;
    }

    /**
     * Top and lower image URLs, read from the "background_info" object.
     */
    @SerializedName("background_info")
    private BackgroundInfo backgroundInfo;

    @SerializedName("banner")
    private BannerTool bannerTool;//广告

    /**
     * Filled from "column_list"; it uses the same element type as filterList, so one tab model
     * serves both lists.
     */
    @SerializedName("column_list")
    private ArrayList<ChannelTabItem> channelList;//频道列表 tab的形式

    @SerializedName("filter_list")
    private ArrayList<ChannelTabItem> filterList;//作品tab的形式

    /**
     * Read from "tips_info"; null when the reply has no such key.
     */
    @SerializedName("tips_info")
    private TipsInfo tipsInfo;

    @SerializedName("profile_info")
    private MyWorkInfo myWorkInfo;//顶部信息（头像等）

    @SerializedName("service")
    private ServiceTool serviceTool;//服务工具

    /**
     * The only constructor sets just the profile header; every other field starts null until its
     * setter runs.
     */
    public RspWorkInfo(MyWorkInfo myWorkInfo) {
        this.myWorkInfo = myWorkInfo;
    }

    public MyWorkInfo getMyWorkInfo() {
        return myWorkInfo;
    }

    public void setMyWorkInfo(MyWorkInfo myWorkInfo) {
        this.myWorkInfo = myWorkInfo;
    }

    public ServiceTool getServiceTool() {
        return serviceTool;
    }

    public void setServiceTool(ServiceTool serviceTool) {
        this.serviceTool = serviceTool;
    }

    public BannerTool getBannerTool() {
        return bannerTool;
    }

    public ArrayList<ChannelTabItem> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<ChannelTabItem> channelList) {
        this.channelList = channelList;
    }

    public void setBannerTool(BannerTool bannerTool) {
        this.bannerTool = bannerTool;
    }

    public ArrayList<ChannelTabItem> getFilterList() {
        return filterList;
    }

    public void setFilterList(ArrayList<ChannelTabItem> filterList) {
        this.filterList = filterList;
    }

    /**
     * One tab entry. Fields without an annotation are matched to JSON keys by their own names
     * under Gson's default naming, so renaming such a field changes the key it reads.
     */
    public class ChannelTabItem {
        public String title;
        public String icon;
        /**
         * Works listed under this tab, as PushWorkEntity items; null when not set.
         */
        public ArrayList<PushWorkEntity> list;
        public String type;
        public String name;
        public int id;
        /**
         * Read from "is_show_schoolmates"; false when the key is absent.
         */
        @SerializedName("is_show_schoolmates")
        public boolean showMate;
        /**
         * Plain int starting at 0; within this class only setOffset changes it.
         */
        public int offset;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public ArrayList<PushWorkEntity> getList() {
            return list;
        }

        public void setList(ArrayList<PushWorkEntity> list) {
            this.list = list;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isShowMate() {
            return showMate;
        }

        public void setShowMate(boolean showMate) {
            this.showMate = showMate;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }

    /**
     * Tip text plus the URL it links to, from two JSON keys.
     */
    public class TipsInfo {
        /**
         * Filled only from the key spelled "tilte"; a key spelled "title" would leave this null.
         */
        @SerializedName("tilte")
        public String title;

        /**
         * Read from "redirect_url", not from a key named "url".
         */
        @SerializedName("redirect_url")
        public String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Both fields are private, so other code reads and writes them only through the accessors.
     */
    public class BackgroundInfo {
        @SerializedName("top_url")
        private String topUrl;

        /**
         * Held as adUrl but read from "under_url", so the field name and the JSON key differ.
         */
        @SerializedName("under_url")
        private String adUrl;

        public String getTopUrl() {
            return topUrl;
        }

        public void setTopUrl(String topUrl) {
            this.topUrl = topUrl;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }
    }
}
