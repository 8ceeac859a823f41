/*
 * Supplies pages for a classic ViewPager from a list of section items, letting a shared
 * LooperViewHolder create and bind each page view. Pager positions, which can run up to
 * Integer.MAX_VALUE, are mapped back to list indices through LooperView.getRealPosition.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper.LooperView;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper.LooperViewHolder;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;

import java.util.List;

public class LooperItemPagerAdapter extends PagerAdapter {

	private LooperViewHolder viewHolder;
	private List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> list;
	private BaseItemListTemplateEntity columnNormalEntity;

	public LooperItemPagerAdapter(BaseItemListTemplateEntity columnNormalEntity, List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> list, LooperViewHolder viewHolder) {
		this.columnNormalEntity = columnNormalEntity;
		this.viewHolder = viewHolder;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list shows no pages and a single item shows one page. Otherwise the count is
		// Integer.MAX_VALUE, so swiping continues in both directions.
		if (list == null || list.isEmpty())
			return 0;
		if (list.size() == 1)
			return 1;
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new page view is created on every call, added to the container and then bound with the
		// real index. The view itself is returned as the page key.
		View view = viewHolder.createView(container);
		container.addView(view);
		int pos = LooperView.getRealPosition(position, list.size());
		BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> itemListBean = list.get(pos);
		viewHolder.bindView(view, columnNormalEntity, itemListBean, pos);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key object.
		return view == object;
	}
}
