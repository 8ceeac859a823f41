package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2;

/**
 * 标记
 */
public interface IBigLiveMark {

    /**
     * 横竖屏切换
     */
    void onModeChange(String mode);

    /**
     * 销毁
     */
    void onDestroy();

    /**
     * 主视频截屏监听
     *
     * @param filePath        本地FIle地址
     * @param seiTime         时间戳
     * @param currentPosition 进度
     */
    void onReceiveScreenshot(String filePath, long seiTime, long currentPosition);

    /**
     * 设置视频是否就绪
     */
    void setVideoReady(boolean isReady);

    /**
     * 界面展示给相应标示
     */
    void onClassModeChange(String mode);

    /**
     * 标记点击
     */
    void doMarkClickEvent();
}
