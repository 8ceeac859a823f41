/*
 * Turns the JSON bodies returned by the morning-read endpoints into entity objects, one method per
 * kind of response. Each method casts responseEntity.getJsonObject() to JSONObject and fills an
 * entity through opt* getters, so a missing key yields "" or 0 instead of throwing. Most methods
 * wrap their work in a try/catch that drops the exception and returns whatever was filled before
 * the failure, or null if it struck before the entity was created; englishReadPageInfoParser has
 * no catch and lets exceptions reach the caller. The result-page parser hands each answer log's
 * detail string to wordTestJsonArray to get per-word scores.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.CommentInfo;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EngMorReadHearEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadListEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadPagerInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctHelpEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctListEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctResultPagerInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.FollowReadTaskEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.MaterialInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.SyncDataInfo;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.TestWordEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.VideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnglishMorningReadHttpParser extends HttpResponseParser {

    /**
     * Builds the main list-page entity. The "tasks" and "results" sub-objects must be present: if
     * either is missing, optJSONObject returns null, the next call throws, and the swallowed
     * exception leaves an entity holding only the fields set before that point.
     */
    public EnglishReadListEntity englishReadListParser(ResponseEntity responseEntity) {
        List<String> signCalendar = new ArrayList<String>();
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        EnglishReadListEntity englishReadListEntity = null;
        try {
            // The log runs before the entity is created, so a null body makes this method return
            // null.
            EngMorReadConstant.logger.i("jsonObject = " + jsonObject.toString());
            englishReadListEntity = new EnglishReadListEntity();
            englishReadListEntity.setStuName(jsonObject.optString("stuName"));
            englishReadListEntity.setStuHeader(jsonObject.optString("avatar"));
            englishReadListEntity.setImg(jsonObject.optString("img"));
            englishReadListEntity.setTaskId(jsonObject.optString("taskId"));
            englishReadListEntity.setHasRctList(jsonObject.optInt("hasRctList"));
            englishReadListEntity.setTextId(jsonObject.optString("textId"));

            // Three show flags for the listening, repeat and recitation tasks, read as ints that
            // default to 0.
            JSONObject task = jsonObject.optJSONObject("tasks");
            FollowReadTaskEntity followReadTaskEntity = new FollowReadTaskEntity();
            followReadTaskEntity.setListeningShow(task.optInt("listeningShow"));
            followReadTaskEntity.setRepeatShow(task.optInt("repeatShow"));
            followReadTaskEntity.setRctShow(task.optInt("rctShow"));
            englishReadListEntity.setmFollowReadTaskEntity(followReadTaskEntity);

            // The listening, repeat and recitation times are kept as strings; only totalRepeat is
            // read as an int.
            JSONObject result = jsonObject.optJSONObject("results");
            englishReadListEntity.setListeningTime(result.optString("listening"));
            englishReadListEntity.setRepeatTime(result.optString("repeat"));
            englishReadListEntity.setTotalRepeat(result.optInt("totalRepeat"));
            englishReadListEntity.setRctTime(result.optString("recitation"));

            englishReadListEntity.setSign(jsonObject.optInt("sign"));
            englishReadListEntity.setStar(jsonObject.optInt("star"));
            englishReadListEntity.setUnitName(jsonObject.optString("unitName"));
            englishReadListEntity.setPlanName(jsonObject.optString("planName"));
            englishReadListEntity.setIsForign(jsonObject.optInt("isForeign")); //是否是外教课
            englishReadListEntity.setIsForeignName(jsonObject.optString("isForeignName"));
            englishReadListEntity.setStatus(jsonObject.optInt("rptStatus"));
            englishReadListEntity.setStatusName(jsonObject.optString("statusName"));


            // Calendar entries are copied as strings in array order. The entity receives the list
            // only when the array exists and is non-empty; otherwise setCalendarList is never
            // called.
            JSONArray signCalendars = jsonObject.optJSONArray("signCalendar");
            if (signCalendars != null && signCalendars.length() > 0) {
                for (int i = 0; i < signCalendars.length(); i++) {

                    signCalendar.add(signCalendars.optString(i));
                    englishReadListEntity.setCalendarList(signCalendar);
                }
            }
            englishReadListEntity.setDynamicImg(jsonObject.optString("dynamicImg"));
            englishReadListEntity.setCalendarTip(jsonObject.optString("tips"));
        } catch (Exception e) {
        }

        return englishReadListEntity;

    }

    /**
     * Flattens "taskInfo" into one list. Each material header comes first unless its materialId is
     * "0", followed by its tests, and each test carries the parent materialId. Example:
     * [{materialId:"5", testLists:[t1,t2]}] gives [header 5, t1(5), t2(5)]; with materialId "0" it
     * gives [t1, t2].
     */
    public EnglishReadPagerInfoEntity englishReadPageInfoParser(ResponseEntity responseEntity) throws Exception {

        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        List<MaterialInfoEntity> materialInfoEntities = new ArrayList<MaterialInfoEntity>();
        EnglishReadPagerInfoEntity englishReadPagerInfoEntity = new EnglishReadPagerInfoEntity();

        // syncInfo is optional and is mapped whole onto SyncDataInfo by JsonUtil.
        JSONObject syncInfo = jsonObject.optJSONObject("syncInfo");
        if (syncInfo != null) {
            englishReadPagerInfoEntity.setSyncInfo(JsonUtil.getEntityFromJson(syncInfo.toString(),SyncDataInfo.class));
        }

        JSONArray taskInfos = jsonObject.optJSONArray("taskInfo");
        if (taskInfos != null && taskInfos.length() > 0) {
            for (int i = 0; i < taskInfos.length(); i++) {
                // getJSONObject throws if an element is not an object, and with no catch here the
                // exception reaches the caller.
                JSONObject taskInfo = taskInfos.getJSONObject(i);
                MaterialInfoEntity englishReadPagerMaterialInfoEntity = new MaterialInfoEntity();
                // A missing materialId reads as "", which is not "0", so the header is still
                // added.
                if (!taskInfo.optString("materialId").equals("0")) {
                    englishReadPagerMaterialInfoEntity.setMaterialId(taskInfo.optString("materialId"));
                    englishReadPagerMaterialInfoEntity.setType(taskInfo.optInt("type"));
                    englishReadPagerMaterialInfoEntity.setStem(taskInfo.optString("stem"));
                    englishReadPagerMaterialInfoEntity.setAudioUrl(taskInfo.optString("audio"));
                    materialInfoEntities.add(englishReadPagerMaterialInfoEntity);//将标题添加到list中去
                }
                JSONArray testLists = taskInfo.optJSONArray("testLists");
                if (testLists != null && testLists.length() > 0) {
                    for (int j = 0; j < testLists.length(); j++) {
                        JSONObject testList = testLists.getJSONObject(j);
                        MaterialInfoEntity materialTestInfoEntity = new MaterialInfoEntity();
                        materialTestInfoEntity.setMaterialId(taskInfo.optString("materialId"));//将大标题中的材料Id给标题
                        materialTestInfoEntity.setTestId(testList.optString("testId"));
                        materialTestInfoEntity.setImg(testList.optString("img"));
                        materialTestInfoEntity.setStem(testList.optString("stem"));
                        materialTestInfoEntity.setAnalytic(testList.optString("analytic"));
                        materialTestInfoEntity.setSequence(testList.optString("sequence"));

                        // The answer is stored lower-cased, e.g. "Good Morning" becomes "good
                        // morning", and the type-4 space check below works on this form.
                        materialTestInfoEntity.setAnswer(testList.optString("answer").toLowerCase());
                        materialTestInfoEntity.setIsHaveVideo(testList.optInt("isHaveVideo"));
                        JSONObject object = testList.optJSONObject("video");
                        // A video entity is set only when a "video" object is present.
                        if (object != null) {
                            materialTestInfoEntity.setVideoEntity(JsonUtil.jsonToObject(object.toString(), VideoEntity.class));
                        }
                        //答题类型
                        logger.d("晨读跟读数据类型:" + testList.optInt("type"));
                        // Type 4 is reassigned from content: a stem containing "//" gives 0;
                        // otherwise an answer with no space gives 0; otherwise 3. Example: answer
                        // "good morning" with a plain stem gives 3, and answer "hello" gives 0.
                        if (4 == testList.optInt("type")) {
                            logger.w("晨读老数据类型");
                            if (materialTestInfoEntity.getStem().contains("//")) {//是听写
                                materialTestInfoEntity.setType(0);
                            } else if (!materialTestInfoEntity.getAnswer().contains(" ")) {//短句背诵
                                materialTestInfoEntity.setType(0);
                            } else {//段落背诵
                                materialTestInfoEntity.setType(3);
                            }
                        } else {
                            // Any type other than 4 is kept as the server sends it.
                            materialTestInfoEntity.setType(testList.optInt("type"));
                        }
                        materialTestInfoEntity.setAudioUrl(testList.optString("audio"));
                        materialInfoEntities.add(materialTestInfoEntity);
                    }
                }
                // The same list object is set on each pass of the outer loop, so the entity ends
                // up with every header and test. If taskInfo is missing or empty, the list is
                // never set.
                englishReadPagerInfoEntity.setMaterialInfoEntityList(materialInfoEntities);
            }
        }
        return englishReadPagerInfoEntity;
    }

    /**
     * Builds the result page. Failures are swallowed, so fields set before an exception stay
     * filled and later ones are left unset.
     */
    public EnglishReadPagerInfoEntity englishReadPageResultInfoParser(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        List<MaterialInfoEntity> materialInfoEntities = new ArrayList<MaterialInfoEntity>();
        List<String> signCalendar = new ArrayList<String>();
        EnglishReadPagerInfoEntity englishReadPagerInfoEntity = null;
        try {
            englishReadPagerInfoEntity = new EnglishReadPagerInfoEntity();
            //commentInfo
            JSONObject commentObject = jsonObject.optJSONObject("commentInfo");
            // commentInfo is optional; when present it is mapped whole onto CommentInfo.
            if (commentObject != null) {
                englishReadPagerInfoEntity.setCommentInfo(JsonUtil.getEntityFromJson(commentObject.toString(), CommentInfo.class));
            }
            englishReadPagerInfoEntity.setStuName(jsonObject.optString("stuName"));
            englishReadPagerInfoEntity.setStuImg(jsonObject.optString("img"));
            englishReadPagerInfoEntity.setRepeat(jsonObject.optString("repeat"));
            EngMorReadConstant.logger.i("StarNum:"+jsonObject.optInt("star"));
            englishReadPagerInfoEntity.setStarNum(jsonObject.optInt("star"));
            englishReadPagerInfoEntity.setEndSubmitTime(jsonObject.optString("endSubmitTime"));

            englishReadPagerInfoEntity.setShareTitle(jsonObject.optString("title"));//分享title
            englishReadPagerInfoEntity.setShareDescirbe(jsonObject.optString("describe"));//分享描述
            englishReadPagerInfoEntity.setShareUrl(jsonObject.optString("shareUrl"));//分享链接

            englishReadPagerInfoEntity.setCouSign(jsonObject.optString("couSign"));
            englishReadPagerInfoEntity.setSignTip(jsonObject.optString("signTip"));

            englishReadPagerInfoEntity.setCouSpeakTime(jsonObject.optString("couSpeakTime"));
            englishReadPagerInfoEntity.setStatus(jsonObject.optInt("status"));

            // As in the list parser, the calendar list is set only when the array is non-empty.
            JSONArray signCalendars = jsonObject.optJSONArray("signCalendar");
            if (signCalendars != null && signCalendars.length() > 0) {
                for (int i = 0; i < signCalendars.length(); i++) {
                    signCalendar.add(signCalendars.optString(i));
                    englishReadPagerInfoEntity.setCanlendarList(signCalendar);
                }
            }

            JSONArray answerLogss = jsonObject.optJSONArray("answerLogs");
            if (answerLogss != null && answerLogss.length() > 0) {
                for (int i = 0; i < answerLogss.length(); i++) {

                    // getJSONObject throws on a non-object element, which ends the loop; the
                    // caught exception leaves the entries added so far.
                    JSONObject answerLogs = answerLogss.getJSONObject(i);
                    MaterialInfoEntity resultInfoEntity = new MaterialInfoEntity();
                    resultInfoEntity.setTestId(answerLogs.optString("testId"));
                    resultInfoEntity.setScore(answerLogs.optInt("score"));
                    EngMorReadConstant.logger.i("print_topScore_get_from_server = "+answerLogs.optInt("score"));
                    resultInfoEntity.setStem(answerLogs.optString("stem"));
                    resultInfoEntity.setAnalytic(answerLogs.optString("analytic"));
                    // The server's "url" field is stored as the entry's local audio URL.
                    resultInfoEntity.setLocalAudioUrl(answerLogs.optString("url"));
                    resultInfoEntity.setDetail(answerLogs.optString("detail"));

                    // Turns the detail string just stored into per-word scores; a malformed detail
                    // gives an empty or partial list rather than an error.
                    resultInfoEntity.setLstPhonemeScore(wordTestJsonArray(resultInfoEntity.getDetail()));
                    materialInfoEntities.add(resultInfoEntity);
                    englishReadPagerInfoEntity.setMaterialInfoEntityList(materialInfoEntities);
                }
            }
        }catch (Exception e){

        }

        return englishReadPagerInfoEntity;

    }

    /**
     * Parses a JSON array string of {word, score} objects. Example: [{"word":"hi","score":80}]
     * gives one entity with word "hi" and score 80. On a parse error, the words read before it are
     * kept and the rest are dropped, so text that is not an array gives an empty list.
     */
    public List<TestWordEntity> wordTestJsonArray(String detail) {
        List<TestWordEntity> wordEntities = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(detail);
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                TestWordEntity testWordEntity = new TestWordEntity();
                testWordEntity.setScore(jsonObject.optInt("score"));
                testWordEntity.setWord(jsonObject.optString("word"));
                wordEntities.add(testWordEntity);
            }
        } catch (Exception e) {
        }
        return wordEntities;
    }

    //背诵列表解析
    public EnglishReadRctListEntity englishReadRctListParser(ResponseEntity responseEntity) {

        // Fills the recitation list from the "list" array. When the array is missing or empty, the
        // entity still gets an empty list.
        List<EnglishReadRctEntity> englishReadRctEntities = new ArrayList<EnglishReadRctEntity>();
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        EnglishReadRctListEntity englishReadRctListEntity = null;
        try {

            englishReadRctListEntity = new EnglishReadRctListEntity();
            JSONArray rctLists = jsonObject.optJSONArray("list");
            if (rctLists != null && rctLists.length() > 0) {
                for (int i = 0; i < rctLists.length(); i++) {
                    EnglishReadRctEntity englishReadRctEntity = new EnglishReadRctEntity();
                    // optJSONObject returns null for a non-object element; the following optString
                    // then throws, the catch skips setEnglishReadRctEntities, and the entity is
                    // returned without a list.
                    JSONObject rctList = rctLists.optJSONObject(i);
                    englishReadRctEntity.setId(rctList.optString("id"));
                    englishReadRctEntity.setTitle(rctList.optString("title"));
                    englishReadRctEntity.setExcerpt(rctList.optString("excerpt"));
                    englishReadRctEntity.setScore(rctList.optInt("score"));
                    englishReadRctEntity.setStatus(rctList.optInt("status"));
                    englishReadRctEntity.setImage(rctList.optString("image"));
                    englishReadRctEntities.add(englishReadRctEntity);
                }
            }
            englishReadRctListEntity.setEnglishReadRctEntities(englishReadRctEntities);
        } catch (Exception e) {
        }
        return englishReadRctListEntity;

    }

    public EnglishReadRctHelpEntity englishReadRctHelpParser(ResponseEntity responseEntity) {
        List<String> imageUrls = new ArrayList<String>();
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        EnglishReadRctHelpEntity englishReadRctHelpEntity = null;
        try {
            // Builds the recitation-help entity from top-level fields and the "images" array.
            englishReadRctHelpEntity = new EnglishReadRctHelpEntity();
            englishReadRctHelpEntity.setTaskId(jsonObject.optString("taskId"));
            englishReadRctHelpEntity.setTextId(jsonObject.optString("textId"));
            englishReadRctHelpEntity.setTitle(jsonObject.optString("title"));
            englishReadRctHelpEntity.setBody(jsonObject.optString("body"));
            englishReadRctHelpEntity.setOriginalBody(jsonObject.optString("originalBody"));
            englishReadRctHelpEntity.setAudio(jsonObject.optString("audio"));
            englishReadRctHelpEntity.setHasFrame(jsonObject.optInt("hasFrame"));  //是否显示框
            // "images" must be present: if it is missing, length() throws and the entity is
            // returned without image URLs. An element that is not a string makes the cast throw,
            // with the same result.
            JSONArray images = jsonObject.optJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                String imageUrl = (String) images.opt(i);
                imageUrls.add(imageUrl);
            }
            englishReadRctHelpEntity.setmImageUrls(imageUrls);
        } catch (Exception e) {
        }
        return englishReadRctHelpEntity;

    }

    public EngMorReadHearEntity englishReadRctHearParser(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        EngMorReadHearEntity englishReadRctHearEntity = null;
        try {
            // A flat copy of five string fields; missing keys become "".
            englishReadRctHearEntity = new EngMorReadHearEntity();
            englishReadRctHearEntity.setTaskId(jsonObject.optString("taskId"));
            englishReadRctHearEntity.setTitle(jsonObject.optString("title"));
            englishReadRctHearEntity.setBody(jsonObject.optString("body"));
            englishReadRctHearEntity.setAudio(jsonObject.optString("audio"));
            englishReadRctHearEntity.setAnalytic(jsonObject.optString("analytic"));
        } catch (Exception e) {
        }
        return englishReadRctHearEntity;

    }

    //提交背诵结果后，获取背诵结果页信息
    public EnglishReadRctResultPagerInfoEntity englishReadRctResultParser(ResponseEntity responseEntity) {
        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
        EnglishReadRctResultPagerInfoEntity pagerInfoEntity = null;
        try {
            // Logging the body first means a null body throws before the entity exists, so the
            // method returns null.
            EngMorReadConstant.logger.i("背诵结果页返回数据 jsonObject = " +jsonObject.toString());
            pagerInfoEntity = new EnglishReadRctResultPagerInfoEntity();
            pagerInfoEntity.setStuName(jsonObject.optString("stuName"));
            pagerInfoEntity.setAvatar(jsonObject.optString("avatar"));
            pagerInfoEntity.setTitle(jsonObject.optString("title"));
            pagerInfoEntity.setWordsNum(jsonObject.optInt("wordsNum"));
            pagerInfoEntity.setScore(jsonObject.optString("score"));
            pagerInfoEntity.setSpeakTime(jsonObject.optString("speakTime"));
            pagerInfoEntity.setHints(jsonObject.optString("hints"));
            pagerInfoEntity.setAudio(jsonObject.optString("audio"));
            pagerInfoEntity.setImg(jsonObject.optString("img"));
            // "share" must be present: if it is missing, the next line throws, the message is
            // logged, and the entity keeps only the fields set above.
            JSONObject share = jsonObject.optJSONObject("share");
            pagerInfoEntity.setDecTitle(share.optString("title"));
            pagerInfoEntity.setDesc(share.optString("desc"));
            pagerInfoEntity.setUrl(share.optString("url"));

        } catch (Exception e) {
            EngMorReadConstant.logger.i("背诵结果页数据解析失败 = " +e.getMessage());
        }
        return pagerInfoEntity;
    }

}
