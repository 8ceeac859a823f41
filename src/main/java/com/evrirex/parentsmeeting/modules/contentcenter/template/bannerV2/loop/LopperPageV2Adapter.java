/*
 * Serves banner pages to a ViewPager. When there is more than one image it reports a huge page
 * count so that paging looks endless. Each virtual position is mapped back to a real image index
 * through LooperV2View.getRealPosition. The holder passed to the constructor builds and binds the
 * page views. Views removed in destroyItem go into a queue, and instantiateItem reuses them before
 * it asks the holder for a new one.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.loop;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.BannerV2Entity;

import java.util.LinkedList;

public class LopperPageV2Adapter extends PagerAdapter {

    private BannerV2Entity.ItemMsg itemMsg;
    private LooperViewV2Holder viewHolder;
    // Recycled page views, reused by instantiateItem
    private LinkedList<View> freeView = new LinkedList<>();

    public LopperPageV2Adapter(BannerV2Entity.ItemMsg data, LooperViewV2Holder holder) {
        itemMsg = data;
        viewHolder = holder;
    }

    @Override
    public int getCount() {
        // A single image does not loop; otherwise the count is effectively unbounded for endless paging
        if (itemMsg == null) {
            return 0;
        } else if (itemMsg.getMainImgList().size() == 1) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // push adds at the head and poll takes from the head, so the most recently destroyed view
        // is reused first; poll returns null when the queue is empty.
        View cell = freeView.poll();

        if (cell == null) {
            cell = viewHolder.createView(container);
        }

        container.addView(cell);

        // The virtual pager position is turned into an index into the image list; that index picks
        // the card and is also passed to bindView.
        int newPosition = LooperV2View.getRealPosition(position, itemMsg.getMainImgList().size());

        BannerV2Entity.BannerCardItem modeController = itemMsg.getMainImgList().get(newPosition);
        viewHolder.bindView(cell, itemMsg, modeController, newPosition);

        return cell;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View cell = (View) object;
        container.removeView(cell);
        freeView.push(cell);
    }
}
