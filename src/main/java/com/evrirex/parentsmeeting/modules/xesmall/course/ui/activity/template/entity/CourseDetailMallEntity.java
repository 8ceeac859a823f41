/*
 * Brings together what the course detail page needs: the bottom button settings, the course
 * settings, tracking parameter maps, flags for which page sections are present, and the list of
 * template sections. The section list is transient, so Java serialization leaves it out while the
 * other fields are written. initState must run after setSectionList, because it scans the sections
 * to set the presence flags; until then every flag stays at its false default. isPassExam and
 * getRequestOrderCourseIds read through courseMsg and fall back to false or an empty string when
 * it is absent.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * description:模板总实体类
 */
public class CourseDetailMallEntity implements Serializable {

    /**
     * 底部按钮配置
     */
    private CourseDetailBottomMsg bottomMsg;

    /**
     * 课程配置
     */
    private CourseDetailCourseMsg courseMsg;

    /**
     * pv埋点获取
     */
    private Map<String, Object> pvBuryParam;

    /**
     * 公共埋点所需的字段
     */
    private Map<String, Object> outPublicBuryParam;

    /**
     * 是否有课程评估
     */
    private boolean isHaveEvaluation;

    /**
     * 是否有课程大纲
     */
    private boolean isHavaOutline;

    /**
     * 是否有banner
     */
    private boolean isHaveBanner;

    /**
     * 是否有课程描述
     */
    private boolean isHaveDescription;

    /**
     * 是否有授课老师
     */
    private boolean isHaveHeaderTeacher;
    /**
     * 是否有10812展示模板
     */
    private boolean isHaveShow;

    private String projectId;

    /**
     * 后台返回数据
     */
    private transient List<TemplateEntity> sectionList;


    public CourseDetailBottomMsg getBottomMsg() {
        return bottomMsg;
    }

    public void setBottomMsg(CourseDetailBottomMsg bottomMsg) {
        this.bottomMsg = bottomMsg;
    }

    public CourseDetailCourseMsg getCourseMsg() {
        return courseMsg;
    }

    public void setCourseMsg(CourseDetailCourseMsg courseMsg) {
        this.courseMsg = courseMsg;
    }

    public List<TemplateEntity> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<TemplateEntity> sectionList) {
        this.sectionList = sectionList;
    }

    public boolean isHaveBanner() {
        return isHaveBanner;
    }

    public void setHaveBanner(boolean haveBanner) {
        isHaveBanner = haveBanner;
    }

    public boolean isHaveShow() {
        return isHaveShow;
    }

    public void setHaveShow(boolean haveShow) {
        isHaveShow = haveShow;
    }

    public boolean isHavaOutline() {
        return isHavaOutline;
    }

    public void setHavaOutline(boolean havaOutline) {
        isHavaOutline = havaOutline;
    }

    public boolean isHaveDescription() {
        return isHaveDescription;
    }

    public void setHaveDescription(boolean haveDescription) {
        isHaveDescription = haveDescription;
    }

    public boolean isHaveHeaderTeacher() {
        return isHaveHeaderTeacher;
    }

    public void setHaveHeaderTeacher(boolean haveHeaderTeacher) {
        isHaveHeaderTeacher = haveHeaderTeacher;
    }

    public boolean isHaveEvaluation() {
        return isHaveEvaluation;
    }

    public void setHaveEvaluation(boolean haveEvaluation) {
        isHaveEvaluation = haveEvaluation;
    }

    public Map<String, Object> getOutPublicBuryParam() {
        return outPublicBuryParam;
    }

    public void setOutPublicBuryParam(Map<String, Object> outPublicBuryParam) {
        this.outPublicBuryParam = outPublicBuryParam;
    }

    public Map<String, Object> getPvBuryParam() {
        return pvBuryParam;
    }

    public void setPvBuryParam(Map<String, Object> pvBuryParam) {
        this.pvBuryParam = pvBuryParam;
    }

    /**
     * Scans the sections in order and sets flags by template id. Ids 801 and 10801 set the banner
     * and header-teacher flags from a BannerEntity. Ids 806 and 10806 set the outline flag from
     * either a CourseOutlineEntity or a UnitEntity. Ids 808 and 10808 set the description flag,
     * 805 and 10805 set the evaluation flag, and 10812 sets the show flag. Flags are overwritten
     * but never reset first, so a later section with the same id wins, and an id that does not
     * appear keeps the earlier value.
     */
    public void initState() {
        // When XesEmptyUtils.isEmpty reports the list empty, the method returns at once and every
        // flag stays unchanged.
        if (XesEmptyUtils.isEmpty(sectionList)) return;
        // The size is read once before the loop, so the list must not change length while it runs.
        int size = sectionList.size();
        for (int i = 0; i < size; i++) {
            TemplateEntity templateEntity = sectionList.get(i);
            if (templateEntity.getTemplateId() == 801 || templateEntity.getTemplateId() == 10801) {
                // Because of the instanceof check, a section with a banner id but another type is
                // skipped, and the banner flags stay unchanged.
                if (templateEntity instanceof BannerEntity) {
                    BannerEntity mBannerEntity = (BannerEntity) templateEntity;
                    setHaveBanner(mBannerEntity.isHaveBanner());
                    setHaveHeaderTeacher(mBannerEntity.isHaveHeaderTeacher());
                    // Only the 10801 variant marks its banner items with setSuYang(true); items
                    // under 801 are left as they are. A null or empty item list is skipped.
                    if (templateEntity.getTemplateId() == 10801) {
                        List<BannerEntity.BannerItemEntity> list = mBannerEntity.getBannerItemList();
                        if (list != null && list.size() > 0) {
                            for (BannerEntity.BannerItemEntity mBannerItemEntity : list) {
                                mBannerItemEntity.setSuYang(true);
                            }
                        }
                    }
                }
            } else if (templateEntity.getTemplateId() == 806 || templateEntity.getTemplateId() == 10806) {
                if (templateEntity instanceof CourseOutlineEntity) {
                    CourseOutlineEntity courseOutlineEntity = (CourseOutlineEntity) templateEntity;
                    setHavaOutline(courseOutlineEntity.isHaveOutline());
                } else if (templateEntity instanceof UnitEntity) {
                    UnitEntity courseOutlineEntity = (UnitEntity) templateEntity;
                    setHavaOutline(courseOutlineEntity.isHaveOutline());
                }
            } else if (templateEntity.getTemplateId() == 808 || templateEntity.getTemplateId() == 10808) {
                // Unlike the banner and outline branches, this cast has no instanceof check, so a
                // section with id 808 or 10808 that is not a CourseDescriptionGeneralEntity throws
                // ClassCastException.
                CourseDescriptionGeneralEntity commonShowEntity = (CourseDescriptionGeneralEntity) templateEntity;
                setHaveDescription(commonShowEntity.isHaveDescription());
            } else if (templateEntity.getTemplateId() == 805 || templateEntity.getTemplateId() == 10805) {
                // This cast is also unchecked. A section with id 805 or 10805 that is not a
                // CourseEvaluationEntity throws ClassCastException, which ends the loop and leaves
                // the later sections unscanned.
                CourseEvaluationEntity courseEvaluationEntity = (CourseEvaluationEntity) templateEntity;
                setHaveEvaluation(courseEvaluationEntity.isHaveEvaluation());
            } else if (templateEntity.getTemplateId() == 10812) {
                // Id 10812 only ever sets the flag to true, based on the id alone, without looking
                // at the section's content.
                setHaveShow(true);
            }
        }
    }

    /**
     * 是否通过考试
     */
    public boolean isPassExam() {
        // Hands off to courseMsg, where only the stored value 1 counts as passed. With no
        // courseMsg the result is false.
        if (courseMsg != null) {
            return courseMsg.isPassExam();
        }

        return false;
    }

    /**
     * 拼接参数规则：课程id+“-”+classId
     */
    public static String getRequestOrderCourseIds(CourseDetailMallEntity mall) {
        // Starts as the empty string, which is what a null mall or a mall without courseMsg gets
        // back.
        String courseIds = "";
        if (mall == null || mall.getCourseMsg() == null) {
            return courseIds;
        }

        CourseDetailCourseMsg courseMsg = mall.getCourseMsg();
        courseIds = courseMsg.getCourseId();
        // classId is added only when it is non-empty. Example: courseId "1001" and classId "7"
        // give "1001-7", while a null or "" classId gives "1001". courseId is not checked, so a
        // null courseId returns null when there is no classId and "null-7" when there is one.
        if (!TextUtils.isEmpty(courseMsg.getClassId())) {
            courseIds = courseIds + "-" + courseMsg.getClassId();
        }

        return courseIds;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
