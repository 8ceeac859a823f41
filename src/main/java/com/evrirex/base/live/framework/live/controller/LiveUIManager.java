/*
 * Lays out the anchor views of a live-room screen built on a ConstraintLayout, one arrangement per
 * named UI mode, by giving each anchor (video, PPT canvas, teacher header, chat message, student
 * header) a freshly built ConstraintLayout.LayoutParams. changeUiConstrain and
 * changeChatUiConstrain pick the arrangement by string, and every arrangement looks the anchors up
 * again through the activity provider instead of holding references. Plugin views are attached to
 * an anchor by region name through setPluginViewLayoutParams, and getAnchorPointViewRect reports
 * an anchor's current bounds. A map from each plugin view to its driver's simple class name lets
 * removeViewsByPluginDestroy take down every view a driver class added, while removeView drops a
 * single one.
 */
package com.evrirex.base.live.framework.live.controller;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.liveframework.R;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.lib.log.XesLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 根据不同的界面模式，配置对应的插件view显示位置
 *
 */
public class LiveUIManager {
    /**
     * Threshold on the decor view's width-to-height ratio, used only by the widest three-screen
     * mode to choose between the screen's own ratio and a fixed wider one.
     */
    public static final float VIDEO_MAX_RATIO = 1.936f;
    /**
     * Source of every anchor view, of the Context used for the decor view and inflation, and of
     * the removeView call that detaches plugin views.
     */
    protected ILiveActivityProvider activityProvider;
    // pluginView->插件名映射关系集合
    private Map<BaseLivePluginView, String> mCachePluginViews;

    /**
     * The cache starts empty; views enter it only through cachePluginView.
     */
    public LiveUIManager(ILiveActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
        mCachePluginViews = new HashMap<>();
    }

    /**
     * 改变界面布局
     */
    public void changeUiConstrain(String uiType) {
        // Literal-first equals makes a null uiType fall through like any unknown string, leaving
        // the layout untouched. Each branch runs synchronously except three_screen_widest, which
        // defers its work to the decor view's message queue.
        if ("half_body".equals(uiType)) {
            // 切换为半身直播
            changeUiConstrain2HalfBody();
        } else if ("three_screen".equals(uiType)) {
            // 切换为三分屏直播
            changeUiConstrain2ThreeScreen("16:9");
        } else if ("1v6".equals(uiType)) {
            // 切换为1V6模式
            change1v6UiConstrainTo1v6();
        } else if ("1v6half_body".equals(uiType)) {
            // 切换为1V6半身模式
            change1v6UiConstrain2HalfBody();
        } else if ("1v6three_screen".equals(uiType)) {
            // 切换为1V6三分屏模式
            change1v6UiConstrain2ThreeScreen();
        } else if ("1v6_pad".equals(uiType)) {
            // 切换为1V6pad模式
            change1v6UiConstrainTo1v6Pad();
        } else if ("three_screen_widest".equals(uiType)) {
            // 切换三分屏最宽模式
            changeUiConstrain2ThreeScreenWidest();
        } else if ("quality_live".equals(uiType)) {
            changeUiConstrainToQuality();
        } else if ("new_mod_quality_live".equals(uiType)) {
            changeUiConstrainToNewModeQuality();
        }
    }

    /**
     * 半身模式
     */
    protected void changeUiConstrain2HalfBody() {
        // The video anchor is not touched here, so it keeps whatever constraints the previous mode
        // gave it, and all three anchors below are stretched to cover it.
        View ppt_canvas = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        View teacher_header = activityProvider.findViewById4Activity(R.id.live_teacher_header_anchor_point);
        View chat_message = activityProvider.findViewById4Activity(R.id.live_chat_message_anchor_point);

        // PPT 全屏
        ConstraintLayout.LayoutParams pptLp = new ConstraintLayout.LayoutParams(0, 0);
        // With width and height both 0 (match constraint) and all four sides pinned to the video
        // anchor, the PPT canvas takes exactly the video anchor's box.
        pptLp.rightToRight = R.id.live_video_anchor_point;
        pptLp.bottomToBottom = R.id.live_video_anchor_point;
        pptLp.leftToLeft = R.id.live_video_anchor_point;
        pptLp.topToTop = R.id.live_video_anchor_point;
        // A null ratio means no aspect constraint, so the size comes from the four edge
        // constraints alone.
        pptLp.dimensionRatio = null;
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        ppt_canvas.setLayoutParams(pptLp);

        // 老师头像
        ConstraintLayout.LayoutParams teacherLp = new ConstraintLayout.LayoutParams(0, 0);
        // Same full-cover constraints as the PPT canvas, so the teacher header overlaps it
        // exactly.
        teacherLp.rightToRight = R.id.live_video_anchor_point;
        teacherLp.bottomToBottom = R.id.live_video_anchor_point;
        teacherLp.leftToLeft = R.id.live_video_anchor_point;
        teacherLp.topToTop = R.id.live_video_anchor_point;
        pptLp.dimensionRatio = null;
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        teacher_header.setLayoutParams(teacherLp);

        // 聊天消息
        ConstraintLayout.LayoutParams chatLp = new ConstraintLayout.LayoutParams(0, 0);
        // The chat anchor also covers the video box; the three anchors differ only in drawing
        // order within the parent.
        chatLp.rightToRight = R.id.live_video_anchor_point;
        chatLp.bottomToBottom = R.id.live_video_anchor_point;
        chatLp.leftToLeft = R.id.live_video_anchor_point;
        chatLp.topToTop = R.id.live_video_anchor_point;
        chat_message.setLayoutParams(chatLp);

    }

    /**
     * 三分屏模式 - 视频区域最大宽度
     */
    private void changeUiConstrain2ThreeScreenWidest() {
        // The cast requires the provider's Context to be an Activity; the decor view gives the
        // full window size used for the ratio below.
        View decorView = ((Activity) activityProvider.getContext()).getWindow().getDecorView();
        if (decorView != null) {
            // 等待布局完成后再获取宽高
            decorView.post(new Runnable() {
                // Runs after the current layout pass, since before the first layout getWidth and
                // getHeight return 0.
                @Override
                public void run() {
                    // Width and height in pixels of the whole window content, including system bar
                    // areas the decor view covers.
                    int width = decorView.getWidth();
                    int height = decorView.getHeight();
                    // Example: 2000 by 1080 gives about 1.852. A height of 0 gives Infinity or
                    // NaN, and both fail the <= test below, taking the fixed-ratio branch.
                    float ratio = width * 1.0f / height;
                    String dimensionRatio;
                    // Three outcomes: at or below 16/9 the standard 16:9 is used; above 16/9 and
                    // up to 1.936 the screen's own size becomes the ratio, so the video fills the
                    // window; above 1.936 the fixed string is used.
                    if (ratio <= VIDEO_MAX_RATIO) {
                        // Strictly greater: 1920 by 1080 equals 16/9 exactly and so gets "16:9",
                        // while 2000 by 1080 gets "2000:1080".
                        if (ratio > 16 * 1.0f / 9) {
                            dimensionRatio = width + ":" + height;
                        } else {
                            dimensionRatio = "16:9";
                        }
                    } else {
                        dimensionRatio = "726:375f";
                    }
                    // Reuses the regular three-screen arrangement, only with the computed video
                    // ratio.
                    changeUiConstrain2ThreeScreen(dimensionRatio);
                }
            });
        }
    }

    /**
     * 三分屏模式
     */
    protected void changeUiConstrain2ThreeScreen(String dimensionRatio) {
        // Each anchor is null-checked here, so a layout missing any of them just skips that
        // anchor.
        View live_video = activityProvider.findViewById4Activity(R.id.live_video_anchor_point);
        View ppt_canvas = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        View teacher_header = activityProvider.findViewById4Activity(R.id.live_teacher_header_anchor_point);
        View chat_message = activityProvider.findViewById4Activity(R.id.live_chat_message_anchor_point);

        // 视频 全屏
        if (live_video != null) {
            // The video box fills the root with the given ratio; ConstraintLayout fits the largest
            // rectangle of that ratio and centers it. Example: root 2340 by 1080 at 16:9 gives a
            // 1920 by 1080 video box with 210 pixels on each side.
            ConstraintLayout.LayoutParams videoLp = new ConstraintLayout.LayoutParams(0, 0);
            videoLp.rightToRight = R.id.live_root_constraintLayout;
            videoLp.bottomToBottom = R.id.live_root_constraintLayout;
            videoLp.leftToLeft = R.id.live_root_constraintLayout;
            videoLp.topToTop = R.id.live_root_constraintLayout;
            // The ratio string is width:height; the widest mode may pass the screen's own pixel
            // size here.
            videoLp.dimensionRatio = dimensionRatio;
            // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
            live_video.setLayoutParams(videoLp);
        }
        if (ppt_canvas != null) {
            // PPT 半屏
            ConstraintLayout.LayoutParams pptLp = new ConstraintLayout.LayoutParams(0, 0);
            // No right constraint, so the PPT spans the video's full height and its width follows
            // from 4:3. Example: video 1600 by 900 gives a 1200 by 900 PPT at its left edge.
            pptLp.bottomToBottom = R.id.live_video_anchor_point;
            pptLp.leftToLeft = R.id.live_video_anchor_point;
            pptLp.topToTop = R.id.live_video_anchor_point;
            // Height is fixed by the top and bottom constraints, so this ratio sets the width.
            pptLp.dimensionRatio = "4:3";
            // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
            ppt_canvas.setLayoutParams(pptLp);
        }
        if (teacher_header != null) {
            // 老师头像 半屏
            ConstraintLayout.LayoutParams teacherLp = new ConstraintLayout.LayoutParams(0, 0);
            // Fills the gap between the PPT's right edge and the video's right edge, height from
            // 4:3. Continuing the example: width 400, height 300, at the top.
            teacherLp.rightToRight = R.id.live_video_anchor_point;
            teacherLp.leftToRight = R.id.live_ppt_canvas_anchor_point;
            teacherLp.topToTop = R.id.live_video_anchor_point;
            teacherLp.dimensionRatio = "4:3";
            // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
            teacher_header.setLayoutParams(teacherLp);
        }
        if (chat_message != null) {
            // 聊天消息 半屏
            ConstraintLayout.LayoutParams chatLp = new ConstraintLayout.LayoutParams(0, 0);
            // Takes the remaining column under the teacher header down to the PPT's bottom.
            // Continuing the example: 400 by 600.
            chatLp.rightToRight = R.id.live_video_anchor_point;
            chatLp.leftToRight = R.id.live_ppt_canvas_anchor_point;
            chatLp.topToBottom = R.id.live_teacher_header_anchor_point;
            chatLp.bottomToBottom = R.id.live_ppt_canvas_anchor_point;
            chat_message.setLayoutParams(chatLp);
        }
    }

    /**
     * 1v6模式下的1v6
     */
    protected void change1v6UiConstrainTo1v6() {
        // The PPT, teacher, chat and student anchors are dereferenced below without a null check,
        // so the activity layout must contain all four; only the video anchor is optional.
        View live_video = activityProvider.findViewById4Activity(R.id.live_video_anchor_point);
        View ppt_canvas = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        View teacher_header = activityProvider.findViewById4Activity(R.id.live_teacher_header_anchor_point);
        View chat_message = activityProvider.findViewById4Activity(R.id.live_chat_message_anchor_point);
        View student_header = activityProvider.findViewById4Activity(R.id.live_student_header_anchor_point);
        // 视频 全屏
        ConstraintLayout.LayoutParams videoLp = new ConstraintLayout.LayoutParams(0, 0);
        videoLp.rightToRight = R.id.live_root_constraintLayout;
        videoLp.bottomToBottom = R.id.live_root_constraintLayout;
        videoLp.leftToLeft = R.id.live_root_constraintLayout;
        videoLp.topToTop = R.id.live_root_constraintLayout;
        // A 29:15 video box, wider than 16:9, that hosts the PPT and teacher row plus the student
        // and chat areas below them.
        videoLp.dimensionRatio = "29:15";
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        if (live_video != null) {
            live_video.setLayoutParams(videoLp);
        }

        // PPT
        ConstraintLayout.LayoutParams pptLp = new ConstraintLayout.LayoutParams(0, 0);
        // Margins are given in dp and turned into pixels; together with the teacher's right margin
        // they leave 4dp gaps around the top row.
        pptLp.setMargins(
                XesDensityUtils.dp2px(4),
                XesDensityUtils.dp2px(4),
                XesDensityUtils.dp2px(4),
                0);
        pptLp.dimensionRatio = "16:9";
        // The PPT and teacher anchors point at each other horizontally, forming a chain in which
        // this weight and the teacher's weight of 1 split the free width 3:1. Example: video width
        // 1160px at density 1, minus 12px of margins, gives PPT 861 and teacher 287 pixels.
        pptLp.horizontalWeight = 3;
        pptLp.leftToLeft = R.id.live_video_anchor_point;
        // Right edge to the teacher's left edge, the other half of the chain link set on the
        // teacher below.
        pptLp.rightToLeft = R.id.live_teacher_header_anchor_point;
        pptLp.topToTop = R.id.live_video_anchor_point;
        ppt_canvas.setLayoutParams(pptLp);

        // 老师头像
        ConstraintLayout.LayoutParams teacherLp = new ConstraintLayout.LayoutParams(0, 0);
        teacherLp.setMargins(
                0,
                XesDensityUtils.dp2px(4),
                XesDensityUtils.dp2px(4),
                0);
        // Height follows from the chain width: 287 pixels wide gives about 215 high.
        teacherLp.dimensionRatio = "4:3";
        teacherLp.horizontalWeight = 1;
        teacherLp.rightToRight = R.id.live_video_anchor_point;
        teacherLp.leftToRight = R.id.live_ppt_canvas_anchor_point;
        teacherLp.topToTop = R.id.live_video_anchor_point;
        teacher_header.setLayoutParams(teacherLp);

        // 聊天消息
        ConstraintLayout.LayoutParams chatLp = new ConstraintLayout.LayoutParams(0, 0);
        // The chat anchor takes the teacher's column below it, between the teacher's bottom and
        // the video's bottom, with 4dp above and below.
        chatLp.setMargins(
                0,
                XesDensityUtils.dp2px(4),
                0,
                XesDensityUtils.dp2px(4));
        chatLp.bottomToBottom = R.id.live_video_anchor_point;
        chatLp.leftToLeft = R.id.live_teacher_header_anchor_point;
        chatLp.rightToRight = R.id.live_teacher_header_anchor_point;
        chatLp.topToBottom = R.id.live_teacher_header_anchor_point;
        chat_message.setLayoutParams(chatLp);

        // 学生头像
        ConstraintLayout.LayoutParams studentLp = new ConstraintLayout.LayoutParams(0, 0);
        studentLp.setMargins(
                0,
                XesDensityUtils.dp2px(4),
                0,
                XesDensityUtils.dp2px(4));
        // The student anchor takes the PPT's column below it down to the video's bottom, so its
        // height is what the 16:9 PPT leaves of the 29:15 video box.
        studentLp.rightToRight = R.id.live_ppt_canvas_anchor_point;
        studentLp.bottomToBottom = R.id.live_video_anchor_point;
        studentLp.leftToLeft = R.id.live_ppt_canvas_anchor_point;
        studentLp.topToBottom = R.id.live_ppt_canvas_anchor_point;
        student_header.setLayoutParams(studentLp);

    }

    /**
     * 统一全高清无学生列表课程
     */
    protected void changeUiConstrainToQuality() {
        // Only the video, PPT, teacher and chat anchors are rearranged in this mode; the student
        // and teammate lookups return values that go unused.
        View live_video = activityProvider.findViewById4Activity(R.id.live_video_anchor_point);
        View ppt_canvas = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        View teacher_header = activityProvider.findViewById4Activity(R.id.live_teacher_header_anchor_point);
        View chat_message = activityProvider.findViewById4Activity(R.id.live_chat_message_anchor_point);
        activityProvider.findViewById4Activity(R.id.live_student_header_anchor_point);
        activityProvider.findViewById4Activity(R.id.live_teammate_header_anchor_point);
        // 视频 全屏
        ConstraintLayout.LayoutParams videoLp = new ConstraintLayout.LayoutParams(0, 0);
        videoLp.rightToRight = R.id.live_root_constraintLayout;
        videoLp.bottomToBottom = R.id.live_root_constraintLayout;
        videoLp.leftToLeft = R.id.live_root_constraintLayout;
        videoLp.topToTop = R.id.live_root_constraintLayout;
        // Same geometry as the regular three-screen mode at 16:9; what differs is the margin set
        // on the teacher and chat anchors.
        videoLp.dimensionRatio = "16:9";
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        if (live_video != null) {
            live_video.setLayoutParams(videoLp);
        }
        // PPT 半屏
        ConstraintLayout.LayoutParams pptLp = new ConstraintLayout.LayoutParams(0, 0);
        pptLp.bottomToBottom = R.id.live_video_anchor_point;
        pptLp.leftToLeft = R.id.live_video_anchor_point;
        pptLp.topToTop = R.id.live_video_anchor_point;
        pptLp.dimensionRatio = "4:3";
        // -1 is ConstraintLayout's unset weight, so no chain weighting carries over from a 1v6
        // arrangement.
        pptLp.horizontalWeight = -1;
        cleanMargin(pptLp);
        if (ppt_canvas != null) {
            ppt_canvas.setLayoutParams(pptLp);
        }

        // 老师头像
        ConstraintLayout.LayoutParams teacherLp = new ConstraintLayout.LayoutParams(0, 0);
        teacherLp.rightToRight = R.id.live_video_anchor_point;
        teacherLp.leftToRight = R.id.live_ppt_canvas_anchor_point;
        teacherLp.topToTop = R.id.live_video_anchor_point;
        teacherLp.dimensionRatio = "4:3";
        teacherLp.horizontalWeight = -1;
        // 4dp top, right and bottom margins inset the teacher header inside its column; with the
        // height derived from 4:3, the column width drives the size.
        teacherLp.setMargins(
                0,
                XesDensityUtils.dp2px(4),
                XesDensityUtils.dp2px(4),
                XesDensityUtils.dp2px(4));
        if (teacher_header != null) {
            teacher_header.setLayoutParams(teacherLp);
        }
        // 聊天消息
        ConstraintLayout.LayoutParams chatLp = new ConstraintLayout.LayoutParams(0, 0);
        // Fills the column under the teacher header down to the PPT's bottom, inset by the same
        // 4dp on top, right and bottom.
        chatLp.rightToRight = R.id.live_video_anchor_point;
        chatLp.leftToRight = R.id.live_ppt_canvas_anchor_point;
        chatLp.topToBottom = R.id.live_teacher_header_anchor_point;
        chatLp.bottomToBottom = R.id.live_ppt_canvas_anchor_point;
        chatLp.setMargins(
                0,
                XesDensityUtils.dp2px(4),
                XesDensityUtils.dp2px(4),
                XesDensityUtils.dp2px(4));
        if (chat_message != null) {
            chat_message.setLayoutParams(chatLp);
        }
    }

    /**
     * 新的全高清无学生列表课程
     */
    protected void changeUiConstrainToNewModeQuality() {
        // Same geometry as the quality mode with no margins on the teacher and chat anchors; every
        // anchor except the video is null-checked.
        View live_video = activityProvider.findViewById4Activity(R.id.live_video_anchor_point);
        View ppt_canvas = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        View teacher_header = activityProvider.findViewById4Activity(R.id.live_teacher_header_anchor_point);
        View chat_message = activityProvider.findViewById4Activity(R.id.live_chat_message_anchor_point);
        activityProvider.findViewById4Activity(R.id.live_student_header_anchor_point);
        activityProvider.findViewById4Activity(R.id.live_teammate_header_anchor_point);

        // One variable is reassigned to a new instance for each anchor, so no two views share a
        // LayoutParams object and a later change to one cannot move another.
        ConstraintLayout.LayoutParams tempLayoutParams;
        // 视频 全屏
        tempLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
        tempLayoutParams.rightToRight = R.id.live_root_constraintLayout;
        tempLayoutParams.bottomToBottom = R.id.live_root_constraintLayout;
        tempLayoutParams.leftToLeft = R.id.live_root_constraintLayout;
        tempLayoutParams.topToTop = R.id.live_root_constraintLayout;
        tempLayoutParams.dimensionRatio = "16:9";
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        if (live_video != null) {
            live_video.setLayoutParams(tempLayoutParams);
        }

        // PPT 半屏
        tempLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
        // PPT at the video's left edge over its full height with a 4:3 width, margins cleared.
        tempLayoutParams.bottomToBottom = R.id.live_video_anchor_point;
        tempLayoutParams.leftToLeft = R.id.live_video_anchor_point;
        tempLayoutParams.topToTop = R.id.live_video_anchor_point;
        tempLayoutParams.dimensionRatio = "4:3";
        tempLayoutParams.horizontalWeight = -1;
        cleanMargin(tempLayoutParams);
        if (ppt_canvas != null) {
            ppt_canvas.setLayoutParams(tempLayoutParams);
        }

        // 老师头像
        tempLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
        // Teacher header to the right of the PPT, top-aligned, 4:3.
        tempLayoutParams.rightToRight = R.id.live_video_anchor_point;
        tempLayoutParams.leftToRight = R.id.live_ppt_canvas_anchor_point;
        tempLayoutParams.topToTop = R.id.live_video_anchor_point;
        tempLayoutParams.dimensionRatio = "4:3";
        tempLayoutParams.horizontalWeight = -1;
        if (teacher_header != null) {
            teacher_header.setLayoutParams(tempLayoutParams);
        }

        // 聊天消息
        tempLayoutParams = new ConstraintLayout.LayoutParams(0, 0);
        // Chat column under the teacher header down to the PPT's bottom, with no margins.
        tempLayoutParams.rightToRight = R.id.live_video_anchor_point;
        tempLayoutParams.leftToRight = R.id.live_ppt_canvas_anchor_point;
        tempLayoutParams.topToBottom = R.id.live_teacher_header_anchor_point;
        tempLayoutParams.bottomToBottom = R.id.live_ppt_canvas_anchor_point;
        if (chat_message != null) {
            chat_message.setLayoutParams(tempLayoutParams);
        }
    }

    /**
     * 1v6三分屏直播
     */
    protected void change1v6UiConstrain2ThreeScreen() {
        // Every anchor, the video included, is dereferenced without a null check, so all five must
        // be present in the activity layout.
        View live_video = activityProvider.findViewById4Activity(R.id.live_video_anchor_point);
        View ppt_canvas = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        View teacher_header = activityProvider.findViewById4Activity(R.id.live_teacher_header_anchor_point);
        View chat_message = activityProvider.findViewById4Activity(R.id.live_chat_message_anchor_point);
        View student_header = activityProvider.findViewById4Activity(R.id.live_student_header_anchor_point);
        // 视频 全屏
        ConstraintLayout.LayoutParams videoLp = new ConstraintLayout.LayoutParams(0, 0);
        videoLp.rightToRight = R.id.live_root_constraintLayout;
        videoLp.bottomToBottom = R.id.live_root_constraintLayout;
        videoLp.leftToLeft = R.id.live_root_constraintLayout;
        videoLp.topToTop = R.id.live_root_constraintLayout;
        videoLp.dimensionRatio = "16:9";
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        live_video.setLayoutParams(videoLp);
        // PPT 半屏
        ConstraintLayout.LayoutParams pptLp = new ConstraintLayout.LayoutParams(0, 0);
        // Three-screen arrangement at 16:9 with margins cleared on every anchor and unset weights,
        // undoing what the 1v6 mode sets.
        pptLp.bottomToBottom = R.id.live_video_anchor_point;
        pptLp.leftToLeft = R.id.live_video_anchor_point;
        pptLp.topToTop = R.id.live_video_anchor_point;
        pptLp.dimensionRatio = "4:3";
        pptLp.horizontalWeight = -1;
        cleanMargin(pptLp);

        // The PPT anchor is placed before the teacher and chat anchors reference it, though
        // ConstraintLayout resolves ids at layout time, so the order of these calls does not
        // change the result.
        ppt_canvas.setLayoutParams(pptLp);

        // 老师头像
        ConstraintLayout.LayoutParams teacherLp = new ConstraintLayout.LayoutParams(0, 0);
        teacherLp.rightToRight = R.id.live_video_anchor_point;
        teacherLp.leftToRight = R.id.live_ppt_canvas_anchor_point;
        teacherLp.topToTop = R.id.live_video_anchor_point;
        teacherLp.dimensionRatio = "4:3";
        teacherLp.horizontalWeight = -1;
        cleanMargin(teacherLp);
        teacher_header.setLayoutParams(teacherLp);

        // 聊天消息
        ConstraintLayout.LayoutParams chatLp = new ConstraintLayout.LayoutParams(0, 0);
        chatLp.rightToRight = R.id.live_video_anchor_point;
        chatLp.leftToRight = R.id.live_ppt_canvas_anchor_point;
        chatLp.topToBottom = R.id.live_teacher_header_anchor_point;
        chatLp.bottomToBottom = R.id.live_ppt_canvas_anchor_point;
        cleanMargin(chatLp);
        chat_message.setLayoutParams(chatLp);

        // 学生头像
        ConstraintLayout.LayoutParams studentLp = new ConstraintLayout.LayoutParams(0, 0);
        // Top and bottom both resolve to the video anchor's bottom edge, so the student anchor
        // sits on that edge, spanning the video's width with no height between its constraints.
        studentLp.rightToRight = R.id.live_video_anchor_point;
        studentLp.bottomToBottom = R.id.live_video_anchor_point;
        studentLp.leftToLeft = R.id.live_video_anchor_point;
        studentLp.topToBottom = R.id.live_video_anchor_point;
        cleanMargin(studentLp);
        student_header.setLayoutParams(studentLp);

    }

    /**
     * 1v6 pad模式，使用pad布局文件中的布局参数
     */
    protected void change1v6UiConstrainTo1v6Pad() {

        // Anchors come from the live layout; the matching ids in the inflated pad layout supply
        // the parameters to copy.
        View live_video = activityProvider.findViewById4Activity(R.id.live_video_anchor_point);
        View ppt_canvas = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        View teacher_header = activityProvider.findViewById4Activity(R.id.live_teacher_header_anchor_point);
        View chat_message = activityProvider.findViewById4Activity(R.id.live_chat_message_anchor_point);
        View student_header = activityProvider.findViewById4Activity(R.id.live_student_header_anchor_point);

        // Inflating with a null root attaches the layout to nothing; the child views still carry
        // the LayoutParams parsed from the pad XML, and a new copy is inflated on every call.
        View viewPad = LayoutInflater.from(activityProvider.getContext()).inflate(R.layout.layout_liveroom_1v6_pad, null);
        View live_video_pad = viewPad.findViewById(R.id.live_video_anchor_point);
        View ppt_canvas_pad = viewPad.findViewById(R.id.live_ppt_canvas_anchor_point);
        View teacher_header_pad = viewPad.findViewById(R.id.live_teacher_header_anchor_point);
        View chat_message_pad = viewPad.findViewById(R.id.live_chat_message_anchor_point);
        View student_header_pad = viewPad.findViewById(R.id.live_student_header_anchor_point);

        // Each live anchor that exists takes the parameter object of the pad view with the same
        // id. Constraint targets in those parameters are ids, so they resolve against the live
        // layout's views that share them. The pad layout must hold all five ids for any live
        // anchor that is present, since the pad lookups are not null-checked.
        if (live_video != null) {
            live_video.setLayoutParams(live_video_pad.getLayoutParams());
        }
        if (ppt_canvas != null) {
            ppt_canvas.setLayoutParams(ppt_canvas_pad.getLayoutParams());
        }
        if (teacher_header != null) {
            teacher_header.setLayoutParams(teacher_header_pad.getLayoutParams());
        }
        if (chat_message != null) {
            chat_message.setLayoutParams(chat_message_pad.getLayoutParams());
        }
        if (student_header != null) {
            student_header.setLayoutParams(student_header_pad.getLayoutParams());
        }

    }

    /**
     * 1v6半身直播
     */
    protected void change1v6UiConstrain2HalfBody() {
        // All five anchors are dereferenced without a null check here.
        View live_video = activityProvider.findViewById4Activity(R.id.live_video_anchor_point);
        View ppt_canvas = activityProvider.findViewById4Activity(R.id.live_ppt_canvas_anchor_point);
        View teacher_header = activityProvider.findViewById4Activity(R.id.live_teacher_header_anchor_point);
        View chat_message = activityProvider.findViewById4Activity(R.id.live_chat_message_anchor_point);
        View student_header = activityProvider.findViewById4Activity(R.id.live_student_header_anchor_point);
        // 视频 全屏
        ConstraintLayout.LayoutParams videoLp = new ConstraintLayout.LayoutParams(0, 0);
        videoLp.rightToRight = R.id.live_root_constraintLayout;
        videoLp.bottomToBottom = R.id.live_root_constraintLayout;
        videoLp.leftToLeft = R.id.live_root_constraintLayout;
        videoLp.topToTop = R.id.live_root_constraintLayout;
        // An 18:9 video box, twice as wide as it is high.
        videoLp.dimensionRatio = "18:9";
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        live_video.setLayoutParams(videoLp);
        // PPT 全屏
        ConstraintLayout.LayoutParams pptLp = new ConstraintLayout.LayoutParams(0, 0);
        // The PPT covers the video box exactly: four sides pinned, no ratio, weight unset and
        // margins zeroed.
        pptLp.rightToRight = R.id.live_video_anchor_point;
        pptLp.bottomToBottom = R.id.live_video_anchor_point;
        pptLp.leftToLeft = R.id.live_video_anchor_point;
        pptLp.topToTop = R.id.live_video_anchor_point;
        pptLp.dimensionRatio = null;
        pptLp.horizontalWeight = -1;
        cleanMargin(pptLp);
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        ppt_canvas.setLayoutParams(pptLp);

        // 老师头像
        ConstraintLayout.LayoutParams teacherLp = new ConstraintLayout.LayoutParams(0, 0);
        // -1 clears leftToLeft, so only leftToRight places the left side, at the video's right
        // edge; top and bottom follow the video.
        teacherLp.leftToRight = R.id.live_video_anchor_point;
        teacherLp.bottomToBottom = R.id.live_video_anchor_point;
        teacherLp.leftToLeft = -1;
        teacherLp.topToTop = R.id.live_video_anchor_point;
        teacherLp.dimensionRatio = null;
        teacherLp.horizontalWeight = -1;
        cleanMargin(teacherLp);
        // Margins in LayoutParams are in pixels, and this one is applied after cleanMargin so the
        // call does not reset it.
        teacherLp.leftMargin = 1000;
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        teacher_header.setLayoutParams(teacherLp);

        // 聊天消息
        ConstraintLayout.LayoutParams chatLp = new ConstraintLayout.LayoutParams(0, 0);
        // Both leftToRight and leftToLeft point at the video anchor, with top and bottom on the
        // video and margins zeroed.
        chatLp.leftToRight = R.id.live_video_anchor_point;
        chatLp.bottomToBottom = R.id.live_video_anchor_point;
        chatLp.leftToLeft = R.id.live_video_anchor_point;
        chatLp.topToTop = R.id.live_video_anchor_point;
        cleanMargin(chatLp);
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        chat_message.setLayoutParams(chatLp);

        // 学生头像
        ConstraintLayout.LayoutParams studentLp = new ConstraintLayout.LayoutParams(0, 0);
        // Same placement as in the 1v6 three-screen mode: spans the video's width along its bottom
        // edge.
        studentLp.rightToRight = R.id.live_video_anchor_point;
        studentLp.bottomToBottom = R.id.live_video_anchor_point;
        studentLp.leftToLeft = R.id.live_video_anchor_point;
        studentLp.topToBottom = R.id.live_video_anchor_point;
        cleanMargin(studentLp);
        // 前四个参数是距离边框的距离与dimensionRatio一起使用时，一个边框设置为0dp，另一个就会自适应
        student_header.setLayoutParams(studentLp);

    }

    /**
     * 改变聊天区域布局
     */
    public void changeChatUiConstrain(String uiType) {
        // Only the student header's ratio changes; any other value, null included, does nothing.
        if ("chat".equals(uiType)) {
            // 聊天模式
            changeChatUiConstrain2Chat();
        } else if ("common_interact".equals(uiType)) {
            // 公共互动模式
            changeChatUiConstrain2CommonInteract();
        }
    }

    /**
     * 切换到公共互动模式
     */
    private void changeChatUiConstrain2CommonInteract() {
        // The student anchor must exist and already hold ConstraintLayout.LayoutParams, since it
        // is used without a null check and cast directly.
        View student_header = activityProvider.findViewById4Activity(R.id.live_student_header_anchor_point);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) student_header.getLayoutParams();
        // The existing parameters are edited in place so every other constraint is kept. With the
        // width fixed, 16:10 makes the area taller than chat mode: 1600 wide gives 1000 high here
        // against 700 at 16:7.
        layoutParams.dimensionRatio = "16:10";
        // Setting the same object again is what makes the view request a new layout and apply the
        // new ratio.
        student_header.setLayoutParams(layoutParams);
    }

    /**
     * 切换到聊天模式
     */
    private void changeChatUiConstrain2Chat() {
        View student_header = activityProvider.findViewById4Activity(R.id.live_student_header_anchor_point);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) student_header.getLayoutParams();
        // 16:7 gives a shorter area than the common-interact 16:10; 1600 wide gives 700 high.
        layoutParams.dimensionRatio = "16:7";
        student_header.setLayoutParams(layoutParams);
    }


    /**
     * 清除margin值
     */
    private void cleanMargin(ConstraintLayout.LayoutParams layoutParams) {
        // Zeros all four margins, overwriting any values already set on these params.
        layoutParams.setMargins(
                0,
                0,
                0,
                0);
    }

    /**
     * 获取点位区域
     */
    public Rect getAnchorPointViewRect(@LiveRegionType String region) {
        // 0 marks no match; a region must be non-null, because switch on a null String throws
        // NullPointerException.
        int viewIdRes = 0;
        // The same region strings as setPluginViewLayoutParams, except media_controller, which has
        // no anchor here and returns an empty rect.
        switch (region) {
            case "live_video":
                viewIdRes = R.id.live_video_anchor_point;
                break;
            case "ppt":
                viewIdRes = R.id.live_ppt_canvas_anchor_point;
                break;
            case "teacher_header":
                viewIdRes = R.id.live_teacher_header_anchor_point;
                break;
            case "chat_message":
                viewIdRes = R.id.live_chat_message_anchor_point;
                break;
            case "student_header":
                viewIdRes = R.id.live_student_header_anchor_point;
                break;
            case "all":
                viewIdRes = R.id.live_root_constraintLayout;
                break;
            default:
                break;
        }
        // An unknown region or a missing view returns this Rect untouched, all four fields 0,
        // which callers get instead of null.
        Rect rect = new Rect();
        if (viewIdRes != 0) {
            View view = activityProvider.findViewById4Activity(viewIdRes);
            if (view != null) {
                // getHitRect fills the view's bounds in its parent's coordinates; for "all" that
                // is the root relative to its own parent.
                view.getHitRect(rect);
            }
        }
        return rect;
    }

    /**
     * 根据插件所在区域设置插件view的约束
     */
    public void setPluginViewLayoutParams(ConstraintLayout.LayoutParams layoutParams, LiveViewRegion liveViewRegion) {
        // Mutates the caller's params in place. Each known region pins all four sides to one
        // anchor, so a 0-size plugin view fills that anchor and a fixed-size one is centered in
        // it; an unknown region leaves the params as they were. A null region throws
        // NullPointerException.
        switch (liveViewRegion.getRegion()) {
            case "live_video":
                layoutParams.leftToLeft = R.id.live_video_anchor_point;
                layoutParams.topToTop = R.id.live_video_anchor_point;
                layoutParams.bottomToBottom = R.id.live_video_anchor_point;
                layoutParams.rightToRight = R.id.live_video_anchor_point;
                break;
            case "ppt":
                layoutParams.leftToLeft = R.id.live_ppt_canvas_anchor_point;
                layoutParams.topToTop = R.id.live_ppt_canvas_anchor_point;
                layoutParams.bottomToBottom = R.id.live_ppt_canvas_anchor_point;
                layoutParams.rightToRight = R.id.live_ppt_canvas_anchor_point;
                break;
            case "teacher_header":
                layoutParams.leftToLeft = R.id.live_teacher_header_anchor_point;
                layoutParams.topToTop = R.id.live_teacher_header_anchor_point;
                layoutParams.bottomToBottom = R.id.live_teacher_header_anchor_point;
                layoutParams.rightToRight = R.id.live_teacher_header_anchor_point;
                break;
            case "chat_message":
                layoutParams.leftToLeft = R.id.live_chat_message_anchor_point;
                layoutParams.topToTop = R.id.live_chat_message_anchor_point;
                layoutParams.bottomToBottom = R.id.live_chat_message_anchor_point;
                layoutParams.rightToRight = R.id.live_chat_message_anchor_point;
                break;
            case "student_header":
                layoutParams.leftToLeft = R.id.live_student_header_anchor_point;
                layoutParams.topToTop = R.id.live_student_header_anchor_point;
                layoutParams.bottomToBottom = R.id.live_student_header_anchor_point;
                layoutParams.rightToRight = R.id.live_student_header_anchor_point;
                break;
            // Horizontally bound to the video anchor but vertically to the whole parent, so the
            // controller spans the full screen height.
            case "media_controller":
                layoutParams.leftToLeft = R.id.live_video_anchor_point;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightToRight = R.id.live_video_anchor_point;
                break;
            // PARENT_ID binds to the ConstraintLayout that holds the plugin view, not to any
            // anchor.
            case "all":
                layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                break;
            default:
                break;
        }
    }

    /**
     * 缓存插件view及其所属插件名，以便插件销毁时移除对应的view
     */
    public void cachePluginView(BaseLivePluginDriver driver, BaseLivePluginView pluginView) {
        // Views are grouped by driver class name, not by driver instance, so destroying any driver
        // of a class later removes views cached for every driver of that class. Caching the same
        // view again replaces its owner name.
        mCachePluginViews.put(pluginView, driver.getClass().getSimpleName());
    }

    /**
     * 移除view
     */
    public void removeView(BaseLivePluginView pluginView) {
        // Drops the view from the cache and detaches it; a view that was never cached is still
        // passed to the provider for removal.
        mCachePluginViews.remove(pluginView);
        activityProvider.removeView(pluginView);
    }

    /**
     * 根据插件销毁情况，移除该插件在页面上的所有view
     */
    public void removeViewsByPluginDestroy(BaseLivePluginDriver driver) {
        // A null driver is ignored; otherwise its class name is matched against each cached entry.
        if (driver != null) {
            String simpleName = driver.getClass().getSimpleName();
            XesLog.d("LiveUIManager", "removeViews:t=" + Thread.currentThread() + ",s=" + mCachePluginViews.size() + ",d=" + driver);
            int i = 0;
            // An explicit Iterator is used because removing through it is the only way to delete
            // HashMap entries during iteration without a ConcurrentModificationException.
            for (Iterator<Map.Entry<BaseLivePluginView, String>> iterator = mCachePluginViews.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<BaseLivePluginView, String> entry = iterator.next();
                if (TextUtils.equals(entry.getValue(), simpleName)) {
                    // The entry leaves the map before its view is detached, and the count logged
                    // below tallies these removals.
                    iterator.remove();
                    i++;
                    View view = entry.getKey();
                    if (view != null) {
                        activityProvider.removeView(view);
                    }
                }
            }
            XesLog.d("LiveUIManager", "removeViews:t=" + Thread.currentThread() + ",count=" + i + ",d=" + driver);
        }
    }

    /**
     * 获取view在根布局的相对位置
     */
    public int[] getViewInRegion(View view) {
        // Passes the view and the root constraint layout to XesViewUtils.getLoc and returns its
        // array unchanged; the root must be a ViewGroup for the cast to succeed.
        return XesViewUtils.getLoc(
                view,
                (ViewGroup) activityProvider.findViewById4Activity(R.id.live_root_constraintLayout));
    }

}
