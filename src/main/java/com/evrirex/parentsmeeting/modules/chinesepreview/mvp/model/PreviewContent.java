/*
 * Models a preview content response. It holds catalogs under the JSON key catalog, per-step topic
 * content under progress, an ext object with a grade id, a content type string and an h5Play int.
 * getContentByStep looks up the topic content for one step by scanning the progress list.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreviewContent {

    /**
     * Reference values for the type field. They are strings, so a match must use equals.
     */
    public static final String TYPE_JUST_STUDY = "2";
    public static final String TYPE_JUST_PRACTICE = "3";

    @SerializedName("catalog")
    private List<PreviewCatalog> previewCatalogs;

    @SerializedName("progress")
    private List<TopicContent> topicContents;

    @SerializedName("ext")
    private ExGrade exGrade;//扩展字段

    private String type;//预习内容的类型

    private int h5Play;

    public List<PreviewCatalog> getPreviewCatalogs() {
        return previewCatalogs;
    }

    public void setPreviewCatalogs(List<PreviewCatalog> previewCatalogs) {
        this.previewCatalogs = previewCatalogs;
    }

    public List<TopicContent> getTopicContents() {
        return topicContents;
    }

    public void setTopicContents(List<TopicContent> topicContents) {
        this.topicContents = topicContents;
    }

    public ExGrade getExGrade() {
        return exGrade;
    }

    public void setExGrade(ExGrade exGrade) {
        this.exGrade = exGrade;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints only the catalogs and topic contents; exGrade, type and h5Play are left out.
     */
    @Override
    public String toString() {
        return "PreviewContent{" +
                "previewCatalogs=" + previewCatalogs +
                ", topicContents=" + topicContents +
                '}';
    }

    /**
     * Returns the first entry whose step equals the step of topicStep, so when steps repeat, later
     * entries are never returned. Returns null when topicStep is null, when the list is null or
     * empty, or when nothing matches.
     */
    public TopicContent getContentByStep(TopicStep topicStep) {
        if (topicStep == null) {
            return null;
        }
        if (topicContents == null || topicContents.size() == 0) {
            return null;
        }
        for (TopicContent topicContent : topicContents) {
            if (topicStep.getStep() == topicContent.getStep()) {
                return topicContent;
            }
        }
        return null;
    }

    public int getH5Play() {
        return h5Play;
    }

    public void setH5Play(int h5Play) {
        this.h5Play = h5Play;
    }

    /**
     * Read from the JSON key ext; only the grade id is modeled.
     */
    public static class ExGrade {
        private String gradeId;

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }
    }

}
