/*
 * Maps a tab's type to one of four teacher-detail fragments. The introduce tab gets the detail
 * info, and the evaluation, dynamic and course tabs get the teacher info. It returns null when the
 * tab info is null or its type matches none of the constants, so callers must handle a null
 * fragment.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.teacher.teacherdetail;

import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailTabEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherInfoEntity;

/**
 * ====================================================
 * TeacherFragmentsFactory
 *
 * @功能:老师详情fragment工厂类
 * ====================================================
 */
public class TeacherFragmentsFactory{

    /**
     * 老师介绍
     */
    public static final int FRAGMENT_INTRODUCE=1;
    /**
     * 老师评论
     */
    public static final int FRAGMENT_EVALUATION=2;
    /**
     * 老师动态
     */
    public static final int FRAGMENT_DYNAMIC=3;
    /**
     * 老师课程
     */
    public static final int FRAGMENT_COURSE=4;

    public static TeacherDetailBaseFragment createFragment(TeacherDetailTabEntity tabInfo, TeacherDetailInfoEntity mTeacherDatailInfo, TeacherInfoEntity teacherInfo) {
        if(tabInfo==null){
            return null;
        }
        TeacherDetailBaseFragment targetFragment = null;
        // The tab's type is matched against the constants above, so a server value outside 1 to 4
        // yields no fragment.
        switch (tabInfo.getType()) {
            case FRAGMENT_INTRODUCE:
                targetFragment = TeacherIntroduceFragment.newInstance(tabInfo,mTeacherDatailInfo);
                break;
            case FRAGMENT_EVALUATION:
                targetFragment = TeacherEvaluationFragment.newInstance(tabInfo, teacherInfo);
                break;
            case FRAGMENT_DYNAMIC:
                targetFragment = TeacherDynamicFragment.newInstance(tabInfo, teacherInfo);
                break;
            case FRAGMENT_COURSE:
                targetFragment = TeacherCourseListFragment.newInstance(tabInfo, teacherInfo);
                break;
            // An unknown type leaves targetFragment null, and that null is returned.
            default:
                break;
        }
        return targetFragment;
    }

}
