/*
 * Builds and sends the home-page and content-center HTTP requests. Each public method fills a
 * fresh HttpRequestParams with named body fields, picks a host from AppConfig (or a URL the caller
 * passes in) plus a path, and hands both to sendPost or sendGet from BaseHttpBusiness along with
 * the caller's HttpCallBack. The methods share no request state; the only per-instance state is
 * the cached screen string and the default home URL, which getHomeList reads on every call. Most
 * results go straight back to the caller's callback. getLiveStatus and getInnerPush wrap the
 * callback first.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.LiveStatusBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.search.DefCreatorHttpUrl;

import java.util.Map;
import java.util.Set;

public class HomeHttpManager extends BaseHttpBusiness {
    /**
     * Instance field rather than a constant, so each manager holds its own copy. getHomeList reads
     * it on every call, both for page 1 and as the fallback for later pages.
     */
    public String DEFAULT_MAIN_PAGE_URL = AppConfig.HTTP_HOST_MALL + "/app/home/index";
    /**
     * Lazily filled by getScreenInfo with the "width*height" text. It stays null until the first
     * home-list request.
     */
    private String screenInfo;

    public HomeHttpManager(Context context) {
        super(context);
    }

    /**
     * Computes the screen size once and caches it. For a screen metric of x=1080, y=2340 it
     * returns "1080*2340". Later calls return the cached text without querying the screen again,
     * so a change in screen metrics after the first call is not reflected.
     */
    private String getScreenInfo() {
        if (!TextUtils.isEmpty(screenInfo)) {
            return screenInfo;
        }
        Point point = XesScreenUtils.getScreenMetrics(mContext);
        screenInfo = point.x + "*" + point.y;
        return screenInfo;
    }

    /**
     * Requests one page of the home feed. Grade, province, data source, page number, force flag
     * and screen size are always sent; the userType field is added only when recGradeId is
     * non-empty. The url argument matters only after the first page.
     */
    public void getHomeList(String url, int pageNum, String gradeId, String version, String provinceId, String recGradeId, String force, HttpCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("gradeId",  gradeId);
        httpRequestParams.addBodyParam("provinceId", provinceId);
        httpRequestParams.addBodyParam("dataSource", version);
        // The int page is sent as text, e.g. 3 becomes "3".
        httpRequestParams.addBodyParam("page",  pageNum + "");
        if (!TextUtils.isEmpty(recGradeId)) {
            httpRequestParams.addBodyParam("userType",  recGradeId);
        }
        httpRequestParams.addBodyParam("isForce", force);
        httpRequestParams.addBodyParam("screen", getScreenInfo());
        // Page 1 always goes to DEFAULT_MAIN_PAGE_URL and ignores the url argument. For pageNum=2
        // with url empty or null, the second branch also falls back to the default; with a
        // non-empty url it posts there instead.
        if (pageNum == 1) {
            sendPost(DEFAULT_MAIN_PAGE_URL, httpRequestParams, callBack);
        } else {

            sendPost(!TextUtils.isEmpty(url) ? url : DEFAULT_MAIN_PAGE_URL, httpRequestParams, callBack);
        }
    }


    /**
     * Asks whether a feed item has gone to playback, with isHome fixed to "1". Only success is
     * overridden here; failures and errors follow HttpCallBack's own default handling, so the
     * ILiveStatusCallBack hears only about successful responses.
     */
    public void getLiveStatus(String itemId, final ILiveStatusCallBack callBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("itemId", itemId);
        httpRequestParams.addBodyParam("isHome", "1");
        sendPost(AppConfig.HTTP_HOST_API + "/galaxyapi/Feed/Feed/checkIsPlayBack", httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Converts the response's JSON object to its string form and parses it with GSON
                // into a LiveStatusBean before notifying the caller.
                LiveStatusBean liveStatusBean = GSONUtil.GsonToBean(responseEntity.getJsonObject().toString(), LiveStatusBean.class);
                if (callBack != null) {
                    // Passes the itemId back with the bean so a caller checking several items can
                    // match each response to its item.
                    callBack.onLoadSuccess(itemId, liveStatusBean);
                }
            }
        });
    }

    /**
     * gradeId is sent only when non-empty; provinceId is always sent.
     */
    public void getAppHomeGrade(String gradeId, String provinceId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (!TextUtils.isEmpty(gradeId)) {
            httpRequestParams.addBodyParam("gradeId", gradeId);
        }
        httpRequestParams.addBodyParam("provinceId", provinceId);

        sendPost(AppConfig.HTTP_HOST_MALL + "/app/home/sift", httpRequestParams, httpCallBack);
    }

    /**
     * The columnId argument is sent under the field name "versionId", not "columnId".
     */
    public void getSubjectHomeList(String gradeId, String provinceId, String channelId, String columnId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("gradeId", gradeId);
        httpRequestParams.addBodyParam("provinceId", provinceId);
        httpRequestParams.addBodyParam("channelId", channelId);
        httpRequestParams.addBodyParam("versionId", columnId);
        sendPost(AppConfig.HTTP_HOST_MALL + "/app/redisign/subop", httpRequestParams, httpCallBack);
    }

    /**
     * 获取免费专区TAB列表
     *
     * @param subopId
     * @param httpCallBack
     */
    public void getFreeZoneTab(String subopId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // subopId is appended directly to the path rather than sent as a parameter, and the params
        // object stays empty.
        sendGet(AppConfig.HTTP_HOST_MALL + "/aggsubop/" + subopId, httpRequestParams, httpCallBack);
    }

    /**
     * 获取课程难度列表
     *
     * @param gradeId    年级ID
     * @param provinceId 省份ID
     * @param channelId  频道ID
     * @param columnId   栏目ID
     * @param versionId  版本ID
     * @param version    类型
     * @param subjectId  科目ID
     * @param httpCallBack
     */
    public void getCouseDifficultyList(String gradeId, String provinceId, String channelId, String columnId, String versionId, String version, String subjectId, HttpCallBack httpCallBack) {
        // Delegates to the overload below with an empty key, so the "params" field is still
        // present in the request.
        getCouseDifficultyList(gradeId, provinceId, channelId, columnId, versionId, version, subjectId, "", httpCallBack);
    }

    /**
     * Sends all eight filter fields unconditionally to the pkgInfos path. The version argument
     * goes out as "type" and key goes out as "params".
     */
    public void getCouseDifficultyList(String gradeId, String provinceId, String channelId, String columnId, String versionId, String version, String subjectId, String key, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("gradeId", gradeId);
        httpRequestParams.addBodyParam("provinceId", provinceId);
        httpRequestParams.addBodyParam("channelId", channelId);
        httpRequestParams.addBodyParam("columnId", columnId);
        httpRequestParams.addBodyParam("versionId", versionId);
        httpRequestParams.addBodyParam("type", version);
        httpRequestParams.addBodyParam("subjectId", subjectId);
        httpRequestParams.addBodyParam("params", key);
        sendPost(AppConfig.HTTP_HOST_MALL + "/app/redisign/pkgInfos", httpRequestParams, httpCallBack);
    }

    /**
     * Same fields as getCouseDifficultyList minus "params", but posted to the subop path used by
     * getSubjectHomeList and getFilterTeacher.
     */
    public void getCouseDifficultyListForSubject(String gradeId, String provinceId, String channelId, String columnId, String versionId, String version, String subjectId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("gradeId", gradeId);
        httpRequestParams.addBodyParam("provinceId", provinceId);
        httpRequestParams.addBodyParam("channelId", channelId);
        httpRequestParams.addBodyParam("columnId", columnId);
        httpRequestParams.addBodyParam("versionId", versionId);
        httpRequestParams.addBodyParam("type", version);
        httpRequestParams.addBodyParam("subjectId", subjectId);
        sendPost(AppConfig.HTTP_HOST_MALL + "/app/redisign/subop", httpRequestParams, httpCallBack);
    }


    /**
     * Posts to the same subop path, without versionId. It adds one extra field whose name is
     * chosen by the caller through filterKey and whose value is filterValue.
     */
    public void getFilterTeacher(String filterKey, String filterValue, String gradeId, String provinceId, String channelId, String columnId, String version, String subjectId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("gradeId", gradeId);
        httpRequestParams.addBodyParam("provinceId", provinceId);
        httpRequestParams.addBodyParam("channelId", channelId);
        httpRequestParams.addBodyParam("columnId", columnId);
        httpRequestParams.addBodyParam("type", version);
        httpRequestParams.addBodyParam("subjectId", subjectId);
        httpRequestParams.addBodyParam(filterKey, filterValue);
        sendPost(AppConfig.HTTP_HOST_MALL + "/app/redisign/subop", httpRequestParams, httpCallBack);
    }

    /**
     * A GET to the videourl path. The paramId argument is sent under the name "planId".
     */
    public void suYangPreview(String paramId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("planId", paramId);
        sendGet(AppConfig.HTTP_HOST_MALL + "/project/videourl", httpRequestParams, httpCallBack);
    }

    /**
     * 更多内容
     *
     * @param frameId
     * @param provinceId
     * @param gradeId
     * @param page
     * @param httpCallBack
     */
    public void getHomeContentMore(String frameId, String provinceId, String gradeId, int page, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("frameId", frameId);
        httpRequestParams.addBodyParam("gradeId", gradeId);
        httpRequestParams.addBodyParam("provinceId", provinceId);
        httpRequestParams.addBodyParam("page", String.valueOf(page));
        sendPost(AppConfig.HTTP_GALAXY + "/Home/frame/contentMore", httpRequestParams, httpCallBack);
    }

    /**
     * 更多创作者
     *
     * @param frameId
     * @param provinceId
     * @param gradeId
     * @param page
     * @param rankId
     * @param httpCallBack
     */
    public void getHomeCreatorMore(String frameId, String provinceId, String gradeId, int page, String rankId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("frameId", frameId);
        httpRequestParams.addBodyParam("rankId", rankId);
        httpRequestParams.addBodyParam("gradeId", gradeId);
        httpRequestParams.addBodyParam("provinceId", provinceId);
        httpRequestParams.addBodyParam("page", String.valueOf(page));
        sendPost(AppConfig.HTTP_GALAXY + "/Home/frame/creatorMore", httpRequestParams, httpCallBack);
    }

    /**
     * The page size is fixed at 20 and sent as "pagenum"; callers only choose which page.
     */
    public void getTopicList(String feedTopicId, int page, String gradeId, String provinceId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        String num = "20";
        httpRequestParams.addBodyParam("topicId", feedTopicId);
        httpRequestParams.addBodyParam("page", page + "");
        httpRequestParams.addBodyParam("gradeId", gradeId);
        httpRequestParams.addBodyParam("provinceId", provinceId);
        httpRequestParams.addBodyParam("pagenum", num);
        sendPost(AppConfig.HTTP_GALAXY + "/feed/topic/feedList", httpRequestParams, httpCallBack);
    }

    /**
     * sourceType is sent as its decimal text under "isMyReciter", e.g. 1 becomes "1".
     */
    public void getReaderWorkDetail(String itemId, String topicId, String commentId, int sourceType, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("itemId", itemId);
        httpRequestParams.addBodyParam("topicId", topicId);
        httpRequestParams.addBodyParam("commentId", commentId);
        httpRequestParams.addBodyParam("isMyReciter", String.valueOf(sourceType));
        sendPost(AppConfig.HTTP_HOST_MALL + "/readers/detail", httpRequestParams, httpCallBack);
    }

    /**
     * Posts only the code field to the logistics address path.
     */
    public void getReaderAddressInfo(String code, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("code", code);
        sendPost(AppConfig.HTTP_HOST_MALL + "/logistics/addrs", httpRequestParams, httpCallBack);
    }

    /**
     * Likes a comment, identified by topicId and commentId, on the comment API host.
     * cancelReaderLike sends the same two fields to the unlike path.
     */
    public void addReaderLike(String topicId, String commentId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("topicId", topicId);
        httpRequestParams.addBodyParam("commentId", commentId);
        sendPost(AppConfig.HTTP_HOST_APP + "/commentapi/api/v1/like/like", httpRequestParams, httpCallBack);
    }


    /**
     * Mirror of addReaderLike; only the last path segment differs.
     */
    public void cancelReaderLike(String topicId, String commentId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("topicId", topicId);
        httpRequestParams.addBodyParam("commentId", commentId);
        sendPost(AppConfig.HTTP_HOST_APP + "/commentapi/api/v1/like/unlike", httpRequestParams, httpCallBack);
    }

    /**
     * Saves a postal address. id is sent only when non-empty, so a call without an id carries no
     * id field at all. area is sent as "county", address as "detail", and mAddressStatus as
     * "is_update".
     */
    public void saveReaderAddress(String id, String nickName, String phone, String province
            , String city, String area, String address, String code, String mAddressStatus, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (!TextUtils.isEmpty(id)) {
            httpRequestParams.addBodyParam("id", id);
        }
        httpRequestParams.addBodyParam("name", nickName);
        httpRequestParams.addBodyParam("phone", phone);
        httpRequestParams.addBodyParam("province", province);
        httpRequestParams.addBodyParam("city", city);
        httpRequestParams.addBodyParam("county", area);
        httpRequestParams.addBodyParam("detail", address);
        httpRequestParams.addBodyParam("code", code);
        httpRequestParams.addBodyParam("is_update", mAddressStatus);
        sendPost(AppConfig.HTTP_HOST_MALL + "/logistics/addrs/save", httpRequestParams, httpCallBack);
    }

    /**
     * 名片信息
     *
     * @param creatorId
     * @param httpCallBack
     */
    public void getBusinessCard(String creatorId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("creatorId", creatorId);
        sendPost(DefCreatorHttpUrl.SHARE_CREATE_BUSINESS_CARD, httpRequestParams, httpCallBack);
    }

    /**
     * Sends creatorId, type and the channel under "follow_channel" to the follow path.
     */
    public void getFollowed(String creatorId, String type, String channel, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("creatorId", creatorId);
        httpRequestParams.addBodyParam("type", type);
        httpRequestParams.addBodyParam("follow_channel", channel);
        sendPost(AppConfig.HTTP_GALAXY + "/Follow/Follow/follow", httpRequestParams, httpCallBack);
    }

    /**
     * The caller supplies the full URL and page. The page size is fixed at "10". Grade and
     * province are not parameters; they are read from the currently selected values in
     * XesGradeUtils and XesProvinceUtils at call time.
     */
    public void getFollowedList(String getFollowedListUrl, int page, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("page", String.valueOf(page));
        httpRequestParams.addBodyParam("size", "10");
        String gradeId = XesGradeUtils.getSelectGradeId();
        httpRequestParams.addBodyParam("gradeId", gradeId);
        String provinceId = XesProvinceUtils.getSelectProvinceId();
        httpRequestParams.addBodyParam("provinceId", provinceId);
        sendPost(getFollowedListUrl, httpRequestParams, httpCallBack);
    }


    /**
     * 创作者基础信息
     *
     * @param creatorId    创作者
     * @param httpCallBack
     */
    public void getCreatorBaseInfo(int creatorId, int teacherId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("creatorId", creatorId + "");
        httpRequestParams.addBodyParam("teacherId", teacherId + "");
        sendPost(AppConfig.HTTP_HOST_MALL + "/Creator/Header/getHeaderInfo", httpRequestParams, httpCallBack);
    }

    /**
     * 创作者动态
     *
     * @param creatorId    创作者
     * @param feedId       分类
     * @param page         页数
     * @param httpCallBack
     */
    public void getCreatorDynamic(String creatorId, String feedId, int page, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("creatorId", creatorId + "");
        if (!TextUtils.isEmpty(feedId)) {
            httpRequestParams.addBodyParam("category", feedId);
        }
        httpRequestParams.addBodyParam("page", page + "");
        httpRequestParams.addBodyParam("size", "10");
        sendPost(AppConfig.HTTP_GALAXY + "/Creator/Feed/getFeedList", httpRequestParams, httpCallBack);
    }

    /**
     * 创作者课程列表
     *
     * @param teacherId    老师Id
     * @param creatorId    创作者
     * @param page         页数
     * @param httpCallBack 回调
     */
    public void getCreatorCourse(String teacherId, String creatorId, int page, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("teacherId", teacherId + "");
        httpRequestParams.addBodyParam("creatorId", creatorId + "");
        httpRequestParams.addBodyParam("page", page + "");
        sendPost(AppConfig.HTTP_GALAXY + "/Creator/Course/getCourseList", httpRequestParams, httpCallBack);
    }

    /**
     * 创作者测评
     *
     * @param teacherIds   老师Id
     * @param httpCallBack 回调
     */
    public void getCreatorEvaluate(String teacherIds, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // Uses an array-style field name with a single string value; any splitting of several ids
        // inside teacherIds is left to the caller's formatting.
        httpRequestParams.addBodyParam("teacherIds[]", teacherIds);
        sendPost(AppConfig.HTTP_HOST_BFF_HOME + "/evaluationentrance", httpRequestParams, httpCallBack);
    }

    /**
     * 获取热词
     *
     * @param httpCallBack 返回
     */
    public void getHotWords(HttpCallBack httpCallBack) {
        // Posts an empty parameter set; the endpoint path alone selects the hot words.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(AppConfig.HTTP_HOST_MALL + "/search/homehotwords", httpRequestParams, httpCallBack);
    }

    /**
     * Callback used by getLiveStatus. It receives the item id together with the parsed bean and is
     * invoked only on success.
     */
    public interface ILiveStatusCallBack {
        void onLoadSuccess(String id, LiveStatusBean liveStatusBean);
    }

    /**
     * Has no body; calling it has no effect on the manager or on requests already sent.
     */
    public void onDestory() {

    }


    /**
     * 选择地区
     *
     * @param httpCallBack 返回
     */
    public void getProvinceList(HttpCallBack httpCallBack) {
        // Posts an empty parameter set to fetch the province list.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(AppConfig.HTTP_HOST_MALL + "/app/base/province", httpRequestParams, httpCallBack);
    }

    /**
     * lastModified is sent as "modify_time".
     */
    public void getAccountGradeList(String lastModified, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("modify_time", lastModified);
        sendPost(AppConfig.HTTP_HOST_ACCOUNT + "/Profile/grade", httpRequestParams, httpCallBack);
    }

    /**
     * gradeId is included only when non-empty; provinceId is always sent to the BFF home host.
     */
    public void getBZList(String provinceId, String gradeId, HttpCallBack httpCallBack) {
        new HttpRequestParams();
        HttpRequestParams httpRequestParams = new HttpRequestParams();

        if (!TextUtils.isEmpty(gradeId)) {
            httpRequestParams.addBodyParam("gradeId", gradeId);
        }
        httpRequestParams.addBodyParam("provinceId", provinceId);
        sendPost(AppConfig.HTTP_HOST_BFF_HOME + "/app/bz/list", httpRequestParams, httpCallBack);
    }

    /**
     * Posts to a caller-supplied URL. The two booleans become "1" or "0": isAdv=true and
     * isUnlike=false send isAd=1 and isRevoke=0. gradeId is optional, as in getBZList.
     */
    public void unlikeHomeContent(String url, String provinceId, String gradeId, String bizId, boolean isAdv, boolean isUnlike, HttpCallBack httpCallBack) {
        new HttpRequestParams();
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (!TextUtils.isEmpty(gradeId)) {
            httpRequestParams.addBodyParam("gradeId", gradeId);
        }
        httpRequestParams.addBodyParam("provinceId", provinceId);
        httpRequestParams.addBodyParam("itemId", bizId);
        httpRequestParams.addBodyParam("isAd", "" + (isAdv ? 1 : 0));
        httpRequestParams.addBodyParam("isRevoke", "" + (isUnlike ? 1 : 0));
        sendPost(url, httpRequestParams, httpCallBack);
    }

    /**
     * The int creatorId is converted by string concatenation, e.g. 42 becomes "42".
     */
    public void getCreatorEmojiList(int creatorId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("creatorId", creatorId+"");
        sendPost(AppConfig.HTTP_HOST_APP + "/commentapi/api/v2/memecreator/getList", httpRequestParams, httpCallBack);
    }

    /**
     * The emojiId argument is sent under the field name "memeId".
     */
    public void addCreatorEmoji(int emojiId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("memeId", emojiId+"");
        sendPost(AppConfig.HTTP_HOST_APP + "/commentapi/api/v2/memeuser/add", httpRequestParams, httpCallBack);
    }

    /**
     * Copies every entry of the filter map whose value is non-null, turning each value into text
     * with String.valueOf. For {"subjectId": 2, "x": null} it adds subjectId="2" and skips x. A
     * null map adds nothing. The paging fields are added after the filters.
     */
    public void getPopularTeacherList(Map<String, Object> lastFilterParams, int curpage, int perpage, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (lastFilterParams != null) {
            Set<Map.Entry<String, Object>> entrySet = lastFilterParams.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                if (entry.getValue() != null) {
                    httpRequestParams.addBodyParam(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        httpRequestParams.addBodyParam("curpage", String.valueOf(curpage));
        httpRequestParams.addBodyParam("perpage", String.valueOf(perpage));
        sendPost(AppConfig.HTTP_HOST_BFF_HOME + "/app/redisign/tealist", httpRequestParams, httpCallBack);
    }

    /**
     * Same filter copying and paging as getPopularTeacherList, posted to the teacher rank path
     * instead.
     */
    public void getMostPopularSpeakerList(Map<String, Object> mFilterparams, int curpage, int perpage, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (mFilterparams != null) {
            Set<Map.Entry<String, Object>> entrySet = mFilterparams.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                if (entry.getValue() != null) {
                    httpRequestParams.addBodyParam(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }

        httpRequestParams.addBodyParam("curpage", String.valueOf(curpage));
        httpRequestParams.addBodyParam("perpage", String.valueOf(perpage));
        sendPost(AppConfig.HTTP_HOST_BFF_HOME + "/teacher/rank", httpRequestParams, httpCallBack);
    }

    /**
     * gradeId is optional; with an empty gradeId the request carries no fields.
     */
    public void getHighSchoolDialogInfo(String gradeId, HttpCallBack httpCallBack) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        if (!TextUtils.isEmpty(gradeId)) {
            httpRequestParams.addBodyParam("gradeId", gradeId);
        }

        sendPost(AppConfig.HTTP_HOST_MALL + "/app/home/sift/popup", httpRequestParams, httpCallBack);
    }

    /**
     * Each of grade, province, user and user type is added only when non-empty, and busiineUser is
     * sent as "userType". The page argument is always sent, but under the name "number". The
     * caller's callback is wrapped in a new HttpCallBack that forwards all three outcomes.
     */
    public void getInnerPush(String gradeId, String provinceId, String userId, String busiineUser, int page, final HttpCallBack callback) {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        try {
            if (!TextUtils.isEmpty(gradeId)) {
                httpRequestParams.addBodyParam("gradeId", gradeId);
            }
            if (!TextUtils.isEmpty(provinceId)) {
                httpRequestParams.addBodyParam("provinceId", provinceId);
            }
            if (!TextUtils.isEmpty(userId)) {
                httpRequestParams.addBodyParam("userId", userId);
            }
            if (!TextUtils.isEmpty(busiineUser)) {
                httpRequestParams.addBodyParam("userType", busiineUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpRequestParams.addBodyParam("number", page + "");
        // callback is dereferenced in every forwarded method, so it must be non-null or a
        // NullPointerException is thrown when the response arrives.
        sendPost(AppConfig.HOST_MAIN_STANDARD + "/ads/app/home/innerPush", httpRequestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                callback.onPmSuccess(responseEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onPmError(responseEntity);
            }
        });
    }
}
