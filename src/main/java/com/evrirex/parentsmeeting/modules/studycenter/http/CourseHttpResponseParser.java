/*
 * Turns server JSON responses, and one locally cached study record, into the entities used by the
 * video player and the study center screens. The course and playback parsers build a course,
 * chapter, section and question tree. They link each child back to its parent and copy course ids
 * and play-time settings downward. Several of them fill a caller-supplied course entity in place
 * and clear its chapter list first. Result parsers for answers, gold and finished videos turn
 * small responses into result entities or highlighted message text. Study center lists are mapped
 * either field by field or by passing JSON text to fastjson, and grade lists become a two-level
 * tree with the selected grade marked.
 */
package com.evrirex.parentsmeeting.modules.studycenter.http;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.common.business.sharebusiness.config.LocalCourseConfig;
import com.evrirex.common.entity.AnswerEntity;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoChapterEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoLivePlayBackEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoResultEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoSectionEntity;
import com.evrirex.parentsmeeting.modules.studycenter.config.StudyCenterConfig;
import com.evrirex.parentsmeeting.modules.studycenter.entity.ContinueReportInfoEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CouStatusEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.CourseEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.SCUserInfoEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCenterEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCenterMainEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyChapterTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCourseTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyTaskEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.SubjectEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程服务
 */

public class CourseHttpResponseParser extends HttpResponseParser {

    /**
     * Label passed to MobAgent.httpResponseParserError so that parse failures reported from this
     * class can be told apart from those of other parsers.
     */
    private static final String TAG = "CourseHttpResponseParser";

    /**
     * 【机构录播课列表】
     *
     * @param responseEntity
     * @param videoCourseEntity
     * @param cursectionId
     * @return
     */
    public VideoCourseEntity parseRecordCourseSectionList(ResponseEntity responseEntity, VideoCourseEntity videoCourseEntity, String cursectionId) {
        // Fills the caller's course entity in place with one chapter built from the response
        // object itself, whose "list" array holds the sections. Only a missing JSON body yields
        // null; after that, errors leave the entity partly filled and still returned. The chapter
        // is appended without clearing the list first, so calling this twice on the same entity
        // gives two chapters.
        try {
            JSONObject sectionList = (JSONObject) responseEntity.getJsonObject();
            if (sectionList == null) {
                return null;
            }

            // Both flags are forced to false here, overwriting whatever the entity held before,
            // because this response shape carries neither value.
            videoCourseEntity.setHaveLiveTutor(false);
            videoCourseEntity.setHaveGiveChapter(false);

            String teacherId = sectionList.optString("teacher_id");
            // getString throws when teacher_name or teacher_imgurl is missing. Parsing then jumps
            // to the catch, so no chapter is added and the last-studied fields stay unchanged;
            // only the two flags above have been reset.
            String teacherName = sectionList.getString("teacher_name");
            String teacherImgurl = sectionList.getString("teacher_imgurl");

            videoCourseEntity.setAddCourseTeacherData(teacherImgurl, teacherName, teacherName);

            VideoChapterEntity videoChapterEntity = new VideoChapterEntity();
            String chapterId = sectionList.optString("id");

            // A non-empty cursectionId from the caller wins over the server's currentSectionId,
            // and "0" is used when both are absent. Example: cursectionId "" with no
            // currentSectionId gives "0", while cursectionId "42" gives "42" whatever the response
            // says.
            if (TextUtils.isEmpty(cursectionId)) {
                String currentSectionId = sectionList.optString("currentSectionId", "0");
                videoCourseEntity.setvCourseLastStudySection(currentSectionId);
            } else {
                videoCourseEntity.setvCourseLastStudySection(cursectionId);
            }
            // The last studied chapter is set to the response's own "id", which is the single
            // chapter this method builds.
            videoCourseEntity.setvCourseLastStudyChapter(chapterId);
            videoChapterEntity.setvChapterID(chapterId);
            videoChapterEntity.setvChapterName(sectionList.optString("name"));


            videoChapterEntity.setShowName(videoChapterEntity.getvChapterName());

            videoChapterEntity.setIsAdditionalChapter(false);
            videoChapterEntity.setvCourseID(videoCourseEntity.getvCourseID());
            // Chapters and sections hold back-references to their parents, so code holding only a
            // section can reach its chapter and, through it, the course.
            videoChapterEntity.mVideoCourseEntity = videoCourseEntity;

            JSONArray videoSectionListArray = sectionList.optJSONArray("list");

            // Sections keep the server order, and their display names are 1-based positions as
            // text, so the third section shows "3".
            if (videoSectionListArray != null) {
                for (int j = 0; j < videoSectionListArray.length(); j++) {
                    JSONObject videoSectionJsonObject = videoSectionListArray.getJSONObject(j);
                    VideoSectionEntity videoSectionEntity = new VideoSectionEntity();
                    videoSectionEntity.setvCoursseID(videoCourseEntity.getvCourseID());
                    videoSectionEntity.setvCoursseName(videoCourseEntity.getvCourseName());
                    videoSectionEntity.setvChapterName(videoChapterEntity.getvChapterName());
                    videoSectionEntity.setvChapterID(chapterId);
                    videoSectionEntity.setvSectionID(videoSectionJsonObject.optString("id"));
                    videoSectionEntity.setvSectionName(videoSectionJsonObject.optString("name"));
                    videoSectionEntity.setStudyUrl(videoSectionJsonObject.optString("_studyUrl"));
                    videoSectionEntity.setStudyOperateUrl(videoSectionJsonObject.optString("studyOperateUrl"));
                    videoSectionEntity.setShowName((j + 1) + "");
                    videoSectionEntity.setvStuCourseID(videoCourseEntity.getvStuCourseID());
                    // Only a sectionStudyStatus of exactly 1 counts as finished; 0, 2 or a missing
                    // value all leave the section unfinished.
                    videoSectionEntity.setvSectionIsFinished(videoSectionJsonObject.optInt("sectionStudyStatus") == 1);
                    videoSectionEntity.setProgress(videoSectionJsonObject.optString("progress"));
                    videoSectionEntity.setInteractiveLog(videoSectionJsonObject.optString("interactiveLog"));
                    // The heartbeat value is read from the top-level object, not from the section,
                    // so every section of the chapter gets the same hbTime.
                    videoSectionEntity.setHbTime(sectionList.optInt("hbTime"));
                    //视频问题
                    JSONArray videoQuestionListArray = videoSectionJsonObject.optJSONArray("testList");
                    // The question list is attached only when testList has entries; otherwise the
                    // section keeps its initial question list. Each question is added before its
                    // fields are set, and because the list holds the same object, the later
                    // setters still reach it.
                    if (videoQuestionListArray != null && videoQuestionListArray.length() > 0) {
                        List<VideoQuestionEntity> lstVideoQuestion = new ArrayList<>();
                        videoSectionEntity.setLstVideoQuestionEntity(lstVideoQuestion);
                        for (int k = 0; k < videoQuestionListArray.length(); k++) {
                            VideoQuestionEntity videoQuestionEntity = new VideoQuestionEntity();
                            lstVideoQuestion.add(videoQuestionEntity);
                            JSONObject videoQuestionJsonObject = videoQuestionListArray.getJSONObject(k);
                            videoQuestionEntity.setvSectionID(videoSectionEntity.getvSectionID());
                            videoQuestionEntity.setvQuestionID(videoQuestionJsonObject.optString("test_id"));
                            videoQuestionEntity.setTimePoint(videoQuestionJsonObject.optLong("time_point"));
                            videoQuestionEntity.setUrl(videoQuestionJsonObject.optString("interactiveH5"));
                        }
                    }

                    // Joins a leading 0, the course id, the chapter id and the section id with
                    // dashes. For example, course "100", chapter "200" and section "300" give
                    // "0-100-200-300". Keys built by the live playback parser start with 1
                    // instead.
                    videoSectionEntity.setVisitTimeKey(0 + "-" + videoCourseEntity.getvCourseID() + "-" + chapterId
                            + "-" + videoSectionJsonObject.optString("id"));
                    videoSectionEntity.mVideoChapterEntity = videoChapterEntity;
                    // Copies the course's play-time reporting value into each section at parse
                    // time, so the course entity must already hold that value when this runs.
                    videoSectionEntity.setvCourseSendPlayVideoTime(videoCourseEntity.getvCourseSendPlayVideoTime());

                    videoChapterEntity.getLstVideoSection().add(videoSectionEntity);
                }
            }
            videoCourseEntity.getLstVideoChapter().add(videoChapterEntity);

        } catch (Exception e) {
            // Any exception stops parsing at that point. Sections already built are lost if the
            // failure comes before the chapter is appended, because the chapter joins the course
            // only after its section loop.
            MobAgent.httpResponseParserError(TAG, "videoCourseVideoListParser", e.getMessage());

        }

        return videoCourseEntity;
    }

    /**
     * 【xesone视频服务】 视频列表
     *
     * @param responseEntity
     * @return
     */
    public VideoCourseEntity videoRecordCourseVideoListParser(ResponseEntity responseEntity) {
        // Builds a fresh course entity from a full recorded-course response. It reads the ids and
        // name, the optional delay service, the tutoring and give-away flags, the last studied
        // position, the teachers, and every chapter with its sections. A missing body gives null;
        // any later exception returns the partly filled entity.
        VideoCourseEntity videoCourseEntity = new VideoCourseEntity();
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            if (jsonObject == null) {
                return null;
            }
            // getString makes stuCouId, courseId and courseName required; if any of them is
            // missing, nothing after it is parsed.
            videoCourseEntity.setvStuCourseID(jsonObject.getString("stuCouId"));
            videoCourseEntity.setvCourseID(jsonObject.getString("courseId"));
            videoCourseEntity.setvCourseName(jsonObject.getString("courseName"));
            //延课
            if (jsonObject.has("moreService")) {
                JSONObject moreService = jsonObject.getJSONObject("moreService");
                if (moreService.has("delay")) {
                    JSONObject delayObj = moreService.getJSONObject("delay");
                    videoCourseEntity.setDelayCourseStatus(delayObj.optInt("status"));
                    JSONObject delayInfo = delayObj.getJSONObject("data");
                    videoCourseEntity.setCurrentLastendTime(delayInfo.optString("currentLastendTime"));
                    videoCourseEntity.setCurrentLastendDayCnt(delayInfo.optString("currentLastendDayCnt"));
                }
            }
            //直播辅导
            videoCourseEntity.setHaveLiveTutor(jsonObject.optInt("isHaveLiveTutor", 0) == 1);
            //补赠
            videoCourseEntity.setHaveGiveChapter(jsonObject.optInt("isHaveGiveChapter", 0) == 1);
            //课程学习记录
            JSONObject studyStateJsonObject = jsonObject.getJSONObject("studyState");
            // studyState is required. Its chapterId and sectionId default to "0" when absent.
            videoCourseEntity.setvCourseLastStudyChapter(studyStateJsonObject.optString("chapterId", "0"));
            videoCourseEntity.setvCourseLastStudySection(studyStateJsonObject.optString("sectionId", "0"));
            // Each teacher adds one entry through setAddCourseTeacherData in array order, with the
            // name passed as both of the last two arguments. id, name and imgUrl are all required
            // per teacher.
            JSONArray teacherArray = jsonObject.getJSONArray("teacher");
            for (int i = 0; i < teacherArray.length(); i++) {
                JSONObject teacheJsonObject = teacherArray.getJSONObject(i);
                String id = teacheJsonObject.getString("id");
                String teacherName = teacheJsonObject.getString("name");
                String imgUrl = teacheJsonObject.getString("imgUrl");
                videoCourseEntity.setAddCourseTeacherData(imgUrl, teacherName, teacherName);
            }
            JSONArray chapterListArray = jsonObject.optJSONArray("chapterList");
            for (int i = 0; i < chapterListArray.length(); i++) {
                JSONObject chapterJsonObject = chapterListArray.getJSONObject(i);
                VideoChapterEntity videoChapterEntity = new VideoChapterEntity();
                String chapterId = chapterJsonObject.getString("id");
                videoChapterEntity.setvChapterID(chapterId);
                videoChapterEntity.setvChapterName(chapterJsonObject.getString("name"));
                // Chapter display names get a 1-based prefix padded to two digits. Index 0 becomes
                // "01 Name" and index 8 becomes "09 Name". From index 9 on, the plain number is
                // used, as in "10 Name".
                videoChapterEntity.setShowName((i + 1 < 10 ? ("0" + (i + 1)) : ((i + 1) + ""))
                        + " " + videoChapterEntity.getvChapterName());
                //普通章节
                videoChapterEntity.setIsAdditionalChapter(false);
                // Chapters and sections read the course id and name set at the top of this method,
                // so those fields must be parsed before the chapter loop runs.
                videoChapterEntity.setvCourseID(videoCourseEntity.getvCourseID());
                videoChapterEntity.mVideoCourseEntity = videoCourseEntity;
                JSONArray videoSectionListArray = chapterJsonObject.optJSONArray("sectionList");
                if (videoSectionListArray != null) {
                    for (int j = 0; j < videoSectionListArray.length(); j++) {
                        JSONObject videoSectionJsonObject = videoSectionListArray.getJSONObject(j);
                        VideoSectionEntity videoSectionEntity = new VideoSectionEntity();
                        videoSectionEntity.setvCoursseID(videoCourseEntity.getvCourseID());
                        videoSectionEntity.setvCoursseName(videoCourseEntity.getvCourseName());
                        videoSectionEntity.setvChapterName(videoChapterEntity.getvChapterName());
                        videoSectionEntity.setvChapterID(chapterId);
                        videoSectionEntity.setvSectionID(videoSectionJsonObject.getString("id"));
                        videoSectionEntity.setvSectionName(videoSectionJsonObject.getString("name"));
                        videoSectionEntity.setShowName((j + 1) + "");
                        videoSectionEntity.setvStuCourseID(videoCourseEntity.getvStuCourseID());
                        // isStudy is required here, and any non-zero value marks the section
                        // finished. In the single-chapter record list above, only a value of 1
                        // counts.
                        videoSectionEntity.setvSectionIsFinished(videoSectionJsonObject.getInt("isStudy") != 0);
                        videoSectionEntity.setVisitTimeKey(0 + "-"
                                + videoCourseEntity.getvCourseID() + "-" + chapterId
                                + "-" + videoSectionJsonObject.getString("id"));
                        videoSectionEntity.mVideoChapterEntity = videoChapterEntity;
                        videoSectionEntity.setvCourseSendPlayVideoTime(videoCourseEntity.getvCourseSendPlayVideoTime());
                        videoChapterEntity.getLstVideoSection().add(videoSectionEntity);

                    }
                }
                videoCourseEntity.getLstVideoChapter().add(videoChapterEntity);
            }

        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "videoCourseVideoListParser", e.getMessage());
        }
        return videoCourseEntity;
    }


    /**
     * 【xesone视频服务】 直播回放视频列表
     *
     * @param videoCourseEntity
     * @return
     */
    public VideoCourseEntity videoLivePlayBackVideoListParser(VideoCourseEntity videoCourseEntity, ResponseEntity responseEntitity) {
        // Rebuilds the caller's course entity as a list of live playback lessons, with one chapter
        // per lesson and exactly one section in each. A null entity returns null without reading
        // the response.
        if (videoCourseEntity == null) {
            return null;
        }
        // The chapter list is cleared before the body is checked, so a response without a JSON
        // object returns null and still leaves the caller's entity with no chapters.
        try {
            /**
             * 清空数据
             */
            videoCourseEntity.getLstVideoChapter().clear();
            String currentChapterUrl = videoCourseEntity.getvCourseLastLivePlayBackSection();
            JSONObject sectionListJsonObject = (JSONObject) responseEntitity.getJsonObject();
            if (sectionListJsonObject == null) {
                return null;
            }
            //课程名称
            String CurDuty = sectionListJsonObject.optString("currentDutyInfo");
            // Turns each two-character backslash-n sequence in currentDutyInfo into a real line
            // break, so the text "A\nB" with a literal backslash becomes two lines. A blank value
            // is stored unchanged.
            String courseName = CurDuty;
            if (!XesStringUtils.isSpace(courseName)) {
                courseName = CurDuty.replace("\\n", "\n");
            }
            videoCourseEntity.setvLiveCourseName(courseName);
            videoCourseEntity.setvLiveCourse(sectionListJsonObject.optString("currentDutyId"));
            videoCourseEntity.setvLiveClassId(sectionListJsonObject.optString("currentDutyClassId"));

            // Each chapterLists entry becomes a chapter whose id is "chap" plus the entry id and
            // whose name is the fixed text "chaptername". The entry id itself becomes the section
            // id, so entry 55 yields chapter "chap55" holding section "55".
            JSONArray jsonArray = sectionListJsonObject.optJSONArray("chapterLists");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject chapterListJsonObject = jsonArray.getJSONObject(i);
                VideoChapterEntity videoChapterEntity = new VideoChapterEntity();
                videoChapterEntity.setvChapterID("chap" + chapterListJsonObject.optString("id"));
                videoChapterEntity.setvChapterName("chaptername");
                videoChapterEntity.setvCourseID(videoCourseEntity.getvCourseID());
                videoChapterEntity.mVideoCourseEntity = videoCourseEntity;
                StringBuffer timeBuffer = new StringBuffer();
                /**
                 * 给默认值
                 */
                VideoSectionEntity videoSectionEntity = new VideoSectionEntity();
                videoSectionEntity.setvChapterID(videoChapterEntity.getvChapterID());
                videoSectionEntity.setvSectionID(chapterListJsonObject.optString("id"));
                videoSectionEntity.setvSectionName(chapterListJsonObject.optString("title"));
                // study_status is required through getInt. A missing value ends parsing, and
                // lessons added on earlier passes stay in the list.
                videoSectionEntity.setvSectionIsFinished(chapterListJsonObject.getInt("study_status") != 0);
                videoSectionEntity.isvSectionIsFinished();
                //给一个自定义序号
                videoSectionEntity.setShowName((i + 1) + "");
                videoSectionEntity.setvLiveId(chapterListJsonObject.optString("class_id"));
                videoSectionEntity.setvLiveType(chapterListJsonObject.optInt("liveType"));
                videoSectionEntity.setVteacherId(chapterListJsonObject.optString("create_id"));
                // Builds the display time as day, a space, the start time, "--" and the end time.
                // Day "D", start "S" and end "E" give "D S--E", and any missing part becomes empty
                // text.
                timeBuffer.append(chapterListJsonObject.optString("day")).append(" ")
                        .append(chapterListJsonObject.optString("start_time")).append("--")
                        .append(chapterListJsonObject.optString("end_time"));
                videoSectionEntity.setvLiveVideoTime(timeBuffer.toString());
                videoSectionEntity.setvStuCourseID(videoCourseEntity.getvStuCourseID());
                videoSectionEntity.mVideoChapterEntity = videoChapterEntity;
                // The section and chapter are appended before the visit key, status and play flag
                // are set. Both lists hold the same objects, so the later setters still show up
                // through them.
                videoChapterEntity.getLstVideoSection().add(videoSectionEntity);
                videoCourseEntity.getLstVideoChapter().add(videoChapterEntity);
                // Playback visit keys start with 1 and join class_id, id, create_id and the course
                // id with dashes, as in "1-7-55-9-100". Recorded-video keys instead start with 0
                // and use the course, chapter and section order.
                videoSectionEntity.setVisitTimeKey(new StringBuffer().append(1).append("-").append(chapterListJsonObject.optString("class_id")).append("-")
                        .append(chapterListJsonObject.optString("id")).append("-").append(chapterListJsonObject.optString("create_id"))
                        .append("-").append(videoCourseEntity.getvCourseID()).toString());
                videoSectionEntity.setStatus(chapterListJsonObject.optInt("status"));
                videoSectionEntity.setvCourseSendPlayVideoTime(videoCourseEntity.getvCourseSendPlayVideoTime());
                // Status 4 is the only value that sets the section's live video play flag to 1;
                // other statuses leave the flag at its initial value.
                if (chapterListJsonObject.optInt("status") == 4) {
                    videoSectionEntity.setvIsLiveVideoPlay(1);
                }
            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "videoLivePlayBackVideoListParser", e.getMessage());
        }
        return videoCourseEntity;
    }

    /**
     * 【xesone视频服务】 扣除视频播放冲销学习币
     *
     * @param responseEntity
     * @return
     */
    public VideoResultEntity deductStuGoldParser(ResponseEntity responseEntity) {
        // Reads a playback deduction response. tip becomes the result type and msg the message,
        // and each data item becomes a section entity keyed by its id, carrying its video URL and
        // question events. If anything throws, the result comes back without a section map,
        // because setMapVideoSectionEntity runs only after the loop.
        VideoResultEntity videoResultEntity = new VideoResultEntity();
        try {
            // The map is keyed by item id, so a repeated id keeps only the last item's section.
            Map<String, VideoSectionEntity> mapVideoSectionEntity = new HashMap<>();
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            videoResultEntity.setResultType(jsonObject.optInt("tip"));
            videoResultEntity.setMsg(jsonObject.optString("msg"));
            JSONArray dataArray = jsonObject.optJSONArray("data");
            if (dataArray != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemObj = dataArray.getJSONObject(i);
                    List<VideoQuestionEntity> lstVideoQuestion = new ArrayList<>();
                    VideoSectionEntity videoSectionEntity = new VideoSectionEntity();
                    videoSectionEntity.setvSectionID(itemObj.optString("id"));
                    String uri = itemObj.optString("videoPath");
                    JSONArray hostPathArray = itemObj.optJSONArray("hostPath");
                    if (hostPathArray != null) {
                        // Only the first entry of hostPath is used, joined directly to videoPath:
                        // host "A/" and path "b.mp4" give "A/b.mp4". Without hostPath, no web path
                        // is set.
                        String host = hostPathArray.get(0).toString();
                        videoSectionEntity.setVideoWebPath(host + uri);
                    }
                    JSONArray questArray = itemObj.optJSONArray("event");
                    if (questArray != null) {
                        for (int j = 0; j < questArray.length(); j++) {
                            VideoQuestionEntity videoQuestionEntity = new VideoQuestionEntity();
                            JSONObject questionItem = questArray.getJSONObject(j);
                            videoQuestionEntity.setvQuestionID(questionItem.optString("id"));
                            videoQuestionEntity.setvCategory(questionItem.optInt("category"));
                            videoQuestionEntity.setvQuestionInsretTime(questionItem.optInt("begintime"));
                            videoQuestionEntity.setAnswerDay(questionItem.optString("date"));
                            videoQuestionEntity.setvEndTime(questionItem.optInt("endtime"));
                            videoQuestionEntity.setvQuestionType(questionItem.optString("type"));
                            videoQuestionEntity.setSrcType(questionItem.optString("srcType"));
                            // optString's default applies only when choiceType is absent, and a
                            // present but empty value is replaced by "1" in the next step. Both a
                            // missing and an empty choice type therefore end up as "1".
                            String choiceType = questionItem.optString("choiceType", "1");
                            if ("".equals(choiceType)) {
                                choiceType = "1";
                            }
                            videoQuestionEntity.setChoiceType(choiceType);
                            // num is read with a default of 1 for the question count but again
                            // with a default of 0 for fill-in blanks below. An absent num
                            // therefore counts as one question yet zero declared blanks.
                            videoQuestionEntity.setQuestionNum(questionItem.optInt("num", 1));
                            // Type "2" is a fill-in question. Its correct answers can arrive as an
                            // array, as an object keyed by blank id, or as some other value, and
                            // all three shapes end up as an AnswerEntity list.
                            if ("2".equals(videoQuestionEntity.getvQuestionType())) {//填空题
                                int fillBlankNum = questionItem.optInt("num");
                                // get, unlike the opt methods, throws when "answer" is absent,
                                // which ends the whole parse through the outer catch.
                                Object answerObj = questionItem.get("answer");
                                List<AnswerEntity> answerEntityLst = new ArrayList<>();
                                // answer兼容空数组[]和以及各种信息异常返回
                                if (answerObj instanceof JSONArray) {
                                    JSONArray answerArray = (JSONArray) answerObj;
                                    videoQuestionEntity.setvBlankSize(answerArray.length());
                                    for (int k = 0; k < answerArray.length(); k++) {
                                        AnswerEntity answerEntity = new AnswerEntity();
                                        answerEntity.setQuestionId(questionItem.optString("id"));
                                        answerEntity.setAnswerId(String.valueOf(k));
                                        answerEntity.setRightAnswer(answerArray.getString(k));
                                        answerEntityLst.add(answerEntity);
                                    }
                                } else if (answerObj instanceof JSONObject) {
                                    JSONObject answerObj2 = (JSONObject) answerObj;
                                    Iterator<String> keys = answerObj2.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        AnswerEntity answerEntity = new AnswerEntity();
                                        answerEntity.setQuestionId(questionItem.optString("id"));
                                        answerEntity.setAnswerId(key);
                                        answerEntity.setRightAnswer(answerObj2.getString(key));
                                        answerEntityLst.add(answerEntity);
                                    }
                                } else {
                                    for (int k = 0; k < fillBlankNum; k++) {
                                        AnswerEntity answerEntity = new AnswerEntity();
                                        answerEntity.setQuestionId(questionItem.optString("id"));
                                        answerEntity.setAnswerId(String.valueOf(k));
                                        answerEntity.setRightAnswer("");
                                        answerEntityLst.add(answerEntity);
                                    }
                                }
                                videoQuestionEntity.setAnswerEntityLst(answerEntityLst);
                                // A positive num overrides the count taken from the answers,
                                // including the array length set earlier. For example, num 3 with
                                // a two-item array gives a blank size of 3, while num 0 with the
                                // same array gives 2.
                                if (fillBlankNum > 0) {
                                    videoQuestionEntity.setvBlankSize(fillBlankNum);
                                } else {
                                    videoQuestionEntity.setvBlankSize(answerEntityLst.size());
                                }
                            } else if ("1".equals(videoQuestionEntity.getvQuestionType())) {//选择题
                                // Type "1" stores the answer as plain text. Other non-fill-in
                                // types store no answer.
                                videoQuestionEntity.setvQuestionAnswer(questionItem.optString("answer"));
                            }
                            // For category 1 events that have a start time but no end time, the
                            // end is set to start plus timer. For example, begintime 120 and timer
                            // 30 give an end time of 150, and without a timer the end equals the
                            // start.
                            if (questionItem.optInt("category") == 1 && (videoQuestionEntity.getvEndTime() == 0 && videoQuestionEntity
                                    .getvQuestionInsretTime() != 0)) {
                                videoQuestionEntity.setvEndTime(videoQuestionEntity.getvQuestionInsretTime() + questionItem.optInt("timer", 0));
                            }
                            videoQuestionEntity.setvQuestionID(questionItem.optString("id"));
                            lstVideoQuestion.add(videoQuestionEntity);
                        }
                    }
                    videoSectionEntity.setLstVideoQuestionEntity(lstVideoQuestion);
                    // A log line is written only for sections that carry questions; the question
                    // list is attached to the section either way.
                    if (!lstVideoQuestion.isEmpty()) {
                        logger.i("deductStuGoldParser");
                    }
                    mapVideoSectionEntity.put(itemObj.optString("id"), videoSectionEntity);
                }
            }
            videoResultEntity.setMapVideoSectionEntity(mapVideoSectionEntity);
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "deductStuGoldParser", e.getMessage());
            return videoResultEntity;
        }
        // The whole result is serialized with fastjson for debug logging, only on the success
        // path, because the catch returns early.
        logger.d(JSON.toJSONString(videoResultEntity));
        return videoResultEntity;
    }

    /**
     * 【xesone视频服务】 领取红包
     *
     * @param responseEntity
     * @return
     */
    public VideoResultEntity redPacketParseParser(ResponseEntity responseEntity) {
        // Copies tip, gold and msg, with missing keys falling back to 0 or empty text. A response
        // without a JSON object throws inside the try, and the new, unfilled result is returned.
        VideoResultEntity videoResultEntity = new VideoResultEntity();
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            videoResultEntity.setResultType(jsonObject.optInt("tip"));
            videoResultEntity.setGoldNum(jsonObject.optInt("gold"));
            videoResultEntity.setMsg(jsonObject.optString("msg"));
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "redPacketParseParser", e.getMessage());
        }
        return videoResultEntity;
    }


    /**
     * 【xesone视频服务】 视频问题列表
     *
     * @param videoSectionEntity
     * @param responseEntity
     * @return
     */
    public VideoSectionEntity videoSectionQuestionListParser(VideoSectionEntity videoSectionEntity, ResponseEntity responseEntity) {
        // Replaces the section's question list with the questions in testInfoList and returns the
        // same section. A null section or a missing body returns null, and the list is cleared
        // only after the body has been checked.
        if (videoSectionEntity == null) {
            return null;
        }

        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            if (jsonObject == null) {
                return null;
            }
            JSONArray testInfoArray = jsonObject.optJSONArray("testInfoList");


            // Because the list is cleared before the loop, a failure partway through leaves only
            // the questions parsed so far, not the old list.
            videoSectionEntity.getLstVideoQuestion().clear();

            for (int i = 0; i < testInfoArray.length(); i++) {
                JSONObject videoQuestionJsonObject = testInfoArray.getJSONObject(i);
                VideoQuestionEntity videoQuestionEntity = new VideoQuestionEntity();
                // Every question from this list is given category 1. The id, name, answer, time
                // and content keys are required through getString and getInt, while srcType is
                // optional.
                videoQuestionEntity.setvCategory(1);
                videoQuestionEntity.setvSectionID(videoSectionEntity.getvSectionID());
                videoQuestionEntity.setvQuestionID(videoQuestionJsonObject.getString("id"));
                videoQuestionEntity.setvQuestionTitle(videoQuestionJsonObject.getString("name"));
                videoQuestionEntity.setvQuestionAnswer(videoQuestionJsonObject.getString("answer"));
                videoQuestionEntity.setvQuestionInsretTime(videoQuestionJsonObject.getInt("time"));
                videoQuestionEntity.setvQuestionResourcesURL(videoQuestionJsonObject.getString("content"));
                videoQuestionEntity.setSrcType(videoQuestionJsonObject.optString("srcType"));
                videoSectionEntity.getLstVideoQuestion().add(videoQuestionEntity);
            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "videoSectionQuestionListParser", e.getMessage());
        }

        return videoSectionEntity;
    }

    /**
     * 【xesone视频服务】 提交视频问题
     *
     * @param responseEntity
     * @return
     */
    public SpannableStringBuilder isVideoQuestionSuccess(ResponseEntity responseEntity) {
        // Yields highlighted text only for a right answer that earned coins. isRight 1 with coin 5
        // gives "回答正确，恭喜你，获得了 5 枚金币" with the coin part coloured. A wrong answer, zero coins, or a
        // missing key on the JSONException path yields null.
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        try {
            if (jsonObject.getInt("isRight") == 1) {
                int gold = jsonObject.getInt("coin");
                if (gold == 0) {
                    return null;
                }
                String result = "回答正确，恭喜你，获得了 " + gold + " 枚金币";
                SpannableStringBuilder mSpannableStrBulider = new SpannableStringBuilder(result);
                // The span runs from just after "了" to the space before "枚", with the end index
                // exclusive. For coin 5 it covers " 5", the leading space and the number.
                mSpannableStrBulider.setSpan(new ForegroundColorSpan(0xFFFFFF00), result.indexOf("了") + 1,
                        result.indexOf("枚") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return mSpannableStrBulider;
            } else {
                return null;
            }
        } catch (JSONException e) {
            MobAgent.httpResponseParserError(TAG, "isVideoQuestionSuccess", e.getMessage());
        }
        return null;
    }

    /**
     * 【xesone视频服务】
     *
     * @param responseEntity
     * @return
     */

    public int getVideoFinishLookCourseGold(ResponseEntity responseEntity) {
        // Returns the gold value as an int. It returns 0 when the body is not a JSON object or
        // when gold is missing or not a whole number, so "12" gives 12 while "" or "1.5" gives 0.
        if (!(responseEntity.getJsonObject() instanceof JSONObject)) {
            return 0;
        }
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        String goldNum = jsonObject.optString("gold");
        int gold = 0;
        try {
            gold = Integer.parseInt(goldNum);
        } catch (Exception e) {
        }
        return gold;
    }


    /**
     * 【xesone视频服务】 看完视频
     *
     * @param responseEntity
     * @return
     */
    public SpannableStringBuilder videoFinishLookCourseParser(ResponseEntity responseEntity) {
        // Builds the finish message from gold, curLevel and exp, and returns null without a JSON
        // body or when gold is empty. With a level, the gold and level values are highlighted;
        // without one, the gold and exp values are highlighted.
        if (!(responseEntity.getJsonObject() instanceof JSONObject)) {
            return null;
        }
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        SpannableStringBuilder mSpannableStrBulider = null;
        try {
            String gold, level, exp;
            gold = jsonObject.optString("gold");
            // isNull is true for both an absent key and a JSON null, so both become empty text
            // instead of reaching getString, which would throw on a missing key.
            level = jsonObject.isNull("curLevel") ? "" : jsonObject.getString("curLevel");
            exp = jsonObject.isNull("exp") ? "" : jsonObject.getString("exp");

            if (TextUtils.isEmpty(gold)) {
                return null;
            }
            if (!TextUtils.isEmpty(level)) {
                String result = "恭喜你，获得了 " + gold + " 枚金币，升到了 " + level + " 级！";
                mSpannableStrBulider = new SpannableStringBuilder(result);
                // "得" plus 2 skips "了" and lands on the space before the gold value, and "到" plus
                // 2 does the same before the level. With gold "5" and level "3", the spans are "
                // 5" and " 3", each ending before the space ahead of "枚" or "级".
                mSpannableStrBulider.setSpan(new ForegroundColorSpan(0xFFFFFF00), result.indexOf("得") + 2,
                        result.indexOf("枚") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableStrBulider.setSpan(new ForegroundColorSpan(0xFFFFFF00), result.indexOf("到") + 2,
                        result.indexOf("级") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                String result = "恭喜你，获得了 " + gold + " 枚金币, " + exp + " 学力";
                mSpannableStrBulider = new SpannableStringBuilder(result);
                // With gold "5" and exp "20" the text is "恭喜你，获得了 5 枚金币, 20 学力". "币" plus 2 skips
                // the comma and lands on the space, so the second span covers " 20".
                mSpannableStrBulider.setSpan(new ForegroundColorSpan(0xFFFFFF00), result.indexOf("了") + 1,
                        result.indexOf("枚") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableStrBulider.setSpan(new ForegroundColorSpan(0xFFFFFF00), result.indexOf("币") + 2,
                        result.indexOf("学") - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return mSpannableStrBulider;
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "videoFinishLookCourseParser", e.getMessage());
        }
        return mSpannableStrBulider;
    }


    /**
     * 【xesone视频服务】 问题回答
     *
     * @param responseEntity
     * @return
     */
    public VideoResultEntity parseQuestionAnswer(ResponseEntity responseEntity) {
        // Maps an answer response to a result with type, gold, message and right count. A missing
        // body throws inside the try, and the new, unfilled result is returned.
        VideoResultEntity videoResultEntity = new VideoResultEntity();
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            videoResultEntity.setResultType(jsonObject.optInt("tip"));
            // The raw tip is stored first and then tip 4 is folded into type 1, so a response with
            // tip 4 reports type 1. rightnum defaults to 0.
            if (jsonObject.optInt("tip", 0) == 4) {
                videoResultEntity.setResultType(1);
            }
            videoResultEntity.setGoldNum(jsonObject.optInt("gold"));
            videoResultEntity.setMsg(jsonObject.optString("msg"));
            videoResultEntity.setRightNum(jsonObject.optInt("rightnum", 0));
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parseQuestionAnswer", e.getMessage());
        }

        return videoResultEntity;
    }

    /**
     * 【xesone视频服务】 解析本地缓存
     *
     * @param videoLivePlayBackEntity
     * @param shareDataManager
     */
    public VideoLivePlayBackEntity userRecordParse(VideoLivePlayBackEntity videoLivePlayBackEntity, ShareDataManager shareDataManager) {

        // Reads the signed-in student's cached record from STUDY_RECORD_FILEPATH, then the student
        // id, then "/userRecord.txt", decoded as UTF-8. If that text cannot be turned into a JSON
        // object, the entity is returned unchanged.
        String result = XesFileUtils.readFile2String(LocalCourseConfig.STUDY_RECORD_FILEPATH + UserBll.getInstance().getMyUserInfoEntity().getStuId() + "/" + "userRecord.txt", "UTF-8");

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            return videoLivePlayBackEntity;
        }

        // The common fields are always copied, with missing ones becoming empty text or 0;
        // videoType defaults to 0.
        try {
            videoLivePlayBackEntity.setCourseId(jsonObject.optString("courseId"));
            videoLivePlayBackEntity.setVideoPlayedTime(jsonObject.optLong("videoPlayedTime"));
            videoLivePlayBackEntity.setCourseName(jsonObject.optString("courseName"));
            videoLivePlayBackEntity.setChapterId(jsonObject.optString("chapterId"));
            videoLivePlayBackEntity.setChapterName(jsonObject.optString("chapterName"));
            videoLivePlayBackEntity.setSectionId(jsonObject.optString("sectionId"));
            videoLivePlayBackEntity.setSectionName(jsonObject.optString("sectionName"));
            videoLivePlayBackEntity.setVideoType(jsonObject.optInt("videoType", 0));
            videoLivePlayBackEntity.setVideoShowName(jsonObject.optString("videoShowName"));
            videoLivePlayBackEntity.setStuCourseId(jsonObject.optString("stuCourseId"));
            // Only records with videoType 1 carry the playback fields and question list, and the
            // send-play-time value defaults to 300 when absent. lstVideoQuestion is required here,
            // so a record without it keeps every field set before it but gets no question list.
            if (jsonObject.optInt("videoType", 0) == 1) {
                videoLivePlayBackEntity.setPlayVideoId(jsonObject.optString("playVideoId"));
                videoLivePlayBackEntity.setPlayVideoName(jsonObject.optString("playVideoName"));
                videoLivePlayBackEntity.setVideoPath(jsonObject.optString("videoPath"));
                videoLivePlayBackEntity.setvCourseSendPlayVideoTime(jsonObject.optInt("vCourseSendPlayVideoTime", 300));
                videoLivePlayBackEntity.setVideoCacheKey(jsonObject.optString("videoCacheKey"));
                videoLivePlayBackEntity.setLiveId(jsonObject.optString("liveId"));
                videoLivePlayBackEntity.setStuCourseId(jsonObject.optString("stuCourseId"));
                videoLivePlayBackEntity.setVisitTimeKey(jsonObject.optString("visitTimeKey"));
                videoLivePlayBackEntity.setvLivePlayBackType(jsonObject.optInt("vLivePlayBackType"));
                JSONArray jsonArray = jsonObject.getJSONArray("lstVideoQuestion");
                videoLivePlayBackEntity.setLstVideoQuestion(getVideoQuestion(jsonArray));
            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "userRecordParse", e.getMessage());
        }


        return videoLivePlayBackEntity;
    }

    /**
     * Rebuilds questions from the cached record, whose keys match the entity's own field names
     * such as vSectionID and vBlankSize. A null array gives an empty list, and an exception
     * returns the questions completed so far.
     */
    private List<VideoQuestionEntity> getVideoQuestion(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        List<VideoQuestionEntity> lstVideoQuestionEntity = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                VideoQuestionEntity videoQuestionEntity = new VideoQuestionEntity();
                videoQuestionEntity.setvSectionID(item.optString("vSectionID"));
                videoQuestionEntity.setvQuestionID(item.optString("vQuestionID"));
                videoQuestionEntity.setvQuestionTitle(item.optString("vQuestionTitle"));
                videoQuestionEntity.setvQuestionType(item.optString("vQuestionType"));
                videoQuestionEntity.setvQuestionInvisiable(item.optInt("vQuestionInvisiable"));
                videoQuestionEntity.setViewType(item.optInt("viewType"));
                videoQuestionEntity.setvQuestionAnswer(item.optString("vQuestionAnswer"));
                videoQuestionEntity.setvBlankSize(item.optInt("vBlankSize"));
                videoQuestionEntity.setvCategory(item.optInt("vCategory"));
                videoQuestionEntity.setvQuestionInsretTime(item.optInt("vQuestionInsretTime"));
                videoQuestionEntity.setAnswerDay(item.optString("answerDay"));
                videoQuestionEntity.setvEndTime(item.optInt("vEndTime"));
                videoQuestionEntity.setSrcType(item.optString("srcType"));
                JSONArray answerEntityArray = item.optJSONArray("answerEntityLst");
                List<AnswerEntity> quesAnswerEntity = new ArrayList<>();
                // The answer list is attached only when answerEntityLst exists; otherwise the
                // question keeps its initial answer list.
                if (answerEntityArray != null) {
                    /**
                     * 填空题解析
                     */
                    for (int j = 0; j < answerEntityArray.length(); j++) {
                        JSONObject answerEntityArrayJSONObject = answerEntityArray.getJSONObject(j);
                        AnswerEntity answerEntity = new AnswerEntity();
                        answerEntity = new AnswerEntity();
                        answerEntity.setQuestionId(answerEntityArrayJSONObject.optString("questionId"));
                        answerEntity.setAnswerId(answerEntityArrayJSONObject.optString("answerId"));
                        answerEntity.setRightAnswer(answerEntityArrayJSONObject.optString("rightAnswer"));
                        answerEntity.setvQuestionInvisiable(answerEntityArrayJSONObject.optInt("vQuestionInvisiable"));
                        answerEntity.setViewType(answerEntityArrayJSONObject.optInt("viewType"));
                        quesAnswerEntity.add(answerEntity);
                    }
                    videoQuestionEntity.setAnswerEntityLst(quesAnswerEntity);
                }
                lstVideoQuestionEntity.add(videoQuestionEntity);
            }

        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "getVideoQuestion", e.getMessage());
        }
        return lstVideoQuestionEntity;
    }


    /**
     * 【xesone视频服务】 补赠课程列表
     *
     * @param videoCourseEntity
     * @param responseEntity
     * @return
     */

    public VideoCourseEntity videoCourseGiveVideoListParser(VideoCourseEntity videoCourseEntity, ResponseEntity responseEntity) {
        // Replaces the course's chapter list with its give-away chapters, creating a course entity
        // when none is passed. The last studied chapter and section are reset to "0", and sections
        // read the course id and name from the entity as it stands.
        if (videoCourseEntity == null) {
            videoCourseEntity = new VideoCourseEntity();
        }
        try {
            JSONObject sectionListJsonObject = (JSONObject) responseEntity.getJsonObject();
            if (sectionListJsonObject == null) {
                return null;
            }
            videoCourseEntity.getLstVideoChapter().clear();
            videoCourseEntity.setvCourseLastStudySection("0");
            videoCourseEntity.setvCourseLastStudyChapter("0");
            JSONArray jsonArray = sectionListJsonObject.optJSONArray("giveChapterList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject chapterListJsonObject = jsonArray.getJSONObject(i);
                VideoChapterEntity videoChapterEntity = new VideoChapterEntity();
                String chapterId = chapterListJsonObject.getString("id");
                videoChapterEntity.setvChapterID(chapterId);
                videoChapterEntity.setvChapterName(chapterListJsonObject.getString("name"));

                // Numbering restarts at "01" for this list, and each chapter is flagged as
                // additional. That flag separates these chapters from the regular ones built by
                // the other course parsers, which set it to false.
                videoChapterEntity.setShowName((i + 1 < 10 ? ("0" + (i + 1)) : ((i + 1) + ""))
                        + " " + videoChapterEntity.getvChapterName());
                //补赠章节
                videoChapterEntity.setIsAdditionalChapter(true);
                videoChapterEntity.setvCourseID(videoCourseEntity.getvCourseID());
                videoChapterEntity.mVideoCourseEntity = videoCourseEntity;
                JSONArray videoSectionListArray = chapterListJsonObject.optJSONArray("sectionList");
                if (videoSectionListArray != null) {
                    for (int j = 0; j < videoSectionListArray.length(); j++) {
                        JSONObject videoSectionJsonObject = videoSectionListArray.getJSONObject(j);
                        VideoSectionEntity videoSectionEntity = new VideoSectionEntity();
                        videoSectionEntity.setvCoursseID(videoCourseEntity.getvCourseID());
                        videoSectionEntity.setvCoursseName(videoCourseEntity.getvCourseName());
                        videoSectionEntity.setvChapterName(videoChapterEntity.getvChapterName());
                        videoSectionEntity.setvChapterID(chapterId);
                        videoSectionEntity.setvSectionID(videoSectionJsonObject.getString("id"));
                        videoSectionEntity.setvSectionName(videoSectionJsonObject.getString("name"));
                        videoSectionEntity.setShowName((j + 1) + "");
                        videoSectionEntity.setvStuCourseID(videoCourseEntity.getvStuCourseID());
                        // isStudy is required, and any non-zero value counts as finished.
                        videoSectionEntity.setvSectionIsFinished(videoSectionJsonObject.getInt("isStudy") != 0);
                        videoSectionEntity.setVisitTimeKey(new StringBuffer().append(0).append("-")
                                .append(videoCourseEntity.getvCourseID()).append("-").append(chapterId)
                                .append("-").append(videoSectionJsonObject.getString("id")).toString());

                        videoSectionEntity.mVideoChapterEntity = videoChapterEntity;
                        videoSectionEntity.setvCourseSendPlayVideoTime(videoCourseEntity.getvCourseSendPlayVideoTime());
                        videoChapterEntity.getLstVideoSection().add(videoSectionEntity);
                    }
                }
                videoCourseEntity.getLstVideoChapter().add(videoChapterEntity);
            }

        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "videoCourseVideoListParser", e.getMessage());

        }

        return videoCourseEntity;
    }


    /**
     * 【xesone视频服务】 视频列表
     *
     * @param videoCourseEntity
     * @param responseEntity
     * @return
     */

    public VideoCourseEntity videoCourseVideoListParser(VideoCourseEntity videoCourseEntity, ResponseEntity responseEntity) {

        // Refreshes the regular chapter list of an existing course entity, or of a new one when
        // null is passed. The chapters are replaced, and the last studied position and give-away
        // flag are taken from the response. Ids, name and teacher data already on the entity are
        // left alone, so they must be set before this call because the sections copy them.
        if (videoCourseEntity == null) {
            videoCourseEntity = new VideoCourseEntity();
        }

        try {
            JSONObject sectionListJsonObject = (JSONObject) responseEntity.getJsonObject();
            if (sectionListJsonObject == null) {
                return null;
            }

            videoCourseEntity.getLstVideoChapter().clear();
            // studyState is required; without it the chapter list stays empty after the clear
            // above.
            JSONObject studyStateJsonObject = sectionListJsonObject.getJSONObject("studyState");
            videoCourseEntity.setvCourseLastStudyChapter(studyStateJsonObject.optString("chapterId", "0"));
            videoCourseEntity.setvCourseLastStudySection(studyStateJsonObject.optString("sectionId", "0"));
            videoCourseEntity.setHaveGiveChapter(sectionListJsonObject.optInt("isHaveGiveChapter", 0) == 1);
            JSONArray jsonArray = sectionListJsonObject.optJSONArray("chapterList");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject chapterListJsonObject = jsonArray.getJSONObject(i);
                VideoChapterEntity videoChapterEntity = new VideoChapterEntity();
                String chapterId = chapterListJsonObject.getString("id");
                videoChapterEntity.setvChapterID(chapterId);
                videoChapterEntity.setvChapterName(chapterListJsonObject.getString("name"));

                videoChapterEntity.setShowName((i + 1 < 10 ? ("0" + (i + 1)) : ((i + 1) + ""))
                        + " " + videoChapterEntity.getvChapterName());
                //普通章节
                videoChapterEntity.setIsAdditionalChapter(false);
                videoChapterEntity.setvCourseID(videoCourseEntity.getvCourseID());
                videoChapterEntity.mVideoCourseEntity = videoCourseEntity;
                JSONArray videoSectionListArray = chapterListJsonObject.optJSONArray("sectionList");
                if (videoSectionListArray != null) {
                    for (int j = 0; j < videoSectionListArray.length(); j++) {
                        JSONObject videoSectionJsonObject = videoSectionListArray.getJSONObject(j);
                        VideoSectionEntity videoSectionEntity = new VideoSectionEntity();
                        videoSectionEntity.setvCoursseID(videoCourseEntity.getvCourseID());
                        videoSectionEntity.setvCoursseName(videoCourseEntity.getvCourseName());
                        videoSectionEntity.setvChapterName(videoChapterEntity.getvChapterName());
                        videoSectionEntity.setvChapterID(chapterId);
                        videoSectionEntity.setvSectionID(videoSectionJsonObject.getString("id"));
                        videoSectionEntity.setvSectionName(videoSectionJsonObject.getString("name"));

                        videoSectionEntity.setShowName((j + 1) + "");
                        videoSectionEntity.setvStuCourseID(videoCourseEntity.getvStuCourseID());
                        videoSectionEntity.setvSectionIsFinished(videoSectionJsonObject.getInt("isStudy") != 0);
                        videoSectionEntity.setVisitTimeKey(new StringBuffer().append(0).append("-")
                                .append(videoCourseEntity.getvCourseID()).append("-").append(chapterId)
                                .append("-").append(videoSectionJsonObject.getString("id")).toString());

                        videoSectionEntity.mVideoChapterEntity = videoChapterEntity;
                        videoSectionEntity.setvCourseSendPlayVideoTime(videoCourseEntity.getvCourseSendPlayVideoTime());
                        videoChapterEntity.getLstVideoSection().add(videoSectionEntity);
                    }
                }

                videoCourseEntity.getLstVideoChapter().add(videoChapterEntity);
            }

        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "videoCourseVideoListParser", e.getMessage());

        }

        return videoCourseEntity;
    }


    /**
     * 【学习中心】 学习任务列表
     *
     * @param responseEntity
     * @return
     */
    public StudyCenterEntity courseTaskListParser(ResponseEntity responseEntity) {
        // Builds the study-center task list. It reads an optional renewal banner, then one task
        // entity per course with teachers, term flags and renewal button state, plus lesson
        // details for category 6 courses. Only JSONException is caught, and the courses parsed
        // before it stay in the result.
        StudyCenterEntity studyCenterEntity = new StudyCenterEntity();
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            // position holds a course id. Below, the index of the course whose id equals it and
            // whose subject id is 0 is stored as the entity's position.
            String position = jsonObject.optString("position");
            // foreignAccess is required through getInt; without it nothing else is parsed.
            studyCenterEntity.setCourseActivateCare(jsonObject.getInt("foreignAccess"));

            JSONObject reportCourseTaskObj = jsonObject.optJSONObject("continuationCourses");

            //续报提示
            if (reportCourseTaskObj != null && !TextUtils.isEmpty(reportCourseTaskObj.optString("title"))) {
                StudyCourseTaskEntity reportCourseEntity = new StudyCourseTaskEntity();
                reportCourseEntity.setvStuCourseID("");
                reportCourseEntity.setCourseName(reportCourseTaskObj.optString("title"));
                reportCourseEntity.setReportTip(reportCourseTaskObj.optString("tips"));
                reportCourseEntity.setReportCountDownTip(reportCourseTaskObj.optString("timeStr"));
                reportCourseEntity.setReportCourse(true);
                studyCenterEntity.setReportCourseTask(reportCourseEntity);
            }

            JSONArray courseTaskArray = jsonObject.getJSONArray("courseList");//学习中心任务列表列表
            for (int i = 0; i < courseTaskArray.length(); i++) {
                JSONObject courseTaskArrayObject = courseTaskArray.getJSONObject(i);
                StudyCourseTaskEntity studyCourseTaskEntity = new StudyCourseTaskEntity();
                // One chapter task is created per course and gets orderNum right away, but it is
                // added to the course only for category 6.
                StudyChapterTaskEntity captureItemEntity = new StudyChapterTaskEntity();//初始化一条任务
                studyCourseTaskEntity.setCourseId(courseTaskArrayObject.optString("courseId"));
                studyCourseTaskEntity.setvStuCourseID(courseTaskArrayObject.optString("stuCourseId"));
                captureItemEntity.setOrderNum(courseTaskArrayObject.optString("orderNum"));
                studyCourseTaskEntity.setCourseType(courseTaskArrayObject.optInt("category"));
                studyCourseTaskEntity.setCourseName(courseTaskArrayObject.optString("courseName"));
                studyCourseTaskEntity.setSubjectId(courseTaskArrayObject.optInt("subjectId"));
                studyCourseTaskEntity.setSubjectName(courseTaskArrayObject.optString("subjectName"));
                studyCourseTaskEntity.setGradurationUrl(courseTaskArrayObject.optString("finishReportUrl"));
                studyCourseTaskEntity.setUnFinishedHomeworkNotice(courseTaskArrayObject.optString("unFinshedHomeworkNotice"));
                studyCourseTaskEntity.setIsForeignenglish(courseTaskArrayObject.optInt("isForeignenglish", 0));
                studyCourseTaskEntity.setClassID(courseTaskArrayObject.optString("classId"));
                studyCourseTaskEntity.setBeFrozen(courseTaskArrayObject.optInt("isFreeze") == 1);
                studyCourseTaskEntity.setCourseOutOfDate(courseTaskArrayObject.optString("currentLastendDate"));
                // Each term flag becomes true only when its value is 1. Without a term object,
                // none of the flags are set.
                if (courseTaskArrayObject.has("term")) {
                    JSONObject term = courseTaskArrayObject.getJSONObject("term");
                    studyCourseTaskEntity.setTermSpring(term.optInt("spring") == 1);
                    studyCourseTaskEntity.setTermSummer(term.optInt("summer") == 1);
                    studyCourseTaskEntity.setTermAutumn(term.optInt("autumn") == 1);
                    studyCourseTaskEntity.setTermWinter(term.optInt("winter") == 1);
                    studyCourseTaskEntity.setTermAll(term.optInt("all") == 1);
                }

                JSONObject continueInfoObj = courseTaskArrayObject.optJSONObject("continueInfo");
                //是否显示续报按钮
                if (continueInfoObj != null) {
                    // When continueInfo is absent, the button fields keep their initial values;
                    // when present, each flag counts only if it equals 1.
                    studyCourseTaskEntity.setCourseContinueReport(continueInfoObj.optInt("isButtonShow") == 1);
                    studyCourseTaskEntity.setButtonClicked(continueInfoObj.optInt("isButtonClicked") == 1);
                    studyCourseTaskEntity.setSaleTime(continueInfoObj.optString("saleTime"));
                }

                ArrayList<StudyCourseTaskEntity.TeacherEntity> teaLst = new ArrayList<>();
                // teacher is required for every course. Errors raised while filling a teacher are
                // printed and the loop goes on, with the entry already added staying in the list.
                JSONArray teacherArray = courseTaskArrayObject.getJSONArray("teacher");
                for (int j = 0; j < teacherArray.length(); j++) {
                    JSONObject teacherArrayJSONObject = teacherArray.getJSONObject(j);
                    try {
                        StudyCourseTaskEntity.TeacherEntity teacherEntity = new StudyCourseTaskEntity.TeacherEntity();
                        teaLst.add(teacherEntity);
                        teacherEntity.setId(teacherArrayJSONObject.optString("id"));
                        teacherEntity.setImgUrl(teacherArrayJSONObject.optString("imgUrl"));
                        teacherEntity.setIdentity(teacherArrayJSONObject.optInt("teacherType"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                studyCourseTaskEntity.setMainTeachers(teaLst);
                //节的类型是6
                if (studyCourseTaskEntity.getCourseType() == 6) {
                    // For category 6, liveInfo is required, since getJSONObject throws rather than
                    // returning null. oldPlanId falls back to livePlanId, status 2 marks the
                    // lesson frozen, and homeworkDeadLineStatus defaults to 1 when absent.
                    JSONObject liveInfoObj = courseTaskArrayObject.getJSONObject("liveInfo");
                    if (liveInfoObj != null) {
                        captureItemEntity.setvChapterID(liveInfoObj.optString("livePlanId"));
                        captureItemEntity.setOldPlanId(liveInfoObj.optString("oldPlanId", captureItemEntity.getvChapterID()));
                        captureItemEntity.setCatalogId(liveInfoObj.optString("catalogId"));
                        captureItemEntity.setChapterName(liveInfoObj.optString("livePlanName"));
                        captureItemEntity.setCourseCategory(liveInfoObj.optInt("taskId"));
                        captureItemEntity.setBtnStatus(liveInfoObj.optInt("btnStatus"));//按钮状态
                        captureItemEntity.setBeforeFirstStartDay(liveInfoObj.optInt("isBeforeFirstStartDay", 0) == 1);
                        captureItemEntity.setBeFrozen(liveInfoObj.optInt("status") == 2);
                        captureItemEntity.setMailStatus(liveInfoObj.optInt("mailStatus"));
                        captureItemEntity.setLiveStatus(liveInfoObj.optInt("liveStatus"));
                        captureItemEntity.setHomeworkStatus(liveInfoObj.optInt("homeworkStatus"));
                        captureItemEntity.setReportStatus(liveInfoObj.optInt("reportStatus"));
                        captureItemEntity.setTaskTip(liveInfoObj.optString("msgInfo"));
                        captureItemEntity.setStudyReportUrl(liveInfoObj.optString("reportUrl"));
                        captureItemEntity.setHomeworkDeadLineStatus(liveInfoObj.optInt("homeworkDeadLineStatus", 1));//结课后是否可以做作业
                        captureItemEntity.setHomeworkDeadLineMsg(liveInfoObj.optString("homeworkDeadLineMsg"));//结课后是否可以做作业提示语
                        //作业
                        if (liveInfoObj.has("homeworkInfo")) {

                            // The raw homeworkInfo object is stored as is. Its teacher array, when
                            // present, becomes the course's tutoring teacher list, with every
                            // entry given identity 4.
                            JSONObject homeworkArrayJSONObject = liveInfoObj.getJSONObject("homeworkInfo");
                            captureItemEntity.setHomeWorkInfoJson(homeworkArrayJSONObject);
                            //直播辅导的老师的头像
                            if (homeworkArrayJSONObject.has("teacher")) {
                                JSONArray teacherArray2 = homeworkArrayJSONObject.getJSONArray("teacher");
                                ArrayList<StudyCourseTaskEntity.TeacherEntity> teaLst2 = new ArrayList<>();
                                for (int k = 0; k < teacherArray2.length(); k++) {
                                    JSONObject teacherArrayJSONObject = teacherArray2.getJSONObject(k);
                                    StudyCourseTaskEntity.TeacherEntity teacherEntity = new StudyCourseTaskEntity.TeacherEntity();
                                    teaLst2.add(teacherEntity);
                                    teacherEntity.setId(teacherArrayJSONObject.optString("id"));
                                    teacherEntity.setImgUrl(teacherArrayJSONObject.optString("imgUrl"));
                                    teacherEntity.setIdentity(4);
                                }
                                studyCourseTaskEntity.setTutoringTeachers(teaLst2);
                            }
                        }
                        if (liveInfoObj.has("expressNum")) {
                            captureItemEntity.setExpressNum(liveInfoObj.optString("expressNum"));
                        }
                        if (liveInfoObj.has("expressCompanyName")) {
                            captureItemEntity.setExpressCompanyName(liveInfoObj.optString("expressCompanyName"));
                        }
                    }
                    studyCourseTaskEntity.getLstCaptureEntity().add(captureItemEntity);
                }
                // A match needs the course id to equal position and the subject id to be 0. When
                // several courses match, the last one's index wins; with no match, the position is
                // left untouched.
                if (studyCourseTaskEntity.getCourseId().equals(position) && studyCourseTaskEntity.getSubjectId() == 0) {
                    studyCenterEntity.setPosition(i);
                }
                studyCenterEntity.getLstCourseTaskEntity().add(studyCourseTaskEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return studyCenterEntity;
    }

    /**
     * 【学习中心 main】 用户信息
     *
     * @param responseEntity
     * @return
     */
    public SCUserInfoEntity parseUserInfo(ResponseEntity responseEntity) {
        // Passes the response's JSON text to fastjson, which maps fields onto SCUserInfoEntity by
        // name. Nothing is caught here, so parse errors reach the caller.
        return com.alibaba.fastjson.JSONObject.parseObject(responseEntity.getJsonObject().toString(), SCUserInfoEntity.class);
    }

    /**
     * 【学习中心 main】 科目列表
     *
     * @param jsonStr
     * @return
     */
    public List<SubjectEntity> parseSubjectList(String jsonStr) throws JSONException {
        // The text is first parsed by org.json, which throws JSONException for anything that is
        // not a JSON array. It is then re-serialized and mapped by fastjson onto SubjectEntity.
        JSONArray jsonArray = new JSONArray(jsonStr);
        String jsonValue = jsonArray.toString();
        return com.alibaba.fastjson.JSONArray.parseArray(jsonValue, SubjectEntity.class);
    }

    /**
     * 【学习中心 main】 课程状态列表
     *
     * @param jsonStr
     * @return
     */
    public List<CouStatusEntity> parseCouStatusEntity(String jsonStr) throws JSONException {
        // Uses the same two-step parse as the subject list: org.json checks that the text is an
        // array, and fastjson maps each element onto CouStatusEntity.
        JSONArray jsonArray = new JSONArray(jsonStr);
        String jsonValue = jsonArray.toString();
        return com.alibaba.fastjson.JSONArray.parseArray(jsonValue, CouStatusEntity.class);
    }

    /**
     * 【学习中心 main】 课程列表
     */
    public StudyCenterMainEntity parseCourseList(ResponseEntity responseEntity, boolean isLiving) {

        // isLiving picks the response shape: false reads courseList, while true reads list plus
        // curPage. The remaining sections are read the same way in both cases, each only when its
        // key exists. Any exception is printed and logged, and the partly filled entity is
        // returned.
        StudyCenterMainEntity studyCenterMain = new StudyCenterMainEntity();
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            if (!isLiving) {
                if (jsonObject.has("courseList")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("courseList");
                    studyCenterMain.courseList = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), CourseEntity.class);
                }
                // 走班新的数据结构
            } else {
                if (jsonObject.has("list")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("list");
                    studyCenterMain.list = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(), CourseEntity.class);
                }
                // curPage defaults to 0 when absent and is read only for the isLiving shape.
                studyCenterMain.curPage = jsonObject.optLong("curPage");
            }

            // studyTask
            if (jsonObject.has("studyTask")) {
                JSONObject subObject = jsonObject.optJSONObject("studyTask");
                if (subObject != null) {
                    String jsonValue = subObject.toString();
                    studyCenterMain.studyTask = com.alibaba.fastjson.JSONObject.parseObject(jsonValue, StudyTaskEntity.class);
                }
            }

            if (jsonObject.has("unCompleteTask")) {
                JSONArray jsonArray = jsonObject.optJSONArray("unCompleteTask");
                String jsonValue = jsonArray.toString();
                studyCenterMain.unCompleteTask = com.alibaba.fastjson.JSONArray.parseArray(jsonValue, StudyCenterMainEntity.UnCompleteTask.class);
            }

            if (jsonObject.has("continueRemind")) {
                JSONObject subObject = jsonObject.optJSONObject("continueRemind");
                if (subObject != null) {
                    String jsonValue = subObject.toString();
                    studyCenterMain.continueRemind = com.alibaba.fastjson.JSONObject.parseObject(jsonValue, ContinueReportInfoEntity.class);
                }
            }

            //e卡
            if (jsonObject.has("eCardInfo")) {
                JSONArray jsonArray = jsonObject.optJSONArray("eCardInfo");
                if (jsonArray != null) {
                    String jsonValue = jsonArray.toString();
                    studyCenterMain.eCardInfos = com.alibaba.fastjson.JSONObject.parseArray(jsonValue, StudyCenterMainEntity.ECardInfo.class);
                }
            }

            //体验课
            if (jsonObject.has("expCourse")) {
                JSONObject subObject = jsonObject.optJSONObject("expCourse");
                if (subObject != null) {
                    String jsonValue = subObject.toString();
                    studyCenterMain.expCourse = com.alibaba.fastjson.JSONObject.parseObject(jsonValue, StudyCenterMainEntity.ExperienceCourse.class);
                }
            }

            // 续报延时
            int delayTime = jsonObject.optInt("reqWaitTime");
            // reqWaitTime defaults to 0 when absent. The value is kept on the entity and also
            // saved in ShareDataManager under SC_COURSE_CONTINUE_REPORT_DELAY_TIME, so it can be
            // read later without this entity.
            studyCenterMain.delayTime = delayTime;
            ShareDataManager.getInstance().put(StudyCenterConfig.SC_COURSE_CONTINUE_REPORT_DELAY_TIME, delayTime, 1);

            // 降级
            if (jsonObject.has("degrade")) {
                // Degrade flags are copied as raw ints, each 0 when its key is missing. Without a
                // degrade object, they keep their initial values.
                JSONObject subObject = jsonObject.optJSONObject("degrade");
                if (subObject != null) {
                    studyCenterMain.recentLivePlanExist = subObject.optInt("recentLivePlan");
                    studyCenterMain.unCompleteTaskExist = subObject.optInt("unCompleteTask");
                    studyCenterMain.eEardExist = subObject.optInt("eEard");
                    studyCenterMain.expCourseExist = subObject.optInt("expCourse");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(e.getMessage());
        }
        return studyCenterMain;
    }

    /**
     * 解析年级列表
     *
     * @param jsonString
     * @param selectGradeId
     * @param gradeList
     * @throws Exception
     */
    public XesGradeEntity parserGradeList(String jsonString, String selectGradeId, List<XesGradeEntity> gradeList) throws Exception {
        // Appends one entry per top-level grade to the caller's gradeList, keeping any entries
        // already there, and returns a separate entity for the selected child grade. If no child
        // id equals selectGradeId, the returned entity has no id or name set. Malformed text
        // throws JSONException to the caller.
        XesGradeEntity selectGradeEntity = new XesGradeEntity();
        JSONArray jsonArray = new JSONArray(jsonString);
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject gradeJsonObject = jsonArray.optJSONObject(i);
                XesGradeEntity xesGradeEntity = new XesGradeEntity();
                xesGradeEntity.setGradeId(gradeJsonObject.optString("id"));
                xesGradeEntity.setName(gradeJsonObject.optString("name"));
                // Only grades with a non-empty child array get children; the others are added with
                // no children attached.
                if (gradeJsonObject.optJSONArray("child") != null && gradeJsonObject.optJSONArray("child").length() > 0) {
                    parseGrade(gradeJsonObject.optJSONArray("child"), selectGradeId, xesGradeEntity, selectGradeEntity);
                }
                gradeList.add(xesGradeEntity);
            }
        }
        return selectGradeEntity;
    }

    /**
     * For each child, a match on selectGradeId marks both the child and its parent as selected and
     * copies the child's id and name into selectGradeEntity. If several children match across
     * grades, each later match overwrites the returned id and name, and the earlier parents stay
     * marked.
     */
    private void parseGrade(JSONArray childJsonArray, String selectGradeId, XesGradeEntity xesGradeEntity, XesGradeEntity selectGradeEntity) {
        if (childJsonArray != null && childJsonArray.length() > 0) {
            for (int j = 0; j < childJsonArray.length(); j++) {
                JSONObject childJsonObject = childJsonArray.optJSONObject(j);
                XesGradeEntity childGradeEntity = new XesGradeEntity();
                childGradeEntity.setGradeId(childJsonObject.optString("id"));
                childGradeEntity.setName(childJsonObject.optString("name"));
                if (TextUtils.equals(selectGradeId, childGradeEntity.getGradeId())) {
                    childGradeEntity.setSelected(true);
                    xesGradeEntity.setSelected(true);
                    selectGradeEntity.setGradeId(childJsonObject.optString("id"));
                    selectGradeEntity.setName(childJsonObject.optString("name"));
                }
                xesGradeEntity.getChildGradeList().add(childGradeEntity);
            }
        }
    }
}
