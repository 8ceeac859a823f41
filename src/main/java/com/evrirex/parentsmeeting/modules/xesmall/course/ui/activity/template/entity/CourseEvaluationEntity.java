/*
 * Holds the course evaluation block: a header made of a title, a positive-rate string, a tag list
 * and a review count, then a list of EvaluationItem reviews, then a footer that links to more
 * reviews. Tag is shared by the block's tag list and by each review's tag and main-title lists.
 * Only two values are derived. getTeacherIds pulls the teacherids query parameter out of the
 * more-evaluation link and caches it, and isHaveEvaluation reports whether any review is present.
 * No member of this class uses CommentatorTag.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

import java.util.List;

public class CourseEvaluationEntity extends TemplateEntity {

    /**
     * Named values 0 and 1 for a picture flag; nothing in this class compares isHavePicture
     * against them.
     */
    public static final int NO_PICTURE_STATE = 0;
    public static final int HAVE_PICTURE_STATE = 1;

    //标题
    private String title;
    //好评率
    private String evaluationRate;
    //好评标签
    private List<Tag> evaluateTag;
    //课程评价条数
    private int total;
    //评价列表
    private List<EvaluationItem> evaluateItemList;
    //查看更多评价跳转scheme
    private String moreEvaluation;
    //后处理师资id
    private String teacherIds;

    private String footerClickBuryId;
    private String footerShowBuryId;
    private String footerTitle;
    //是否有图片
    private int isHavePicture;

    public String getTeacherIds() {
        if (null == teacherIds) {
            if (!TextUtils.isEmpty(moreEvaluation)) {
                try {
                    // Uri.getQueryParameter throws UnsupportedOperationException for opaque URIs
                    // such as "mailto:x", and the catch sends that case to the empty-string
                    // fallback.
                    teacherIds = Uri.parse(moreEvaluation).getQueryParameter("teacherids");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Null here means the link was empty, had no teacherids parameter, or threw; storing
            // "" marks the lookup as done, so later calls skip parsing.
            if (null == teacherIds) {
                teacherIds = "";
            }
        }
        return teacherIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEvaluationRate() {
        return evaluationRate;
    }

    public void setEvaluationRate(String evaluationRate) {
        this.evaluationRate = evaluationRate;
    }

    public List<Tag> getEvaluateTag() {
        return evaluateTag;
    }

    public void setEvaluateTag(List<Tag> evaluateTag) {
        this.evaluateTag = evaluateTag;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * evaluateCount, declared below, is stored apart from total and from the size of
     * evaluateItemList; no code here keeps them consistent.
     */
    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    //展示评价条数
    private int evaluateCount;

    public List<EvaluationItem> getEvaluateItemList() {
        return evaluateItemList;
    }

    /**
     * Stores into evaluateItemList, the list that getEvaluateItemList returns and isHaveEvaluation
     * checks.
     */
    public void setEvaluationItemList(List<EvaluationItem> evaluationItemList) {
        this.evaluateItemList = evaluationItemList;
    }

    public String getMoreEvaluation() {
        return moreEvaluation;
    }

    public void setMoreEvaluation(String moreEvaluation) {
        this.moreEvaluation = moreEvaluation;
    }

    public String getFooterClickBuryId() {
        return footerClickBuryId;
    }

    public void setFooterClickBuryId(String footerClickBuryId) {
        this.footerClickBuryId = footerClickBuryId;
    }

    public String getFooterShowBuryId() {
        return footerShowBuryId;
    }

    public void setFooterShowBuryId(String footerShowBuryId) {
        this.footerShowBuryId = footerShowBuryId;
    }

    /**
     * True when XesEmptyUtils reports evaluateItemList as not empty; total and evaluateCount play
     * no part.
     */
    public boolean isHaveEvaluation() {
        return XesEmptyUtils.isNotEmpty(evaluateItemList);
    }

    public String getFooterTitle() {
        return footerTitle;
    }

    public void setFooterTitle(String footerTitle) {
        this.footerTitle = footerTitle;
    }


    public int getIsHavePicture() {
        return isHavePicture;
    }

    public void setIsHavePicture(int isHavePicture) {
        this.isHavePicture = isHavePicture;
    }

    /**
     * Tag's constants name the values 1 and 2 for type, but setType accepts any int.
     */
    public static class Tag {

        public static final int STUDENT_TAG = 1;
        public static final int SIGN_COURSE_TAG = 2;

        private String name;
        private int type;
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * One review entry. imgList and thumbnailList are separate lists, and nothing here keeps them
     * the same length or order.
     */
    public static class EvaluationItem {
        //用户名
        private String name;
        //评价类型
        private int evaluateType;
        // 时间
        private String time;
        // 评价内容
        private String content;
        // 评价头像
        private String avatar;
        //评论人的标签集合
        private List<Tag> evaluateTagList;

        private List<String> imgList;
        private List<String> thumbnailList;
        private List<Tag> mainTitleList;
        private String subTitle;
        private String teacherId;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getEvaluateType() {
            return evaluateType;
        }

        public void setEvaluateType(int evaluateType) {
            this.evaluateType = evaluateType;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public List<Tag> getEvaluateTagList() {
            return evaluateTagList;
        }

        /**
         * Stores into evaluateTagList, the list getEvaluateTagList returns.
         */
        public void setEvaluateTag(List<Tag> evaluateTag) {
            this.evaluateTagList = evaluateTag;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public List<String> getThumbnailList() {
            return thumbnailList;
        }

        public void setThumbnailList(List<String> thumbnailList) {
            this.thumbnailList = thumbnailList;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public List<Tag> getMainTitleList() {
            return mainTitleList;
        }

        public void setMainTitleList(List<Tag> mainTitleList) {
            this.mainTitleList = mainTitleList;
        }
    }

    /**
     * Tag variant with tagDesc instead of name and no jumpUrl; it repeats Tag's type values 1 and
     * 2 under the same constant names.
     */
    public static class CommentatorTag {

        public static final int STUDENT_TAG = 1;
        public static final int SIGN_COURSE_TAG = 2;

        private String tagDesc;
        private int type;

        public String getTagDesc() {
            return tagDesc;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
