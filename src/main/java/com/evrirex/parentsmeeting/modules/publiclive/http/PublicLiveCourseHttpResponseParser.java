/*
 * Turns server JSON for public live lectures into app entities: recent course lists, grade and
 * subject filters, reservation results, playback question events, the playback entry bundle,
 * single-lecture and series details, a bare status code and creator info. Each method reads the
 * JSONObject held by a ResponseEntity and either returns a new entity or fills one the caller
 * passes in. Most methods catch their own failures, so callers usually get a partly filled entity,
 * a default value or null rather than an exception. The list parser reads and extends a
 * caller-supplied id map, so passing the same map to later calls skips courses already returned.
 */
package com.evrirex.parentsmeeting.modules.publiclive.http;

import android.text.TextUtils;

import com.evrirex.common.entity.AnswerEntity;
import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.module.videoplayer.config.MediaPlayer;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.BigLivePlayBackEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.FreeVideoResultEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicCourseFilterSubjectEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseTwoEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveSeriesCourse;
import com.evrirex.ui.widget.expandlayout.DataFilterEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logger and TAG used on the error paths are not declared here and come from
 * HttpResponseParser.
 */
public class PublicLiveCourseHttpResponseParser extends HttpResponseParser {

    /**
     * 解析公开课列表，已出现过的课程id会被跳过
     *
     * @param responseEntity
     * @return
     */
    public List<PublicLiveCourseTwoEntity> publicLiveCourseListRecentParser(ResponseEntity responseEntity, Map<String, String> liveIdMap, String typeKey) {
        // The total is read once from the top level and stamped on every parsed course; it is the
        // server's count, not the size of the returned list.
        int totalSize;
        JSONArray jsonArray;
        JSONObject jsonObject;
        List<PublicLiveCourseTwoEntity> publicLiveCourseEntities = new ArrayList<>();
        try {
            // A cast failure or a null response lands in the catch below, and the method then
            // returns an empty list.
            jsonObject = (JSONObject) responseEntity.getJsonObject();
            if (jsonObject != null) {
                // When liveList is absent the method returns an empty list without logging.
                jsonArray = jsonObject.optJSONArray("liveList");
                totalSize = jsonObject.optInt("total", 0);
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The element replaces the top-level object in the same variable, which
                        // only works because total was read before the loop started.
                        jsonObject = jsonArray.getJSONObject(i);
                        // Skips courses whose id is already in the caller's map. If a map already
                        // holds "123" from an earlier page, the item with id "123" is dropped, so
                        // the returned list can be shorter than liveList. optString gives "" for a
                        // missing id, so every id-less item shares the key "" and only the first
                        // is kept.
                        if (liveIdMap.containsKey(jsonObject.optString("id"))) {
                            continue;
                        }
                        // The id is marked as seen before the entity is built, so the mark stays
                        // even if reading this item fails later.
                        liveIdMap.put(jsonObject.optString("id"), jsonObject.optString("id"));
                        PublicLiveCourseEntity publicLiveCourseEntity = new PublicLiveCourseEntity();
                        // typeKey is stored on the entity and also picks the status rule and the
                        // activeUrl field below.
                        publicLiveCourseEntity.setLiveType(typeKey);
                        publicLiveCourseEntity.setCourseId(jsonObject.optString("id"));
                        publicLiveCourseEntity.setCourseName(jsonObject.optString("name"));
                        publicLiveCourseEntity.setNotice(jsonObject.optString("notice"));
                        publicLiveCourseEntity.setImageUrl(jsonObject.optString("imageUrl"));
                        publicLiveCourseEntity.setBigImageUrl(jsonObject.optString("bigImageUrl"));
                        publicLiveCourseEntity.setScheduleTime(jsonObject.optString("scheduleTime"));
                        publicLiveCourseEntity.setPlayBackUrl(jsonObject.optString("playBackUrl"));
                        publicLiveCourseEntity.setTeacherId(jsonObject.optString("teacherId"));
                        publicLiveCourseEntity.setCreatorId(jsonObject.optString("creatorId"));
                        publicLiveCourseEntity.setTopCover(jsonObject.optString("cover_32"));
                        publicLiveCourseEntity.setShareImg(jsonObject.optString("shareImg"));
                        publicLiveCourseEntity.setShareUrl(jsonObject.optString("shareUrl"));
                        // Courses are treated as having a playback ("1") unless the server sends
                        // existsPlayback.
                        publicLiveCourseEntity.setIsExistPlayback(jsonObject.optString("existsPlayback", "1"));
                        JSONArray array = jsonObject.optJSONArray("userImgList");
                        // Appends to the list the entity already owns, so getUserImgList must
                        // return a mutable, non-null list; blank URLs are skipped.
                        if (array != null && array.length() > 0) {
                            List<String> userImgList = publicLiveCourseEntity.getUserImgList();
                            for (int u = 0; u < array.length(); u++) {
                                String imgUrl = array.optString(u);
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    userImgList.add(imgUrl);
                                }
                            }
                        }


                        publicLiveCourseEntity.setTeacherHeadUrl(jsonObject.optString("teacherImg"));
                        publicLiveCourseEntity.setTeacherName(jsonObject.optString("teacherName"));
                        publicLiveCourseEntity.setTeacherDescriptionUrl(jsonObject.optString("teacherUrl"));
                        publicLiveCourseEntity.setFliterGrade(jsonObject.optString("gradeIds"));
                        publicLiveCourseEntity.setFliterSubject(jsonObject.optString("subjectIds"));
                        publicLiveCourseEntity.setInstructions(jsonObject.optString("instructions"));
                        // Login is required (1) unless the server says otherwise.
                        publicLiveCourseEntity.setIsNeedLogin(jsonObject.optInt("isNeedLogin", 1));
                        publicLiveCourseEntity.setOfficialAccount(jsonObject.optString("officialAccount"));
                        // For typeKey "1" the status is forced to 4 whatever the JSON says, and
                        // gotoClassTime is always read. For any other type the status comes from
                        // JSON and gotoClassTime is read only when that status is 4; for example,
                        // typeKey "3" with status 2 leaves gotoClassTime at the entity's default.
                        if ("1".equals(typeKey)) {
                            publicLiveCourseEntity.setStatus(4);
                            publicLiveCourseEntity.setGotoClassTime(jsonObject.optLong("gotoClassTime", 0L));
                        } else {
                            publicLiveCourseEntity.setStatus(jsonObject.optInt("status"));
                            if (publicLiveCourseEntity.getStatus() == 4) {
                                publicLiveCourseEntity.setGotoClassTime(jsonObject.optLong("gotoClassTime", 0L));
                            }
                        }
                        // The reservation count is kept as text, defaulting to "0".
                        publicLiveCourseEntity.setReservationNum(jsonObject.optString("reservationNum", "0"));
                        publicLiveCourseEntity.setLiveNum(jsonObject.optInt("liveNum", 0));
                        publicLiveCourseEntity.setVisitNum(jsonObject.optInt("visitNum", 0));
                        // activeUrl is read only for typeKey "2".
                        if ("2".equals(typeKey)) {
                            publicLiveCourseEntity.setActiveUrl(jsonObject.optString("activeUrl"));
                        }
                        // A course counts as outside any series ("0", series id "0") unless the
                        // server sends these fields.
                        publicLiveCourseEntity.setIsBelongToSeries(jsonObject.optString("isBelongToSeries", "0"));
                        publicLiveCourseEntity.setSeriesId(jsonObject.optString("seriesId", "0"));
                        publicLiveCourseEntity.setTotalSize(totalSize);
                        publicLiveCourseEntity.setStudyreportUrl(jsonObject.optString("studyreportUrl"));

                        // -1 marks a course whose room type was not sent.
                        publicLiveCourseEntity.setLiveRoomType(jsonObject.optInt("liveRoomType", -1));


                        // Each course gets its own wrapper holding exactly one entity, so the
                        // result has one wrapper per kept course.
                        PublicLiveCourseTwoEntity twoEntity = new PublicLiveCourseTwoEntity();
                        publicLiveCourseEntities.add(twoEntity);
                        twoEntity.getPublicLiveCourseEntities().add(publicLiveCourseEntity);
                    }
                    // Logs the raw array length next to the kept count, so the log shows how many
                    // duplicates were skipped.
                    logger.i("publicLiveCourseListRecentParser:arrData=" + jsonArray.length() + "," + publicLiveCourseEntities.size() + ",totalSize=" + totalSize);
                }
            }
        } catch (Exception e) {
            // On any failure the courses parsed before the error are still returned, and their ids
            // stay in the map.
            MobAgent.httpResponseParserError(TAG, "publicLiveCourseListRecentParser", e.getMessage());
        }
        return publicLiveCourseEntities;
    }

    /**
     * 获取公开课筛选数据
     *
     * @param responseEntity
     * @param mCurrentGradeId
     * @return
     */
    public int publicLiveCourseSiftParser
    (ResponseEntity responseEntity, int mCurrentGradeId, List<DataFilterEntity> lstFilterData) {
        // Defaults to the first grade when no grade matches mCurrentGradeId or parsing fails.
        int indexGrade = 0;
        try {
            // The caller's list is cleared and refilled in place and carries the parsed grades. A
            // null list is replaced by a local one, and then only the index reaches the caller.
            if (lstFilterData != null) {
                lstFilterData.clear();
            } else {
                lstFilterData = new ArrayList<DataFilterEntity>();
            }
            JSONObject jObject = (JSONObject) responseEntity.getJsonObject();
            // gradeList is required: getJSONArray throws when it is missing, and the method
            // returns 0 with the caller's list left empty.
            JSONArray jsonArray = jObject.getJSONArray("gradeList");
            for (int h = 0; h < jsonArray.length(); h++) {
                JSONObject iterator = jsonArray.getJSONObject(h);
                DataFilterEntity entity = new DataFilterEntity();
                // The grade id is stored as text; a missing gradeId becomes "0".
                entity.setValue("" + iterator.optInt("gradeId"));
                entity.setTitle(iterator.optString("gradeName"));
                // The index is the grade's position in the array, and the last match wins: ids [1,
                // 3, 3] with current grade 3 give index 2.
                if (mCurrentGradeId == iterator.optInt("gradeId")) {
                    indexGrade = h;
                }
                // subjectList is required for every grade. When it is missing, parsing stops,
                // grades already added stay in the list, and this grade is not added.
                JSONArray jArray = iterator.getJSONArray("subjectList");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject2 = jArray.getJSONObject(i);
                    PublicCourseFilterSubjectEntity subject = new PublicCourseFilterSubjectEntity();
                    subject.setSubjectID("" + jObject2.optInt("subjectId"));
                    subject.setSubjectName(jObject2.optString("subjectName"));
                    entity.getLstFilterEntity().add(subject);
                }
                // A grade is added only after all its subjects are parsed, so the list never holds
                // a half-filled grade.
                lstFilterData.add(entity);
            }
            return indexGrade;
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "publicLiveCourseSiftParser", e.getMessage());
            return indexGrade;
        }
    }

    /**
     * 获取预约结果字段
     *
     * @param responseEntity
     */
    public void parserReserveResult(ResponseEntity responseEntity, FreeVideoResultEntity freeVideoResultEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        if (jsonObject != null) {
            try {
                // status is required. getInt throws when it is missing, and the exception is
                // caught before anything is written to the entity.
                int status = jsonObject.getInt("status");
                freeVideoResultEntity.setResultType(status);
                // The result type and tip are set for every status; the fields below are filled
                // only for a successful status of 1.
                freeVideoResultEntity.setMsg(jsonObject.optString("tip"));
                if (status == 1) {
                    freeVideoResultEntity.setIsBindWx(jsonObject.optInt("isBindWx",0));
                    freeVideoResultEntity.setUrl(jsonObject.optString("url"));
                    // The coin amount is kept as text and defaults to "100" when absent.
                    freeVideoResultEntity.setCoin(jsonObject.optString("coin", "100"));
                    ArrayList<PublicLiveCourseEntity> liveCourseEntities = new ArrayList<PublicLiveCourseEntity>();
                    // The list is attached before it is filled, so after a failing item the entity
                    // still holds the courses read up to that point.
                    freeVideoResultEntity.setLiveCourseEntities(liveCourseEntities);
                    // The key is the capitalised "List"; when it is absent the entity keeps an
                    // empty list.
                    JSONArray jsonArray = jsonObject.optJSONArray("List");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            PublicLiveCourseEntity liveCourseEntity = new PublicLiveCourseEntity();
                            // Here the course id goes through the numeric setId, not setCourseId
                            // as in the other parsers.
                            liveCourseEntity.setId(jsonObject.optInt("id"));
                            liveCourseEntity.setCourseName(jsonObject.optString("name"));
                            liveCourseEntity.setScheduleTime(jsonObject.optString("scheduleTime"));
                            liveCourseEntities.add(liveCourseEntity);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void publicLiveCourseQuestionParser
            (ResponseEntity responseEntity, PublicLiveCourseEntity publicLiveCourseEntity) {
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            if (null != jsonObject) {
                // Writes a static flag on MediaPlayer that affects more than this course: it is
                // true only when both isNewSDK and isNewIRC are the string "1". It runs first, so
                // it takes effect even if later fields fail.
                MediaPlayer.setIsNewIJK("1".equals(jsonObject.optString("isNewSDK")) && "1".equals(jsonObject.optString("isNewIRC")));
                // onlineNums is kept as a raw JSON string, "[]" when absent.
                publicLiveCourseEntity.setOnlineNums(jsonObject.optString("onlineNums", "[]"));
                List<VideoQuestionEntity> videoQuestionLst = new ArrayList<VideoQuestionEntity>();
                String videoPath = jsonObject.optString("videoPath");
                JSONArray jsonArrayTemp = jsonObject.optJSONArray("hostPath");
                // The playback URL is the first host joined to videoPath. hostPath ["h1/", "h2/"]
                // with videoPath "x.mp4" gives "h1/x.mp4". An empty hostPath makes get(0) throw,
                // and the rest of the response is not read.
                if (null != jsonArrayTemp) {
                    publicLiveCourseEntity.setPlayBackUrl(jsonArrayTemp.get(0).toString() + videoPath);
                }
                // isNull is true for both a missing key and a JSON null, so either gives the 180
                // default.
                publicLiveCourseEntity.setSendPlayVideoTime((jsonObject.isNull("hbTime") ? 180 : jsonObject.getInt("hbTime")));
                // The stream resolution defaults to "600P".
                publicLiveCourseEntity.setRadioType(jsonObject.optString("radioType", "600P"));
                JSONArray jsonArray = jsonObject.optJSONArray("event");
                // The question list is replaced only when an event array is present; otherwise the
                // entity keeps whatever list it already had.
                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VideoQuestionEntity videoQuestionEntity = new VideoQuestionEntity();
                        JSONObject object = jsonArray.getJSONObject(i);
                        videoQuestionEntity.setvQuestionID(object.optString("id"));
                        videoQuestionEntity.setvCategory(object.optInt("category"));
                        videoQuestionEntity.setvQuestionInsretTime(object.optInt("begintime"));
                        videoQuestionEntity.setAnswerDay(object.optString("date"));
                        videoQuestionEntity.setvEndTime(object.optInt("endtime"));
                        videoQuestionEntity.setvQuestionType(object.optString("type"));
                        videoQuestionEntity.setSrcType(object.optString("srcType"));
                        // The fallback in optString only covers a missing key, so an explicit
                        // empty string is mapped to "1" separately.
                        String choiceType = object.optString("choiceType", "1");
                        if ("".equals(choiceType)) {
                            choiceType = "1";
                        }
                        videoQuestionEntity.setChoiceType(choiceType);
                        // Each event counts as one question unless num is sent.
                        videoQuestionEntity.setQuestionNum(object.optInt("num", 1));
                        // Type "2" (fill-in) expects answer to be an array. The blank count is its
                        // length, and each entry becomes an AnswerEntity whose answer id is its
                        // index: ["3", "5"] gives two blanks with ids "0" and "1". A missing array
                        // throws, and the remaining events are dropped.
                        if ("2".equals(videoQuestionEntity.getvQuestionType())) {
                            //填空题答案
                            videoQuestionEntity.setvBlankSize(object.optJSONArray("answer").length());
                            List<AnswerEntity> answerTempLst = new ArrayList<AnswerEntity>();
                            JSONArray answerArray = object.optJSONArray("answer");
                            for (int k = 0; k < answerArray.length(); k++) {
                                AnswerEntity answerTempEntity = new AnswerEntity();
                                answerTempEntity.setQuestionId(object.optString("id"));
                                answerTempEntity.setAnswerId(String.valueOf(k));
                                answerTempEntity.setRightAnswer(answerArray.getString(k));
                                answerTempLst.add(answerTempEntity);
                            }
                            videoQuestionEntity.setAnswerEntityLst(answerTempLst);
                        } else if ("1".equals(videoQuestionEntity.getvQuestionType())) {
                            //选择题答案
                            videoQuestionEntity.setvQuestionAnswer(object.optString("answer"));
                        }
                        // For category 1 with no end time but a start time, the end is derived
                        // from the timer: begintime 120, endtime 0 and timer 30 give an end of
                        // 150. A start time of 0 leaves the end at 0.
                        if (object.optInt("category") == 1) {
                            if (videoQuestionEntity.getvEndTime() == 0 && videoQuestionEntity.getvQuestionInsretTime() != 0) {
                                videoQuestionEntity.setvEndTime(videoQuestionEntity.getvQuestionInsretTime() + object.optInt("timer", 0));
                            }
                        }
                        // Category 8 events carry a page URL to play instead of an answer.
                        if (videoQuestionEntity.getvCategory() == 8) {
                            //插入互动题
                            videoQuestionEntity.setH5Play_url(object.optString("play_url"));
                        }
                        videoQuestionEntity.setvQuestionID(object.optString("id"));
                        videoQuestionLst.add(videoQuestionEntity);
                    }
                    // The list is assigned only after every event is parsed, so a failure part-way
                    // leaves the entity's earlier list in place.
                    publicLiveCourseEntity.setLstVideoQuestion(videoQuestionLst);
                }
                // streamTimes is kept as a raw JSON string, "[]" when absent, and is set only if
                // everything above succeeded.
                publicLiveCourseEntity.setStreamTimes(jsonObject.optString("streamTimes", "[]"));
            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "publicLiveCourseQuestionParser", e.getMessage());
        }
    }

    /**
     * 解析进入回放所需的学生、场次、老师及配置信息
     *
     * @param responseEntity
     * @param mPublicLiveCourseEntity
     */
    public BigLivePlayBackEntity praseBigLiveEnterPlayBack
    (ResponseEntity responseEntity, PublicLiveCourseEntity mPublicLiveCourseEntity) {
        // Stays null only when reading or casting the response fails before the entity is created.
        // After that the entity is always returned, holding the sections parsed before any error.
        BigLivePlayBackEntity playBackEntity = null;
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();

            playBackEntity = new BigLivePlayBackEntity();
            playBackEntity.setNowTime(jsonObject.optLong("nowTime"));
            // Each section is optional and is checked with has; a present section is expected to
            // be an object.
            if (jsonObject.has("stuInfo")) {
                JSONObject stuInfoObj = jsonObject.optJSONObject("stuInfo");
                BigLivePlayBackEntity.StuInfo obj = new BigLivePlayBackEntity.StuInfo();
                obj.setId(stuInfoObj.optString("id"));
                obj.setUserName(stuInfoObj.optString("userName"));
                obj.setNickName(stuInfoObj.optString("nickName"));
                obj.setRealName(stuInfoObj.optString("realName"));
                obj.setEnglishName(stuInfoObj.optString("englishName"));
                obj.setSex(stuInfoObj.optInt("sex"));
                obj.setGradeName(stuInfoObj.optString("gradeName"));
                obj.setGradeId(stuInfoObj.optInt("gradeId"));
                obj.setAvatar(stuInfoObj.optString("avatar"));
                obj.setGoldNum(stuInfoObj.optLong("goldNum"));

                // The psId and psPwd pair is read only when psim is present; otherwise those
                // fields keep their defaults.
                if (stuInfoObj.has("psim")) {
                    JSONObject psim = stuInfoObj.optJSONObject("psim");
                    obj.setPsImId(psim.optString("psId"));
                    obj.setPsImPwd(psim.optString("psPwd"));
                }
                playBackEntity.setStuInfo(obj);
            }
            if (jsonObject.has("stuLiveInfo")) {
                JSONObject stuLiveInfo = jsonObject.getJSONObject("stuLiveInfo");
                BigLivePlayBackEntity.StuLiveInfo stuLiveInfo1 = new BigLivePlayBackEntity.StuLiveInfo();
                stuLiveInfo1.setClassId(stuLiveInfo.optString("classId"));
                stuLiveInfo1.setTeamId(stuLiveInfo.optString("teamId"));
                playBackEntity.setStuLiveInfo(stuLiveInfo1);
            }
            // Must run after the stuLiveInfo block: team ids are added to the StuLiveInfo created
            // there, or to a new one when that section is absent. Running it earlier would let
            // setStuLiveInfo replace the ids. An empty array leaves them unset.
            if (jsonObject.has("teamStuIds")) {
                JSONArray ids = jsonObject.getJSONArray("teamStuIds");
                if (ids.length() > 0) {
                    List<String> idsList = new ArrayList<>();
                    for (int j = 0; j < ids.length(); j++) {
                        idsList.add(ids.getString(j));
                    }
                    if (playBackEntity.getStuLiveInfo() != null) {
                        playBackEntity.getStuLiveInfo().setTeamStudIds(idsList);
                    } else {
                        BigLivePlayBackEntity.StuLiveInfo stuLiveInfo2 = new BigLivePlayBackEntity.StuLiveInfo();
                        stuLiveInfo2.setTeamStudIds(idsList);
                        playBackEntity.setStuLiveInfo(stuLiveInfo2);
                    }

                }
            }
            if (jsonObject.has("planInfo")) {
                JSONObject planInfoObj = jsonObject.getJSONObject("planInfo");
                BigLivePlayBackEntity.PlanInfo planInfo = new BigLivePlayBackEntity.PlanInfo();
                planInfo.setId(planInfoObj.optString("id"));
                planInfo.setName(planInfoObj.optString("name"));
                planInfo.setType(planInfoObj.optString("type"));
                planInfo.setMode(planInfoObj.optString("mode"));
                planInfo.setPattern(planInfoObj.optString("pattern"));
                // Start and end times are read as longs, 0 when absent.
                planInfo.setsTime(planInfoObj.optLong("stime"));
                planInfo.seteTIme(planInfoObj.optLong("etime"));
                String subjectStr = planInfoObj.optString("subjectIds");
                // Comma-separated ids are split into a list: "1,2,3" gives ["1","2","3"], and "2,"
                // gives ["2"] because split drops trailing empty strings. The empty check keeps ""
                // from becoming [""], and the length check catches "," which splits to nothing.
                // Arrays.asList returns a fixed-size list, so callers cannot add or remove ids.
                if (!XesStringUtils.isEmpty(subjectStr)) {
                    String[] subArray = subjectStr.split(",");
                    if (subArray.length > 0) {
                        planInfo.setSubjectIds(Arrays.asList(subArray));
                    }
                }
                String gradeStr = planInfoObj.optString("gradeIds");//多个年级 用逗号分隔
                if (!XesStringUtils.isEmpty(gradeStr)) {
                    String[] gradeArray = gradeStr.split(",");
                    if (gradeArray.length > 0) {
                        planInfo.setGradeIds(Arrays.asList(gradeArray));
                    }
                }
                playBackEntity.setPlanInfo(planInfo);
            }

            //主讲老师信息

            if (jsonObject.has("teacherInfo")) {
                JSONObject teacherInfoObj = jsonObject.getJSONObject("teacherInfo");
                BigLivePlayBackEntity.TeacherInfo teacherInfo = new BigLivePlayBackEntity.TeacherInfo();
                teacherInfo.setId(teacherInfoObj.optString("id"));
                teacherInfo.setName(teacherInfoObj.optString("name"));
                teacherInfo.setType(teacherInfoObj.optString("type"));
                teacherInfo.setNickName(teacherInfoObj.optString("nickName"));
                teacherInfo.setSex(teacherInfoObj.optString("sex"));
                teacherInfo.setAvatar(teacherInfoObj.optString("avatar"));
                teacherInfo.setAreaName(teacherInfoObj.optString("areaName"));
                teacherInfo.setBranchName(teacherInfoObj.optString("branchName"));
                playBackEntity.setMainTeacher(teacherInfo);
            }
            //班主任信息
            if (jsonObject.has("counselorInfo")) {
                JSONObject counselorInfoObj = jsonObject.getJSONObject("counselorInfo");
                BigLivePlayBackEntity.TeacherInfo teacherInfo = new BigLivePlayBackEntity.TeacherInfo();
                teacherInfo.setId(counselorInfoObj.optString("id"));
                teacherInfo.setName(counselorInfoObj.optString("name"));
                teacherInfo.setType(counselorInfoObj.optString("type"));
                teacherInfo.setNickName(counselorInfoObj.optString("nickName"));
                teacherInfo.setSex(counselorInfoObj.optString("sex"));
                teacherInfo.setAvatar(counselorInfoObj.optString("avatar"));
                teacherInfo.setAreaName(counselorInfoObj.optString("areaName"));
                teacherInfo.setBranchName(counselorInfoObj.optString("branchName"));
                playBackEntity.setCounselorTeacher(teacherInfo);
            }
            // The playback player configuration (appId, appKey, videoFile) is copied as plain
            // strings.
            if (jsonObject.has("configs")) {
                JSONObject configsObj = jsonObject.getJSONObject("configs");
                BigLivePlayBackEntity.Configs configs = new BigLivePlayBackEntity.Configs();
                configs.setAppId(configsObj.optString("appId"));
                configs.setAppKey(configsObj.optString("appKey"));
                configs.setVideoFile(configsObj.optString("videoFile"));
                playBackEntity.setConfigs(configs);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobAgent.httpResponseParserError(TAG, "praseBigLiveEnterPlayBack", e.getMessage());
        }
        return playBackEntity;
    }

    /**
     * Nothing here is caught: every field uses an opt* getter with a default, but a null or
     * non-object response throws to the caller.
     */
    public PublicLiveCourseEntity liveLectureInfoParser(ResponseEntity responseEntity) {
        PublicLiveCourseEntity publicLiveCourseEntity = new PublicLiveCourseEntity();

        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();

        publicLiveCourseEntity.setCourseId(jsonObject.optString("id"));
        publicLiveCourseEntity.setCourseName(jsonObject.optString("name"));
        publicLiveCourseEntity.setNotice(jsonObject.optString("notice"));
        publicLiveCourseEntity.setImageUrl(jsonObject.optString("imageUrl"));
        publicLiveCourseEntity.setBigImageUrl(jsonObject.optString("bigImageUrl"));
        publicLiveCourseEntity.setScheduleTime(jsonObject.optString("scheduleTime"));
        publicLiveCourseEntity.setPlayBackUrl(jsonObject.optString("playBackUrl"));
        publicLiveCourseEntity.setTeacherId(jsonObject.optString("teacherId"));
        publicLiveCourseEntity.setTeacherHeadUrl(jsonObject.optString("teacherImg"));
        publicLiveCourseEntity.setTeacherName(jsonObject.optString("teacherName"));
        publicLiveCourseEntity.setTeacherDescriptionUrl(jsonObject.optString("teacherUrl"));
        publicLiveCourseEntity.setFliterGrade(jsonObject.optString("gradeIds"));
        publicLiveCourseEntity.setFliterSubject(jsonObject.optString("subjectIds"));
        publicLiveCourseEntity.setInstructions(jsonObject.optString("instructions"));
        // Status comes straight from JSON with no type override, and gotoClassTime is not read for
        // single lectures.
        publicLiveCourseEntity.setStatus(jsonObject.optInt("status"));
        publicLiveCourseEntity.setTopCover(jsonObject.optString("cover_32"));
        // This response names the playback flag isExistPlayback, while the list and series
        // responses use existsPlayback; both default to "1".
        publicLiveCourseEntity.setIsExistPlayback(jsonObject.optString("isExistPlayback", "1"));
        publicLiveCourseEntity.setIsBelongToSeries(jsonObject.optString("isBelongToSeries", "0"));
        publicLiveCourseEntity.setSeriesId(jsonObject.optString("seriesId", "0"));
        publicLiveCourseEntity.setLiveNum(jsonObject.optInt("liveNum", 0));
        publicLiveCourseEntity.setVisitNum(jsonObject.optInt("visitNum", 0));
        publicLiveCourseEntity.setReservationNum(jsonObject.optString("reservationNum", "0"));
        publicLiveCourseEntity.setStudyreportUrl(jsonObject.optString("studyreportUrl"));
        publicLiveCourseEntity.setIsNeedLogin(jsonObject.optInt("isNeedLogin", 1));
        publicLiveCourseEntity.setOfficialAccount(jsonObject.optString("officialAccount"));
        publicLiveCourseEntity.setLiveRoomType(jsonObject.optInt("liveRoomType", -1));
        publicLiveCourseEntity.setShareImg(jsonObject.optString("shareImg"));
        publicLiveCourseEntity.setShareUrl(jsonObject.optString("shareUrl"));

        JSONArray array = jsonObject.optJSONArray("userImgList");
        if (array != null && array.length() > 0) {
            List<String> userImgList = publicLiveCourseEntity.getUserImgList();
            for (int u = 0; u < array.length(); u++) {
                String imgUrl = array.optString(u);
                if (!TextUtils.isEmpty(imgUrl)) {
                    userImgList.add(imgUrl);
                }
            }
        }
        publicLiveCourseEntity.setCreatorId(jsonObject.optString("creatorId"));
        publicLiveCourseEntity.setTopCover(jsonObject.optString("cover_32"));

        return publicLiveCourseEntity;
    }

    public PublicLiveSeriesCourse seriesLectureDetailParser(ResponseEntity responseEntity) {
        PublicLiveSeriesCourse seriesCourse = new PublicLiveSeriesCourse();
        // Reading and casting the response happen outside the try, so those failures reach the
        // caller.
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        try {
            seriesCourse.setId(jsonObject.optString("id"));
            seriesCourse.setName(jsonObject.optString("name"));
            seriesCourse.setImageUrl(jsonObject.optString("imageUrl"));
            seriesCourse.setShareImg(jsonObject.optString("shareImg"));
            seriesCourse.setShareUrl(jsonObject.optString("shareUrl"));
            seriesCourse.setActiveImgUrl(jsonObject.optString("activeImgUrl"));
            seriesCourse.setOfficialAccount(jsonObject.optString("officialAccount"));
            seriesCourse.setSeriesStatus(jsonObject.optInt("seriesStatus"));

            // The headline count depends on the series status. Statuses 4 and 5 show visitNum, and
            // any other status shows reservationNum read as an int: seriesStatus 2 with
            // reservationNum 37 gives 37.
            if (seriesCourse.getSeriesStatus() == 4) {
                seriesCourse.setLiveNum(jsonObject.optInt("visitNum", 0));
            } else if (seriesCourse.getSeriesStatus() == 5) {
                seriesCourse.setLiveNum(jsonObject.optInt("visitNum", 0));
            } else {
                seriesCourse.setLiveNum(jsonObject.optInt("reservationNum", 0));
            }

            seriesCourse.setScheduleTime(jsonObject.optString("scheduleTime"));
            JSONArray array = jsonObject.optJSONArray("userImgList");
            if (array != null && array.length() > 0) {
                List<String> userImgList = seriesCourse.getUserImgList();
                for (int u = 0; u < array.length(); u++) {
                    String imgUrl = array.optString(u);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        userImgList.add(imgUrl);
                    }
                }
            }

            // Each lecture is parsed much like the recent list: status comes from JSON,
            // gotoClassTime is read only for status 4, and each lecture gets its own single-item
            // wrapper. There is no type tag, total, series or activeUrl field.
            JSONArray lectureInfosJsonArray = jsonObject.optJSONArray("lectureInfo");
            if (lectureInfosJsonArray != null) {
                // Appends to the series' own list, so getPublicLiveCourseLst must return a
                // mutable, non-null list.
                List<PublicLiveCourseTwoEntity> data = seriesCourse.getPublicLiveCourseLst();
                for (int k = 0; k < lectureInfosJsonArray.length(); k++) {
                    JSONObject countObj = lectureInfosJsonArray.getJSONObject(k);
                    PublicLiveCourseEntity publicLiveCourseEntity = new PublicLiveCourseEntity();
                    publicLiveCourseEntity.setCourseId(countObj.optString("id"));
                    publicLiveCourseEntity.setCourseName(countObj.optString("name"));
                    publicLiveCourseEntity.setNotice(countObj.optString("notice"));
                    publicLiveCourseEntity.setImageUrl(countObj.optString("imageUrl"));
                    publicLiveCourseEntity.setBigImageUrl(countObj.optString("bigImageUrl"));
                    publicLiveCourseEntity.setScheduleTime(countObj.optString("scheduleTime"));
                    publicLiveCourseEntity.setPlayBackUrl(countObj.optString("playBackUrl"));
                    publicLiveCourseEntity.setTeacherId(countObj.optString("teacherId"));
                    publicLiveCourseEntity.setCreatorId(countObj.optString("creatorId"));
                    publicLiveCourseEntity.setTeacherName(countObj.optString("teacherName"));
                    publicLiveCourseEntity.setTopCover(countObj.optString("cover_32"));
                    publicLiveCourseEntity.setTeacherHeadUrl(countObj.optString("teacherImg"));
                    publicLiveCourseEntity.setTeacherDescriptionUrl(countObj.optString("teacherUrl"));
                    publicLiveCourseEntity.setFliterGrade(countObj.optString("gradeIds"));
                    publicLiveCourseEntity.setFliterSubject(countObj.optString("subjectIds"));
                    publicLiveCourseEntity.setOfficialAccount(countObj.optString("officialAccount"));
                    publicLiveCourseEntity.setInstructions(countObj.optString("instructions"));
                    publicLiveCourseEntity.setStatus(countObj.optInt("status"));
                    publicLiveCourseEntity.setIsNeedLogin(countObj.optInt("isNeedLogin", 1));
                    if (publicLiveCourseEntity.getStatus() == 4) {
                        publicLiveCourseEntity.setGotoClassTime(countObj.optLong("gotoClassTime", 0L));
                    }
                    publicLiveCourseEntity.setLiveNum(countObj.optInt("liveNum", 0));
                    publicLiveCourseEntity.setVisitNum(countObj.optInt("visitNum", 0));
                    publicLiveCourseEntity.setReservationNum(countObj.optString("reservationNum", "0"));
                    publicLiveCourseEntity.setLiveRoomType(countObj.optInt("liveRoomType", -1));
                    publicLiveCourseEntity.setStudyreportUrl(countObj.optString("studyreportUrl"));
                    publicLiveCourseEntity.setShareImg(countObj.optString("shareImg"));
                    publicLiveCourseEntity.setShareUrl(countObj.optString("shareUrl"));
                    JSONArray listimg = countObj.optJSONArray("userImgList");
                    if (listimg != null && listimg.length() > 0) {
                        List<String> userImgList = publicLiveCourseEntity.getUserImgList();
                        for (int u = 0; u < listimg.length(); u++) {
                            String imgUrl = listimg.optString(u);
                            if (!TextUtils.isEmpty(imgUrl)) {
                                userImgList.add(imgUrl);
                            }
                        }
                    }
                    publicLiveCourseEntity.setIsExistPlayback(countObj.optString("existsPlayback", "1"));
                    PublicLiveCourseTwoEntity lectureTwoEntity = new PublicLiveCourseTwoEntity();
                    data.add(lectureTwoEntity);
                    lectureTwoEntity.getPublicLiveCourseEntities().add(publicLiveCourseEntity);
                }

            }
        } catch (Exception e) {
            // On failure the series is returned with the fields and lectures set before the error.
            e.printStackTrace();
        }
        return seriesCourse;
    }

    public int parserPublicResult(ResponseEntity responseEntity) {
        // -1 means the response had no JSON object. A present object without status gives 0
        // through optInt, so the two cases stay apart.
        int status = -1;
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        if (jsonObject != null) {
            try {
                status = jsonObject.optInt("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return status;
    }


    public PublicLiveCreatorInfoEntity parseCreatorInfo(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        try {
            PublicLiveCreatorInfoEntity entity = new PublicLiveCreatorInfoEntity();
            // The success marker and message are set here, not read from the response.
            entity.setStat(1);
            entity.setMsg("success");
            PublicLiveCreatorInfoEntity.DataBean dataBean = new PublicLiveCreatorInfoEntity.DataBean();
            // All six fields are required: a missing key makes the get* call throw. getString
            // turns a numeric value into its text, so a fansNum of 12 becomes "12".
            dataBean.setCreatorId(jsonObject.getString("creatorId"));
            dataBean.setCreatorName(jsonObject.getString("creatorName"));
            dataBean.setCreatorAvatar(jsonObject.getString("creatorAvatar"));
            dataBean.setCreatorIntroduction(jsonObject.getString("creatorIntroduction"));
            dataBean.setFansNum(jsonObject.getString("fansNum"));
            dataBean.setIsFollowed(jsonObject.getBoolean("isFollowed"));
            entity.setData(dataBean);
            return entity;
        } catch (JSONException e) {
            logger.e("parseCreatorInfo", e);
            MobAgent.httpResponseParserError(TAG, "parseCreatorInfo", e.getMessage());
        }
        return null;
    }
}
