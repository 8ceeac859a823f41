/*
 * Section controller for the banner template. FACTORY builds it with a context and a
 * LifecycleOwner, and it creates BannerV2ChildCard children that share that owner. On bind it
 * subtracts the grid's horizontal margins from the suggested screen width, then pushes that width
 * and the first item's image width and height to every child card.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.rv.HomeGridItemDecoration;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

public class BannerV2SectionController extends BaseSectionCardController<BannerV2Entity, BannerV2ChildCard> {

    public static TemplateController.Factory<BannerV2SectionController> FACTORY = new TemplateController.Factory<BannerV2SectionController>() {
        @Override
        public BannerV2SectionController get(Context context, LifecycleOwner lifecycleOwner) {
            return new BannerV2SectionController(context, lifecycleOwner);
        }
    };
    private LifecycleOwner lifecycleOwner = null;
    private int screenWidth;
    public BannerV2SectionController(Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public int getSectionLayout() {
        return R.layout.content_template_bannerv2_section_cont;

    }

    @Override
    public BannerV2ChildCard createChildController(int position) {
        BannerV2ChildCard ctrl = new BannerV2ChildCard(mContext, lifecycleOwner);
        // screenWidth is assigned only here, so it stays 0 until a child has been created; each
        // later creation overwrites it with the suggested width again.
        screenWidth = XesScreenUtils.getSuggestWidth(mContext, true);
        return ctrl;
    }

    @Override
    public View createChildDivideView() {
        // Returns null, so no divider view is supplied between child cards.
        return null;
    }

    @Override
    public void onViewCreated(View view) {
    }

    @Override
    public void onBindData(View view, BannerV2Entity data, final int position) {
        if (data == null) {
            return;
        }
        super.onBindData(view, data, position);
        // Removes the grid margin from both sides; for example, a suggested width of 1080 with a
        // 48px margin gives 1080 - 96 = 984px for each card.
        int suggest = screenWidth - 2 * HomeGridItemDecoration.marginHorPx;
        // Cards are not resized when the first item has no images, which matches the child card,
        // since it skips binding in that case.
        if (data.getItemList().get(0).getItemMsg() == null
                || data.getItemList().get(0).getItemMsg().getMainImgList() == null
                || data.getItemList().get(0).getItemMsg().getMainImgList().size() == 0) {
            return;
        }
        for (BannerV2ChildCard childCard : childCardList) {
            childCard.setSuggestWidth(0, suggest,
                    data.getItemList().get(0).getItemMsg().getWidth(),data.getItemList().get(0).getItemMsg().getHeight());
        }
    }


}
