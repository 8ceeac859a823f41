/*
 * Declares the callbacks a browser host implements so that web content can drive the screen around
 * it: closing it, taking a screenshot, setting or reading the title bar, starting another module,
 * reloading after login, showing images, and reporting page size and audio state. getTitleBarInfo
 * and startModule take their callback parameters as strings, not Java listener objects.
 */
package com.evrirex.parentsmeeting.module.browser.Utils;

public interface XesProviderListener {

    public void hideScrollBar(boolean isWhiteFont);

    /**
     * 关闭activity
     */
    public boolean close();

    /**
     * 屏幕截图
     */
    public void onScreenShot(String nick);


    /**
     * 显示title
     */
    public void setTitleBar(String centerTitle, String leftBtnTitle, String rightBtnTitle, String bBackgroundImg);


    /**
     * 获取title信息
     */
    public void getTitleBarInfo(String callback);


    /**
     * 启动mudle
     */
    public boolean startModule(String errorCallback, String successCallback, String params, int type, int openType);


    /**
     * 重新加载loadUrl
     */
    public void xesLoginReload(String url);


    /**
     * 显示图片
     */
    public void showImages(String string);


    /**
     * 设置title
     */
    public void setTitleName(String name);

    public void webSize(String name);


    /**
     * 音频状态
     */
    public void webAudioStatus(int status);

    public void setTitleMenu(int status);

    public void setTitleVisible(int state);

    public void setTitleColor(String color);
}
