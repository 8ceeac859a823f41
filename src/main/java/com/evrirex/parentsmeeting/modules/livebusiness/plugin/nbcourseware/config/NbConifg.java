/*
 * Constants shared by the experiment courseware plugin: experiment type codes, login user type
 * codes, courseware event names, the path of the bundled result page, and the playback event
 * category key.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.config;

/**
 * Fields of an interface are implicitly public static final, so these are compile-time constants;
 * NbCourseWareBackDriver uses BACK_EVENT_CATEGORY_NB_EXPERIMENT as a switch case label, which
 * requires that.
 */
public interface NbConifg {

    int MODULE_NB_EXPERIMENT = 69;
    /**
     * 双免
     */
    int NB_EXPERITYPE_FREE = 1;
    /**
     * 标准考试
     */
    int NB_EXPERITYPE_EXAM = 0;
    /**
     *【用户类型】 1：老师 2：学生 3：家长
     */
    int NB_LOGIN_USER_TYPE_UNKOWN = 0;
    int NB_LOGIN_USER_TYPE_TEACHER = 1;
    int NB_LOGIN_USER_TYPE_STU = 2;
    int NB_LOGIN_USER_TYPE_PARENT = 3;


    String NOBOOK_ONLOAD = "onload";
    /**
     * 没书课件提交题目已提交回调
     */
    String NOBOOK_SUBMIT_RESPONSE = "nobook.submit_response";
    /**
     * 没书课件提交题目
     */
    String NOBOOK_SUBMIT = "nobook.submit";
    /**
     * 没书课件进度更新
     */
    String NOBOOK_PRACICE_ONE_PROGRESS = "nobook.oneStepProgress";
    /**
     * 没书课件每道题答对
     */
    String NOBOOK_ONE_STEP_CORRECT = "nobook.oneStepCorrect";
    /**
     * 没书课件每道题答错

     */
    String NOBOOK_ONE_STEP_WRONG = "nobook.oneStepWrong";
    /**
     * 没书课件整张试卷全部提交完毕
     */
    String NOBOOK_PRACICE_ONE_COMPLETE = "nobook.oneStepComplete";
    String NOBOOK_LOAD_ERROR = "load_error";

    /** “双免”实验跳转出来的页面。在assets里面 */
    String NB_RESULT_PAGE_PATH = "file:///android_asset/h5_result_page/nbexperiment/index.html";

    /**
     * 回放中“双免”实验的事件类别
     */
    String BACK_EVENT_CATEGORY_NB_EXPERIMENT = "108";

}
