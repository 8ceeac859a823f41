/*
 * Shared string keys for the common H5 event channel: the bus key, operation names and the field
 * keys that CommonH5EventBridge writes into PluginEventData. Senders and receivers must use these
 * same constants, since each value is the only link between them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event;

public interface ICommonH5Event {

    /**
     * Bus key for every CommonH5EventBridge event except the dialog request, which uses
     * COMMON_H5_DIALOG.
     */
    String DATA_BUS_KEY_COMMON_H5 = "commonH5";

    String WEB_DESTORY = "web_destory";

    String DIVIDE_SHOW_SEAT = "delayShowSeat";
    /**
     * H5加载完成的时候发送的key
     */
    String H5_TYPE = "h5_type";

    /**
     * Operation names: each bridge method picks one, and a listener on the commonH5 key tells
     * events apart by it.
     */
    String COMMON_H5_TO_UPDATE = "common_h5_to_update";

    /**
     * Both load and close requests use this operation; close sends pub false and forceClose true.
     */
    String COMMON_H5_TO_LOAD = "commonH5_to_load";

    /**
     * Load-complete events read their url, interact id and tag from the COMMON_H5_COMPLETE_* keys
     * below and their type from H5_TYPE.
     */
    String COMMON_H5_LOAD_COMPLETE = "commonH5_load_Complete";

    /**
     * Destroy events use the COMMON_H5_DESTROY_* keys; the action event also reuses
     * COMMON_H5_DESTROY_URL for its URL.
     */
    String COMMON_H5_DESTROY = "commonH5_destroy";

    /**
     * Action events carry a code under COMMON_H5_ACTION_KEY and free-form text under
     * COMMON_H5_ACTION_DATA.
     */
    String COMMON_H5_ACTION = "commonH5_action";

    /**
     * 网页url
     */
    String COMMON_H5_URL = "common_h5_h5Url";

    /**
     * 网页展示页面占比
     */
    String COMMON_H5_RATIO = "common_h5_ratio";
    /**
     * 界面类型：全屏；大屏；小屏
     */
    String COMMON_H5_TYPE = "common_h5_h5Type";
    /**
     * 展示区域：POSITION_CENTER；POSITION_FULL
     */
    String COMMON_H5_REGION = "common_h5_region";
    /**
     * 标识，非必填项
     */
    String COMMON_H5_TAG = "h5Tag";
    /**
     * 是否是发布的
     */
    String COMMON_H5_PUB = "common_h5_pub";
    /**
     * 互动id，针对的是需要使用这个id做请求的，暂时对应的是有答题参与的
     */
    String COMMON_H5_INTERACT_ID = "common_h5_interactId";
    /**
     * 标识，可以强行结束掉这个界面
     */
    String COMMON_H5_SHOW_FORCE_CLOSE = "common_h5_forceClose";
    /**
     * 是否显示返回按钮
     */
    String COMMON_H5_SHOW_BACK = "common_h5_showBack";
    /* 隐藏返回按钮 */
    String COMMON_H5_HIDE_BACK = "common_h5_hideBack";
    /**
     * 对应的是刷新按钮
     */
    String COMMON_H5_HIDE_REFRESH = "common_h5_hideRefresh";
    /**
     * 是否显示加载
     */
    String COMMON_H5_SHOW_LOAD = "common_h5_showLoad";
    /** 是否超时重连 */
    String COMMON_H5_TIMEOUT_RELOAD = "common_h5_timeoutReload";
    /** 是否需要等待加载完成 */
    String COMMON_H5_HAS_LOAD_COMPLETE = "common_h5_hasLoadComplete";
    /** 是否展示返回弹窗 */
    String COMMON_H5_SHOW_BACK_DIALOG = "common_h5_showBackDialog";
    /** WEB VIEW 颜色 */
    String COMMON_H5_BACKGROUND_COLOR = "common_h5_backgroundColor";
    /** WEB URL 参数 */
    String COMMON_H5_URL_PARAMS = "common_h5_url_params";
    /** WEB URL 额外参数 */
    String COMMON_H5_URL_EXTRA = "common_h5_url_extraUrlArgs";

    /** 用来区分弹框的优先级 */
    String COMMON_H5_LEVEL = "common_h5_level";

    /**
     * 加载h5完成
     */
    String COMMON_H5_COMPLETE_URL = "commonH5_Complete_url";

    String COMMON_H5_COMPLETE_INTERACT_ID = "commonH5_Complete_interactId";

    String COMMON_H5_COMPLETE_TAG = "commonH5_Complete_tag";

    /**
     * 销毁界面
     */
    String COMMON_H5_DESTROY_URL = "commonH5_destroy_url";

    String COMMON_H5_DESTROY_INTERACT_ID = "commonH5_destroy_interactId";

    String COMMON_H5_DESTROY_TAG = "commonH5_destroy_tag";

    String COMMON_H5_DESTROY_IS_CLICK = "commonH5_destroy_isClick";

    /**
     * 用户h5的相互传递数据的key
     */
    String COMMON_H5_ACTION_KEY = "commonH5_action_key";

    String COMMON_H5_ACTION_DATA = "commonH5_action_data";

    /**
     * 宣传dialog的type标识
     */
    String COMMON_H5_DIALOG = "commonH5Dialog";

    /**
     * Operation name for the dialog request, sent on the COMMON_H5_DIALOG bus key with only a type
     * under COMMON_H5_TYPE.
     */
    String COMMON_H5_DIALOG_LOAD = "commonH5DialogLoad";
    /**
     * 班级名称
     */
    String COMMON_H5_CLASS_NAME = "common_h5_class_name";
    /**
     * 连接逻辑课：chapterId
     */
    String COMMON_H5_CHAPTER_ID = "common_h5_chapter_id";
    /**
     * 逻辑课：chapterId
     */
    String COMMON_H5_LOGICCHAPTER_ID = "common_h5_logicChapter_id";
    /**
     * 连接逻辑课：secondId
     */
    String COMMON_H5_SECTION_ID = "common_h5_section_id";
    /**
     * 逻辑课：secondId
     */
    String COMMON_H5_LOGICSECTION_ID = "common_h5_LogicSection_id";
    /**
     * 新的互动也模型
     */
    String COMMON_H5_NEW_RECORD_MODE = "common_h5_new_mode";

}
