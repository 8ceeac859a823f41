package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoViewShowAllCourseBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.adapter.CtLiteracyShowAllCourseAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterChildTitleEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterInfoEntity;

/**
 * The "all chapters" panel of the video detail page, built from ct_video_view_show_all_course.
 * Its top part (setHide) stays dimmed over the video; while it shows, the page's comment detail
 * panel is hidden and comes back when it closes. The context must be a FragmentActivity (the
 * chapter adapter observes the page's view model).
 */
public class CtLiteracyShowAllCourseView extends RelativeLayout {

    private final CtVideoViewShowAllCourseBinding binding;
    private final CtLiteracyShowAllCourseAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String courseId;
    private String courseType;
    /** The comment detail panel was visible when this panel hid it. */
    private boolean commentHidden;

    public CtLiteracyShowAllCourseView(@NonNull Context context) {
        this(context, null);
    }

    public CtLiteracyShowAllCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtLiteracyShowAllCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = CtVideoViewShowAllCourseBinding.inflate(LayoutInflater.from(context), this, true);
        adapter = new CtLiteracyShowAllCourseAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        binding.allCourseRv.setLayoutManager(layoutManager);
        binding.allCourseRv.setAdapter(adapter);
        OnClickListener closeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                findCommentAndShow(true);
            }
        };
        binding.allCourseClose.setOnClickListener(closeListener);
        binding.creativeVVideoExerBlack.setOnClickListener(closeListener);
    }

    public void setCourseIdAndType(String courseId, String courseType) {
        this.courseId = courseId;
        this.courseType = courseType;
    }

    /**
     * Fills the list and opens the panel at the playing chapter.
     */
    public void showView(CtLiteracyChapterInfoEntity chapterInfo, int playingIndex) {
        setChapterInfo(chapterInfo, playingIndex);
        setVisibility(View.VISIBLE);
        findCommentAndShow(false);
        if (playingIndex >= 0) {
            layoutManager.scrollToPositionWithOffset(playingIndex, 0);
        }
    }

    /**
     * Puts the chapters and the playing one in the list; null chapter info changes nothing.
     */
    public void setChapterInfo(CtLiteracyChapterInfoEntity chapterInfo, int playingIndex) {
        if (chapterInfo == null || chapterInfo.getList() == null) {
            return;
        }
        CtLiteracyChapterChildTitleEntity title = chapterInfo.getTitle();
        if (title != null) {
            if (!TextUtils.isEmpty(title.getMainTitle())) {
                binding.allCourseTip.setText(title.getMainTitle());
            }
            if (!TextUtils.isEmpty(title.getRightTitle())) {
                binding.allCourseTipNum.setText(title.getRightTitle());
            }
        }
        adapter.setData(chapterInfo.getList());
        adapter.setPlayingIndex(playingIndex);
        adapter.notifyDataSetChanged();
    }

    /**
     * @param topHeight height in pixels of the dimmed part above the list (the video); 0 for none
     */
    public void setHide(int topHeight) {
        ViewGroup.LayoutParams params = binding.creativeVVideoExerBlack.getLayoutParams();
        params.height = Math.max(0, topHeight);
        binding.creativeVVideoExerBlack.setLayoutParams(params);
        binding.creativeVVideoExerBlack.setVisibility(topHeight > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides (false) the page's comment detail panel while this panel shows, or shows it again
     * (true) if this panel was what hid it.
     */
    public void findCommentAndShow(boolean show) {
        View commentDetail = getRootView().findViewById(R.id.rl_video_comment_detail);
        if (commentDetail == null) {
            return;
        }
        if (show) {
            if (commentHidden) {
                commentDetail.setVisibility(View.VISIBLE);
                commentHidden = false;
            }
        } else if (commentDetail.getVisibility() == View.VISIBLE) {
            commentDetail.setVisibility(View.GONE);
            commentHidden = true;
        }
    }
}
