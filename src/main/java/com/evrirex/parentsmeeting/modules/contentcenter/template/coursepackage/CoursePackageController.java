/*
 * Shows a course package card as a horizontally paged carousel. It loops by giving the pager a
 * huge page count and mapping each pager position back to a real item with position % item count.
 * onCreateView must run first, because it inflates the layout, creates the adapter and registers
 * the page listener. onBindData then stores the entity and item count, fills the adapter and, when
 * there is more than one item, jumps to a central start page. The page listener and the attach
 * callback both read the stored entity and count to report a show event for the visible item.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursepackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.ScrollViewPager;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程包
 */
public class CoursePackageController extends TemplateController<CoursePackageEntity> {

    private static final String TAG = "CoursePackageController";
    private Space mSpace;
    private ScrollViewPager mViewPager;
    private ViewPagerIndicator mPagerIndicator;
    private CoursePackageItemAdapter mAdapter;
    /**
     * Last entity passed to onBindData; the page listener reads its item list, so it is null until
     * the first bind.
     */
    private CoursePackageEntity CoursePackageEntity;
    /**
     * Real item count from the last bind; every pager position is reduced modulo this value.
     */
    private int mPageSize;
    private int mPosition;

    public CoursePackageController(Context context) {
        super(context);
    }

    /**
     * Builds one controller per call from the context alone; the lifecycle owner is not used.
     */
    public static TemplateController.Factory FACTORY = new Factory<CoursePackageController>() {
        @Override
        public CoursePackageController get(Context context, LifecycleOwner lifecycleOwner) {
            return new CoursePackageController(context);
        }
    };

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(
                R.layout.content_template_package, parent, false);
        mViewPager = root.findViewById(R.id.vpPackage);
        mPagerIndicator = root.findViewById(R.id.indicator);
        mSpace = root.findViewById(R.id.space_bottom);
        mAdapter = new CoursePackageItemAdapter(mContext);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Loger.d(TAG, "onPageSelected----" + position);
                if (mPagerIndicator != null && mPageSize > 0) {
                    // The indicator shows the real index: with 3 items, pager position 1073741825
                    // maps to dot 1073741825 % 3 = 2.
                    mPagerIndicator.setPositionAndOffset(position % mPageSize, 0f);
                }
                if (XesEmptyUtils.isNotEmpty(CoursePackageEntity.getItemList())){
                    // The start page is skipped, so the programmatic jump in onBindData sends no
                    // show event; the attach callback reports the item shown first.
                    if (position != getStartItem(mPageSize)){
                        BuryParameterBean buryParameterBean = CoursePackageEntity.getItemList().get(position % mPageSize);
                        if (buryParameterBean.getShowId()!=null)
                            XrsBury.showBury4id(buryParameterBean.getShowId(), GSONUtil.GsonString(buryParameterBean.getShowParameter()));
                    }
                }
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return root;
    }

    @Override
    public void onBindData(View view, CoursePackageEntity bean, int position) {
        if (bean == null) {
            return;
        }
        LinearLayout mHeader = (LinearLayout) view;
        this.CoursePackageEntity = bean;
        List<CoursePackageEntity.ItemListBean> itemList = bean.getItemList();
        // The branches below depend on whether this count is zero, one or more.
        mPageSize = XesEmptyUtils.size(itemList);
        if (mPageSize > 0) {
            mAdapter.setBannerItemList(itemList);
            mAdapter.setBuryTypeSpecial(bean.getType());
        } else {
            // An empty list makes the adapter report zero pages, which clears the pages from an
            // earlier bind.
            mAdapter.setBannerItemList(new ArrayList<CoursePackageEntity.ItemListBean>());
        }
        // Looping is only switched on for two or more items; with a single item, paging and the
        // indicator stay off.
        if (mPageSize > 1) {
            mViewPager.setScrollEnable(true);
            mPagerIndicator.setVisibility(View.VISIBLE);
            mPagerIndicator.setItemCount(mPageSize);
            // Starting near the middle of the huge page range leaves room to swipe either way, and
            // because start is a multiple of mPageSize it shows item 0.
            int start = getStartItem(mPageSize);
            mPosition = start;
            mViewPager.setCurrentItem(start);
        } else {
            mPagerIndicator.setVisibility(View.GONE);
            mViewPager.setScrollEnable(false);
        }
    }

    /**
     * Returns the smallest multiple of indicatorCount that is at least 1073741823, which is
     * Integer.MAX_VALUE / 2 rounded down. With 3 items it returns 1073741823 at once, since that
     * is divisible by 3; with 2 or 4 items it steps once to 1073741824. indicatorCount must be
     * above zero.
     */
    private int getStartItem(int indicatorCount) {
        int start = 1073741823;
        if (start % indicatorCount == 0) {
            return start;
        }
        while (start % indicatorCount != 0) {
            start++;
        }
        return start;
    }

    @Override
    public void onViewAttachedToWindow(CoursePackageEntity bean, int adapterPosition, int code) {
        super.onViewAttachedToWindow(bean, adapterPosition, code);
        if (XesEmptyUtils.isNotEmpty(bean.getItemList())){
            // On attach, reports a show event for the item under the pager's current page, using
            // the same modulo mapping as the page listener.
            BuryParameterBean buryParameterBean = bean.getItemList().get(mViewPager.getCurrentItem() % mPageSize);
            if (buryParameterBean.getShowId()!=null)
                XrsBury.showBury4id(buryParameterBean.getShowId(), GSONUtil.GsonString(buryParameterBean.getShowParameter()));
        }
    }
}
