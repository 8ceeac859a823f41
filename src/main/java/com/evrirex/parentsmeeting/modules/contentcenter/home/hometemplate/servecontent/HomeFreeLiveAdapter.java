/*
 * Feeds a ViewPager that shows a looping set of service cards. The constructor fills in missing
 * click and show ids on the item's main images from the parent item, merging public parameters
 * into their tracking maps. getCount reports a huge page count once there are two or more cards,
 * and instantiateItem maps each virtual position back to a card index, reusing pooled views before
 * asking the LooperViewHolder for new ones; destroyItem returns views to that pool.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper.LooperView;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper.LooperViewHolder;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionEntity;

import java.util.LinkedList;
import java.util.List;

/**
 * @desc : 服务专栏(免费直播) 主图内容，创建ViewPager的adapter
 * 复用realItemView
 */
public class HomeFreeLiveAdapter extends PagerAdapter {

    /**
     * Views removed from the pager; push and poll both work on the head, so the last view removed
     * is the first one reused.
     */
    private LinkedList<View> freeView = new LinkedList<>();
    private List<TeacherAndCourseSectionEntity.ServiceCard> list;
    private BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> item;
    private LooperViewHolder viewHolder;

    public HomeFreeLiveAdapter(Context context, BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> item, List<TeacherAndCourseSectionEntity.ServiceCard> list, LooperViewHolder viewHolder) {
        this.list = list;
        this.item = item;
        this.viewHolder = viewHolder;
        if (item != null && item.getItemMsg() != null && item.getItemMsg().getMainImgList() != null) {
            List<TeacherAndCourseSectionEntity.ServiceCard> mainImgList = item.getItemMsg().getMainImgList();
            for (TeacherAndCourseSectionEntity.ServiceCard mainImg : mainImgList) {
                if (mainImg != null){
                    // Only cards lacking their own click id get the item's id and merged
                    // parameters; cards with an id keep theirs untouched.
                    if (TextUtils.isEmpty(mainImg.getClickId())){
                        mainImg.setClickId(item.getClickId());
                        if (mainImg.getClickParameter() != null ){
                            mainImg.getClickParameter().putAll(mainImg.getPublicParameter());
                            // The item's public parameters are added after the card's, so on a
                            // shared key the item's value is the one kept.
                            mainImg.getClickParameter().putAll(item.getPublicParameter());
                        }
                    }
                    if (TextUtils.isEmpty(mainImg.getShowId())){
                        mainImg.setShowId(item.getShowId());
                        if (mainImg.getShowParameter() != null ){
                            mainImg.getShowParameter().putAll(mainImg.getPublicParameter());
                            mainImg.getShowParameter().putAll(item.getPublicParameter());
                        }
                    }
                }
            }
        }
    }


    @Override
    public int getCount() {
        if (list == null || list.isEmpty()) {
            return 0;
        }
        // A single card gives one page and no looping; two or more give Integer.MAX_VALUE so the
        // pager can keep scrolling forward.
        if (list.size() == 1) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = freeView.poll();
        if (view == null) {
            view = viewHolder.createView(container);
        }
        container.addView(view);
        // position is reassigned to the real card index, and that index, not the pager position,
        // is what bindView receives.
        position = LooperView.getRealPosition(position, list.size());
        TeacherAndCourseSectionEntity.ServiceCard servicecard = list.get(position);
        viewHolder.bindView(view, item, servicecard, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        freeView.push(view);
    }
}
