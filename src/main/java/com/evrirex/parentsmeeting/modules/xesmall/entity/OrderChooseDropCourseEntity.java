/*
 * Public-field holder for one course choice: a rule id, a choice flag with failure text, a return
 * flag, the product details and a checked state. The nested types are static, so they can be built
 * without an outer instance. TeacherInfo and CounselorInfo have identical fields but remain
 * separate types.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

public class OrderChooseDropCourseEntity {

    public int ruleId;
    public int canChoice;
    public String failDesc;
    public int isReturnOthers;
    public ProductInfo productInfo;
    public boolean isChecked;

    public static class ProductInfo {
        public int stuProductId;
        public int classId;
        public String subjectName;
        public String productName;
        public String showName;
        public List<TeacherInfo> teacherInfos;
        public List<CounselorInfo> counselorInfos;
    }

    public static class TeacherInfo {
        public int teacherType;
        public int teacherId;
        public String teacherIcon;
        public String teacherName;
    }

    public static class CounselorInfo {
        public int teacherType;
        public int teacherId;
        public String teacherIcon;
        public String teacherName;
    }
}
