/*
 * Holds one courseware package as plain data: ids for the plan, courseware, package, dot and
 * interactions, display flags, a template id, and a list of pages. Each page, a nested
 * PageListBean, carries its own source, ratio, version and preview path, the QuestionInfo entries
 * placed on it, an optional VoiceTest, and the user's answer as org.json values. The classes have
 * only accessors and toString, so they do no validation, and every field keeps its Java default
 * until it is set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseWarePageEntity {
    /**
     * Fields declared without private, here and below, can also be read and written directly by
     * other classes in this package, bypassing the accessors.
     */
    int planId;

    int courseWareId;

    int packageId;
     private int packageAttr;
    private String name;
    private int isAnswer;
    private int source;
    /**
     * pageIds and interactIds are kept as raw strings; nothing here splits them or checks them
     * against pageList or the pages' interactList.
     */
    String pageIds;
    String interactIds;
    int interactType;
    int dotId;
    /**
     * Stays false unless setFullScreen is called.
     */
    boolean fullScreen;
    private int templateId;
    private List<PageListBean> pageList;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public int getPackageAttr() {
        return packageAttr;
    }

    public void setPackageAttr(int packageAttr) {
        this.packageAttr = packageAttr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public List<PageListBean> getPageList() {
        return pageList;
    }

    public void setPageList(List<PageListBean> pageList) {
        this.pageList = pageList;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getCourseWareId() {
        return courseWareId;
    }

    public void setCourseWareId(int courseWareId) {
        this.courseWareId = courseWareId;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public String getPageIds() {
        return pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }

    public String getInteractIds() {
        return interactIds;
    }

    public void setInteractIds(String interactIds) {
        this.interactIds = interactIds;
    }

    public int getInteractType() {
        return interactType;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public int getDotId() {
        return dotId;
    }

    public void setDotId(int dotId) {
        this.dotId = dotId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    /**
     * Only isAnswer, source and the pages are printed; the ids, name, flags and templateId are
     * left out of the text.
     */
    @Override
    public String toString() {
        // The loop runs only when pageList has been set. Pages are appended with
        // no separator between them.
        StringBuffer sb = new StringBuffer();
        if (pageList != null) {
            for (PageListBean listBean : pageList) {
                sb.append(listBean.toString());
            }
        }
        return "CourseWarePageEntity{" +
                "isAnswer=" + isAnswer +
                ", source=" + source +
                ", pageList=" + sb +
                '}';
    }

    /**
     * One page of the package. Its setters store the given objects themselves, and its getters
     * return those same objects, so a change made through one reference is seen through the other.
     */
    public static class PageListBean {
        private int id;
        private int sourceId;
        String sourceIds;
        private int sourceType;
        private String ratio;
        private int version;
        private int isJudge;
        private String previewPath;

        /**
         * Questions placed on this page; null when never set.
         */
        private List<QuestionInfo> interactList;
        int isCreate;
        /**
         * The user's answer is kept in two shapes side by side, an array and an object. Nothing
         * here ties one to the other, and only the array appears in toString.
         */
        JSONArray userAnswerContent;
        JSONObject userAnswerObj;
        public JSONArray getUserAnswerContent() {
            return userAnswerContent;
        }

        public void setUserAnswerContent(JSONArray userAnswerContent) {
            this.userAnswerContent = userAnswerContent;
        }

        public JSONObject getUserAnswerObj() {
            return userAnswerObj;
        }

        public void setUserAnswerObj(JSONObject userAnswerObj) {
            this.userAnswerObj = userAnswerObj;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSourceId() {
            return sourceId;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public int getIsJudge() {
            return isJudge;
        }

        public void setIsJudge(int isJudge) {
            this.isJudge = isJudge;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
        public String getPreviewPath() {
            return previewPath;
        }

        public void setPreviewPath(String previewPath) {
            this.previewPath = previewPath;
        }


        public List<QuestionInfo> getInteractList() {
            return interactList;
        }

        public void setInteractList(List<QuestionInfo> interactList) {
            this.interactList = interactList;
        }
        public int getIsCreate() {
            return isCreate;
        }

        public void setIsCreate(int isCreate) {
            this.isCreate = isCreate;
        }


        /**
         * Package-private, like sourceIds and isCreate, so classes in this package can also set it
         * directly.
         */
        VoiceTest voiceTest;
        public VoiceTest getVoiceTest() {
            return voiceTest;
        }

        public void setVoiceTest(VoiceTest voiceTest) {
            this.voiceTest = voiceTest;
        }
        public String getSourceIds() {
            return sourceIds;
        }

        public void setSourceIds(String sourceIds) {
            this.sourceIds = sourceIds;
        }

        /**
         * interactList is printed through List.toString, and QuestionInfo has no toString of its
         * own, so each entry shows as a class name and hash. sourceIds, isCreate, userAnswerObj
         * and voiceTest are left out.
         */
        @Override
        public String toString() {
            return "PageListBean{" +
                    "id=" + id +
                    ", sourceId=" + sourceId +
                    ", sourceType=" + sourceType +
                    ", ratio='" + ratio + '\'' +
                    ", version=" + version +
                    ", isJudge="+isJudge+
                    ", previewPath='"+previewPath + '\'' +
                    ", interactList="+interactList+
                    ", userAnswerContent=" + userAnswerContent +
                    '}';
        }

    }
}
