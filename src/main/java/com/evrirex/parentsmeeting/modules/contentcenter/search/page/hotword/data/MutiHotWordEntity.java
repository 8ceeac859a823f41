/*
 * Carries the search page's hot-word payload as plain mutable beans: the words offered in the
 * search bar with a leading label, hot-list entries, ranking tabs that each hold their own items,
 * and a community hot list. Three static nested classes model a search-bar word, a ranking tab and
 * a ranking item. Each word and item carries a jump link plus tracking ids and JSON tracking
 * params, which SearchHotWordPresenter.mergeJson joins before reporting. No setter validates its
 * argument, and each stores the reference it is given, so any list may be null and is shared with
 * the caller.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data;

import com.evrirex.parentsmeeting.modules.contentcenter.search.entity.HotCommunityEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.entity.HotSourceItemEntity;

import java.util.List;

import org.json.JSONObject;

public class MutiHotWordEntity {
    /**
     * SearchHotWordPresenter.clickSearch reads the entry at the clicked tag's id, so a tag id is a
     * position in this list, and reordering the list changes which word a click resolves to.
     */
    private List<MutilHotWordContent> contents; //搜索候选词条

    private String columnName; //搜索候选词条前面的文字

    private List<HotSourceItemEntity> hotSource; //搜索热榜

    /**
     * Each tab keeps its own type and its items in searchList; HotSearchWordEntity's HOT_TYPE
     * constants name the type values 1 to 3.
     */
    private List<HotSearchWordEntity> hotWordContentList;//热榜入口列表

    /**
     * Marked deprecated; the presenter's click handling reads the contents list, not this single
     * word.
     */
    @Deprecated
    private MutilHotWordContent mutilHotWordContent;//搜索热词


    private HotCommunityEntity hotCommunityEntity;//社区热榜

    public MutilHotWordContent getMutilHotWordContent() {
        return mutilHotWordContent;
    }

    public HotCommunityEntity getHotCommunityEntity() {
        return hotCommunityEntity;
    }

    public void setHotCommunityEntity(HotCommunityEntity hotCommunityEntity) {
        this.hotCommunityEntity = hotCommunityEntity;
    }

    public void setMutilHotWordContent(MutilHotWordContent mutilHotWordContent) {
        this.mutilHotWordContent = mutilHotWordContent;
    }

    public List<HotSearchWordEntity> getHotWordContentList() {
        return hotWordContentList;
    }

    public void setHotWordContentList(List<HotSearchWordEntity> hotWordContentList) {
        this.hotWordContentList = hotWordContentList;
    }

    public List<HotSourceItemEntity> getHotSource() {
        return hotSource;
    }

    public void setHotSource(List<HotSourceItemEntity> hotSource) {
        this.hotSource = hotSource;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public List<MutilHotWordContent> getContents() {
        return contents;
    }

    public void setContents(List<MutilHotWordContent> contents) {
        this.contents = contents;
    }

    /**
     * One search-bar word. In SearchHotWordPresenter.clickSearch a non-empty jump is parsed as a
     * Uri and opened through JumpBll; otherwise name is searched and added to history.
     */
    public static class MutilHotWordContent {
        //热词是否展示热标
        public static final int SHOW_ICON = 1;

        private int icon;// 是否展示热搜字样
        private String name;//搜索词
        private String jump;//跳转链接
        /**
         * Held as a String here, unlike the int jumpType of HotSearchItemEntity.
         */
        private String jumpType;//跳转链接类型
        /**
         * showId is the event id for the exposure report and clickId for the click report;
         * buryShowHotWord and buryClickHotWord pass them to XrsBury.
         */
        private String showId;//热搜曝光埋点ID
        private String clickId;//热搜点击埋点 ID
        /**
         * mergeJson joins clickBuryParams with publicBuryParams into one JSON string, in that
         * order, for the click report.
         */
        private JSONObject clickBuryParams;//热搜点击埋点参数
        private JSONObject showBuryParams;//热搜曝光埋点参数
        private JSONObject publicBuryParams;//热搜公共埋点参数

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJump() {
            return jump;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getShowId() {
            return showId;
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }

        public String getClickId() {
            return clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public JSONObject getClickBuryParams() {
            return clickBuryParams;
        }

        public void setClickBuryParams(JSONObject clickBuryParams) {
            this.clickBuryParams = clickBuryParams;
        }

        public JSONObject getShowBuryParams() {
            return showBuryParams;
        }

        public void setShowBuryParams(JSONObject showBuryParams) {
            this.showBuryParams = showBuryParams;
        }

        public JSONObject getPublicBuryParams() {
            return publicBuryParams;
        }

        public void setPublicBuryParams(JSONObject publicBuryParams) {
            this.publicBuryParams = publicBuryParams;
        }

    }


    /**
     * Ranking tab. type is an int that defaults to 0 when unset, and 0 matches none of the codes
     * defined below.
     */
    public static class HotSearchWordEntity {
        //热词入口为搜索热词
        public static final int HOT_TYPE_WORD = 1;
        //热词入口为新入驻老师
        public static final int HOT_TYPE_NEW_TEACHER = 2;
        //热词入口为热门老师
        public static final int HOT_TYPE_POPULAR_TEACHER = 3;

        private int type;//榜单类型
        private String title;//热榜入口标题
        private List<HotSearchItemEntity> searchList;//搜索热榜列表

        private String rankTabId;//热榜标签id
        private String desc;//热搜榜描述

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getRankTabId() {
            return rankTabId;
        }

        public void setRankTabId(String rankTabId) {
            this.rankTabId = rankTabId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<HotSearchItemEntity> getSearchList() {
            return searchList;
        }

        public void setSearchList(List<HotSearchItemEntity> searchList) {
            this.searchList = searchList;
        }

    }


    /**
     * One ranking item. Its type codes 1 to 3 are defined apart from HotSearchWordEntity's tab
     * codes even though the values overlap, so a code only has meaning against its own class's
     * constants.
     */
    public static class HotSearchItemEntity {
        public static final int HOT_TYPE = 1;//热名师

        public static final int RECOMMEND_TYPE = 2;//新入驻

        public static final int CUSTOM_TYPE = 3;  //能力类

        private String img; //头像

        /**
         * showUpIcon and iconType are ints, so an absent value reads as 0.
         */
        private int showUpIcon; //是否展示上升箭头

        private String introduction;//简介、描述

        private int type;//类型

        private String name;//搜索词、能力名称

        private String iconTitle;//领域标签文案

        private int iconType; //领域标签类型

        private String jumpAction;//跳转链接

        /**
         * Kept as an int here, while MutilHotWordContent keeps jumpType as a String.
         */
        private int jumpType;//跳转链接类型

        /**
         * buryClickHotSearchListItem reports clickId with clickBuryParams merged with
         * publicBuryParams, and does so only when clickId is non-empty and clickBuryParams is
         * non-null.
         */
        private String showId;//热名师曝光埋点ID

        private String clickId;//热名师点击埋点 ID

        private JSONObject clickBuryParams;//热名师点击埋点参数

        private JSONObject showBuryParams;//热名师曝光埋点参数

        private JSONObject publicBuryParams;//热名师公共埋点参数

        public int getShowUpIcon() {
            return showUpIcon;
        }

        public void setShowUpIcon(int showUpIcon) {
            this.showUpIcon = showUpIcon;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconTitle() {
            return iconTitle;
        }

        public void setIconTitle(String iconTitle) {
            this.iconTitle = iconTitle;
        }

        public int getIconType() {
            return iconType;
        }

        public void setIconType(int iconType) {
            this.iconType = iconType;
        }

        public String getJumpAction() {
            return jumpAction;
        }

        public void setJumpAction(String jumpAction) {
            this.jumpAction = jumpAction;
        }

        public int getJumpType() {
            return jumpType;
        }

        public void setJumpType(int jumpType) {
            this.jumpType = jumpType;
        }

        public String getShowId() {
            return showId;
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }

        public String getClickId() {
            return clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public JSONObject getClickBuryParams() {
            return clickBuryParams;
        }

        public void setClickBuryParams(JSONObject clickBuryParams) {
            this.clickBuryParams = clickBuryParams;
        }

        public JSONObject getShowBuryParams() {
            return showBuryParams;
        }

        public void setShowBuryParams(JSONObject showBuryParams) {
            this.showBuryParams = showBuryParams;
        }

        public JSONObject getPublicBuryParams() {
            return publicBuryParams;
        }

        public void setPublicBuryParams(JSONObject publicBuryParams) {
            this.publicBuryParams = publicBuryParams;
        }
    }

}
