/*
 * Fills the download-selection screen with the playbacks of a live course through the hooks of
 * DownLoadSelectActivity. intentTo packs the launch extras, readExtras reads them back, and
 * request asks for the current student's playback list. parse builds a course in which each
 * playback becomes a chapter holding exactly one section, and download hands the chosen sections
 * to CourseInstance.downloadFlv.
 */
package com.evrirex.parentsmeeting.modules.downLoad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.downLoad.business.CourseInstance;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoChapterEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放缓存：课程的每场回放（flv）一行，选中后下载到本地。Each playback is a chapter ("chap" + id) with one
 * section; the local course id carries the "lpb" mark of live playback.
 */
public class DownLoadLivePlayBackActivity extends DownLoadSelectActivity {
    /**
     * 0 recorded playback, 1 live playback.
     */
    private int mMode;
    /**
     * Stored on the course as its addition text, e.g. kind 2 becomes "2".
     */
    private int mCourseKind;

    public static void intentTo(Activity activity, int mode, String courseName, String courseId, int courseKind,
                                String stuCourseId, String subjectName) {
        Intent intent = new Intent(activity, DownLoadLivePlayBackActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("vCourseName", courseName);
        intent.putExtra("vCourseId", courseId);
        intent.putExtra("courseKind", courseKind);
        intent.putExtra("stuCourseId", stuCourseId);
        intent.putExtra("subjectName", subjectName);
        activity.startActivity(intent);
    }

    @Override
    protected void readExtras(Bundle extras) {
        // Missing mode or courseKind default to 0.
        mMode = extras.getInt("mode", 0);
        mCourseName = extras.getString("vCourseName");
        mCourseId = extras.getString("vCourseId");
        mCourseKind = extras.getInt("courseKind", 0);
        mStuCourseId = extras.getString("stuCourseId");
    }

    @Override
    protected String title() {
        return TextUtils.isEmpty(mCourseName) ? "缓存回放" : mCourseName;
    }

    @Override
    protected void request(HttpCallBack callBack) {
        // The request pairs the logged-in student's id with the student course id, the plain
        // course id and the mode.
        String stuId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        mHttpManager.getLivePlayBackVideoList(stuId, mStuCourseId, lineCourseId(), mMode, callBack);
    }

    private String lineCourseId() {
        // Removes every lpb from the id, so lpb456 and 456 both give 456; a null id gives an empty
        // string.
        return mCourseId == null ? "" : mCourseId.replace("lpb", "");
    }

    /**
     * Reply: chapterLists [{id, title, class_id, liveType, create_id, day, start_time, end_time,
     * status, videoPath, hostPath}].
     */
    @Override
    protected LocalVideoCourseEntity parse(JSONObject reply) throws Exception {
        LocalVideoCourseEntity course = new LocalVideoCourseEntity();
        // Always re-adds one lpb to the plain id, so the local id stays lpb456 whichever form came
        // in; DownLoadCourseFragment tells playback courses apart by this mark.
        course.setvCourseID("lpb" + lineCourseId());
        String dutyName = reply.optString("currentDutyInfo");
        // The reply's duty text is used only when no name came with the extras; each two-character
        // sequence of backslash and n in it becomes a space.
        course.setvCourseName(TextUtils.isEmpty(mCourseName) ? dutyName.replace("\\n", " ") : mCourseName);
        course.setvStuCourseID(mStuCourseId);
        course.setCourseType(mMode);
        course.setLivePlayBack(true);
        course.setAddition(String.valueOf(mCourseKind));
        JSONArray items = reply.optJSONArray("chapterLists");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String id = item.optString("id");
            LocalVideoChapterEntity chapter = new LocalVideoChapterEntity();
            // The chapter id gets a chap prefix, while the section keeps the raw id.
            chapter.setvChapterID("chap" + id);
            chapter.setvChapterName(item.optString("title"));
            chapter.setvCourseID(course.getvCourseID());
            // Show names are not padded here: 1, 2, up to 10 and beyond.
            chapter.setShowName(String.valueOf(i + 1));
            chapter.mLocalVideoCourseEntity = course;
            // Position i + 1 counts through the whole list, since every chapter has a single
            // section.
            LocalVideoSectionEntity section = newSection(course, chapter, id, item.optString("title"), i + 1);
            section.setvLiveId(item.optString("class_id"));
            section.setvLiveType(item.optInt("liveType"));
            section.setVteacherId(item.optString("create_id"));
            // Joins day, start_time and end_time as day start--end, with a space after the day.
            section.setvLiveVideoTime(item.optString("day") + " " + item.optString("start_time") + "--"
                    + item.optString("end_time"));
            section.setPalyVideoTypde("lpb");
            // Begins with 1- where the recorded course key begins with 0-; e.g. class 5, playback
            // 8, creator 3 and course lpb456 give 1-5-8-3-456.
            section.setVisitTimeKey("1-" + item.optString("class_id") + "-" + id + "-" + item.optString("create_id")
                    + "-" + lineCourseId());
            JSONArray hostPath = item.optJSONArray("hostPath");
            String videoPath = item.optString("videoPath");
            // The first host is prefixed only when there is both a host and a path; otherwise the
            // path is used alone, even when it is empty.
            if (hostPath != null && hostPath.length() > 0 && !TextUtils.isEmpty(videoPath)) {
                section.setVideoWebPath(hostPath.getString(0) + videoPath);
            } else {
                section.setVideoWebPath(videoPath);
            }
            chapter.getLstVideoSection().add(section);
            chapter.setvSectionNum(1);
            course.getLstVideoChapter().add(chapter);
        }
        return course;
    }

    @Override
    protected void download(CourseInstance courseInstance, List<LocalVideoSectionEntity> sections) {
        // Playback sections go to downloadFlv rather than the downloadSection used for recorded
        // courses.
        courseInstance.downloadFlv(sections);
    }
}
