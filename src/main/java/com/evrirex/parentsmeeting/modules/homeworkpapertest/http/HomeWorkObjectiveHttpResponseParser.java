/*
 * Turns homework JSON responses into entity objects: paper headers, corrected-paper details with
 * rankings and comments, per-question content and answers, English word papers, and a
 * live-broadcast prompt. Question parsing starts from a testArr list of question IDs, where a
 * comma-joined entry becomes one grouped question. Each ID is looked up in resource, formula and
 * material maps, and its typed content arrays are turned into element lists whose text is decoded
 * and resolved against those maps. Two near-parallel chains exist: the general one also reads
 * answer status, explanation videos, correction details and alternate answers, while the
 * English-word one reads keys such as gradeId and stuAnwser and takes image size from the file
 * name. Most failures are caught and logged, so callers get partly filled entities, partial lists
 * or null instead of exceptions.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.http;

import android.text.TextUtils;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.lib.frameutils.string.XesBase64Utils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.BackLiveInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.EnglishWordPagerEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.ExplainVideoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoVoiceEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.TopRankingEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config.QuestionConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.xutils.common.util.MD5;

/**
 * 作业-语数英http请求数据解析类
 */
public class HomeWorkObjectiveHttpResponseParser extends HttpResponseParser {

    /**
     * The one shared parser, created on first use; getInstance is the only place that assigns it.
     */
    private static HomeWorkObjectiveHttpResponseParser mInstance = null;

    /**
     * Synchronized so that two threads calling at the same time cannot each build an instance.
     * Every later call returns the same object, and the parsing methods below work only on locals
     * and their arguments.
     */
    public static synchronized HomeWorkObjectiveHttpResponseParser getInstance() {
        if (mInstance == null) {
            mInstance = new HomeWorkObjectiveHttpResponseParser();
        }
        return mInstance;
    }

    /**
     * Builds the paper header from either the object itself or its nested "homework" object. The
     * result stays null when jsonObject is null, because has() then throws before the entity is
     * created, or when the nested value is not valid JSON text.
     */
    public HomeWorkPaperTestEntity homeworkPaperParser(JSONObject jsonObject) {
        HomeWorkPaperTestEntity entity = null;
        try {
            // The nested "homework" value is read as a string and parsed again, so it works
            // whether the server sends it as an object or as JSON text. If it is present but
            // unparsable, the catch below returns null.
            if(jsonObject.has("homework")){
                jsonObject = new JSONObject(jsonObject.optString("homework"));
            }
            entity = new HomeWorkPaperTestEntity();
            entity.setHomeworkID(jsonObject.optString("work_id"));
            entity.setHomeworkState(jsonObject.optInt("status"));
            entity.setHomeworkName(jsonObject.optString("name"));
            entity.setCommitID(jsonObject.optString("commit_id"));
            entity.setObjective(jsonObject.optInt("objective", 0));
            entity.setObjective_status(jsonObject.optInt("objective_status"));
            entity.setTestNum(jsonObject.optInt("testNum"));
            entity.setIsView(jsonObject.optInt("is_view"));
            entity.setToken(jsonObject.optString("unique_id"));
            entity.setIsFinished(jsonObject.optInt("isFinished"));
            entity.setGoldNum(jsonObject.optInt("gold_num"));
            entity.setResetCommitText(jsonObject.optString("reject_reason"));
            entity.setEvaluationContent(jsonObject.optString("message"));
            entity.setAnswerLength(jsonObject.optString("answer_len"));
            entity.setUrl(jsonObject.optString("url"));
        } catch (Exception e) {
        }
        // A failure after the entity exists returns it with only the fields set so far, because
        // the catch above stays silent.
        return entity;

    }

    /**
     * 解析作业批改完成页面详情数据
     *
     * @param responseEntity
     * @return
     */
    public HomeWorkPaperTestEntity parserHomeWorkCorrectedObjectiveInfo(ResponseEntity responseEntity) {
        // Stays null if responseEntity is null or its JSON is not a JSONObject. Any later failure
        // returns the entity with whatever fields were filled before the throw.
        HomeWorkPaperTestEntity homeWorkPaperTestEntity = null;
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            homeWorkPaperTestEntity = new HomeWorkPaperTestEntity();
            // Read once at the top level and stamped onto every question built from
            // objective_info, since that nested object is not asked for its own grade here.
            String gradeId = jsonObject.optString("grade_id");
            homeWorkPaperTestEntity.setHomeworkState(jsonObject.optInt("status"));
            homeWorkPaperTestEntity.setCommitID(jsonObject.optString("commit_id"));
            homeWorkPaperTestEntity.setClassId(jsonObject.optString("class_id"));
            homeWorkPaperTestEntity.setStuId(jsonObject.optString("stu_id"));
            homeWorkPaperTestEntity.setAudioUrl(jsonObject.optString("audio_url"));
            homeWorkPaperTestEntity.setCorrectComment(jsonObject.optString("correct_comment"));
            homeWorkPaperTestEntity.setGoldNum(jsonObject.optInt("gold_num"));
            homeWorkPaperTestEntity.setHomeworkScore(jsonObject.optInt("score"));
            homeWorkPaperTestEntity.setHomeworkTotalScore(jsonObject.optInt("total_score"));
            homeWorkPaperTestEntity.setDegreesNum(jsonObject.optString("exp"));
            homeWorkPaperTestEntity.setHomeworkID(jsonObject.optString("work_id"));
            homeWorkPaperTestEntity.setIsView(jsonObject.optInt("is_view"));
            homeWorkPaperTestEntity.setIsNewCommit(jsonObject.optInt("new_commit"));
            homeWorkPaperTestEntity.setIsFinished(jsonObject.optInt("is_finished"));
            //解析题目审批详情
            List<QuestionEntity> questionEntityList = getQuestionList(jsonObject.optJSONObject("objective_info"), gradeId);
            // getQuestionList catches its own failures, so a missing objective_info yields an
            // empty list rather than reaching the catch below.
            homeWorkPaperTestEntity.setQuestionEntityList(questionEntityList);
            homeWorkPaperTestEntity.setHomeworkAverageScore(jsonObject.optInt("avg_score"));
            //解析年级前十名排行
            JSONArray topArray = jsonObject.optJSONArray("top_ten");
            //解析多元评价信息
            homeWorkPaperTestEntity.multidimensional = jsonObject.optInt("multidimensional");
            homeWorkPaperTestEntity.commit_speed = jsonObject.optInt("commit_speed");//提交速度
            homeWorkPaperTestEntity.writing_criterion = jsonObject.optInt("writing_criterion");//书写规范
            homeWorkPaperTestEntity.knowledge_mastery = jsonObject.optInt("knowledge_mastery");//知识掌握
            homeWorkPaperTestEntity.rank = jsonObject.optString("rank");//总排名
            homeWorkPaperTestEntity.rank_num = jsonObject.optInt("rank_num");//总参评人数
            homeWorkPaperTestEntity.score_msg = jsonObject.optString("score_msg");//当前排名占比
            // parseTopTenArray returns null, not an empty list, when top_ten is absent or empty,
            // so getTopRankList can be null.
            homeWorkPaperTestEntity.setTopRankList(parseTopTenArray(topArray));
            //解析评语
            JSONObject jsonObjectComment = jsonObject.optJSONObject("stu_comment");
            // stu_comment is optional; when it is absent, evaluation content and star keep their
            // default values.
            if (jsonObjectComment != null) {
                homeWorkPaperTestEntity.setEvaluationContent(jsonObjectComment.optString("comment"));
                homeWorkPaperTestEntity.setEvaluationStar(jsonObjectComment.optString("star"));
            }
            homeWorkPaperTestEntity.setTeacherName(jsonObject.optString("teacher_name"));
            homeWorkPaperTestEntity.setTeacherImgUrl(jsonObject.optString("teacher_img"));
            homeWorkPaperTestEntity.setAccuracy(jsonObject.optString("accuracy"));
            homeWorkPaperTestEntity.setSharePic(jsonObject.optString("share_code_url"));
            homeWorkPaperTestEntity.setTotalWorkNum(jsonObject.optInt("total_work_num"));
        } catch (Exception e) {
            // Logs the failure through MobAgent under this class's TAG and returns the partly
            // filled entity instead of rethrowing.
            MobAgent.httpResponseParserError(TAG, "parserHomeWorkObjectiveInfo", e.getMessage());
            e.printStackTrace();
        }
        return homeWorkPaperTestEntity;
    }

    /**
     * 解析年级前十名信息
     *
     * @param array
     * @return
     */
    public List<TopRankingEntity> parseTopTenArray(JSONArray array) {
        // Null is returned for a null or zero-length array; callers must handle null as "no
        // ranking".
        List<TopRankingEntity> list = null;
        if (array != null && array.length() > 0) {
            list = new ArrayList<TopRankingEntity>();
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    TopRankingEntity topRankingEntity = new TopRankingEntity();
                    // Only the first entry is marked with item type 1, so the list can render the
                    // leader differently. Both branches otherwise copy the same fields, and the
                    // position is stored as the zero-based array index.
                    if (i == 0) {
                        topRankingEntity.setStuName(jsonObject.optString("stu_name"));
                        topRankingEntity.setCommitTime(jsonObject.optString("commit_time"));
                        topRankingEntity.setScore(jsonObject.optString("score"));
                        topRankingEntity.setRank(jsonObject.optInt("rank"));
                        topRankingEntity.setRankingPositon(i);
                        topRankingEntity.setStuHeadimg(jsonObject.optString("stu_head_img"));
                        topRankingEntity.setItemType(1);
                    } else {
                        topRankingEntity.setStuName(jsonObject.optString("stu_name"));
                        topRankingEntity.setCommitTime(jsonObject.optString("commit_time"));
                        topRankingEntity.setScore(jsonObject.optString("score"));
                        topRankingEntity.setRank(jsonObject.optInt("rank"));
                        topRankingEntity.setRankingPositon(i);
                        topRankingEntity.setStuHeadimg(jsonObject.optString("stu_head_img"));
                    }
                    list.add(topRankingEntity);
                }
            } catch (JSONException e) {
                // getJSONObject throws on a non-object element; the loop then stops and the list
                // keeps the entries added before it.
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 解析作业批改完成页面详情数据
     *
     * @param responseEntity
     * @return
     */
    public List<QuestionEntity> parserHomeWorkObjectiveInfo(ResponseEntity responseEntity) {
        // Pre-filled with an empty list, so a failed cast or a null responseEntity returns an
        // empty list rather than null.
        List<QuestionEntity> questionEntityList = new ArrayList<QuestionEntity>();
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            // Uses the overload that reads grade_id from the same object it parses.
            questionEntityList = getQuestionList(jsonObject);

        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parserHomeWorkObjectiveInfo", e.getMessage());
            e.printStackTrace();
        }
        return questionEntityList;
    }

    /**
     * Builds one QuestionEntity per testArr entry, using the caller's gradeId for every question.
     * The list is created before the try, so any exception returns the questions parsed up to that
     * point.
     */
    public List<QuestionEntity> getQuestionList(JSONObject jsonObjectInfo, String gradeId) {
        List<QuestionEntity> questionEntityList = new ArrayList<QuestionEntity>();
        try {
            //解析题目
            JSONArray testArray = jsonObjectInfo.optJSONArray("testArr");
            jsonObjectInfo.optString("grade_id");
            //一题多小问的素材id，题目放在外层引用的素材
            JSONObject materialLists = jsonObjectInfo.optJSONObject("materialLists");
            // An absent testArr gives an empty list. A null jsonObjectInfo throws above and lands
            // in the catch, with the same empty result.
            if (testArray != null) {

                for (int i = 0; i < testArray.length(); i++) {
                    QuestionEntity questionEntity = null;
                    String testID = testArray.getString(i);
                    // "101" yields one ID and a standalone question. "101,102" yields two IDs,
                    // which are parsed as sub-questions of one grouped entry. Java's split drops
                    // trailing empty parts, so "101," also counts as a single ID.
                    String[] testIDArray = testID.split(",");
                    if (testIDArray.length == 1) {
                        // Throws if testLists or the ID's entry is missing, which ends the whole
                        // loop through the catch below.
                        questionEntity = parseQuestionResource(jsonObjectInfo, materialLists, testIDArray[0]);
                        questionEntity.setSingleFlg(0);//单独题目
                        // Answer data is keyed by question ID inside stu_answer.
                        // parseQuestionAnswer tolerates a null map and a missing key.
                        JSONObject stuJson = jsonObjectInfo.optJSONObject("stu_answer");
                        parseQuestionAnswer(questionEntity, stuJson);
                    } else {
                        // For a group, answer parsing happens per sub-question inside
                        // parseQuestionArray, so no answer pass is needed here.
                        questionEntity = parseQuestionArray(jsonObjectInfo, testIDArray, materialLists);
                        // The group's id is the whole joined string, for example "101,102", not
                        // any single sub-question's ID.
                        questionEntity.setId(testID);
                    }
                    // A question marked correct ("1") gets an option count of 0 on itself and on
                    // each sub-question. For a group, the flag checked is the one copied from its
                    // last sub-question's answer.
                    if ("1".equals(questionEntity.getIs_correct())) {
                        questionEntity.setOptionCount(0);
                        if (questionEntity.getQuestionList().size() > 0) {
                            for (int j = 0; j < questionEntity.getQuestionList().size(); j++) {
                                questionEntity.getQuestionList().get(j).setOptionCount(0);
                            }
                        }
                    }
                    questionEntity.setGradeId(gradeId);
                    questionEntityList.add(questionEntity);
                }

            }
        } catch (Exception e) {
            // Logs under the same label as the other question parsers, then returns the partial
            // list built so far.
            MobAgent.httpResponseParserError(TAG, "parserHomeWorkObjectiveInfo", e.getMessage());
            e.printStackTrace();
        }
        return questionEntityList;
    }

    /**
     * Same flow as the overload above, but the grade comes from this object's own grade_id key
     * rather than from the caller.
     */
    public List<QuestionEntity> getQuestionList(JSONObject jsonObjectInfo) {
        List<QuestionEntity> questionEntityList = new ArrayList<QuestionEntity>();
        try {
            //解析题目
            JSONArray testArray = jsonObjectInfo.optJSONArray("testArr");
            String gradeId = jsonObjectInfo.optString("grade_id");
            //一题多小问的素材id，题目放在外层引用的素材
            JSONObject materialLists = jsonObjectInfo.optJSONObject("materialLists");
            if (testArray != null) {

                for (int i = 0; i < testArray.length(); i++) {
                    QuestionEntity questionEntity = null;
                    String testID = testArray.getString(i);
                    String[] testIDArray = testID.split(",");
                    if (testIDArray.length == 1) {
                        questionEntity = parseQuestionResource(jsonObjectInfo, materialLists, testIDArray[0]);
                        questionEntity.setSingleFlg(0);//单独题目
                        JSONObject stuJson = jsonObjectInfo.optJSONObject("stu_answer");
                        parseQuestionAnswer(questionEntity, stuJson);
                    } else {
                        questionEntity = parseQuestionArray(jsonObjectInfo, testIDArray, materialLists);
                        questionEntity.setId(testID);
                    }
                    if ("1".equals(questionEntity.getIs_correct())) {
                        questionEntity.setOptionCount(0);
                        if (questionEntity.getQuestionList().size() > 0) {
                            for (int j = 0; j < questionEntity.getQuestionList().size(); j++) {
                                questionEntity.getQuestionList().get(j).setOptionCount(0);
                            }
                        }
                    }
                    questionEntity.setGradeId(gradeId);
                    questionEntityList.add(questionEntity);
                }

            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parserHomeWorkObjectiveInfo", e.getMessage());
            e.printStackTrace();
        }
        return questionEntityList;
    }

    /**
     * 解析是否答对等信息
     *
     * @param questionEntity
     * @param jsonObject
     */
    private void parseQuestionAnswer(QuestionEntity questionEntity, JSONObject jsonObject) {
        // With no stu_answer map the question keeps only the content parsed from testLists: no
        // correctness, status or answers.
        if (jsonObject != null) {
            try {
                // When this question ID has no entry, object is null and the next call throws. The
                // catch below then leaves the entity unchanged.
                JSONObject object = jsonObject.optJSONObject(questionEntity.getQuestionId());
                questionEntity.setIs_correct(object.optString("is_correct"));
                questionEntity.setMaxImage(object.optInt("max_img"));
                questionEntity.setStatus(object.optInt("status"));
                questionEntity.setStatusName(object.optString("status_name"));
                // Must run after is_correct and status are stored, because the mapping and the
                // edit/photo flags are derived from those two values.
                setQuestionStatus(questionEntity);
                //获取学生作答答案（判断多选题学生是否写了答案）
                JSONArray stuAnswerArray = object.optJSONArray("stu_answer");
                // stu_answer is an array of attempts, each an array of blank answers. Every
                // attempt is appended to the answer history, and only the last attempt fills the
                // position map.
                if (stuAnswerArray != null && stuAnswerArray.length() > 0) {
                    Map<String, String> userFillBlankAnswer = new HashMap<String, String>();
                    for (int j = 0; j < stuAnswerArray.length(); j++) {
                        List<String> userAnswerList = new ArrayList<String>();
                        JSONArray array = stuAnswerArray.optJSONArray(j);
                        if (array != null && array.length() > 0) {
                            for (int k = 0; k < array.length(); k++) {
                                userAnswerList.add(array.optString(k));
                                //最后一次作答按填空位置（从1开始）记录
                                if (j == stuAnswerArray.length() - 1) {
                                    // Keys are one-based blank positions as strings. For example,
                                    // [["A"],["B","C"]] gives the history [[A],[B,C]] and the map
                                    // {"1":"B","2":"C"}.
                                    userFillBlankAnswer.put((k + 1) + "", array.optString(k));
                                }
                            }
                        }
                        // A non-array or empty attempt still adds an empty list, so history
                        // indices stay aligned with the attempt order.
                        questionEntity.getUserAnswerHistory().add(userAnswerList);
                    }
                    questionEntity.setUserFillBlankAnswer(userFillBlankAnswer);
                    List<String> mList = new ArrayList<String>();
                    // Rebuilds an ordered list by asking for keys "1" to "n". In the example above
                    // this gives [B,C]. If the last attempt was empty, the map and the list are
                    // both empty.
                    for (int i = 0; i < userFillBlankAnswer.size(); i++) {
                        mList.add(userFillBlankAnswer.get(String.valueOf((i + 1))));
                    }
                    //将格式化后的填空题答案存进集合
                    questionEntity.setUserAnswer(mList);
                }
                List<String> userAnswerHistoryList = new ArrayList<String>();
                // answer_time values are kept as strings in array order. The list is set only when
                // at least one time exists.
                JSONArray ansArray = object.optJSONArray("answer_time");
                if (ansArray != null && ansArray.length() > 0) {
                    for (int j = 0; j < ansArray.length(); j++) {
                        userAnswerHistoryList.add(ansArray.optString(j));
                        questionEntity.setUserAnswerHistoryTime(userAnswerHistoryList);
                    }
                }
                //解析笔迹恢复图片url
                if (!TextUtils.isEmpty(object.optString("img_url"))) {
                    // Set only for a non-empty value, so an existing handwriting image URL is not
                    // replaced by an empty one.
                    questionEntity.setHomeworkUrl(object.optString("img_url"));
                }
                if (!TextUtils.isEmpty(object.optString("stu_audio_url"))) {
                    questionEntity.setStu_audio_url(object.optString("stu_audio_url"));
                }
                //解析讲解视频url
                JSONArray videoArray = object.optJSONArray("video_urls");
                if (videoArray != null && videoArray.length() > 0) {
                    // Old videos are cleared only when a non-empty video_urls array arrives.
                    // Without it, any videos already on the entity stay.
                    questionEntity.getListExplanVideo().clear();
                    for (int j = 0; j < videoArray.length(); j++) {
                        ExplainVideoEntity videoEntity = new ExplainVideoEntity();
                        JSONObject videoObject = videoArray.optJSONObject(j);
                        // Non-object entries are skipped, so the video list can be shorter than
                        // video_urls.
                        if (videoObject != null) {
                            videoEntity.setPath(videoObject.optString("video_url"));
                            videoEntity.setName(videoObject.optString("video_name"));
                            videoEntity.setVideoNum(videoObject.optString("video_num"));
                            questionEntity.getListExplanVideo().add(videoEntity);
                        }
                    }
                }
                //解析智批详情
                parseCorrectInfo(questionEntity, object);
            } catch (Exception e) {
                // Any failure keeps the fields already set. A throw inside parseCorrectInfo is
                // handled there and does not reach this catch.
                e.printStackTrace();
            }
        }

    }

    /**
     * Maps the numeric status to a display status: 11 to IN_REPLY, 0 to RIGHT, 1 to BE_CORRECTED,
     * 2 to CORRECTED_ING, 3 to CHANGED_RIGHT, 10 to ANSWER. Any other code leaves the display
     * status unchanged.
     */
    private void setQuestionStatus(QuestionEntity questionEntity) {
        if (11 == questionEntity.getStatus()) {
            questionEntity.setQuestionStatus(QuestionConfig.QuestionStatus.IN_REPLY);
        } else if (questionEntity.getStatus() == 0) {
            questionEntity.setQuestionStatus(QuestionConfig.QuestionStatus.RIGHT);
        } else if (1 == questionEntity.getStatus()) {
            questionEntity.setQuestionStatus(QuestionConfig.QuestionStatus.BE_CORRECTED);
        } else if (2 == questionEntity.getStatus()) {
            questionEntity.setQuestionStatus(QuestionConfig.QuestionStatus.CORRECTED_ING);
        } else if (3 == questionEntity.getStatus()) {
            questionEntity.setQuestionStatus(QuestionConfig.QuestionStatus.CHANGED_RIGHT);
        } else if (10 == questionEntity.getStatus()) {
            questionEntity.setQuestionStatus(QuestionConfig.QuestionStatus.ANSWER);
        }
        //处理可拍照和编辑状态
        if ("0".equals(questionEntity.getIs_correct()) && (questionEntity.getStatus() == 1 || questionEntity.getStatus() == 10)) {
            // Only a question judged wrong ("0") with status 1 or 10 is editable. Photo capture is
            // disabled and the analysis hidden in that case. Every other combination gets the
            // reverse settings.
            questionEntity.setCanTakePhoto(false);
            questionEntity.setEnableEdit(true);
            questionEntity.setAnalysisVisible(false);
        } else {
            questionEntity.setAnalysisVisible(true);
            questionEntity.setEnableEdit(false);
            questionEntity.setCanTakePhoto(true);
        }
        //如果当前题被批改为对，则隐藏答案解析
        if ("1".equals(questionEntity.getIs_correct())) {
            // Applied last, so a correct answer always hides the analysis. For example, is_correct
            // "1" with status 0 gives RIGHT, photo allowed, not editable, and no analysis.
            questionEntity.setAnalysisVisible(false);
        }

    }

    private void parseCorrectInfo(QuestionEntity questionEntity, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // correct_info is a list of correction entries, each with a title, an image, the
                // student's audio and an optional list of named audio branches.
                JSONArray correct_info_array = jsonObject.optJSONArray("correct_info");
                if (correct_info_array != null && correct_info_array.length() > 0) {
                    // The old entries are cleared only when new ones exist, mirroring how the
                    // video list is handled.
                    questionEntity.getHomeWorkCorrectInfoEntityList().clear();
                    for (int j = 0; j < correct_info_array.length(); j++) {
                        JSONObject jsonObjectCorrect = correct_info_array.getJSONObject(j);
                        String title = jsonObjectCorrect.optString("title");
                        String img_url = jsonObjectCorrect.optString("img_url");
                        String stu_audio_url = jsonObjectCorrect.optString("stu_audio_url");
                        // Gives each entry a one-based label, "1", "2" and so on, from its index.
                        // j + 1 is always positive here, so Math.abs does not change it.
                        String number = String.valueOf(Math.abs((j + 1)));
                        List<HomeWorkCorrectInfoVoiceEntity> list = new ArrayList<HomeWorkCorrectInfoVoiceEntity>();
                        // Branch audio is optional. The entity always receives a list, empty when
                        // audio_url is missing, not an array, or empty.
                        if (jsonObjectCorrect.has("audio_url")) {
                            JSONArray array = jsonObjectCorrect.optJSONArray("audio_url");
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    HomeWorkCorrectInfoVoiceEntity voiceEntity = new HomeWorkCorrectInfoVoiceEntity();
                                    // A non-object branch element leaves jsonObject1 null and
                                    // throws. The outer catch then ends the loop, keeping the
                                    // entries already added.
                                    JSONObject jsonObject1 = array.optJSONObject(i);
                                    String branch_name = jsonObject1.optString("branch_name");
                                    String branch_audio_url = jsonObject1.optString("branch_audio_url");
                                    voiceEntity.setVoiceName(branch_name);
                                    voiceEntity.setVoiceUrl(branch_audio_url);
                                    list.add(voiceEntity);
                                }
                            }
                        }

                        // The branch voice list is attached to its correction entry together with
                        // the entry's index label.
                        HomeWorkCorrectInfoEntity entity = new HomeWorkCorrectInfoEntity(title, img_url, stu_audio_url, list, number);
                        questionEntity.getHomeWorkCorrectInfoEntityList().add(entity);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 对一题多个小问进行解析
     *
     * @param jsonObjectInfo
     * @param testIDArray
     * @param materialLists
     * @return
     */
    private QuestionEntity parseQuestionArray(JSONObject jsonObjectInfo, String[] testIDArray, JSONObject materialLists) {
        // The returned parent only groups sub-questions and carries answer state. Its content,
        // such as the title and options, stays empty, and the real content lives in
        // getQuestionList.
        QuestionEntity questionEntity = new QuestionEntity();
        for (int j = 0; j < testIDArray.length; j++) {
            QuestionEntity questionEntity1 = parseQuestionResource(jsonObjectInfo, materialLists, testIDArray[j]);
            // Pointing the parent's question ID at the current sub-question lets
            // parseQuestionAnswer read that sub-question's entry into the parent.
            questionEntity.setQuestionId(questionEntity1.getQuestionId());
            JSONObject stuJson = jsonObjectInfo.optJSONObject("stu_answer");
            // Each pass overwrites the parent's correctness, status and flags. After the loop the
            // parent holds the last sub-question's values; for "101,102", its question ID ends as
            // "102".
            parseQuestionAnswer(questionEntity, stuJson);
            if (j != 0) {
                // The shared material is kept only on the first sub-question, so it is shown once
                // above the whole group.
                questionEntity1.setMaterial(null);
            }
            if (questionEntity1 != null) {
                // Copies the answer state just read into the parent down to the current
                // sub-question. Each sub-question therefore gets its own entry's correctness,
                // status, edit and photo flags.
                questionEntity1.setIs_correct(questionEntity.getIs_correct());
                questionEntity1.setStatus(questionEntity.getStatus());
                questionEntity1.setEnableEdit(questionEntity.getEnableEdit());
                questionEntity1.setCanTakePhoto(questionEntity.isCanTakePhoto());
            }
            questionEntity.getQuestionList().add(questionEntity1);

        }
        return questionEntity;
    }

    /**
     * 解析题目信息
     *
     * @param jsonObjectInfo
     * @return
     */
    private QuestionEntity parseQuestionResource(JSONObject jsonObjectInfo, JSONObject materialLists, String testID) {
        // Gathers every lookup map for one question ID and hands them to parseQuestion. Image and
        // audio come from testResource under "img" and "audio", formulas from testLatexImg, and
        // material lookups use the question's material_id.
        QuestionEntity questionEntity;
        //当前题的图片信息
        JSONObject imgJsonObject = parseResourceJson(jsonObjectInfo.optJSONObject("testResource"), testID, "img");
        //当前题的语音信息
        JSONObject audioJsonObject = parseResourceJson(jsonObjectInfo.optJSONObject("testResource"), testID, "audio");
        //当前题的公式信息
        JSONObject latexJsonObject = parseLatexJson(jsonObjectInfo.optJSONObject("testLatexImg"), testID);
        // testLists and the ID's entry are required. A missing one throws a NullPointerException
        // that the calling list loop catches.
        JSONObject jsonObjectTest = jsonObjectInfo.optJSONObject("testLists");
        JSONObject jsonObject_t = jsonObjectTest.optJSONObject(testID);

        //当前题的统一素材的图片信息
        JSONObject material_img_json = parseResourceJson(jsonObjectInfo.optJSONObject("materialResource"),
                jsonObject_t.optString("material_id"), "img");
        //当前题的统一素材的音频信息
        JSONObject material_audio_json = parseResourceJson(jsonObjectInfo.optJSONObject("materialResource"),
                jsonObject_t.optString("material_id"), "audio");
        //当前题的统一素材的公式信息
        JSONObject material_latex_json = parseLatexJson(jsonObjectInfo.optJSONObject("materialLatexImg"),
                jsonObject_t.optString("material_id"));
        // Question maps and material maps are passed separately, so material elements resolve
        // against the material's own resources.
        questionEntity = parseQuestion(jsonObject_t, materialLists, imgJsonObject, latexJsonObject,
                material_img_json, material_latex_json, audioJsonObject, material_audio_json);
        return questionEntity;
    }

    /**
     * 得到对应id的公式json
     *
     * @param jsonObject
     * @param id
     * @return
     */
    private JSONObject parseLatexJson(JSONObject jsonObject, String id) {
        // Returns null for a missing map or an empty ID. Formula elements then find no entry and
        // fall back to their decoded content as text.
        if (jsonObject == null || TextUtils.isEmpty(id)) {
            return null;
        } else {
            return jsonObject.optJSONObject(id);
        }
    }

    /**
     * 得到对应id的资源json
     *
     * @param jsonObject
     * @param id         题目id
     * @param type       资源对应的类型
     * @return
     */
    private JSONObject parseResourceJson(JSONObject jsonObject, String id, String type) {
        // Lookup is two levels deep, type first ("img" or "audio") and then ID. A missing map, an
        // empty ID or a missing level gives null.
        if (jsonObject == null || TextUtils.isEmpty(id)) {
            return null;
        } else {
            JSONObject jsonObject1 = jsonObject.optJSONObject(type);
            if (jsonObject1 != null) {
                return jsonObject1.optJSONObject(id);
            }
            return null;
        }
    }

    /**
     * 解析当前题目
     *
     * @param question_item
     * @param materialLists
     * @param image_json
     * @param latex_json
     * @param material_image
     * @param material_latex
     * @param audio_json
     * @param material_audio_json
     * @return
     */
    private QuestionEntity parseQuestion(JSONObject question_item, JSONObject materialLists, JSONObject image_json,
                                         JSONObject latex_json, JSONObject material_image, JSONObject material_latex,
                                         JSONObject audio_json, JSONObject material_audio_json) {

        // Builds the displayable question. Stem, analysis, stem audio and stem image use normal
        // element parsing, while the answer uses mode 1, which treats every answer element as
        // plain text.
        QuestionEntity question = new QuestionEntity();
        question.setId(question_item.optString("id"));
        question.setQuestionId(question_item.optString("test_id"));
        question.setTitle(parseMutuallyText(question_item.optJSONArray("stem"), image_json, latex_json, audio_json,
                0));
        question.setAnalysis(parseMutuallyText(question_item.optJSONArray("analytic"), image_json, latex_json,
                audio_json, 0));
        question.setRightAnswer(parseMutuallyText(question_item.optJSONArray("answer"), image_json,
                latex_json, audio_json, 1));
        question.setStemAudio(parseMutuallyText(question_item.optJSONArray("stemAudio"), image_json, latex_json,
                audio_json, 0));
        question.setStemImage(parseMutuallyText(question_item.optJSONArray("stemImg"), image_json, latex_json,
                audio_json, 0));
        // answer2 holds alternative accepted answers, in the same order as the right-answer
        // elements. For answer index i, each object in answer2[i] adds its decoded content to that
        // element's accepted answers.
        if (question_item.has("answer2")) {
            try {
                JSONArray array = question_item.optJSONArray("answer2");
                if (array != null) {
                    // Bounded by both lengths. With two right-answer elements and answer2 =
                    // [[{content:x},{content:y}]], the first element gains two alternatives and
                    // the second gains none. A non-array or non-object entry throws and stops the
                    // loop in the catch below.
                    for (int i = 0; i < question.getRightAnswer().size(); i++) {
                        if (array.length() > i) {
                            JSONArray array1 = array.getJSONArray(i);
                            for (int j = 0; j < array1.length(); j++) {
                                JSONObject object = array1.getJSONObject(j);
                                if (object != null) {
                                    question.getRightAnswer().get(i).getRightAnswers().add(getContent(object.optString("content")));
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        question.setType(question_item.optInt("type"));
        // Option audio resolves against the question's audio map, unlike the English-word chain,
        // which passes no audio map.
        question.setOptions(parseOptions(question_item.optJSONArray("option"), image_json, latex_json, audio_json));
        question.setChooseType(question_item.optString("choice_type"));
        question.setOptionCount(question_item.optInt("option_num"));
        if (materialLists != null) {
            // A material_id of "0" means no shared material. An absent ID reads as "", which finds
            // no array and sets an empty material list.
            if (!"0".equals(question_item.optString("material_id"))) {
                question.setMaterial(parseMutuallyText(materialLists.optJSONArray(question_item.optString("material_id")),
                        material_image, material_latex, material_audio_json,
                        0));
            }
        }

        return question;
    }

    /**
     * 解析选择类题型的选项
     *
     * @param option
     * @param jsonObjectImg
     * @param jsonObjectLatex
     * @return
     */
    private List<List<MutuallyTextEntity>> parseOptions(JSONArray option, JSONObject jsonObjectImg,
                                                        JSONObject jsonObjectLatex, JSONObject audioJsonObject) {
        // One element list per option, in option order. A non-array option gives an empty list,
        // which keeps the positions of later options.
        List<List<MutuallyTextEntity>> options = new ArrayList<>();
        List<MutuallyTextEntity> mutuallyTexts = new ArrayList<>();
        if (option != null && option.length() > 0) {
            for (int i = 0; i < option.length(); i++) {
                options.add(parseMutuallyText(option.optJSONArray(i), jsonObjectImg, jsonObjectLatex, audioJsonObject, 0));
            }
        }
        return options;
    }

    /**
     * 得到对应array数组中的解析信息
     *
     * @param array          文本信息
     * @param jsonObjectImg  图
     * @param jsonObjectLate 公式
     * @param type           类型(0:题目解析信息，1:答案)
     * @return
     */

    private List<MutuallyTextEntity> parseMutuallyText(JSONArray array,
                                                       JSONObject jsonObjectImg,
                                                       JSONObject jsonObjectLate,
                                                       JSONObject jsonObjectAudio,
                                                       int type) {
        // Converts a typed content array into display elements. Type codes are 1 plain, 2 bold, 3
        // italic, 4 superscript, 5 subscript, 6 underline, 7 wavy, 8 strikethrough, 9 image or
        // formula, 10 audio and 11 blank. Null array elements are skipped.
        List<MutuallyTextEntity> list = new ArrayList<>();
        if (array != null) {
            for (int j = 0; j < array.length(); j++) {
                JSONObject object = array.optJSONObject(j);
                if (object != null) {
                    MutuallyTextEntity mutuallyTextEntity = new MutuallyTextEntity();
                    String typeInner = object.optString("type");
                    // In answer mode (1) every element becomes plain text whatever its declared
                    // type, so answers are compared as decoded text.
                    if (type == 1) {
                        typeInner = "";
                    }
                    mutuallyTextEntity.setType(1);
                    // Blank elements keep their raw content as text and are not decoded by the
                    // fallback below.
                    if ("blank".equals(typeInner)) {
                        mutuallyTextEntity.setType(11);
                        mutuallyTextEntity.setText(object.optString("content"));
                    } else if ("$$".equals(typeInner)) {
                        mutuallyTextEntity.setType(9);
                        // Formula images are found by the MD5 of the decoded content (flag true).
                        // If nothing is found, the text stays empty and the fallback below stores
                        // the decoded content instead.
                        setLatexImageText(object.optString("content"), mutuallyTextEntity, jsonObjectLate, true);
                    } else if ("img".equals(typeInner)) {
                        mutuallyTextEntity.setType(9);
                        mutuallyTextEntity.setEnableZoom(true);
                        // Plain images are found by the decoded content itself (flag false) and
                        // can be zoomed.
                        setLatexImageText(object.optString("content"), mutuallyTextEntity, jsonObjectImg, false);
                    } else if ("u".equals(typeInner)) {//下划线
                        mutuallyTextEntity.setType(6);
                    } else if ("d".equals(typeInner)) {//删除线
                        mutuallyTextEntity.setType(8);
                    } else if ("w".equals(typeInner)) {//波浪线
                        mutuallyTextEntity.setType(7);
                    } else if ("sup".equals(typeInner)) {//上标
                        mutuallyTextEntity.setType(4);
                    } else if ("sub".equals(typeInner)) {//下标
                        mutuallyTextEntity.setType(5);
                    } else if ("i".equals(typeInner)) {//斜体
                        mutuallyTextEntity.setType(3);
                    } else if ("b".equals(typeInner)) {//粗体
                        mutuallyTextEntity.setType(2);
                    } else if ("audio".equals(typeInner)) {//声音
                        mutuallyTextEntity.setType(10);
                        // The audio URL is taken from the audio map, keyed by the decoded content.
                        // The element is given a fixed 120 by 120 size.
                        setImageText(object.optString("content"), mutuallyTextEntity, jsonObjectAudio);
                        mutuallyTextEntity.setSourceWhere(0);
                        mutuallyTextEntity.setHeight(120);
                        mutuallyTextEntity.setWidth(120);
                        if (TextUtils.isEmpty(mutuallyTextEntity.getText())) {
                            // Audio with no URL in the map is dropped from the list rather than
                            // shown as text.
                            continue;
                        }
                    }
                    if (TextUtils.isEmpty(mutuallyTextEntity.getText())) {
                        // The fallback for every type without resolved text, including failed
                        // image or formula lookups: the content is decoded and used as the
                        // element's text.
                        mutuallyTextEntity.setText(getContent(object.optString("content")));
                    }
                    list.add(mutuallyTextEntity);
                }

            }
        }
        return list;
    }

    /**
     * 得到对应值的图片地址信息
     *
     * @param content
     * @param jsonObject
     * @param type       是否进行加密
     * @return
     */
    private JSONObject getResource(String content, JSONObject jsonObject, boolean type) {
        // Returns null for empty content or a null map. Otherwise the content is decoded and used
        // as the key into the resource map.
        String img_content = "";
        JSONObject object;
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            if (jsonObject == null) {
                return null;
            } else {
                img_content = getContent(content);
                if (type) {
                    // With the flag set, the key is the MD5 digest of the decoded content, as used
                    // for formula images.
                    object = jsonObject.optJSONObject(MD5.md5(img_content));
                } else {
                    object = jsonObject.optJSONObject(img_content);
                }
                return object;
            }
        }
    }

    /**
     * base64解密
     *
     * @param result
     * @return
     */
    private String getContent(String result) {
        // Null or empty input gives "" without calling the decoder. Anything else goes through
        // XesBase64Utils.
        if (!TextUtils.isEmpty(result)) {
            return XesBase64Utils.decodeBase64Encoder(result);
        }
        return "";
    }

    /**
     * 设置mutuallyTextEntity的文本和长宽值
     *
     * @param content            加密的图片地址
     * @param mutuallyTextEntity
     * @param jsonObject
     */
    private void setLatexImageText(String content, MutuallyTextEntity mutuallyTextEntity, JSONObject jsonObject, boolean flg) {
        // Copies path, height and width from the found resource. A missing resource leaves the
        // element unchanged, so the caller's decoded-content fallback applies.
        JSONObject object = getResource(content, jsonObject, flg);
        if (object != null) {
            try {
                mutuallyTextEntity.setText(object.optString("path"));
                // A missing key reads as "0", and an explicit empty string is treated as 0. Only a
                // non-empty value is parsed.
                if (TextUtils.isEmpty(object.optString("height", "0"))) {
                    mutuallyTextEntity.setHeight(0);
                } else {
                    // "40" sets a height of 40. A non-numeric value throws and is silently caught,
                    // so {"height":"40","width":"abc"} sets the height but leaves the width
                    // unchanged.
                    mutuallyTextEntity.setHeight(Integer.parseInt(object.optString("height", "0")));
                }
                if (TextUtils.isEmpty(object.optString("width", "0"))) {
                    mutuallyTextEntity.setWidth(0);
                } else {
                    mutuallyTextEntity.setWidth(Integer.parseInt(object.optString("width", "0")));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置mutuallyTextEntity的文本(音频)
     *
     * @param content            加密的音频地址
     * @param mutuallyTextEntity
     * @param jsonObject
     */
    private void setImageText(String content, MutuallyTextEntity mutuallyTextEntity, JSONObject jsonObject) {
        // Does nothing for empty content or a null map. Otherwise the text is set from the map
        // value for the decoded content.
        try {
            String image = "";
            if (TextUtils.isEmpty(content)) {
                return;
            } else {
                if (jsonObject == null) {
                    return;
                } else {
                    image = getContent(content);
                    // optString returns "" for a missing key, which makes parseMutuallyText drop
                    // the audio element.
                    mutuallyTextEntity.setText(jsonObject.optString(image));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 作业-英语单词请求数据解析类
     * @param responseEntity
     * @return
     */
    public EnglishWordPagerEntity parserEnglishWordInfo(ResponseEntity responseEntity) {
        // Combines the speech-test and mission-test summaries with their two question lists.
        // Counts and scores are kept as strings exactly as sent.
        EnglishWordPagerEntity entity = null;
        try {
            JSONObject jsonObject =  (JSONObject) responseEntity.getJsonObject();
            entity = new EnglishWordPagerEntity();
            entity.setSpeechTestStat(jsonObject.optString("speechTestStat"));
            entity.setSpeechWordNum(jsonObject.optString("speechWordNum"));
            entity.setSpeechWordScore(jsonObject.optString("speechWordScore"));
            entity.setMissionTestStat(jsonObject.optString("missionTestStat"));
            entity.setMissionWordNum(jsonObject.optString("missionWordNum"));
            entity.setMissionWordErrorNum(jsonObject.optString("missionWordErrorNum"));
            // A missing voicePaperInfo or missionPaperInfo makes getEnglishWordQuestionList throw
            // inside its own try, so that side gets an empty list.
            entity.setVoicePagerInfoList(getEnglishWordQuestionList(jsonObject.optJSONObject("voicePaperInfo")));
            entity.setMissionPagerInfoList(getEnglishWordQuestionList(jsonObject.optJSONObject("missionPaperInfo")));
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parserEnglishWordInfo", e.getMessage());
            e.printStackTrace();
        }
        return entity;
    }

    public List<QuestionEntity> getEnglishWordQuestionList(JSONObject jsonObjectInfo) {
        // Same grouping rule as getQuestionList: a comma-joined ID becomes a grouped question.
        // There is no option-count reset for correct answers, and exceptions return the questions
        // parsed so far.
        List<QuestionEntity> questionEntityList = new ArrayList<QuestionEntity>();
        try {
            //解析题目
            JSONArray testArray = jsonObjectInfo.optJSONArray("testArr");
            // This payload names the grade key gradeId, not grade_id.
            String gradeId = jsonObjectInfo.optString("gradeId");
            //一题多小问的素材id，题目放在外层引用的素材
            JSONObject materialLists = jsonObjectInfo.optJSONObject("materialLists");
            if (testArray != null) {
                for (int i = 0; i < testArray.length(); i++) {
                    QuestionEntity questionEntity;
                    String testID = testArray.getString(i);
                    String[] testIDArray = testID.split(",");
                    if (testIDArray.length == 1) {
                        questionEntity = parseEnglishWordQuestionResource(jsonObjectInfo, materialLists, testIDArray[0]);
                        questionEntity.setSingleFlg(0);//单独题目
                        // Single word questions are made editable with the analysis hidden before
                        // the answer pass. The answer pass sets the same values again when its
                        // data exists.
                        questionEntity.setEnableEdit(true);//设置成true
                        questionEntity.setAnalysisVisible(false);//设置一下默认值，这边作业不需要显示答案解析
                        // Answers are read from the key stuAnwser, spelled exactly so.
                        JSONObject stuJson = jsonObjectInfo.optJSONObject("stuAnwser");
                        parseEnglishWordQuestionAnswer(questionEntity, stuJson);
                    } else {
                        questionEntity = parseEnglishWordQuestionArray(jsonObjectInfo, testIDArray, materialLists);
                        questionEntity.setId(testID);
                    }
                    // The payload's grade is stamped on every question, grouped or single.
                    questionEntity.setGradeId(gradeId);
                    questionEntityList.add(questionEntity);
                }

            }
        } catch (Exception e) {
            MobAgent.httpResponseParserError(TAG, "parserHomeWorkObjectiveInfo", e.getMessage());
            e.printStackTrace();
        }
        return questionEntityList;
    }

    /**
     * 解析题目信息
     *
     * @param jsonObjectInfo
     * @return
     */
    private  QuestionEntity parseEnglishWordQuestionResource(JSONObject jsonObjectInfo, JSONObject materialLists, String testID) {
        // Same lookups as parseQuestionResource, through the English-word helpers. A missing
        // testLists or ID entry still throws to the list loop.
        QuestionEntity questionEntity;
        //当前题的图片信息
        JSONObject imgJsonObject = parseEnglishWordResourceJson(jsonObjectInfo.optJSONObject("testResource"), testID, "img");
        //当前题的语音信息
        JSONObject audioJsonObject = parseEnglishWordResourceJson(jsonObjectInfo.optJSONObject("testResource"), testID, "audio");
        //当前题的公式信息
        JSONObject latexJsonObject = parseEnglishWordLatexJson(jsonObjectInfo.optJSONObject("testLatexImg"), testID);
        JSONObject jsonObjectTest = jsonObjectInfo.optJSONObject("testLists");
        JSONObject jsonObject_t = jsonObjectTest.optJSONObject(testID);

        //当前题的统一素材的图片信息
        JSONObject material_img_json = parseEnglishWordResourceJson(jsonObjectInfo.optJSONObject("materialResource"),
                jsonObject_t.optString("material_id"), "img");
        //当前题的统一素材的音频信息
        JSONObject material_audio_json = parseEnglishWordResourceJson(jsonObjectInfo.optJSONObject("materialResource"),
                jsonObject_t.optString("material_id"), "audio");
        //当前题的统一素材的公式信息
        JSONObject material_latex_json = parseEnglishWordLatexJson(jsonObjectInfo.optJSONObject("materialLatexImg"),
                jsonObject_t.optString("material_id"));
        questionEntity = parseEnglishWordQuestion(jsonObject_t, materialLists, imgJsonObject, latexJsonObject,
                material_img_json, material_latex_json, audioJsonObject, material_audio_json);
        return questionEntity;
    }

    /**
     * 解析英语单词题的作答信息
     * @param entity
     * @param jsonObject
     */
    private void parseEnglishWordQuestionAnswer(QuestionEntity entity, JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // A missing entry for this ID throws here and is caught below, leaving the
                // question's earlier settings in place.
                JSONObject object = jsonObject.optJSONObject(entity.getQuestionId());
                entity.setIs_correct(object.optString("is_correct"));
                entity.setStatus(object.optInt("status"));
                entity.setStatusName(object.optString("status_name"));
                // Word questions stay editable with the analysis hidden whatever their status.
                // Status is stored but not mapped to a display status, and max_img, videos and
                // correction data are not read.
                entity.setEnableEdit(true);
                entity.setAnalysisVisible(false);
                //获取学生作答答案（判断多选题学生是否写了答案）
                JSONArray stuAnswerArray = object.optJSONArray("stu_answer");
                if (stuAnswerArray != null && stuAnswerArray.length() > 0) {
                    Map<String, String> userFillBlankAnswer = new HashMap<String, String>();
                    for (int j = 0; j < stuAnswerArray.length(); j++) {
                        List<String> userAnswerList = new ArrayList<String>();
                        JSONArray array = stuAnswerArray.optJSONArray(j);
                        if (array != null && array.length() > 0) {
                            for (int k = 0; k < array.length(); k++) {
                                userAnswerList.add(array.optString(k));
                                //最后一次作答按填空位置（从1开始）记录
                                if (j == stuAnswerArray.length() - 1) {
                                    // Same one-based position map as in the general chain: only
                                    // the last attempt fills it, and the ordered answer list is
                                    // rebuilt from keys "1" to "n".
                                    userFillBlankAnswer.put((k + 1) + "", array.optString(k));
                                }
                            }
                        }
                        entity.getUserAnswerHistory().add(userAnswerList);
                    }
                    entity.setUserFillBlankAnswer(userFillBlankAnswer);
                    List<String> mList = new ArrayList<String>();
                    for (int i = 0; i < userFillBlankAnswer.size(); i++) {
                        mList.add(userFillBlankAnswer.get(String.valueOf((i + 1))));
                    }
                    //将格式化后的填空题答案存进集合
                    entity.setUserAnswer(mList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private QuestionEntity parseEnglishWordQuestionArray(JSONObject jsonObjectInfo, String[] testIDArray, JSONObject materialLists) {
        // Same grouping as parseQuestionArray. The parent takes each sub-question's answer state
        // in turn and passes it down, ending with the last sub-question's values.
        QuestionEntity questionEntity = new QuestionEntity();
        for (int j = 0; j < testIDArray.length; j++) {
            QuestionEntity questionEntity1 = parseEnglishWordQuestionResource(jsonObjectInfo, materialLists, testIDArray[j]);
            questionEntity.setQuestionId(questionEntity1.getQuestionId());
            JSONObject stuJson = jsonObjectInfo.optJSONObject("stuAnwser");
            // Reads the stuAnwser map, the same key the single-question path uses.
            parseEnglishWordQuestionAnswer(questionEntity, stuJson);
            if (j != 0) {
                // As in the general chain, only the first sub-question keeps the shared material.
                questionEntity1.setMaterial(null);
            }
            if (questionEntity1 != null) {
                questionEntity1.setIs_correct(questionEntity.getIs_correct());
                questionEntity1.setStatus(questionEntity.getStatus());
                questionEntity1.setEnableEdit(questionEntity.getEnableEdit());
                questionEntity1.setCanTakePhoto(questionEntity.isCanTakePhoto());
            }
            questionEntity.getQuestionList().add(questionEntity1);

        }
        return questionEntity;
    }

    /**
     * 得到对应id的资源json
     *
     * @param jsonObject
     * @param id         题目id
     * @param type       资源对应的类型
     * @return
     */
    private JSONObject parseEnglishWordResourceJson(JSONObject jsonObject, String id, String type) {
        // Same two-level lookup as parseResourceJson: resource type first, then ID. Missing levels
        // or an empty ID give null.
        if (jsonObject == null || TextUtils.isEmpty(id)) {
            return null;
        } else {
            JSONObject jsonObject1 = jsonObject.optJSONObject(type);
            if (jsonObject1 != null) {
                return jsonObject1.optJSONObject(id);
            }
            return null;
        }
    }

    /**
     * 得到对应id的公式json
     *
     * @param jsonObject
     * @param id
     * @return
     */
    private JSONObject parseEnglishWordLatexJson(JSONObject jsonObject, String id) {
        // Same as parseLatexJson: a null map or an empty ID gives null, otherwise the formula
        // entry for that ID.
        if (jsonObject == null || TextUtils.isEmpty(id)) {
            return null;
        } else {
            return jsonObject.optJSONObject(id);
        }
    }

    /**
     * 解析当前题目
     *
     * @param question_item
     * @param materialLists
     * @param image_json
     * @param latex_json
     * @param material_image
     * @param material_latex
     * @param audio_json
     * @param material_audio_json
     * @return
     */
    private QuestionEntity parseEnglishWordQuestion(JSONObject question_item, JSONObject materialLists, JSONObject image_json,
                                                    JSONObject latex_json, JSONObject material_image, JSONObject material_latex,
                                                    JSONObject audio_json, JSONObject material_audio_json) {

        // A narrower version of parseQuestion. It has no alternative answers, stem audio or stem
        // image, options get no audio map, and element parsing uses the English-word rules.
        QuestionEntity question = new QuestionEntity();
        question.setId(question_item.optString("id"));
        question.setQuestionId(question_item.optString("test_id"));
        question.setTitle(parseEnglishWordMutuallyText(question_item.optJSONArray("stem"), image_json, latex_json, audio_json,
                0));
        question.setAnalysis(parseEnglishWordMutuallyText(question_item.optJSONArray("analytic"), image_json, latex_json,
                audio_json, 0));
        question.setRightAnswer(parseEnglishWordMutuallyText(question_item.optJSONArray("answer"), image_json,
                latex_json, audio_json, 1));
        question.setType(question_item.optInt("type"));
        // Options are parsed without an audio map, so their audio elements fall back to decoded
        // content as text.
        question.setOptions(parseEnglishWordOptions(question_item.optJSONArray("option"), image_json, latex_json));
        question.setChooseType(question_item.optString("choice_type"));
        question.setOptionCount(question_item.optInt("option_num"));
        if (materialLists != null) {
            if (!"0".equals(question_item.optString("material_id"))) {
                question.setMaterial(parseEnglishWordMutuallyText(materialLists.optJSONArray(question_item.optString("material_id")),
                        material_image, material_latex, material_audio_json,
                        0));
            }
        }

        return question;
    }

    private List<MutuallyTextEntity> parseEnglishWordMutuallyText(JSONArray array,
                                                                  JSONObject jsonObjectImg,
                                                                  JSONObject jsonObjectLate,
                                                                  JSONObject jsonObjectAudio,
                                                                  int type) {
        // Same type-code mapping as parseMutuallyText. Here, though, audio elements without a URL
        // are kept and shown with their decoded content, and image sizes are read from the file
        // name.
        List<MutuallyTextEntity> list = new ArrayList<>();
        if (array != null) {
            for (int j = 0; j < array.length(); j++) {
                JSONObject object = array.optJSONObject(j);
                MutuallyTextEntity mutuallyTextEntity = new MutuallyTextEntity();
                String typeInner = object.optString("type");
                if (type == 1) {
                    typeInner = "";
                }
                mutuallyTextEntity.setType(1);
                if ("blank".equals(typeInner)) {
                    mutuallyTextEntity.setType(11);
                    mutuallyTextEntity.setText(object.optString("content"));
                } else if ("$$".equals(typeInner)) {
                    mutuallyTextEntity.setType(9);
                    // Formula paths are looked up by the MD5 of the decoded content. An empty
                    // result still falls back to decoded text below.
                    setLatex20ImageText(object.optString("content"), mutuallyTextEntity, jsonObjectLate, true);
                } else if ("img".equals(typeInner)) {
                    mutuallyTextEntity.setType(9);
                    mutuallyTextEntity.setEnableZoom(true);
                    setLatex20ImageText(object.optString("content"), mutuallyTextEntity, jsonObjectImg, false);
                } else if ("u".equals(typeInner)) {//下划线
                    mutuallyTextEntity.setType(6);
                } else if ("d".equals(typeInner)) {//删除线
                    mutuallyTextEntity.setType(8);
                } else if ("w".equals(typeInner)) {//波浪线
                    mutuallyTextEntity.setType(7);
                } else if ("sup".equals(typeInner)) {//上标
                    mutuallyTextEntity.setType(4);
                } else if ("sub".equals(typeInner)) {//下标
                    mutuallyTextEntity.setType(5);
                } else if ("i".equals(typeInner)) {//斜体
                    mutuallyTextEntity.setType(3);
                } else if ("b".equals(typeInner)) {//粗体
                    mutuallyTextEntity.setType(2);
                } else if ("audio".equals(typeInner)) {//声音
                    mutuallyTextEntity.setType(10);
                    // When no URL is found the element is not skipped; the fallback below fills in
                    // the decoded content.
                    setImageText(object.optString("content"), mutuallyTextEntity, jsonObjectAudio);
                    mutuallyTextEntity.setSourceWhere(0);
                    mutuallyTextEntity.setHeight(120);
                    mutuallyTextEntity.setWidth(120);
                }
                if (TextUtils.isEmpty(mutuallyTextEntity.getText())) {
                    mutuallyTextEntity.setText(getContent(object.optString("content")));
                }
                list.add(mutuallyTextEntity);
            }
        }
        return list;
    }

    /**
     * 得到对应值的图片地址信息
     *
     * @param content
     * @param jsonObject
     * @param type       是否进行加密
     * @return
     */
    private String getResource20(String content, JSONObject jsonObject, boolean type) {
        // Returns a path string, not a resource object. It is null for empty content or a null map
        // and "" when the MD5 key has no object; the caller treats null and "" alike.
        String img_content = "";
        String path = "";
        JSONObject object;
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            if (jsonObject == null) {
                return null;
            } else {
                img_content = getContent(content);
                if (type) {
                    // Formula entries are objects keyed by MD5 that carry a "path" field.
                    object = jsonObject.optJSONObject(MD5.md5(img_content));
                    if (object != null) {
                        path = object.optString("path");
                    } else {
                        path = "";
                    }
                } else {
                    // Image entries map the decoded content straight to a path string, and a
                    // missing key reads as "".
                    path = jsonObject.optString(img_content);
                }
                return path;
            }
        }
    }

    /**
     * 设置mutuallyTextEntity的文本和长宽值
     *
     * @param content            加密的图片地址
     * @param mutuallyTextEntity
     * @param jsonObject
     */
    private void setLatex20ImageText(String content, MutuallyTextEntity mutuallyTextEntity, JSONObject jsonObject, boolean flg) {
        // The text is set before the size check, so a null or empty path leaves the element with
        // empty text. The caller's decoded-content fallback then applies.
        String path = getResource20(content, jsonObject, flg);
        mutuallyTextEntity.setText(path);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // Size is taken from the file name. For ".../pic_320x240.png" the part before the last
            // dot is ".../pic_320x240", the part after the last underscore is "320x240", and
            // splitting on "x" gives width 320 and height 240.
            String header = path.substring(0, path.lastIndexOf("."));
            String subHead = header.substring(header.lastIndexOf("_") + 1);
            String widthHeight[] = subHead.split("x");
            // Width is set before height, so a name such as "pic_320xab.png" sets the width to
            // 320, then fails on the height. A path with no dot fails before either is set. Every
            // such failure is silently caught.
            mutuallyTextEntity.setWidth(Integer.parseInt(widthHeight[0]));
            mutuallyTextEntity.setHeight(Integer.parseInt(widthHeight[1]));
        } catch (Exception e) {
        }

    }

    /**
     * 解析选择类题型的选项
     *
     * @param option
     * @param jsonObjectImg
     * @param jsonObjectLatex
     * @return
     */
    private List<List<MutuallyTextEntity>> parseEnglishWordOptions(JSONArray option, JSONObject jsonObjectImg,
                                                                   JSONObject jsonObjectLatex) {
        // Each option becomes one element list, in order. A null audio map is passed, so audio
        // elements in options keep their decoded content as text.
        List<List<MutuallyTextEntity>> options = new ArrayList<>();
        List<MutuallyTextEntity> mutuallyTexts = new ArrayList<>();
        if (option != null && option.length() > 0) {
            for (int i = 0; i < option.length(); i++) {
                options.add(parseEnglishWordMutuallyText(option.optJSONArray(i), jsonObjectImg, jsonObjectLatex, null, 0));
            }
        }
        return options;
    }

    /**
     * 解析语数英后推直播数据
     *
     * @param jsonObject
     */
    public BackLiveInfoEntity parserBackLiveInfoEntity(JSONObject jsonObject) {
        // There is no try block here, so a null jsonObject throws to the caller.
        BackLiveInfoEntity entity = new BackLiveInfoEntity();
        entity.setScheme(jsonObject.optString("scheme"));
        entity.setText(jsonObject.optString("button_text"));
        // Only an is_show value of exactly 1 shows the prompt. A missing key defaults to 0 and
        // hides it.
        entity.setShow(jsonObject.optInt("is_show", 0) == 1);
        return entity;
    }
}
