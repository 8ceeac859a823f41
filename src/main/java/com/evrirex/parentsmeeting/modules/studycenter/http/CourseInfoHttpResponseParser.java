/*
 * Turns course-detail replies into entities. The live plan lists run through parseCourse and then
 * parsePlanList, which calls parseChapter for each plan, drops frozen ones and locates one plan.
 * parserEnglishYMD builds the lesson calendar week by week and records months and years through
 * addMonth. The other replies are read key by key or mapped whole with Gson. The methods share no
 * state apart from TAG, so they may be called in any order. Each public method catches failures
 * inside its try block and reports them through MobAgent; depending on the method, it then returns
 * a partly filled entity, a fallback or null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.http;

import android.text.TextUtils;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.module.videoplayer.entity.ExpLiveInfo;
import com.evrirex.parentsmeeting.module.videoplayer.entity.LiveExperienceEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoChapterEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoResultEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoSectionEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.AdjustCourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseCalendarEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.DayEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.LiveScheduleEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.MonthEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCourseTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudySimulationExamEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.UndoneEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.UnitDetailEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.WeekEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.YearEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情服务
 * <p>
 * Parses the replies of CourseInfoHttpManager. The course and plan objects use the same keys as
 * the study center course list (see CourseHttpResponseParser.courseTaskListParser); the plain
 * data replies are mapped onto their entities with Gson. A parser that fails reports the failure
 * through MobAgent and returns what it filled so far.
 */
public class CourseInfoHttpResponseParser extends HttpResponseParser {

    /**
     * Passed to every MobAgent error report, so a failure can be traced to this parser and the
     * method name given with it.
     */
    private static final String TAG = "CourseInfoHttpResponseParser";

    /**
     * 【课程详情】 直播课程详情（计划列表）
     *
     * @param planId the plan to locate in the list
     * @param isExam the course is an exam course: its simulation exam is read as well
     */
    public StudyCourseTaskEntity videoCourseLiveInfoParser2(ResponseEntity responseEntity, String planId, boolean isExam) {
        // Created before the try, so the caller gets a non-null entity even when the reply cannot
        // be parsed.
        StudyCourseTaskEntity taskEntity = new StudyCourseTaskEntity();
        try {
            // The cast throws for an array reply; that exception is caught, and the empty entity
            // is returned.
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            // The course fields come first. If parseCourse throws, the plan list is skipped and
            // the entity keeps only the course fields set so far.
            parseCourse(jsonObject, taskEntity);
            parsePlanList(jsonObject, taskEntity, planId);
            // The exam is read only when the caller asks for it and the reply carries a
            // "simulationExam" object. Otherwise the entity's own value stays.
            if (isExam) {
                JSONObject examObj = jsonObject.optJSONObject("simulationExam");
                if (examObj != null) {
                    taskEntity.setSimulationExam(GSONUtil.fromJson(examObj.toString(), StudySimulationExamEntity.class));
                }
            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "videoCourseLiveInfoParser2", e.getMessage());
        }
        return taskEntity;
    }

    /**
     * 【体验课】 体验直播信息。The parsed entity always carries autoLive and liveInfo (empty when
     * the reply has none), because the caller reads them without a check.
     */
    public LiveExperienceEntity deductStuGoldParsers(ResponseEntity responseEntity) {
        // A reply that is not an object is swapped for an empty JSONObject, so the put calls below
        // always have a target.
        JSONObject jsonObject = responseEntity.getJsonObject() instanceof JSONObject ? (JSONObject) responseEntity.getJsonObject() : new JSONObject();
        LiveExperienceEntity entity = null;
        try {
            if (jsonObject.optJSONObject("autoLive") == null) {
                jsonObject.put("autoLive", new JSONObject());
            }
            if (jsonObject.optJSONObject("liveInfo") == null) {
                jsonObject.put("liveInfo", new JSONObject());
            }
            entity = GSONUtil.fromJson(jsonObject.toString(), LiveExperienceEntity.class);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "deductStuGoldParsers", e.getMessage());
        }
        // Reached when Gson threw or gave null. The literal then yields an entity with empty
        // autoLive and liveInfo objects.
        if (entity == null) {
            try {
                entity = GSONUtil.fromJson("{\"autoLive\":{},\"liveInfo\":{}}", LiveExperienceEntity.class);
            } catch (Exception e) {
                // A last resort, so this method never returns null.
                entity = new LiveExperienceEntity();
            }
        }
        return entity;
    }

    /**
     * 【文科回放】 回放互动事件 (/v2/playback/getEvent). The events ("event", or the reply itself
     * when it is a list) become the questions of section sectionId in resultEntity, which is
     * created there when missing; the section keeps the student course id.
     */
    public VideoResultEntity parseNewArtsEvent(String stuCouId, String sectionId, VideoResultEntity resultEntity, ResponseEntity responseEntity) {
        // The result, its section map and the section are each created only when missing, so a
        // caller can pass null or an existing result and get the section added or reused.
        if (resultEntity == null) {
            resultEntity = new VideoResultEntity();
        }
        if (resultEntity.getMapVideoSectionEntity() == null) {
            resultEntity.setMapVideoSectionEntity(new HashMap<String, VideoSectionEntity>());
        }
        VideoSectionEntity sectionEntity = resultEntity.getMapVideoSectionEntity().get(sectionId);
        if (sectionEntity == null) {
            sectionEntity = new VideoSectionEntity();
            sectionEntity.setvSectionID(sectionId);
            resultEntity.getMapVideoSectionEntity().put(sectionId, sectionEntity);
        }
        // Both student course id fields of the section get the same value.
        sectionEntity.setStuCouId(stuCouId);
        sectionEntity.setvStuCourseID(stuCouId);
        List<VideoQuestionEntity> questions = new ArrayList<>();
        try {
            Object data = responseEntity.getJsonObject();
            // Accepts either a bare array or an object with an "event" array; anything else gives
            // no events, and the section ends up with an empty question list.
            JSONArray events = data instanceof JSONArray ? (JSONArray) data
                    : (data instanceof JSONObject ? ((JSONObject) data).optJSONArray("event") : null);
            if (events != null) {
                for (int i = 0; i < events.length(); i++) {
                    JSONObject item = events.optJSONObject(i);
                    // Entries that are not objects are skipped rather than failing the whole list.
                    if (item == null) {
                        continue;
                    }
                    VideoQuestionEntity question = new VideoQuestionEntity();
                    question.setvSectionID(sectionId);
                    question.setvQuestionID(item.optString("id"));
                    question.setvCategory(item.optInt("category"));
                    question.setvQuestionInsretTime(item.optInt("begintime"));
                    question.setvEndTime(item.optInt("endtime"));
                    question.setvQuestionType(item.optString("type"));
                    question.setSrcType(item.optString("srcType"));
                    // "choiceType" falls back to "1" when the key is missing, and also when it is
                    // present but empty; for example, "choiceType":"" gives "1".
                    String choiceType = item.optString("choiceType", "1");
                    question.setChoiceType(TextUtils.isEmpty(choiceType) ? "1" : choiceType);
                    // "num" defaults to 1 when the event has no such key.
                    question.setQuestionNum(item.optInt("num", 1));
                    question.setUrl(item.optString("url"));
                    questions.add(question);
                }
            }
        } catch (RuntimeException e) {
            MobAgent.httpResponseParserError(TAG, "parseNewArtsEvent", e.getMessage());
        }
        // Runs after the catch, so the section's old question list is replaced even when parsing
        // stopped early, keeping the questions gathered before the failure.
        sectionEntity.setLstVideoQuestionEntity(questions);
        return resultEntity;
    }

    /**
     * 【体验课】 回放体验课的辅导信息 ("expLiveInfo")；null when the reply has none.
     */
    public static ExpLiveInfo parserExliveInfo(ResponseEntity responseEntity) {
        try {
            // A reply that is not an object yields null without an error report; a failure inside
            // the try is reported and also yields null.
            if (!(responseEntity.getJsonObject() instanceof JSONObject)) {
                return null;
            }
            JSONObject expLiveInfo = ((JSONObject) responseEntity.getJsonObject()).optJSONObject("expLiveInfo");
            if (expLiveInfo == null) {
                return null;
            }
            return GSONUtil.fromJson(expLiveInfo.toString(), ExpLiveInfo.class);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parserExliveInfo", e.getMessage());
            return null;
        }
    }

    /**
     * 【调课】 调课信息
     */
    public AdjustCourseEntity adjustCourseInfoParser(ResponseEntity responseEntity) {
        try {
            Object data = responseEntity.getJsonObject();
            // A null reply gives null; otherwise Gson maps the reply's JSON text onto the whole
            // entity.
            if (data == null) {
                return null;
            }
            return GSONUtil.fromJson(data.toString(), AdjustCourseEntity.class);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "adjustCourseInfoParser", e.getMessage());
            return null;
        }
    }

    /**
     * 【英语课程】 上课日期日历。The reply lists the days that have a lesson ("date", yyyy-MM-dd);
     * the calendar holds every week (Monday first) from the first to the last of them, the months
     * and years they fall in, and selects the week of {@code date} (or of the first lesson day
     * after it).
     */
    public CourseCalendarEntity parserEnglishYMD(ResponseEntity responseEntity, String date) {
        CourseCalendarEntity calendarEntity = new CourseCalendarEntity();
        // A fixed locale keeps the parsing and formatting of yyyy-MM-dd independent of the device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            JSONArray dateArray = jsonObject.optJSONArray("date");
            // The HashSet answers "is this a lesson day" for each grid day. The TreeSet gives the
            // first day, the last day and ceiling lookups. String order matches date order only
            // because the format is zero-padded yyyy-MM-dd.
            Set<String> lessonDays = new HashSet<>();
            TreeSet<String> sortedDays = new TreeSet<>();
            if (dateArray != null) {
                for (int i = 0; i < dateArray.length(); i++) {
                    String day = dateArray.optString(i);
                    // Empty entries are skipped, so they cannot become the first or last day.
                    if (!TextUtils.isEmpty(day)) {
                        lessonDays.add(day);
                        sortedDays.add(day);
                    }
                }
            }
            // With no lesson days, the calendar is returned with no weeks, months, years or
            // selection.
            if (sortedDays.isEmpty()) {
                return calendarEntity;
            }
            Calendar calendar = Calendar.getInstance();
            // Setting Monday as the first weekday makes the DAY_OF_WEEK set below move back to the
            // Monday of the same week. Without it, a Sunday lesson day could be rounded to the
            // next Monday and drop out of the grid. Example: a first lesson on a Wednesday starts
            // the grid two days earlier.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTime(format.parse(sortedDays.first()));
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            Calendar last = Calendar.getInstance();
            last.setTime(format.parse(sortedDays.last()));
            // ceiling picks the first lesson day on or after date. A null or empty date becomes
            // "", which sorts before every date, so the first lesson day is selected.
            String selectDay = sortedDays.ceiling(TextUtils.isEmpty(date) ? "" : date);
            // When date lies after the last lesson day, the last lesson day is selected.
            if (selectDay == null) {
                selectDay = sortedDays.last();
            }
            int weekIndex = 0;
            // Each pass emits seven days and moves the calendar on by seven. Example: the first
            // lesson is a Wednesday and the last is the Tuesday thirteen days later. Weeks then
            // start on the Monday before it, and 7 and 14 days later; that is three weeks, and the
            // last one holds that Tuesday.
            while (!calendar.after(last)) {
                WeekEntity weekEntity = new WeekEntity();
                weekEntity.setIndex(weekIndex);
                List<DayEntity> days = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    DayEntity dayEntity = new DayEntity();
                    String day = format.format(calendar.getTime());
                    dayEntity.setDate(day);
                    dayEntity.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                    // A week is marked in use when any of its days has a lesson. Months and years
                    // are recorded only for lesson days, in ascending order.
                    dayEntity.setInUse(lessonDays.contains(day));
                    if (dayEntity.isInUse()) {
                        weekEntity.setInUse(true);
                        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
                        addMonth(calendarEntity, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
                    }
                    // selectDay always comes from the lesson days, so addMonth has just run for
                    // this day, and the last month index is the month of the selected day.
                    if (day.equals(selectDay)) {
                        dayEntity.setSelect(true);
                        weekEntity.setSelect(true);
                        calendarEntity.setPositionDayEntity(dayEntity);
                        calendarEntity.setWeekPosition(weekIndex);
                        calendarEntity.setMonthPosition(calendarEntity.getLstMonthEntity().size() - 1);
                    }
                    days.add(dayEntity);
                    // Calendar rolls over month and year ends as the day is added.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                weekEntity.setLstDayEntity(days);
                calendarEntity.getLstWeekEntity().add(weekEntity);
                weekIndex++;
            }
        } catch (ParseException | RuntimeException e) {
            MobAgent.httpResponseParserError(TAG, "parserEnglishYMD", e.getMessage());
        }
        return calendarEntity;
    }

    /**
     * Compares only with the last month and year recorded, so it relies on days arriving in
     * ascending order. Example: lesson days in months 3, 3 and then 4 give two month entries and
     * one year entry.
     */
    private void addMonth(CourseCalendarEntity calendarEntity, int year, int month) {
        List<MonthEntity> months = calendarEntity.getLstMonthEntity();
        MonthEntity lastMonth = months.isEmpty() ? null : months.get(months.size() - 1);
        if (lastMonth == null || lastMonth.getYear() != year || lastMonth.getMonth() != month) {
            MonthEntity monthEntity = new MonthEntity();
            monthEntity.setYear(year);
            monthEntity.setMonth(month);
            monthEntity.setInUse(true);
            months.add(monthEntity);
        }
        List<YearEntity> years = calendarEntity.getLstYearEntity();
        if (years.isEmpty() || years.get(years.size() - 1).getYear() != year) {
            YearEntity yearEntity = new YearEntity();
            yearEntity.setYear(year);
            years.add(yearEntity);
        }
    }

    /**
     * 【改期】 可改期的计划列表。The reply's tip ("tips") is appended to {@code tips}; frozen plans
     * are left out.
     */
    public List<StudyChapterTaskEntity> parserchangePlanList(ResponseEntity responseEntity, StringBuilder tips) {
        // An empty list is returned when the reply is unusable. A failure midway keeps the plans
        // added before it.
        List<StudyChapterTaskEntity> planList = new ArrayList<>();
        try {
            Object data = responseEntity.getJsonObject();
            JSONArray planArray;
            // A bare array reply has no tips, so tips is left untouched.
            if (data instanceof JSONArray) {
                planArray = (JSONArray) data;
            } else {
                // A reply that is neither an array nor an object throws ClassCastException here. A
                // null reply throws on the next line when tips is given. Both are caught.
                JSONObject jsonObject = (JSONObject) data;
                if (tips != null) {
                    // optString gives "" for a missing key, so nothing visible is appended then.
                    tips.append(jsonObject.optString("tips"));
                }
                planArray = jsonObject.optJSONArray("planList");
            }
            if (planArray != null) {
                for (int i = 0; i < planArray.length(); i++) {
                    // getJSONObject throws for an entry that is not an object, which ends the list
                    // at that point.
                    StudyChapterTaskEntity chapter = parseChapter(planArray.getJSONObject(i));
                    if (!chapter.isBeFrozen()) {
                        planList.add(chapter);
                    }
                }
            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parserchangePlanList", e.getMessage());
        }
        return planList;
    }

    /**
     * 【直播课程详情】 文科计划列表
     */
    public StudyCourseTaskEntity parseLibartsPlansChapterList(ResponseEntity responseEntity, String planId) {
        // The method name passed on labels the error report.
        StudyCourseTaskEntity taskEntity = parsePlansChapterList(responseEntity, planId, "parseLibartsPlansChapterList");
        // The course type is set after parsing, so it is present even when parsing failed.
        taskEntity.setCourseType(StudyCourseTaskEntity.CourseType.COURSE_TYPE_LIBARTS);
        return taskEntity;
    }

    /**
     * 【直播课程详情】 理科计划列表
     */
    public StudyCourseTaskEntity parseSciencePlansChapterList(ResponseEntity responseEntity, String planId) {
        StudyCourseTaskEntity taskEntity = parsePlansChapterList(responseEntity, planId, "parseSciencePlansChapterList");
        taskEntity.setCourseType(StudyCourseTaskEntity.CourseType.COURSE_TYPE_SCIENCE);
        return taskEntity;
    }

    /**
     * Holds the steps shared by the liberal-arts and science lists; each caller sets the course
     * type afterwards.
     */
    private StudyCourseTaskEntity parsePlansChapterList(ResponseEntity responseEntity, String planId, String method) {
        StudyCourseTaskEntity taskEntity = new StudyCourseTaskEntity();
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            parseCourse(jsonObject, taskEntity);
            parsePlanList(jsonObject, taskEntity, planId);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, method, e.getMessage());
        }
        return taskEntity;
    }

    /**
     * 【课程表】 最近直播课表
     */
    public LiveScheduleEntity parseLiveScheduleData(ResponseEntity responseEntity) {
        try {
            // Any failure, including a null reply, is caught and gives an empty entity. The to-do
            // and excellent-homework parsers return null instead.
            return GSONUtil.fromJson(responseEntity.getJsonObject().toString(), LiveScheduleEntity.class);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parseLiveScheduleData", e.getMessage());
            return new LiveScheduleEntity();
        }
    }

    /**
     * 【课程表】 某一天的直播计划；the plan of the reply's "planId" is located.
     */
    public StudyCourseTaskEntity parseLiveSchedulePlanData(ResponseEntity responseEntity) {
        StudyCourseTaskEntity taskEntity = new StudyCourseTaskEntity();
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            parseCourse(jsonObject, taskEntity);
            // The plan to locate comes from the reply itself. A missing "planId" gives "", and the
            // first non-frozen plan is located.
            parsePlanList(jsonObject, taskEntity, jsonObject.optString("planId"));
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parseLiveSchedulePlanData", e.getMessage());
        }
        return taskEntity;
    }

    /**
     * 【待办】 待办作业列表
     */
    public UndoneEntity parseTodolistData(ResponseEntity responseEntity) {
        try {
            return GSONUtil.fromJson(responseEntity.getJsonObject().toString(), UndoneEntity.class);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parseTodolistData", e.getMessage());
            return null;
        }
    }

    /**
     * 【优秀作业】 单元作业详情
     */
    public UnitDetailEntity parseExcellentDetail(ResponseEntity responseEntity) {
        try {
            return GSONUtil.fromJson(responseEntity.getJsonObject().toString(), UnitDetailEntity.class);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parseExcellentDetail", e.getMessage());
            return null;
        }
    }

    /**
     * 【录播课程】 章节列表。Each chapter keeps its teacher, state and the states of its study
     * items ("studyStatus"); the first chapter not yet studied is the one the list scrolls to.
     */
    public VideoCourseEntity parseRecordChapterList(ResponseEntity responseEntity) {
        VideoCourseEntity videoCourseEntity = new VideoCourseEntity();
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            // A null object returns null. A reply that is not an object throws at the cast and
            // returns the empty entity instead.
            if (jsonObject == null) {
                return null;
            }
            videoCourseEntity.setvStuCourseID(jsonObject.optString("stuCouId"));
            videoCourseEntity.setvCourseID(jsonObject.optString("courseId"));
            videoCourseEntity.setvCourseName(jsonObject.optString("courseName"));
            videoCourseEntity.setOnceCardUrl(jsonObject.optString("onceCardUrl"));
            JSONArray chapterArray = jsonObject.optJSONArray("chapterList");
            int firstChapterIndex = -1;
            if (chapterArray != null) {
                for (int i = 0; i < chapterArray.length(); i++) {
                    JSONObject chapterObj = chapterArray.getJSONObject(i);
                    VideoChapterEntity chapterEntity = new VideoChapterEntity();
                    chapterEntity.setvChapterID(chapterObj.optString("id"));
                    chapterEntity.setvChapterName(chapterObj.optString("name"));
                    // The number is the position in the reply and is zero-padded below 10; for
                    // example, index 2 gives "03 name" and index 11 gives "12 name".
                    chapterEntity.setShowName((i + 1 < 10 ? ("0" + (i + 1)) : ((i + 1) + ""))
                            + " " + chapterEntity.getvChapterName());
                    chapterEntity.setvCourseID(videoCourseEntity.getvCourseID());
                    chapterEntity.setStatus(chapterObj.optInt("status"));
                    chapterEntity.setChapterStudyStatus(chapterObj.optInt("studyStatus"));
                    chapterEntity.setValidDate(chapterObj.optString("validDate"));
                    chapterEntity.setTeacherId(chapterObj.optString("teacherId"));
                    chapterEntity.setTeacherName(chapterObj.optString("teacherName"));
                    chapterEntity.setTeacherImg(chapterObj.optString("teacherImg"));
                    chapterEntity.setAddition(chapterObj.optString("addition"));
                    // The per-item states are read from "studyStats"; the chapter's own state
                    // above comes from "studyStatus".
                    JSONArray statusArray = chapterObj.optJSONArray("studyStats");
                    List<VideoChapterEntity.StudyStatus> statusList = new ArrayList<>();
                    if (statusArray != null) {
                        for (int j = 0; j < statusArray.length(); j++) {
                            JSONObject statusObj = statusArray.getJSONObject(j);
                            VideoChapterEntity.StudyStatus studyStatus = new VideoChapterEntity.StudyStatus();
                            studyStatus.setType(statusObj.optInt("type"));
                            studyStatus.setName(statusObj.optString("name"));
                            studyStatus.setStatus(statusObj.optInt("status"));
                            statusList.add(studyStatus);
                        }
                    }
                    chapterEntity.setStudyStatusList(statusList);
                    // A back reference, so each chapter can reach its course.
                    chapterEntity.mVideoCourseEntity = videoCourseEntity;
                    // Keeps the first chapter whose study status is 0. Example: statuses 1, 1, 0,
                    // 0 give index 2.
                    if (firstChapterIndex < 0 && chapterEntity.getChapterStudyStatus() == 0) {
                        firstChapterIndex = i;
                    }
                    videoCourseEntity.getLstVideoChapter().add(chapterEntity);
                }
            }
            // With no such chapter, the index falls back to 0.
            videoCourseEntity.setFirstChapterIndex(Math.max(firstChapterIndex, 0));
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parseRecordChapterList", e.getMessage());
        }
        return videoCourseEntity;
    }

    /**
     * Course fields of a plan list reply, with the keys of the study center course list.
     */
    private void parseCourse(JSONObject jsonObject, StudyCourseTaskEntity taskEntity) throws JSONException {
        // Every key is read with optString or optInt, so a missing key gives "" or 0 rather than
        // an error.
        taskEntity.setCourseId(jsonObject.optString("courseId"));
        taskEntity.setvStuCourseID(jsonObject.optString("stuCourseId"));
        taskEntity.setCourseName(jsonObject.optString("courseName"));
        taskEntity.setSubjectId(jsonObject.optInt("subjectId"));
        taskEntity.setSubjectName(jsonObject.optString("subjectName"));
        taskEntity.setClassID(jsonObject.optString("classId"));
        taskEntity.setCourseOutOfDate(jsonObject.optString("currentLastendDate"));
        // Only an "isFreeze" value of 1 marks the course frozen.
        taskEntity.setBeFrozen(jsonObject.optInt("isFreeze") == 1);
        JSONArray teacherArray = jsonObject.optJSONArray("teacher");
        // The teacher list is set only when the reply has a "teacher" array; otherwise the entity
        // keeps its own value.
        if (teacherArray != null) {
            ArrayList<StudyCourseTaskEntity.TeacherEntity> teachers = new ArrayList<>();
            for (int i = 0; i < teacherArray.length(); i++) {
                JSONObject teacherObj = teacherArray.getJSONObject(i);
                StudyCourseTaskEntity.TeacherEntity teacherEntity = new StudyCourseTaskEntity.TeacherEntity();
                teacherEntity.setId(teacherObj.optString("id"));
                teacherEntity.setName(teacherObj.optString("name"));
                teacherEntity.setImgUrl(teacherObj.optString("imgUrl"));
                teacherEntity.setIdentity(teacherObj.optInt("teacherType"));
                teachers.add(teacherEntity);
            }
            taskEntity.setMainTeachers(teachers);
        }
    }

    /**
     * The plans ("planList") of a course; the one with id {@code planId} is located, and when no
     * plan matches, the first one.
     */
    private void parsePlanList(JSONObject jsonObject, StudyCourseTaskEntity taskEntity, String planId) throws JSONException {
        JSONArray planArray = jsonObject.optJSONArray("planList");
        if (planArray == null) {
            return;
        }
        // Starting at 0 means the first listed plan is located when planId is empty or matches
        // nothing.
        int position = 0;
        for (int i = 0; i < planArray.length(); i++) {
            // getJSONObject throws for an entry that is not an object. That ends the loop, and the
            // exception propagates to the calling parser.
            StudyChapterTaskEntity chapter = parseChapter(planArray.getJSONObject(i));
            // Frozen plans are skipped before matching, so asking for a frozen plan's id falls
            // back to the first plan.
            if (chapter.isBeFrozen()) {
                continue;
            }
            if (!TextUtils.isEmpty(planId) && planId.equals(chapter.getvChapterID())) {
                // position is an index in the filtered list, not in planArray. Example: with plans
                // A (frozen), B and C, and planId C, the position is 1. If several plans share the
                // id, the last one wins.
                position = taskEntity.getLstCaptureEntity().size();
            }
            taskEntity.getLstCaptureEntity().add(chapter);
        }
        // Nothing is located when every plan is frozen or the list is empty.
        if (!taskEntity.getLstCaptureEntity().isEmpty()) {
            StudyChapterTaskEntity located = taskEntity.getLstCaptureEntity().get(position);
            taskEntity.setAutoLocateLivePlanId(located.getvChapterID());
            taskEntity.setAutoLocateLivePlanName(located.getChapterName());
            taskEntity.setAutoLocateLivePlanPosition(position);
        }
    }

    /**
     * One plan, with the keys of the "liveInfo" object of the study center course list.
     */
    private StudyChapterTaskEntity parseChapter(JSONObject liveInfoObj) throws JSONException {
        StudyChapterTaskEntity chapter = new StudyChapterTaskEntity();
        chapter.setvChapterID(liveInfoObj.optString("livePlanId"));
        // Falls back to the plan id only when "oldPlanId" is absent.
        chapter.setOldPlanId(liveInfoObj.optString("oldPlanId", chapter.getvChapterID()));
        chapter.setCatalogId(liveInfoObj.optString("catalogId"));
        chapter.setChapterName(liveInfoObj.optString("livePlanName"));
        chapter.setOrderNum(liveInfoObj.optString("orderNum"));
        chapter.setCourseCategory(liveInfoObj.optInt("taskId"));
        chapter.setBtnStatus(liveInfoObj.optInt("btnStatus"));
        // A missing "isBeforeFirstStartDay" counts as 0, giving false.
        chapter.setBeforeFirstStartDay(liveInfoObj.optInt("isBeforeFirstStartDay", 0) == 1);
        chapter.setBeFrozen(liveInfoObj.optInt("status") == 2);
        chapter.setMailStatus(liveInfoObj.optInt("mailStatus"));
        chapter.setLiveStatus(liveInfoObj.optInt("liveStatus"));
        chapter.setHomeworkStatus(liveInfoObj.optInt("homeworkStatus"));
        chapter.setReportStatus(liveInfoObj.optInt("reportStatus"));
        chapter.setTaskTip(liveInfoObj.optString("msgInfo"));
        chapter.setStudyReportUrl(liveInfoObj.optString("reportUrl"));
        // A missing "homeworkDeadLineStatus" defaults to 1, not 0.
        chapter.setHomeworkDeadLineStatus(liveInfoObj.optInt("homeworkDeadLineStatus", 1));
        chapter.setHomeworkDeadLineMsg(liveInfoObj.optString("homeworkDeadLineMsg"));
        // has() is true for a JSON null value as well. getJSONObject then throws a JSONException,
        // which propagates to the calling parser.
        if (liveInfoObj.has("homeworkInfo")) {
            chapter.setHomeWorkInfoJson(liveInfoObj.getJSONObject("homeworkInfo"));
        }
        // The express fields are set only when their keys exist, so they stay null otherwise
        // instead of becoming "".
        if (liveInfoObj.has("expressNum")) {
            chapter.setExpressNum(liveInfoObj.optString("expressNum"));
        }
        if (liveInfoObj.has("expressCompanyName")) {
            chapter.setExpressCompanyName(liveInfoObj.optString("expressCompanyName"));
        }
        return chapter;
    }
}
