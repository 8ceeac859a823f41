/*
 * Shows a swiping image banner inside a content template and advances it every three seconds.
 * onCreateView inflates the layout and wires up the pager, its adapter and a page listener.
 * onBindData then sizes the pager, hands the items to BannerItemAdapter and jumps to a start
 * position near the middle of a near-endless page range. The page listener, the attach and detach
 * callbacks and onPause/onResume start or stop the LoopHandler, which reschedules itself until it
 * is stopped. Exposure events are sent for the visible item when the page changes and when the
 * view is attached.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.ScrollViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 横幅广告
 */
public class BannerController extends TemplateController<BannerEntity> {

    /**
     * Builds the non-subject variant and ignores the lifecycle owner.
     */
    public static TemplateController.Factory FACTORY = new Factory<BannerController>() {
        @Override
        public BannerController get(Context context, LifecycleOwner lifecycleOwner) {
            return new BannerController(context);
        }
    };

    private BannerItemAdapter mAdapter;
    private ScrollViewPager mViewPager;
    private TextView mPageNumberTv;
    /**
     * Created only in onCreateView, so the loop methods tolerate it being null before the view
     * exists.
     */
    private LoopHandler handler;
    private boolean autoLoop = true;

    private BannerEntity bannerEntity;
    /**
     * Number of real items; pager positions are mapped onto them with position % mPageSize.
     */
    private int mPageSize;
    private int mPosition;
    /**
     * Lets onResume restart the loop only while the banner is on screen.
     */
    private boolean isAttached = false;
    /**
     * Selects the subject layout and skips the page-number margin adjustment in onBindData.
     */
    private boolean isSubject;

    public BannerController(Context context) {
        super(context);
    }

    public BannerController(Context context, boolean isSubject) {
        super(context);
        this.isSubject = isSubject;
    }

    private void startLoop() {
        // A single page has nothing to rotate to, so the timer is not started.
        if (handler != null && mPageSize > 1) {
            handler.startLoop();
        }
    }

    private void stopLoop() {
        if (handler != null) {
            handler.stopLoop();
        }
    }

    @Override
    public View onCreateView(final Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(isSubject ? R.layout.content_template_banner_subject : R.layout.content_template_banner, parent, false);
        mViewPager = view.findViewById(R.id.vp_banner);
        mPageNumberTv = view.findViewById(R.id.tv_banner_page_number);
        mAdapter = new BannerItemAdapter(mContext);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position to a 1-based counter; with 3 items, position
                // 1073741825 gives 1073741825 % 3 = 2, shown as "3/3".
                if (mPageNumberTv != null && mPageSize > 0) {
                    mPageNumberTv.setText(((position % mPageSize) + 1) + "/" + mPageSize);
                }
                if (XesEmptyUtils.isNotEmpty(bannerEntity.getItemList())){
                    // The start position set in onBindData does not count as a swipe; the exposure
                    // for that first item is sent in onViewAttachedToWindow.
                    if (position != getStartItem(mPageSize)){
                        BuryParameterBean buryParameterBean = bannerEntity.getItemList().get(position % mPageSize);
                        if (buryParameterBean.getShowId() != null) {
                            XrsBury.showBury4id(buryParameterBean.getShowId(), GSONUtil.GsonString(buryParameterBean.getShowParameter()));
                        }
                    }
                }
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pauses the timer while the user drags or the page settles, and restarts it at
                // idle so a full three seconds pass after a manual swipe.
                if (autoLoop) {
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        stopLoop();
                    } else {
                        startLoop();
                    }
                }
            }
        });
        if (autoLoop) {
            // Built after the listener is added so the scroll callbacks can reach it.
            handler = new LoopHandler(mViewPager);
        }
        return view;
    }

    @Override
    public void onBindData(View view, final BannerEntity entity, int position) {
        if (entity == null) {
            return;
        }
        bannerEntity = entity;
        if (!isSubject) {
            setNumberViewLayout(entity.isNeedQkMoveUp());
        }
        BannerEntity.TemplateLayoutBean templateLayoutBean = entity.getTemplateLayout();
        if (templateLayoutBean != null) {
            // The height check avoids dividing by zero; for example width 750 and height 300 give
            // the ratio string "2.5".
            if (templateLayoutBean.getHeight() > 0){
                float ratio = (1f * templateLayoutBean.getWidth()) / (1f * templateLayoutBean.getHeight());
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
                if (layoutParams != null && !TextUtils.equals(layoutParams.dimensionRatio, String.valueOf(ratio))) {
                    layoutParams.dimensionRatio = String.valueOf(ratio);
                }
            }
        }
        List<BannerEntity.ItemListBean> list = entity.getItemList();
        mPageSize = XesEmptyUtils.size(list);
        if (mPageSize > 0) {
            mViewPager.setVisibility(View.VISIBLE);
            mAdapter.setBannerItemList(list);
            int startItem = getStartItem(mPageSize);
            mPosition = startItem;
            // Starting far from position 0 lets the user swipe backwards as well as forwards.
            mViewPager.setCurrentItem(startItem);
        } else {
            mViewPager.setVisibility(View.GONE);
        }
        // With zero or one item, swiping is disabled, the counter is hidden and any running loop
        // is cancelled.
        if (mPageSize > 1) {
            mViewPager.setScrollEnable(true);
            mPageNumberTv.setVisibility(View.VISIBLE);
            mPageNumberTv.setText("1/" + mPageSize);
        } else {
            mViewPager.setScrollEnable(false);
            mPageNumberTv.setVisibility(View.GONE);
            if (autoLoop) {
                stopLoop();
            }
        }
    }

    private void setNumberViewLayout(boolean isNeedQkMoveUp){
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mPageNumberTv.getLayoutParams();
        // Raises the counter to 37dp above the bottom when the flag is set, otherwise 12dp.
        layoutParams.bottomMargin = XesDensityUtils.dp2px(isNeedQkMoveUp ? 37 : 12);
        mPageNumberTv.setLayoutParams(layoutParams);
    }

    /**
     * 轮播标识
     *
     * @param layoutSize 布局大小
     * @return 起始Item
     */
    private int getStartItem(int layoutSize) {
        int item = (Integer.MAX_VALUE / 2);
        if (item % layoutSize == 0) {
            return item;
        }
        while (item % layoutSize != 0) {
            item++;
        }
        return item;
    }

    @Override
    public boolean isSupportAutoPlay() {
        return true;
    }

    @Override
    public void onViewAttachedToWindow(BannerEntity entity, int position, int id) {
        super.onViewAttachedToWindow(entity, position, id);
        isAttached = true;
        if (autoLoop) {
            if (mPageSize > 1) {
                // Re-checks the size on each attach because the bound data may have changed since
                // the last detach.
                startLoop();
            } else {
                stopLoop();
            }
        }
        if (XesEmptyUtils.isNotEmpty(entity.getItemList())){
            // Skips the exposure event when id is 3; otherwise it reports the item currently on
            // screen.
            if (id != 3){
                BuryParameterBean buryParameterBean = entity.getItemList().get(mViewPager.getCurrentItem() % mPageSize);
                if (buryParameterBean.getShowId() != null) {
                    XrsBury.showBury4id(buryParameterBean.getShowId(), GSONUtil.GsonString(buryParameterBean.getShowParameter()));
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        isAttached = false;
        if (autoLoop) {
            stopLoop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoLoop) {
            stopLoop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming off screen leaves the timer stopped until the next attach.
        if (isAttached) {
            if (mPageSize > 1) {
                startLoop();
            } else {
                stopLoop();
            }
        }
    }

    /**
     * A static class that holds the pager only weakly, so queued messages do not keep the pager
     * alive. It runs on the Looper of the thread that constructs it in onCreateView.
     */
    private static class LoopHandler extends Handler {

        private static final int LOOP_WHAT = 100;
        private static final int TIME_MILLIS = 3000;
        private WeakReference<ViewPager> mWeakReference;

        public LoopHandler(ViewPager viewPager) {
            mWeakReference = new WeakReference<>(viewPager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ViewPager viewPager = mWeakReference.get();
            // The pager has been collected, so the chain ends without rescheduling.
            if (viewPager == null) {
                return;
            }
            if (msg.what == LOOP_WHAT) {
                int currentItem = viewPager.getCurrentItem();
                try {
                    if (viewPager.getAdapter() == null) {
                        return;
                    }
                    // Moves forward one page unless it is at the last virtual index, then always
                    // queues the next tick.
                    if (currentItem < viewPager.getAdapter().getCount() - 1) {
                        currentItem += 1;
                        viewPager.setCurrentItem(currentItem);
                    }
                    removeMessages(LOOP_WHAT);
                    sendEmptyMessageDelayed(LOOP_WHAT, TIME_MILLIS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        void startLoop() {
            // Repeated start calls keep a single pending tick, so the interval never shortens.
            if (hasMessages(LOOP_WHAT)) {
                return;
            }
            removeMessages(LOOP_WHAT);
            sendEmptyMessageDelayed(LOOP_WHAT, TIME_MILLIS);
        }

        void stopLoop() {
            if (hasMessages(LOOP_WHAT)) {
                removeMessages(LOOP_WHAT);
            }
        }
    }
}
