package com.evrirex.parentsmeeting.modules.personals.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.NotificationEnableBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.personals.entity.MsgCountEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MsgStackEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingCartNumEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgCollectEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgConversationEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgEntityList;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgLinkEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVerifyImageEntity;
import com.evrirex.parentsmeeting.modules.personals.http.MsgStackHttpManager;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.CollectNumEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.community.entity.CommunityWorkDetailEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.community.entity.MsgCommunityListEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.set.MsgDisturbEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;
import com.evrirex.parentsmeeting.share.business.personal.UpdatePersonEvent;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表的HTTP数据处理
 */
public class MsgStackBll extends BaseBll {
    private MsgStackHttpManager msgStackHttpManager;
    private Logger logger = LoggerFactory.getLogger("MsgStackBll");

    public MsgStackBll(Context context) {
        super(context);
        msgStackHttpManager = new MsgStackHttpManager(context);
    }


    public void getMsgStackList(final DataLoadEntity dataLoadEntity, int pageNum, final int page, final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.getMsgStackList(page, pageNum, new HttpCallBack(dataLoadEntity, page != 1) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                MsgStackEntity msgStackEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), MsgStackEntity.class);
                if (msgStackEntity == null || msgStackEntity.getMsgList() == null || msgStackEntity.getMsgList().isEmpty()) {
                    if (page == 1) {
                        if (dataLoadEntity != null) {
                            postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                        }
                    }
                } else {
                    if (dataLoadEntity != null) {
                        postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    }
                }
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(msgStackEntity);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(-1, responseMsg);
                }
            }
        });
    }

    public void getMsgCollectList(final DataLoadEntity dataLoadEntity, boolean showLoad, final int page, final AbstractBusinessDataCallBack dataCallBack) {
        if (showLoad) {
            if (dataLoadEntity != null) {
                postDataLoadEvent(dataLoadEntity.beginLoading());
            }
        }
        msgStackHttpManager.getMsgCollectList(page, new HttpCallBack(dataLoadEntity, page != 1) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                MsgCollectEntity msgCollectEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), MsgCollectEntity.class);
                if (msgCollectEntity == null) {
                    if (page == 1) {
                        if (dataLoadEntity != null) {
                            postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                        }
                    }
                } else {
                    if (dataLoadEntity != null) {
                        postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    }
                }
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(msgCollectEntity);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(-1, responseMsg);
                }
            }
        });
    }

    public void postReadMsg(final DataLoadEntity dataLoadEntity, String msgId, final int position, final AbstractBusinessDataCallBack dataCallBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        msgStackHttpManager.postReadMsg(msgId, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(position);
                }
            }
        });
    }

    public void parseMsgUrl(final String msgId, String msgUrl, final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.parseMsgUrl(msgUrl, new HttpCallBack(null, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                MsgLinkEntity msgLinkEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), MsgLinkEntity.class);
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(msgId, msgLinkEntity);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(responseEntity.getmStatus(), msgId);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(-1, msgId);
                }
            }
        });
    }

    /**
     * 获取所有消息的未读数量
     *
     * @param dataCallBack
     */
    public void getAllUnReadNum(final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.getUnReadAllNum(new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject object = (JSONObject) responseEntity.getJsonObject();
                int num = 0;
                if (object != null) {
                    num = object.optInt("unreadNum");
                }
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(num);
                }
            }
        });
    }

    /**
     * 清空某组消息未读数量
     *
     * @param dataLoadEntity
     * @param groupId
     * @param dataCallBack
     */
    public void clearGroupUnReadNum(final DataLoadEntity dataLoadEntity, String groupId, final AbstractBusinessDataCallBack dataCallBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        msgStackHttpManager.clearGroupMsg(groupId, new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }

                if (dataCallBack != null) {
                    dataCallBack.onDataSucess();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError(responseMsg));
                }
            }
        });
    }

    /***
     * 清空未读消息数
     * @param dataCallBack
     */
    public void clearAllUnReadNum(final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.clearAllUnReMsg(new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess();
                }
            }
        });
    }

    public void getMsgStackCount(final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack dataCallBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        msgStackHttpManager.getMsgStackCount(new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                MsgCountEntity msgCountEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), MsgCountEntity.class);
                String num = "";
                if (msgCountEntity != null) {
                    num = msgCountEntity.getUnreadNum();
                }
                UpdatePersonEvent updatePersonEvent = new UpdatePersonEvent(false, false, false);
                updatePersonEvent.msgCount = TextUtils.isEmpty(num) ? "0" : num;
                EventBus.getDefault().post(updatePersonEvent);
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(num);
                }
            }
        });
    }


    /**
     * 得到购物车数量
     *
     * @param callBack
     */
    public void getCartCount(final AbstractBusinessDataCallBack callBack) {
        msgStackHttpManager.getCartCount(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                ShoppingCartNumEntity shoppingCartNumEntity = new ShoppingCartNumEntity();
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                if (jsonObject != null) {
                    shoppingCartNumEntity.setNum(jsonObject.optString("num"));
                    shoppingCartNumEntity.setShowCart(jsonObject.optInt("showCart"));
                    shoppingCartNumEntity.setCartIcon(jsonObject.optString("cartIcon"));
                }
                callBack.onDataSucess(shoppingCartNumEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                callBack.onDataFail(-1, responseMsg);
            }
        });
    }

    /**
     * 获取收藏的数量
     *
     * @param callBack
     */
    public void getCollectNum(final AbstractBusinessDataCallBack callBack) {
        msgStackHttpManager.getCollectNum(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                logger.d("getCollectNum_onPmSuccess:obj=" + responseEntity.getJsonObject());
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                String str = String.valueOf(jsonObject);
                CollectNumEntity collectNumEntity = JsonUtil.jsonToObject(str, CollectNumEntity.class);
                callBack.onDataSucess(collectNumEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                logger.d("getCollectNum_onPmError:obj=" + responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                logger.d("getCollectNum_onPmFailure:obj=" + responseMsg + ",error=" + error);
            }
        });
    }

    /**
     * 重置消息数量
     *
     * @param sid
     * @param addSubject
     * @param callBack
     */
    public void reSetMsgReadNum(String sid, String addSubject, final AbstractBusinessDataCallBack callBack) {
        msgStackHttpManager.reSetMsgReadNum(sid, addSubject, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (callBack != null) {
                    callBack.onDataSucess(responseEntity);
                }
            }
        });

    }

    public void getMsgVerifyStatus(String sid, final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.getMsgVerify(sid, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                MsgVerifyImageEntity msgVerifyImageEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), MsgVerifyImageEntity.class);
                dataCallBack.onDataSucess(msgVerifyImageEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallBack.onDataFail(-1, null);
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                dataCallBack.onDataFail(-1, responseMsg);
            }
        });
    }

    /**
     * 获取互动消息列表
     *
     * @param dataLoadEntity
     * @param sid
     * @param maxId
     * @param dataCallBack
     */
    public void getInteraction(final DataLoadEntity dataLoadEntity, String sid, final MsgConversationEntity interactionModel, final int maxId, String tag, final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.getInteractionList(sid, interactionModel, maxId, tag, new HttpCallBack(dataLoadEntity, maxId != 1) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                MsgEntityList msgEntityList = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(),
                        MsgEntityList.class);

                if (msgEntityList == null) {
                    if (maxId == 1) {
                        if (dataLoadEntity != null) {
                            postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                        }
                    }
                } else {
                    if (dataLoadEntity != null) {
                        postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    }
                }
                if (msgEntityList != null && !TextUtils.isEmpty(msgEntityList.sid)
                        && TextUtils.isEmpty(interactionModel.getSid())) {
                    interactionModel.setSid(msgEntityList.sid);
                }
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(msgEntityList);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(-1, responseMsg);
                }
            }
        });
    }

    /**
     * 回复信息
     *
     * @param sendDataLoadView
     * @param sid
     * @param type
     * @param dataCallBack
     */
    public void senInteractionMsg(final DataLoadView sendDataLoadView, String sid, String content, int type, String url, String title, int duration, String voiceIcon, String trace_id, final AbstractBusinessDataCallBack dataCallBack) {
        if (sendDataLoadView != null) {
            sendDataLoadView.showLoadingView();
        }
        msgStackHttpManager.senInteractionMsg(sid, content, type, url, title, duration, voiceIcon, trace_id, new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (sendDataLoadView != null) {
                    sendDataLoadView.hideLoadingView();
                }
                if (dataCallBack == null) {
                    return;
                }
                MsgItemEntity msgItemEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject()
                        .toString(), MsgItemEntity.class);
                if (MsgBusinessUtils.checkMsgEntityLegal(msgItemEntity)) {
                    if (msgItemEntity != null) {
                        dataCallBack.onDataSucess(msgItemEntity);
                    } else {
                        dataCallBack.onDataFail(responseEntity.getmStatus(), "");
                    }
                } else {
                    XesToastUtils.showToast("消息模板异常,请重试");
                    dataCallBack.onDataFail(responseEntity.getmStatus(), "");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (sendDataLoadView != null) {
                    sendDataLoadView.hideLoadingView();
                }
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                XesToastUtils.showToast(responseMsg);
                if (sendDataLoadView != null) {
                    sendDataLoadView.hideLoadingView();
                }
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(-1, responseMsg);
                }
            }
        });
    }

    /**
     * 查看过关闭通知的弹框是否已经弹出
     */
    public boolean isCloseDialogShowed() {
        return NotificationEnableBll.isDialogShowed();
    }

    /**
     * 标记关闭通知的弹框已经弹出
     */
    public void setCloseDialogShowed() {
        NotificationEnableBll.setDialogShowed();
    }

    /**
     * 切换消息的状态
     */
    public void msgStatusChange(String msgId, int status, final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.msgStatusChange(msgId, status, new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(1, "");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(1, "");
                }
            }
        });
    }

    public void getCalendarData(final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.getCalendarData(new HttpCallBack(true) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                List<MsgDisturbEntity> list = new ArrayList<>();
                parseCalendarData((JSONObject) responseEntity.getJsonObject(), list);
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(list);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(1, "");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(1, "");
                }
            }
        });
    }

    private void parseCalendarData(JSONObject jsonObject, List<MsgDisturbEntity> list) throws Exception {
        if (jsonObject == null) {
            return;
        }

        JSONArray array = jsonObject.optJSONArray("list");
        if (array == null || array.length() <= 0) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj == null) {
                continue;
            }

            MsgDisturbEntity disturbEntity = new MsgDisturbEntity();
            disturbEntity.setTitle(obj.optString("title"));
            disturbEntity.setMsg(obj.optString("content"));
            disturbEntity.setType("calendar_item");
            disturbEntity.setViewType(6);
            if (i == array.length() - 1) {
                disturbEntity.setLast(true);
            }
            list.add(disturbEntity);
        }
    }

    public void getMsgData(final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.getMsgData(new HttpCallBack(true) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                List<MsgDisturbEntity> list = new ArrayList<>();
                parseData((JSONObject) responseEntity.getJsonObject(), list);
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(list);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(1, "");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                if (dataCallBack != null) {
                    dataCallBack.onDataFail(1, "");
                }
            }
        });
    }

    private void parseData(JSONObject jsonObject, List<MsgDisturbEntity> list) throws Exception {

        if (jsonObject == null) {
            return;
        }

        JSONArray array = jsonObject.optJSONArray("content");
        if (array == null || array.length() <= 0) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            if (obj == null) {
                continue;
            }

            MsgDisturbEntity disturbEntity = new MsgDisturbEntity();
            disturbEntity.setTitle(obj.optString("switch_name"));
            disturbEntity.setMsg(obj.optString("intro"));
            disturbEntity.setStatus(obj.optInt("status"));
            disturbEntity.setType(obj.optString("type"));
            disturbEntity.setViewType(4);

            list.add(disturbEntity);
        }
    }


    /**
     * 用户主动撤回消息
     */
    public void userWithdrawMsg(MsgItemEntity msgItemEntity, final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.userWithdrawMsg(msgItemEntity, new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess();
                }
            }
        });
    }

    /**
     * 发送语音卡片消息
     *
     * @param msgItemEntity
     * @param dataCallBack
     */
    public void sendVoiceCardMsg(MsgItemEntity msgItemEntity, final AbstractBusinessDataCallBack dataCallBack) {
        DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        msgStackHttpManager.sendVoiceCardMsg(msgItemEntity, new HttpCallBack(dataLoadEntity, true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess();
                }
            }
        });
    }

    /**
     * 用户点击语音卡片的礼物消息
     */
    public void userClickVoiceCardGift(MsgItemEntity msgItemEntity, final AbstractBusinessDataCallBack dataCallBack) {
        msgStackHttpManager.userClickVoiceCardGift(msgItemEntity, new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess();
                }
            }
        });
    }

    /**
     * 获取消息中心官方社区信息
     */
    public void getCommunityMsg(int lastId, final AbstractBusinessDataCallBack callBack) {
        msgStackHttpManager.getCommunityMsg(lastId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (null != callBack) {
                    MsgCommunityListEntity entity = JsonUtil.
                            getEntityFromJson(responseEntity.getJsonObject().toString(), MsgCommunityListEntity.class);
                    callBack.onDataSucess(entity);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (callBack != null) {
                    callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                if (callBack != null) {
                    callBack.onDataFail(-1, responseMsg);
                }
            }
        });
    }

    public void getCommunityDetail(String workId, final AbstractBusinessDataCallBack callBack) {
        msgStackHttpManager.getCommunityDetail(workId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (null != callBack) {
                    CommunityWorkDetailEntity entity = JsonUtil.
                            getEntityFromJson(responseEntity.getJsonObject().toString(), CommunityWorkDetailEntity.class);
                    callBack.onDataSucess(entity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String responseMsg) {
                super.onPmFailure(error, responseMsg);
                if (callBack != null) {
                    callBack.onDataFail(-1, responseMsg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (callBack != null) {
                    callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }
        });
    }

}
