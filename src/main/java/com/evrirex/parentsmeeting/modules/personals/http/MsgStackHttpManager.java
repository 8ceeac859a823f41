/*
 * Builds and posts the message-center requests for the current user: message stack and collect
 * lists, unread counts, read and clear markers, interaction-chat history and sending, withdrawals,
 * voice-card callbacks and community messages. Most public methods create a fresh
 * HttpRequestParams, fill its body fields and pass it with the caller's HttpCallBack to the
 * inherited sendPost or sendJsonPost, so results reach the caller only through that callback. The
 * class holds no fields of its own. Many requests take the uid from getStuId, which reads the
 * logged-in user's student id from UserBll at call time. Sending an interaction message is the one
 * branching path: it prefers the long link through MsgStackChannelProxy and falls back to
 * senInteractionMsgHttp depending on the error and connection state.
 */
package com.evrirex.parentsmeeting.modules.personals.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.irc.cn.XesChannelManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.personals.config.PersonalsConfig;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgConversationEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgUserInfo;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.cn.MsgConfig;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.cn.proxy.MsgStackChannelProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * App消息堆栈 http
 *
 */
public class MsgStackHttpManager extends BaseHttpBusiness {


    /**
     * Passes the context straight to BaseHttpBusiness; nothing else is set up here.
     */
    public MsgStackHttpManager(Context context) {
        super(context);
    }

    /**
     * Requests one page of the message stack filtered by type. Page and type are sent as decimal
     * strings, so page 1 and type 3 become "1" and "3", together with the current student id as
     * uid.
     */
    public void getMsgStackList(int page, int type, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("page", page + "");
        requestParams.addBodyParam("uid", getStuId());
        requestParams.addBodyParam("type", type + "");
        sendPost(PersonalsConfig.URL_GET_MSG_STACK_LIST, requestParams, httpCallBack);
    }

    /**
     * Same shape as getMsgStackList but without the type field, posted to the collect-list
     * endpoint.
     */
    public void getMsgCollectList(int page, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("page", page + "");
        requestParams.addBodyParam("uid", getStuId());
        sendPost(PersonalsConfig.URL_GET_MSG_COLLECT_LIST, requestParams, httpCallBack);
    }

    /**
     * The id is read on each call rather than cached, so a request built after the user changes
     * carries the new student id. It expects UserBll to already hold a user info entity.
     */
    private String getStuId() {
        return UserBll.getInstance().getMyUserInfoEntity().getStuId();
    }

    /**
     * Marks one message as read for the current uid. The key here is lowercase "msgid", unlike the
     * "msgId" used by the other message requests in this class.
     */
    public void postReadMsg(String msgId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("msgid", msgId);
        requestParams.addBodyParam("uid", getStuId());
        sendPost(PersonalsConfig.URL_POST_MSG_ONE_READ, requestParams, httpCallBack);
    }

    /**
     * Only the raw url is sent; no uid is attached.
     */
    public void parseMsgUrl(String url, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("url", url);
        sendPost(PersonalsConfig.URL_POST_MSG_PARSE_URL, requestParams, httpCallBack);
    }

    /**
     * 私聊消息数及互动消息总数
     *
     * @param httpCallBack
     */
    public void getUnReadAllNum(HttpCallBack httpCallBack) {
        // Posts to the same endpoint with the same single uid field as getMsgStackCount, so the
        // two calls produce identical requests.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("uid", getStuId());
        sendPost(PersonalsConfig.URL_GET_MSG_STACK_COUNT, requestParams, httpCallBack);
    }


    /**
     * 清空所有聊天记录
     *
     * @param httpCallBack
     */
    public void clearAllUnReMsg(HttpCallBack httpCallBack) {
        // The clear is scoped by uid to the whole account, whereas clearGroupMsg scopes it to one
        // session id and sends no uid.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("uid", getStuId());
        sendPost(PersonalsConfig.URL_POST_MSG_CLEAR_NUM, requestParams, httpCallBack);
    }

    /**
     * 清空群聊天记录
     *
     * @param sid
     * @param httpCallBack
     */
    public void clearGroupMsg(String sid, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("sid", sid);
        sendPost(PersonalsConfig.URL_POST_MSG_CLEAR_GROUP_NUM, requestParams, httpCallBack);
    }

    /**
     * 获取互动消息记录
     *
     * @param conversationEntity
     * @param httpCallBack
     */
    public void getInteractionList(String original, MsgConversationEntity conversationEntity, int page, String lastId, HttpCallBack httpCallBack) {
        // The endpoint depends on whether the conversation already has a session id. With no sid,
        // the peer's user type and id identify the chat, and page, lastId and original are not
        // sent. If the conversation also has no other-user info, an empty body goes to the by-user
        // endpoint. With a sid, paging uses page and lastId together, plus original.
        HttpRequestParams requestParams = new HttpRequestParams();
        String sid = conversationEntity.getSid();
        if (TextUtils.isEmpty(sid)) {
            MsgUserInfo msgUserInfo = conversationEntity.getOtherUserInfo();
            if (msgUserInfo != null) {
                requestParams.addBodyParam("toUserType", msgUserInfo.getUserType() + "");
                requestParams.addBodyParam("toUid", msgUserInfo.getUserId());
            }
        } else {
            requestParams.addBodyParam("sid", sid);
            requestParams.addBodyParam("page", page + "");
            requestParams.addBodyParam("lastId", lastId);
            requestParams.addBodyParam("original", original);
        }
        // The same emptiness test is repeated so the endpoint matches the body built above: toUid
        // and toUserType go only to the by-user URL, and sid-based paging goes only to the list
        // URL.
        if (TextUtils.isEmpty(sid)) {
            sendPost(PersonalsConfig.URL_GET_MSG_INTERACTION_LIST_BY_USER, requestParams, httpCallBack);
        } else {
            sendPost(PersonalsConfig.URL_GET_MSG_INTERACTION_LIST, requestParams, httpCallBack);
        }
    }

    /**
     * 发送互动消息，长连接可用时走长连接，否则走 http
     *
     * @param sId           会话id
     * @param msgType       消息类型
     * @param content       内容
     * @param voiceType     语音类型
     * @param duration      时长
     * @param width         当msgType为7时提交
     * @param height        当msgType为7时提交
     * @param httpCallBack
     */
    public void senInteractionMsg(String userName, String sId, final int msgType, String content, String voiceType, final int duration, String width,
                                  String height, final HttpCallBack httpCallBack) {
        // The long link is tried only when the config flag is on and the channel reports connected
        // at this moment. Otherwise the message goes straight to HTTP with the same arguments.
        if (MsgConfig.USE_LONG_LINK && XesChannelManager.getInstance().isConnected()) {
            MsgStackChannelProxy.senInteractionMsg2(ContextManager.getContext(), userName, sId, msgType,
                    content, voiceType, duration, width,
                    height, new HttpCallBack() {
                        // A long-link success is forwarded unchanged; a null caller callback
                        // simply drops the result.
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            if (httpCallBack != null) {
                                httpCallBack.onPmSuccess(responseEntity);
                            }
                        }

                        @Override
                        public void onPmError(final ResponseEntity responseEntity) {
                            // After the base handling, a status of 4 always triggers an HTTP
                            // resend. Any other error is reported to the caller only if the
                            // channel is still connected. If the channel dropped in the meantime,
                            // the send is retried over HTTP, so the caller sees the HTTP outcome
                            // instead of the long-link error.
                            super.onPmError(responseEntity);
                            if (responseEntity.getmStatus() == 4) {
                                senInteractionMsgHttp(userName, sId, msgType, content, voiceType, duration, width, height, httpCallBack);
                            } else if (XesChannelManager.getInstance().isConnected()) {
                                if (httpCallBack != null) {
                                    httpCallBack.onPmError(responseEntity);
                                }
                            } else {
                                senInteractionMsgHttp(userName, sId, msgType, content, voiceType, duration, width, height, httpCallBack);
                            }
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            // A transport failure is passed on only while the channel is
                            // connected; after a disconnect the same message is resent over HTTP.
                            super.onPmFailure(error, msg);
                            if (XesChannelManager.getInstance().isConnected()) {
                                if (httpCallBack != null) {
                                    httpCallBack.onPmFailure(error, msg);
                                }
                            } else {
                                senInteractionMsgHttp(userName, sId, msgType, content, voiceType, duration, width, height, httpCallBack);
                            }
                        }
                    });
        } else {
            senInteractionMsgHttp(userName, sId, msgType, content, voiceType, duration, width, height, httpCallBack);
        }
    }

    /**
     * Builds the HTTP form of an interaction message. sid, msgType and content are always sent.
     * voiceType is added only when non-empty, and duration only when positive, so 0 leaves it out.
     * width and height are added only for msgType 7.
     */
    public void senInteractionMsgHttp(String userName, String sId, int msgType, String content, String voiceType,
                                      int duration, String width, String height, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("sid", sId);
        requestParams.addBodyParam("msgType", String.valueOf(msgType));
        requestParams.addBodyParam("content", content);
        if (!TextUtils.isEmpty(voiceType)) {
            requestParams.addBodyParam("voiceType", voiceType);
        }
        if (duration > 0) {
            requestParams.addBodyParam("duration", String.valueOf(duration));
        }
        if (msgType == 7) {
            requestParams.addBodyParam("width", width);
            requestParams.addBodyParam("height", height);
        }
        sendPost(PersonalsConfig.URL_SEND_MSG_INTERACTION, requestParams, httpCallBack);
    }

    /**
     * 获取消息验证状态
     *
     * @param msgId
     * @param httpCallBack
     */
    public void getMsgVerify(String msgId, HttpCallBack httpCallBack) {
        // Only the message id is sent; no uid is attached.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("msgId", msgId);
        sendPost(PersonalsConfig.URL_GET_MSG_VERIFY_STATUS, requestParams, httpCallBack);
    }

    public void getMsgStackCount(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("uid", getStuId());
        sendPost(PersonalsConfig.URL_GET_MSG_STACK_COUNT, requestParams, httpCallBack);
    }

    /**
     * Sends the session id and message id to the read endpoint; no uid is attached.
     */
    public void reSetMsgReadNum(String sid, String msgId, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("sid", sid);
        requestParams.addBodyParam("msgId", msgId);
        sendPost(PersonalsConfig.URL_POST_MSG_READ, requestParams, httpCallBack);
    }

    /**
     * Posts with an empty body, so the endpoint alone carries the meaning.
     */
    public void updateExpressRedDotState(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(PersonalsConfig.URL_POST_UPDATE_EXPRESS_RED_DOT_STATE, requestParams, httpCallBack);
    }

    /**
     * Uses sendJsonPost but sets no JSON body, unlike getCommunityMsg, which fills one through
     * setJson.
     */
    public void getCartCount(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendJsonPost(PersonalsConfig.URL_SHOPPING_CART_COUNT, requestParams, httpCallBack);
    }

    //个人中心收藏数
    public void getCollectNum(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The "stauts" flag is "2" when a user is logged in and "1" otherwise, the same rule
        // MyLikeHttpManager.getCollectList uses.
        requestParams.addBodyParam("stauts", AppBll.getInstance().isAlreadyLogin() ? 2 + "" : 1 + "");
        sendPost(PersonalsConfig.URL_GET_COLLECT_NUM, requestParams, httpCallBack);
    }

    //我的成长
    public void getMyAchieve(HttpCallBack httpCallBack) {

        HttpRequestParams requestParams = new HttpRequestParams();
        // Here the student id is sent under "stu_id" rather than "uid".
        requestParams.addBodyParam("stu_id", getStuId());
        sendPost(PersonalsConfig.URL_GET_MY_ACHIEVE, requestParams, httpCallBack);
    }

    /**
     * 消息状态修改
     *
     * @param key
     * @param value
     * @param httpCallBack
     */
    public void msgStatusChange(String key, int value, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The field name comes from the caller, so this one endpoint can update any status flag.
        // For example, key "k" with value 0 sends k=0 alongside source=1.
        requestParams.addBodyParam(key, value + "");
        requestParams.addBodyParam("source", 1 + "");//状态变更来源
        sendPost(PersonalsConfig.URL_POST_MSG_CHANGE, requestParams, httpCallBack);
    }

    /**
     * 消息接口
     *
     * @param httpCallBack
     */

    public void getMsgData(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(PersonalsConfig.URL_POST_MSG_LIST, requestParams, httpCallBack);
    }

    /**
     * 日历消息接口
     *
     * @param httpCallBack
     */
    public void getCalendarData(HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        sendPost(PersonalsConfig.URL_POST_MSG_CALENDAR_LIST, requestParams, httpCallBack);
    }

    /**
     * 撤回消息
     *
     * @param httpCallBack
     */
    public void userWithdrawMsg(MsgItemEntity msgItemEntity, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // The other party is taken from the message's recipient, whereas the voice-card methods
        // below take it from the sender. getToUserInfo must return non-null.
        requestParams.addBodyParam("msgId", msgItemEntity.getMsgId());
        requestParams.addBodyParam("otherUserId", msgItemEntity.getToUserInfo().getUserId());
        sendPost(PersonalsConfig.URL_POST_MSG_WITHDRAW, requestParams, httpCallBack);
    }


    /**
     * 语音卡片发送回传
     *
     * @param httpCallBack
     */
    public void sendVoiceCardMsg(MsgItemEntity msgItemEntity, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("msgId", msgItemEntity.getMsgId());
        requestParams.addBodyParam("otherUserId", msgItemEntity.getFromUserInfo().getUserId());
        // url and duration come from the voice card's studentData, so the entity must already
        // carry a voice card; duration is sent as a decimal string.
        requestParams.addBodyParam("url", msgItemEntity.getVoiceCardEntity().studentData.url);
        requestParams.addBodyParam("duration", msgItemEntity.getVoiceCardEntity().studentData.duration + "");
        sendPost(PersonalsConfig.URL_POST_MSG_VOICE_SEND, requestParams, httpCallBack);
    }


    /**
     * 语音卡片领取通知回调
     *
     * @param httpCallBack
     */
    public void userClickVoiceCardGift(MsgItemEntity msgItemEntity, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("msgId", msgItemEntity.getMsgId());
        // Sends the same msgId and sender pair as sendVoiceCardMsg, without the recording fields.
        requestParams.addBodyParam("otherUserId", msgItemEntity.getFromUserInfo().getUserId());
        sendPost(PersonalsConfig.URL_POST_MSG_VOICE_CARD_GIFT_PLAY, requestParams, httpCallBack);
    }


    /**
     * 消息-消息社区
     *
     * @param page
     * @param httpCallBack
     */
    public void getCommunityMsg(int page, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        map.put("tenantId", "community");
        // The student id is parsed so the JSON carries userId as a number, so "123" becomes 123. A
        // non-numeric id makes Integer.parseInt throw NumberFormatException before anything is
        // sent.
        map.put("userId", Integer.parseInt(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        map.put("pageNum", page);
        // Page size is fixed at 12; callers only choose pageNum.
        map.put("pageSize", 12);
        // The map is serialized to a JSON string and set as the request body, which sendJsonPost
        // then posts in place of form fields.
        String body = JsonUtil.toJson(map);
        requestParams.setJson(body);
        sendJsonPost(PersonalsConfig.URL_GET_COMMUNITY_MESSAGE, requestParams, httpCallBack);
    }


    /**
     * 消息-消息社区跳转佳作详情
     *
     * @param id
     * @param httpCallBack
     */
    public void getCommunityDetail(String id, HttpCallBack httpCallBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        Map<String, Object> map = new HashMap<>();
        // The id stays a string in the JSON, unlike userId in getCommunityMsg.
        map.put("id", id);
        requestParams.setJson(JsonUtil.toJson(map));
        sendJsonPost(PersonalsConfig.URL_COMMUNITY_WORK_DETAIL, requestParams, httpCallBack);
    }

}
