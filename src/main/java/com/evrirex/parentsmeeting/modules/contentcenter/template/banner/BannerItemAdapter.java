/*
 * Supplies pages for the banner ViewPager, mapping a near-endless range of positions onto a short
 * list of items with modulo. Each page loads the item's main image and, on click, follows the
 * item's jump target and sends a click event. BannerController sets the list, and the pager then
 * creates and destroys pages on demand.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

import java.util.List;

public class BannerItemAdapter extends PagerAdapter {

    /**
     * Cast to Activity on click, so it must be an Activity context.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    private List<BannerEntity.ItemListBean> bannerItemList;

    BannerItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setBannerItemList(List<BannerEntity.ItemListBean> bannerItemList) {
        this.bannerItemList = bannerItemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With a list set, there are Integer.MAX_VALUE virtual positions so the banner seems
        // endless in both directions. The controller only sets a non-empty list, which keeps the
        // modulo in instantiateItem from dividing by zero.
        return bannerItemList == null ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as its key.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int pos) {
        View view = mInflater.inflate(R.layout.content_template_banner_item, container, false);
        ImageView ivBanner = view.findViewById(R.id.iv_banner);
        // The virtual position wraps onto a real item; with 3 items, position 7 shows item 1.
        BannerEntity.ItemListBean.ItemMsgBean itemMsgBean = bannerItemList.get(pos % bannerItemList.size()).getItemMsg();
        // Without item data the URL stays empty and the loader shows the grey placeholder or error
        // colour.
        String url = "";
        if (itemMsgBean != null) {
            url = itemMsgBean.getMainImg();
        }
        ImageLoader.with(mContext).load(url).scaleType(ImageView.ScaleType.CENTER_CROP).placeHolder(R.color.grey).error(R.color.grey).into(ivBanner);
        container.addView(view);
        JumpMsgBean jumpMsgBean = bannerItemList.get(pos % bannerItemList.size()).getJumpMsg();
        BuryParameterBean buryParameterBean = bannerItemList.get(pos % bannerItemList.size());
        // Click delay comes from app configuration; both the jump and the click event are read
        // from the item captured for this page.
        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsgBean != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsgBean);
                }
                if (buryParameterBean.getClickId() != null) {
                    XrsBury.clickBury4id(buryParameterBean.getClickId(), GSONUtil.GsonString(buryParameterBean.getClickParameter()));
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager rebuild every page after notifyDataSetChanged, so a new list replaces
        // cached images.
        return POSITION_NONE;
    }
}
