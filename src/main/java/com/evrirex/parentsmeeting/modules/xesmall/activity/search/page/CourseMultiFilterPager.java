/*
 * Shows groups of filter options in a blurred popup below an anchor view, together with reset and
 * confirm buttons and a loading or error overlay. setFilterData turns each CourseFilterSetEntity
 * into an optional title adapter plus a content adapter, all stacked in one DelegateAdapter on a
 * VirtualLayoutManager. Item clicks go from the content adapters straight to the
 * OnFilterClickListener. show builds a new popup on every call and caps the list height to fit the
 * screen, and hide dismisses it. startLoading, stopLoading and webError switch the overlay using a
 * shared loading flag.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.adapter.FilterContentAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.adapter.FilterTitleAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.parentsmeeting.widget.MaxHeightRecyclerView;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * 多选筛选
 */

public class CourseMultiFilterPager extends BasePager {
    private static final String TAG = "CourseMultiFilterPager";
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    private MaxHeightRecyclerView rcyFilter;
    private TextView tvReset;
    private TextView tvConfirm;
    private View vFilterOperator;
    private OnFilterResetListener onFilterResetListener;

    private VirtualLayoutManager virtualLayoutManager;
    private DelegateAdapter mDelegateAdapter;
    /**
     * Handed to each content adapter when setFilterData runs. Replacing this listener later does
     * not reach adapters that were already built.
     */
    private OnFilterClickListener onFilterClickListener;
    private OnFilterDismissListener onFilterDismissListener;
    /**
     * Builder of the popup currently or last shown. It is recreated by every show call and stays
     * null until the first one.
     */
    private BlurPopupWindow.Builder mPopup;


    /**
     * Describes the loading overlay. It is created in initView, and the loading methods return
     * early while it is null.
     */
    private DataLoadEntity dataLoadEntity;
    /**
     * True between startLoading and the next stopLoading or webError. Those two methods act only
     * while it is set, so each started load is ended once.
     */
    private boolean loading;
    /**
     * Retry action attached to the error overlay at the moment webError runs.
     */
    private Runnable runnableRefresh;
    /**
     * Section adapters in display order. The same list is cleared and refilled in place by each
     * setFilterData call.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new LinkedList<>();

    public CourseMultiFilterPager(Context context) {
        super(context);
        // initEvent dereferences tvReset and tvConfirm, which only initView assigns, so those
        // views must exist before this call.
        initEvent();
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pager_course_multi_filter, null);

        rcyFilter = (MaxHeightRecyclerView) view.findViewById(R.id.rv_course_subject_filter);
        tvReset = (TextView) view.findViewById(R.id.tv_filter_reset_btn);
        tvConfirm = (TextView) view.findViewById(R.id.tv_filter_sure_btn);
        vFilterOperator = view.findViewById(R.id.ll_course_subject_sure);

        virtualLayoutManager = new VirtualLayoutManager(mContext);
        rcyFilter.setLayoutManager(virtualLayoutManager);

        //优化性能
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rcyFilter.setRecycledViewPool(viewPool);
        // Keeps up to 10 scrapped views of view type 0 for reuse. Other view types keep the pool's
        // default limit.
        viewPool.setMaxRecycledViews(0, 10);
        // The overlay targets the rl_course_filter_root view and uses a fixed background color.
        dataLoadEntity = new DataLoadEntity(R.id.rl_course_filter_root, 1)
                .setOverrideBackgroundColor(R.color.COLOR_FDFDFF);
        return view;
    }

    private void initEvent() {
        //重置
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only notifies its listener; unlike confirm, it leaves the popup open.
                if (onFilterResetListener != null) {
                    onFilterResetListener.onReset();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //确定
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFilterClickListener != null) {
                    // Confirm passes null instead of a selection, so the listener learns which
                    // items were chosen only from its earlier onClick calls. The popup is closed
                    // right after.
                    onFilterClickListener.onSure(null);
                }
                hide();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void initData() {

    }

    public void setFilterData(List<CourseFilterSetEntity> item) {
        // Builds the sections without collapsing and with an initial count of 0.
        setFilterData(item, false, 0);
    }

    public void setFilterData(List<CourseFilterSetEntity> courseFilterSetEntities, boolean isCollapse, int initCount) {
        // The list is cleared first, so an empty or null input leaves no sections at all.
        mAdapters.clear();
        if (courseFilterSetEntities == null || courseFilterSetEntities.isEmpty()) {
            // With no delegate yet there is nothing on screen to clear, so an empty first call
            // attaches no adapter to the list.
            if (mDelegateAdapter != null) {
                mDelegateAdapter.setAdapters(mAdapters);
                mDelegateAdapter.notifyDataSetChanged();
            }
            return;
        }
        FilterTitleAdapter titleAdapter;
        FilterContentAdapter contentAdapter;

        for (int i = 0; i < courseFilterSetEntities.size(); i++) {
            CourseFilterSetEntity courseFilterSetEntity = courseFilterSetEntities.get(i);
            // Null groups are skipped and produce no section.
            if (courseFilterSetEntity == null) {
                continue;
            }
            String title = courseFilterSetEntity.getTitle();
            contentAdapter = new FilterContentAdapter(mContext, courseFilterSetEntity);
            contentAdapter.setOnFilterClickListener(onFilterClickListener);
            contentAdapter.setSpanCount(courseFilterSetEntity.getSpanCount());
            // Untitled groups get only a content adapter. For example, groups [A with a title, B
            // without] produce the adapters [title A, content A, content B].
            if (!TextUtils.isEmpty(title)) {
                titleAdapter = new FilterTitleAdapter(mContext, courseFilterSetEntity, isCollapse, initCount);
                // Wires the title's expand and collapse toggle to the content adapter that follows
                // it.
                titleAdapter.setOnFilterTitleExpandListener(contentAdapter.getOnFilterTitleExpandListener());
                mAdapters.add(titleAdapter);
            }
            mAdapters.add(contentAdapter);
        }
        // The first call creates the delegate and attaches it to the list. Later calls swap the
        // adapter list on the same delegate and refresh every row.
        if (mDelegateAdapter == null) {
            mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);
            mDelegateAdapter.setAdapters(mAdapters);
            rcyFilter.setAdapter(mDelegateAdapter);
        } else {
            mDelegateAdapter.setAdapters(mAdapters);
            mDelegateAdapter.notifyDataSetChanged();
        }
    }

    public void scrollTop() {
        if (rcyFilter != null) {
            rcyFilter.scrollToPosition(0);
        }
    }


    public void setRecyclerPadding(int paddingDp) {
        setRecyclerPadding(paddingDp, paddingDp, paddingDp, paddingDp);
    }

    /**
     * Each side is given in dp and converted to pixels before it is applied to the list.
     */
    public void setRecyclerPadding(int leftDp, int topDp, int rightDp, int bottomDp) {
        rcyFilter.setPadding(
                XesDensityUtils.dp2px(leftDp),
                XesDensityUtils.dp2px(topDp),
                XesDensityUtils.dp2px(rightDp),
                XesDensityUtils.dp2px(bottomDp));
    }
    /**
     * Opens the popup below anchor, offset by marginTopDp. When popupContext is given, it is
     * passed to the builder along with the activity. mContext must be an Activity; otherwise the
     * cast throws, the catch below prints the exception, and nothing is shown.
     */
    public void show(View anchor, Context popupContext, int marginTopDp) {
        try {
            if (popupContext != null) {
                mPopup = new BlurPopupWindow.Builder(popupContext, ((Activity) mContext));
            } else {
                mPopup = new BlurPopupWindow.Builder(((Activity) mContext));
            }
            int paddingBottomDp = 80;
            // Maximum list height in dp: the screen height minus the top margin and an 80dp bottom
            // allowance, minus another 64dp when the button bar is visible. Example: a 760dp
            // screen with marginTopDp 100 gives 580dp, or 516dp with the buttons shown.
            int screenHeightDp = XesDensityUtils.px2dp(XesScreenUtils.getScreenHeight()) - marginTopDp - paddingBottomDp;
            XesBarUtils.getStatusBarHeight(mContext);
            if (vFilterOperator.getVisibility() == View.VISIBLE) {
                screenHeightDp -= 64;
            }
            LOGGER.d("maxHeight dp:"+screenHeightDp);
            // Caps the list at that height in pixels, so long filter groups scroll inside the
            // popup instead of running past the screen.
            rcyFilter.setMaxHeight(XesDensityUtils.dp2px(screenHeightDp));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The pager's root view is used as content, at full width and wrapped height, and is
            // placed at the top margin converted to pixels.
            mPopup.setShowAtLocationType(3, XesDensityUtils.dp2px(marginTopDp))
                    .setLayoutParams(layoutParams)
                    .setContentView(mView)
                    .show(anchor);
            // The listener is set on the builder after show. Each dismissal is forwarded to
            // onFilterDismissListener when one is set.
            mPopup.setOnPopupDismissListener(new BlurPopupWindow.OnPopupDismissListener() {
                @Override
                public void onDismiss() {
                    if (onFilterDismissListener != null) {
                        onFilterDismissListener.onPopDismiss();
                    }
                }
            });
            mPopup.setOnPopupTouchInterceptor(new BlurPopupWindow.OnPopupTouchInterceptor() {
                @Override
                public boolean onTouchInterceptor(View anchor, MotionEvent event) {
                    Loger.d(TAG, "action="+event.getAction()+" getY="+event.getY());
                    // A press with a negative y lies above the view the event is measured against.
                    // Such a press dismisses the popup and consumes the event; every other touch
                    // is passed on.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && event.getY() < 0) {
                        mPopup.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        // Does nothing before the first show.
        if (mPopup != null) {
            mPopup.dismiss();
        }
    }


    /**
     * show reads this visibility when sizing the list, so call it before show for the height cap
     * to account for the buttons.
     */
    public void showFilterOperator() {
        if (vFilterOperator != null) {
            vFilterOperator.setVisibility(View.VISIBLE);
        }
    }

    public void hideFilterOperator() {
        if (vFilterOperator != null) {
            vFilterOperator.setVisibility(View.GONE);
        }
    }

    public OnFilterClickListener getOnFilterClickListener() {
        return onFilterClickListener;
    }

    public OnFilterDismissListener getOnFilterDismissListener() {
        return onFilterDismissListener;
    }

    public OnFilterResetListener getOnFilterResetListener() {
        return onFilterResetListener;
    }


    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public void setOnFilterDismissListener(OnFilterDismissListener onFilterDismissListener) {
        this.onFilterDismissListener = onFilterDismissListener;
    }

    public void setOnFilterResetListener(OnFilterResetListener onFilterResetListener) {
        this.onFilterResetListener = onFilterResetListener;
    }

    /**
     * Shows the loading overlay over the pager's root view and marks a load as in progress.
     */
    public void startLoading() {
        if (dataLoadEntity == null) {
            return;
        }
        loading = true;
        DataLoadManager.newInstance().loadDataStyle(mContext, mView, dataLoadEntity.beginLoading());
    }

    /**
     * Switches the overlay to the success state, but only while a load is in progress.
     */
    public void stopLoading() {
        if (dataLoadEntity == null) {
            return;
        }
        if (!loading) {
            return;
        }
        loading = false;
        DataLoadManager.newInstance().loadDataStyle(mContext, mView, dataLoadEntity.webDataSuccess());
    }

    /**
     * Shows the error state with whatever refresh runnable is set at this moment. Calls made
     * without a running load are ignored.
     */
    public void webError() {
        if (dataLoadEntity == null) {
            return;
        }
        if (!loading) {
            return;
        }
        loading = false;
        dataLoadEntity.setRunableRefresh(runnableRefresh);
        DataLoadManager.newInstance().loadDataStyle(mContext, mView, dataLoadEntity.webDataError());
    }

    /**
     * 异常时刷新
     *
     * @param runnableRefresh
     */
    public void setRunnableRefresh(Runnable runnableRefresh) {
        this.runnableRefresh = runnableRefresh;
    }

    /**
     * Redraws the current sections without rebuilding them. Does nothing until a delegate has been
     * created by setFilterData.
     */
    public void reFreshData() {
        if (mDelegateAdapter != null) {
            mDelegateAdapter.notifyDataSetChanged();
        }
    }

    public interface OnFilterClickListener {
        /**
         * 具体项点击回调
         *
         * @param entity 选中的item
         * @param index  对应的filterset下的索引
         */
        void onClick(OrderFilterItemEntity entity, int index);


        /**
         * 具体项点确定按钮回调
         *
         * @param courseItems 对应的filterset下选择的item
         */
        void onSure(List<OrderFilterItemEntity> courseItems);
    }

    public interface OnFilterDismissListener {
        void onPopDismiss();
    }

    public interface OnFilterTitleExpandListener {
        void onExpand(boolean expand);
    }

    public interface OnFilterResetListener {
        void onReset();
    }
}
