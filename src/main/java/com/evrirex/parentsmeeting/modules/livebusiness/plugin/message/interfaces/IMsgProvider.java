package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces;

import android.graphics.Rect;

import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.viewmodel.ChatStatusViewModel;

import java.util.Map;

import org.json.JSONObject;

/**
 * Message提供的对外接口
 */
public interface IMsgProvider {
    /**
     * 展示消息
     *
     * @param tag         标签
     * @param businessId  businessId
     * @param jsonObject  消息内容
     */
    void addMessage(String tag, int businessId, JSONObject jsonObject);
    /**
     * 展示消息内容
     */
    void addMessage(LiveMsgEntity liveMsgEntity);

    /**
     * 展示消息内容 tag,模块,businessId
     * @param jsonObject
     * {
     * "sender":"h_100_100001",
     * "id":20655,
     * "notice":3052014,
     * "text":
     * {
     * "xesLevel":5,
     * "msg":"中午好",
     * "identity":0,
     * "type":"130",
     * "name":"someone",
     * "path":"http://avatar.example/0",
     * "roleType":1,
     * "titleId":3,
     * "evenexc":0,"levelInfo":{"xesLevel":5}
     * },"channel":2}
     */
    void addMessage(final JSONObject jsonObject);

    /**
     * 发送消息
     *
     * @param content 消息内容
     */
    boolean sendMessage(String content, String sendTag);

    /**
     * 发送消息
     *
     * @param content 消息内容
     */
    boolean sendMessage(String content, String sendTag, Map<String, String> keyAndValue);

    /**
     * @return 获取聊天的状态
     */
    ChatStatusViewModel getChatStatus();

    /**
     * Returns the area of the anchor region named by a LiveRegionType constant. Callers pass one
     * of those string constants, not free text.
     */
    Rect getAnchorPointViewRect(@LiveRegionType String anchorPointType);

    /**
     * @return 返回式题id
     */
    int getStudentTitleId();

    /**
     * @return 字符串内容
     */
    String getModuleJsonStr(String key);

    /**
     * Returns the id of the group this chat belongs to.
     */
    String getGroupId();

    /**
     * @return 日志表对象
     */
    DLLogger getDLogger();
}
