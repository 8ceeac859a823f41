/*
 * Child card that shows one banner. It inflates a layout holding a sizing space and a
 * HomeBannerV2View, gives the banner view the page LifecycleOwner with auto-looping switched on,
 * and binds each item's ItemMsg to it. The section controller calls setSuggestWidth on every child
 * so that the card's width and the space's aspect ratio follow the section width and the item's
 * image size.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.loop.HomeBannerV2View;

public class BannerV2ChildCard extends
        BaseChildCardController<BaseItemListTemplateEntity.ItemListBean<BannerV2Entity.ItemMsg>> {
    private View space;
    private HomeBannerV2View homeBannerView;
    private LifecycleOwner lifecycleOwner = null;
    private boolean isAutoLoopEnable = false;

    public BannerV2ChildCard(Context mContext, LifecycleOwner lifecycleOwner) {
        super(mContext);
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public int getCardLayout() {
        return R.layout.content_template_bannerv2_card;
    }

    @Override
    public void onViewCreated(View view) {
        space = view.findViewById(R.id.space_content);
        homeBannerView = (HomeBannerV2View) view.findViewById(R.id.hone_banner_content);
        // The banner view checks this owner's page status before it reports an exposure on each
        // page selection, so the owner is set as soon as the view exists.
        homeBannerView.setLifecycleOwner(lifecycleOwner);
        homeBannerView.setAutoLoopEnable(true);
    }

    @Override
    public void onBindData(BaseItemListTemplateEntity.ItemListBean<BannerV2Entity.ItemMsg> data, int position) {
        super.onBindData(data, position);
        // An item with no images is not bound and not reported as shown, so the banner keeps
        // whatever it showed before.
        if (data.getItemMsg().getMainImgList() == null
                || data.getItemMsg().getMainImgList().size() == 0) {
            return;
        }
        homeBannerView.bindData(data.getItemMsg());
        SectionBuryHelper.show(data);
    }

    @Override
    public void onItemClick(BaseItemListTemplateEntity.ItemListBean<BannerV2Entity.ItemMsg> data) {

    }

    /**
     * Sets the card root to the suggested pixel width and gives the space a width:height ratio;
     * for example, width 750 and hight 300 give "750:300". The space's params are reassigned only
     * when the ratio text changes, which avoids a layout request on every rebind with the same
     * size.
     */
    public void setSuggestWidth(int postion, int suggest, int width, int hight) {
        String ratio = String.valueOf(width) + ":" + String.valueOf(hight);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = suggest;
        rootView.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams lineParam = (ConstraintLayout.LayoutParams) space.getLayoutParams();
        if (lineParam != null) {
            if (!TextUtils.equals(lineParam.dimensionRatio, ratio)) {
                lineParam.dimensionRatio = ratio;
                space.setLayoutParams(lineParam);
            }

        }
    }

    public void setAutoLoopEnable(boolean autoLoop) {
        isAutoLoopEnable = autoLoop;
    }
}
