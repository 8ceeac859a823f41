/*
 * Keeps a student's work on objective homework on the device and sends it to the server. Answers,
 * recording scores, messages, page index and photo paths go into ShareDataManager in the user's
 * mode under keys built by key(); maps and lists are stored as JSON text and read back by readMap
 * and readList. A question list too large for an intent is written to one cache file and given
 * back only to a screen with the same course, plan and homework ids. getQuestionList flattens the
 * tree so that answersJson can turn each leaf question into the "stu_answer" body of both submit
 * calls. submitCallBack turns the reply into the entity type. Photo uploads go through
 * XesCloudUploadBusiness.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.constant.HomeworkConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CaptureParams;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CorrectSubmitSuccessEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeworkInfoEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.SubmitSuccessEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config.QuestionConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 客观题作业业务：本地保存的作答（按试卷/作业和题目）、录音分数、留言和阅读进度，跨页面传递的大数据，
 * 以及作答、订正的提交和图片上传。Local answers live in the shared data store (mode 1, the user's
 * own); the question list handed between screens lives in a file under the cache folder.
 */
public class PaperTestObjectiveBll extends BaseBll {
    /**
     * The process-wide instance, built lazily by getInstance.
     */
    private static PaperTestObjectiveBll instance;
    /**
     * The user's own shared data (cleared with the user).
     */
    private static final int SP_MODE = 1;
    /**
     * A single file name, so each save replaces the previous bundle.
     */
    private static final String LARGE_BUNDLE_FILE = "homework_large_bundle.json";
    private static final String CACHE_DIR = "homework_cache";

    /**
     * Private, so getInstance is the only way to get one.
     */
    private PaperTestObjectiveBll(Context context) {
        super(context);
    }

    public static PaperTestObjectiveBll getInstance(Context context) {
        if (instance == null) {
            synchronized (PaperTestObjectiveBll.class) {
                if (instance == null) {
                    // Prefers the application context, so the singleton does not hold on to
                    // whichever screen asked first.
                    instance = new PaperTestObjectiveBll(context.getApplicationContext() == null ? context
                            : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The smaller rendition of an uploaded picture (the image service scales on the fly); local
     * paths are returned as they are.
     */
    public static String getSmallImgUrl(String url) {
        // Empty strings, non-http paths such as "/sdcard/a.jpg", and addresses that already have a
        // query are returned unchanged.
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || url.contains("?")) {
            return url;
        }
        return url + "?x-oss-process=image/resize,w_1080";
    }

    private static String key(String... parts) {
        // The parts are joined in order with nothing between them: prefix, paper id "12" and
        // question id "3" give prefix + "123".
        return TextUtils.join("", parts);
    }

    // ---- answers of the English word test, by paper ----

    public void saveWordFillUserAnswer(String paperId, String questionId, Map<String, String> answer) {
        // The map is stored as JSON text, and getWordFillUserAnswer reads it back through readMap.
        mShareDataManager.put(key(QuestionConfig.WORD_FILL_USER_ANSWER, paperId, questionId), JSON.toJSONString(answer), SP_MODE);
    }

    public Map<String, String> getWordFillUserAnswer(String paperId, String questionId) {
        // Returns null when nothing is saved or the text is not a JSON object.
        return readMap(mShareDataManager.getString(key(QuestionConfig.WORD_FILL_USER_ANSWER, paperId, questionId), "", SP_MODE));
    }

    public void saveWordSelectUserAnswer(String paperId, String questionId, List<String> answer) {
        mShareDataManager.put(key(QuestionConfig.WORD_SELECT_USER_ANSWER, paperId, questionId), JSON.toJSONString(answer), SP_MODE);
    }

    public List<String> getWordSelectUserAnswer(String paperId, String questionId) {
        // Returns null when nothing is saved or the text is not a JSON array.
        return readList(mShareDataManager.getString(key(QuestionConfig.WORD_SELECT_USER_ANSWER, paperId, questionId), "", SP_MODE));
    }

    /**
     * The last page reached in a paper.
     */
    public void saveIndexPage(String paperId, int index) {
        // Keyed by paper only, so each save overwrites the last index for that paper.
        mShareDataManager.put(key(QuestionConfig.USER_INDEX_ANSWER, paperId), index, SP_MODE);
    }

    public void saveValidationFillAnswer(String paperId, boolean right) {
        mShareDataManager.put(key(QuestionConfig.VALIDATION_FILL_ANSWER, paperId), right, SP_MODE);
    }

    public void saveValidationSelectAnswer(String paperId, boolean right) {
        mShareDataManager.put(key(QuestionConfig.VALIDATION_SELECT_ANSWER, paperId), right, SP_MODE);
    }

    public void saveVoiceScore(String paperId, String questionId, int score) {
        mShareDataManager.put(key(QuestionConfig.VOICE_SCORE, paperId, questionId), score, SP_MODE);
    }

    /**
     * 0 when the question has no scored recording.
     */
    public int getVoiceScore(String paperId, String questionId) {
        // Stored with saveVoiceScore under the same paper and question key.
        return mShareDataManager.getInt(key(QuestionConfig.VOICE_SCORE, paperId, questionId), 0, SP_MODE);
    }

    public void saveIsVoiceCount(String paperId, String questionId, boolean recorded) {
        mShareDataManager.put(key(QuestionConfig.VOICE_COUNT, paperId, questionId), recorded, SP_MODE);
    }

    // ---- answers of a homework, by plan and homework ----

    public Map<String, String> getFillUserAnswer(String planId, String homeworkId, String questionId) {
        // Uses the same key layout as saveFillUserAnswer; paper-based word answers use different
        // prefixes and do not collide with these.
        return readMap(mShareDataManager.getString(key(QuestionConfig.FILL_USER_ANSWER, planId, homeworkId, questionId), "", SP_MODE));
    }

    public List<String> getSelectUserAnswer(String planId, String homeworkId, String questionId) {
        return readList(mShareDataManager.getString(key(QuestionConfig.SELECT_USER_ANSWER, planId, homeworkId, questionId), "", SP_MODE));
    }

    public void saveFillUserAnswer(String planId, String homeworkId, String questionId, Map<String, String> answer) {
        mShareDataManager.put(key(QuestionConfig.FILL_USER_ANSWER, planId, homeworkId, questionId), JSON.toJSONString(answer), SP_MODE);
    }

    public void saveSelectUserAnswer(String planId, String homeworkId, String questionId, List<String> answer) {
        mShareDataManager.put(key(QuestionConfig.SELECT_USER_ANSWER, planId, homeworkId, questionId), JSON.toJSONString(answer), SP_MODE);
    }

    /**
     * The message the student leaves with a homework.
     */
    public void saveUserMessage(String homeworkId, String message) {
        mShareDataManager.put(key(QuestionConfig.USER_MESSAGE, homeworkId), message, SP_MODE);
    }

    public String getUserMessage(String homeworkId) {
        // Returns an empty string when no message was saved.
        return mShareDataManager.getString(key(QuestionConfig.USER_MESSAGE, homeworkId), "", SP_MODE);
    }

    /**
     * Whether the teacher's voice comment of a homework was already heard (no red point then).
     */
    public boolean getIsShowRedPoint(String homeworkId) {
        // The default false means "not heard" until something stores true under this homework's
        // key.
        return mShareDataManager.getBoolean(key(QuestionConfig.CORRECT_VOICE_RED_POINT, homeworkId), false, SP_MODE);
    }

    /**
     * The photos taken for a question of a homework, in the order taken.
     */
    public void saveTakePhotoUrl(String homeworkId, String questionId, List<String> paths) {
        // Paths are joined with commas, so getTakePhotoUrl splits them on commas again.
        mShareDataManager.put(key(QuestionConfig.QUESTION_TAKEPHOTO_URL, homeworkId, questionId), TextUtils.join(",", paths), SP_MODE);
    }

    /**
     * The photos of the question still on this device; prefix is put before every path.
     */
    public ArrayList<String> getTakePhotoUrl(String prefix, String homeworkId, QuestionEntity entity) {
        ArrayList<String> paths = new ArrayList<>();
        // Reads the comma-joined paths saved by saveTakePhotoUrl for this homework and question.
        String stored = mShareDataManager.getString(key(QuestionConfig.QUESTION_TAKEPHOTO_URL, homeworkId,
                entity.getQuestionId()), "", SP_MODE);
        if (!TextUtils.isEmpty(stored)) {
            // Files deleted from the device are dropped. For example, with "a.jpg,b.jpg" saved and
            // only b.jpg present, the result is [prefix + "b.jpg"].
            for (String path : stored.split(",")) {
                if (new File(path).exists()) {
                    paths.add(prefix + path);
                }
            }
        }
        // The entity's own local image is used only when no saved photo survived and that file
        // exists.
        if (paths.isEmpty() && !TextUtils.isEmpty(entity.getLocalImageUrl()) && new File(entity.getLocalImageUrl()).exists()) {
            paths.add(prefix + entity.getLocalImageUrl());
        }
        return paths;
    }

    // ---- question lists ----

    /**
     * The questions one by one: a material question is followed by its sub-questions.
     */
    public List<QuestionEntity> getQuestionList(List<QuestionEntity> questions) {
        List<QuestionEntity> list = new ArrayList<>();
        // A null input gives an empty list, never null.
        if (questions == null) {
            return list;
        }
        for (QuestionEntity question : questions) {
            list.add(question);
            // Only one level of nesting is walked: sub-questions of a sub-question are not added.
            if (question.getQuestionList() != null) {
                for (QuestionEntity sub : question.getQuestionList()) {
                    // contains() uses equals, so a sub-question that is already in the list is not
                    // added twice. Top-level questions are always added.
                    if (!list.contains(sub)) {
                        list.add(sub);
                    }
                }
            }
        }
        return list;
    }

    /**
     * The questions still to be corrected: not marked correct ("1").
     */
    public List<QuestionEntity> getQuestionCorrectionList(List<QuestionEntity> questions) {
        // A null input gives an empty list.
        List<QuestionEntity> wrong = new ArrayList<>();
        if (questions == null) {
            return wrong;
        }
        for (QuestionEntity question : getQuestionList(questions)) {
            // Material questions with sub-questions are skipped; only their sub-questions, which
            // follow in the flattened list, are judged.
            if (question.getQuestionList() != null && !question.getQuestionList().isEmpty()) {
                continue;
            }
            // Anything other than CORRECT is kept, including a null or unknown mark.
            if (!QuestionConfig.CORRECT.equals(question.getIs_correct())) {
                wrong.add(question);
            }
        }
        return wrong;
    }

    // ---- data too large for an intent ----

    private File largeBundleFile() {
        // Lives in the app cache folder, so the system may clear it at any time. Readers must cope
        // with null.
        return new File(mContext.getCacheDir(), LARGE_BUNDLE_FILE);
    }

    public void saveLargeBundleData(HomeworkInfoEntity entity) {
        // Overwrites the single bundle file with the entity serialized by fastjson.
        XesFileUtils.writeFileFromString(largeBundleFile().getPath(), JSON.toJSONString(entity), false);
    }

    /**
     * The saved data when it belongs to the same course, plan and homework as key, else null.
     */
    public Object getLargeBundleData(HomeworkInfoEntity key) {
        File file = largeBundleFile();
        if (!file.exists()) {
            return null;
        }
        // A missing, empty or unparsable file gives null below.
        String json = XesFileUtils.readFile2String(file, "utf-8");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject object = toJson(json);
        if (object == null) {
            return null;
        }
        // Rebuilds the entity from the fields named courseId, planId, homeworkId and data. A
        // missing field becomes an empty string through optString.
        HomeworkInfoEntity saved = new HomeworkInfoEntity(object.optString("courseId"), object.optString("planId"),
                object.optString("homeworkId"), object.optString("data"));
        // All three ids must match. TextUtils.equals treats two nulls as equal, so a key with null
        // ids matches only a saved empty id if that is also null.
        if (TextUtils.equals(saved.courseId, key.courseId) && TextUtils.equals(saved.planId, key.planId)
                && TextUtils.equals(saved.homeworkId, key.homeworkId)) {
            return saved;
        }
        return null;
    }

    private static JSONObject toJson(String json) {
        try {
            // Parse errors become null, so getLargeBundleData reports them as no data.
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public void removeLargeBundleData() {
        XesFileUtils.deleteFile(largeBundleFile());
    }

    /**
     * Where a screen keeps its question list while it is recreated.
     */
    public String getHomeworkCacheDataDir() {
        // One folder holds the cached lists of all homeworks, one file each, so
        // clearHomeworkCacheDataDir removes them all.
        return new File(mContext.getCacheDir(), CACHE_DIR).getPath();
    }

    public String getHomeworkCacheDataPath(String homeworkId) {
        // For homework "77" the path is <cache>/homework_cache/77.json.
        return new File(getHomeworkCacheDataDir(), homeworkId + ".json").getPath();
    }

    public void clearHomeworkCacheDataDir() {
        XesFileUtils.deleteDir(getHomeworkCacheDataDir());
    }

    // ---- submitting ----

    /**
     * The answers as the server sends them back in "stu_answer": question id to the list of
     * answers (options, blanks in order, or the photo / recording address).
     */
    private static String answersJson(List<QuestionEntity> questions) {
        // Maps each leaf question's id to a JSON array of its answer. Material questions with
        // sub-questions are skipped.
        JSONObject answers = new JSONObject();
        try {
            for (QuestionEntity question : questions) {
                if (question.getQuestionList() != null && !question.getQuestionList().isEmpty()) {
                    continue;
                }
                JSONArray array = new JSONArray();
                // Fill-blank answers are ordered by their keys read as numbers. Keys "10", "2",
                // "1" give the blanks for 1, 2, 10, where text order would give 1, 10, 2.
                if (question.getType() == QuestionConfig.QUESTION_FILL && question.getUserFillBlankAnswer() != null) {
                    Object[] keys = question.getUserFillBlankAnswer().keySet().toArray();
                    Arrays.sort(keys, (a, b) -> Integer.compare(toInt(a), toInt(b)));
                    for (Object k : keys) {
                        array.put(question.getUserFillBlankAnswer().get(k));
                    }
                } else if (question.getType() == QuestionConfig.QUESTION_VOICE && !TextUtils.isEmpty(question.getStu_audio_url())) {
                    array.put(question.getStu_audio_url());
                } else if (question.getUserAnswer() != null && !question.getUserAnswer().isEmpty()) {
                    for (String answer : question.getUserAnswer()) {
                        array.put(answer);
                    }
                } else if (!TextUtils.isEmpty(question.getHomeworkUrl())) {
                    array.put(question.getHomeworkUrl());
                }
                answers.put(question.getId(), array);
            }
        } catch (Exception e) {
            return answers.toString();
        }
        return answers.toString();
    }

    private static int toInt(Object o) {
        try {
            return Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            // Keys that are not numbers sort after every numbered blank.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * 提交客观题作答; the callback gets the SubmitSuccessEntity, or the failure message.
     */
    public void uploadHomeWorkObjectiveHttpManager(final DataLoadEntity dataLoadEntity, String stuCourseId, String courseId,
                                                   String outlineId, String planId, String commitId, String homeworkId,
                                                   String message, List<QuestionEntity> questions, int isTest, String tokenId,
                                                   String source, final AbstractBusinessDataCallBack callBack) {
        // The loading state is posted before the request is built.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuCouId", stuCourseId);
        params.addBodyParam("courseId", courseId);
        params.addBodyParam("outlineId", outlineId);
        params.addBodyParam("planId", planId);
        params.addBodyParam("commitId", commitId);
        params.addBodyParam("homeworkId", homeworkId);
        params.addBodyParam("message", message);
        params.addBodyParam("isTest", String.valueOf(isTest));
        params.addBodyParam("tokenId", tokenId);
        params.addBodyParam("source", source);
        // The questions are flattened first, so sub-questions of a material question are answered
        // under their own ids.
        params.addBodyParam("stu_answer", answersJson(getQuestionList(questions)));
        // isTest equal to TYPE_TEST[1] goes to the exam address; any other value goes to the
        // homework address.
        String url = isTest == HomeworkConfig.TYPE_TEST[1] ? HomeworkConfig.URL_STUDENT_UPLOAD_HOMEWORK_EXAMOBJECTIVE
                : HomeworkConfig.URL_STUDENT_UPLOAD_HOMEWORK_OBJECTIVE;
        HomeWorkApis.getInstance(mContext).sendPost(url, params, submitCallBack(SubmitSuccessEntity.class, callBack));
    }

    /**
     * 提交订正; the callback gets the CorrectSubmitSuccessEntity, or the failure message.
     */
    public void uploadRevisalHomeWorkCorrectedObjectiveHttpManager(final DataLoadEntity dataLoadEntity, String stuCourseId,
                                                                   String planId, String commitId, String homeworkId,
                                                                   List<QuestionEntity> questions, int isTest, String tokenId,
                                                                   String source, final AbstractBusinessDataCallBack callBack) {
        // Same flow as the answer submit, but without course, outline and message fields, and with
        // the correction addresses.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuCouId", stuCourseId);
        params.addBodyParam("planId", planId);
        params.addBodyParam("commitId", commitId);
        params.addBodyParam("homeworkId", homeworkId);
        params.addBodyParam("isTest", String.valueOf(isTest));
        params.addBodyParam("tokenId", tokenId);
        params.addBodyParam("source", source);
        params.addBodyParam("stu_answer", answersJson(getQuestionList(questions)));
        String url = isTest == HomeworkConfig.TYPE_TEST[1] ? HomeworkConfig.URL_STUDENT_REDUCE_UPLOAD_HOMEWORK_EXAMOBJECTIVE
                : HomeworkConfig.URL_STUDENT_REDUCE_UPLOAD_HOMEWORK_OBJECTIVE;
        // The reply is parsed as CorrectSubmitSuccessEntity rather than SubmitSuccessEntity.
        HomeWorkApis.getInstance(mContext).sendPost(url, params, submitCallBack(CorrectSubmitSuccessEntity.class, callBack));
    }

    private static HttpCallBack submitCallBack(final Class<?> type, final AbstractBusinessDataCallBack callBack) {
        // One builder serves both submits; only the target class differs.
        return new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Object json = responseEntity.getJsonObject();
                // The reply's JSON object is parsed into the requested class. When there is none,
                // the callback gets null.
                callBack.onDataSucess(json == null ? null : JSON.parseObject(json.toString(), type));
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // onPmFailure reports code 0 with the given message, and onPmError below reports
                // code 1 with the reply's error message, so callers can tell the two apart.
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(1, responseEntity.getErrorMsg());
            }
        };
    }

    /**
     * Uploads the clock-in photos; the callback gets the uploaded entities (file path and address).
     */
    public void uploadNoteImage(List<String> paths, CaptureParams captureParams, DataLoadEntity dataLoadEntity,
                                AbstractBusinessDataCallBack callBack) {
        // captureParams is not used; both overloads upload the same way.
        uploadImages(paths, dataLoadEntity, callBack);
    }

    /**
     * Uploads the study note photos of a plan; the callback gets the uploaded entities.
     */
    public void uploadNoteImage(List<String> paths, String planId, DataLoadEntity dataLoadEntity,
                                AbstractBusinessDataCallBack callBack) {
        uploadImages(paths, dataLoadEntity, callBack);
    }

    /**
     * A null dataLoadEntity skips every loading-state post and just uploads.
     */
    private void uploadImages(List<String> paths, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        List<CloudUploadEntity> entities = new ArrayList<>();
        // The LinkedHashSet drops repeated paths but keeps the first-seen order, so ["a", "b",
        // "a"] uploads a then b.
        for (String path : new LinkedHashSet<>(paths)) {
            CloudUploadEntity entity = new CloudUploadEntity();
            entity.setFilePath(path);
            entity.setType(CloudUploadEntity.TYPE_IMAGE);
            entity.setCloudPath(CloudDir.PHOTO_WALL);
            entities.add(entity);
        }
        // All images go in one batch to the PHOTO_WALL cloud folder. Progress is ignored, and one
        // success or error callback ends the batch.
        new XesCloudUploadBusiness(mContext).asyncUpload(entities, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int percent) {
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                // The callback gets the result's list of HTTP paths.
                callBack.onDataSucess(result.getHttpPathList());
            }

            @Override
            public void onError(XesCloudResult result) {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                // Failures use code -1 with the upload's error message.
                callBack.onDataFail(-1, result.getErrorMsg());
            }
        });
    }

    private static Map<String, String> readMap(String json) {
        // Empty text and any JSON error both give null, so callers cannot tell nothing saved from
        // bad data.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Map<String, String> map = new LinkedHashMap<>();
            JSONObject object = new JSONObject(json);
            JSONArray names = object.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                String name = names.getString(i);
                // optString turns every value into text; a stored number 3 comes back as "3".
                map.put(name, object.optString(name));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> readList(String json) {
        // Empty text and any JSON error both give null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optString turns each element into text; a JSON null element becomes the string
                // form that optString returns for it.
                list.add(array.optString(i));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
