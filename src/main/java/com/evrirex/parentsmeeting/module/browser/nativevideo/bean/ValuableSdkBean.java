/*
 * Plain data holder for one playable video: its source (fid or url), the right-side crop ratio,
 * which toast to show, purchase texts and aspect ratio.
 */
package com.evrirex.parentsmeeting.module.browser.nativevideo.bean;

public class ValuableSdkBean {
    /**
     * 视频标题
     */
    public String title;
    /**
     * Takes priority over url.
     */
    public String fid;
    /**
     * 视频URL
     */
    public String url;
    /**
     * 限时切除比例-右侧宽度比例
     */
    public float cutRate;

    /**
     * 1：弹会员toast；2：弹限时免费toast；3：非会员试看toast；其他：不弹任何提示
     */
    public int toastStatus;
    public int startTime;
    /**
     * 单独购买按钮文案
     */
    public String onlyBuyOnceText;
    /**
     * 最低价格文案
     */
    public String minPriceText;
    public float pauseRateTime;
    /**
     * 视频宽高比
     */
    public float videoRate;

}
