/*
 * Wraps a ViewPager with a row of indicator dots and an "n/total" counter for paging through a
 * work's content items. setAdapter installs the adapter and rebuilds one dot per page, keeping the
 * highlighted dot in redPoint. Each page change resets the old dot, highlights the new one,
 * updates the counter and notifies OnPageSelectedListener. setData supplies the list used for the
 * counter total and the height helpers. Touch interception and handling are delegated to
 * DetailCallback, which must be set before touches arrive.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.DetailCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.community.entity.CommunityWorkDetailEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DensityUtil;

import java.util.List;

public class RotationViewPager extends RelativeLayout {

    private ViewPager vpContent;
    private Context context;
    private TextView tvCount;
    private LinearLayout llReadPoint;
    /**
     * Dot currently drawn in the highlighted style, swapped on each page change.
     */
    private View redPoint;
    private OnPageSelectedListener onPageSelectedListener;
    private DetailCallback detailCallback;
    /**
     * List from setData. Its size is the counter total and decides whether 22dp or 8dp of
     * indicator space is added in the height helpers.
     */
    private List<CommunityWorkDetailEntity.CntEntity> cntEntityList;

    public RotationViewPager(@NonNull Context context) {
        this(context, null);
    }

    public RotationViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        inflate(context, R.layout.view_pager_rotation, RotationViewPager.this);

        vpContent = findViewById(R.id.vp_content);
        tvCount = findViewById(R.id.tv_count);
        llReadPoint = findViewById(R.id.ll_red_point);

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The listener is told first. The old dot is then reset before redPoint moves, so
                // one dot stays highlighted.
                onPageSelectedListener.onPageSelected(position);
                redPoint.setBackgroundResource(R.drawable.shape_circle_1a000000);
                redPoint = llReadPoint.getChildAt(position);
                redPoint.setBackgroundResource(R.drawable.shape_circle_fff93834);
                // The counter is 1-based: position 0 of 3 items shows 1/3.
                tvCount.setText((position + 1) + "/" + cntEntityList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setData(List<CommunityWorkDetailEntity.CntEntity> cntEntityList) {
        this.cntEntityList = cntEntityList;
    }

    public void setAdapter(PagerAdapter pagerAdapter) {
        vpContent.setAdapter(pagerAdapter);

        // Dots from a previous adapter are removed so the dot count matches the new adapter.
        llReadPoint.removeAllViews();

        // With one page or none, the dots and counter are hidden and redPoint is left as it was.
        if (pagerAdapter.getCount() > 1) {
            llReadPoint.setVisibility(VISIBLE);
            tvCount.setVisibility(VISIBLE);

            tvCount.setText((vpContent.getCurrentItem() + 1) + "/" + pagerAdapter.getCount());

            // Each dot is 6dp square with 2.5dp margins on the left and right, so each dot takes
            // 11dp of width.
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                View view = new View(context);
                view.setBackgroundResource(R.drawable.shape_circle_1a000000);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(dp2px(6), dp2px(6));
                layoutParams.setMargins(dp2px(2.5f), dp2px(0), dp2px(2.5f), dp2px(0));
                view.setLayoutParams(layoutParams);
                llReadPoint.addView(view);
            }

            // The highlight follows the pager's current item, which is not necessarily the first
            // page.
            redPoint = llReadPoint.getChildAt(vpContent.getCurrentItem());
            redPoint.setBackgroundResource(R.drawable.shape_circle_fff93834);
        } else {
            llReadPoint.setVisibility(GONE);
            tvCount.setVisibility(GONE);
        }
    }

    /**
     * Rounds to the nearest pixel: 2.5dp at density 3 gives 7.5 + 0.5 = 8.0, truncated to 8.
     */
    private int dp2px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Changes only the inner pager's height. The counter and dots keep their own layout.
     */
    public void setViewPagerHeight(int height) {
        ViewGroup.LayoutParams layoutParams = vpContent.getLayoutParams();
        layoutParams.height = height;
        vpContent.setLayoutParams(layoutParams);
    }

    public int getViewPagerHeight() {
        return vpContent.getLayoutParams().height;
    }

    /**
     * Requires setData to have been called. Adds 22dp when there is more than one item and 8dp
     * otherwise. For example, a 300px pager with 3 items at density 2 gives 300 + 44 = 344.
     */
    public int getAllHeight() {
        return getViewPagerHeight() + dp2px(cntEntityList.size() > 1 ? 22 : 8);
    }

    /**
     * Same extra space as getAllHeight but without the pager, falling back to 8dp before setData
     * has supplied a list.
     */
    public int getHeightWithoutViewPager() {
        if (cntEntityList == null) {
            return dp2px(8);
        } else {
            return cntEntityList.size () > 1 ? dp2px(22) : dp2px(8);
        }
    }

    public void setDetailCallback(DetailCallback detailCallback) {
        this.detailCallback = detailCallback;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DetailCallback decides interception, so the enclosing scroll logic chooses whether the
        // pager receives the gesture.
        return detailCallback.interceptTouchEventToScrollView(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detailCallback.onTouchEventToScrollView(event);
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public int getCurrentPage() {
        return vpContent.getCurrentItem();
    }

    public void isTvCountUp(boolean isUp) {
        if (isUp) {
            // Moves the counter up 42dp over 300 ms. The other branch first snaps it to 0, then
            // animates from -42dp back to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvCount, "translationY",
                    0, -DensityUtil.dp2px(context, 42));
            animator.setDuration(300);
            animator.start();
        } else {
            tvCount.setTranslationY(0);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvCount, "translationY",
                    -DensityUtil.dp2px(context, 42), 0);
            animator.setDuration(300);
            animator.start();
        }
    }
}
