/*
 * Lays out a section of banner cards side by side in one row. The base class creates the child
 * cards and the divider views between them. This class gives each card an equal share of the
 * screen width, less the horizontal margins and fixed gaps. Every card then takes its aspect ratio
 * from the first item.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerlines;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.rv.HomeGridItemDecoration;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

public class BannerLinesControler extends BaseSectionCardController<BannerLinesSectionEntity, BannerLinesChildCardView> {

    public static TemplateController.Factory<BannerLinesControler> FACTORY = new TemplateController.Factory<BannerLinesControler>() {
        @Override
        public BannerLinesControler get(Context context, LifecycleOwner lifecycleOwner) {
            return new BannerLinesControler(context);
        }
    };
    /**
     * Gap between cards in dp. It is set to 18 on pad layouts and 9 otherwise, and is used both
     * for the width maths and for the divider width.
     */
    private float itemRange = 9F;
    /**
     * Stays 0 until createChildController runs, and onBindData reads it only after
     * super.onBindData.
     */
    private int screenWidth;

    public BannerLinesControler(Context context) {
        super(context);
        itemRange = HomeFragment.needPadAdapter ? 18F : 9F;
    }

    @Override
    public int getSectionLayout() {
        return R.layout.content_template_banner_liners;
    }

    @Override
    public void onViewCreated(View rootView) {

    }

    @Override
    public void onBindData(View extraView, BannerLinesSectionEntity data, int pos) {
        if (data == null) {
            return;
        }

        // Counts the items, including those with a null message; the first item must have a
        // message for any sizing to happen.
        int size = data.getItemList().size();
        super.onBindData(extraView, data, pos);
        if (size > 0 && data.getItemList().get(0).getItemMsg() != null) {
            // Example: a 1080 px screen, 40 px side margins, a 9 dp gap of 27 px and 3 items give
            // (1080 - 80 - 54) / 3 = 315 px. The integer division drops the remainder.
            int width = (screenWidth - HomeGridItemDecoration.marginHorPx * 2 - XesDensityUtils.dp2px(itemRange) * (size - 1)) / size;
            for (BannerLinesChildCardView innerCard : childCardList) {
                // Every card gets the first item's width and height, so all cards share one aspect
                // ratio.
                innerCard.setSuggestWidth(
                        size,
                        width,
                        data.getItemList().get(0).getItemMsg().getWidth(),
                        data.getItemList().get(0).getItemMsg().getHeight()
                );
            }
        }
        // Asks for a new layout so the widths and ratios just set take effect.
        llContent.requestLayout();
    }

    @Override
    public BannerLinesChildCardView createChildController(int pos) {
        BannerLinesChildCardView view = new BannerLinesChildCardView(mContext);
        // The screen width is refreshed on each child creation, so a later bind uses the current
        // value.
        screenWidth = XesScreenUtils.getSuggestWidth(mContext, true);
        return view;
    }

    @Override
    public boolean isNeedItemDivider() {
        return true;
    }

    @Override
    public View createChildDivideView() {
        // The Space is exactly one gap wide, which matches the gap subtracted in the width
        // formula, so the cards and dividers fill the row.
        if (isNeedItemDivider()) {
            Space view = new Space(mContext);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(XesDensityUtils.dp2px(itemRange), ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return view;
        }
        return null;
    }
}
