/*
 * Builds the purchase prompt shown inside the video player. createBuyCourseView inflates the
 * layout through the player view and fills in the price, which is shown only in full screen. It
 * shows the login row only to logged-out users and wires the buy button to open the course detail
 * module and log the click. The background image comes from the activity-scoped view model, where
 * setObserveImg replaces earlier observers and applies only results whose URL is still current.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.helper;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.pad.PadAdaptionPage;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.util.LoginClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.play.log.PlayerLog;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.playerwrapper.MediaControllerVideoView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

public class BuyCourseInVideoViewFactory {

    public static View createBuyCourseView(FragmentActivity activity, MediaControllerVideoView mediaControllerVideoView, String courseId, String coursePrice){
        //判断横竖屏状态
        boolean isLand = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Outside pad mode, full screen means landscape. On a supported pad, the activity's own
        // full-screen state overrides that, so the activity must implement PadAdaptionPage or the
        // cast throws.
        boolean isFullScreen = isLand;
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
            isFullScreen = ((PadAdaptionPage) activity).isPadFullScreen();
        }

        View buyCourseView = mediaControllerVideoView.inflaterView(R.layout.ct_video_layout_video_buy, coursePrice, true);

        //插入视频预览图
        insertVideoImage(activity, buyCourseView);

        TextView tvBuy = buyCourseView.findViewById(R.id.ct_tv_video_buy);
        TextView tvCoursePrice = buyCourseView.findViewById(R.id.ct_tv_video_buy_course_video_name);
        tvCoursePrice.setText(coursePrice);
        // GONE hides the price line without reserving space whenever the prompt is not full
        // screen.
        tvCoursePrice.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
        TextView tvTips = buyCourseView.findViewById(R.id.ct_tv_video_login_tip);
        //是否已经登录
        boolean isLogin = AppBll.getInstance().isAlreadyLogin();
        Group group =buyCourseView.findViewById(R.id.constraints_video_login_textview);
        // The Group hides or shows all its referenced views together, hidden once the user is
        // logged in.
        group.setVisibility(isLogin?View.GONE:View.VISIBLE);

        // The override only calls the parent handler, so the tip behaves exactly like the base
        // LoginClickListener.
        tvTips.setOnClickListener(new LoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                super.onLoginClick(view);
            }
        });

        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("vCourseId", courseId);
                EvriRexRouter.startModule(view.getContext(), "/xesmallCourseDetail/xrsmodule", bundle);

                // The click view's context is cast to FragmentActivity to reach the shared log
                // holder, whose item, course and play ids go into the click record.
                CtDetailLog ctDetailLog = CtDetailLog.getInstance((FragmentActivity) view.getContext());
                PlayerLog.click_07_07_001(ctDetailLog.getItemId(),ctDetailLog.getCourseId(),ctDetailLog.getPlayId(),"1");

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return buyCourseView;
    }

    //加载视频预览图
    private static void insertVideoImage(FragmentActivity activity, View buyCourseView) {
        setObserveImg(activity, buyCourseView);
    }

    private static void setObserveImg(FragmentActivity activity, View buyCourseView) {
        CtVideoClassDetailViewModel ctVideoClassDetailViewModel = ViewModelProviders.of(activity).get(CtVideoClassDetailViewModel.class);
        ImageView imgViiew = buyCourseView.findViewById(R.id.ct_iv_buy_course_background);
        // Dropping earlier observers first keeps repeated calls from stacking observers that would
        // each load into an older view.
        ctVideoClassDetailViewModel.noBuryCourseBackgroundBgUrl.removeObservers(activity);
        ctVideoClassDetailViewModel.noBuryCourseBackgroundBgUrl.observe(activity, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                ImageLoader.with(activity)
                        .load(url)
                        .placeHolder(R.drawable.bg_ct_detail_video_port_bg)
                        .rectRoundCorner(4)
                        .error(R.drawable.bg_ct_detail_video_port_bg)
                        .asBitmap(new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                // Loads finish asynchronously, so a result is dropped unless the
                                // LiveData still holds its URL. For example, if A is replaced by B
                                // before A completes, A's drawable is ignored.
                                String imagePath = ctVideoClassDetailViewModel.noBuryCourseBackgroundBgUrl.getValue();
                                if (imagePath == null || !imagePath.equals(url)) {
                                    return;
                                }
                                if (drawable != null) {
                                    imgViiew.setBackground(drawable);
                                }

                            }

                            @Override
                            public void onFail() {
                            }
                        });
            }
        });
    }
}
