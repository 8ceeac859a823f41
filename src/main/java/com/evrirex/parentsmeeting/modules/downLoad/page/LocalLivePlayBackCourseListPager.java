/*
 * Builds the chapter list for one tab and animates it in and out of edit mode. The SpreadView made
 * in initView shifts each row's content to the right and fades in its check box. It reads its
 * direction from isAllSelectVisiable and tells the adapter when the animation starts and ends.
 * initData creates the adapter once; on each later call it only pushes the edit flag and the
 * chapter list again. A tap on a section opens the local player only for pages that are not live
 * playback.
 */
package com.evrirex.parentsmeeting.modules.downLoad.page;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;

import com.evrirex.common.base.BasePager;
import com.evrirex.parentsmeeting.modules.downLoad.R;
import com.evrirex.parentsmeeting.modules.downLoad.activity.LocalCourseVideoActivity;
import com.evrirex.parentsmeeting.modules.downLoad.activity.LocalLivePlayBackCourseAdapter;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoChapterEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.widget.spreadview.GroupPaddLeftAnimationUpdate;
import com.evrirex.parentsmeeting.modules.downLoad.widget.spreadview.SpreadView;

/**
 * One page (tab) of a local course: the chapters of that page in a list. Live playback pages leave
 * playing to the screen (OnLiveBackVideoPlay); recorded course pages open the local video player.
 * isAllSelectVisiable is the page's edit mode, and localSpreadView slides the rows when it
 * changes.
 */
public class LocalLivePlayBackCourseListPager extends BasePager<LocalVideoCourseEntity.ShowLocalVideoCourseList> {
    private final LocalVideoCourseEntity.ShowLocalVideoCourseList mShowList;
    private final boolean isLivePlayBack;
    private final int mLivePlayType;
    /**
     * Passed on to the player; the owning pager sets it after construction.
     */
    private boolean isQuality;
    private ListView mListView;
    private LocalLivePlayBackCourseAdapter mAdapter;
    /**
     * Edit mode of this page: the rows show their check boxes.
     */
    public boolean isAllSelectVisiable = false;
    public SpreadView localSpreadView;

    public LocalLivePlayBackCourseListPager(Context context, LocalVideoCourseEntity.ShowLocalVideoCourseList showList,
                                            boolean isLivePlayBack, int livePlayType) {
        super(context);
        this.mShowList = showList;
        this.isLivePlayBack = isLivePlayBack;
        this.mLivePlayType = livePlayType;
    }

    void setQuality(boolean isQuality) {
        this.isQuality = isQuality;
    }

    @Override
    public View initView() {
        mView = View.inflate(mContext, R.layout.dl_page_local_course_list, null);
        mListView = (ListView) mView.findViewById(R.id.lv_page_local_course_list);
        // density turns the dp offsets in getLeftPadding into pixels.
        final float density = mContext.getResources().getDisplayMetrics().density;
        localSpreadView = new SpreadView(new GroupPaddLeftAnimationUpdate(mListView) {
            @Override
            public void onOtherViewAnimationUpdate(View animtorView, float value) {
                // The row's tag is its LocalChapterViewHolder, set by the adapter.
                LocalLivePlayBackCourseAdapter.LocalChapterViewHolder holder =
                        (LocalLivePlayBackCourseAdapter.LocalChapterViewHolder) animtorView.getTag();
                holder.cbChapterSelect.setVisibility(View.VISIBLE);
                // View.setAlpha exists only from API 11, so older systems get a zero-length
                // AlphaAnimation, held by fillAfter, that shows the same opacity.
                if (Build.VERSION.SDK_INT < 11) {
                    AlphaAnimation animation = new AlphaAnimation(value, value);
                    animation.setDuration(0);
                    animation.setFillAfter(true);
                    holder.cbChapterSelect.startAnimation(animation);
                } else {
                    holder.cbChapterSelect.setAlpha(value);
                }
            }

            @Override
            public boolean isPositiveOrNegative() {
                // Tells the animation which way to run, read from the page's edit flag.
                return isAllSelectVisiable;
            }

            @Override
            public int getLeftPadding(float fraction) {
                // The padding grows with the fraction. On a density 2 screen, fraction 0 gives 8
                // px and fraction 1 gives 30 * 1 * 2 + 8 = 68 px.
                return (int) (30 * fraction * density + 8);
            }

            @Override
            public View getAnimatorView(View v) {
                // Only the holder's llChapter moves; the check box is handled in
                // onOtherViewAnimationUpdate.
                return ((LocalLivePlayBackCourseAdapter.LocalChapterViewHolder) v.getTag()).llChapter;
            }
        }, 300) {
            @Override
            public void setAnimatorStart(boolean isStart) {
                // Before initData there is no adapter and nothing is flagged. At the start the
                // edit and animating flags go to the adapter; at the end the list is redrawn so
                // the rows settle in their final layout.
                if (mAdapter != null) {
                    mAdapter.isEdit = isAllSelectVisiable;
                    mAdapter.isAnimator = isStart;
                    if (!isStart) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        return mView;
    }

    @Override
    public void initData() {
        // Created once per page, since instantiateItem calls initData each time the page is shown
        // again.
        if (mAdapter == null) {
            mAdapter = new LocalLivePlayBackCourseAdapter(mContext, mShowList.lstVideoChapter, mLivePlayType);
            if (!isLivePlayBack) {
                mAdapter.setOnPlaySectionListener(new LocalLivePlayBackCourseAdapter.OnPlaySectionListener() {
                    @Override
                    public void onPlay(LocalVideoChapterEntity chapter, LocalVideoSectionEntity section) {
                        playRecorded(section);
                    }
                });
            }
            mListView.setAdapter(mAdapter);
        }
        // The flag and the list are pushed on every call, so a page shown again reflects edit mode
        // that was set while it was off screen.
        mAdapter.isEdit = isAllSelectVisiable;
        mAdapter.setList(mShowList.lstVideoChapter);
    }

    /**
     * The check boxes follow the sections' delete marks again (select all / none).
     */
    void refreshSelection() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void playRecorded(LocalVideoSectionEntity section) {
        // Starting the player needs an Activity; with any other context the tap does nothing.
        if (!(mContext instanceof Activity)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("localideoSectionEntity", section);
        bundle.putSerializable("localVideoCourseEntity", mShowList.vCourseEntity);
        bundle.putBoolean("isQuality", isQuality);
        LocalCourseVideoActivity.intentTo((Activity) mContext, bundle);
    }
}
