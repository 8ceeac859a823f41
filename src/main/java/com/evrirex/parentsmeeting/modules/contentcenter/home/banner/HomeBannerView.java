/*
 * Hosts a LooperView clipped to rounded corners, a circle indicator, and a TimerViewPager that
 * turns pages every three seconds. bindData hands the column's items to the looper with a
 * HomeLooperViewHolder and records whether there is more than one to loop through. The timer runs
 * only while the view is attached, looping is enabled and the user is not dragging. The looper
 * listener reports each selected item through showLog unless the lifecycle page status is 3, and
 * it stops or restarts the timer as the scroll state changes.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.banner;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper.LooperView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.ColumnNormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;
import com.evrirex.ui.widget.circleindicator.LooperCircleIndicator;

import java.util.List;

/**
 * Home banner of a column: its items' pictures loop with rounded corners and an indicator, and
 * each picture shown is reported once it is selected.
 */
public class HomeBannerView extends FrameLayout {

    /**
     * Three seconds between automatic page turns; passed to TimerViewPager.
     */
    private static final long LOOP_INTERVAL = 3 * 1000;

    private final LooperView looperView;
    private final LooperCircleIndicator indicator;
    private final TimerViewPager timer;

    private ColumnNormalEntity columnNormalEntity;
    private LifecycleOwner mLifecycleOwner;
    /**
     * More than one item to loop through.
     */
    private boolean autoLoop;
    /**
     * Whether the card allows looping at all (set by the controller).
     */
    private boolean isAutoLoopEnable;

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        looperView = new LooperView(context);
        addView(looperView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Corner radius comes from the home_corner_8 integer resource in dp, converted to pixels.
        // The outline below clips the looper to a rounded rectangle of its current size.
        final int corner = XesDensityUtils.dp2px(getResources().getInteger(R.integer.home_corner_8));
        looperView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), corner);
            }
        });
        looperView.setClipToOutline(true);
        looperView.setLooperListener(looperListener);

        indicator = new LooperCircleIndicator(context);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = XesDensityUtils.dp2px(6f);
        addView(indicator, indicatorParams);
        // Hidden until bindData finds more than one item.
        indicator.setVisibility(View.GONE);

        timer = new TimerViewPager(looperView, LOOP_INTERVAL);
    }

    public void bindData(ColumnNormalEntity entity) {
        if (entity == null) {
            return;
        }
        // The entity is stored before the empty check, so showLog reads from it even when its list
        // is empty.
        columnNormalEntity = entity;
        List<NormalItemList> itemList = entity.getItemList();
        if (XesEmptyUtils.isEmpty(itemList)) {
            return;
        }
        // Replaces the looper's pages. With one item autoLoop is false, so the indicator stays
        // hidden and the timer never starts.
        looperView.updateData(entity, itemList, new HomeLooperViewHolder(getContext()));
        autoLoop = itemList.size() > 1;
        if (autoLoop) {
            indicator.setVisibility(View.VISIBLE);
            // The indicator follows the looper's ViewPager and starts on the first dot.
            indicator.setViewPager(looperView.getViewPager(), itemList);
            indicator.initSelectedView(0);
        } else {
            indicator.setVisibility(View.GONE);
        }
        // Data that arrives after the view is attached would otherwise not loop until the next
        // attach or onResume call.
        if (isAttachedToWindow()) {
            onResume();
        }
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public void setAutoLoopEnable(boolean autoLoopEnable) {
        isAutoLoopEnable = autoLoopEnable;
    }

    public void onResume() {
        // Both flags must be true: for example, three items with setAutoLoopEnable(false) leave
        // the banner still.
        if (autoLoop && isAutoLoopEnable) {
            timer.startLoop();
        }
    }

    public void onPause() {
        // Removes any pending page turn, whether or not one was posted.
        timer.stopLoop();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching restarts looping under the same checks as onResume.
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view must not keep posting page turns on the main-thread handler.
        timer.stopLoop();
    }

    /**
     * Reports the item at position as shown; "show_06_01_001" stands in for an item without its
     * own show id.
     */
    public void showLog(int position) {
        // Missing or out-of-range data is ignored; for example, position 4 with three items
        // returns without reporting anything.
        if (columnNormalEntity == null || columnNormalEntity.getItemList() == null
                || columnNormalEntity.getItemList().size() <= position) {
            return;
        }
        NormalItemList item = columnNormalEntity.getItemList().get(position);
        String showId = item.getShowId();
        HomeListBuryHelper.showCard(TextUtils.isEmpty(showId) ? "show_06_01_001" : showId, item);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it. It reads autoLoop and the lifecycle owner when it is called.
     */
    private final LooperView.ILooperListener looperListener = new LooperView.ILooperListener() {
        @Override
        public void onSelected(int realPosition, int totalCount) {
            // 3: the page is destroyed
            if (XesViewUtils.getPageStatus(mLifecycleOwner) != 3) {
                // showLog bounds-checks realPosition against the column's item list.
                showLog(realPosition);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A single item never starts the timer, so there is nothing to pause or resume.
            if (!autoLoop) {
                return;
            }
            // The timer waits while the user drags and starts again once the pager is idle.
            if (state != 0) {
                // ViewPager's idle state is 0, so dragging and settling both stop the timer, and
                // only a return to idle restarts it.
                timer.stopLoop();
            } else {
                onResume();
            }
        }
    };
}
