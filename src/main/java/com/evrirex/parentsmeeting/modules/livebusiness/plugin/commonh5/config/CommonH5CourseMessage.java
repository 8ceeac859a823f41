package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config;

/**
 * 直播课系列更新后的h5页，不连贯回调信息维护
 */
public interface CommonH5CourseMessage {

    /**
     * Only the string values travel in messages. Renaming a constant is harmless, but changing a
     * value stops it matching what the H5 page sends or expects.
     */
    String REC_uploadFile = "uploadFile";

    /**
     *  加载完成，可以接收事件
     * */
    String REC_loadComplete = "loadComplete";

    /**
     *  h5向原生请求配置
     * */
    String REC_getConfigData = "getConfigData";

    /**
     * H5向原生传递URL需要的URL参数
     * */
    String REC_transferUrlData = "transferUrlData";

    String SEND_postConfigData = "postConfigData";

    /**
     * The REC_ entries marked [req:onRecdConfigData] below come through this callback. Each is
     * wrapped as code, paramsData and keyCode, and paramsData may be empty.
     */
    String SEND_onRecdConfigData = "onRecdConfigData";

    /**
     *  [req:onRecdConfigData] 插入sno。
     * <p>
     * {
     *      'code': 'h5:getSno',
     *       'paramsData': {
     *          'sno': '2#sb111'
     *      }
     * }
     * */
    String REC_pushSnoLog = "pushSnoLog";

    String REC_gold = "gold";

    /**
     * [req:onRecdConfigData] 客户端隐藏后退按钮
     * <p>
     * 例如：
     * {
     *      "code": "b:hideBack",
     *      "paramsData": {},
     * 	    "keyCode"："..."
     * }
     * 说明：
     * - 参见上述 [req: onRecdConfigData] 回调原型，因为暂未设计什么额外的入参所以 paramsData 为空，后续如有需要可以填入
     */
    String REC_hideBack = "hideBack";


    /**
     * - [req: onRecdConfigData] 客户端隐藏刷新按钮
     */
    String REC_hideRefresh = "hideRefresh";

    /**
     * [req:onRecdConfigData] 权限申请的标准接口
     * <p>
     * 例如：
     * {
     *      "code": "b:applyPermission",
     *      "paramsData": {
     *          "permissionCode": ""
     *      },
     * 	    "keyCode": "..."
     * }
     * 说明：
     * - 参见上述 [req: onRecdConfigData] 回调原型
     * - 该接口在 js 侧的使用场景为 getUserMedia 的前置操作，输入需要申请的权限，输出是否具有该权限
     * - js 查询 权限 code
     */
    String REC_applyPermission = "applyPermission";

    /**
     *  点击转场动画关闭h5
     * */
    String REC_clickBackHome = "clickBackHome";

    /**
     * - [req: onRecdConfigData] 通用接口，额外传入 code
     * - 说明：
     *      - paramsData：为 json 化的数据
     *      - code：	与常规的 code 一样
     *      - 用于业务方法透传
     * */
    String REC_commonAction = "commonAction";

    String REC_closeWebview = "closeWebview";

    /**退出答题*/
    String REC_submitAnswerResult = "submitAnswerResult";

    String REC_RECEIVE_REWARDS = "receiveRewards";

    /**
     * 保存文件
     * */
    String REC_saveFile = "saveFile";

    String REC_ratio = "ratio";
    String REC_skipToNext = "skipToNext";
    /**
     * 动画交互开始
     * */
    String REC_HITVIEWACTION = "hitViewAction";
}
