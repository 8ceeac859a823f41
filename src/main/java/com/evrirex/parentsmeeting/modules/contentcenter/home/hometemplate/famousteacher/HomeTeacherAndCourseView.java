/*
 * Shows a list of section items as a rounded-corner ViewPager2 carousel with a circle indicator
 * and a page timer. bindData installs a fresh adapter and turns the indicator and looping on for
 * two or more items. The pager's scroll callback pauses the timer while the user drags and
 * restarts it when scrolling goes idle. The timer starts only after setAutoLoopEnable(true),
 * because isAutoLoopEnable defaults to false; attach, detach, onResume and onPause start or stop
 * it. Each selected page logs an exposure for the item at its real list index.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.ui.widget.circleindicator.CircleIndicator3;

public class HomeTeacherAndCourseView extends LinearLayoutCompat {

    private ViewPager2 looperView;
    private CircleIndicator3 indicator;
    /**
     * Starts as true, so initView, which runs after the field initializers, creates the timer
     * handler; bindData later resets it from the item count.
     */
    private boolean autoLoop = true;
    private TimerForViewPager2 handler;
    private LooperRecyclerAdapter mAdapter;

    public HomeTeacherAndCourseView(Context context) {
        this(context, null);
    }

    public HomeTeacherAndCourseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTeacherAndCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_center_template_home_teacher_course_view, this);
        looperView = view.findViewById(R.id.lv_teacher_course);
        indicator = view.findViewById(R.id.ci_teacher_course);

        looperView.setClipToOutline(true);
        // The corner radius comes from an integer resource in dp and is converted to pixels each
        // time the outline is computed, clipping pages to the pager's rounded bounds.
        int roundCornerDp = looperView.getResources().getInteger(R.integer.home_corner_8);
        looperView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int dp2px = XesDensityUtils.dp2px(roundCornerDp);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), dp2px);
            }
        });

        if (autoLoop) {
            handler = new TimerForViewPager2(looperView, 5000);
        }
        // looperListener is set by a field initializer, so it is already assigned when the
        // constructor reaches this call.
        looperView.registerOnPageChangeCallback(looperListener);
    }

    TeacherAndCourseSectionEntity columnNormalEntity;

    public void bindData(TeacherAndCourseSectionEntity columnNormalEntity) {
        // A null entity is ignored. An empty item list is stored but leaves the old adapter in
        // place.
        if (columnNormalEntity == null) {
            return;
        }
        this.columnNormalEntity = columnNormalEntity;
        if (XesEmptyUtils.isEmpty(columnNormalEntity.getItemList())) {
            return;
        }

        int listSize = XesEmptyUtils.size(columnNormalEntity.getItemList());
        // Each bind builds a new adapter, whose getRealPosition maps a pager position back to a
        // list index for exposure logging.
        mAdapter = new LooperRecyclerAdapter(columnNormalEntity.getItemList(), listSize, getContext());
        looperView.setAdapter(mAdapter);

        if (listSize > 1) {
            autoLoop = true;
            indicator.setVisibility(VISIBLE);
            indicator.setViewPager(looperView, columnNormalEntity.getItemList());
            mAdapter.registerAdapterDataObserver(indicator.getAdapterDataObserver());
            indicator.initSelectedView(0);
        } else {
            // With a single item autoLoop is false, so scroll state changes, attach and detach no
            // longer touch the timer.
            autoLoop = false;
            indicator.setVisibility(GONE);
        }
    }

    ViewPager2.OnPageChangeCallback looperListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
			// Exposure is skipped when XesViewUtils reports page status 3 for the lifecycle owner
			// given through setLifecycleOwner.
			if (XesViewUtils.getPageStatus(mLifecycleOwner) != 3) {
				int realPosition = mAdapter.getRealPosition(position);
				showLog(realPosition);
			}

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (autoLoop) {
                if (state != ViewPager2.SCROLL_STATE_IDLE) {
                    stopLoop();
                } else {
                    startLoop();
                }
            }
        }
    };

    private void startLoop() {
        // Starting also requires isAutoLoopEnable, whereas stopLoop does not, so stopping still
        // works after looping is disabled.
        if (handler != null && isAutoLoopEnable) {
            handler.startLoop();
        }
    }

    private void stopLoop() {
        if (handler != null) {
            handler.stopLoop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoLoop) {
            // On attach, looping starts only with more than one real item and looping enabled;
            // otherwise any running timer is stopped.
            if (mAdapter != null && mAdapter.getRealItemCount() > 1 && isAutoLoopEnable) {
                startLoop();
            } else {
                stopLoop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoLoop) {
            stopLoop();
        }
    }

    public void onPause() {
        stopLoop();
    }

    /**
     * Unlike attach, this checks neither autoLoop nor the item count; startLoop only requires
     * isAutoLoopEnable.
     */
    public void onResume() {
        startLoop();
    }

    public void showLog(int realPosition) {
        if (columnNormalEntity != null
                && columnNormalEntity.getItemList() != null
                && columnNormalEntity.getItemList().size() > realPosition) {
            BaseItemListTemplateEntity.ItemListBean itemListBean = columnNormalEntity.getItemList().get(realPosition);
            SectionBuryHelper.show(itemListBean);
        }
    }

	private LifecycleOwner mLifecycleOwner;
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
		mLifecycleOwner = lifecycleOwner;
    }

	private boolean isAutoLoopEnable = false;
    /**
     * Only stores the flag, which takes effect at the next attach, resume or idle scroll state.
     */
    public void setAutoLoopEnable(boolean isAutoLoopEnable) {
		this.isAutoLoopEnable = isAutoLoopEnable;
    }
}
