package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.group1v6;

/**
 * 组队大课
 */
public interface IGroup1v6Pk {

    String GROUP_TCP_EVENT = "group_tcp_event";

    String ON_THE_SPOT_EVENT = "ON_THE_SPOT_EVENT";

    //过程性评价 REC数据
    String REC_DATA = "REC_data";
    //过程性评价 切片 transferUrl
    String REC_TRANSFERURL_DATA = "REC_transferUrl_Data";
    //过程性评价 切片 url
    String REC_URL = "REC_url";

    //用于更新用户的关键数据
    String stuid = "stuid"; //学生ID
    /**
     * Keys below name values inside event data; the sender and the reader must use the same
     * string, so changing a value breaks the match on both sides.
     */
    String stuIdStr = "stuIdStr"; //学生ID,字符串表示的ID
    String incrGold = "incrGold"; //学生获得奖励数值
    String energyType = "energyType"; //能量环类型
    String incrEnergy = "incrEnergy"; //学生获得奖励数值
    String continueName = "continueName"; //当前轮次id
    String continueRights = "continueRights"; //连对缓存权益

    String updateContinueNameByIrc = "updateContinueNameByIrc"; //更新全景红包连对轮次id
    String updateGoldByIrc = "updateGoldByIrc"; //更新金币
    String updateEneryByIrc = "updateEneryByIrc"; //更新能量
}
