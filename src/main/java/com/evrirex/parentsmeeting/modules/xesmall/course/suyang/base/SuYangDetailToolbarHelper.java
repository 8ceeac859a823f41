/*
 * Drives the detail page toolbar from the activity it is given. The constructor looks up the
 * toolbar views once and sizes the background to the status bar plus the title row. Each setData
 * overload resets alpha, visibility and titles from one of two course entity types. onScroll then
 * recomputes visibility, background and title alpha, and the status-bar and icon color mode from
 * the offset. The flags hasBanner, hasHeaderTeacher, isToolbarBgLoaded and scrollY feed every
 * style decision; setOrientation switches landscape mode, and onDestroy drops the activity so
 * later title text and color updates do nothing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.base;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.home.activity.BaseFragmentActivity;

/**
 * @Description 更新详情页toolbar相关状态 这里会判断传进来的activity是否为null,避免内存泄漏
 */
public class SuYangDetailToolbarHelper {

    // 默认的滚动阈值
    private static final int SCROLL_TOP_THRESHOLD = 50;
    // 通用Toolbar 默认配置
    public static final int COURSE_DETAIL_TITLE_HEIGHT_DP = 44;
    /**
     * Used only when computing translateThreshold, where it is subtracted together with the status
     * bar and title heights.
     */
    public static final int COURSE_DETAIL_TAB_HEIGHT_DP = 44;


    // Toolbar View
    private TextView tvDefaultTitle;
    private RelativeLayout rlMainTitleContainer;
    private TextView tvCourseName;
    private ImageView ivBack;
    private ImageView ivShare;
    private ImageView toolbarBg;
    private Guideline guideline;
    // activity
    private BaseFragmentActivity activity;
    /**
     * Pixel sizes computed once in initValues from the status bar and the dp constants.
     */
    private int statusBarHeight;
    private int titleHeight;
    private int tabHeight;
    // 变量标志位
    private boolean hasBanner;
    private boolean hasHeaderTeacher;
    /**
     * Last offset accepted by onScroll; while in landscape onScroll returns before storing, so
     * this keeps the last portrait value for setOrientation to restore from.
     */
    private int scrollY;
    /**
     * In updateIconTextStyle, chooses light mode over dark when scrolled past the threshold, and
     * also at the top when there is no banner; it starts false.
     */
    private boolean isToolbarBgLoaded;
    /**
     * Set only by setOrientation; while true, onScroll ignores offsets.
     */
    private boolean isLandscape;
    /**
     * Scroll distance over which the background and title container fade from alpha 0 to 1; the
     * zero checks keep a float division by zero from producing an infinite or NaN alpha.
     */
    private int translateThreshold;

    /**
     * Order matters: initViews must fill the view fields before initToolbarHeight sizes toolbarBg
     * and moves the guideline, and the activity must already contain these view ids.
     */
    public SuYangDetailToolbarHelper(BaseFragmentActivity activity) {
        this.activity = activity;
        initValues();
        initViews();
        initToolbarHeight();
    }

    private void initValues() {
        statusBarHeight = XesBarUtils.getStatusBarHeight(activity);
        titleHeight = XesDensityUtils.dp2px(COURSE_DETAIL_TITLE_HEIGHT_DP);
        tabHeight = XesDensityUtils.dp2px(COURSE_DETAIL_TAB_HEIGHT_DP);
        int screenWidth;
        // Pads supported by the adaptation rules use XesScreenUtils' suggested width instead of
        // the raw screen width.
        if (WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) {
            screenWidth = XesScreenUtils.getSuggestWidth(BaseApplication.getContext(), true);
        } else {
            screenWidth = XesScreenUtils.getScreenWidth();
        }
        // A 16:9 height for the chosen width, minus status bar, title and tab: width 1080px,
        // status bar 72px, title and tab 132px each gives 607 - 72 - 132 - 132 = 271px.
        translateThreshold = screenWidth * 9 / 16 - statusBarHeight - titleHeight - tabHeight;
    }

    private void initViews() {
        tvDefaultTitle = activity.findViewById(R.id.tv_xesmall_detail_title_course);
        rlMainTitleContainer = activity.findViewById(R.id.rl_xesmall_detail_title_main);
        tvCourseName = activity.findViewById(R.id.tv_xesmall_detail_title_default);
        ivShare = activity.findViewById(R.id.imgbtn_xesmall_detail_share);
        ivBack = activity.findViewById(R.id.imgbtn_xesmall_title_back);
        toolbarBg = activity.findViewById(R.id.iv_xesmall_detail_toolbar_bg);
        guideline = activity.findViewById(R.id.gl_xesmall_detail_toolbar_guide_line);
    }

    private void initToolbarHeight() {
        // Starts with the status bar not in light mode, which per setTitleDark's comment means its
        // text is not black.
        XesBarUtils.setTransparentForImageView(activity, null);
        XesBarUtils.setLightStatusBar(activity, false);
        // Background covers the status bar plus the title row, and the guideline starts the
        // toolbar content just below the status bar.
        toolbarBg.getLayoutParams().height = statusBarHeight + titleHeight;
        guideline.setGuidelineBegin(statusBarHeight);
    }

    // 普通套餐模板的接口数据数据结构
    public void setData(CourseDetailMallEntity courseDetailMallEntity) {
        // A null entity or a released activity leaves the toolbar untouched.
        if (courseDetailMallEntity == null || activity == null) {
            return;
        }
        setHasBanner(courseDetailMallEntity.isHaveBanner());
        setHasHeaderTeacher(courseDetailMallEntity.isHaveHeaderTeacher());
        setDefaultTitleVisible(!hasBanner);
        setMainTitleContainerDefaultState(); // 主标题Alpha0
        setToolbarBgDefaultState(); // toolbar背景Alpha0

        String defaultTitle;
        // Without course info the default course string is used; an empty course title also falls
        // back to it inside setDefaultTitle and setCourseName.
        if (courseDetailMallEntity.getCourseMsg() != null) {
            defaultTitle = courseDetailMallEntity.getCourseMsg().getCourseTitle();
        } else {
            defaultTitle = activity.getResources().getString(R.string.xesmall_detail_course_text);
        }
        setDefaultTitle(defaultTitle);
        setCourseName(defaultTitle);
        // Picks colors for the current scrollY, so a refresh after the page has scrolled keeps the
        // matching mode.
        updateIconTextStyle();
    }


    // 普通套餐模板2的接口数据数据结构
    public void setData(CourseDetailEntity courseDetailEntity) {
        if (courseDetailEntity == null || activity == null) {
            return;
        }
        setHasBanner(courseDetailEntity.hasDetailBanner());
        // Only the int 1 counts as having a header teacher; any other value is false.
        setHasHeaderTeacher(courseDetailEntity.getIsBannerTeacherImg() == 1);
        setDefaultTitleVisible(!hasBanner);
        setMainTitleContainerDefaultState(); // 主标题Alpha0
        setToolbarBgDefaultState(); // toolbar背景Alpha0
        // This overload sets only the course name; the default title text keeps whatever it had.
        setCourseName(courseDetailEntity.getCourseName());
        updateIconTextStyle();
    }

    /**
     * Stores the offset, then reapplies colors, visibility and alpha for it.
     */
    public void onScroll(int scrollY) {
        if (isLandscape){
            return;
        }
        this.scrollY = scrollY;
        Log.d("scrollY", "scrollY===" + scrollY);
        updateIconTextStyle();
        updateToolbarStyle();
    }

    // 更新toolbar的状态
    public void onScreenOrientationChanged(boolean isLandscape) {
        // Toggles only back, share and title container visibility; isLandscape is changed only by
        // setOrientation.
        setBackVisible(!isLandscape);
        setShareVisible(!isLandscape);
        setMainTitleContainerVisible(!isLandscape);
    }


    // 释放引用
    public void onDestroy() {
        // Views stay referenced; methods that read the activity check for null and return early.
        activity = null;
    }

    private void setHasBanner(boolean hasBanner) {
        this.hasBanner = hasBanner;
    }

    private void setHasHeaderTeacher(boolean hasHeaderTeacher) {
        this.hasHeaderTeacher = hasHeaderTeacher;
    }

    private void setMainTitleContainerDefaultState() {
        // Visible but fully transparent, so the container can fade in as scroll alpha rises.
        rlMainTitleContainer.setAlpha(0);
        setMainTitleContainerVisible(true);
    }

    private void setToolbarBgDefaultState() {
        // With a banner the background starts transparent so the banner shows through.
        if (hasBanner) {
            toolbarBg.setAlpha(0);
        } else { // 没有banner时直接设置成白色背景
            toolbarBg.setAlpha(1);
        }
    }

    private void setCourseName(String courseName) {
        if (activity == null) {
            return;
        }
        // A null or empty name falls back to the default course string.
        tvCourseName.setText(TextUtils.isEmpty(courseName) ? activity.getResources().getString(R.string.xesmall_detail_course_text) : courseName);
    }

    private void setDefaultTitle(String defaultTitle) {
        if (activity == null) {
            return;
        }
        tvDefaultTitle.setText(TextUtils.isEmpty(defaultTitle) ? activity.getResources().getString(R.string.xesmall_detail_course_text) : defaultTitle);
    }

    /**
     * Visibility is settled first, then colors and alpha; all of it derives from scrollY and the
     * banner flags.
     */
    private void updateToolbarStyle() {
        // 更新变量标志位
        updateMainTitleContainerVisibleState();
        updateToolbarBgVisibleState();
        updateDefaultTitleVisibleState();
        // 更新view状态 alpha visible
        updateIconTextStyle();
        updateToolbarBgAlpha();
        updateMainTitleContainerAlpha();
    }

    /**
     * Example: scrollY 30 with a banner and no header teacher gives light mode; scrollY 80 with
     * isToolbarBgLoaded false gives dark mode.
     */
    private void updateIconTextStyle() {
        if (scrollY > SCROLL_TOP_THRESHOLD) {// toolbar有背景
            if (isToolbarBgLoaded) {// 有背景时,沉浸式不一定要求ui传一个亮色
                setLightMode();
            } else {
                setDarkMode();
            }
        } else {// toolbar无背景说明在顶部悬浮
            if (hasBanner) {
                if (hasHeaderTeacher) {
                    setDarkMode();
                } else {
                    setLightMode();
                }
            } else {// 非沉浸式
                if (isToolbarBgLoaded) {// 有背景时,沉浸式不一定要求ui传一个亮色
                    setLightMode();
                } else {
                    setDarkMode();
                }
            }
        }
    }

    private void updateToolbarBgAlpha() {
        // With a banner, alpha rises linearly with scroll: scrollY 135 over a threshold of 271
        // gives about 0.5; without a banner, or with a zero threshold, the background is fully
        // opaque.
        if (hasBanner && translateThreshold != 0) {
            toolbarBg.setAlpha((float) scrollY / translateThreshold);
        } else {
            toolbarBg.setAlpha(1);
        }
    }

    private void updateMainTitleContainerAlpha() {
        // Same scrollY/threshold ratio as the background; with a zero threshold the previous alpha
        // is left in place.
        if (translateThreshold != 0) {
            float alpha = (float) scrollY / translateThreshold;
            rlMainTitleContainer.setAlpha(alpha);
        }
    }

    private void updateMainTitleContainerVisibleState() {
        // Shown only past 50px of scroll: scrollY 50 hides it, 51 shows it.
        setMainTitleContainerVisible(scrollY > SCROLL_TOP_THRESHOLD);
    }

    private void updateToolbarBgVisibleState() {
        // The background view shows on any scroll and is hidden at scrollY 0.
        setToolbarBgVisible(scrollY > 0);
    }

    private void updateDefaultTitleVisibleState() {
        setDefaultTitleVisible(!hasBanner && scrollY <= SCROLL_TOP_THRESHOLD);
    }

    private void setDarkMode() {
        setTitleDark();
        setToolbarGrayIcon();
    }

    private void setLightMode() {
        setTitleLight();
        setToolbarWhiteIcon();
    }

    private void setTitleDark() {
        if (activity == null) {
            return;
        }
        XesBarUtils.setLightStatusBar(activity, true);// 设置StatusBar字体成黑色
        tvDefaultTitle.setTextColor(activity.getColor(R.color.COLOR_212831));
        tvCourseName.setTextColor(activity.getColor(R.color.COLOR_212831));
    }

    private void setTitleLight() {
        if (activity == null) {
            return;
        }
        XesBarUtils.setLightStatusBar(activity, false);
        tvDefaultTitle.setTextColor(activity.getColor(R.color.white));
        tvCourseName.setTextColor(activity.getColor(R.color.white));
    }

    private void setToolbarGrayIcon() {
        ivBack.setImageResource(R.drawable.icon_mall_back_black_suyang);
        ivShare.setImageResource(R.drawable.icon_mall_share_black_suyang);
    }

    private void setToolbarWhiteIcon() {
        ivBack.setImageResource(R.drawable.icon_mall_back_black_suyang);
        ivShare.setImageResource(R.drawable.icon_mall_share_black_suyang);
    }

    private void setBackVisible(boolean visible) {
        ivBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setShareVisible(boolean visible) {
        ivShare.setVisibility(View.GONE);// 分享按钮默认不显示
    }

    private void setMainTitleContainerVisible(boolean visible) {
        rlMainTitleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setDefaultTitleVisible(boolean visible) {
        tvDefaultTitle.setVisibility(View.GONE);
    }

    private void setToolbarBgVisible(boolean visible) {
        toolbarBg.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Landscape hides the title container and background and makes onScroll ignore offsets;
     * portrait restores both visibilities from the stored scrollY without recomputing alpha or
     * colors.
     */
    public void setOrientation(boolean isLandscape) {
        this.isLandscape = isLandscape;
        if (isLandscape) {
            setMainTitleContainerVisible(false);
            setToolbarBgVisible(false);
        } else {
            int lastScrollY = scrollY;
            // 竖屏时按滚动位置恢复状态
            updateMainTitleContainerVisibleState();
            updateToolbarBgVisibleState();
        }
    }

}
