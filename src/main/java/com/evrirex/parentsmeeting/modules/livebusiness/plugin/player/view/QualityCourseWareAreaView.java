/*
 * Draws the courseware cover shown in place of the class video: a looping background animation, a
 * looping text animation, a state icon and an optional retry button. setCourseTextResId picks the
 * text and also restarts the background loop. Both animations are loaded from asset folders built
 * from the path constants, and each folder holds a data.json and an images folder. isAdded lets
 * the owner remove the view from its parent before adding it again.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;

public class QualityCourseWareAreaView extends BaseLivePluginView {

    /**
     * Joined as LOTTIE_QUALITY + folder + DATA_JSON or IMAGES; for the background this gives
     * "quality_lottie/bg_default/data.json" and "quality_lottie/bg_default/images".
     */
    private static final String BG_DEFAULT = "bg_default/";
    private static final String CLASS_OVER = "title_class_over/";
    private static final String DATA_JSON = "data.json";
    private static final String IMAGES = "images";
    private static final String LOTTIE_QUALITY = "quality_lottie/";
    private static final String NO_TEACHER = "title_no_teacher/";

    private LottieAnimationView mBgLottieView;
    private LottieAnimationView mCourseTextLottieView;
    private ImageView mCourseStateImageView;
    private Button btnRetry;

    public QualityCourseWareAreaView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // Any Throwable, out-of-memory errors included, is caught and printed, so the view still
        // builds when the background bitmap cannot be decoded.
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_quality_play_video);
            setBackground(new BitmapDrawable(getResources(), bitmap));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // 上课状态
        mCourseStateImageView = (ImageView) findViewById(R.id.quality_course_ware_state_icon);
        // 课上状态
        mCourseTextLottieView = (LottieAnimationView) findViewById(R.id.quality_course_ware_text_icon);
        // 背景
        mBgLottieView = (LottieAnimationView) findViewById(R.id.quality_course_ware_bg);
        btnRetry = findViewById(R.id.btn_live_business_play_course_retry);
    }

    /**
     * visible is a View visibility constant applied directly to the button. Each call replaces the
     * previous click handler; the wrapper calls the given listener and then reports the click to
     * Sensors Data auto-tracking.
     */
    public void showRetry(int visible, View.OnClickListener onClickListener) {
        btnRetry.setVisibility(visible);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Any value that does not match DIAN_ZAN, null included, shows the yiwen icon; nothing happens
     * before initViews has set the icon view.
     */
    public void setCourseState(@QualityCourseStateType String type) {
        if (mCourseStateImageView != null) {
            if (type == QualityCourseStateType.DIAN_ZAN) {
                // 点赞出的
                mCourseStateImageView.setImageResource(R.drawable.icon_quality_teacher_nojoin);
            } else {
                // 疑问出的
                mCourseStateImageView.setImageResource(R.drawable.icon_quality_course_yiwen);
            }
        }
    }

    /**
     * Both waiting texts share the NO_TEACHER animation, the failure text puts a static image into
     * the same Lottie view, and the class-over text plays CLASS_OVER; a value that matches none of
     * these leaves the text unchanged.
     */
    public void setCourseTextResId(@QualityCourseTextType String str) {
        if (mCourseTextLottieView != null) {
            if (str == QualityCourseTextType.MA_SHANG_KAISHI_SHANGKE) {
                // 马上开始上课
                playTextLottie(NO_TEACHER);
            } else if (str == QualityCourseTextType.LAO_SHI_BU_ZAI) {
                // 老师不在
                playTextLottie(NO_TEACHER);
            } else if (str == QualityCourseTextType.JIA_ZAI_SHIBAI) {
                // 加载失败
                mCourseTextLottieView.setImageResource(R.drawable.text_quality_teacher_error);
            } else if (str == QualityCourseTextType.LAOSHI_YI_XIAKE) {
                // 老师已下课
                playTextLottie(CLASS_OVER);
            }
            // Runs after every branch, the failure image included, so the background keeps looping
            // behind any text state.
            playBgLottie();
        }
    }

    /**
     * Rebuilds the background composition from assets on every call, under the cache key
     * "quality_bgState", and loops it without end; its images are loaded through the delegate from
     * the images folder.
     */
    private void playBgLottie() {
        final LottieEffectInfo effectInfo = new LottieEffectInfo(LOTTIE_QUALITY + BG_DEFAULT + IMAGES, LOTTIE_QUALITY + BG_DEFAULT + DATA_JSON);
        mBgLottieView.setAnimationFromJson(effectInfo.getJsonStrFromAssets(mContext), "quality_bgState");
        mBgLottieView.useHardwareAcceleration(true);
        ImageAssetDelegate assetDelegate = lottieImageAsset -> {
            return effectInfo.fetchBitmapFromAssets(mBgLottieView, lottieImageAsset.getFileName(), lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
        };
        mBgLottieView.setImageAssetDelegate(assetDelegate);
        mBgLottieView.setRepeatMode(LottieDrawable.RESTART);
        mBgLottieView.setRepeatCount(LottieDrawable.INFINITE);
        mBgLottieView.playAnimation();
    }


    private void playTextLottie(String lottiePath) {
        // Stops the current text loop before the new composition replaces it.
        mCourseTextLottieView.cancelAnimation();
        final LottieEffectInfo effectInfo = new LottieEffectInfo(LOTTIE_QUALITY + lottiePath + IMAGES, LOTTIE_QUALITY + lottiePath + DATA_JSON);
        // The cache key includes the folder, for example "quality_textStatetitle_no_teacher/", so
        // the two text animations are cached separately.
        mCourseTextLottieView.setAnimationFromJson(effectInfo.getJsonStrFromAssets(mContext), "quality_textState" + lottiePath);
        mCourseTextLottieView.useHardwareAcceleration(true);
        ImageAssetDelegate assetDelegate = lottieImageAsset -> {
            return effectInfo.fetchBitmapFromAssets(mCourseTextLottieView, lottieImageAsset.getFileName(), lottieImageAsset.getId(), lottieImageAsset.getWidth(), lottieImageAsset.getHeight(), mContext);
        };
        mCourseTextLottieView.setImageAssetDelegate(assetDelegate);
        mCourseTextLottieView.setRepeatMode(LottieDrawable.RESTART);
        mCourseTextLottieView.setRepeatCount(LottieDrawable.INFINITE);
        mCourseTextLottieView.playAnimation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_quality_course_ware_area_view;
    }

    /**
     * True while the view has a parent; the loading view checks this before adding the view
     * through the room provider.
     */
    public boolean isAdded() {
        return getParent() != null;
    }
}
