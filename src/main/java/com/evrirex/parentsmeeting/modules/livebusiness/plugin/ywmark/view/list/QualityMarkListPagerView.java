/*
 * Shows a slide-in panel with two tabs of mark items, a left tab and a right ("my") tab, using one
 * RecyclerView. Each tab's data is kept in its own list. refreshPageBySelect copies the selected
 * tab's list into mCurMarkList, which the adapter was built with, and then chooses whether the
 * loading, error, empty or list view is shown. Data arrives through updateResultData or
 * showMyAndScrollToPos, and deletions from the right list are applied at once and put back by
 * deleteMyMarkPointFailure. show and hide run the slide animations, and the view becomes GONE only
 * when the slide-out animation ends. A selected teacher position is tracked and highlighted only
 * on the left tab.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.log.MarkLog;

import java.util.ArrayList;
import java.util.List;

public class QualityMarkListPagerView extends BaseLivePluginView {

    private TextView liveBusinessMarkTitleLeft;
    private TextView liveBusinessMarkTitleRight;
    private View flContainer;
    private View emptyView;
    private View errorLayout;
    private View loadingLayout;
    private View loadingView;
    private TextView retryView;


    private RecyclerView recyclerView;
    private Animation mAnimSlideIn, mAnimSlideOut;

    private QualityMarkListAdapter mMarkAdapter;
    private LinearLayoutManager mLayoutManager;
    private DLLogger mLogger;


    /**
     * mCurMarkList is the instance handed to the adapter, so it is cleared and refilled in place
     * rather than replaced, or the adapter would keep drawing a stale list.
     */
    private final ArrayList<MarkItemEntityV2> mLeftMarkList = new ArrayList<>();
    private final ArrayList<MarkItemEntityV2> mRightMarkList = new ArrayList<>();
    private final ArrayList<MarkItemEntityV2> mCurMarkList = new ArrayList<>();
    /**
     * The load-success flags start false, so a refresh before updateResultData shows the error
     * layout. mShowLabel is only passed to the adapter.
     */
    private boolean selectLeftTab = true, isLeftLoadSuccess, isRightLoadSuccess, mShowLabel;
    /**
     * -1 means no teacher selection. It is also the value given to the adapter to clear its
     * highlight.
     */
    private int mSelectedTeacherPos = -1;

    private long lastClickTime = 0;

    /**
     * Defaults showLabel to true.
     */
    public QualityMarkListPagerView(Context context, DLLogger logger) {
        this(context, logger, true);
    }

    /**
     * mShowLabel must be set before initAdapter, which passes it to the adapter. The tab listeners
     * set up in initView touch mMarkAdapter only when clicked, after initAdapter has run.
     */
    public QualityMarkListPagerView(Context context, DLLogger logger, boolean showLabel) {
        super(context);
        mLogger = logger;
        mShowLabel = showLabel;
        initView();
        initAdapter();
    }

    public void initView() {
        recyclerView = findViewById(R.id.live_business_mark_list_rv);
        flContainer = findViewById(R.id.fl_live_busines_ywmark_list_container);
        errorLayout = findViewById(R.id.live_business_mark_list_error_layout);
        retryView = findViewById(R.id.live_business_mark_list_error_retry_btn);
        loadingLayout = findViewById(R.id.live_business_mark_list_loading_layout);
        loadingView = findViewById(R.id.live_business_mark_list_loading_iv);
        emptyView = findViewById(R.id.live_business_mark_list_empty_layout);

        liveBusinessMarkTitleLeft = findViewById(R.id.live_business_mark_title_left);
        liveBusinessMarkTitleRight = findViewById(R.id.live_business_mark_title_right);
        // Returning to the left tab restores the teacher highlight from mSelectedTeacherPos.
        liveBusinessMarkTitleLeft.setOnClickListener(v -> {
            selectLeftTab = true;
            mMarkAdapter.setSelectPos(mSelectedTeacherPos);
            setTitleSelect(true);
            refreshPageBySelect();
            MarkLog.teachermark(mLogger);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        liveBusinessMarkTitleRight.setOnClickListener(v -> {
            selectLeftTab = false;
            // The right tab never highlights a teacher position.
            mMarkAdapter.setSelectPos(-1);
            setTitleSelect(false);
            refreshPageBySelect();
            MarkLog.studentmark(mLogger);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A tap on the container closes the panel through hide, so the one-second guard in
        // isFastClick applies.
        flContainer.setOnClickListener(v -> {
            hide();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The panel starts hidden; show makes it visible.
        setVisibility(GONE);
    }

    private void initAdapter() {
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        mMarkAdapter = new QualityMarkListAdapter(getContext(), mCurMarkList, mShowLabel);
        recyclerView.setAdapter(mMarkAdapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_quality_mark_list_layout_new;
    }

    @Override
    public void initData() {
        initAnimation();
    }

    private void initAnimation() {
        // Both animations are created together, so checking mAnimSlideIn alone is enough to load
        // them once.
        if (null == mAnimSlideIn) {
            mAnimSlideIn = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_livevideo_mark_in);
            mAnimSlideOut = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_livevideo_mark_out);
            mAnimSlideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // hide does not change visibility itself; the panel becomes GONE only here,
                    // after the slide-out ends.
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void showLoading() {
        emptyView.setVisibility(INVISIBLE);
        errorLayout.setVisibility(INVISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
    }


    /**
     * Returns true if an accepted call happened less than 1000 ms ago, and only accepted calls
     * move lastClickTime. For accepted calls at t and then t+600 and t+1200, the call at t+600 is
     * rejected and the one at t+1200 is accepted.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * This only starts the slide-out animation. Before initAnimation has run, mAnimSlideOut is
     * null and nothing happens.
     */
    public void hide() {
        if (isFastClick()) {
            return;
        }
        if (getVisibility() == View.VISIBLE) {
            if (null != mAnimSlideOut) {
                startAnimation(mAnimSlideOut);
            }
        }
    }

    public void show() {
        // Calling initAnimation here lets show work even if initData has not run yet.
        initAnimation();
        if (null != mAnimSlideIn) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                startAnimation(mAnimSlideIn);
            }
        }
        // The adapter is notified on every call, even when the panel was already visible.
        if (mMarkAdapter != null) {
            mMarkAdapter.notifyDataSetChanged();
        }
    }

    public void deleteMyPos(MarkItemEntityV2 deleteMarkEntity, int pos) {

        // Acts only while the panel is visible and the item is in the shown list. The item is
        // removed from the shown list and from the right list, never from the left list.
        if ((this.getVisibility() == View.VISIBLE) && (mCurMarkList.indexOf(deleteMarkEntity) > -1)) {
            mCurMarkList.remove(deleteMarkEntity);
            mRightMarkList.remove(deleteMarkEntity);
            // Uses the caller's pos for the removal animation. The later full refresh rebinds the
            // remaining rows.
            mMarkAdapter.notifyItemRemoved(pos);

            int totalTime = 500;
            // After 500 ms the whole list is rebound, and if the right list is now empty,
            // refreshPageBySelect switches to the empty view.
            LiveMainHandler.postDelayed(() -> {
                if (mMarkAdapter != null) {
                    mMarkAdapter.notifyDataSetChanged();
                }
                if (mRightMarkList.size() == 0) {
                    refreshPageBySelect();
                }
            }, totalTime);

        }
    }

    public void deleteMyMarkPointFailure(int pos, MarkItemEntityV2 markItemEntity) {
        // pos must lie between 0 and the size of "my" list, or ArrayList.add throws. The shown
        // list is only restored while "my" tab is shown; contains keeps a repeat from doubling it.
        if (null == mMarkAdapter) {
            return;
        }
        if (!mRightMarkList.contains(markItemEntity)) {
            mRightMarkList.add(pos, markItemEntity);
        }
        if (!selectLeftTab && !mCurMarkList.contains(markItemEntity)) {
            mCurMarkList.add(pos, markItemEntity);
            refreshPageBySelect();
        }
    }

    public void updateResultData(List<MarkItemEntityV2> leftList, List<MarkItemEntityV2> rightList, boolean isLeftLoadSuccess, boolean isRightLoadSuccess) {
        // A null list keeps the previous contents, but both load flags are always overwritten.
        if (leftList != null) {
            mLeftMarkList.clear();
            mLeftMarkList.addAll(leftList);
        }
        if (rightList != null) {
            mRightMarkList.clear();
            mRightMarkList.addAll(rightList);
        }

        this.isLeftLoadSuccess = isLeftLoadSuccess;
        this.isRightLoadSuccess = isRightLoadSuccess;
        // With no left items while the left tab is selected, the panel switches to the right tab
        // and hides the left title. Nothing in this class makes that title visible again.
        if (selectLeftTab && mLeftMarkList.size() == 0) {
            //只有 我的打点
            selectLeftTab = false;
            liveBusinessMarkTitleLeft.setVisibility(GONE);
            mMarkAdapter.setSelectPos(-1);
        }
        setTitleSelect(selectLeftTab);
        loadingLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        refreshPageBySelect();
    }

    //根据当前selectLeftTab值刷新
    private void refreshPageBySelect() {
        // For example, on the right tab with isRightLoadSuccess true, an empty list shows the
        // empty view. With the flag false, the error layout shows whatever the list holds.
        boolean isLoadSuccess = (selectLeftTab ? isLeftLoadSuccess : isRightLoadSuccess);
        mCurMarkList.clear();
        mCurMarkList.addAll(selectLeftTab ? mLeftMarkList : mRightMarkList);

        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
        if (isLoadSuccess) {
            if (mCurMarkList.size() == 0) {
                errorLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
        // The adapter is refreshed after every refill, because it reads mCurMarkList directly.
        mMarkAdapter.notifyDataSetChanged();
    }

    /**
     * @param teacherPos     老师选中的位置
     * @param scrollToBottom 位置未变时是否仍刷新选中项
     */
    public void updateSelectTeacherPos(int teacherPos, boolean scrollToBottom) {
        int oldPos = mSelectedTeacherPos;
        // When the position changes, the flag is forced on, so a change is always redrawn. For
        // example, going from 3 to 5 on the left tab notifies rows 5 and 3. The same position with
        // the flag false notifies nothing. On the right tab the position is stored but no rows are
        // notified.
        if (mSelectedTeacherPos != teacherPos) {
            mSelectedTeacherPos = teacherPos;
            scrollToBottom = true;
        }
        if (scrollToBottom && selectLeftTab) {
            mMarkAdapter.notifyItemChanged(teacherPos);
            mMarkAdapter.notifyItemChanged(oldPos);
        }
    }

    public int getTeacherPos() {
        return mSelectedTeacherPos;
    }

    /**
     * The boxed Boolean is unboxed here, and every caller passes a primitive.
     */
    private void setTitleSelect(Boolean selectTitleLeft) {
        if (selectTitleLeft) {
            liveBusinessMarkTitleLeft.setBackgroundResource(R.drawable.shape_corners_16dp_1affffff);
            liveBusinessMarkTitleRight.setBackground(null);
        } else {
            liveBusinessMarkTitleRight.setBackgroundResource(R.drawable.shape_corners_16dp_1affffff);
            liveBusinessMarkTitleLeft.setBackground(null);
        }
    }

    /**
     * Replaces the right list wholesale, forces the right tab and clears the highlight. It
     * refreshes before scrolling so that positionInList refers to the new contents, then shows the
     * panel.
     */
    public void showMyAndScrollToPos(int positionInList, List<MarkItemEntityV2> list) {
        mRightMarkList.clear();
        mRightMarkList.addAll(list);
        if (selectLeftTab) {
            selectLeftTab = false;
            mMarkAdapter.setSelectPos(-1);
            setTitleSelect(false);
        }
        refreshPageBySelect();
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPosition(positionInList);
        }
        show();
    }

    /**
     * Only wires the retry button; this view does not reload anything itself.
     */
    public void setOnRetryClickListener(View.OnClickListener onRetryClickListener) {
        if (retryView != null) {
            retryView.setOnClickListener(onRetryClickListener);
        }
    }


    /**
     * Delegates to the adapter, which exists after construction, so the null check matters only if
     * the constructor failed.
     */
    public void setOnItemClickListener(QualityMarkListAdapter.OnItemClickListener listener) {
        if (mMarkAdapter != null) {
            mMarkAdapter.setOnItemClickListener(listener);
        }
    }
}
