/*
 * Serves a fixed list of ready-made page views to a ViewPager. Each page's key object is the view
 * itself. The view is added to the container when the page is instantiated and removed when it is
 * destroyed. Page titles come from each view's tabName.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.evrirex.parentsmeeting.modules.contentcenter.teacher.view.GoodTeacherPagerView

class GoodTeacherPagerAdapter(
        context: Context,
        var viewList: List<GoodTeacherPagerView>
) : PagerAdapter() {
    override fun getCount(): Int {
        return viewList?.size ?: 0
    }

    override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
        // Identity comparison works because instantiateItem returns the view itself as the page
        // key.
        return arg0 === arg1
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(viewList[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(viewList[position], 0)
        return (viewList[position])
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return viewList[position].tabName
    }
}
