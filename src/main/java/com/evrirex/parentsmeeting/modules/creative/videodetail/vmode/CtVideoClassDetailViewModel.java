package com.evrirex.parentsmeeting.modules.creative.videodetail.vmode;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.JsonParseException;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.LikeEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;
import com.evrirex.contentcommon.view.exercise.bean.ExerciseCardBean;
import com.evrirex.contentcommon.view.exercise.bean.ExercisesEntity;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtSingleLiveEvent;
import com.evrirex.parentsmeeting.modules.creative.common.entity.CtJumpMessage;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtContextUtil;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtGsonUtil;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CommenUrltInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseClass;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseDifficulty;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CoursePrice;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CoursePromotion;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseRecommendEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseRecommendGrades;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseRecommendListEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseSaletimes;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseSubjects;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseSyllabusNum;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CourseTeacher;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtDetailTopic;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterChildTitleEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterSectionsDetailReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyCommonParams;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyCourseInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyCreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyFreeSectionEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyInteractChildEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyInteractInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyPlanSectionItemEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyPlayInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyShareEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyTeacherInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyVideoQuestionEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ExercisesConf;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.FollowInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.FollowInfoRequestObj;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.LoginTip;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.VideoRecommendEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.VideoRecommendListEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.store.CtLiteracyApiHttpConfig;
import com.evrirex.parentsmeeting.modules.creative.videodetail.store.CtLiteracyDetailDataStore;
import com.evrirex.parentsmeeting.modules.creative.videodetail.util.CtVideoUtils;
import com.evrirex.parentsmeeting.share.business.follow.FollowEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class CtVideoClassDetailViewModel extends CtLoadViewModel<CtLiteracyDetailDataStore, CtLiteracyDetailReturnData> {
    /**
     * Tag under which intercept records the echoed request item id as a crash-report breadcrumb.
     */
    private String TAG = "CtVideoClassDetailViewModel";
    /**
     * 页面请求参数
     */
    private CtLiteracyJsonParam param;
    /**
     * Assigned only while intercept parses a courseInfo block and never cleared, so after a load
     * without that block getCourseName still returns the previous course's name.
     */
    private String courseName;
    /**
     * 每页拉取评论数
     */
    public static final int PAGE_COMMENT_COUNT_LIMIT = 20;
    /**
     * 标记是否为一次新的加载
     */
    private boolean isCreateLoad = true;
    /**
     * Item id of the last head response that intercept fully parsed and published. reLoadData with
     * filtering on compares against it, and starting a reload with a non-empty item id clears it,
     * so no item is filtered out until the new response is parsed.
     */
    private String currentItemId = "";
    /**
     * Sent as the playId body parameter of every head request. intercept replaces it with the
     * server's playId when the recommendation block is a continue-play list, so the next request
     * carries that value back.
     */
    private String playId = "";

    /**
     * tab切换的时机进行请求数据.
     */
    public static final int LOAD_DATA_FROM_COMMENT_TAB_CHANGE = 4;
    /**
     * Held weakly so this ViewModel, which outlives configuration changes, does not keep a
     * destroyed activity alive. intercept reads it to reach the activity-scoped instance and
     * CtDetailLog.
     */
    private WeakReference<FragmentActivity> fragmentActivity;
    /**
     * Counts fresh loads. handCustomSuccessResult raises it once per load started by a reLoadData
     * variant and stamps the result, so the first result after the third reload carries 3, while
     * later results of that same load are not stamped.
     */
    protected int createTime = 0;
    /**
     * This flag and the three below it are not written or read by any method in this class.
     */
    public MutableLiveData<Boolean> isVerticalVideoFullScreen = new MutableLiveData<>();
    public MutableLiveData<Boolean> playVerticalFullScreen = new MutableLiveData<>();
    public MutableLiveData<Boolean> isScrollToHorizeVideo = new MutableLiveData<>();
    public MutableLiveData<Boolean> isFullScreen = new MutableLiveData<>();
    /**
     * 是否显示课后小测的开关，默认1
     */
    private int isShowInteractiveTests = 1;
    /**
     * 是否购买 0 未购买 1已经购买
     */
    private int isBuy = 0;

    public MutableLiveData<String> noBuryCourseBackgroundBgUrl = new MutableLiveData<>();

    public MutableLiveData<String> currentPlayVideoName = new MutableLiveData<>();
    public MutableLiveData<Integer> playIndex = new MutableLiveData<>();
    /**
     * Single-shot event that carries the section list from loadChapterSectionListDetail. It fires
     * only when the response belongs to the still-current item and holds at least one section.
     */
    public CtSingleLiveEvent<CtLiteracyChapterSectionsDetailReturnData> sectionsDetailReturnData = new CtSingleLiveEvent<>();
    /**
     * Receives CtPageError(1) when the device has no network at error time and CtPageError(2) for
     * any other failure, including an empty or unparsable section list. A stale success posts
     * nothing here.
     */
    public CtSingleLiveEvent<CtPageError> sectionsDetailError = new CtSingleLiveEvent<>();
    /**
     * Receives the whole data payload of the section play request as JSON text, not one field
     * taken from it, so observers extract the address themselves.
     */
    public CtSingleLiveEvent<String> sectionPlayUrl = new CtSingleLiveEvent<>();
    /**
     * Uses the same codes as sectionsDetailError: 1 when offline at error time, 2 for every other
     * error, failure or empty payload.
     */
    public CtSingleLiveEvent<CtPageError> sectionPlayError = new CtSingleLiveEvent<>();

    public MutableLiveData<CtLiteracyChapterDetailEntity> goToPlan = new MutableLiveData<>();
    public MutableLiveData<CtLiteracyChapterInfoEntity> chapterInfoEntityMutableLiveData = new MutableLiveData<>();
    /**
     * Posted by reLoadData when a source-12 item is opened without login. The tip carries that
     * login state and the index of the entry that was tapped.
     */
    public MutableLiveData<LoginTip> loginTipMutableLiveData = new MutableLiveData<>();
    /**
     * Share parameters of the interact entry whose itemType is "4". When several entries match,
     * the last one wins, and intercept never clears it, so a page without such an entry keeps the
     * previous page's value.
     */
    private CtLiteracyShareEntity ctLiteracyShareEntity;
    /**
     * Head data of the last fully parsed response. reLoadData(data, filter) sets it to null before
     * requesting, so the getter returns null while a new item loads and stays null if that
     * response is never parsed.
     */
    private CtLiteracyDetailHeadReturnData ctLiteracyDetailHeadReturnData;
    /**
     * 课中交互弹出的练习
     */
    public MutableLiveData<ExercisesEntity> showExercises = new MutableLiveData<>();

    public CtLiteracyShareEntity getCtLiteracyShareEntity() {
        return ctLiteracyShareEntity;
    }

    public CtLiteracyDetailHeadReturnData getCtLiteracyDetailHeadReturnData() {
        return ctLiteracyDetailHeadReturnData;
    }

    public MutableLiveData<Integer> screenConfig = new MutableLiveData<>();
    public MutableLiveData<BubbleInfoBean> bubbleInfoBean = new MutableLiveData<>();
    /**
     * 重新打开练习区域
     */
    public MutableLiveData<Boolean> openExercises = new MutableLiveData<>();
    /**
     * 是否横屏全屏播放
     */
    public boolean isSaveLandSpace = false;


    /**
     * param starts as an empty object so that getUrl and initHttpParams have something to read
     * before initParams supplies the real page parameters.
     */
    public CtVideoClassDetailViewModel(@NonNull Application application) {
        super(application);
        param = new CtLiteracyJsonParam();
    }

    /**
     * Returns the helper given to setPlayerControlHelper, or null once the garbage collector has
     * cleared it; the WeakReference field itself stays null until setPlayerControlHelper has run.
     */
    public PlayerControlHelper getPlayerControlHelper() {
        return playerControlHelper.get();
    }

    /**
     * Stored weakly so the ViewModel does not keep the player alive. reLoadData and vmucShowError
     * check both the reference and its target before calling it.
     */
    public void setPlayerControlHelper(PlayerControlHelper playerControlHelper) {
        this.playerControlHelper = new WeakReference<>(playerControlHelper);
    }

    private WeakReference<PlayerControlHelper> playerControlHelper;

    /**
     * ViewModelProviders gives one instance per activity, so repeated calls with the same activity
     * return the same object. intercept writes isHideRecommend through this, which reaches this
     * very instance only when it was itself obtained from that activity.
     */
    public static CtVideoClassDetailViewModel getInstance(@NonNull FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(CtVideoClassDetailViewModel.class);
    }

    /**
     * Must run before any head response arrives: intercept dereferences this reference to store
     * isHideRecommend and to feed CtDetailLog.
     */
    public void setFragmentActivity(@NonNull FragmentActivity activity) {
        this.fragmentActivity = new WeakReference<>(activity);
    }

    /**
     * The object is stored, not copied. reLoadData and intercept later change its video source,
     * item id, stuCouId, sourceType, courseId, planId, sectionId, sectionIndex and videoType, so
     * the caller's instance sees those changes.
     */
    public void initParams(CtLiteracyJsonParam param) {
        this.param = param;
    }

    /**
     * 当前章节id
     */
    public String getCurPlanId() {
        return curPlanId;
    }

    /**
     * Sets the chapter sent as chapterId by loadChapterSectionListDetail; reLoadData writes the
     * same field when a chapter entry is opened.
     */
    public void changeCurPlanId(String curPlanId) {
        this.curPlanId = curPlanId;
    }

    /**
     * Chapter id for the section list request. It stays null until changeCurPlanId or a reLoadData
     * call for a chapter entry sets it.
     */
    private String curPlanId;

    /**
     * 数据返回后存储当前播放的itemId，如果重复则不进行刷新。
     */
    public String getCurrentItemId() {
        return currentItemId;
    }

    /**
     * 当前章节名
     */
    public void setCurPlanName(String curPlanName) {
        // The name is copied onto each section list result in loadChapterSectionListDetail, so it
        // must be set before that request returns.
        this.curPlanName = curPlanName;
    }

    private String curPlanName;

    /**
     * Overrides the playId sent with the next head request; intercept may replace it again from a
     * continue-play list.
     */
    public void setPlayId(String playId) {
        this.playId = playId;
    }

    /**
     * No method in this class reads or derives this value; it only holds what setVideoRealHeight
     * was given.
     */
    private int videoRealHeight;

    public int getVideoRealHeight() {
        return videoRealHeight;
    }

    public void setVideoRealHeight(int videoRealHeight) {
        this.videoRealHeight = videoRealHeight;
    }

    @Override
    protected CtLiteracyDetailDataStore initLoadDataStore() {
        return new CtLiteracyDetailDataStore();
    }

    /**
     * Read on every load, so the video source must already be on param when loadData runs, which
     * is why reLoadData sets it first. Sources 10 and 11 use ENDPOINT_JIAOYAN_DETAIL; any other
     * value, null included, uses ENDPOINT_COURSE_DETAIL.
     */
    @Override
    protected String getUrl() {
        //视频来源10、11走教研详情地址
        if (CtLiteracyChapterDetailEntity.VIDEO_SOURCE_10.equals(param.getVideoSource()) ||
                CtLiteracyChapterDetailEntity.VIDEO_SOURCE_11.equals(param.getVideoSource()))
            return CtLiteracyApiHttpConfig.ENDPOINT_JIAOYAN_DETAIL;
        return CtLiteracyApiHttpConfig.ENDPOINT_COURSE_DETAIL;
    }

    /**
     * 是否隐藏推荐列表
     */
    private int isHideRecommend;

    public int getIsHideRecommend() {
        return isHideRecommend;
    }

    /**
     * Called by intercept on the activity-scoped instance with the server's isHideRecommend, which
     * is 0 when the key is missing.
     */
    public void setIsHideRecommend(int isHideRecommend) {
        this.isHideRecommend = isHideRecommend;
    }


    /**
     * Filtering is on, so opening the item that is already current returns false and sends
     * nothing.
     */
    public boolean reLoadData(@NonNull CtLiteracyChapterDetailEntity data) {
        return reLoadData(data, true);
    }

    /**
     * 根据推荐视频重新加载数据
     */
    public boolean reLoadData(@NonNull VideoRecommendEntity entity) {
        // Only the item id and video source are copied, so reLoadData takes whichever branch the
        // new entity's default isChap value selects.
        CtLiteracyChapterDetailEntity data = new CtLiteracyChapterDetailEntity();
        data.setItemId(entity.getItemId());
        data.setVideoSource(entity.getVideoSource());
        return reLoadData(data, true);
    }

    /**
     * Starts a fresh head load for the given entry. It returns false only when filtering is on and
     * the entry's item id equals currentItemId. It returns true both when a request is sent and
     * when a login prompt is shown instead.
     */
    public boolean reLoadData(@NonNull CtLiteracyChapterDetailEntity data, boolean filter) {
        // Example: with currentItemId "42", tapping item "42" again returns false. Tapping it
        // while its own reload is still pending goes through, because that reload cleared
        // currentItemId.
        if (filter && data.getItemId().equals(currentItemId))
            return false;

        // Marks the coming result as a new load so handCustomSuccessResult raises createTime for
        // it.
        isCreateLoad = true;
        // Non-chapter entries, such as recommendations and play-list items, carry their own video
        // source, which getUrl and the login check below then use. Chapter entries keep the page's
        // source and update curPlanId for the section list request instead.
        if (!data.isChap()) {
            logger.d("reLoadData:videoSource=" + data.getVideoSource());
            param.setVideoSource(data.getVideoSource());
        } else {
            curPlanId = data.getId();
            logger.d("reLoadData:curPlanId=" + curPlanId);
        }
        // Source-12 items need a logged-in user. Without login, the tip is posted, the player
        // helper shows its login view if it is still alive, and no request is sent.
        if (CtLiteracyChapterDetailEntity.VIDEO_SOURCE_12.equals(param.getVideoSource())) {
            boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
            if (!alreadyLogin) {
                LoginTip loginTip = new LoginTip();
                loginTip.isAlreadyLogin = alreadyLogin;
                loginTip.index = data.getIndex();
                loginTipMutableLiveData.setValue(loginTip);
                if (playerControlHelper != null && playerControlHelper.get() != null) {
                    playerControlHelper.get().showLogin(data);
                }
                // true here means the login prompt took over, not that data will arrive;
                // currentItemId and the stored head data are left as they were.
                return true;
            }
        }
        logger.d("reLoadData:itemId=" + data.getItemId());
        // An empty item id shows an error toast. A non-empty one clears currentItemId, so the
        // filter in this method stops matching until the new response is parsed.
        if (XesStringUtils.isEmpty(data.getItemId())) {
            XesToastUtils.showToast("数据错误");
        } else {
            currentItemId = "";
        }
        String itemId = data.getItemId();
        param.setItem_id(itemId);
        // Cleared so getCtLiteracyDetailHeadReturnData does not hand out the previous item's data
        // while the new one loads.
        ctLiteracyDetailHeadReturnData = null;
        // Both reload paths call the base loader with the same three arguments.
        super.loadData(3, 1, 1);
        return true;
    }

    /**
     * Repeats the head request for the item already in param. Unlike reLoadData(data, filter), it
     * keeps currentItemId and the previous head data until the new response replaces them.
     */
    public boolean reLoadData() {
        isCreateLoad = true;
        super.loadData(3, 1, 1);
        return true;
    }

    /**
     * Result type declared to the base loader; intercept builds an instance of this same type by
     * hand from the JSON.
     */
    @Override
    protected Class<? extends CtLiteracyDetailReturnData> getLoadDataClass() {
        return CtLiteracyDetailHeadReturnData.class;
    }

    /**
     * Sent with every head request. The course id goes under both course_id and courseId, the item
     * id comes from param, and limit is the comment page size of 20.
     */
    @Override
    protected void initHttpParams(HttpRequestParams httpRequestParams) {
        httpRequestParams.addBodyParam("limit", PAGE_COMMENT_COUNT_LIMIT + "");
        httpRequestParams.addBodyParam("stuCouId", param.getStuCouId());
        httpRequestParams.addBodyParam("course_id", param.getCourseId());
        httpRequestParams.addBodyParam("video_id", param.getVideo_id());
        httpRequestParams.addBodyParam("itemId", param.getItem_id());
        httpRequestParams.addBodyParam("courseId", param.getCourseId());
        httpRequestParams.addBodyParam("playId", playId);
        httpRequestParams.addBodyParam("fromType", param.getFromType() + "");
    }

    /**
     * Stamps paging data on each successful result: the page number comes from the base loader's
     * curPage, and the page size is always 20.
     */
    @Override
    protected void handCustomSuccessResult(CtLiteracyDetailReturnData serverData) {
        super.handCustomSuccessResult(serverData);
        serverData.setDataPage(curPage);
        serverData.setPageCount(PAGE_COMMENT_COUNT_LIMIT);
        // Only the first result after a reload gets a createTime. The flag is cleared here, so
        // later results of the same load are not stamped.
        if (isCreateLoad) {
            this.createTime++;
            serverData.setCreateTime(createTime);
            isCreateLoad = false;
        }
    }


    /**
     * 请求课程的目录
     */
    public void loadChapterSectionListDetail() {
        // Requests the section list of chapter curPlanId, so curPlanId must be set first. stuCouId
        // is sent both as sourceCode and as stuCouId, and after a head load both it and sourceType
        // may hold values that intercept filled in.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("chapterId", curPlanId);
        requestParams.addBodyParam("sourceType", param.getSourceType());
        requestParams.addBodyParam("sourceCode", param.getStuCouId());
        requestParams.addBodyParam("courseId", param.getCourseId());
        requestParams.addBodyParam("stuCouId", param.getStuCouId());
        requestParams.addBodyParam("courseId", param.getCourseId());
        final String item_id = param.getItem_id();//记录请求时的itemId，避免回填上一个视频的数据
        // Results go to sectionsDetailReturnData or sectionsDetailError. A toast is shown for
        // server errors and transport failures, but not for an empty list.
        mBaseStore.obtainNetData(CtLiteracyApiHttpConfig.URL_SC_GET_RECORD_CHAPTER_SECTION_LIST, requestParams, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // A result for an item that is no longer current posts neither event, so an
                // observer waiting on one of them receives nothing for that request.
                if (!TextUtils.equals(item_id, param.getItem_id()))
                    return;
                if (responseEntity == null)
                    return;
                CtLiteracyChapterSectionsDetailReturnData returnData = null;
                try {
                    // A parse error leaves returnData null, which falls into the error branch
                    // below with code 2.
                    returnData = CtGsonUtil.fromJson(CtLiteracyChapterSectionsDetailReturnData.class, responseEntity);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if (returnData != null && returnData.chapterSectionItemEntityList != null && !returnData.chapterSectionItemEntityList.isEmpty()) {
                    // The chapter name set through setCurPlanName is attached to every non-empty
                    // result before it is posted.
                    returnData.setCurPlanName(curPlanName);
                    /*未购买时按开关清空章节中的题目*/
                    if (isBuy != 1 && isShowInteractiveTests == 2) {
                        // Reached only for pages not bought (isBuy is 1 only when the parsed
                        // course says so) with the switch at 2. The switch is 1 before any head
                        // load and takes the server's value, default 2, after one. Example: two
                        // sections with 3 and 2 questions have both lists emptied in place, and 5
                        // is logged.
                        List<CtLiteracyPlanSectionItemEntity> chapterSectionItemEntityList = returnData.getChapterSectionItemEntityList();
                        int count = 0;
                        if (chapterSectionItemEntityList != null) {
                            for (int i = 0; i < chapterSectionItemEntityList.size(); i++) {
                                CtLiteracyPlanSectionItemEntity sectionChild = chapterSectionItemEntityList.get(i);
                                List<CtLiteracyVideoQuestionEntity> videoQuestionEntityList = sectionChild.getVideoQuestionEntityList();
                                if (videoQuestionEntityList != null) {
                                    count += videoQuestionEntityList.size();
                                    videoQuestionEntityList.clear();
                                }
                            }
                        }
                        CtVideoClassDetailViewModel.this.logger.d("loadChapterSectionListDetail:size=" + count);
                    }
                    sectionsDetailReturnData.setValue(returnData);
                } else {
                    sectionsDetailError.setValue(new CtPageError(2));
                }

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                CtPageError ctPageError;
                // The code depends on connectivity at the moment the error arrives: 1 when
                // offline, 2 otherwise.
                if (!NetWorkHelper.isNetworkAvailable(CtContextUtil.getContext())) {
                    ctPageError = new CtPageError(1);
                } else {
                    ctPageError = new CtPageError(2);
                }
                sectionsDetailError.setValue(ctPageError);
                XesToastUtils.showToast("" + responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                sectionsDetailError.setValue(new CtPageError(2));
                XesToastUtils.showToast("" + msg);
            }
        });
    }

    /**
     * 章节播放地址
     */
    public void loadChapterSectionPlay(@NonNull String requestUrl) {
        // Fetches the play data for one section from an address the caller builds. No body
        // parameters are added, so the address carries everything the request sends.
        HttpRequestParams requestParams = new HttpRequestParams();
        mBaseStore.obtainNetData(requestUrl, requestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity == null)
                    return;
                // Only when this text is empty does sectionPlayError get code 2; any other payload
                // is forwarded unchanged.
                String playUrl = responseEntity.getJsonObject().toString();
                if (!TextUtils.isEmpty(playUrl)) {
                    sectionPlayUrl.setValue(playUrl);
                } else {
                    sectionPlayError.setValue(new CtPageError(2));
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                CtPageError ctPageError;
                if (!NetWorkHelper.isNetworkAvailable(CtContextUtil.getContext())) {
                    ctPageError = new CtPageError(1);
                } else {
                    ctPageError = new CtPageError(2);
                }
                sectionPlayError.setValue(ctPageError);
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                sectionPlayError.setValue(new CtPageError(2));
                XesToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Returns the course id on param, which intercept overwrites with the server's course id
     * whenever it parses a courseInfo block.
     */
    public String getCourseId() {
        return param.getCourseId();
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * Parses the head response by hand and returns true when it handled it, either by ignoring a
     * stale response or by building and publishing the page data. It returns super.intercept's
     * answer when the payload is not a JSON object or an exception escapes the per-block handlers.
     * Each block is parsed in its own try, and a block that fails or is empty usually removes its
     * module name so the page leaves it out.
     */
    @Override
    protected boolean intercept(String url, ResponseEntity responseEntity) {
        logger.d("视频详情页-接口请求成功:" + CtVideoUtils.getTimeDate());
        if (responseEntity.getJsonObject() instanceof JSONObject) {
            JSONObject jsonObject;
            try {
                jsonObject = (JSONObject) responseEntity.getJsonObject();
                // The server echoes the item id it answered for. If that differs from param's
                // current item id, a newer reload has started, so the response is dropped by
                // returning true before any shared state changes.
                String requestItemId = jsonObject.optString("requestItemId");//回填itemId
                XrsCrashReport.d(TAG,"intercept_requestItemId="+requestItemId);
                String item_id = param.getItem_id();
                if (!requestItemId.equals(item_id)) {//如果itemId不同，表示请求的已过期了。
                    return true;
                }
                // Reset before parsing, so a response without a usable courseInfo block leaves the
                // page treated as not bought when loadChapterSectionListDetail filters questions.
                isBuy = 0;
                CtLiteracyDetailHeadReturnData data = new CtLiteracyDetailHeadReturnData();
                CtLiteracyCommonParams commonParams = new CtLiteracyCommonParams();
                data.setCommonParams(commonParams);
                // Default module order, which the server's list can only extend: courseInfo,
                // creatorInfo, exercises, playInfo, chapterInfo, videoRecommend,
                // strategyRecommend, commentList. insertIndex is recorded as 4, the slot
                // chapterInfo holds right after playInfo.
                ArrayList<String> modelInfos = new ArrayList<>();
                modelInfos.add("courseInfo");
                modelInfos.add("creatorInfo");
                modelInfos.add("exercises");
                modelInfos.add("playInfo");
                int insertIndex = modelInfos.size();
                modelInfos.add("chapterInfo");
                modelInfos.add("videoRecommend");
                modelInfos.add("strategyRecommend");
                modelInfos.add("commentList");
                JSONArray jsonArray;
                try {
                    jsonArray = jsonObject.getJSONArray("modules");
                    // Server module names are appended after the defaults in the server's order,
                    // with duplicates skipped. Names such as teacherInfo or courseRecommend are
                    // present only when the server lists them. A missing modules array keeps the
                    // defaults and is reported.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String module = jsonArray.getString(i);
                        if (!modelInfos.contains(module)) {
                            modelInfos.add(module);
                        }
                    }
                    logger.d("intercept:modelInfos=" + modelInfos.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel_commonParams", "intercept", e.getMessage());
                }
                // optInt yields 0 for a missing key, so both shareOptimize and isHideRecommend
                // default to 0.
                data.setShareOptimize(jsonObject.optInt("shareOptimize"));
                int isHideRecommend = jsonObject.optInt("isHideRecommend");
                // Goes through the activity-scoped instance, not through this, and throws if
                // setFragmentActivity never ran; the outer catch then hands the whole response to
                // super.intercept.
                getInstance(fragmentActivity.get()).setIsHideRecommend(isHideRecommend);
                //课程信息
                try {
                    if (modelInfos.contains("courseInfo")) {
                        JSONObject outputData = jsonObject.getJSONObject("courseInfo");
                        CtLiteracyCourseInfoEntity entity = new CtLiteracyCourseInfoEntity();
                        // id, name and expireTips are required. Missing any of them drops the
                        // block and leads to the entity built further down.
                        entity.setId(outputData.getString("id"));
                        // courseName changes as soon as the name is read, even if a later field in
                        // this block fails.
                        courseName = outputData.getString("name");
                        entity.setName(courseName);
                        entity.setExpireTips(outputData.getString("expireTips"));
                        /*是否购买 0 未购买 1已经购买*/
                        entity.setIsBuy(outputData.optInt("isBuy", CtLiteracyCourseInfoEntity.COURSE_TYPE_NOBUY));
                        // A missing isBuy takes COURSE_TYPE_NOBUY. The value is copied to the
                        // isBuy field that gates questions in the section list request.
                        isBuy = entity.getIsBuy();
                        String stuCouId = param.getStuCouId();

                        // The page's stuCouId is replaced only when it is empty, "0" or "1". The
                        // server's value is used, or "1" when the server sends none. Example: a
                        // page value of "0" and a server value of "" give "1", while a page value
                        // of "77" is kept whatever the server says.
                        if (TextUtils.isEmpty(stuCouId) || "0".equals(stuCouId) || "1".equals(stuCouId)) {
                            String optString = outputData.optString("stuCouId");
                            if (TextUtils.isEmpty(optString)) {
                                optString = "1";
                            }
                            param.setStuCouId(optString);
                        }
                        if (TextUtils.isEmpty(param.getSourceType())) {
                            param.setSourceType("1");
                        }
                        // From here on, getCourseId and the section list request use the server's
                        // course id. An id of "0" leaves the entity unmarked as a course.
                        param.setCourseId(entity.getId());
                        if (!"0".equals(entity.getId())) {
                            entity.setCourse(true);
                        }
                        data.setCourseInfo(entity);
                    }
                } catch (Exception e) {
                    // Any exception, not only a JSON error, drops the block; the check after the
                    // video block then builds course info from other fields.
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_courseInfo", e.getMessage());
                    modelInfos.remove("courseInfo");
                }
                //播放地址
                CtLiteracyPlayInfoEntity playInfoEntity = null;
                // playInfoEntity is declared outside this try so that the course fallback and the
                // chapter locating below can use the parsed video even when later blocks fail.
                try {
                    if (modelInfos.contains("playInfo")) {
                        // The playInfo module reads the videoInfo key. videoUrl and title are
                        // required, and every other field falls back to an opt default.
                        JSONObject outputData = jsonObject.getJSONObject("videoInfo");
                        playInfoEntity = new CtLiteracyPlayInfoEntity();
                        playInfoEntity.setVideo_url(outputData.getString("videoUrl"));
                        playInfoEntity.setRequestItemId(requestItemId);
                        playInfoEntity.setVideo_name(outputData.getString("title"));
                        playInfoEntity.setCover_h_url(outputData.optString("verticalCoverUrl"));
                        // resolution has the form "width,height": "1280,720" gives width 1280 and
                        // height 720. A missing or malformed value is only logged; it leaves the
                        // sizes unset and keeps the rest of the video info.
                        try {
                            String resolution = outputData.getString("resolution");
                            playInfoEntity.setResolution(resolution);
                            String[] arr = resolution.split(",");
                            playInfoEntity.setResWidth(Integer.parseInt(arr[0]));
                            playInfoEntity.setResHeight(Integer.parseInt(arr[1]));
                        } catch (Exception e) {
                            logger.d("intercept:resolution=" + e);
                        }
                        // sectionId is what the chapter parsing below matches to choose the
                        // starting chapter.
                        playInfoEntity.setSectionId(outputData.optString("sectionId"));
                        playInfoEntity.setSourceType(outputData.optInt("sourceType"));
                        //如果课程名称为空 则取视频名称
                        CtLiteracyCourseInfoEntity entity = data.getCourseInfo();
                        if (entity != null) {
                            // Falls back to the video title when the course name is empty or is
                            // the literal text "null", which getString returns for a JSON null.
                            if (XesStringUtils.isEmpty(entity.getName()) || "null".equals(entity.getName())) {
                                entity.setName(playInfoEntity.getVideo_name());
                            }
                        }
                        playInfoEntity.setVideoUrlErrorType(outputData.optInt("videoUrlErrorType"));
                        playInfoEntity.setPlayerBusinessId(outputData.optInt("playerBusinessId", 11));
                        data.setPlayInfo(playInfoEntity);
                    }
                } catch (JSONException e) {
                    // Only JSON errors are caught here. Any other exception in this block skips
                    // every later block and sends the response to super.intercept.
                    modelInfos.remove("playInfo");
                    e.printStackTrace();
                    XrsCrashReport.d(TAG, "intercept_CourseInfo_err");
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_playInfo", e.getMessage());
                }
                // Runs when the courseInfo block was missing or failed to parse. The name comes
                // from the video title if one was parsed, and the tips line comes from playNum, so
                // a missing playNum gives "0人看过". courseInfo goes back to index 0, so it always
                // leads the list before videoView is added.
                if (data.getCourseInfo() == null) {//添加一个假的课程信息
                    CtLiteracyCourseInfoEntity courseInfoEntity = new CtLiteracyCourseInfoEntity();
                    if (playInfoEntity != null) {
                        courseInfoEntity.setName(playInfoEntity.getVideo_name());
                    }
                    courseInfoEntity.setExpireTips(jsonObject.optString("playNum", "0") + "人看过");
                    courseInfoEntity.setCourse(false);
                    data.setCourseInfo(courseInfoEntity);
                    modelInfos.add(0, "courseInfo");
                }
                //创建人
                try {
                    // An empty object, a null lists or an empty lists removes the module. Every
                    // entry must carry all five creator fields and an itemJumpMsg with jumpType
                    // and jumpUrl, or the JSON error drops the whole block.
                    if (jsonObject.has("creatorInfo")) {
                        JSONObject creatorInfo = jsonObject.getJSONObject("creatorInfo");
                        if (creatorInfo.length() == 0 || (creatorInfo.isNull("lists") || creatorInfo.getJSONArray("lists").length() < 1)) {
                            modelInfos.remove("creatorInfo");
                        } else {
                            JSONArray jsonArray1 = creatorInfo.getJSONArray("lists");
                            CtLiteracyCreatorInfoEntity creatorInfoEntity = new CtLiteracyCreatorInfoEntity();
                            List<CtLiteracyCreatorInfoEntity.ListsBean> lists = new ArrayList<>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                CtLiteracyCreatorInfoEntity.ListsBean listsBean = new CtLiteracyCreatorInfoEntity.ListsBean();
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                listsBean.setCreatorId(jsonObject1.getInt("creatorId"));
                                listsBean.setCreatorName(jsonObject1.getString("creatorName"));
                                listsBean.setCreatorAvatar(jsonObject1.getString("creatorAvatar"));
                                listsBean.setFansNum(jsonObject1.getString("fansNum"));
                                listsBean.setIsFollowed(jsonObject1.getInt("isFollowed"));
                                CtLiteracyCreatorInfoEntity.ListsBean.ItemJumpMsgBean itemJumpMsgBean = new CtLiteracyCreatorInfoEntity.ListsBean.ItemJumpMsgBean();
                                JSONObject jsonObjectItemJumpMsg = jsonObject1.getJSONObject("itemJumpMsg");
                                itemJumpMsgBean.setJumpType(jsonObjectItemJumpMsg.getInt("jumpType"));
                                itemJumpMsgBean.setJumpUrl(jsonObjectItemJumpMsg.getString("jumpUrl"));
                                listsBean.setItemJumpMsg(itemJumpMsgBean);
                                lists.add(listsBean);
                            }
                            creatorInfoEntity.setLists(lists);
                            data.setCreatorInfo(creatorInfoEntity);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    modelInfos.remove("creatorInfo");
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_creatorInfo", e.getMessage());
                }
                //教研详情老师
                try {
                    // teacherInfo is in the module list only when the server named it. A missing
                    // key, or a missing teacherId or avatar, removes it.
                    if (jsonObject.has("teacherInfo")) {
                        JSONObject teacherInfo = jsonObject.getJSONObject("teacherInfo");
                        CtLiteracyTeacherInfoEntity teacherInfoEntity = new CtLiteracyTeacherInfoEntity();
                        teacherInfoEntity.setId(teacherInfo.getString("teacherId"));
                        teacherInfoEntity.setTeacherName(teacherInfo.optString("teacherName"));
                        teacherInfoEntity.setAvatar(teacherInfo.getString("avatar"));
                        teacherInfoEntity.setTeachingInfo(teacherInfo.optString("teachingInfo"));
                        data.setTeacherInfo(teacherInfoEntity);
                        //跳转信息
                        if (teacherInfo.has("itemJumpMsg")) {
                            // The jump target is optional, but when present it needs both jumpType
                            // and jumpUrl; otherwise the module is removed even though the teacher
                            // entity is already set on data.
                            CtJumpMessage ctJumpMessage = new CtJumpMessage();
                            JSONObject jsonObject1 = teacherInfo.getJSONObject("itemJumpMsg");
                            ctJumpMessage.setJumpType(jsonObject1.getInt("jumpType"));
                            ctJumpMessage.setJumpUrl(jsonObject1.getString("jumpUrl"));
                            teacherInfoEntity.setItemJumpMsg(ctJumpMessage);
                        }
                    } else {
                        modelInfos.remove("teacherInfo");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    modelInfos.remove("teacherInfo");
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_teacherInfo", e.getMessage());
                }
                //互动信息
                try {
                    // Interact entries map to no module name, so a parse error only loses this
                    // data. Entries parsed before the error may already have replaced
                    // ctLiteracyShareEntity.
                    if (jsonObject.has("interactInfo")) {
                        JSONObject interactInfos = jsonObject.getJSONObject("interactInfo");
                        jsonArray = interactInfos.getJSONArray("list");
                        CtLiteracyInteractInfoEntity interactInfoEntity = new CtLiteracyInteractInfoEntity();
                        List<CtLiteracyInteractChildEntity> inner = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CtLiteracyInteractChildEntity interactChild = new CtLiteracyInteractChildEntity();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String itemType = jsonObject1.getString("itemType");
                            interactChild.setItemType(itemType);
                            interactChild.setItemName(jsonObject1.getString("itemName"));
                            inner.add(interactChild);
                            // Every entry needs shareParams with description, title, url and tip.
                            // A gap stops the loop at that entry and leaves the interact info
                            // unset.
                            JSONObject shareParams = jsonObject1.getJSONObject(("shareParams"));
                            CtLiteracyShareEntity shareEntity = new CtLiteracyShareEntity();
                            shareEntity.setDescription(shareParams.getString("description"));
                            shareEntity.setImageUrl(shareParams.optString("imageUrl"));
                            shareEntity.setTitle(shareParams.getString("title"));
                            shareEntity.setUrl(shareParams.getString("url"));
                            shareEntity.setTip(shareParams.getString("tip"));
                            interactChild.setShareParams(shareEntity);
                            if ("4".equals(itemType)) {
                                ctLiteracyShareEntity = shareEntity;
                            }
                        }
                        interactInfoEntity.setList(inner);
                        data.setInteractInfo(interactInfoEntity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_interactInfo", e.getMessage());
                }
                //章节视频目录
                try {
                    // The directory needs a title holding three strings and a film array. Each
                    // film entry needs id, name, freeSectionsType, chapterStatus, itemId and a
                    // sections array of ids, or the whole directory is dropped.
                    if (modelInfos.contains("chapterInfo")) {
                        JSONObject resultJsonObject = jsonObject.getJSONObject("chapterInfo");
                        CtLiteracyChapterInfoEntity chapterInfoEntity = new CtLiteracyChapterInfoEntity();
                        CtLiteracyChapterChildTitleEntity chapterChildTitle = new CtLiteracyChapterChildTitleEntity();
                        JSONObject titleObject = resultJsonObject.getJSONObject("title");
                        chapterChildTitle.setMainTitle(titleObject.getString("mainTitle"));
                        chapterChildTitle.setAssistTitle(titleObject.getString("assistTitle"));
                        chapterChildTitle.setRightTitle(titleObject.getString("rightTitle"));
                        chapterInfoEntity.setTitle(chapterChildTitle);
                        List<CtLiteracyChapterDetailEntity> innerList = new ArrayList<>();
                        jsonArray = resultJsonObject.getJSONArray("film");
                        String planId = param.getPlanId();
                        // Locating runs only when a video was parsed and the page had no planId
                        // yet. Each chapter whose status is not 1 is searched for the playing
                        // section. Example: playing section "s9" and chapter B with sections
                        // ["s7", "s9"] set planId to B's id, sectionId to "s9" and sectionIndex to
                        // 1.
                        boolean isSet = playInfoEntity != null && TextUtils.isEmpty(planId);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            CtLiteracyChapterDetailEntity chapterEntity = new CtLiteracyChapterDetailEntity();
                            chapterEntity.setIndex(i);
                            chapterEntity.setId(jsonObject1.getString("id"));
                            chapterEntity.setName(jsonObject1.getString("name"));
                            chapterEntity.setDuration(jsonObject1.optInt("duration", 0));
                            chapterEntity.setThumbnailPath(jsonObject1.optString("thumbnailPath"));
                            chapterEntity.setFreeSectionsType(jsonObject1.getInt("freeSectionsType"));
                            chapterEntity.setChapterStatus(jsonObject1.getInt("chapterStatus"));
                            chapterEntity.setItemId(jsonObject1.getString("itemId"));
                            // Film entries carry no source of their own, so each chapter inherits
                            // the page's current video source.
                            chapterEntity.setVideoSource(param.getVideoSource());

                            JSONArray sections = jsonObject1.getJSONArray("sections");
                            ArrayList<CtLiteracyFreeSectionEntity> freeSectionEntity = new ArrayList<>();
                            for (int j = 0; j < sections.length(); j++) {
                                CtLiteracyFreeSectionEntity sectionEntity = new CtLiteracyFreeSectionEntity();
                                sectionEntity.setId(sections.getString(j));
                                freeSectionEntity.add(sectionEntity);
                            }
                            chapterEntity.setFreeSections(freeSectionEntity);
                            innerList.add(chapterEntity);
                            if (!isSet || 1 == chapterEntity.getChapterStatus())
                                continue;
                            //按播放的小节定位初始章节
                            for (int j = 0; j < freeSectionEntity.size(); j++) {
                                CtLiteracyFreeSectionEntity sectionEntity = freeSectionEntity.get(j);
                                if (TextUtils.equals(playInfoEntity.getSectionId(), sectionEntity.getId())) {
                                    // Once planId is on param, later responses for this page skip
                                    // locating, because the isSet check needs an empty planId.
                                    param.setPlanId(chapterEntity.getId());
                                    param.setSectionId(sectionEntity.getId());
                                    param.setSectionIndex(j);
                                    break;
                                }
                            }
                        }
                        chapterInfoEntity.setList(innerList);
                        chapterInfoEntity.setAnthology_type("3");
                        data.setChapterInfo(chapterInfoEntity);
                    }
                } catch (Exception e) {
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_chapterInfo", e.getMessage());
                    modelInfos.remove("chapterInfo");
                }

                try {
                    // A missing key or a missing lists array removes the module. videoType is
                    // saved on param before the lists are read, whichever branch follows.
                    if (modelInfos.contains("videoRecommend")) {
                        if (jsonObject.has("videoRecommend")) {
                            JSONObject videoRecommendObject = jsonObject.getJSONObject("videoRecommend");
                            VideoRecommendListEntity recommendListEntity = new VideoRecommendListEntity();
                            // isContinuePlay picks the branch below: 1 builds a play list, and any
                            // other value builds a recommendation list.
                            recommendListEntity.setIsContinuePlay(videoRecommendObject.optInt("isContinuePlay"));
                            //保存videoType
                            int videoType = videoRecommendObject.optInt("videoType");
                            param.setVideoType(videoType);
                            recommendListEntity.setPlayName(videoRecommendObject.optString("playName"));
                            String traceId = videoRecommendObject.optString("traceId");
                            recommendListEntity.setTraceId(traceId);
                            jsonArray = videoRecommendObject.optJSONArray("lists");
                            if (jsonArray != null) {
                                // A continue-play list replaces any chapter directory parsed
                                // above. It becomes the chapter info with one entry per item,
                                // playId takes the server's value, and the recommendation module
                                // is hidden further down because chapterInfo is then present.
                                if (recommendListEntity.getIsContinuePlay() == 1) {
                                    playId = videoRecommendObject.optString("playId");
                                    List<CtLiteracyChapterDetailEntity> innerList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        CtLiteracyChapterDetailEntity chapterDetailEntity = new CtLiteracyChapterDetailEntity();
                                        chapterDetailEntity.setIndex(i);
                                        chapterDetailEntity.setName(object.getString("title"));
                                        chapterDetailEntity.setVideoSource(object.getString("videoSource"));
                                        chapterDetailEntity.setChap(false);//非章节课目录
                                        chapterDetailEntity.setThumbnailPath(object.optString("coverUrl"));
                                        chapterDetailEntity.setFreeSectionsType(CtLiteracyChapterDetailEntity.FREE_TYPE_PLAY);
                                        chapterDetailEntity.setItemId(object.getString("itemId"));
                                        chapterDetailEntity.setDuration(object.optInt("duration", 0));
                                        chapterDetailEntity.setLiveNum(object.optString("liveNum"));
                                        innerList.add(chapterDetailEntity);
                                    }
                                    if (innerList.size() > 0) {
                                        CtLiteracyChapterInfoEntity listChapterInfoEntity = new CtLiteracyChapterInfoEntity();
                                        listChapterInfoEntity.setPlay(true);
                                        CtLiteracyChapterChildTitleEntity childTitleEntity = new CtLiteracyChapterChildTitleEntity();
                                        String playName = videoRecommendObject.optString("playName");
                                        // The title falls back to "播单列表" when playName is empty,
                                        // and the subtitle counts the items, so 6 items give
                                        // "共6讲".
                                        playName = TextUtils.isEmpty(playName) ? "播单列表" : playName;
                                        childTitleEntity.setMainTitle(playName);
                                        childTitleEntity.setAssistTitle("共" + innerList.size() + "讲");
                                        childTitleEntity.setRightTitle("查看全部");
                                        listChapterInfoEntity.setTitle(childTitleEntity);
                                        listChapterInfoEntity.setList(innerList);
                                        // A videoType of 2 types the list "4"; any other value,
                                        // including the 0 from a missing key, types it "2".
                                        if (param.getVideoType() == 2) {
                                            listChapterInfoEntity.setAnthology_type("4");
                                        } else {
                                            listChapterInfoEntity.setAnthology_type("2");
                                        }
                                        data.setChapterInfo(listChapterInfoEntity);
                                        // chapterInfo is taken out of its current slot and then
                                        // inserted at insertIndex, the position it held in the
                                        // default list.
                                        if (modelInfos.contains("chapterInfo")) {//播单目录插到播放信息之后
                                            modelInfos.remove("chapterInfo");
                                        }
                                        modelInfos.add(insertIndex, "chapterInfo");
                                    }
                                } else {
                                    // A plain recommendation list. Each entry needs itemId,
                                    // videoSource, coverUrl, title and an itemJumpMsg with
                                    // jumpType, or the catch below drops the whole module. The
                                    // creator fields are optional.
                                    List<VideoRecommendEntity> entities = recommendListEntity.getVideoRecommendEntities();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject listObject = jsonArray.getJSONObject(i);
                                        VideoRecommendEntity entity = new VideoRecommendEntity();
                                        entity.setItemId(listObject.getString("itemId"));
                                        entity.setVideoSource(listObject.getString("videoSource"));
                                        entity.setCoverUrl(listObject.getString("coverUrl"));
                                        entity.setDuration(listObject.optInt("duration", 0));
                                        entity.setTitle(listObject.getString("title"));
                                        entity.setTraceId(traceId);
                                        parseCreatorForVideoRecommend(listObject, entity);
                                        JSONObject itemJumpMsg = listObject.getJSONObject("itemJumpMsg");
                                        CtJumpMessage ctJumpMessage = new CtJumpMessage();
                                        ctJumpMessage.setJumpType(itemJumpMsg.getInt("jumpType"));
                                        ctJumpMessage.setJumpUrl(itemJumpMsg.optString("jumpUrl"));
                                        entity.setCtJumpMessage(ctJumpMessage);
                                        entities.add(entity);
                                    }
                                    if (entities.size() > 0) {
                                        data.setVideoRecommendListEntity(recommendListEntity);
                                    } else {
                                        //如果推荐播放列表为空，则推荐列表也不显示
                                        modelInfos.remove("videoRecommend");
                                    }
                                }
                            } else {
                                //如果为空，则推荐列表也不显示
                                modelInfos.remove("videoRecommend");
                            }
                        } else {
                            modelInfos.remove("videoRecommend");
                        }
                    }
                    //有目录时不显示推荐视频
                    if (modelInfos.contains("chapterInfo")) {
                        // A chapter directory or play list hides the recommendation module. The
                        // parsed recommendation entity still stays on data, and
                        // parseStrategyRecommend reads it.
                        modelInfos.remove("videoRecommend");
                    }
                } catch (Exception e) {
                    // Any exception in the recommendation parsing, such as an entry without
                    // itemJumpMsg, removes the module.
                    modelInfos.remove("videoRecommend");
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_teacherInfo", e.getMessage());
                }
                try {
                    // Likes have no module name, so a missing or malformed like object only leaves
                    // the like entity unset.
                    JSONObject likeObject = jsonObject.getJSONObject("like");
                    LikeEntity likeEntity = new LikeEntity();
                    likeEntity.setIsLiked(likeObject.getInt("isLiked"));
                    likeEntity.setLikeNum(likeObject.getString("likeNum"));
                    data.setLikeEntity(likeEntity);
                } catch (Exception e) {
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_like", e.getMessage());
                }
                // The comment list depends on commentInfo.itemJumpMsg; without it, commentList is
                // removed.
                try {
                    CommenUrltInfo commenUrltInfo = new CommenUrltInfo();
                    JSONObject commentInfo = jsonObject.getJSONObject("commentInfo");
                    commenUrltInfo.setItemJumpMsg(commentInfo.getString("itemJumpMsg"));
                    data.setCommenUrltInfo(commenUrltInfo);
                } catch (Exception e) {
                    modelInfos.remove("commentList");
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_like", e.getMessage());
                }

                //策略推荐
                try {
                    // Runs after the recommendation parsing because it reads the recommendation
                    // entity set above to decide which of the two lists survives.
                    parseStrategyRecommend(jsonObject, insertIndex, modelInfos, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    modelInfos.remove("strategyRecommend");
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_strategyRecommend", e.getMessage());
                }
                try {
                    //有练习或课程推荐时追加底部模块
                    if (modelInfos.contains("exercises") || modelInfos.contains("courseRecommend")) {
                        // exercises is in the default list and nothing above removes it, so bottom
                        // is always appended here, after any extra names from the server.
                        modelInfos.add("bottom");
                        try {
                            JSONObject exercisesOp = jsonObject.optJSONObject("exercisesConf");
                            if (exercisesOp != null) {
                                ExercisesConf exercisesConf = new ExercisesConf();
                                exercisesConf.setBtnText(exercisesOp.optString("btnText"));
                                exercisesConf.setPopSwitch(exercisesOp.optInt("popSwitch"));
                                // Conf values fall back to 0 and popTimes to 3.
                                // fullScreenShowExercises is forced to 0 whatever the server
                                // sends, and a malformed conf only loses the conf.
                                exercisesConf.setPopTimes(exercisesOp.optInt("popTimes", 3));
                                //全屏时不展示练习
                                exercisesConf.setFullScreenShowExercises(0);
                                data.setExercisesConf(exercisesConf);
                            }
                        } catch (Exception e) {
                            MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_strategyRecommend", e.getMessage());
                        }
                    }
                    //评论列表放到最后
                    if (modelInfos.remove("commentList")) {
                        // The remove call returns true only when commentList was present, so a
                        // comment block removed earlier is not brought back.
                        modelInfos.add("commentList");
                    }
                    // videoView always heads the list. Entries before playInfo get their list
                    // index, and playInfo and every later entry get index minus one. Example:
                    // videoView, courseInfo, exercises, playInfo, chapterInfo get 0, 1, 2, 2, 3.
                    // Without playInfo, every entry keeps its list index.
                    modelInfos.add(0, "videoView");
                    boolean isAdded = false;
                    for (int i = 0; i < modelInfos.size(); i++) {
                        String item = modelInfos.get(i);
                        if (item.equals("playInfo")) {
                            isAdded = true;
                        }
                        ModuleInfo info = isAdded ? new ModuleInfo(item, i - 1) : new ModuleInfo(item, i);
                        // These ModuleInfo entries go into the common params' list, which
                        // getMiscInfo later edits in place.
                        commonParams.getModelInfos().add(info);
                    }
                    //话题库
                    final JSONArray topicArray = jsonObject.optJSONArray("topicList");
                    // Topics share this try with publishing. An entry missing topicId, title or
                    // jumpUrl abandons the whole page, and the response goes to super.intercept.
                    if (topicArray != null) {
                        ArrayList<CtDetailTopic> ctDetailTopics = data.getCtDetailTopics();
                        for (int i = 0; i < topicArray.length(); i++) {
                            JSONObject object = topicArray.getJSONObject(i);
                            CtDetailTopic topic = new CtDetailTopic();
                            topic.topicId = object.getString("topicId");
                            topic.title = object.getString("title");
                            topic.jumpUrl = object.getString("jumpUrl");
                            ctDetailTopics.add(topic);
                        }
                    }
                    // Set only here, after every block has been parsed, so a response that fails
                    // to publish leaves currentItemId as the reload left it.
                    currentItemId = param.getItem_id();
                    // A missing key gives 2 here, unlike the field's initial 1, so after a head
                    // load without the key, questions are cleared for pages not bought.
                    isShowInteractiveTests = jsonObject.optInt("isShowInteractiveTests", 2);
                    // CtDetailLog receives the page data and playId only while the activity is
                    // still alive.
                    FragmentActivity activity = fragmentActivity.get();
                    if (activity != null) {
                        CtDetailLog.getInstance(activity).setCtLiteracyDetailHeadReturnData(data);
                        CtDetailLog.getInstance(activity).setPlayId(this.playId);
                    }
                    // The load-state UI is updated first, then the data is stored for the getter
                    // and handed to handResultSuccess. The method then returns true, the same
                    // value it returns for a stale response.
                    loadStateUiHelper.handUIWhenResponseSuccessResultNotEmpty(data);
                    ctLiteracyDetailHeadReturnData = data;
                    handResultSuccess(data);
                    return true;
                } catch (Exception e) {
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept", e.getMessage());
                    if (!(e instanceof JSONException)) {
                        XrsCrashReport.postCatchedException(e);
                    }
                }
            } catch (Exception e) {
                MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept", e.getMessage());
                if (!(e instanceof JSONException)) {
                    XrsCrashReport.postCatchedException(e);
                }
            }
        }
        // Reached when the payload is not a JSON object or parsing threw past the per-block
        // handlers.
        return super.intercept(url, responseEntity);
    }

    /**
     * 请求练习和课程推荐等附加信息
     */
    public void getMiscInfo(CtLiteracyDetailHeadReturnData returnData, final AbstractBusinessDataCallBack callBack) {
        // This is the same list held by returnData's common params, so the removals below change
        // what the page shows for returnData directly. The request uses param's current item id,
        // not the id returnData was built for.
        final ArrayList<ModuleInfo> modelInfos = returnData.getCommonParams().getModelInfos();
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("itemId", param.getItem_id());
        mBaseStore.obtainNetData(CtLiteracyApiHttpConfig.ENDPOINT_MISC_INFO, requestParams, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                final JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                CtVideoClassDetailViewModel.this.logger.d("getMiscInfo:onPmSuccess=" + jsonObject);
                try {
                    // The exercise card is written to returnData, the head data this request was
                    // made for. An empty id list hides the block.
                    if (modelInfos.contains(CtLiteracyCommonParams.moreExercisesInfo)) {
                        // A missing exercises object removes the block. A present one replaces
                        // returnData's exercise card even when its id list is empty.
                        if (jsonObject.has("exercises")) {
                            JSONObject exercisesObject = jsonObject.getJSONObject("exercises");
                            ExerciseCardBean bean = new ExerciseCardBean();
                            JSONArray jsonArray = exercisesObject.optJSONArray("ids");
                            List<String> ids = new ArrayList<>();
                            // A missing ids array makes optJSONArray return null and this loop
                            // throw; the catch below then removes the exercises block.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ids.add(jsonArray.getString(i));
                            }
                            bean.setIds(ids);
                            bean.setUrl(exercisesObject.optString("url"));
                            bean.setAvailableXslNumber(exercisesObject.optInt("availableXslNumber"));
                            bean.setToPracticeMsg(exercisesObject.optString("toPracticeMsg"));
                            bean.setPracticeMsg(exercisesObject.optString("practicedMsg"));
                            bean.setAgainMsg(exercisesObject.optString("againMsg"));
                            bean.setText(exercisesObject.optString("text"));
                            bean.setTips(exercisesObject.optString("tips"));
                            bean.setAnsweredStatus(exercisesObject.optInt("answeredStatus"));
                            bean.setRandNum(exercisesObject.optInt("randNum"));
                            returnData.setExerciseCardBean(bean);
                            if (ids.size() == 0) {
                                modelInfos.remove(CtLiteracyCommonParams.moreExercisesInfo);
                            }
                        } else {
                            modelInfos.remove(CtLiteracyCommonParams.moreExercisesInfo);
                        }
                    }
                } catch (Exception e) {
                    modelInfos.remove(CtLiteracyCommonParams.moreExercisesInfo);
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "intercept_exercises", e.getMessage());
                }
                //解析课程推荐数据
                try {
                    if (modelInfos.contains(CtLiteracyCommonParams.courseRecommendInfo)) {
                        if (jsonObject.has("courseRecommend")) {
                            CourseRecommendListEntity courseRecommendListEntity = new CourseRecommendListEntity();
                            List<CourseRecommendEntity> entityList = courseRecommendListEntity.getCourseRecommendEntities();
                            // A missing courseRecommend key removes the module. Otherwise each
                            // course is parsed in its own try, so a JSON error skips only that
                            // course, while a non-JSON error reaches the outer catch and removes
                            // the whole module.
                            JSONArray jsonArray = jsonObject.getJSONArray("courseRecommend");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CourseRecommendEntity courseRecommendEntity = new CourseRecommendEntity();
                                try {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    courseRecommendEntity.setId(jsonObject2.getString("courseId"));
                                    courseRecommendEntity.setCourseName(jsonObject2.getString("courseName"));
                                    courseRecommendEntity.setCourseTitle(jsonObject2.optString("courseTitle"));
                                    courseRecommendEntity.setImgUrl(jsonObject2.getString("imgUrl"));
                                    // Entries whose courseType is 1980 skip the class block and
                                    // difficulty. Every other type needs a class object with
                                    // integer leftNum and showCounselorTeacher, or the course is
                                    // dropped.
                                    int courseType = jsonObject2.getInt("courseType");
                                    courseRecommendEntity.setCourseType(courseType);
                                    courseRecommendEntity.setSchoolTimeName(jsonObject2.getString("schoolTimeName"));
                                    //获取中师列表
                                    List<CourseTeacher> chineseTeacher = courseRecommendEntity.getChineseTeacher();
                                    // chineseTeacher is required for every course, each teacher
                                    // with a name and at least one avatar; typeName falls back to
                                    // a default label.
                                    JSONArray jsonArray1 = jsonObject2.getJSONArray("chineseTeacher");
                                    for (int j = 0; j < jsonArray1.length(); j++) {
                                        JSONObject jsonObject3 = jsonArray1.getJSONObject(j);
                                        CourseTeacher courseTeacher = new CourseTeacher();
                                        courseTeacher.setName(jsonObject3.getString("name"));
                                        courseTeacher.setTypeName(jsonObject3.optString("typeName", "授课"));
                                        // Only the first avatar is used, and an empty avatars
                                        // array drops the course.
                                        courseTeacher.setImg(jsonObject3.getJSONArray("avatars").getString(0));//头像
                                        chineseTeacher.add(courseTeacher);
                                    }
                                    //科目列表
                                    if (jsonObject2.has("subjects")) {
                                        // subjects and grades are optional, but when present every
                                        // element needs id and name, and grade ids must be
                                        // integers.
                                        List<CourseSubjects> courseSubjects = courseRecommendEntity.getSubjects();
                                        JSONArray jsonArray2 = jsonObject2.getJSONArray("subjects");
                                        for (int j = 0; j < jsonArray2.length(); j++) {
                                            JSONObject jsonObject2c = jsonArray2.getJSONObject(j);
                                            CourseSubjects zcourseSubjects = new CourseSubjects();
                                            zcourseSubjects.setId(jsonObject2c.getString("id"));
                                            zcourseSubjects.setName(jsonObject2c.getString("name"));
                                            courseSubjects.add(zcourseSubjects);
                                        }
                                    }

                                    //年级列表
                                    if (jsonObject2.has("grades")) {
                                        List<CourseRecommendGrades> courseGrades = courseRecommendEntity.getGrades();
                                        JSONArray jsonArray2 = jsonObject2.getJSONArray("grades");
                                        for (int j = 0; j < jsonArray2.length(); j++) {
                                            JSONObject jsonObject2c = jsonArray2.getJSONObject(j);
                                            CourseRecommendGrades grades = new CourseRecommendGrades();
                                            grades.setId(jsonObject2c.getInt("id"));
                                            grades.setName(jsonObject2c.getString("name"));
                                            courseGrades.add(grades);
                                        }
                                    }

                                    // Foreign teachers are optional and isolated: any error is
                                    // reported, and the course is kept with the teachers read so
                                    // far.
                                    try {
                                        //外教数据
                                        List<CourseTeacher> foreignTeachers = courseRecommendEntity.getForeignTeacher();
                                        if (jsonObject2.has("foreignTeacher")) {
                                            JSONArray jsonArray2 = jsonObject2.getJSONArray("foreignTeacher");
                                            for (int j = 0; j < jsonArray2.length(); j++) {
                                                JSONObject jsonObject2c = jsonArray2.getJSONObject(j);
                                                CourseTeacher foreignTeacher = new CourseTeacher();
                                                foreignTeacher.setName(jsonObject2c.getString("name"));
                                                foreignTeacher.setTypeName(jsonObject2c.optString("typeName", "外教"));
                                                foreignTeacher.setImg(jsonObject2c.getJSONArray("avatars").getString(0));//头像
                                                foreignTeachers.add(foreignTeacher);
                                            }
                                        }
                                    } catch (Exception e) {
                                        MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "courseRecommend_foreignTeacher", e.getMessage());
                                    }
                                    /**
                                     * 优惠
                                     */
                                    if (jsonObject2.has("promotion")) {
                                        // A promotion, when present, needs an integer type and a
                                        // price with resale, prefix, suffix and desc; a gap drops
                                        // the course.
                                        JSONObject jsonObjectPro = jsonObject2.getJSONObject("promotion");
                                        CoursePromotion promotion = new CoursePromotion();
                                        promotion.setType(jsonObjectPro.getInt("type"));
                                        JSONObject promotionPrice = jsonObjectPro.getJSONObject("price");
                                        CoursePrice price = new CoursePrice();
                                        price.setResale(promotionPrice.getString("resale"));
                                        price.setPrefix(promotionPrice.getString("prefix"));
                                        price.setSuffix(promotionPrice.getString("suffix"));
                                        price.setDesc(promotionPrice.getString("desc"));
                                        promotion.setPrice(price);
                                        courseRecommendEntity.setCoursePromotion(promotion);
                                    }
                                    /**
                                     * 课程数量
                                     */
                                    if (jsonObject2.has("syllabusNum")) {
                                        // syllabusNum is optional, but when present its desc is
                                        // required.
                                        JSONObject object = jsonObject2.getJSONObject("syllabusNum");
                                        CourseSyllabusNum syllabusNum = new CourseSyllabusNum();
                                        syllabusNum.setDesc(object.getString("desc"));
                                        courseRecommendEntity.setCourseSyllabusNum(syllabusNum);
                                    }
                                    /**
                                     * 售卖时间提醒
                                     */
                                    JSONObject staleTimes = jsonObject2.getJSONObject("saletimes");
                                    // saletimes with a reminder is required for every course, as
                                    // is jumpUrl further down.
                                    CourseSaletimes saletimes = new CourseSaletimes();
                                    saletimes.setReminder(staleTimes.getString("reminder"));
                                    courseRecommendEntity.setCourseSaletimes(saletimes);

                                    //班级数据
                                    if (courseType != 1980) {
                                        JSONObject classObject = jsonObject2.getJSONObject("class");
                                        CourseClass courseClass = new CourseClass();
                                        courseClass.setLeftNum(classObject.getInt("leftNum"));
                                        int showCounselorTeacher = classObject.getInt("showCounselorTeacher");
                                        courseClass.setShowCounselorTeacher(showCounselorTeacher);
                                        // The counselor is read only when showCounselorTeacher is
                                        // 1, and it then needs a name and at least one avatar.
                                        if (showCounselorTeacher == 1) {
                                            CourseTeacher courseTeacher = new CourseTeacher();
                                            JSONObject counselorObject = classObject.getJSONObject("counselor");
                                            courseTeacher.setName(counselorObject.getString("name"));
                                            courseTeacher.setTypeName(counselorObject.optString("typeName", "辅导"));
                                            courseTeacher.setImg(counselorObject.getJSONArray("avatars").getString(0));//头像
                                            courseClass.setTeacher(courseTeacher);
                                        }
                                        courseRecommendEntity.setCourseClass(courseClass);
                                    }
                                    // Price is isolated like the foreign teachers: a missing or
                                    // partial price leaves it unset without dropping the course.
                                    try {
                                        /*价格信息*/
                                        JSONObject priceJSONObject = jsonObject2.getJSONObject("price");
                                        CoursePrice cPrice = new CoursePrice();
                                        cPrice.setPrefix(priceJSONObject.getString("prefix"));
                                        cPrice.setOriginPrice(priceJSONObject.getString("originPrice"));
                                        cPrice.setResale(priceJSONObject.getString("resale"));
                                        courseRecommendEntity.setPrice(cPrice);
                                    } catch (Exception e) {
                                        MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "courseRecommend_price", e.getMessage());
                                    }

                                    //课程跳转链接
                                    courseRecommendEntity.setJumpUrl(jsonObject2.getString("jumpUrl"));
                                    //难度
                                    if (courseType != 1980) {
                                        if (jsonObject2.has("difficulty")) {
                                            JSONObject difficultyObject = jsonObject2.getJSONObject("difficulty");
                                            CourseDifficulty difficulty = new CourseDifficulty();
                                            difficulty.setAlias(difficultyObject.optInt("alias"));
                                            courseRecommendEntity.setCourseDifficulty(difficulty);
                                        }
                                    }
                                    // Only a course that reached this point without a JSON error
                                    // joins the list.
                                    entityList.add(courseRecommendEntity);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "courseRecommend_list", e.getMessage());
                                }
                            }
                            if (entityList.size() > 0) {
                                returnData.setCourseRecommendListEntity(courseRecommendListEntity);
                            } else {
                                //如果推荐课程列表为空，则推荐列表也不显示
                                modelInfos.remove(CtLiteracyCommonParams.courseRecommendInfo);
                            }
                        } else {
                            modelInfos.remove(CtLiteracyCommonParams.courseRecommendInfo);
                        }
                    }
                } catch (Exception e) {
                    modelInfos.remove(CtLiteracyCommonParams.courseRecommendInfo);
                    MobAgent.httpResponseParserError("CtLiteracyClassDetailViewModel", "courseRecommend", e.getMessage());
                }
                // The callback receives returnData on every successful response, even when both
                // blocks were removed; onDataFail is used only by the error and failure callbacks.
                callBack.onDataSucess(returnData);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                CtVideoClassDetailViewModel.this.logger.d("getMiscInfo:onPmError=" + responseEntity.getErrorMsg());
                // Server errors report HTTP_ERROR_ERROR and transport failures report
                // HTTP_ERROR_FAIL, each with its message.
                callBack.onDataFail(HTTP_ERROR_ERROR, "" + responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                CtVideoClassDetailViewModel.this.logger.d("getMiscInfo:onPmFailure=" + msg);
                callBack.onDataFail(HTTP_ERROR_FAIL, "" + msg);
            }
        });
    }

    /**
     * Any page error shown through the base class also stops playback, provided the player helper
     * is still alive.
     */
    @Override
    public void vmucShowError(CtPageError ctPageError) {
        super.vmucShowError(ctPageError);
        if (playerControlHelper != null && playerControlHelper.get() != null) {
            playerControlHelper.get().stopPlayer();
        }
    }


    /**
     * 解析策略推荐
     */
    private void parseStrategyRecommend(JSONObject jsonObject, int insertIndex,
                                        ArrayList<String> modelInfos, CtLiteracyDetailHeadReturnData returnData) throws Exception {
        // Decides between the strategy list and the recommendation list. A null or empty
        // strategyRecommend object removes strategyRecommend, as does a broadcast-sheet
        // recommendation entity; otherwise the strategy list is parsed. Without the key, a
        // broadcast-sheet recommendation list drops strategyRecommend, any other recommendation
        // list drops videoRecommend, and no list drops both. returnData holds a recommendation
        // entity only when intercept parsed a non-play-list recommendation list with at least one
        // entry.
        VideoRecommendListEntity videoRecommendListEntity = returnData.getVideoRecommendListEntity();
        if (jsonObject.has("strategyRecommend")) {
            jsonObject = jsonObject.optJSONObject("strategyRecommend");
            if (jsonObject == null || jsonObject.length() < 1) {
                modelInfos.remove("strategyRecommend");
                return;
            }
            if (videoRecommendListEntity != null && videoRecommendListEntity.isBroadcastSheet()) {//播单和策略推荐只走一个
                modelInfos.remove("strategyRecommend");
                return;
            }
            // Strategy items are parsed into a fresh entity, separate from the recommendation
            // entity, and stored through their own setter.
            VideoRecommendListEntity entity = new VideoRecommendListEntity();
            entity.setIsContinuePlay(jsonObject.optInt("isContinuePlay"));
            entity.setPlayName(jsonObject.optString("playName"));
            String traceId = jsonObject.optString("traceId");
            entity.setTraceId(traceId);
            JSONArray sectionList = jsonObject.optJSONArray("sectionList");
            if (sectionList != null) {
                List<VideoRecommendEntity> entities = entity.getVideoRecommendEntities();
                for (int i = 0; i < sectionList.length(); i++) {
                    // optJSONObject returns null for a missing itemMsg, authorMsg or contentMsg,
                    // and the next call on it throws; intercept then removes strategyRecommend.
                    JSONObject object = sectionList.optJSONObject(i);
                    JSONObject itemMsg = object.optJSONObject("itemMsg");
                    JSONObject authorMsg = itemMsg.optJSONObject("authorMsg");
                    JSONObject contentMsg = itemMsg.optJSONObject("contentMsg");
                    VideoRecommendEntity recommendEntity = new VideoRecommendEntity();
                    recommendEntity.setItemId(object.optString("itemId"));
                    recommendEntity.setVideoSource(contentMsg.optString("videoSource"));
                    recommendEntity.setBusinessType(itemMsg.optInt("businessType"));
                    CtJumpMessage ctJumpMessage = new CtJumpMessage();
                    // Strategy items always use jump type 1 with the item's own jumpUrl.
                    ctJumpMessage.setJumpType(1);
                    ctJumpMessage.setJumpUrl(object.optString("jumpUrl"));
                    recommendEntity.setCtJumpMessage(ctJumpMessage);
                    recommendEntity.setCreatorName(authorMsg.optString("creatorName"));
                    recommendEntity.setCreatorAvatar(authorMsg.optString("creatorAvatar"));
                    recommendEntity.setCreatorId(authorMsg.optString("creatorId"));
                    recommendEntity.setTitle(contentMsg.optString("title"));
                    recommendEntity.setTraceId(traceId);
                    recommendEntity.setStrategyDuration(contentMsg.optString("duration"));//时长
                    recommendEntity.setCoverUrl(contentMsg.optString("coverUrl"));
                    entities.add(recommendEntity);
                }
                // An empty or missing sectionList leaves strategyRecommend in the module list
                // without a list entity, because the broadcast-sheet case already returned above.
                if (entities.size() > 0) {
                    returnData.setStrategyRecommendListEntity(entity);
                } else {
                    if (videoRecommendListEntity != null && videoRecommendListEntity.isBroadcastSheet()) {
                        modelInfos.remove("strategyRecommend");
                    }
                }
            } else {
                if (videoRecommendListEntity != null && videoRecommendListEntity.isBroadcastSheet()) {
                    modelInfos.remove("strategyRecommend");
                }
            }
        } else {
            if (videoRecommendListEntity != null) {
                if (videoRecommendListEntity.isBroadcastSheet()) {
                    modelInfos.remove("strategyRecommend");
                } else {
                    modelInfos.remove("videoRecommend");
                }
            } else {
                modelInfos.remove("videoRecommend");
                modelInfos.remove("strategyRecommend");
            }
        }
    }

    /**
     * Any exception is printed and swallowed. A missing creatorName stops the method before the
     * avatar and id are read, so the entry gets none of the creator fields, yet the recommendation
     * is still added.
     */
    private void parseCreatorForVideoRecommend(JSONObject jsonObject, VideoRecommendEntity entity) throws JSONException {
        try {
            entity.setCreatorName(jsonObject.getString("creatorName"));
            entity.setCreatorAvatar(jsonObject.optString("creatorAvatar"));
            entity.setCreatorId(jsonObject.optString("creatorId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Built lazily by getLdFollow as a switchMap over followInfoRequestObj.
     */
    private LiveData<FollowInfo> ldFollow;
    /**
     * Null until getLdFollow runs; setAttentionStatus writes each request into it.
     */
    private MutableLiveData<FollowInfoRequestObj> followInfoRequestObj;
    private FollowInfoRequestObj tmpFollowInfoRequestObj;

    /**
     * 异步请求关注、取消关注
     */
    public LiveData<FollowInfo> getLdFollow() {
        // Built once. switchMap runs the function only while ldFollow has an active observer, so a
        // request set without one is sent when observation starts, and only the latest request set
        // by then. Every call returns the same tmpFollow, which switchMap keeps as its single
        // source, so the results of all requests arrive through it.
        if (ldFollow == null) {
            followInfoRequestObj = new MutableLiveData<>();
            // Because one LiveData is shared, an observer sees only the latest result. It can
            // match a result to its request through the sub object, which is set on every result
            // except a follow or unfollow whose server status is not 1.
            final MutableLiveData<FollowInfo> tmpFollow = new MutableLiveData<>();
            ldFollow = Transformations.switchMap(followInfoRequestObj, new Function<FollowInfoRequestObj, LiveData<FollowInfo>>() {
                @Override
                public LiveData<FollowInfo> apply(final FollowInfoRequestObj requestObj) {
                    HttpRequestParams httpRequestParams = new HttpRequestParams();
                    // creatorId is an int here; it is sent as text and posted as text in the
                    // FollowEvent.
                    final int creatorId = requestObj.getCreatorId();
                    String followChannel = requestObj.getFollowChannel();
                    httpRequestParams.addBodyParam("creatorId", "" + creatorId);
                    httpRequestParams.addBodyParam("type", "" + requestObj.getType());
                    httpRequestParams.addBodyParam("follow_channel", followChannel);
                    mBaseStore.obtainNetData(CtLiteracyApiHttpConfig.ENDPOINT_STATUS_FOLLOW, httpRequestParams, new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) {
                            if (responseEntity == null)
                                return;
                            FollowInfo followInfo = new FollowInfo();
                            followInfo.setStat(responseEntity.getmStatus());
                            followInfo.setMsg(responseEntity.getErrorMsg());
                            // Results are matched against requestObj, the object this call was
                            // made for. Type 1
                            // is follow and type 2 is unfollow; any other type posts nothing.
                            if (requestObj.getType() == 1) {//关注
                                // Only a successful follow broadcasts a FollowEvent on the
                                // EventBus; a successful unfollow updates the state without
                                // posting one.
                                if (followInfo.getStat() == 1) {
                                    followInfo.setSubObj(requestObj);
                                    followInfo.setExoFollowState(1);//关注成功
                                    EventBus.getDefault().post(new FollowEvent(true, creatorId + ""));
                                } else {
                                    followInfo.setExoFollowState(3);//关注失败
                                    XesToastUtils.showToast("关注失败");
                                }
                                tmpFollow.setValue(followInfo);
                            } else if (requestObj.getType() == 2) {//取消关注
                                if (followInfo.getStat() == 1) {
                                    followInfo.setSubObj(requestObj);
                                    followInfo.setExoFollowState(0);//取消关注成功
                                } else {
                                    followInfo.setExoFollowState(3);//取消关注失败
                                    XesToastUtils.showToast("取消关注失败");
                                }
                                tmpFollow.setValue(followInfo);
                            }
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            // The toast shows a network message when offline and the server
                            // message otherwise, while the posted FollowInfo always carries the
                            // server message.
                            String msg = "";
                            if (!NetWorkHelper.isNetworkAvailable(CtContextUtil.getContext())) {
                                msg = "网络异常，请重试";
                            } else {
                                msg = responseEntity.getErrorMsg();
                            }
                            FollowInfo followInfo = new FollowInfo();
                            followInfo.setMsg(responseEntity.getErrorMsg());
                            followInfo.setStat(0);
                            followInfo.setSubObj(requestObj);
                            followInfo.setExoFollowState(3);
                            tmpFollow.setValue(followInfo);
                            XesToastUtils.showToast(msg);
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            // Failures post the same state 3 as server errors, with the offline
                            // text replacing msg when there is no network.
                            if (!NetWorkHelper.isNetworkAvailable(CtContextUtil.getContext())) {
                                msg = "网络异常，请重试";
                            }
                            FollowInfo followInfo = new FollowInfo();
                            followInfo.setMsg(msg);
                            followInfo.setStat(0);
                            followInfo.setSubObj(requestObj);
                            followInfo.setExoFollowState(3);//关注失败
                            tmpFollow.setValue(followInfo);
                            XesToastUtils.showToast(msg);
                        }
                    });
                    // The same LiveData is returned for every request, and results reach it when
                    // the callbacks above fire.
                    return tmpFollow;
                }
            }::apply);
        }
        return ldFollow;
    }


    /**
     * getLdFollow must have run first, since followInfoRequestObj is created there. setValue
     * requires the main thread, and the request is sent only while ldFollow is observed.
     */
    public void setAttentionStatus(FollowInfoRequestObj requestObj) {
        tmpFollowInfoRequestObj = requestObj;
        followInfoRequestObj.setValue(requestObj);
    }
}
