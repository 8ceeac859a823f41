/*
 * Builds the creator page header as a vertical stack. Once data brings a video address, a video
 * frame goes at index 0; below it come a padded column of titles and texts, the course block, and
 * the evaluation block, which stays hidden until evaluations arrive. setTeacherDatailInfo fills
 * the stack and records whether a video, text or courses exist, which hasVideo() and hasData()
 * report. The page forwards list idle, lifecycle and configuration events, and each is passed to
 * the video frame only once that frame exists.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailEvaluationEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailInfoEntity;

/**
 * The "introduction" part at the head of a creator's page: the introduction video, the text
 * sections of the profile, the creator's courses and the evaluations of their teaching. The video
 * plays while the header is on screen and pauses when it scrolls away.
 */
public class CreatorIntroduceLayout extends LinearLayout {

    private CreatorDetailVideoLayout videoLayout;
    private final LinearLayout contentLayout;
    private final CreatorDetailCourseLayout courseLayout;
    private final CreatorDetailEvaluationLayout evaluationLayout;
    /**
     * Kept so that a video frame created after setVideoCallback still receives the callback.
     */
    private CreatorDetailVideoLayout.CreatorVideoCallback videoCallback;
    private boolean hasVideo;
    private boolean hasContent;
    private boolean hasCourse;

    public CreatorIntroduceLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        int padding = XesDensityUtils.dp2px(16f);
        contentLayout.setPadding(padding, 0, padding, 0);
        addView(contentLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        courseLayout = new CreatorDetailCourseLayout(context);
        addView(courseLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        evaluationLayout = new CreatorDetailEvaluationLayout(context);
        evaluationLayout.setVisibility(GONE);
        addView(evaluationLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTeacherDatailInfo(CreatorDetailInfoEntity info) {
        // A null response changes nothing; the flags and views keep the last data.
        if (info == null) {
            return;
        }
        CreatorDetailInfoEntity.BaseInfo base = info.base;
        hasVideo = base != null && base.creatorVideo != null && !TextUtils.isEmpty(base.creatorVideo.url);
        if (hasVideo) {
            if (videoLayout == null) {
                videoLayout = new CreatorDetailVideoLayout(getContext());
                videoLayout.setVideoCallback(videoCallback);
                // Index 0 puts the video above the blocks added in the constructor. The frame is
                // built once, and a later bind only swaps its address.
                addView(videoLayout, 0);
            }
            videoLayout.setVideo(base.creatorVideo);
        }

        // Cleared first so that binding again replaces the text views instead of adding a second
        // copy.
        contentLayout.removeAllViews();
        hasContent = false;
        if (XesEmptyUtils.isNotEmpty(info.contents)) {
            for (CreatorDetailInfoEntity.ContentInfo contentInfo : info.contents) {
                // An entry without body text is skipped together with its title, and it does not
                // count toward hasContent.
                if (contentInfo == null || TextUtils.isEmpty(contentInfo.content)) {
                    continue;
                }
                addContent(contentInfo);
                hasContent = true;
            }
        }

        hasCourse = info.courses != null && XesEmptyUtils.isNotEmpty(info.courses.courseList);
        // Called even when courses is null; the base info is passed along as well.
        courseLayout.bindData(info.courses, base);
    }

    private void addContent(CreatorDetailInfoEntity.ContentInfo contentInfo) {
        // A title adds a bold 16sp line with a 12dp top gap, and the body follows with an 8dp gap
        // and 4dp of extra line spacing. So a section without a title starts 8dp below the
        // previous one.
        int gap = XesDensityUtils.dp2px(12f);
        if (!TextUtils.isEmpty(contentInfo.title)) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setText(contentInfo.title);
            tvTitle.setTextSize(16);
            tvTitle.setTextColor(Color.parseColor("#212831"));
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = gap;
            contentLayout.addView(tvTitle, titleParams);
        }
        TextView tvContent = new TextView(getContext());
        tvContent.setText(contentInfo.content);
        tvContent.setTextSize(14);
        tvContent.setTextColor(Color.parseColor("#5B6169"));
        tvContent.setLineSpacing(XesDensityUtils.dp2px(4f), 1f);
        LayoutParams contentParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = XesDensityUtils.dp2px(8f);
        contentLayout.addView(tvContent, contentParams);
    }

    public void setEvaluationInfo(CreatorDetailEvaluationEntity evaluationEntity) {
        // Made visible from the first call on; the block stays hidden only if this is never
        // called.
        evaluationLayout.setVisibility(VISIBLE);
        evaluationLayout.setEvaluation(evaluationEntity);
    }

    public void setVideoCallback(CreatorDetailVideoLayout.CreatorVideoCallback videoCallback) {
        this.videoCallback = videoCallback;
        if (videoLayout != null) {
            videoLayout.setVideoCallback(videoCallback);
        }
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    /**
     * Whether there is anything to show besides the evaluations.
     */
    public boolean hasData() {
        return hasVideo || hasContent || hasCourse;
    }

    /**
     * Called when the list comes to rest. This layout is the list's first item; the video plays
     * while it is visible and pauses otherwise.
     */
    public void onIdle(int firstVisibleItem, int lastVisibleItem) {
        if (videoLayout == null) {
            return;
        }
        // Position 0 is this header, so when scrolling stops the video runs only while the header
        // is at least partly on screen.
        if (firstVisibleItem == 0) {
            videoLayout.play();
        } else {
            videoLayout.pause();
        }
    }

    public void onConfigurationChange(Configuration newConfig) {
        if (videoLayout != null) {
            videoLayout.onConfigurationChange(newConfig);
        }
    }

    public void onResume() {
        // Resumes only while this layout is attached to a parent, that is, placed in the list.
        if (videoLayout != null && getParent() != null) {
            videoLayout.play();
        }
    }

    public void onPause() {
        if (videoLayout != null) {
            videoLayout.pause();
        }
    }

    public void onDestroy() {
        // Releases the player through the video frame; the page calls this when it ends.
        if (videoLayout != null) {
            videoLayout.onDestroy();
        }
    }
}
