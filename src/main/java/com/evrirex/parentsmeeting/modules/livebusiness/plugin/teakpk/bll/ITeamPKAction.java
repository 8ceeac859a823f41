package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.bll;

/**
 * 小组PK能量需要调用的方法接口
 */
public interface ITeamPKAction {

    /**
     * 设置能量
     *
     * @param leftTeamCount  左边能量值
     * @param rightTeamCount 右边能量值
     */
    void setTeamPKEnergyProgress(int leftTeamCount, int rightTeamCount);

    /**
     * 模式切换回调
     */
    void onModeChange(String oldMode, String currentMode, boolean isFullModeChange);

    /**
     * 直播能量退出释放资源
     */
    void onDestroy();
}
