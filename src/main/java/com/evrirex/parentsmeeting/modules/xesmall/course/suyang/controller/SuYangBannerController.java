/*
 * Builds one pager per banner item and keeps the ViewPager, the "n/total" indicator and the host
 * fragment's video helper in step with the selected page. Page changes, and the host's resume,
 * pause, detach and destroy calls, become pager lifecycle states sent only to the current page's
 * pager. The barrage loop runs on a main-thread handler and reposts itself every three seconds
 * while mBarrageRunning is set. Every start and stop goes through startBarrage and stopBarrage, so
 * at most one loop is queued at a time.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.adapter.BasePagerAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.CourseDetailBannerImageNewPager;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.IBasePagerLifeCycle;
import com.evrirex.parentsmeeting.modules.xesmall.course.VideoProcessInterface;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.base.IMallVideoHelper;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.widget.SuYangDetailBannerVideoPager;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.BannerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.ScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情顶部轮播（模板 801 / 10801）
 * <p>
 * Pages through the banner's images and videos. A video slide is a SuYangDetailBannerVideoPager
 * wired to the hosting fragment (IMallVideoHelper), which also receives the banner container and
 * pager so it can move them for full screen. The "n/total" indicator is hidden while a video plays
 * (the video pager asks for that). The barrage messages, when present, take turns in a bubble at
 * the bottom left.
 */
public class SuYangBannerController extends TemplateController<BannerEntity> {

    /**
     * Time in milliseconds between two barrage messages, which is also how long each one stays up
     * before the next replaces it.
     */
    private static final long BARRAGE_INTERVAL = 3000L;

    /**
     * Builds the controller from the context, the detail entity and the fragment; the fragment
     * decides whether a video helper is available.
     */
    public static Factory FACTORY = new Factory<SuYangBannerController>() {
        @Override
        public SuYangBannerController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            return new SuYangBannerController(context, courseDetailMallEntity, fragment);
        }
    };

    private final CourseDetailMallEntity mCourseDetailMallEntity;
    /**
     * Null when the fragment does not implement IMallVideoHelper; video pagers then get a null
     * process interface, and full-screen clicks are dropped.
     */
    private final IMallVideoHelper mVideoHelper;

    private FrameLayout flBannerMain;
    private ScrollViewPager vpBanner;
    private TextView tvIndicator;
    private View llBarrage;
    private ImageView ivBarrageIcon;
    private TextView tvBarrageContent;

    /**
     * Last entity the pages were built from; onBindData compares against it with equals to skip
     * rebuilding.
     */
    private BannerEntity mBoundEntity;
    /**
     * Holds one pager per shown item, in ViewPager position order; dispatchState indexes into it
     * with the page position.
     */
    private final List<BasePager> mPagers = new ArrayList<>();
    private int mCurrentPosition;
    /**
     * Cleared by a video pager's setIndicatorVisible(false) and restored on any page change or
     * rebuild.
     */
    private boolean mIndicatorAllowed = true;

    /**
     * Main-looper handler, so the barrage runnable and its view updates always run on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Compared by reference in bindBarrage, so a rebind with the same list instance keeps the
     * current rotation position.
     */
    private List<BannerEntity.BarrageEntity> mBarrages;
    /**
     * Grows by one per tick and is taken modulo the list size, so with 3 barrages, tick 4 shows
     * index 4 % 3 = 1, the second one.
     */
    private int mBarrageIndex;
    /**
     * Makes the barrage exposure bury fire once per controller, even if later binds bring a new
     * barrage list.
     */
    private boolean mBarrageShown;
    /**
     * True while a runnable is queued or running; startBarrage checks it so a second post is never
     * added.
     */
    private boolean mBarrageRunning;

    public SuYangBannerController(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment) {
        super(context);
        mCourseDetailMallEntity = courseDetailMallEntity;
        // The fragment is optional for video support; any fragment that is not an IMallVideoHelper
        // still gets image and video pages.
        mVideoHelper = fragment instanceof IMallVideoHelper ? (IMallVideoHelper) fragment : null;
    }

    @Override
    public int getControllerId() {
        return 801;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.controller_xesmall_detail_banner, parent, false);
        flBannerMain = view.findViewById(R.id.fl_xesmall_detail_banner_main);
        vpBanner = view.findViewById(R.id.vp_xesmall_detail_banner);
        tvIndicator = view.findViewById(R.id.tv_xesmall_detail_banner_indicator);
        llBarrage = view.findViewById(R.id.ll_xesmall_detail_banner_barrage);
        ivBarrageIcon = view.findViewById(R.id.iv_xesmall_detail_banner_barrage_icon);
        tvBarrageContent = view.findViewById(R.id.tv_xesmall_detail_banner_barrage_content);
        vpBanner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old page is paused before the new one resumes, so a video on the page being
                // left stops before another page starts.
                int old = mCurrentPosition;
                mCurrentPosition = position;
                dispatchState(old, IBasePagerLifeCycle.STATE_PAUSE);
                dispatchState(position, IBasePagerLifeCycle.STATE_RESUME);
                // Leaving a video page brings the indicator back.
                mIndicatorAllowed = true;
                updateIndicator();
            }
        });
        // The helper receives the container and pager at view creation, before any video pager
        // exists, so it has them ready when a video goes full screen.
        if (mVideoHelper != null) {
            mVideoHelper.setFlBannerMain(flBannerMain);
            mVideoHelper.setVpBannerViewPager(vpBanner);
        }
        setControllerRootView(view);
        return view;
    }

    @Override
    public void onBindData(View contentView, BannerEntity data, int position) {
        // A null bind leaves the current pages and barrage untouched.
        if (data == null) {
            return;
        }
        // The adapter rebinds on scroll; the pages (and a playing video) are rebuilt only when the
        // banner itself changed.
        if (!data.equals(mBoundEntity)) {
            mBoundEntity = data;
            buildPagers(data);
        }
        // Runs on every bind, even without a rebuild, so a list that stopped on pause or detach
        // restarts here.
        bindBarrage(data);
        buryShow(data);
    }

    private void buildPagers(BannerEntity data) {
        // Old pagers get STATE_DESTROY and onDestroy before the list is cleared, so a playing
        // video is released before new pages replace it.
        destroyPagers();
        List<BannerEntity.BannerItemEntity> items = data.getBannerItemList();
        Map<String, Object> outParams = data.getOutPublicParams();
        if (items != null) {
            for (BannerEntity.BannerItemEntity item : items) {
                if (item == null) {
                    continue;
                }
                // An item marked as video with an empty URL falls through to the image pager
                // instead of an unplayable video page.
                if (item.isVideo() && !TextUtils.isEmpty(item.getVideoUrl())) {
                    SuYangDetailBannerVideoPager videoPager = new SuYangDetailBannerVideoPager(mContext, item,
                            getVideoProcessInterface(),
                            new SuYangDetailBannerVideoPager.OnPadFullScreenClickListener() {
                                @Override
                                public void onPadFullScreenClick(boolean landscape) {
                                    if (mVideoHelper != null) {
                                        mVideoHelper.onPadFullScreenClick(landscape);
                                    }
                                }
                            },
                            getCourseName(), outParams,
                            new SuYangDetailBannerVideoPager.OnBannerIndicatorListener() {
                                @Override
                                public void setIndicatorVisible(boolean isShow) {
                                    mIndicatorAllowed = isShow;
                                    updateIndicator();
                                }
                            });
                    // Called once for each video item, in list order, before the pager is added to
                    // the list.
                    if (mVideoHelper != null) {
                        mVideoHelper.setVideoPager(videoPager);
                    }
                    mPagers.add(videoPager);
                } else {
                    mPagers.add(new CourseDetailBannerImageNewPager(mContext, item, flBannerMain, outParams));
                }
            }
        }
        // A rebuild always starts at the first page with the indicator allowed; setCurrentItem
        // without smooth scroll jumps straight there.
        mCurrentPosition = 0;
        mIndicatorAllowed = true;
        vpBanner.setAdapter(new BasePagerAdapter(mPagers));
        vpBanner.setCurrentItem(0, false);
        updateIndicator();
    }

    private VideoProcessInterface getVideoProcessInterface() {
        return mVideoHelper != null ? mVideoHelper.getVideoProcessInterface() : null;
    }

    /**
     * Returns an empty string when the detail entity or its course message is missing, so the
     * video pager never gets a null title.
     */
    private String getCourseName() {
        if (mCourseDetailMallEntity != null && mCourseDetailMallEntity.getCourseMsg() != null) {
            return mCourseDetailMallEntity.getCourseMsg().getCourseTitle();
        }
        return "";
    }

    private void updateIndicator() {
        int count = mPagers.size();
        // With 3 pages on position 1 this shows "2/3"; a single page, or a video asking to hide
        // it, hides the indicator.
        if (count > 1 && mIndicatorAllowed) {
            tvIndicator.setVisibility(View.VISIBLE);
            tvIndicator.setText((mCurrentPosition + 1) + "/" + count);
        } else {
            tvIndicator.setVisibility(View.GONE);
        }
    }

    private void dispatchState(int position, int state) {
        // Out-of-range positions, such as position 0 when no items were built, are ignored.
        if (position < 0 || position >= mPagers.size()) {
            return;
        }
        BasePager pager = mPagers.get(position);
        if (pager instanceof IBasePagerLifeCycle) {
            ((IBasePagerLifeCycle) pager).dispatchPagerState(state);
        }
    }

    private void destroyPagers() {
        for (int i = 0; i < mPagers.size(); i++) {
            BasePager pager = mPagers.get(i);
            if (pager instanceof IBasePagerLifeCycle) {
                ((IBasePagerLifeCycle) pager).dispatchPagerState(IBasePagerLifeCycle.STATE_DESTROY);
            }
            pager.onDestroy();
        }
        mPagers.clear();
    }

    // ---- barrage ----

    private void bindBarrage(BannerEntity data) {
        // Same list instance: only ensure the loop runs (a no-op if it already does), keeping
        // index and exposure state.
        List<BannerEntity.BarrageEntity> barrages = data.getBarrageList();
        if (barrages == mBarrages) {
            startBarrage();
            return;
        }
        mBarrages = barrages;
        mBarrageIndex = 0;
        // Stops the old loop before switching lists, so a pending tick from the previous list does
        // not show one of its entries.
        stopBarrage();
        if (XesEmptyUtils.isEmpty(barrages)) {
            llBarrage.setVisibility(View.GONE);
            return;
        }
        startBarrage();
        if (!mBarrageShown && !TextUtils.isEmpty(data.getBarrageShowId())) {
            mBarrageShown = true;
            Map<String, Object> params = new HashMap<>();
            // Outer public params go in first and the barrage's own show params second, so on a
            // shared key the show params win.
            if (data.getOutPublicParams() != null) {
                params.putAll(data.getOutPublicParams());
            }
            if (data.getBarrageShowParams() != null) {
                params.putAll(data.getBarrageShowParams());
            }
            XrsBury.showBury4id(data.getBarrageShowId(), GSONUtil.GsonString(params));
        }
    }

    private final Runnable mBarrageRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting is what ends the loop after stopBarrage or when the list
            // becomes empty.
            if (!mBarrageRunning || XesEmptyUtils.isEmpty(mBarrages)) {
                return;
            }
            BannerEntity.BarrageEntity barrage = mBarrages.get(mBarrageIndex % mBarrages.size());
            mBarrageIndex++;
            // An entry with no text still advances the index and reposts, and the bubble keeps
            // showing the previous message for that tick.
            if (barrage != null && !TextUtils.isEmpty(barrage.getContent())) {
                llBarrage.setVisibility(View.VISIBLE);
                tvBarrageContent.setText(barrage.getContent());
                if (!TextUtils.isEmpty(barrage.getIconUrl())) {
                    ivBarrageIcon.setVisibility(View.VISIBLE);
                    ImageLoader.with(mContext).load(barrage.getIconUrl()).into(ivBarrageIcon);
                } else {
                    ivBarrageIcon.setVisibility(View.GONE);
                }
                // Each new message fades in from transparent over 300 ms.
                llBarrage.setAlpha(0f);
                llBarrage.animate().alpha(1f).setDuration(300).start();
            }
            mHandler.postDelayed(this, BARRAGE_INTERVAL);
        }
    };

    private void startBarrage() {
        if (mBarrageRunning || XesEmptyUtils.isEmpty(mBarrages)) {
            return;
        }
        mBarrageRunning = true;
        // Posted without delay, so the first message appears at once and later ones every
        // BARRAGE_INTERVAL.
        mHandler.post(mBarrageRunnable);
    }

    private void stopBarrage() {
        mBarrageRunning = false;
        // Removing the callback drops the next pending tick, so the loop stops even between runs.
        mHandler.removeCallbacks(mBarrageRunnable);
    }

    // ---- lifecycle ----

    @Override
    public boolean isSupportAutoPlay() {
        // The adapter passes onResume only to controllers that say yes here; the video needs it.
        return true;
    }

    @Override
    public void onResume() {
        dispatchState(mCurrentPosition, IBasePagerLifeCycle.STATE_RESUME);
        startBarrage();
    }

    @Override
    public void onPause() {
        // Pause and detach both pause the current page and stop the barrage, so a scrolled-away
        // banner does not keep playing or rotating.
        dispatchState(mCurrentPosition, IBasePagerLifeCycle.STATE_PAUSE);
        stopBarrage();
    }

    @Override
    public void onViewDetachedFromWindow() {
        dispatchState(mCurrentPosition, IBasePagerLifeCycle.STATE_PAUSE);
        stopBarrage();
    }

    @Override
    public void onViewAttachedToWindow(BannerEntity data, int position, int pageStatus) {
        // Only the barrage restarts on reattach; the page is resumed again through onResume or a
        // page change.
        startBarrage();
    }

    @Override
    public void onDestory() {
        stopBarrage();
        // Clears everything posted to this handler, not just the barrage runnable.
        mHandler.removeCallbacksAndMessages(null);
        destroyPagers();
        // Clearing the bound entity makes the next bind rebuild pages, even for an equal entity.
        mBoundEntity = null;
    }
}
