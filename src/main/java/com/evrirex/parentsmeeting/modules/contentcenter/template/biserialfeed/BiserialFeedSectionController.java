/*
 * Binds a two-column feed section. FACTORY builds the controller, and createChildController
 * returns a new card controller on each call, whatever the index. onBindData runs the base bind
 * first and then splits the available width evenly over the cards in childCardList.
 * createChildDivideView returns null, so no divider view is supplied.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.biserialfeed;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

/**
 * Describe ：（二列瀑布流数据的控制）
 */
public class BiserialFeedSectionController extends BaseSectionCardController<BiserialFeedSectionCardEntity, BiserialFeedCardController> {
    /**
     * Only the context is passed on; the lifecycle owner is not used by the controller.
     */
    public static TemplateController.Factory<BiserialFeedSectionController> FACTORY = new TemplateController.Factory<BiserialFeedSectionController>() {
        @Override
        public BiserialFeedSectionController get(Context context, LifecycleOwner lifecycleOwner) {
            return new BiserialFeedSectionController(context);
        }
    };
    public BiserialFeedSectionController(Context context) {
        super(context);
    }

    @Override
    public int getSectionLayout() {//返回sction的布局
        return R.layout.content_template_biserial_feec;
    }

    @Override
    public BiserialFeedCardController createChildController(int i) {
        return new BiserialFeedCardController(mContext);
    }

    @Override
    public void onViewCreated(View rootView) {
    }


    @Override
    public void onBindData(View rootView, BiserialFeedSectionCardEntity cardEntity, int position) {
        // A null entity returns before any binding or width change.
        if (cardEntity == null) return;
        // Needs a non-null item list; its size is the number of columns the width is divided by.
        int size = cardEntity.getItemList().size();
        super.onBindData(rootView, cardEntity, position);
        int suggestScreenWidth = XesScreenUtils.getSuggestWidth(mContext, true);
        this.screenWidth = suggestScreenWidth;
        if (size > 0) {
            // Suggested screen width minus two of each margin dimension, divided by the item count
            // with integer truncation. E.g. 1000 px with dimensions of 30 and 20 px and two items
            // gives (1000 - 60 - 40) / 2 = 450. The size > 0 guard avoids dividing by zero.
            int suggestWidth = (suggestScreenWidth - 2 * mContext.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_12)
                    - 2 * mContext.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_8)) / size;
            for (BiserialFeedCardController biserialFeedCardController : childCardList) {
                biserialFeedCardController.setSuggestWidth(size, suggestWidth);
            }
        }
        // Asks for a new layout so the changed child widths take effect.
        llContent.requestLayout();
    }

    /**
     * Last suggested screen width stored by onBindData; 0 until the first bind.
     */
    private int screenWidth = 0;

    @Override
    public View createChildDivideView() {
        return null;
    }
}
