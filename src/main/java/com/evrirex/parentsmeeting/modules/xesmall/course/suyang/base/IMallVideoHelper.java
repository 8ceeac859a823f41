/*
 * Declares how a detail page gives a video helper its banner FrameLayout, ScrollViewPager and
 * SuYangDetailBannerVideoPager, passes on pad full-screen toggles, and reads back the helper's
 * VideoProcessInterface. The interface itself sets no order for these calls.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.base;

import android.widget.FrameLayout;

import com.evrirex.parentsmeeting.modules.xesmall.course.VideoProcessInterface;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget.SuYangDetailBannerVideoPager;
import com.evrirex.parentsmeeting.modules.xesmall.widget.ScrollViewPager;

public interface IMallVideoHelper {

    /**
     * 设置banner容器
     *
     * @param flBannerMain
     */
    void setFlBannerMain(FrameLayout flBannerMain);

    /**
     * 设置viewPager
     *
     * @param pager
     */
    void setVpBannerViewPager(ScrollViewPager pager);


    /**
     * 设置视频
     *
     * @param pager
     */
    void setVideoPager(SuYangDetailBannerVideoPager pager);

    /**
     * play pad FullScreen
     */
    void onPadFullScreenClick(boolean isFullScreen);

    VideoProcessInterface getVideoProcessInterface();
}
