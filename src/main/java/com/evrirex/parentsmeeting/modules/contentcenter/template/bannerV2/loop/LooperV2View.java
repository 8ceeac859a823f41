/*
 * Hosts a ViewPager that pages a banner's images as a loop. updateData builds a fresh pager with a
 * LopperPageV2Adapter and starts it at MID_OFFSET, and getRealPosition folds any page number back
 * to an image index. Page selections and scroll-state changes are forwarded to one
 * ILooperListener, with selections given as real indices.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.loop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.BannerV2Entity;

public class LooperV2View extends FrameLayout {

    /**
     * The middle of the int range (1073741823), so the start page maps to image 0 and pages on
     * either side wrap through the list.
     */
    public static final int MID_OFFSET = Integer.MAX_VALUE / 2;
    private NoBugViewV2Pager viewPager;
    private BannerV2Entity.ItemMsg itemMsg;
    private ILooperListener looperListener;

    public LooperV2View(Context context) {
        this(context, null);
    }

    public LooperV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LooperV2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void updateData(BannerV2Entity.ItemMsg itemMsg, LooperViewV2Holder looperViewHolder) {
        this.itemMsg = itemMsg;
        viewPager = new NoBugViewV2Pager(getContext());
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        LopperPageV2Adapter adapter = new LopperPageV2Adapter(itemMsg, looperViewHolder);
        viewPager.setAdapter(adapter);
        // The page listener is added after the jump to MID_OFFSET, so the jump fires no
        // onPageSelected; the explicit onSelected below reports image 0 instead.
        viewPager.setCurrentItem(MID_OFFSET);
        viewPager.addOnPageChangeListener(listener);
        // Drops the previous pager, so anything that took it from getViewPager must fetch the new
        // one.
        removeAllViews();
        addView(viewPager);
        if (looperListener != null) {
            looperListener.onSelected(getRealPosition(MID_OFFSET, this.itemMsg.getMainImgList().size()), itemMsg.getMainImgList().size());
        }
    }

    public void setLooperListener(ILooperListener looperListener) {
        this.looperListener = looperListener;
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        private int preStatus = -1;

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            if (looperListener != null) {
                looperListener.onSelected(getRealPosition(i, itemMsg.getMainImgList().size()), itemMsg.getMainImgList().size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            if (looperListener != null) {
                // Only changes are forwarded. preStatus starts at -1, so the first state always
                // passes, and the same listener is reused, so preStatus is shared by every pager
                // this view creates.
                if (preStatus != i) {
                    looperListener.onPageScrollStateChanged(i);
                }
            }
            preStatus = i;
        }
    };

    public void nextPager() {
        if (viewPager != null) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Maps a pager page to an image index, and realSize must be positive. For example, with 3
     * images, MID_OFFSET+4 gives 4 % 3 = 1, and MID_OFFSET-1 gives -1, which wraps to 2.
     */
    public static int getRealPosition(int position, int realSize) {
        int index = (position - MID_OFFSET) % realSize;
        return index < 0 ? realSize + index : index;
    }

    public int getRealTotalCount() {
        return itemMsg == null ? 0 :
                itemMsg.getMainImgList() != null ?
                        itemMsg.getMainImgList().size() : 0;
    }

    public interface ILooperListener {
        void onSelected(int position, int total);

        void onPageScrollStateChanged(int i);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
