/*
 * Wraps the community work and comment endpoints behind one process-wide instance. Each public
 * method builds a JSON body from a map, posts it through the inherited sendJsonPost, and turns the
 * response into a callback. Read methods map the response JSON onto an entity via JsonUtil and
 * pass it to GetCommunityDataCallback. Write methods report only success or failure through
 * NoDataCallback, except the two comment-creating methods, which return the new comment id.
 * Methods that act as the user read the student id from UserBll, so they need a logged-in user
 * whose id parses as an integer.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.data;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.GetCommunityDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.NoDataCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.config.CommentDataConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommentListEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityExpertInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityTeacherInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityWorkDetailEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评论相关接口处理
 */
public class CommentDataBll extends BaseHttpBusiness {
    /**
     * Fixed page size sent as pageSize by getComment, getReply and getReplyV2; the page number
     * itself is left to the caller.
     */
    public static final int PAGE_SIZE = 20;

    private Context context;
    /**
     * Lazily created singleton; volatile makes the double-checked locking in getInstance publish a
     * fully constructed object to other threads.
     */
    private volatile static CommentDataBll instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private CommentDataBll(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from creating two
     * instances. Only the first caller's context is used, reduced to its application context so no
     * Activity is retained; context must be non-null on that first call.
     */
    public static CommentDataBll getInstance(Context context) {
        if (instance == null) {
            synchronized (CommentDataBll.class) {
                if (instance == null) {
                    instance = new CommentDataBll(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取作品详情
     */
    public void getCommunityDetail(String id, final GetCommunityDataCallback<CommunityWorkDetailEntity> callback) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        // The id is sent as the string it was given, not converted to a number.
        jsonParams.put("id", id);

        params.setJson(JsonUtil.toJson(jsonParams));
        // Every request in this class constructs HttpCallBack with false.
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_WORK_DETAIL, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                // The response's JSON object is turned back into text and mapped onto the entity
                // class; any exception from that mapping propagates out of onPmSuccess, which
                // declares throws Exception, rather than being routed to callback.onDataFail here.
                CommunityWorkDetailEntity bean = JsonUtil.getEntityFromJson(entity.getJsonObject().toString(), CommunityWorkDetailEntity.class);
                callback.onDataSuccess(bean);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Unlike the other methods, a business error here passes the response's business
                // code, not its error message, to onDataFail.
                callback.onDataFail(responseEntity.getBusinessCode());
            }
        });
    }

    /**
     * 获取专家信息
     */
    public void getExpertInfo(int expertId, final GetCommunityDataCallback<CommunityExpertInfoEntity> callback) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        // Expert and teacher lookups send the numeric id under the same key and differ only in
        // endpoint and result type.
        jsonParams.put("id", expertId);

        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_EXPERT_INFO, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                CommunityExpertInfoEntity bean = JsonUtil.getEntityFromJson(entity.getJsonObject().toString(), CommunityExpertInfoEntity.class);
                callback.onDataSuccess(bean);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 获取老师信息
     */
    public void getTeacherInfo(int teacherId, final GetCommunityDataCallback<CommunityTeacherInfoEntity> callback) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("id", teacherId);

        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_TEACHER_INFO, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                CommunityTeacherInfoEntity bean = JsonUtil.getEntityFromJson(entity.getJsonObject().toString(), CommunityTeacherInfoEntity.class);
                callback.onDataSuccess(bean);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Loads one page of comments for a work. A non-empty anchorCommentId selects the V2 endpoint
     * and sends the anchor as a number, so it must parse as an integer or Integer.valueOf throws
     * NumberFormatException before any request; null or empty selects the plain list endpoint with
     * no anchor.
     */
    public void getComment(String workId, int pageNum, String anchorCommentId, final GetCommunityDataCallback<CommentListEntity> callBack) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        // Constant fields for the list request: tenantId, userType 0 and objectType 1; only
        // objectId and paging vary per call.
        jsonParams.put("tenantId", "community");
        jsonParams.put("userType", 0);
        jsonParams.put("objectId", workId);
        jsonParams.put("objectType", 1);
        jsonParams.put("pageNum", pageNum);
        jsonParams.put("pageSize", PAGE_SIZE);
        String url;
        if (!TextUtils.isEmpty(anchorCommentId)) {
            url = CommentDataConfig.URL_COMMUNITY_COMMENT_LIST_V2;
            jsonParams.put("anchorCommentId", Integer.valueOf(anchorCommentId));
        } else {
            url = CommentDataConfig.URL_COMMUNITY_COMMENT_LIST;
        }

        params.setJson(JsonUtil.toJson(jsonParams));
        // url was chosen above, so plain and anchored list requests share the same response
        // handling and both parse into CommentListEntity.
        sendJsonPost(url, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                CommentListEntity bean = JsonUtil.getEntityFromJson(entity.getJsonObject().toString(), CommentListEntity.class);
                callBack.onDataSuccess(bean);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Loads one page of replies under commentId. userId is added only when logged in, so a reader
     * without a login still gets a request; when logged in, the student id must be numeric or
     * Integer.parseInt throws before the request is sent.
     */
    public void getReply(int commentId, int pageNum, String workId, final GetCommunityDataCallback<CommentListEntity> callBack) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("tenantId", "community");
        // isAlreadyLogin gates the user id only in the two reply readers; the write methods below
        // read it unconditionally.
        if (AppBll.getInstance().isAlreadyLogin()) {
            jsonParams.put("userId", Integer.parseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        }
        jsonParams.put("userType", 0);
        jsonParams.put("commentId", commentId);
        jsonParams.put("objectId", workId);
        jsonParams.put("pageNum", pageNum);
        jsonParams.put("pageSize", PAGE_SIZE);

        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_COMMENT_REPLY, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                CommentListEntity bean = JsonUtil.getEntityFromJson(entity.getJsonObject().toString(), CommentListEntity.class);
                callBack.onDataSuccess(bean);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Same body as getReply but sent to the V2 reply endpoint and keyed by an anchor comment id
     * instead of commentId; the anchor is already an int, so no parsing happens for it.
     */
    public void getReplyV2(int pageNum, String workId, int anchorCommentId, final GetCommunityDataCallback<CommentListEntity> callBack) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("tenantId", "community");
        if (AppBll.getInstance().isAlreadyLogin()) {
            jsonParams.put("userId", Integer.parseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        }
        jsonParams.put("userType", 0);
        jsonParams.put("objectId", workId);
        jsonParams.put("pageNum", pageNum);
        jsonParams.put("pageSize", PAGE_SIZE);
        jsonParams.put("anchorCommentId", anchorCommentId);

        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_COMMENT_REPLY_V2, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                CommentListEntity bean = JsonUtil.getEntityFromJson(entity.getJsonObject().toString(), CommentListEntity.class);
                callBack.onDataSuccess(bean);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * like passes operation 0 and unLike passes 1 to the shared request.
     */
    public void like(String workId, int type, final NoDataCallback callback) {
        likeOrUnlike(workId, type, 0, callback);
    }

    public void unLike(String workId, int type, final NoDataCallback callback) {
        likeOrUnlike(workId, type, 1, callback);
    }

    /**
     * Both directions post to one endpoint; type becomes objectType, so the same call can target
     * different object kinds. userId is read without a login check, so the caller must ensure a
     * logged-in user with a numeric student id.
     */
    private void likeOrUnlike(String workId, int type, int operation, final NoDataCallback callBack) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("tenantId", "community");
        jsonParams.put("userId", Integer.parseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        jsonParams.put("objectId", workId);
        jsonParams.put("objectType", type);
        jsonParams.put("operation", operation);

        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_LIKE, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                // No response body is read; any success response counts as done.
                callBack.onDataSuccess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Creates a comment and reports the server-assigned comment id. For example, (w, 1, "hi", -1,
     * null) sends only tenantId, userId, userType, objectId, objectType and content, because -1
     * and null both drop their optional keys.
     */
    public void addComment(String workId, int type, String content, int objectUserId, String byReplyCommentId, final GetCommunityDataCallback<Integer> callback) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("tenantId", "community");
        jsonParams.put("userId", Integer.parseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        jsonParams.put("userType", 0);
        jsonParams.put("objectId", workId);
        jsonParams.put("objectType", type);
        jsonParams.put("content", content);
        // -1 is the sentinel for no object user; any other value, including 0, is sent.
        if (objectUserId != -1) {
            jsonParams.put("objectUserId", objectUserId);
        }
        // A null or empty reply id leaves the key out of the body entirely rather than sending an
        // empty string.
        if (!TextUtils.isEmpty(byReplyCommentId)) {
            jsonParams.put("byReplyCommentId", String.valueOf(byReplyCommentId));
        }

        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_COMMENT_ADD, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                // The response is re-parsed as an org.json object so the single int field can be
                // read; getInt throws JSONException if commentId is absent or not numeric, and
                // that propagates instead of reaching onDataFail.
                JSONObject object = new JSONObject(entity.getJsonObject().toString());
                int commentId = object.getInt("commentId");
                callback.onDataSuccess(commentId);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Posts to the same add endpoint as addComment, with the same optional-field rules, plus a
     * toUserId field; objType is sent as objectType.
     */
    public void replyComment(String workId, int objType, int toUserId, String content, int objectUserId, String byReplyCommentId, final GetCommunityDataCallback<Integer> callback) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("tenantId", "community");
        jsonParams.put("userId", Integer.parseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        jsonParams.put("userType", 0);
        jsonParams.put("toUserId", toUserId);
        jsonParams.put("objectId", workId);
        jsonParams.put("objectType", objType);
        jsonParams.put("content", content);
        if (objectUserId != -1) {
            jsonParams.put("objectUserId", objectUserId);
        }
        if (!TextUtils.isEmpty(byReplyCommentId)) {
            jsonParams.put("byReplyCommentId", String.valueOf(byReplyCommentId));
        }

        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_COMMENT_ADD, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                // Same commentId extraction as addComment, with the same exception behaviour when
                // the field is missing.
                JSONObject object = new JSONObject(entity.getJsonObject().toString());
                int commentId = object.getInt("commentId");
                callback.onDataSuccess(commentId);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Deletes by comment id alone; the acting user's id is sent with it, read without a login
     * check.
     */
    public void deleteComment(int commentId, final NoDataCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("tenantId", "community");
        jsonParams.put("userId", Integer.parseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        jsonParams.put("userType", 0);
        jsonParams.put("commentId", commentId);


        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_COMMENT_DELETE, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                callback.onDataSuccess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * operation is passed through unchanged; which values are accepted is decided by the server,
     * not checked here.
     */
    public void topComment(int commentId, int operation, final NoDataCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("tenantId", "community");
        jsonParams.put("userId", Integer.parseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        jsonParams.put("userType", 0);
        jsonParams.put("commentId", commentId);
        jsonParams.put("operation", operation);


        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_COMMENT_TOP, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                callback.onDataSuccess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Work-level call, not comment-level: it sends only the work id and the valid flag, with no
     * tenant or user fields.
     */
    public void setValid(String id, int valid, final NoDataCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("id", id);
        jsonParams.put("valid", valid);


        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_WORK_VALID, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                callback.onDataSuccess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callback.onDataFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callback.onDataFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 作品浏览计数，结果不回调
     */
    public void updateView(String workId, int updateType, final NoDataCallback callback) {
        // updateType is forwarded unchanged; its accepted values are defined by the server.
        HttpRequestParams params = new HttpRequestParams();
        Map<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("objectId", workId);
        jsonParams.put("updateType", updateType);
        // tenantId carries the same constant the comment calls use.
        jsonParams.put("tenantId", "community");

        params.setJson(JsonUtil.toJson(jsonParams));
        sendJsonPost(CommentDataConfig.URL_COMMUNITY_VIEW_SHARE, params, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }
        });
    }
}
