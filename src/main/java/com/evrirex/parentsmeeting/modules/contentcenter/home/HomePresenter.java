/*
 * Loads and manages the home feed for the home fragment. A visible request (requestData) or a
 * background one (requestHomeFeedBySilent) fetches the home list through HomeHttpManager. The
 * response then goes to parseDataByAsync, which prefetches hybrid URLs, hands the JSON to
 * AsyncDataParserManager with a template parser and a chain of decorators, and merges the result
 * into the shared mTemplateData cache before notifying an ICallBack. Two volatile flags stop a
 * silent refresh from starting while either request is in flight. Around this, the class saves the
 * home user type in ShareDataManager per student id, syncs the global user type, posts user-type
 * events and fetches hot words, inner push and high-school dialog data.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.evrirex.hybrid.net.request.HybridWebOpenReq;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.BizPushDataManager;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.contentcommon.entity.HighSchoolAppEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.event.UserTypeUpdateEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.SearchHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.bean.BannerDataResponse;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.data.IDataDecorator;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.data.IDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.data.ParseCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.cut.CutMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content.TeacherSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent.ServeContentDataDecorator;
import com.evrirex.parentsmeeting.modules.contentcenter.home.mvp.HomeFragmentContact;
import com.evrirex.parentsmeeting.modules.contentcenter.home.search.HomeSearchWordContract;
import com.evrirex.parentsmeeting.modules.contentcenter.home.search.HomeSearchWordViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentItemMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentSectionDataDecorator;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.header.HeaderSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.ParseFilter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.home.HomeTemplate;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.AsyncDataParserManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the feed pages seen so far in mTemplateData and reuses the server-returned request URI, so
 * calls after the first page depend on an earlier success.
 */
public class HomePresenter implements HomeFragmentContact.Presenter {

    /**
     * Accumulated feed across pages: page 1 replaces it and later pages append to it. The list
     * itself is handed to ICallBack.onLoadSuccess. Copy-on-write lets readers such as hasContent
     * iterate it while the parse callback clears or appends.
     */
    private final List<TemplateEntity> mTemplateData = new CopyOnWriteArrayList<>(new ArrayList<TemplateEntity>(30));
    private final SearchHttpManager searchHttpManager;
    /**
     * Null until a parse succeeds, then set from the response's "requestUri" and sent back on
     * every later getHomeList call.
     */
    private String mMainPageUrl = null;
    private Context mContext = null;
    private HomeFragmentContact.View iView;
    /**
     * Taken from the response's "topBg" on each successful parse and passed to onLoadSuccess and
     * to the second-floor callbacks.
     */
    private String saleImgUrl;
    /**
     * Re-read from getHomeUserType just before each home-list request, so it holds the value
     * stored by the previous successful parse.
     */
    private String userType = "";
    /**
     * 是否正在请求首页数据中
     */
    private volatile boolean isRequestingHomeFeed = false;

    /**
     * 是否正在请求首页静默数据中
     */
    private volatile boolean isRequestingHomeFeedBySilent = false;

    @Override
    public HomeFragmentContact.View getView() {
        return iView;
    }

    /**
     * Disposed in onDestroy if it has not been disposed already.
     */
    private final CompositeDisposable compositeDisposable;
    final HomeHttpManager homeHttpManager;

    public HomePresenter(Context context, HomeFragmentContact.View view) {
        this.mContext = context;
        this.compositeDisposable = new CompositeDisposable();
        this.searchHttpManager = new SearchHttpManager(context);
        this.homeHttpManager = new HomeHttpManager(context);
        this.iView = view;
    }

    /**
     * Marks a visible request in flight so requestHomeFeedBySilent skips meanwhile. Every outcome
     * (null response, failure, error) clears the flag in a finally block. On success the flag
     * clears once parsing has been dispatched, not when it finishes.
     */
    public void requestData(final int page, final int requestFloor, String gradeId, String extraParams, final ICallBack iCallBack, final SecondFloorDataCallBack callBack) {
        isRequestingHomeFeed = true;
        // Page 1 asks for quick links and the feed, so page 1 sends "quickLink,feedList" and page
        // 2 sends only "feedList".
        String types = (page == 1) ? "quickLink,feedList" : "feedList";
        userType = getHomeUserType();
        System.out.println("oneaddtwo requestData " + userType);
        // The silent refresh passes "2" in this position where this call passes "1".
        homeHttpManager.getHomeList(mMainPageUrl, page, gradeId, types, extraParams, userType, "1", new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                try {
                    // A null response counts as a load failure so the caller can leave its loading
                    // state.
                    if (responseEntity == null) {
                        if (iCallBack != null) {
                            iCallBack.onLoadFail();
                        }
                        return;
                    }
                    final JSONObject data = (JSONObject) responseEntity.getJsonObject();
                    System.out.println("Silent: requestHomeFeed onSuccess");
                    JSONArray sectionList = data.optJSONArray("sectionList");
                    // With a non-empty sectionList the page is parsed asynchronously and cutMsg
                    // and relationship changes are handled. An empty or missing list reports
                    // success with a fresh empty list and leaves mTemplateData untouched.
                    if (sectionList != null && sectionList.length() > 0) {
                        if (data.optBoolean("showTip")) {
                            iCallBack.onClickTips();
                        }
                        if (data.optBoolean("geryMode")) {
                            iCallBack.onColorMode();
                        }
                        // 异步解析数据
                        parseDataByAsync(data, page, iCallBack, true);
                        //处理cutMsg
                        handleCutMsg(data);
                        //处理关系变更
                        handleRelationshipChanged(data);
                    } else {
                        iCallBack.onLoadSuccess(new ArrayList<TemplateEntity>(),false,"");
                    }
                } finally {
                    // Clearing in finally keeps the flag from sticking if parsing setup or cutMsg
                    // handling throws.
                    isRequestingHomeFeed = false;
                }
            }


            @Override
            public void onPmFailure(Throwable error, String msg) {
                // The base handling runs first; then the caller learns of the failure through
                // onLoadFail.
                super.onPmFailure(error, msg);
                try {
                    if (iCallBack != null) {
                        iCallBack.onLoadFail();
                    }
                } finally {
                    isRequestingHomeFeed = false;
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                try {
                    if (iCallBack != null) {
                        iCallBack.onLoadFail();
                    }
                } finally {
                    isRequestingHomeFeed = false;
                }
            }

        });

    }

    /**
     * Forwards only second-floor results. A second-floor failure is still delivered through
     * onLoadSecondFloorSuccess with null data, so the receiver tells the cases apart by the null.
     * Plain banner success and HTTP failure are ignored.
     */
    private void requestAdData(final SecondFloorDataCallBack iCallBack) {
        searchHttpManager.getAdData(new SearchHttpManager.IBannerCallBack() {
            @Override
            public void onLoadSuccess(BannerDataResponse dataResponse) {
            }

            @Override
            public void onLoadSecondFloorSuccess(BannerDataResponse dataResponse) {
                // Passes along the saleImgUrl saved by the most recent successful parse, or null
                // if none has finished.
                iCallBack.onLoadSecondFloorSuccess(dataResponse, saleImgUrl);
            }

            @Override
            public void onLoadSecondFloorFail() {
                iCallBack.onLoadSecondFloorSuccess(null, saleImgUrl);
            }

            @Override
            public void onFailure(int httpCode, String errorDec) {
            }
        });
    }

    /**
     * Background page-1 refresh. It runs only when the user is logged in and neither the visible
     * nor another silent request is in flight. Failures and null responses only clear the flag,
     * and the caller is never told.
     */
    public void requestHomeFeedBySilent(String gradeId, String extraParams, ICallBack iCallBack) {
        boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
        if (!isRequestingHomeFeed && !isRequestingHomeFeedBySilent && alreadyLogin) {
            isRequestingHomeFeedBySilent = true;
            final String types = "quickLink,feedList";
            userType = getHomeUserType();
            // Always page 1 with both types, sent with "2" where requestData sends "1".
            homeHttpManager.getHomeList(mMainPageUrl, 1, gradeId, types, extraParams, userType, "2", new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    try {
                        if (responseEntity == null) {
                            return;
                        }
                        final JSONObject data = (JSONObject) responseEntity.getJsonObject();
                        // Unlike requestData, cutMsg, the global user type and relationship
                        // changes are processed even when sectionList is empty. Parsing happens
                        // only when the list has entries.
                        JSONArray sectionList = data.optJSONArray("sectionList");
                        //处理cutMsg
                        handleCutMsg(data);
                        // 更新用户类型
                        saveGlobalUserType(data);
                        //处理用户关系变更
                        handleRelationshipChanged(data);
                        if (sectionList != null && sectionList.length() > 0) {
                            parseDataByAsync(data, 1, iCallBack, false);
                        }
                    } finally {
                        isRequestingHomeFeedBySilent = false;
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    isRequestingHomeFeedBySilent = false;
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    isRequestingHomeFeedBySilent = false;
                }
            });

        }
    }

    /**
     * 清空提示文案
     *
     * @return 需要更新的 position 集合
     */
    public Set<Integer> clearRedDotInfo(List<TemplateEntity> list) {
        // A TreeSet returns each position once, in ascending order. pos counts every entity, so
        // the positions index straight into list. Example: a 40003 content card with an item
        // message, then a header, then a 501 teacher section with a footer message gives {0, 2}.
        Set<Integer> sets = new TreeSet<>();
        int pos = 0;
        for (TemplateEntity entity : list) {
            if (entity instanceof TeacherAndCourseSectionEntity) {
                TeacherAndCourseSectionEntity fmtEntity = (TeacherAndCourseSectionEntity) entity;
                // For 502002 sections the position is added whenever itemList is non-null, even if
                // no item had a message to clear.
                if (fmtEntity.getItemList() != null && fmtEntity.getTemplateId() == 502002) {
                    for (BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> sub : fmtEntity.getItemList()) {
                        if (sub.getItemMsg() != null) {
                            sub.getItemMsg().setToast("");
                        }
                    }
                    sets.add(pos);
                }
            } else if (entity instanceof ContentCardEntity) {
                // Content cards count only with template id 40003 and a non-null item message.
                if (entity.getTemplateId() == 40003) {
                    ContentCardEntity fmtEntity = (ContentCardEntity) entity;
                    if (fmtEntity.getContentItemMsg() != null) {
                        fmtEntity.getContentItemMsg().setToast("");
                        sets.add(pos);
                    }
                }
            } else if (entity instanceof TeacherSectionEntity) {
                // Teacher sections count only with template id 501, a footer and a footer item
                // message.
                if (entity.getTemplateId() == 501) {
                    TeacherSectionEntity fmtEntity = (TeacherSectionEntity) entity;
                    if (fmtEntity.teacherFooter != null) {
                        ContentItemMsg itemBean = fmtEntity.teacherFooter.getItemMsg();
                        if (itemBean != null) {
                            itemBean.setToast("");
                            sets.add(pos);
                        }
                    }
                }

            }
            pos++;
        }
        return sets;
    }

    /**
     * Builds a HomeSearchWordViewModel from the hot-word response. A missing "content" array
     * yields an empty word list, and missing numeric fields become 0 via optInt. On failure or
     * error only the base HttpCallBack handling runs, so callBack receives nothing.
     */
    public void getHomeSearchHotWord(final HomeSearchWordContract.HomeSearchWordBannerCallBack<HomeSearchWordViewModel> callBack) {
        homeHttpManager.getHotWords(new HttpCallBack(AppConfig.DEBUG) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity != null) {
                    final JSONObject data = (JSONObject) responseEntity.getJsonObject();

                    JSONArray contentObjects = data.optJSONArray("content");

                    HomeSearchWordViewModel homeSearchWordViewModel = new HomeSearchWordViewModel();
                    List<HomeSearchWordViewModel.WordContent> wordContentList = new ArrayList<>();
                    if (contentObjects != null) {
                        for (int i = 0; i < contentObjects.length(); i++) {
                            // getJSONObject throws JSONException for a non-object element.
                            // onPmSuccess declares Exception, so that aborts building the model
                            // and dataSuccess is not called.
                            JSONObject jsonObject = contentObjects.getJSONObject(i);
                            HomeSearchWordViewModel.WordContent wordContent = new HomeSearchWordViewModel.WordContent();
                            wordContent.setName(jsonObject.optString("name"));
                            wordContent.setJumpType(jsonObject.optString("jumpType"));
                            wordContent.setJump(jsonObject.optString("jump"));
                            wordContentList.add(wordContent);
                        }
                    }

                    homeSearchWordViewModel.setContents(wordContentList);
                    homeSearchWordViewModel.setRefreshTime(data.optInt("refreshTime"));
                    homeSearchWordViewModel.setServiceTime(data.optInt("serviceTime"));
                    homeSearchWordViewModel.setTime(data.optInt("time"));

                    if (callBack != null) {
                        callBack.dataSuccess(homeSearchWordViewModel);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    /**
     * reportParseError is false for the silent refresh, which, as on its network failures, tells
     * the caller nothing when its answer can't be parsed.
     */
    private void parseDataByAsync(final JSONObject data, final int page, final ICallBack iCallBack,
                                  final boolean reportParseError) {
        // A missing "public" object makes optJSONObject return null. The resulting
        // NullPointerException is caught, leaving userTypeValue at 0.
        int userTypeValue = 0;
        try {
            JSONObject publicObject = data.optJSONObject("public");
            userTypeValue = publicObject.optInt("user_type");
        }catch (Exception e) {
            userTypeValue = 0;
        }
        // The flag is true only for user_type 7, 8 or 9 and is stored under "sp_is_new_suer" with
        // mode 1 on every parse, so the last response wins.
        boolean isNewSuer = userTypeValue == 7 || userTypeValue == 8 || userTypeValue == 9;
        ShareDataManager.getInstance().put("sp_is_new_suer", isNewSuer, 1);
        // URL prefetch runs on the calling thread before the asynchronous parse is started.
        hybridPreLoad(data);
        // Keeps only templates HomeTemplate supports for home: the filter returns 1 to accept an
        // id and -1 to reject it.
        IDataParser<List<TemplateEntity>> iDataParser = new IDataParser<List<TemplateEntity>>() {
            @Override
            public List<TemplateEntity> parse(JSONObject jsonObject) throws IllegalArgumentException {
                return HomeTemplate.parseDatas(jsonObject, new ParseFilter() {
                    @Override
                    public int accept(int templateId) {
                        return HomeTemplate.isSupportTemplateForHome(templateId) ? 1 : -1;
                    }
                });
            }
        };

        // Decorators are registered in this order: early cache reset, ContentSectionDataDecorator,
        // ServeContentDataDecorator, then header insertion.
        List<IDataDecorator<List<TemplateEntity>>> iDataDecorators = new ArrayList<>();
        iDataDecorators.add(new IDataDecorator<List<TemplateEntity>>() {
            @Override
            public List<TemplateEntity> decorate(List<TemplateEntity> templateEntities) throws IllegalArgumentException {
                // When page 1 starts with the quick-link template 101 and the cache has data, the
                // cache is cleared here, before onSuccess clears it again. The list itself passes
                // through unchanged.
                if (XesEmptyUtils.isNotEmpty(templateEntities) && page == 1 && mTemplateData.size() > 0) {
                    if (templateEntities.get(0).getTemplateId() == 101) {
                        mTemplateData.clear();
                    }
                }
                return templateEntities;
            }
        });
        iDataDecorators.add(new ContentSectionDataDecorator());
        iDataDecorators.add(new ServeContentDataDecorator());
        iDataDecorators.add(new IDataDecorator<List<TemplateEntity>>() {
            @Override
            public List<TemplateEntity> decorate(List<TemplateEntity> templateEntities) throws IllegalArgumentException {
                // Page 1 only: builds a fresh header section. The quick-navigator flag is true
                // when any entity has template id 101.
                if (page == 1) {
                    HeaderSectionEntity headerSectionEntity = new HeaderSectionEntity();
                    // 重新创建一个头部
                    boolean haveFastLink = isHaveFastLink(templateEntities);
                    if (haveFastLink) {
                        headerSectionEntity.setHasQuickNavigator(true);
                    } else if (!templateEntities.isEmpty()) {
                        TemplateEntity templateEntity = templateEntities.get(0);
                        if (templateEntity.getTemplateId() == 20000) {
                            templateEntities.remove(0);
                        }
                        boolean hasQuickNavigator = templateEntity.getTemplateId() == 101;
                        headerSectionEntity.setHasQuickNavigator(hasQuickNavigator);
                    }
                    // The header goes in at index 0 with template id 40005 and span size 2 only if
                    // entities remain. Example: a page of only [20000] becomes [], so no header is
                    // added.
                    if (!templateEntities.isEmpty()) {
                        headerSectionEntity.setTemplateId(40005);
                        headerSectionEntity.setSpanSize(2);
                        templateEntities.add(0, headerSectionEntity);
                    }
                }
                return templateEntities;
            }
        });
        // onSuccess merges the result into the cache. Page 1 replaces it; a later page appends, so
        // 15 cached items plus a 10-item page 2 gives 25.
        AsyncDataParserManager.parse(data, iDataParser, iDataDecorators, new ParseCallback<List<TemplateEntity>>() {
            @Override
            public void onSuccess(int requestPage, List<TemplateEntity> list) {
                if (page == 1) {
                    if (!mTemplateData.isEmpty()) {
                        mTemplateData.clear();
                    }
                }
                mTemplateData.addAll(list);
                // Saved so the next getHomeList call, visible or silent, sends this URI.
                mMainPageUrl = data.optString("requestUri", null);
                data.optInt("isBottom", 0);
                saleImgUrl = data.optString("topBg");
                // Persists the "userType" field per student id; the next getHomeUserType call
                // reads it back for the following request.
                saveHomeUserType(data.optString("userType"));
                saveGlobalUserType(data);
                // An empty cache after page 1 counts as a failure. A later page that parses to
                // nothing still reports success with the existing cache. onDataRendered always
                // follows onLoadSuccess.
                if (XesEmptyUtils.isEmpty(mTemplateData) && page == 1) {
                    iCallBack.onLoadFail();
                } else {
                    iCallBack.onLoadSuccess(mTemplateData, false, saleImgUrl);
                    iCallBack.onDataRendered();
                }
            }

            // Parse errors are reported to the caller through onLoadFail, except for the silent
            // refresh.
            @Override
            public void onError(String cause) {
                if (reportParseError) {
                    iCallBack.onLoadFail();
                }
            }
        });
    }


    /**
     * After this, getView returns null, so handleCutMsg stops calling into the view.
     */
    public void onDestroy() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        mContext = null;
        iView = null;
    }

    /**
     * 是否有快捷栏。
     */
    private boolean isHaveFastLink(List<TemplateEntity> list) {
        // Scans for template id 101, the quick-link section per this method's comment. A null or
        // empty list gives false.
        if (list == null || list.size() == 0) {
            return false;
        }
        for (TemplateEntity entity : list) {
            if (entity.getTemplateId() == 101) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理cutMsg
     */
    private void handleCutMsg(JSONObject data) {
        // Reads "cutMsg" with GSON. It reaches the view only when the view is still attached and
        // the message has a non-null cut type.
        JSONObject jsonObject = null;
        CutMsg cutMsg = null;
        if (data != null) {
            jsonObject = data.optJSONObject("cutMsg");
            if (jsonObject != null) {
                cutMsg = GSONUtil.fromJson(jsonObject.toString(), CutMsg.class);
            }
        }
        if (getView() == null) {
            return;
        } else if (cutMsg != null && cutMsg.getCutType() != null) {
            getView().onMarkStartCutToPage(cutMsg);
        }
    }

    /**
     * True once any cached entity has a template id HomeTemplate treats as home content. An empty
     * cache gives false.
     */
    public boolean hasContent() {
        if (XesEmptyUtils.isEmpty(mTemplateData)) {
            return false;
        }
        for (Object entity : mTemplateData) {
            if (entity instanceof TemplateEntity && HomeTemplate.isSupportContentTemplateForHome(((TemplateEntity) entity).getTemplateId())) {
                return true;
            }
        }
        return false;
    }

    public boolean isContent(int templateId) {
        return HomeTemplate.isSupportContentTemplateForHome(templateId);
    }

    /**
     * Logged-out users always get "". Otherwise it reads the value saveHomeUserType stored under
     * "sp_nine_home_user_type" plus the student id, with mode 2, falling back to "".
     */
    public static String getHomeUserType() {
        if (!AppBll.getInstance().isAlreadyLogin()) {
            return "";
        }
        String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        String userType = ShareDataManager.getInstance().getString("sp_nine_home_user_type" + userId, "", 2);
        return !TextUtils.isEmpty(userType) ? userType : "";
    }

    /**
     * Writes only when "public.user_type" is non-empty and differs from the stored extended user
     * type. In that case it saves the value and updates the push tracking public parameters, so
     * repeated identical responses do nothing.
     */
    public static void saveGlobalUserType(JSONObject data) {
        JSONObject publicObject = data.optJSONObject("public");
        if (publicObject != null){
            String userTypeExt = publicObject.optString("user_type");
            //如果发生变更
            if (!TextUtils.isEmpty(userTypeExt) && !TextUtils.equals(userTypeExt, UserBll.getInstance().getMyUserInfoEntity().getUserTypeExt())) {
                UserBll.getInstance().saveUserInfoExt(userTypeExt);
                BizPushDataManager.updateBuryPublicParams(userTypeExt);
            }
        }
    }

    /**
     * Skipped when logged out, so getHomeUserType keeps returning "" for that state. Keys are per
     * student id, so switching accounts reads a separate value.
     */
    public static void saveHomeUserType(String userType) {
        if (!AppBll.getInstance().isAlreadyLogin()) {
            return;
        }
        String userId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        ShareDataManager.getInstance().put("sp_nine_home_user_type" + userId, userType, 2);
    }


    /**
     * 处理用户关系变更
     */
    private void handleRelationshipChanged(final JSONObject jsonObject) {
        // Posts a UserTypeUpdateEvent on the light thread pool for every response, changed or not.
        // A missing "public" object throws inside run; the exception is swallowed and no event is
        // posted.
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EventBus.getDefault().post(new UserTypeUpdateEvent(jsonObject.optJSONObject("public").optString("user_type")));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * hybrid接口预取数
     */
    private void hybridPreLoad(JSONObject data) {
        // Collects distinct rawUrl values from each item's itemMsg.mainImgList and from its
        // jumpMsg, then issues one HybridWebOpenReq batch if any were found.
        JSONArray sectionList = data.optJSONArray("sectionList");
        if(sectionList == null || sectionList.length() == 0)
            return;
        List<String> rawUrls = new ArrayList<>();
        for (int i = 0; i < sectionList.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = sectionList.getJSONObject(i);
                if (jsonObject != null) {
                    JSONArray itemLst = jsonObject.optJSONArray("itemList");
                    // A section without "itemList" throws here. The catch skips the rest of that
                    // section but keeps URLs gathered so far and goes on to the next section.
                    for (int j = 0; j < itemLst.length(); j++) {
                        JSONObject itemObj = itemLst.getJSONObject(j);
                        if ( itemObj != null ) {
                            JSONObject itemMsg = itemObj.optJSONObject("itemMsg");
                            if ( itemMsg != null ) {
                                getArrayUrl(itemMsg,rawUrls);
                                // jumpMsg URLs are read only for items that also have an itemMsg.
                                getObjectUrl(itemObj,rawUrls);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ( !rawUrls.isEmpty() ) {
            HybridWebOpenReq.requestDatas(rawUrls);
        }

    }

    /**
     * Adds jumpMsg.rawUrl when non-empty and not already collected; contains keeps the request
     * list free of duplicates.
     */
    private void getObjectUrl(JSONObject itemObj, List<String> rawUrls) {
        if ( itemObj != null ) {
            JSONObject jumpMsg = itemObj.optJSONObject("jumpMsg");
            if ( jumpMsg != null ) {
                String rawUrl = jumpMsg.optString("rawUrl");
                if (!TextUtils.isEmpty(rawUrl) && !rawUrls.contains(rawUrl)) {
                    rawUrls.add(rawUrl);
                }
            }
        }
    }

    /**
     * Adds each non-empty, not-yet-collected rawUrl from mainImgList. A non-object element throws
     * JSONException, which ends the scan of that list only.
     */
    private void getArrayUrl(JSONObject itemMsg, List<String> rawUrls) {
        if (itemMsg != null) {
            try {
                JSONArray mainImgList = itemMsg.optJSONArray("mainImgList");
                if (mainImgList != null) {
                    for (int i = 0; i < mainImgList.length(); i++) {
                        JSONObject imgObj =  mainImgList.getJSONObject(i);
                        String rawUrl = imgObj.optString("rawUrl");
                        if (!TextUtils.isEmpty(rawUrl) && !rawUrls.contains(rawUrl)) {
                            rawUrls.add(rawUrl);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the whole response object to HighSchoolAppEntity. Failures reach callBack as
     * onDataFail with code 0 and the failure message; error responses get only the base
     * HttpCallBack handling.
     */
    public void getHighSchoolAppDialogInfo( String packageNameTarget, final AbstractBusinessDataCallBack callBack) {
        homeHttpManager.getHighSchoolDialogInfo( packageNameTarget,  new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                HighSchoolAppEntity highSchoolAppEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), HighSchoolAppEntity.class);
                if(callBack!=null){
                    callBack.onDataSucess(highSchoolAppEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if(callBack!=null){
                    callBack.onDataFail(0, msg);
                }
            }
        });
    }

    /**
     * 获取服务端弹窗
     */
    public void getInnerPush(int page, HttpCallBack callBack) {
        // stuId stays "" when no user info is available. Grade and province come from the current
        // selections, and user type from the cached home user type.
        String stuId = "";
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        if (myUserInfoEntity != null) {
            stuId = myUserInfoEntity.getStuId();
        }
        homeHttpManager.getInnerPush(XesGradeUtils.getSelectGradeId(), XesProvinceUtils.getSelectProvinceId(),stuId, getHomeUserType(), page, callBack);
    }

    /**
     * Receiver of home-feed results. onLoadSuccess is given mTemplateData itself, so later pages
     * change the list the receiver already holds.
     */
    public interface ICallBack {
        void onLoadSuccess(List list, boolean hasMore, String saleImgUrl);

        void onLoadFail();

        void onClickTips();

        void onColorMode();

        void onDataRendered();
    }

    /**
     * Receiver of second-floor banner data. The presenter reports a failure through
     * onLoadSecondFloorSuccess with null data.
     */
    public interface SecondFloorDataCallBack {

        void onLoadSecondFloorSuccess(BannerDataResponse data, String url);

        void onLoadSecondFloorFail();

    }

}
