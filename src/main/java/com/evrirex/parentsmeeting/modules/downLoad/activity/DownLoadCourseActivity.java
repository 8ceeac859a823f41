/*
 * Fills the download-selection screen for a recorded course through the hooks of
 * DownLoadSelectActivity. readExtras stores the launch values, and request and parse rely on them
 * to fetch the course and build it. parse turns the reply into a LocalVideoCourseEntity whose
 * chapters hold LocalVideoSectionEntity items, each chapter linked back to the course. download
 * hands the selected sections to CourseInstance.downloadSection.
 */
package com.evrirex.parentsmeeting.modules.downLoad.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.downLoad.business.CourseInstance;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoChapterEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 录播课程缓存：课程的章节视频（m3u8），选中后下载到本地。
 * Extras (DownLoadEnter.openDownLoadCourseActivityRecord): vCourseName, vCourseId, stuCourseId,
 * courseType (0 normal, 1 easyshow), mIsAdditional (gift course, local id "ac" + id), isQuality
 * (planned library).
 */
public class DownLoadCourseActivity extends DownLoadSelectActivity {
    private int mCourseType;
    private boolean mIsAdditional;
    private boolean isQuality;

    @Override
    protected void readExtras(Bundle extras) {
        mCourseName = extras.getString("vCourseName");
        mCourseId = extras.getString("vCourseId");
        mStuCourseId = extras.getString("stuCourseId");
        // Missing extras fall back to course type 0 and to false for both flags.
        mCourseType = extras.getInt("courseType", 0);
        mIsAdditional = extras.getBoolean("mIsAdditional", false);
        isQuality = extras.getBoolean("isQuality", false);
    }

    @Override
    protected String title() {
        return TextUtils.isEmpty(mCourseName) ? "缓存课程" : mCourseName;
    }

    @Override
    protected void request(HttpCallBack callBack) {
        // The gift flag, both ids and the library flag go straight into the list request.
        mHttpManager.getDownLoadList(mIsAdditional, mCourseId, mStuCourseId, isQuality, callBack);
    }

    /**
     * Reply: courseId, courseName, stuCouId and chapterList [{id, name, sectionList [{id, name}]}].
     */
    @Override
    protected LocalVideoCourseEntity parse(JSONObject reply) throws Exception {
        LocalVideoCourseEntity course = new LocalVideoCourseEntity();
        // When the reply has no courseId, the id from the extras is used.
        String courseId = reply.optString("courseId", mCourseId);
        // A gift course gets its local id prefixed: reply id 123 becomes ac123, and every chapter
        // is given that prefixed id too.
        course.setvCourseID(mIsAdditional ? "ac" + courseId : courseId);
        String courseName = reply.optString("courseName");
        // An empty name or stuCouId in the reply falls back to the value from the extras.
        course.setvCourseName(TextUtils.isEmpty(courseName) ? mCourseName : courseName);
        String stuCouId = reply.optString("stuCouId");
        course.setvStuCourseID(TextUtils.isEmpty(stuCouId) ? mStuCourseId : stuCouId);
        course.setCourseType(mCourseType);
        JSONArray chapters = reply.optJSONArray("chapterList");
        // A reply without chapterList yields a course with no chapters; an element that is not an
        // object makes getJSONObject throw, and the exception leaves parse.
        for (int i = 0; chapters != null && i < chapters.length(); i++) {
            JSONObject chapterJson = chapters.getJSONObject(i);
            LocalVideoChapterEntity chapter = new LocalVideoChapterEntity();
            chapter.setvChapterID(chapterJson.optString("id"));
            chapter.setvChapterName(chapterJson.optString("name"));
            chapter.setvCourseID(course.getvCourseID());
            // Two-digit show names: the first chapter is 01, the tenth 10, the hundredth 100.
            chapter.setShowName((i + 1 < 10 ? "0" + (i + 1) : String.valueOf(i + 1)));
            chapter.mLocalVideoCourseEntity = course;
            JSONArray sections = chapterJson.optJSONArray("sectionList");
            for (int j = 0; sections != null && j < sections.length(); j++) {
                JSONObject sectionJson = sections.getJSONObject(j);
                // Sections are numbered from 1 within their own chapter, restarting at each
                // chapter.
                LocalVideoSectionEntity section = newSection(course, chapter, sectionJson.optString("id"),
                        sectionJson.optString("name"), j + 1);
                section.setQuality(isQuality);
                // The key uses the unprefixed courseId from the reply: course 123, chapter 7 and
                // section 9 give 0-123-7-9, even for a gift course.
                section.setVisitTimeKey("0-" + courseId + "-" + chapter.getvChapterID() + "-" + section.getvSectionID());
                chapter.getLstVideoSection().add(section);
            }
            // Set after the loop, so the count equals the sections actually added.
            chapter.setvSectionNum(chapter.getLstVideoSection().size());
            course.getLstVideoChapter().add(chapter);
        }
        return course;
    }

    @Override
    protected void download(CourseInstance courseInstance, List<LocalVideoSectionEntity> sections) {
        courseInstance.downloadSection(sections);
    }
}
