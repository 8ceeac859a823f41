/*
 * Keeps a local cache of live-class question packages and the student's answer states, and serves
 * them back as JSON for in-class interactions. The courseware fetch methods request package lists
 * by plan through LiveHttpManager. On a light pool thread they then write each package to the
 * database, to the shared-data store and to an in-memory ordered map, all keyed by
 * planId_coursewareId_packageId, or planId_testId for self-study tests. Lookups read the database
 * first and fall back to the shared-data store, trim the package to the requested pages and attach
 * the stored isAnswer value; they return null unless setOpenQuestionGet(true) was called first.
 * Answer states are saved per interaction id and re-posted in the background until they succeed or
 * reach five failures. One instance is shared through getInstance, and both maps are guarded by
 * that instance's monitor.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.question;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveThreadPoolExecutor;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.xutils.DbManager;
import org.xutils.xutils.db.sqlite.WhereBuilder;
import org.xutils.xutils.ex.DbException;

/**
 * @Description 普通题型管理器
 */
public class QuestionManager {

    private static final String TAG = "QuestionManager";
    /**
     * Endpoints for plan courseware and self-study tests; they are public and not final, so other
     * code may reassign them before the fetch methods run.
     */
    public static String COURSEWARE_GET_URL = "https://studentlive.example/v1/student/plan/courseware/get";
    public static String SELF_COURSEWARE_GET_URL = "https://studentlive.example/v1/student/plan/test/get";
    /**
     * Lazily created shared instance; destory clears it so the next getInstance builds a fresh one
     * with empty maps.
     */
    private static QuestionManager instance;
    /**
     * Overwritten by every parsed courseware response with that response's coursewareId, so it
     * holds the last value parsed rather than a per-plan value.
     */
    private String coursewareId;
    /**
     * Last tpLoading value parsed; the per-plan copies that getTpLoading reads live in
     * planHashMap.
     */
    private int tpLoading;
    /**
     * Per-plan tpLoading values read by getTpLoading; written only while holding the instance
     * monitor.
     */
    private HashMap<String, Integer> planHashMap = new HashMap<>();
    public static final String COURSEWARE = "courseware";
    /**
     * Ordered cache of fetched packages keyed by test id, in arrival order from the server;
     * proLoadQuestion walks this order to find the next package to pre-render. Re-putting an
     * existing key keeps its first position, as LinkedHashMap does in insertion-order mode.
     */
    private LinkedHashMap<String, CoursewareQuestionEntity> coursewareQuestionEntityHashMap = new LinkedHashMap<>();
    /**
     * Used only by destory to tell whether the caller's context is the one last set.
     */
    private Context mContext;
    private Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Shared by formatDate, which locks on it because SimpleDateFormat is not thread-safe and
     * dates are formatted on pool threads.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 是否开启后台获取试题
     *
     * true ： 开启
     * false： 关闭
     */
    private boolean isOpenQuestionGet = false;

    /**
     * Second store for package JSON, written beside every database save under the same key and
     * read by getQuestionWithMMKV when the database has no usable row.
     */
    protected ShareDataManager mShareDataManager = ShareDataManager.getInstance();
    /**
     * Private so instances come only from getInstance.
     */
    private QuestionManager() {

    }

    /**
     * Double-checked locking on the class: the outer check skips the lock once the instance
     * exists, and the inner check stops two threads that both saw null from building two
     * instances.
     */
    public static QuestionManager getInstance() {
        if (instance == null) {
            synchronized (QuestionManager.class) {
                if (instance == null) {
                    instance = new QuestionManager();
                }
            }
        }
        return instance;

    }

    public String getCoursewareId() {
        return coursewareId;
    }

    /**
     * Each parsed courseware response also writes this field, so a value set here lasts only until
     * the next response is processed.
     */
    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Only the context that was last set can tear down the singleton; any other context leaves it
     * untouched. After teardown the next getInstance returns a new instance, which drops
     * coursewareId, the tpLoading values, the package map and the open flag, back to false.
     */
    public void destory(Context context) {
        if (mContext == context) {
            mContext = null;
            instance = null;
        }
    }

    /**
     * Returns the tpLoading value stored for a plan by the courseware fetch, or 2 when the plan id
     * is null or nothing was stored for it. Synchronized on the instance, the same monitor the
     * fetch holds while writing planHashMap. Example: after a response with planId 101 and
     * tpLoading 1, getTpLoading("101") gives 1 and getTpLoading("102") gives 2.
     */
    public synchronized int getTpLoading(String planId) {
        if (planHashMap == null || planId == null) {
            return 2;
        }
        // The null check comes before the return so that unboxing a missing entry cannot throw.
        if (planHashMap.get(planId) == null) {
            return 2;
        }
        return planHashMap.get(planId);
    }

    /**
     * Fetched again on every call; each caller treats a null result as the database being
     * unavailable and skips its database work.
     */
    private DbManager getDbManager() {
        return DBManager.getInstance().getDbUtils();
    }

    /**
     *
     * @param planId
     * @param coursewareId
     * @param packageId
     * @param pageIds
     * @param action
     */
    private void getQuestionLog(String planId, String coursewareId, String packageId, String pageIds, String action) {
        getQuestionLog(planId,coursewareId,packageId,pageIds,action,"");
    }

    /**
     *
     * @param planId
     * @param coursewareId
     * @param packageId
     * @param pageIds
     * @param action
     * @param AnswerTag 外部传入 用于存放页面code andinteractid
     */
    private void getQuestionLog(String planId, String coursewareId, String packageId, String pageIds, String action, String AnswerTag) {
        log("get_local_question planId = " + planId + " coursewareId = " + coursewareId + " packageId = " + packageId + " pageIds = " + pageIds + " action = " + action + " data = " + AnswerTag);
    }

    /**
     *
     * @param planId
     * @param coursewareId
     * @param packageId
     * @param pageIds
     * @param action
     * @param AnswerTag 外部传入 用于存放页面code andinteractid
     */
    private void getQuestionLog(String planId, String coursewareId, String packageId, String pageIds, int count,String action, String AnswerTag) {
        log("get_local_question planId = " + planId + " coursewareId = " + coursewareId + " packageId = " + packageId + " pageIds = " + pageIds + " action = " + action + " data = " + AnswerTag);
    }

    /**
     * Gates both getQuestion forms and getSelfCourseWare. While false, the default, they return
     * null at once without touching storage, so it must be set to true before lookups can return
     * anything.
     */
    public void setOpenQuestionGet(boolean isOpen){
        isOpenQuestionGet = isOpen;
    }

    /**
     * 保存下发的题目
     *
     * @param entity
     */
    public void saveQuestion(CoursewareQuestionEntity entity) {
        // Entities without a test id are dropped because the test id is the id that findById and
        // deleteById use. A DbException is caught and reported, so callers get no sign of a failed
        // save.
        try {
            if (getDbManager() == null) {
                return;
            }
            if (entity == null || entity.getTestId() == null) {
                return;
            }
            // 无则插入，有则更新
            getDbManager().saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
            log(" save_question_fail（maybe database init error）" + e.toString() + " entity = " + entity);
        }
    }

    /**
     * 获取题目
     *
     * @param planId    plan id
     * @param pageIds   页code
     * @param packageId 课件packageId
     * @return 题目json
     */
    public String getQuestion(String planId, String coursewareId, String packageId, String pageIds, String interactionId) {
        // Page-filtering lookup. It returns the cached package JSON with pageList cut down to the
        // requested page ids, or null when the gate is closed, nothing is cached, the package has
        // no pageList or parsing fails.
        if(!isOpenQuestionGet){
            getQuestionLog(planId, coursewareId, packageId, pageIds, "preload_question_closed");
            return null;
        }
        getQuestionLog(planId, coursewareId, packageId, pageIds, "start", interactionId);
        // Composite key planId_coursewareId_packageId, the same key the fetch methods write.
        CoursewareQuestionEntity entity = getQuestion(planId, coursewareId, packageId);
        if (entity != null && !TextUtils.isEmpty(entity.getTestMsg())) {
            try {
                getQuestionLog(planId, coursewareId, packageId, pageIds, "info", entity.getTestMsg());
                JSONObject jsonObject = new JSONObject(entity.getTestMsg());
                String packageName = jsonObject.optString("name", "");
                JSONArray pageArray = jsonObject.optJSONArray("pageList");
                if (pageArray != null) {
                    String[] pageIdArr = null;
                    // pageIds is a comma-separated list, and a single id without a comma becomes a
                    // one-element array. A null pageIds throws here and ends in the catch below,
                    // so the method returns null.
                    if (pageIds.contains(",")) {
                        pageIdArr = pageIds.split(",");
                    } else {
                        pageIdArr = new String[]{pageIds};
                    }
                    JSONArray tempPageArr = new JSONArray();
                    // The outer loop runs over the requested ids, so the output follows request
                    // order and repeats a page whose id is requested twice. Example: pageList
                    // [p1,p2,p3] with pageIds "p3,p1" gives pageList [p3,p1]; an id with no match
                    // adds nothing.
                    for (String pageId : pageIdArr) {
                        for (int j = 0; j < pageArray.length(); j++) {
                            JSONObject page = pageArray.optJSONObject(j);
                            if (pageId.equals(page.optString("id", ""))) {
                                tempPageArr.put(page);
                            }
                        }
                    }
                    // Replaces only the page list; every other top-level field of the package is
                    // kept in the returned JSON.
                    jsonObject.put("pageList", tempPageArr);
                    // isAnswer is added only when an interaction id is given and a saved answer
                    // state exists for it; the value is copied from that state.
                    if (!TextUtils.isEmpty(interactionId)) {
                        AnswerStateEntity answerStateEntity = getAnswerState(interactionId);
                        if (answerStateEntity != null) {
                            jsonObject.put("isAnswer", answerStateEntity.getIsAnswer());
                        }
                    }
                    String result = jsonObject.toString();
                    getQuestionLog(planId, coursewareId, packageId, pageIds, "success", result);
                    return result;
                }else {
                    logger.d("pageArray 为空" +pageIds+"interactionId"+interactionId+"题目信息"+jsonObject.toString() );
                }
            } catch (Exception e) {
                e.printStackTrace();
                LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                getQuestionLog(planId, coursewareId, packageId, pageIds, "fail", "error: " + e.getMessage());
                logger.d(String.format(" get local question error: %s" +
                                ", planId=%s" +
                                ", coursewareId=%s" +
                                ", packageId=%s" +
                                ", pageIds=%s",
                        e.getMessage(), planId, coursewareId, packageId, pageIds));
            }
        } else {
            getQuestionLog(planId, coursewareId, packageId, pageIds, "no local question");
        }
        logger.d("该题无本地缓存，走拉题接口"+pageIds+"interactionId"+interactionId);

        return null;
    }

    /**
     * Same lookup as the five-argument form. It also reorders each matched page's interactList so
     * that the interaction whose id equals count comes first, while the other interactions keep
     * their order.
     */
    public String getQuestion(String planId, String coursewareId, String packageId, String pageIds, String interactionId,int count) {
        if(!isOpenQuestionGet){
            getQuestionLog(planId, coursewareId, packageId, pageIds, "preload_question_closed");
            return null;
        }
        getQuestionLog(planId, coursewareId, packageId, pageIds, count, "start", interactionId);
        CoursewareQuestionEntity entity = getQuestion(planId, coursewareId, packageId);
        if (entity != null && !TextUtils.isEmpty(entity.getTestMsg())) {
            try {
                getQuestionLog(planId, coursewareId, packageId, pageIds, count, "info", entity.getTestMsg());
                JSONObject jsonObject = new JSONObject(entity.getTestMsg());
                String packageName = jsonObject.optString("name", "");
                JSONArray pageArray = jsonObject.optJSONArray("pageList");
                if (pageArray != null) {
                    String[] pageIdArr = null;
                    if (pageIds.contains(",")) {
                        pageIdArr = pageIds.split(",");
                    } else {
                        pageIdArr = new String[]{pageIds};
                    }
                    JSONArray tempPageArr = new JSONArray();
                    for (String pageId : pageIdArr) {
                        for (int j = 0; j < pageArray.length(); j++) {
                            JSONObject page = pageArray.optJSONObject(j);
                            if (pageId.equals(page.optString("id", ""))) {
                                // Pages without an interactList pass through unchanged.
                                JSONArray interactArr = page.optJSONArray("interactList");
                                if(interactArr ==null){
                                    tempPageArr.put(page);
                                    continue;
                                }
                                JSONArray tempInteractArr = new JSONArray();
                                for (int interactCount = 0; interactCount < interactArr.length(); interactCount++) {
                                    JSONObject interact = interactArr.optJSONObject(interactCount);
                                    // Compares the interaction's id as text with count; a missing
                                    // id is read as "0", so count 0 matches interactions that have
                                    // no id.
                                    boolean isEquals = interact.optString("id","0").equals(String.valueOf(count));
                                    if (isEquals) {
                                        // Shifts every collected entry up one slot, then puts the
                                        // match at index 0. Example: collected [a,b] with matching
                                        // c gives [c,a,b]; if a later entry d also matches, the
                                        // result becomes [d,c,a,b].
                                        for (int shift = tempInteractArr.length(); shift > 0; shift--) {
                                            tempInteractArr.put(shift, tempInteractArr.opt(shift - 1));
                                        }
                                        tempInteractArr.put(0,interact);
                                    }else {
                                        tempInteractArr.put(interact);
                                    }
                                }
                                // Writes the reordered list into the page object itself, which is
                                // also the element held in the parsed pageArray.
                                page.put("interactList", tempInteractArr);
                                tempPageArr.put(page);
                            }
                        }
                    }
                    jsonObject.put("pageList", tempPageArr);
                    if (!TextUtils.isEmpty(interactionId)) {
                        AnswerStateEntity answerStateEntity = getAnswerState(interactionId);
                        if (answerStateEntity != null) {
                            jsonObject.put("isAnswer", answerStateEntity.getIsAnswer());
                        }
                    }
                    String result = jsonObject.toString();
                    getQuestionLog(planId, coursewareId, packageId, pageIds, "success", result);
                    return result;
                }else {
                    logger.d("pageArray 为空" +pageIds+"interactionId"+interactionId+"题目信息"+jsonObject.toString() );
                }
            } catch (Exception e) {
                e.printStackTrace();
                LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                getQuestionLog(planId, coursewareId, packageId, pageIds, "fail", "error: " + e.getMessage());
                logger.d(String.format(" get local question error: %s" +
                                ", planId=%s" +
                                ", coursewareId=%s" +
                                ", packageId=%s" +
                                ", pageIds=%s",
                        e.getMessage(), planId, coursewareId, packageId, pageIds));
            }
        } else {
            getQuestionLog(planId, coursewareId, packageId, pageIds, "no local question");
        }
        logger.d("该题无本地缓存，走拉题接口"+pageIds+"interactionId"+interactionId);

        return null;
    }

    /**
     * 提交未提交成功的答案
     *
     * @param mHttpManager
     * @param interactionId 当前互动id，不重新提交
     */
    public void submitUnAnswer(final LiveHttpManager mHttpManager, final String interactionId) {
        // Runs on the live thread pool because it reads the database and dispatches one request
        // per pending answer.
        LiveThreadPoolExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Locks on the class so two runs cannot read and post the same pending list at the
                // same time. The lock covers only the dispatch, because the HTTP callbacks finish
                // later.
                synchronized (QuestionManager.class) {
                    // Selects rows with is_submit not 1 and fewer than 5 errors. Null means the
                    // database was unavailable or the query failed, and nothing is posted.
                    List<AnswerStateEntity> unAnswerList = getUnAnswerList();
                    if (unAnswerList != null) {
                        int submitCount = 0;
                        for (AnswerStateEntity answerState : unAnswerList) {
                            // Skips rows that lack a URL, a body or an interaction id, rows whose
                            // id is stored as the text "null", and the interaction id passed in.
                            if (!TextUtils.isEmpty(answerState.getSubmitUrl()) && !TextUtils.isEmpty(answerState.getAnswerData())
                                    && !TextUtils.isEmpty(answerState.getInterectionId())
                                    && answerState.getInterectionId() != null && !"null".equals(answerState.getInterectionId())
                                    && !answerState.getInterectionId().equals(interactionId)) {
                                submitCount++;
                                HttpRequestParams params = new HttpRequestParams();
                                // Each request gets its own callback holding its row, so the
                                // outcome updates that row: success marks it submitted, other
                                // errors raise its error count, and at 5 errors the query stops
                                // selecting it.
                                MyHttpCallBack callBack = new MyHttpCallBack(answerState);
                                callBack.url = answerState.getSubmitUrl();
                                params.setJson(answerState.getAnswerData());
                                mHttpManager.sendJsonPostDefault(callBack.url, params, callBack);
                            }
                        }
                        logger.d("start_submit_no_answer_question：" + submitCount);
                    }
                }
            }
        });
    }

    /**
     * 清理数据
     *
     * @param dayValue
     * @return 删除的条数
     */
    public int clearData(int dayValue) {
        // Deletes rows whose plan_date is at or before dayValue from both tables and returns the
        // combined count. Each table has its own try, so a failure on the first still lets the
        // second run, and a failed delete adds nothing to the count. Returns 0 when the database
        // is unavailable.
        int deleteCount = 0;
        try {
            if (getDbManager() != null) {
                deleteCount = getDbManager().delete(CoursewareQuestionEntity.class, WhereBuilder.b("plan_date", "<=", dayValue));
            }
        } catch (DbException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
        try {
            if (getDbManager() != null) {
                deleteCount += getDbManager().delete(AnswerStateEntity.class, WhereBuilder.b("plan_date", "<=", dayValue));
            }
        } catch (DbException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
        log("clearData_dayValue : " + dayValue);
        return deleteCount;
    }

    /**
     * 获取题目
     *
     * @param packageId
     * @return
     */
    private CoursewareQuestionEntity getQuestion(String planId, String coursewareId, String packageId) {
        // Builds the planId_coursewareId_packageId key that the fetch methods use when saving a
        // package.
        return getQuestion(planId + "_" + coursewareId + "_" + packageId);

    }

    private CoursewareQuestionEntity getQuestion(String planIdAndStuCoudId) {
        //DB
        try {
            if (getDbManager() != null) {
                CoursewareQuestionEntity entity = getDbManager().findById(CoursewareQuestionEntity.class, planIdAndStuCoudId);
                // A row with empty testMsg counts as missing, so an empty database copy does not
                // hide a copy in the shared-data store.
                if(entity!=null && !TextUtils.isEmpty(entity.getTestMsg())){
                    log("getDbManager_return_question"+planIdAndStuCoudId+entity.getTestMsg()+"end");
                    return entity;
                }
                log("getDbManager()_entity_null go_MMKV"+planIdAndStuCoudId);
            } else {
                log("init_getDbManager()_null go_MMKV"+planIdAndStuCoudId);
            }
            return getQuestionWithMMKV(planIdAndStuCoudId);
        } catch (Exception e) {
            e.printStackTrace();
            log("Exception_getCourse" + e.getMessage());
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));

            return getQuestionWithMMKV(planIdAndStuCoudId);
        }

    }

    /**
     * Rebuilds an entity from the shared-data store, which the fetch methods fill with the package
     * JSON under the same key. Only testMsg and testId are set; planId, planDate and renderId are
     * not filled. Returns null when the stored string is empty.
     */
    private CoursewareQuestionEntity getQuestionWithMMKV(String planIdAndStuCoudId){
        log("from_MMKV_start"+planIdAndStuCoudId);
        // Gets the string under the key, or "" when it is absent; the third argument matches the
        // one the fetch methods pass when putting the value.
        String courseMessage = mShareDataManager.getString(planIdAndStuCoudId, "", 1);
        if (!courseMessage.isEmpty()) {
            CoursewareQuestionEntity questionEntity = new CoursewareQuestionEntity();
            questionEntity.setTestMsg(courseMessage);
            questionEntity.setTestId(planIdAndStuCoudId);
            log("from_MMKV_courseMessage" + courseMessage);
            return questionEntity;
        } else {
            log("from_MMKV_error"+planIdAndStuCoudId);
        }
        return null;
    }


    /**
     * 获取自学题目
     *
     * @param planId
     * @param testId
     * @return
     */
    public String getSelfCourseWare(String planId, String testId, String interactionId) {
        // Returns null when the gate is closed but an empty string when no test is cached or its
        // JSON cannot be parsed, so the two cases give different results.
        if(!isOpenQuestionGet){
            getQuestionLog(planId, coursewareId, planId, testId, "self_preload_question_closed");
            return null;
        }
        String jsonStr = "";
        // Self-study tests are keyed planId_testId, as selfCoursewareGet saves them. Unlike
        // getQuestion, no page filtering is done; only the isAnswer value is added.
        String planIdAndTestId = planId + "_" + testId;
        CoursewareQuestionEntity questionEntity = getQuestion(planIdAndTestId);
        if (questionEntity != null && !TextUtils.isEmpty(questionEntity.getTestMsg())) {
            try {
                JSONObject jsonObject = new JSONObject(questionEntity.getTestMsg());
                if (!TextUtils.isEmpty(interactionId)) {
                    AnswerStateEntity answerStateEntity = getAnswerState(interactionId);
                    if (answerStateEntity != null) {
                        jsonObject.put("isAnswer", answerStateEntity.getIsAnswer());
                    }
                }
                jsonStr = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                log("get_local_self_question_error_planId = " + planIdAndTestId + " jsonStr = " + jsonStr);
                LiveCrashReport.postCatchedException(new LiveException(TAG, e));
            }
        }

        log("get_local_self_question planId = " + planIdAndTestId + " jsonStr = " + jsonStr);

        return jsonStr;
    }


    /**
     * 删除题目
     *
     * @param planId
     */
    public boolean deleteQuestion(String planId) {
        // Deletes the row whose stored test id equals the argument. Returns true whenever the
        // database was available and no DbException occurred, whether or not a row existed.
        try {
            if (getDbManager() != null) {
                getDbManager().deleteById(CoursewareQuestionEntity.class, planId);
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
            log("deleteQuestion_erroe"+e.getMessage());
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }

        return false;
    }

    /**
     * 获取未提交的题目列表
     *
     * @return
     */
    public List<AnswerStateEntity> getUnAnswerList() {
        // Returns null rather than an empty list when the database is unavailable or the query
        // fails; submitUnAnswer checks for that.
        try {
            // select * from AnswerState where is_submit != '1' and error_count < 5
            if (getDbManager() != null) {
                return getDbManager().selector(AnswerStateEntity.class)
                        .where("is_submit", "!=", "1")
                        .and("error_count", "<", 5)
                        .findAll();
            }
        } catch (DbException e) {
            e.printStackTrace();
            log("getUnAnswerList" + e.getMessage());
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }

        return null;
    }

    /**
     * 保存答题状态
     *
     * @param answerState
     */
    public void saveAnswerState(AnswerStateEntity answerState) {
        // Answer states are keyed by interaction id, so states without one are not saved. An
        // existing row gets updateTime stamped and a new one gets createTime, then saveOrUpdate
        // writes the whole entity. Any exception, including one from a null answerState, is caught
        // and reported.
        try {
            if (getDbManager() == null) {
                return;
            }
            if (answerState.getInterectionId() == null) {
                return;
            }
            AnswerStateEntity state = getDbManager().findById(AnswerStateEntity.class, answerState.getInterectionId());
            if(state !=null){
                answerState.setUpdateTime(formatDate(new Date(System.currentTimeMillis())));
            }else {
                answerState.setCreateTime(formatDate(new Date(System.currentTimeMillis())));
            }
            getDbManager().saveOrUpdate(answerState);
        } catch (Exception e) {
            e.printStackTrace();
            log("saveAnswerState_error" +e.getMessage());
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
    }

    /**
     * 获取答题状态
     *
     * @param interactionId
     * @return
     */
    public AnswerStateEntity getAnswerState(String interactionId) {
        try {
            // Returns null for a null id, an unavailable database, a missing row or a DbException;
            // in each case the lookups leave isAnswer out of their result.
            if (getDbManager() != null && interactionId != null) {
                AnswerStateEntity entity = getDbManager().findById(AnswerStateEntity.class, interactionId);
                log("getAnswerState_interactionId: "+interactionId +"entity" + entity);
                return entity;
            }
        } catch (DbException e) {
            e.printStackTrace();
            log("getAnswerStateErroe" + e.getMessage());
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }

        return null;
    }


    /**
     * 删除表
     *
     * @return
     */
    public boolean dropTable() {
        // Drops both tables. Returns true also when the database is unavailable, because only a
        // DbException yields false.
        try {
            if (getDbManager() != null) {
                getDbManager().dropTable(CoursewareQuestionEntity.class);
                getDbManager().dropTable(AnswerStateEntity.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
            return false;
        }

        return true;
    }

    public boolean clearQuestionTable() {
        try {
            if (getDbManager() != null) {
                // Deletes question rows by a test_id condition but keeps the table, unlike
                // dropTable. Returns false only on a DbException.
                getDbManager().delete(CoursewareQuestionEntity.class, WhereBuilder.b("test_id", "!=", null));
            }
        } catch (DbException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
            return false;
        }

        return true;
    }

    public boolean dropAnswerStateTable() {
        try {
            // Unlike dropTable, returns false when the database is unavailable as well as on a
            // DbException.
            if (getDbManager() != null) {
                getDbManager().dropTable(AnswerStateEntity.class);
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
        }
        return false;
    }

    /**
     * 课件获取
     *
     * @param planId
     */
    public void coursewareGet(LiveHttpManager mHttpManager, String planId) {
        // Empty plan ids are ignored. A non-numeric id makes Integer.parseInt throw
        // NumberFormatException on the caller's thread before any request is sent.
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        log("start_plan_courseware_get：planId=" + planId);
        XesLog.d("start_plan_courseware_get：planId=" + planId);

        mHttpManager.newCoursewareGet(COURSEWARE_GET_URL, Integer.parseInt(planId), true, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                // Only object responses are handled. Parsing and storage are posted to the light
                // thread pool instead of running in the callback.
                if (responseEntity.getJsonObject() != null && responseEntity.getJsonObject() instanceof JSONObject) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            logger.d(responseEntity.getJsonObject().toString());
                            JSONObject jsonObj = (JSONObject) responseEntity.getJsonObject();
                            String plan =jsonObj.optString("planId");
                            long stime = jsonObj.optLong("stime");
                            String coursewareName =  jsonObj.optString("name");//课件名称
                            // Overwrites the shared coursewareId field before checking it, so even
                            // an empty value replaces the previous one.
                            coursewareId = jsonObj.optString("coursewareId");

                            tpLoading = jsonObj.optInt("tpLoading");
                            // Uses the same monitor as getTpLoading, so a reader sees either the
                            // old or the new value for the plan.
                            synchronized (QuestionManager.this) {
                                planHashMap.put(plan, tpLoading);
                            }
                            JSONArray versionsArray = jsonObj.optJSONArray("versions");
                            StringBuilder stringBuilder = new StringBuilder();
                            // Joins the versions array with commas and no trailing comma. For
                            // ["a","b","c"] the loop puts a comma after the first two, giving
                            // "a,b,c". An absent or empty array stores an empty string.
                            if(versionsArray != null && versionsArray.length()>0){
                                for (int k = 0; k < versionsArray.length(); k++) {
                                   String s = versionsArray.optString(k);
                                   if(k == versionsArray.length() -1){
                                       stringBuilder.append(s);
                                   }else {
                                       stringBuilder.append(s).append(",");
                                   }
                                }
                            }

                            // Stored under the plan id followed by "courseware", and before the
                            // coursewareId check, so the versions are kept even when no packages
                            // are.
                            ShareDataManager.getInstance().put(plan + "courseware", stringBuilder.toString(), 2, true);
                            if (TextUtils.isEmpty(coursewareId)) {
                                log("plan_courseware_get_no_coursewareId = " + plan);
                                return;
                            }
                            // Each package is written three times under one key: into the ordered
                            // map for preloading, into the database, and into the shared-data
                            // store as the fallback copy that getQuestionWithMMKV reads.
                            if (jsonObj.has("packageList")) {
                                JSONArray packageListArray = jsonObj.optJSONArray("packageList");
                                if (packageListArray != null) {
                                    for (int i = 0; i < packageListArray.length(); i++) {
                                        JSONObject packageObj = packageListArray.optJSONObject(i);
                                        String packageId = packageObj.optString("packageId");
                                        int isPreShow = packageObj.optInt("isPreShow");//是否预渲染
                                        CoursewareQuestionEntity courseware = new CoursewareQuestionEntity();
                                        courseware.setTestId(plan + "_" + coursewareId + "_" + packageId);
                                        courseware.setPlanId(plan);
                                        // stime is read as seconds and multiplied by 1000 for
                                        // Date; a missing stime gives 0, which is formatted as the
                                        // epoch instant.
                                        courseware.setPlanDate(formatDate(new Date(stime * 1000)));
                                        courseware.setTestMsg(packageObj.toString());
                                        // isPreShow becomes renderId, which proLoadQuestion reads:
                                        // a later entry with 1 is returned as the next preload,
                                        // and one with 0 ends the search.
                                        courseware.setRenderId(isPreShow);
                                        synchronized (QuestionManager.this) {
                                            // Guarded by the instance monitor, which
                                            // proLoadQuestion also holds while it walks the map.
                                            coursewareQuestionEntityHashMap.put(courseware.getTestId(), courseware);
                                        }
                                        getInstance().saveQuestion(courseware);
                                        mShareDataManager.put(plan + "_" + coursewareId + "_" + packageId, packageObj.toString(), 1);

                                    }
                                    log("plan_courseware_get_success：number = " + packageListArray.length());
                                    XesLog.d("plan_courseware_get_success：number = " +packageListArray.length());
                                }
                            }
                        }
                    };
                    ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(runnable);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                log("plan_courseware_get_error = " + msg);
            }
        });
    }

    /**
     * 课件获取
     *
     * @param planId
     */
    public void coursewareGetV2(LiveHttpManager mHttpManager, String planId) {
        // Sends the same request as coursewareGet, but the response carries a courseWares array
        // and each element is parsed like a whole coursewareGet response.
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        log("start_plan_courseware_get：planId=" + planId);
        XesLog.d("start_plan_courseware_get：planId=" + planId);

        mHttpManager.newCoursewareGet(COURSEWARE_GET_URL, Integer.parseInt(planId), true, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                if (responseEntity.getJsonObject() != null && responseEntity.getJsonObject() instanceof JSONObject) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            logger.d(responseEntity.getJsonObject().toString());
                            JSONObject jsonObj = (JSONObject) responseEntity.getJsonObject();
                            JSONArray courseWares = jsonObj.optJSONArray("courseWares");
                            // Each element is processed in its own try, so a JSONException skips
                            // only that element. A missing coursewareId uses continue instead of
                            // return, so later elements still run.
                            if( courseWares != null && courseWares.length() > 0){
                                for (int n= 0; n < courseWares.length(); n++) {
                                    try {
                                        JSONObject jsonObj2 = courseWares.getJSONObject(n);
                                        String plan = jsonObj2.optString("planId");
                                        long stime = jsonObj2.optLong("stime");
                                        String coursewareName = jsonObj2.optString("name");//课件名称
                                        // After the loop, the shared coursewareId holds the value
                                        // of the last element processed.
                                        coursewareId = jsonObj2.optString("coursewareId");

                                        tpLoading = jsonObj2.optInt("tpLoading");
                                        synchronized (QuestionManager.this) {
                                            planHashMap.put(plan, tpLoading);
                                        }
                                        JSONArray versionsArray = jsonObj2.optJSONArray("versions");
                                        StringBuilder stringBuilder = new StringBuilder();
                                        if(versionsArray != null && versionsArray.length()>0){
                                            for (int k = 0; k < versionsArray.length(); k++) {
                                                String s = versionsArray.optString(k);
                                                if(k == versionsArray.length() -1){
                                                    stringBuilder.append(s);
                                                }else {
                                                    stringBuilder.append(s).append(",");
                                                }
                                            }
                                        }

                                        ShareDataManager.getInstance().put(plan + "courseware", stringBuilder.toString(), 2, true);
                                        if (TextUtils.isEmpty(coursewareId)) {
                                            log("plan_courseware_get_no_coursewareId = " + plan);
                                            continue;
                                        }
                                        if (jsonObj2.has("packageList")) {
                                            JSONArray packageListArray = jsonObj2.optJSONArray("packageList");
                                            if (packageListArray != null) {
                                                for (int i = 0; i < packageListArray.length(); i++) {
                                                    JSONObject packageObj = packageListArray.optJSONObject(i);
                                                    String packageId = packageObj.optString("packageId");
                                                    int isPreShow = packageObj.optInt("isPreShow");//是否预渲染
                                                    CoursewareQuestionEntity courseware = new CoursewareQuestionEntity();
                                                    courseware.setTestId(plan + "_" + coursewareId + "_" + packageId);
                                                    courseware.setPlanId(plan);
                                                    courseware.setPlanDate(formatDate(new Date(stime * 1000)));
                                                    courseware.setTestMsg(packageObj.toString());
                                                    courseware.setRenderId(isPreShow);
                                                    synchronized (QuestionManager.this) {
                                                        coursewareQuestionEntityHashMap.put(courseware.getTestId(), courseware);
                                                    }
                                                    getInstance().saveQuestion(courseware);
                                                    mShareDataManager.put(plan + "_" + coursewareId + "_" + packageId, packageObj.toString(), 1);

                                                }
                                                log("plan_courseware_get_success：number = " + packageListArray.length());
                                                XesLog.d("plan_courseware_get_success：number = " +packageListArray.length());
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    };
                    ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(runnable);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                log("plan_courseware_get_error = " + msg);
            }
        });
    }

    /**
     * 自学课件获取
     *
     * @param planId
     */
    public void selfCoursewareGet(LiveHttpManager mHttpManager, String planId) {
        // Uses the self-study endpoint and passes false where the courseware fetches pass true.
        if (TextUtils.isEmpty(planId)) {
            return;
        }
        log("start_self_courseware_get：planId=" + planId);
        mHttpManager.newCoursewareGet(SELF_COURSEWARE_GET_URL, Integer.parseInt(planId), false, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(final ResponseEntity responseEntity) {
                if (responseEntity.getJsonObject() != null && responseEntity.getJsonObject() instanceof JSONObject) {
                    logger.d(responseEntity.getJsonObject().toString());
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            final JSONObject jsonObj = (JSONObject) responseEntity.getJsonObject();
                            String plan = jsonObj.optString("planId");

                            long stime = jsonObj.optLong("stime");
                            // Each entry of tests is saved under planId_testId, the key
                            // getSelfCourseWare reads, and the map, the database and the
                            // shared-data store each get a copy.
                            if (jsonObj.has("tests")) {
                                JSONArray jsonArray = jsonObj.optJSONArray("tests");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        String testId = object.optString("testId");
                                        CoursewareQuestionEntity question = new CoursewareQuestionEntity();
                                        question.setTestId(plan + "_" + testId);
                                        question.setPlanId(plan);
                                        question.setPlanDate(formatDate(new Date(stime * 1000)));
                                        question.setTestMsg(object.toString());
                                        // With renderId 0, proLoadQuestion stops at a self-study
                                        // test if it meets one after the matched package.
                                        question.setRenderId(0);
                                        getInstance().saveQuestion(question);
                                        synchronized (QuestionManager.this) {
                                            coursewareQuestionEntityHashMap.put(question.getTestId(), question);
                                        }
                                        //存MMKV
                                        mShareDataManager.put(plan + "_" + testId, object.toString(), 1);
                                    }
                                    log("self_courseware_get_success：number = " + jsonArray.length());
                                    XesLog.e("self_courseware_get_success：number = " + jsonArray.length());

                                }
                            }
                        }
                    };
                    ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(runnable);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                log("self_plan_courseware_get_error = " + msg);
            }
        });
    }

    /**
     * 预加载题目
     *
     * @return
     */
    public String getProLoadQuestion() {
        // Empty arguments build the key "__", which proLoadQuestion treats as a request for the
        // first cached package.
        return getProLoadQuestion("", "", "");
    }

    /**
     * Walks the packages in arrival order while holding the instance monitor, as the map writes
     * do. With key "__" it returns the first entry, or null if the map is empty. Otherwise it
     * marks the entry with the given key as renderId 2, returns the next later entry whose
     * renderId is 1, skips entries with other values, and gives null at a 0 or at the end.
     * Example: with A(1), B(2), C(1), D(0), key A gives C and key C gives null.
     */
    private synchronized CoursewareQuestionEntity proLoadQuestion(String planId) {
        boolean isLoadEnd = false;
        for (Map.Entry<String, CoursewareQuestionEntity> mapEntry : coursewareQuestionEntityHashMap.entrySet()) {
            if(planId.equals("__")){
                //第一个预渲染
                return mapEntry.getValue();
            }
            if(isLoadEnd){
                if (1 == mapEntry.getValue().getRenderId()) {
                    return mapEntry.getValue();
                } else if(0 == mapEntry.getValue().getRenderId()){
                    return null;
                }
            }

            if(mapEntry.getKey().equals(planId)){
                mapEntry.getValue().setRenderId(2);
                isLoadEnd = true;
            }
        }

        return null;
    }
    /**
     * 预加载题目
     *
     * @param planId       plan id
     * @param coursewareId 课件id
     * @param packageId    课件packageId
     * @return 题目json
     */
    public String getProLoadQuestion(String planId, String coursewareId, String packageId) {
        // Returns the next package's JSON, or an empty string when none is found, its testMsg is
        // empty, it has no pageList, or parsing fails.
        CoursewareQuestionEntity entity = proLoadQuestion(planId + "_" + coursewareId + "_" + packageId);
        String packageIds = "";
        if (entity != null && !TextUtils.isEmpty(entity.getTestMsg())) {
            try {
                JSONObject jsonObject = new JSONObject(entity.getTestMsg());
                String packageName = jsonObject.optString("name", "");
                JSONArray pageArray = jsonObject.optJSONArray("pageList");
                packageIds = jsonObject.optString("packageId");

                if (pageArray != null) {

                    // pageList is only checked for presence; the whole package, with all its
                    // pages, is returned without filtering.
                    String result = jsonObject.toString();
                    getQuestionLog(planId, coursewareId, packageId, packageIds, "success");
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                getQuestionLog(planId, coursewareId, packageId, packageIds, "error: " + e.getMessage());
                logger.d(String.format("get local question error: %s" +
                                ", planId=%s" +
                                ", coursewareId=%s" +
                                ", packageId=%s" +
                                ", pageIds=%s",
                        e.getMessage(), planId, coursewareId, packageId, packageIds));
            }
        } else {
            getQuestionLog(planId, coursewareId, packageId, packageIds, "no local question");
        }

        return "";
    }

    private void log(String msg) {

    }

    private void loge(String msg, Throwable e) {
    }

    /**
     * Locks the shared formatter because SimpleDateFormat keeps mutable state and is called from
     * several pool threads.
     */
    private String formatDate(Date date) {
        synchronized (sdf) {
            return sdf.format(date);
        }
    }

    /**
     * 再次提交的回调接口
     */
    private class MyHttpCallBack extends HttpCallBack {
        /**
         * 答题状态数据实体
         */
        private AnswerStateEntity stateEntity;

        /**
         * Callback for one resubmitted answer. It holds the row it was created for and writes the
         * outcome back through saveAnswerState, which stamps updateTime when the row is still in
         * the table.
         */
        public MyHttpCallBack(AnswerStateEntity entity) {
            super(false);
            this.stateEntity = entity;
        }

        /**
         * Marks the row as submitted, so getUnAnswerList stops selecting it.
         */
        @Override
        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
            stateEntity.setIsSubmit(1);
            retrySno();
            saveAnswerState(stateEntity);
            log("again_submit_success: "+ stateEntity + "responseEntity : " + responseEntity);
        }

        /**
         * Business code 60902 is handled like a success and marks the row as submitted. Any other
         * error, or a null response, adds one to errorCount. Example: a row at errorCount 4 that
         * fails again reaches 5 and drops out of the error_count < 5 query.
         */
        @Override
        public void onPmError(ResponseEntity responseEntity) {
            super.onPmError(responseEntity);
            if(responseEntity !=null && 60902 == responseEntity.getBusinessCode()){
                retrySno();
                stateEntity.setIsSubmit(1);
                saveAnswerState(stateEntity);
            }else{
                stateEntity.setErrorCount(stateEntity.getErrorCount() + 1);
                saveAnswerState(stateEntity);
                log("again_submit_fail: "+ stateEntity + "responseEntity : " + responseEntity);
            }

        }

        private void retrySno() {
            stateEntity.getRetrySno();
        }
    }
}
