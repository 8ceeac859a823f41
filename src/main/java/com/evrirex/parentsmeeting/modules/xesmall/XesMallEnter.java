/*
 * Collects the calls other modules use to reach mall screens and helpers. Each method forwards its
 * arguments to an activity's static starter or to a utility in this module.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoSectionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils.AddCartMemoryCheckUtil;
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.list.OrderListActivity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.RenewCenter4Activity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseSelectBll;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;

import java.util.List;

/**
 * 外部module进入口
 * 只能放对外的方法
 */
public class XesMallEnter {

    /**
     * 惠学区首页
     * @param context
     * @return
     */
    public static Intent getMallHomeActivityForIntent(Context context) {
        // Only builds the Intent, by class name, and the caller must start it. The class is
        // resolved at launch rather than at compile time.
        Intent intent = new Intent();
        intent.setClassName(context, "com.evrirex.parentsmeeting.module.home.HomeV2Activity");
        return intent;
    }

    /**
     * 惠学区-详情
     *
     * @param context
     */
    public static void intentTo(Context context, String courseType, String courseId, String couId, String detailFrom) {
        CourseDetailMallActivity.intentTo(context, courseType, courseId, couId, detailFrom);
    }

    //跳转订单列表
    public static void openMyOrderActivity(Activity activity) {
        OrderListActivity.intentTo(activity);
    }

    /**
     * 续学详情
     *
     * @param context
     * @param aswerId
     * @param testPaperId
     */
    public static void intentToContinueReportDetail(Context context, String aswerId, String testPaperId) {
        // Starts RenewCenter4Activity only when context is an Activity; any other Context makes
        // this call do nothing.
        if (context instanceof Activity) RenewCenter4Activity.start(((Activity) context));
    }

    /**
     * 跳转到订单确认页
     * @param context 上下文
     * @param courseNum 课程编号
     * @param discountId  优惠券id
     */
    public static void intentToOrderConfirmActivity(Context context,String courseNum,int courseType,String discountId){
        // The courseType int is passed straight through, and no argument is checked here.
        OrderConfirmActivity.openOrderConfirmActivity(context, courseNum, courseType,discountId);
    }

    /**
     *  播放视频
     * @param context
     * @param playBackUrl 视频播放URL
     */
    public static void IntentPlaybackVideo(Context context,String playBackUrl){
        // Apart from creating an empty entity and a new CourseSelectBll for this context, all the
        // work happens inside getPlaybackInfo.
        VideoSectionEntity videoSectionEntity = new VideoSectionEntity();
        CourseSelectBll courseBll = new CourseSelectBll(context);
        courseBll.getPlaybackInfo(videoSectionEntity, playBackUrl);
    }

    public static void addCartIds(List<String> ids){
        // Forwards the list unchanged to AddCartMemoryCheckUtil.addCartId.
        AddCartMemoryCheckUtil.addCartId(ids);
    }
}
