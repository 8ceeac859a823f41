/*
 * Turns a study-center course-list response into subject groups for display. courseTaskListParser
 * first builds an "all" group with subject ID 0 and may seed it with a re-enrolment prompt entry.
 * It then walks courseList and adds each parsed course both to the "all" group and to one group
 * per subject ID. A subject group is created the first time its subject appears and is kept in a
 * SparseArray, so later courses of that subject reuse it. outofCourseListParser does the same
 * grouping for a lighter course type, without the prompt entry, chapter data or collapse step, and
 * both parsers log failures and return whatever groups were built.
 */
package com.evrirex.parentsmeeting.modules.studycenter.http;

import android.text.TextUtils;
import android.util.SparseArray;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseOutOfEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCenterEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCourseTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyOutOfCourseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyHttpResponseParser extends HttpResponseParser {


    /**
     * Returns the "all" group at index 0, followed by one group per subject in the order each
     * subject is first met. The result collapses to the "all" group alone when there are fewer
     * than 5 courses or at most one subject. If parsing throws midway, the collapse check is
     * skipped and the partly built groups are returned.
     */
    public  List<StudyCenterEntity> courseTaskListParser(ResponseEntity responseEntity) {
        List<StudyCenterEntity> mList = new ArrayList<>();
        // Keyed by subject ID and holding only per-subject groups, never allEntity. A course whose
        // subject ID is 0 therefore gets its own group beside the "all" entry.
        SparseArray<StudyCenterEntity> mSubjectArray = new SparseArray<>();
        final StudyCenterEntity allEntity = new StudyCenterEntity();
        allEntity.setSubjectID(0);
        allEntity.setSubjectName("全部");
        mList.add(allEntity);
        JSONObject courseList = (JSONObject) responseEntity.getJsonObject();
        // ID of the course whose index in courseList is later stored on the "all" group.
        String position = courseList.optString("position");
        // foreignAccess defaults to 0 when the key is absent.
        allEntity.setCourseActivateCare(courseList.optInt("foreignAccess",0));
        try {
            //继续报名 json
            JSONObject continuationCourses = courseList.optJSONObject("continuationCourses");
            // The prompt entry is built only when continuationCourses exists and has a non-empty
            // title. It gets an empty student-course ID, is flagged as a report course, turns
            // scrolling off on the "all" group and becomes the first item of that group's course
            // list. It never joins a subject group and is not counted in the length check at the
            // end.
            if (continuationCourses != null && !TextUtils.isEmpty(continuationCourses.optString("title"))) {
                StudyCourseTaskEntity courseTaskEntity = new StudyCourseTaskEntity();
                courseTaskEntity.setvStuCourseID("");
                courseTaskEntity.setCourseName(continuationCourses.optString("title"));
                courseTaskEntity.setReportTip(continuationCourses.optString("tips"));
                courseTaskEntity.setReportCountDownTip(continuationCourses.optString("timeStr"));
                courseTaskEntity.setReportCourse(true);
                allEntity.setEnableScroll(false);
                allEntity.getLstCourseTaskEntity().add(courseTaskEntity);
            }

            // getJSONArray throws when courseList is missing or is not an array. Control then
            // jumps to the catch, and only the "all" group is returned, holding at most the prompt
            // entry.
            JSONArray array = courseList.getJSONArray("courseList");

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);

                StudyCourseTaskEntity studyCourseTaskEntity = new StudyCourseTaskEntity();
                // A chapter entity is created for every course but attached only for category 6.
                // orderNum is written to it before that check, so for other categories the value
                // is dropped with the entity.
                StudyChapterTaskEntity captureEntity = new StudyChapterTaskEntity();

                studyCourseTaskEntity.setCourseId(jsonObject.optString("courseId"));
                studyCourseTaskEntity.setvStuCourseID(jsonObject.optString("stuCourseId"));
                captureEntity.setOrderNum(jsonObject.optString("orderNum"));//课程顺序字段
                studyCourseTaskEntity.setCourseType(jsonObject.optInt("category"));
                studyCourseTaskEntity.setCourseName(jsonObject.optString("courseName"));
                //获取课程ID、学科ID、学科
                int subjectId = jsonObject.optInt("subjectId");
                // optInt gives 0 for a missing or non-numeric subjectId, so such courses are
                // grouped under subject 0.
                studyCourseTaskEntity.setSubjectId(subjectId);
                studyCourseTaskEntity.setSubjectName(jsonObject.optString("subjectName"));
                studyCourseTaskEntity.setCourseOutOfDate(jsonObject.optString("currentLastendDate"));
                studyCourseTaskEntity.setGradurationUrl(jsonObject.optString("finishReportUrl"));
                studyCourseTaskEntity.setCourseContinueReport(jsonObject.optInt("resubmit") == 1);//是否能续报 1-开启，0-关闭
                studyCourseTaskEntity.setUnFinishedHomeworkNotice(jsonObject.optString("unFinshedHomeworkNotice"));
                studyCourseTaskEntity.setIsForeignenglish(jsonObject.optInt("isForeignenglish", 0));
                studyCourseTaskEntity.setBeFrozen(jsonObject.optInt("isFreeze") == 1);

                // Term flags are set only when a term key exists, and each is true only for the
                // value 1. If term is present but is not an object, getJSONObject throws and the
                // whole parse ends in the outer catch.
                if (jsonObject.has("term")) {
                    JSONObject termObj = jsonObject.getJSONObject("term");
                    studyCourseTaskEntity.setTermSpring(termObj.optInt("spring") == 1);
                    studyCourseTaskEntity.setTermSummer(termObj.optInt("summer") == 1);
                    studyCourseTaskEntity.setTermAutumn(termObj.optInt("autumn") == 1);
                    studyCourseTaskEntity.setTermWinter(termObj.optInt("winter") == 1);
                    studyCourseTaskEntity.setTermAll(termObj.optInt("all") == 1);
                }

                ArrayList<StudyCourseTaskEntity.TeacherEntity> tempTeachers = new ArrayList<>();
                // A course without a "teacher" array gets an empty teacher list.
                JSONArray teacherArray = jsonObject.optJSONArray("teacher");
                // A non-object element makes getJSONObject throw outside the inner try, which ends
                // the whole parse in the outer catch. Inside the try, the entity is added to the
                // list before its fields are set, so an exception from a setter leaves a partly
                // filled teacher in the list.
                for (int j = 0; teacherArray != null && j < teacherArray.length(); j++) {
                    JSONObject teacherObject = teacherArray.getJSONObject(j);
                    try {
                        StudyCourseTaskEntity.TeacherEntity teacherEntity = new StudyCourseTaskEntity.TeacherEntity();
                        tempTeachers.add(teacherEntity);
                        teacherEntity.setId(teacherObject.optString("id"));
                        teacherEntity.setImgUrl(teacherObject.optString("imgUrl"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                studyCourseTaskEntity.setMainTeachers(tempTeachers);

                // Only category 6 courses get a chapter entry, built from liveInfo. A missing
                // liveInfo leaves the chapter fields unset.
                if (studyCourseTaskEntity.getCourseType() == 6) {
                    studyCourseTaskEntity.isCourseContinueReport();
                    JSONObject liveInfoObj = jsonObject.optJSONObject("liveInfo");
                    if (liveInfoObj != null) {
                        captureEntity.setvChapterID(liveInfoObj.optString("livePlanId"));
                        // oldPlanId falls back to the chapter ID set just above, so that setter
                        // must run first. For example, livePlanId "123" with no oldPlanId gives
                        // oldPlanId "123".
                        captureEntity.setOldPlanId(liveInfoObj.optString("oldPlanId", captureEntity.getvChapterID()));
                        captureEntity.setCatalogId(liveInfoObj.optString("catalogId"));
                        captureEntity.setChapterName(liveInfoObj.optString("livePlanName"));
                        captureEntity.setCourseCategory(liveInfoObj.optInt("taskId"));
                        // The before-first-start flag is true only for the value 1, and the frozen
                        // flag only when status is 2. Any other value, including a missing key,
                        // gives false.
                        captureEntity.setBeforeFirstStartDay(liveInfoObj.optInt("isBeforeFirstStartDay", 0) == 1);
                        captureEntity.setBeFrozen(liveInfoObj.optInt("status") == 2);    //是否被冻结
                        captureEntity.setMailStatus(liveInfoObj.optInt("mailStatus"));
                        captureEntity.setLiveStatus(liveInfoObj.optInt("liveStatus"));
                        captureEntity.setHomeworkStatus(liveInfoObj.optInt("homeworkStatus"));
                        captureEntity.setReportStatus(liveInfoObj.optInt("reportStatus"));
                        captureEntity.setTaskTip(liveInfoObj.optString("msgInfo"));
                        captureEntity.setStudyReportUrl(liveInfoObj.optString("reportUrl"));
                        // homeworkDeadLineStatus defaults to 1, not 0, when the key is absent.
                        captureEntity.setHomeworkDeadLineStatus(liveInfoObj.optInt("homeworkDeadLineStatus", 1));
                        captureEntity.setHomeworkDeadLineMsg(liveInfoObj.optString("homeworkDeadLineMsg"));
                        // The homework, express number and express company fields are set only
                        // when their keys exist, so the entity keeps its own defaults otherwise.
                        // getJSONObject throws if homeworkInfo is present but is not an object.
                        boolean hasHomeworkInfo = liveInfoObj.has("homeworkInfo");
                        if (hasHomeworkInfo) {
                            JSONObject homeworkInfo = liveInfoObj.getJSONObject("homeworkInfo");
                            captureEntity.setHomeWorkInfoJson(homeworkInfo);
                        }

                        boolean hasExpressNum = liveInfoObj.has("expressNum");
                        if (hasExpressNum) {
                            captureEntity.setExpressNum(liveInfoObj.optString("expressNum"));
                        }

                        boolean hasExpressCompanyName = liveInfoObj.has("expressCompanyName");
                        if (hasExpressCompanyName) {
                            captureEntity.setExpressCompanyName(liveInfoObj.optString("expressCompanyName"));
                        }


                    }

                    //未冻结的章节才加入
                    if (!captureEntity.isBeFrozen()) {
                        // Only the frozen chapter is dropped; the course itself is still listed
                        // below.
                        studyCourseTaskEntity.getLstCaptureEntity().add(captureEntity);
                    }
                }

                //校验该课程在列表中的索引
                if (studyCourseTaskEntity.getCourseId().equals(position)) {
                    // The stored index counts positions in courseList and does not include the
                    // prompt entry that may precede the courses in the "all" group. If several
                    // courses share the ID, the last match wins.
                    allEntity.setPosition(i);
                }
                //分类科目
                StudyCenterEntity subjectEntity = mSubjectArray.get(studyCourseTaskEntity.getSubjectId());
                // The first course of a subject creates its group and names it with that course's
                // subjectName. Later courses of the same subject keep that name even if their own
                // differs.
                if (subjectEntity == null) {
                    subjectEntity = new StudyCenterEntity();
                    subjectEntity.setSubjectID(studyCourseTaskEntity.getSubjectId());
                    subjectEntity.setSubjectName(studyCourseTaskEntity.getSubjectName());
                    mSubjectArray.put(subjectEntity.getSubjectID(), subjectEntity);
                    mList.add(subjectEntity);
                }

                // The same course object goes into both groups, so a change made through one group
                // shows in the other.
                allEntity.getLstCourseTaskEntity().add(studyCourseTaskEntity);
                subjectEntity.getLstCourseTaskEntity().add(studyCourseTaskEntity);
            }

            // 课程少于5门或科目不足时，只返回全部
            if (array.length() < 5 || mList.size() <= 2) {
                // Example: 6 courses all with subjectId 3 give mList [all, subject 3], size 2, so
                // only the "all" group is returned. Likewise, 4 courses across 3 subjects collapse
                // because 4 is below 5.
                List<StudyCenterEntity> noList = new ArrayList<>();
                noList.add(mList.get(0));
                return noList;
            }

        } catch (Exception e) {
            // TAG is inherited from HttpResponseParser. After logging, the method falls through
            // and returns the groups built so far.
            MobAgent.httpResponseParserError(TAG,"courseTaskListParser",e.getMessage());
        }
        return mList;
    }

    /**
     * Groups out-of-date courses the same way as courseTaskListParser: the "all" group first, then
     * per-subject groups in first-seen order. There is no collapse step, so an empty or missing
     * courseList returns only the "all" group.
     */
    public  List<StudyOutOfCourseEntity> outofCourseListParser(ResponseEntity responseEntity) {

        List<StudyOutOfCourseEntity> mList = new ArrayList<>();
        SparseArray<StudyOutOfCourseEntity> mSubjectArray = new SparseArray<>();
        final StudyOutOfCourseEntity allEntity = new StudyOutOfCourseEntity();
        allEntity.setSubjectID(0);
        allEntity.setSubjectName("全部");
        mList.add(allEntity);
        try {
            // Here the cast and the first read sit inside the try, so failures at this point are
            // logged and produce the lone "all" group.
            JSONObject courseList = (JSONObject) responseEntity.getJsonObject();

            JSONArray array = courseList.getJSONArray("courseList");
            for (int i = 0; i < array.length(); i++) {

                JSONObject subObject = array.getJSONObject(i);
                CourseOutOfEntity studyCourseTaskEntity = new CourseOutOfEntity();
                studyCourseTaskEntity.setvStuCourseID(subObject.optString("stuCourseId"));
                studyCourseTaskEntity.setCourseId(subObject.optString("courseId"));
                studyCourseTaskEntity.setCourseType(subObject.optInt("category"));
                studyCourseTaskEntity.setLastEndDate(subObject.optString("currentLastendDate"));
                studyCourseTaskEntity.setCourseName(subObject.optString("courseName"));
                int subjectId = subObject.optInt("subjectId");
                studyCourseTaskEntity.setSubjectId(subjectId);
                studyCourseTaskEntity.setSubjectName(subObject.optString("subjectName"));
                studyCourseTaskEntity.setGradurationUrl(subObject.optString("finishReportUrl"));
                // isForeignenglish is read as a string defaulting to "0", unlike the integer read
                // in courseTaskListParser.
                studyCourseTaskEntity.setIsForeignenglish(subObject.optString("isForeignenglish", "0"));

                if (subObject.has("term")) {
                    JSONObject termObj = subObject.getJSONObject("term");
                    studyCourseTaskEntity.setTermSpring(termObj.optInt("spring") == 1);
                    studyCourseTaskEntity.setTermSummer(termObj.optInt("summer") == 1);
                    studyCourseTaskEntity.setTermAutumn(termObj.optInt("autumn") == 1);
                    studyCourseTaskEntity.setTermWinter(termObj.optInt("winter") == 1);
                    studyCourseTaskEntity.setTermAll(termObj.optInt("all") == 1);
                }

                //分类科目
                StudyOutOfCourseEntity subjectEntity = mSubjectArray.get(studyCourseTaskEntity.getSubjectId());
                if (subjectEntity == null) {
                    subjectEntity = new StudyOutOfCourseEntity();
                    subjectEntity.setSubjectID(studyCourseTaskEntity.getSubjectId());
                    subjectEntity.setSubjectName(studyCourseTaskEntity.getSubjectName());
                    mSubjectArray.put(subjectEntity.getSubjectID(), subjectEntity);
                    mList.add(subjectEntity);
                }

                allEntity.getLstCourseTaskEntity().add(studyCourseTaskEntity);
                subjectEntity.getLstCourseTaskEntity().add(studyCourseTaskEntity);
            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG,"outofCourseListParser",e.getMessage());
        }
        return mList;
    }

    /**
     * Yields 1 when objectInfo is null or has no objective key; otherwise it returns the stored
     * integer, e.g. {"objective":0} gives 0.
     */
    public static int isObjectiveStatus(JSONObject objectInfo) {
        int objective = 1;
        if (objectInfo != null) {
            objective = objectInfo.optInt("objective", 1);
        }
        return objective;
    }

}
