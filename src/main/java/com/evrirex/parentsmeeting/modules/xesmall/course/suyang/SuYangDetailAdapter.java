/*
 * Extends the multi-template course detail adapter so that scrolling the list switches the title
 * type of the detail activity. On attach it computes an offset from the status bar, title and tab
 * heights and adds a scroll listener to the inherited mRecyclerView. Each scroll event passes the
 * horizontal delta and the total vertical offset to two callbacks. It then compares the screen
 * positions of six section views from the inherited mControllerRootView against that offset, and
 * calls initTitleType at most once. Detach removes the listener.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.xesmall.course.OnCourseDetailListener;
import com.evrirex.parentsmeeting.modules.xesmall.course.OnCourseDetailScrollListener;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.MultiTemplateAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;

/**
 * 课程详情适配器
 */
public class SuYangDetailAdapter extends MultiTemplateAdapter {
    /**
     * 课程详情初次打开的Activity
     */
    private SuYangDetailMallActivity mDetailActivity;

    /**
     * Taken from the activity; this callback and onScrollListener receive the same values, and
     * either may be null.
     */
    private OnCourseDetailListener onCourseDetailListener;
    private OnCourseDetailScrollListener onScrollListener;

    /**
     * Filled on the first scroll event; the two visible-position helpers rely on it being set.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    int dp50;

    private SuYangMallFragment fragment;
    /**
     * fragment must be a SuYangMallFragment because of the cast, and courseDetailActivity must be
     * non-null since its listener is read here.
     */
    public SuYangDetailAdapter(CourseDetailMallEntity detailMallEntity, SuYangDetailMallActivity courseDetailActivity, Fragment fragment,OnCourseDetailScrollListener onScrollListener) {
        super(detailMallEntity, fragment);
        this.mDetailActivity = courseDetailActivity;
        onCourseDetailListener = courseDetailActivity.getOnCourseDetailListener();
        this.onScrollListener = onScrollListener;
        this.fragment = (SuYangMallFragment) fragment;
    }

    private void initListener() {
         int dp8 =XesDensityUtils.dp2px(8);

        statusBarHeight = XesBarUtils.getStatusBarHeight(BaseApplication.getContext());
        titleHeight = XesDensityUtils.dp2px(44);
        tabHeight = XesDensityUtils.dp2px(44);
        // If dp2px(44) gives 88 and the status bar is 50 px, this is 88 + 88 + 50 = 226 with a
        // banner and 88 + 50 = 138 without.
        if(mCourseDetailMallEntity.isHaveBanner()){
            dp50 = titleHeight + tabHeight + statusBarHeight;
        }else{
            dp50 = titleHeight  +statusBarHeight;
        }

        // A section now counts as reached only after its top passes 5 dp under that line; with
        // dp2px(5) at 10, 226 becomes 216.
        dp50 = dp50 - XesDensityUtils.dp2px(5);

        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newStatus) {
                super.onScrollStateChanged(recyclerView, newStatus);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While the fragment's isSpecifyScrolling flag is set, nothing is passed to the
                // callbacks and the title stays as it is.
                if (fragment.isSpecifyScrolling) {
                    return;
                }
                int[] ints = new int[2];
                if(mRecyclerView==null){
                    return;
                }
                mRecyclerView.getLocationOnScreen(ints);
                // This is the total content offset, not the per-event dy, and both callbacks
                // receive it.
                int scrollY = recyclerView.computeVerticalScrollOffset();
                if(mLayoutManager==null){
                   mLayoutManager = recyclerView.getLayoutManager();
                }

                if(onScrollListener != null){
                    onScrollListener.onScroll(dx,scrollY);
                }
                if(onCourseDetailListener!=null){
                    onCourseDetailListener.onScroll(dx,scrollY);
                }

                // 依次检查各模块是否滚动到标题栏下方，切换对应的标题类型
                int before = 1;
                // A section that is missing under its key or not VISIBLE is skipped and leaves
                // before unchanged.
                View view1 = mControllerRootView.get(808);
                if(view1!=null && view1.getVisibility() == View.VISIBLE){
                    int[] ints1 = new int[2];
                    view1.getLocationOnScreen(ints1);
                    // Measured from the list's top: with the list at y 200, the view at y 400 and
                    // dp50 at 216, toTop is -16, so the section has reached the line.
                    int toTop = ints1[1] - ints[1];
                    toTop = toTop - dp50;
                    // If the title already is type 5 there is no return; before then takes this
                    // non-positive value, which blocks the next visible section.
                    if((mDetailActivity.getCurrentTitleType() != 5) && toTop <= 0){
                        mDetailActivity.initTitleType(5,true);
                        return;
                    }
                    before = toTop;
                }
                View view2 = mControllerRootView.get(807);
                if(view2!=null && view2.getVisibility() == View.VISIBLE){
                    int[] ints2 = new int[2];
                    view2.getLocationOnScreen(ints2);
                    int toTop2 = ints2[1] - ints[1];
                    toTop2 = toTop2 - dp50;
                    // A later section switches only when it has crossed and the nearest earlier
                    // visible one has not. Each switch returns, so one scroll event calls
                    // initTitleType at most once.
                    if((mDetailActivity.getCurrentTitleType() != 6) && toTop2 <= 0 && before > 0){
                        mDetailActivity.initTitleType(6,true);
                        return;
                    }
                    before = toTop2;

                }
                View view3 = mControllerRootView.get(10812);
                if(view3!=null && view3.getVisibility() == View.VISIBLE){
                    int[] ints3 = new int[2];
                    view3.getLocationOnScreen(ints3);
                    int toTop3 = ints3[1] - ints[1];
                    toTop3 = toTop3 - dp50;
                    if((mDetailActivity.getCurrentTitleType() != 8) && toTop3 <= 0 && before > 0){
                        mDetailActivity.initTitleType(8,true);
                        return;
                    }
                    before = toTop3;

                }
                View view4 = mControllerRootView.get(806);
                if(view4!=null && view4.getVisibility() == View.VISIBLE){
                    int[] ints4 = new int[2];
                    view4.getLocationOnScreen(ints4);
                    int toTop4 = ints4[1] - ints[1];
                    toTop4 = toTop4 - dp50;
                    if((mDetailActivity.getCurrentTitleType() != 4) && toTop4 <= 0 && before > 0){
                        mDetailActivity.initTitleType(4,true);
                        return;
                    }
                    before = toTop4;

                }
                View view5 = mControllerRootView.get(805);
                if(view5!=null && view5.getVisibility() == View.VISIBLE){
                    int[] ints5 = new int[2];
                    view5.getLocationOnScreen(ints5);
                    int toTop5 = ints5[1] - ints[1];
                    toTop5 = toTop5 - dp50;
                    if((mDetailActivity.getCurrentTitleType() != 7) && toTop5 <= 0 && before > 0){
                        mDetailActivity.initTitleType(7,true);
                        return;
                    }
                    before = toTop5;
                }
                View view6 = mControllerRootView.get(803);
                if(view6!=null && view6.getVisibility() == View.VISIBLE){
                    // This check uses no position of its own. It switches back to type 3 when the
                    // nearest earlier visible section has not crossed (before > 0), or when none
                    // was visible, because before then keeps its starting value of 1. Note that
                    // this uses > like the checks above.
                    if((mDetailActivity.getCurrentTitleType() != 3) && before > 0) {
                        Loger.i("FragmentDemoTest", "简介" + before);
                        mDetailActivity.initTitleType(3, true);
                    }
                }

            }
        };
        // mRecyclerView must be set before the adapter is attached, because it is used here
        // directly.
        mRecyclerView.addOnScrollListener(mScrollListener);
    }
    /**
     * Holds the listener from the latest initListener so detach removes that same object, then
     * nulls it so a repeat detach does nothing.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    private int statusBarHeight;
    private int titleHeight;
    private int tabHeight;
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This runs on every attach; the listener it adds is removed again in
        // onDetachedFromRecyclerView.
        initListener();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mScrollListener != null) {
            recyclerView.removeOnScrollListener(mScrollListener);
            mScrollListener = null;
        }
    }

    /**
     * Uses the layout manager's own query for a LinearLayoutManager or subclass and the maximum
     * over spans for a StaggeredGridLayoutManager. For any other manager it uses the item count
     * minus one, which is -1 when the list is empty.
     */
    private int getLastVisiblePosition() {
        int lastVisiblePosition = 0;
        if (mLayoutManager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = new int[((StaggeredGridLayoutManager) mLayoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(into);
            lastVisiblePosition = getMax(into);
        } else {
            lastVisiblePosition = mLayoutManager.getItemCount() - 1;
        }
        return lastVisiblePosition;
    }

    /**
     * Any manager that is not a LinearLayoutManager is cast to StaggeredGridLayoutManager, so only
     * those two kinds work here; a span with no completely visible item reports -1, which getMin
     * then returns.
     */
    private int getFirstVisiblePosition() {
        int firstVisiblePosition = 0;
        if (mLayoutManager instanceof LinearLayoutManager) {
            firstVisiblePosition = ((LinearLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition();
        } else {
            int[] into = new int[((StaggeredGridLayoutManager) mLayoutManager).getSpanCount()];
            ((StaggeredGridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPositions(into);
            firstVisiblePosition = getMin(into);
        }
        return firstVisiblePosition;
    }

    /**
     * Needs at least one element since params[0] seeds the result; {4, 2, 6} gives 2.
     */
    private int getMin(int[] params) {
        int min = params[0];

        for (int p : params) {
            if (p < min) {
                min = p;
            }
        }
        return min;
    }

    /**
     * {4, -1, 6} gives 6, so a span reporting -1 is ignored when another span has a position.
     */
    private int getMax(int[] params) {
        int max = params[0];

        for (int p : params) {
            if (p > max) {
                max = p;
            }
        }
        return max;
    }

}
