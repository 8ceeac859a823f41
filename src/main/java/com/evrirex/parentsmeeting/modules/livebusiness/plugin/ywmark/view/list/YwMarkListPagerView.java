/*
 * A sliding panel with two tabs of mark items: the left tab holds the teacher's marks and the
 * right tab holds "my" marks. updateResultData and showMyAndScrollToPos fill the two source lists.
 * refreshPageBySelect then copies the selected tab's list into mCurMarkList and picks the list,
 * empty or error layout. Deleting an item, and restoring it after a failed delete, edit the
 * current and "my" lists in place and then notify the adapter. show and hide slide the panel in
 * and out, and hide accepts at most one call per second.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.view.list;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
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

public class YwMarkListPagerView extends BaseLivePluginView {

    private RecyclerView recyclerView;
    private FrameLayout flContainer;
    private View errorLayout;
    private TextView retryView;
    private View loadingLayout;
    private View loadingView;
    private TextView liveBusinessMarkTitleLeft;
    private TextView liveBusinessMarkTitleRight;
    private Animation mAnimSlideIn, mAnimSlideOut;
    //老师tab的数据
    private final ArrayList<MarkItemEntityV2> mLeftMarkList = new ArrayList<>();
    //我的tab的数据
    private final ArrayList<MarkItemEntityV2> mRightMarkList = new ArrayList<>();
    //当前tab的数据
    private final ArrayList<MarkItemEntityV2> mCurMarkList = new ArrayList<>();
    /**
     * These flags are set only by updateResultData and both start false. While a flag is false,
     * its tab shows the error layout even if its list has items.
     */
    private boolean isLeftLoadSuccess = false;
    private boolean isRightLoadSuccess = false;
    /**
     * The adapter is given mCurMarkList when it is built. Every path here that changes
     * mCurMarkList notifies the adapter afterwards.
     */
    private YwMarkListAdapter mMarkAdapter;
    private boolean selectLeftTab = true;//默认选择老师的tab
    /**
     * -1 means no teacher row is selected. This value becomes the adapter selection when the left
     * tab is chosen again; the right tab always uses -1.
     */
    private int mSelectedTeacherPos = -1;//当前老师的原始位置
    /**
     * Time in milliseconds of the last call that isFastClick accepted.
     */
    private long lastClickTime = 0;
    private View emptyView;
    private DLLogger mLogger;
    private boolean mShowLabel;
    private LinearLayoutManager mLayoutManager;

    /**
     * initView runs before initAdapter. The tab listeners read mMarkAdapter only when they are
     * clicked, so the adapter exists by then. The panel starts GONE.
     */
    public YwMarkListPagerView(Context context, DLLogger logger, boolean showLabel) {
        super(context);
        mLogger = logger;
        mShowLabel = showLabel;
        initView();
        initAdapter();
    }

    public YwMarkListPagerView(Context context, DLLogger logger){
        this(context, logger, true);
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

        // Restores the remembered teacher highlight before the list is rebuilt, so the rebind
        // shows the right row as selected.
        liveBusinessMarkTitleLeft.setOnClickListener(v -> {
            // 切换到老师
            selectLeftTab = true;
            mMarkAdapter.setSelectPos(mSelectedTeacherPos);
            setTitleSelect(true);
            refreshPageBySelect();
            MarkLog.teachermark(mLogger);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        liveBusinessMarkTitleRight.setOnClickListener(v -> {
            // 切换到学生
            selectLeftTab = false;
            mMarkAdapter.setSelectPos(-1);
            setTitleSelect(false);
            refreshPageBySelect();
            MarkLog.studentmark(mLogger);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Tapping the container goes through the throttled hide, so a second tap within a second
        // does nothing.
        flContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The panel stays hidden until show makes it visible.
        setVisibility(View.GONE);
    }

    private void initAdapter() {
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        mMarkAdapter = new YwMarkListAdapter(getContext(), mCurMarkList, mShowLabel);
        recyclerView.setAdapter(mMarkAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_yw_mark_list_layout_new;
    }

    @Override
    public void initData() {
        initAnimation();
    }

    /**
     * Both animations load only once, guarded by the null check on mAnimSlideIn. initData and show
     * both call this, so show works whichever runs first. The panel becomes GONE only when the
     * slide-out animation ends, so it stays VISIBLE while sliding out.
     */
    private void initAnimation() {
        if (mAnimSlideIn == null) {
            mAnimSlideIn = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_livevideo_mark_in);
            mAnimSlideOut = AnimationUtils.loadAnimation(mContext,
                    R.anim.anim_livevideo_mark_out);
            mAnimSlideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(View.GONE);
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
     * Returns true when less than 1000 ms have passed since the last accepted call. Only accepted
     * calls update lastClickTime. For example, taps at 0, 500, 1000 and 1500 ms are accepted at 0
     * and 1000 and rejected at 500 and 1500.
     */
    private boolean isFastClick() {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * The throttle applies to every caller, and a call made while already hidden still uses up the
     * window. If the animations were never loaded, nothing happens.
     */
    public void hide() {
        if (isFastClick()) {
            return;
        }
        if (getVisibility() == VISIBLE) {
            if (mAnimSlideOut != null) {
                startAnimation(mAnimSlideOut);
            }
        }
    }

    /**
     * The slide-in starts only when the panel is not already visible. The adapter is refreshed on
     * every call.
     */
    public void show() {
        initAnimation();
        if (mAnimSlideIn != null) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
                startAnimation(mAnimSlideIn);
            }
        }
        if (mMarkAdapter != null) {
            mMarkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除我的标记中的一条
     */
    public void deleteMyPos(MarkItemEntityV2 markItemEntity, int pos) {
        // Nothing changes unless the panel is visible and the item is in the current list. A
        // matching item is removed from both the current list and "my" list. pos must be the
        // item's adapter position so the removal animation hits the right row.
        if (getVisibility() == VISIBLE) {
            if (mCurMarkList.indexOf(markItemEntity) > -1) {
                mCurMarkList.remove(markItemEntity);
                mRightMarkList.remove(markItemEntity);
                mMarkAdapter.notifyItemRemoved(pos);
                // Waiting 500 ms lets the item-removed animation play before the full rebind. If
                // "my" list is now empty, refreshPageBySelect switches to the empty layout, or to
                // the error layout if that tab's load failed.
                LiveMainHandler.postDelayed(() -> {
                    if (mMarkAdapter != null) {
                        mMarkAdapter.notifyDataSetChanged();
                    }
                    if (mRightMarkList.size() == 0) {
                        refreshPageBySelect();
                    }
                }, 500);
            }
        }
    }

    /**
     * 删除失败 恢复数据
     *
     * @param position
     * @param markPoint
     */
    public void deleteMyMarkPointFailure(int position, MarkItemEntityV2 markPoint) {
        // position must lie within 0..size of "my" list, or add throws IndexOutOfBoundsException.
        // The current list is only restored while "my" tab is shown. The contains checks keep a
        // repeated failure from inserting the item twice.
        if (mMarkAdapter != null) {
            if (!mRightMarkList.contains(markPoint)) {
                mRightMarkList.add(position, markPoint);
            }
            if (!selectLeftTab && !mCurMarkList.contains(markPoint)) {
                mCurMarkList.add(position, markPoint);
                refreshPageBySelect();
            }
        }
    }

    /**
     * 更新标记结果数据
     *
     * @param receiveMarklist
     * @param sendMarklist
     */
    public void updateResultData(List<MarkItemEntityV2> receiveMarklist,
                                 List<MarkItemEntityV2> sendMarklist, boolean isLeftLoadSuccess,
                                 boolean isRightLoadSuccess) {
        // A null list keeps the previous data for that tab; an empty list clears it.
        if (receiveMarklist != null) {
            mLeftMarkList.clear();
            mLeftMarkList.addAll(receiveMarklist);
        }

        if (sendMarklist != null) {
            mRightMarkList.clear();
            mRightMarkList.addAll(sendMarklist);
        }
        this.isLeftLoadSuccess = isLeftLoadSuccess;
        this.isRightLoadSuccess = isRightLoadSuccess;
        //老师tab没有数据而我的tab有数据时，切换到我的tab
        if (selectLeftTab && mLeftMarkList.size() == 0 && mRightMarkList.size() > 0) {
            selectLeftTab = false;
            mMarkAdapter.setSelectPos(-1);
        }
        // The title is restyled every time because the check above may have switched tabs.
        setTitleSelect(selectLeftTab);
        loadingLayout.setVisibility(GONE);
        loadingView.setVisibility(GONE);

        refreshPageBySelect();
    }

    /**
     * 按当前tab刷新列表数据，并根据加载结果显示列表、空页面或错误页面
     */
    private void refreshPageBySelect() {
        // The load flag of the selected tab wins over its data. A failed load shows the error
        // layout; a successful load with no items shows the empty layout; otherwise the list is
        // shown. For example, on the right tab with isRightLoadSuccess true and zero items, only
        // emptyView is visible.
        boolean isSelectSuccess = false;
        if (selectLeftTab) {
            isSelectSuccess = isLeftLoadSuccess;
            mCurMarkList.clear();
            mCurMarkList.addAll(mLeftMarkList);
        } else {
            isSelectSuccess = isRightLoadSuccess;
            mCurMarkList.clear();
            mCurMarkList.addAll(mRightMarkList);
        }
        // The loading views are hidden on every path here, so a tab switch also ends any loading
        // state left by showLoading.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(GONE);
            loadingView.setVisibility(GONE);
        }

        if (isSelectSuccess) {
            if (mCurMarkList.size() == 0) {
                errorLayout.setVisibility(GONE);
                recyclerView.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
            } else {
                errorLayout.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                recyclerView.setVisibility(VISIBLE);
            }
        } else {
            errorLayout.setVisibility(VISIBLE);
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        }
        mMarkAdapter.notifyDataSetChanged();
    }

    /**
     * 更新选中老师的位置，并变更背景色
     *
     * @param teacherPos
     */
    public void updateSelectTeacherPos(int teacherPos, boolean isSelect) {
        // The new position is stored even while the right tab is shown, so switching back
        // highlights it. isSelect forces a redraw when the position has not changed. For example,
        // moving from 2 to 5 on the left tab redraws rows 2 and 5.
        boolean isUpdateBackgroud = false;
        int oldPos = mSelectedTeacherPos;
        if (mSelectedTeacherPos != teacherPos) {
            mSelectedTeacherPos = teacherPos;
            isUpdateBackgroud = true;
        }
        // A non-short-circuit OR is fine here because neither side has side effects.
        isUpdateBackgroud = isUpdateBackgroud | isSelect;
        //刷新老师的背景色
        if (isUpdateBackgroud && selectLeftTab) {
            mMarkAdapter.notifyItemChanged(oldPos);
            mMarkAdapter.notifyItemChanged(mSelectedTeacherPos);
        }
    }

    public int getTeacherPos() {
        return mSelectedTeacherPos;
    }

    /**
     * 切换样式
     */
    private void setTitleSelect(Boolean isLeftSelect) {
        // The selected title gets the rounded background and the dark text. The other title loses
        // its background and gets the grey text. Passing a null Boolean throws on unboxing.
        if (isLeftSelect) {
            liveBusinessMarkTitleLeft.setBackgroundResource(R.drawable.shape_corners_16dp_99dde2ee);
            liveBusinessMarkTitleLeft.setTextColor(mContext.getResources().getColor(R.color.COLOR_212831));
            // 取消背景色
            liveBusinessMarkTitleRight.setBackground(null);
            liveBusinessMarkTitleRight.setTextColor(mContext.getResources().getColor(R.color.COLOR_878E9A));
        } else {
            liveBusinessMarkTitleRight.setBackgroundResource(R.drawable.shape_corners_16dp_99dde2ee);
            liveBusinessMarkTitleRight.setTextColor(mContext.getResources().getColor(R.color.COLOR_212831));
            // 取消背景色
            liveBusinessMarkTitleLeft.setBackground(null);
            liveBusinessMarkTitleLeft.setTextColor(mContext.getResources().getColor(R.color.COLOR_878E9A));
        }
    }

    /**
     * 切换到我的tab并滚动到指定位置
     * @param position 滚动到的位置
     * @param markWaitingList 我的tab的数据
     */
    public void showMyAndScrollToPos(int position, List<MarkItemEntityV2> markWaitingList) {
        // markWaitingList must be non-null. The page is always rebuilt here from the new list.
        mRightMarkList.clear();
        mRightMarkList.addAll(markWaitingList);
        // The tab is changed only if it is not already "my" tab, which avoids restyling the titles
        // when nothing changed.
        if (selectLeftTab) {
            selectLeftTab = false;
            mMarkAdapter.setSelectPos(-1);
            setTitleSelect(false);
        }
        refreshPageBySelect();
        // Scrolling happens after refreshPageBySelect, so position indexes the new "my" list.
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPosition(position);
        }
        // show comes last, so the panel slides in already scrolled and with the right tab
        // selected.
        show();
    }

    /**
     * 错误的重试按钮
     */
    public void setOnRetryClickListener(OnClickListener listener) {
        // Each call replaces the previous retry listener.
        if (retryView != null) {
            retryView.setOnClickListener(listener);
        }
    }

    public void setOnItemClickListener(YwMarkListAdapter.OnItemClickListener listener) {
        if (mMarkAdapter != null) {
            mMarkAdapter.setOnItemClickListener(listener);
        }
    }
}
