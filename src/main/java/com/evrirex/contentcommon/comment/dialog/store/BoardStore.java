/*
 * Wraps the comment board's HTTP endpoints. Each public method puts its arguments into an
 * HttpRequestParams body, posts it to one BoardConfig endpoint through the inherited sendPost, and
 * passes the HttpCallBack outcome on to the caller. Methods that take a CtLiteracyFetchBack parse
 * a successful response with CtGsonUtil into the expected entity and hand it to onDataSuccess. A
 * parse error, a transport failure or a server-reported error all become onFail with a message.
 * The like and unlike calls take no callback and ignore every outcome.
 */
package com.evrirex.contentcommon.comment.dialog.store;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.contentcommon.comment.dialog.api.BoardConfig;
import com.evrirex.contentcommon.comment.dialog.entity.CommentList;
import com.evrirex.contentcommon.comment.dialog.entity.EvaluateSendConfig;
import com.evrirex.contentcommon.comment.dialog.entity.WriteComment;
import com.evrirex.contentcommon.comment.interfaceback.CtLiteracyFetchBack;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtGsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;

public class BoardStore extends BaseHttpBusiness {
    private final Logger logger = LoggerFactory.getLogger("BoardStore");

    public BoardStore(Context context) {
        super(context);
    }

    /**
     * Posts origin and cid to the evaluate index endpoint and delivers a CommentList. It uses the
     * same entity as getDataCommentList, but sends no sort or paging parameters.
     */
    public void getRecommended(String origin, String cid, final CtLiteracyFetchBack<CommentList> callBack) {
        String endPoint = BoardConfig.ENDPOINT_EVALUATE_INDEX;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("origin", origin);
        httpRequestParams.addBodyParam("cid", cid);
        sendPost(endPoint, httpRequestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                try {
                    // Only a JsonParseException is caught, so malformed data is reported through
                    // onFail with the exception message instead of escaping the network callback;
                    // other exception types are not handled here.
                    CommentList input = CtGsonUtil.fromJson(CommentList.class, responseEntity);
                    callBack.onDataSuccess(input);
                } catch (JsonParseException e) {
                    callBack.onFail(e.getMessage());
                }
            }

            // Transport-level failure: only the message is forwarded, and the url and exception
            // are dropped.
            @Override
            public void onFailure(String url, Exception error, String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 点赞
     */
    public void getDataLike(String origin, String cid, String mid) {
        // There is no callback, so the caller cannot learn whether the like succeeded; origin, cid
        // and mid together identify the target sent in the body.
        String endPoint = BoardConfig.ENDPOINT_EVALUATE_LIKE;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("origin", origin);
        httpRequestParams.addBodyParam("cid", cid);
        httpRequestParams.addBodyParam("mid", mid);
        // Only the three Pm hooks are overridden, each with an empty body; unlike the
        // callback-taking methods, onFailure is not overridden here.
        sendPost(endPoint, httpRequestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }
        });
    }

    /**
     * 点踩
     */
    public void getDataUnlike(String origin, String cid, String mid) {
        // Mirrors getDataLike with the same three body parameters, but posts to the unlike
        // endpoint and likewise discards every result.
        String endPoint = BoardConfig.ENDPOINT_EVALUATE_UNLIKE;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("origin", origin);
        httpRequestParams.addBodyParam("cid", cid);
        httpRequestParams.addBodyParam("mid", mid);
        sendPost(endPoint, httpRequestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }
        });
    }

    /**
     * 评语发送按钮配置
     */
    public void getDataCommentSendConfig(final CtLiteracyFetchBack<ArrayList<EvaluateSendConfig>> callBack) {
        String endPoint = BoardConfig.ENDPOINT_EVALUATE_SEND_CONFIG;
        // The send-config request carries no body parameters.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        sendPost(endPoint, httpRequestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                try {
                    // An anonymous TypeToken subclass keeps the generic type
                    // ArrayList<EvaluateSendConfig>, which a class literal cannot carry because of
                    // erasure, so Gson builds a list of EvaluateSendConfig objects.
                    ArrayList<EvaluateSendConfig> list = CtGsonUtil.fromJson(new TypeToken< ArrayList<EvaluateSendConfig> >() {
                    }.getType(), responseEntity);
                    callBack.onDataSuccess(list);
                } catch (JsonParseException e) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onFailure(String url, Exception error, String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 编写评语
     */
    public void getDataWriteComment(String origin, String cid, String message, final CtLiteracyFetchBack<WriteComment> callBack) {
        // Posts the comment text as "message" together with origin and cid, and delivers the
        // parsed WriteComment.
        String endPoint = BoardConfig.ENDPOINT_EVALUATE_WRITE_MESSAGE;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("origin", origin);
        httpRequestParams.addBodyParam("cid", cid);
        httpRequestParams.addBodyParam("message", message);
        sendPost(endPoint, httpRequestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                try {
                    WriteComment writeComment = CtGsonUtil.fromJson(WriteComment.class, responseEntity);
                    callBack.onDataSuccess(writeComment);
                } catch (JsonParseException e) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onFailure(String url, Exception error, String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onFail(responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 评论列表
     */
    public void getDataCommentList(String origin, String cid, String sortType, String page, String limit, final CtLiteracyFetchBack<CommentList> callBack) {
        // The paging and sort values go into the body exactly as passed, without validation; for
        // example, page "2" and limit "20" are sent as those strings.
        String endPoint = BoardConfig.ENDPOINT_EVALUATE_MSG_LIST;
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("origin", origin);
        httpRequestParams.addBodyParam("cid", cid);
        httpRequestParams.addBodyParam("sortType", sortType);
        httpRequestParams.addBodyParam("page", page);
        httpRequestParams.addBodyParam("limit", limit);
        sendPost(endPoint, httpRequestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                try {
                    CommentList commentList = CtGsonUtil.fromJson(CommentList.class, responseEntity);
                    callBack.onDataSuccess(commentList);
                } catch (JsonParseException e) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onFailure(String url, Exception error, String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onFail(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onFail(responseEntity.getErrorMsg());
            }
        });
    }
}
