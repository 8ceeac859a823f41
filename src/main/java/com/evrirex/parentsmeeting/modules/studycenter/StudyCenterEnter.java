/*
 * Entry points that the study-center module offers to callers. Some return Intents for its
 * activities, some start activities directly, and two build a VideoSectionEntity and hand it to
 * CourseInfoBll to deduct student gold. The objective homework entry reads a status from its JSON
 * payload and either starts the homework plugin through ModuleHandler or shows an expiry toast. No
 * state is kept between calls.
 */
package com.evrirex.parentsmeeting.modules.studycenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.common.business.AppBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.module.ModuleHandler;
import com.evrirex.lib.xesrouter.route.module.entity.Module;
import com.evrirex.lib.xesrouter.route.module.entity.ModuleData;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoSectionEntity;
import com.evrirex.parentsmeeting.modules.studycenter.activity.CourseDetailActivity;
import com.evrirex.parentsmeeting.modules.studycenter.activity.CourseVideoActivity;
import com.evrirex.parentsmeeting.modules.studycenter.activity.OutOfCourseActivity;
import com.evrirex.parentsmeeting.modules.studycenter.activity.TodoListActivity;
import com.evrirex.parentsmeeting.modules.studycenter.business.CourseInfoBll;
import com.evrirex.parentsmeeting.modules.studycenter.http.StudyHttpResponseParser;

import org.json.JSONObject;

/**
 * 学习中心模块入口
 */
public class StudyCenterEnter {

    /**
     * 进入课程详情界面
     */
    public static void openCourseDetailActivity(Context mContext, String stuCouId, String classId, String evaluationLogo, String
            intentToInterface, String terminalType, int isMute) {
        // Arguments are forwarded in the callee's order, in which terminalType comes before
        // intentToInterface.
        CourseDetailActivity.openCourseDetailActivity(mContext, stuCouId, classId, evaluationLogo, terminalType, intentToInterface, isMute);
    }

    /**
     * 获取打开课程详情界面的Intent
     */
    public static Intent getCourseDetailActivityIntent(Context mContext) {
        // The intent carries no extras, so anything the activity needs has to be put on it before
        // it is started.
        Intent courseDetailsActivityIntent = new Intent(mContext, CourseDetailActivity.class);
        return courseDetailsActivityIntent;
    }

    public static Intent getCourseVideoActivity(Context mContext) {
        return new Intent(mContext, CourseVideoActivity.class);
    }

    /**
     * 打开直播回放
     */
    public static void enterLiveBack(Context mContext, String videoid, String courseid, String stuId) {
        // Only ids go into the entity, and stuId fills both the stuCouId and vStuCourseID fields.
        // stuId is also passed again as the second argument of deductStuGold.
        VideoSectionEntity entity = new VideoSectionEntity();
        entity.setvSectionID(videoid);//讲id
        entity.setvCoursseID(courseid);//课id
        entity.setStuCouId(stuId);//直播课Id
        entity.setvStuCourseID(stuId);//直播课Id
        CourseInfoBll courseInfoBll = new CourseInfoBll(mContext);
        courseInfoBll.deductStuGold(entity, stuId);
    }

    /**
     * 获取TodoListActivity 的Intent
     */
    public static Intent getTodoListActivity(Context mContext) {
        Intent toDoListActivityIntent = new Intent(mContext, TodoListActivity.class);
        return toDoListActivityIntent;
    }

    /**
     * 打开TodoListActivity
     */
    public static void openTodoList(Context mContext, String courseId, int isHalf) {
        TodoListActivity.openTodoListActivity(mContext, courseId, isHalf);

    }

    /**
     * 打开OutOfCourseActivity
     */
    public static void openOutOfActivity(Context mContext) {
        Intent intent = new Intent(mContext, OutOfCourseActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 进入客观题作业，状态1打开作业插件，状态0提示已过期
     */
    public static void openObjectiveHomeWork(final Context context, String courseId, String stuCourseId, String catalogId,
                                             String chapterId, int isTest, JSONObject object) {
        // The status comes from the same JSON object that is later stored in the bundle. A status
        // of 1 starts the plugin, 0 shows the expired toast, and any other value does nothing.
        int objectiveStatus = StudyHttpResponseParser.isObjectiveStatus(object);
        switch (objectiveStatus) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putString("courseId", courseId);
                bundle.putString("stuCourseId", stuCourseId);
                bundle.putString("catalogId", catalogId);
                bundle.putString("chapterId", chapterId);
                bundle.putInt("isTest", isTest);
                // The whole JSON object travels as a string under the key homework, so the
                // receiver gets object.toString() rather than a parsed object.
                bundle.putString("homework", object.toString());
                bundle.putString("aimPath", "/homework/HomeWorkPaperTestAnswerActivity");

                // If no descriptor named homeworkpapertest is registered, a fallback is built with
                // fixed values. Unlike the recorded-video fallback in OtherModuleEnter, this one
                // also sets a download fileUrl.
                Module module = AppBll.getInstance().getModuleByModuleName("homeworkpapertest");
                if (module == null) {
                    module = new Module();
                    module.moduleName = "homeworkpapertest";
                    module.version = "1.0.1";
                    module.fileUrl = "https://plugins.example/Android/plugin/homeworkpapertest_1.0.1.apk";
                    module.mac = "98887129f80305ad07ec46519546711b";
                    module.moduleId = "100006";
                    module.title = "课堂巩固";
                    module.moduleType = 0;
                }
                ModuleData data = new ModuleData(module, bundle);
                // The cast requires context to be an Activity; any other Context type throws
                // ClassCastException here.
                ModuleHandler.start((Activity)context,data);

                break;
            case 0:
                XesToastUtils.showToast("作业已过期");
                break;
        }
    }

    public static boolean intentTo(Activity mAct, ShareDataManager mLogtf, String id) {
        return false;
    }

    /**
     * 体验视频的
     */
    public static void IntentExperienceVideo(Context context, String videoId, String courseId, String videoTitle) {
        // videoId is written to both the section name and the chapter name fields, and courseId
        // and videoTitle go straight to deductStuGolds.
        VideoSectionEntity entity = new VideoSectionEntity();
        entity.setvSectionName(videoId);
        entity.setvChapterName(videoId);
        CourseInfoBll courseInfoBll = new CourseInfoBll(context);
        courseInfoBll.deductStuGolds(entity, courseId, videoTitle);
    }

}
