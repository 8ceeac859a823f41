/*
 * Holds the creator section of a search result: a total, a list of creator items, and the trace
 * id, search id and experiment tag sent with them.
 * SearchResultMergeEntity.setSearchResultCreatorEntity reads the list size from here to set its
 * creator count. SearchResultCreatorViewModel hands getList() straight to its success callback.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode;

import java.util.List;

public class SearchResultCreatorEntity {
    private int total;
    /**
     * Null until setList runs; SearchResultMergeEntity checks for null before counting it, while
     * the view model passes it on as it is.
     */
    private List<ItemEntity> list;
    private String traceId;
    private String searchid;
    private String expTag;

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getSearchid() {
        return searchid;
    }

    public void setSearchid(String searchid) {
        this.searchid = searchid;
    }

    public String getExpTag() {
        return expTag;
    }

    public void setExpTag(String expTag) {
        this.expTag = expTag;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ItemEntity> getList() {
        return list;
    }

    public void setList(List<ItemEntity> list) {
        this.list = list;
    }


    /**
     * One creator card with an id, avatar, name, introduction, labels, identity text and jump URL;
     * most fields have package access, so code in this package can also set them directly.
     */
    public static class ItemEntity {
        String creatorId;
        String creatorAvatar; // 名师头像图片
        String creatorName;
        String creatorIntroduction;
        /**
         * 创作者标签数组
         */
        private List<String> creatorLabel;
        String jumpUrl;
        String identityInfo; // 身份信息

        public String getIdentityInfo() {
            return identityInfo;
        }

        public void setIdentityInfo(String identityInfo) {
            this.identityInfo = identityInfo;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public String getCreatorAvatar() {
            return creatorAvatar;
        }

        public void setCreatorAvatar(String creatorAvatar) {
            this.creatorAvatar = creatorAvatar;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public void setCreatorName(String creatorName) {
            this.creatorName = creatorName;
        }

        /**
         * Returns the stored label list, which is null until setCreatorLabel runs.
         */
        public List<String> getCreatorLabel() {
            return creatorLabel;
        }

        public void setCreatorLabel(List<String> creatorLabel) {
            this.creatorLabel = creatorLabel;
        }

        public String getCreatorIntroduction() {
            return creatorIntroduction;
        }

        public void setCreatorIntroduction(String creatorIntroduction) {
            this.creatorIntroduction = creatorIntroduction;
        }
    }
}
