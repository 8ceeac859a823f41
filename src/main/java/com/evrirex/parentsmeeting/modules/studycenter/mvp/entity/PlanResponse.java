package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.List;

/**
 * The plan list of one course: the course head, its plans, the secondary entries and teachers
 * above the list, the operation menu functions and an optional toast to show once.
 */
public class PlanResponse {
    private PlanCourseInfo courseInfo;
    private List<PlanDetailInfo> list;
    private List<Secondary> secondary;
    private List<TeacherInfo> teachers;
    private List<OpFunctionEntity> functions;
    private Toast toast;

    public PlanCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public List<PlanDetailInfo> getList() {
        return list;
    }

    public List<Secondary> getSecondary() {
        return secondary;
    }

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    public List<OpFunctionEntity> getFunctions() {
        return functions;
    }

    public Toast getToast() {
        return toast;
    }

    /**
     * A message the server wants shown once when the list arrives.
     */
    public static class Toast {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
