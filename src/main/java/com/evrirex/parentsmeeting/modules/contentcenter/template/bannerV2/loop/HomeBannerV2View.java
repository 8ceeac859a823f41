/*
 * Rounded, self-looping banner. bindData rebuilds the inner LooperV2View's pager for an ItemMsg,
 * rounds its corners, fixes its height from the image ratio and chooses which of two indicators
 * follows the pager. A TimerV2ViewPager drives auto-advance: autoLoop (set from the image count)
 * and isAutoLoopEnable (set by the owner) gate it, and window attach/detach, drags and
 * onPause/onResume start or stop it. Each page selection reports an exposure for the real image
 * index unless the owner's page is destroyed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.loop;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.BannerV2Entity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;
import com.evrirex.ui.widget.circleindicator.LooperCircleIndicator;

import java.util.List;

/**
 * 自定义首页banner
 */
public class HomeBannerV2View extends ConstraintLayout {
    private LooperV2View looperVpBanner;
    private LooperCircleIndicator indicator;
    private LooperCircleIndicator indicator2;


    /**
     * Starts true, so initView, which runs after the field initializers, always creates the
     * handler; bindData later sets it from the image count.
     */
    private boolean autoLoop = true;
    private TimerV2ViewPager handler;

    BannerV2Entity.ItemMsg itemMsg;
    private LifecycleOwner mLifecycleOwner;

    public HomeBannerV2View(Context context) {
        this(context, null);
    }

    public HomeBannerV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeBannerV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context mContext) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.content_home_banner, this);
        looperVpBanner = rootView.findViewById(R.id.looper_vp_banner);
        indicator = rootView.findViewById(R.id.looper_indicator);
        indicator2 = rootView.findViewById(R.id.looper_indicator2);
        looperVpBanner.setClipToOutline(true);
        if (autoLoop) {
            handler = new TimerV2ViewPager(looperVpBanner);
        }
        // looperListener is a field initializer, so it is already assigned when the constructor
        // calls initView.
        looperVpBanner.setLooperListener(looperListener);
    }

    /**
     * 标记控件是否请求数据
     */
    private boolean hasBindData = false;

    public boolean isHasBindData() {
        return hasBindData;
    }

    public void setHasBindData(boolean hasBindData) {
        this.hasBindData = hasBindData;
    }

    public void bindData(BannerV2Entity.ItemMsg itemMsg) {
        if (itemMsg == null) {
            return;
        }
        this.itemMsg = itemMsg;
        int size = XesEmptyUtils.size(itemMsg.getMainImgList());
        if (size > 0) {
            int cornerSize;
            // Images with a known width and height get the home_corner_16 radius, and others get
            // home_corner_8. The value is treated as dp and converted to pixels each time the
            // outline is built, and setClipToOutline in initView makes the outline trim the pages.
            if (itemMsg.getHeight() != 0 && itemMsg.getWidth() != 0) {
                cornerSize = looperVpBanner.getResources().getInteger(R.integer.home_corner_16);
            } else {
                cornerSize = looperVpBanner.getResources().getInteger(R.integer.home_corner_8);
            }
            final int roundCornnerDp = cornerSize;
            looperVpBanner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int cornner = XesDensityUtils.dp2px(roundCornnerDp);
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornner);
                }
            });
            ConstraintLayout.LayoutParams layoutParams = (LayoutParams) looperVpBanner.getLayoutParams();
            if (itemMsg != null && itemMsg.getWidth() > 0 && itemMsg.getHeight() > 0) {
                // The "H," prefix lets ConstraintLayout derive the height from the width; for
                // example, 750 by 300 on a 984px-wide pager gives about 394px high. Without a
                // positive size, the previous ratio stays.
                layoutParams.dimensionRatio = "H," + itemMsg.getWidth() + ":" + itemMsg.getHeight();
                looperVpBanner.setLayoutParams(layoutParams);
            }
        }
        // updateData replaces the pager, so the indicators must be attached after this call, to
        // the new pager from getViewPager.
        looperVpBanner.updateData(itemMsg, new HomeLooperV2ViewHolder(getContext()));
        // Several images with a height use the first indicator, and several without a height use
        // the second. The unused one is INVISIBLE, so it still holds its space. With zero or one
        // image, both are GONE and the loop is stopped.
        if (size > 1 && itemMsg.getHeight() != 0) {
            autoLoop = true;
            indicator.setVisibility(View.VISIBLE);
            indicator2.setVisibility(View.INVISIBLE);
            indicator.setViewPager(looperVpBanner.getViewPager(), itemMsg.getMainImgList());
            indicator.initSelectedView(0);
        } else if (size > 1 && itemMsg.getHeight() == 0) {
            autoLoop = true;
            indicator2.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.INVISIBLE);
            indicator2.setViewPager(looperVpBanner.getViewPager(), itemMsg.getMainImgList());
            indicator2.initSelectedView(0);
        } else {
            autoLoop = false;
            stopLoop();
            indicator.setVisibility(View.GONE);
            indicator2.setVisibility(View.GONE);
        }
        // A loop that an earlier one-image bind stopped starts again once the shown view has
        // several images, as onAttachedToWindow would start it.
        if (autoLoop && isAutoLoopEnable && isShown()) {
            startLoop();
        }
        // Set for any non-null itemMsg, even one with no images.
        hasBindData = true;
    }

    public void startLoop() {
        if (handler != null) {
            handler.startLoop();
        }
    }

    public void stopLoop() {
        if (handler != null) {
            handler.stopLoop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Acts only when bindData left looping on: it starts the timer when there is more than one
        // image and looping is enabled, and otherwise keeps it stopped.
        if (autoLoop) {
            if (looperVpBanner.getRealTotalCount() > 1 && isAutoLoopEnable) {
                startLoop();
            } else {
                stopLoop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the timer while the view is off the window, so it does not keep advancing a
        // detached pager.
        if (autoLoop) {
            stopLoop();
        }
    }

    public void onPause() {
        stopLoop();
    }

    /**
     * Unlike onAttachedToWindow, this starts the handler without checking the image count,
     * autoLoop or isAutoLoopEnable.
     */
    public void onResume() {
        startLoop();
    }

    LooperV2View.ILooperListener looperListener = new LooperV2View.ILooperListener() {
        @Override
        public void onSelected(int position, int total) {
            // 3: page status reported by XesViewUtils for a destroyed page
            if (XesViewUtils.getPageStatus(mLifecycleOwner) != 3) {
                showLog(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any non-idle pager state, such as a user drag, pauses the timer, and a return to
            // idle restarts it, so auto-advance does not run during a manual swipe.
            if (autoLoop) {
                if (state != 0) {
                    stopLoop();
                } else {
                    startLoop();
                }
            }
        }
    };
    /**
     * Starts false, so bindData and onAttachedToWindow start no loop until the owner calls
     * setAutoLoopEnable(true).
     */
    private boolean isAutoLoopEnable = false;

    /**
     * Reports an exposure for the image at the real position, using its own show id or a fixed
     * default id when that is empty; a position past the end of the list is ignored.
     */
    public void showLog(int position) {
        if (itemMsg != null
                && itemMsg.getMainImgList() != null
                && itemMsg.getMainImgList().size() > position) {
            BannerV2Entity.BannerCardItem card = itemMsg.getMainImgList().get(position);
            List<BannerV2Entity.BannerCardItem> banners = itemMsg.getMainImgList();
            card.setClickId(banners.get(position).getClickId());
            card.setShowId(banners.get(position).getShowId());
            HomeListBuryHelper.showCard(TextUtils.isEmpty(banners.get(position).getShowId()) ? "show_06_01_001" : banners.get(position).getShowId(),
                    itemMsg, card);
        }
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.mLifecycleOwner = lifecycleOwner;
    }

    public void setAutoLoopEnable(boolean autoLoop) {
        isAutoLoopEnable = autoLoop;
    }
}
