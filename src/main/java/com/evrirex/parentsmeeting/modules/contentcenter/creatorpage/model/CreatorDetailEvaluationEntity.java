package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model;

import java.util.List;

/**
 * Evaluations of a teacher on the creator page: a title, the summary tags, the first evaluations and
 * the page with all of them (moreEvaluation).
 */
public class CreatorDetailEvaluationEntity {
    private String title;
    private List<Tag> evaluateTag;
    private List<Evaluation> list;
    private String moreEvaluation;

    public String getTitle() {
        return title;
    }

    public List<Tag> getEvaluateTag() {
        return evaluateTag;
    }

    public List<Evaluation> getList() {
        return list;
    }

    public String getMoreEvaluation() {
        return moreEvaluation;
    }

    /**
     * One evaluation: who wrote it, its text, its date and its tags.
     */
    public static class Evaluation {
        private String avatar;
        private String name;
        private String content;
        private String time;
        private List<Tag> evaluateTag;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public List<Tag> getEvaluateTag() {
            return evaluateTag;
        }
    }

    /**
     * An evaluation tag; its type filters the full evaluation page.
     */
    public static class Tag {
        private String name;
        private Integer type;

        public String getName() {
            return name;
        }

        public Integer getType() {
            return type;
        }
    }
}
