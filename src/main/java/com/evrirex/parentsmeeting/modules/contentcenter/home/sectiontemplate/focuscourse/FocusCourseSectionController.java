/*
 * Controls the focus-course section, which lays out focus-course cards two to a row. Child cards
 * are joined by fixed-width Space dividers. The child card width is worked out at bind time from
 * the screen width. Cards and dividers are added through the inherited BaseSectionCardController
 * flow. createChildController records the screen width, and onBindData later reads it to size
 * every child in childCardList before it triggers a relayout.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.rv.HomeGridItemDecoration;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

public class FocusCourseSectionController extends BaseSectionCardController<FocusCourseSectionEntity, FocusCourseCardController> {

    /**
     * Returns a new controller on every call, bound to the given context and lifecycle owner.
     */
    public static TemplateController.Factory<FocusCourseSectionController> FACTORY = new TemplateController.Factory<FocusCourseSectionController>() {
        @Override
        public FocusCourseSectionController get(Context c, LifecycleOwner p) {
            return new FocusCourseSectionController(c, p);
        }
    };

    private LifecycleOwner lifecycleOwner = null;
    private Context mContext;

    private AppCompatTextView tvTitle;
    private AppCompatTextView tvReservePeople;

    /**
     * 屏宽
     */
    private int screenWidth;

    /**
     * 项间距
     */
    private float itemRange = 9;

    public FocusCourseSectionController(Context c, LifecycleOwner p) {
        super(c);

        this.lifecycleOwner = p;
        this.mContext = c;
        itemRange = HomeFragment.needPadAdapter ? 18f : 9f;
    }

    @Override
    public int getSectionLayout() {
        return R.layout.content_center_template_focus_course;
    }

    @Override
    public void onViewCreated(View root) {
        tvTitle = root.findViewById(R.id.tv_title);
        tvReservePeople = root.findViewById(R.id.tv_reserve_people);
        Log.e("padlog", "onCreate: isPad : " + DeviceUtils.isTablet(mContext) + "     isVer : " + PadAdaptionGlobalConfig.isLandscapeMode());

    }

    @Override
    public View createChildDivideView() {
        // The divider is a Space whose width is itemRange converted from dp to pixels.
        // isNeedItemDivider always returns true in this class, so the null branch only matters for
        // subclasses that override it.
        if (isNeedItemDivider()) {
            Space space = new Space(mContext);
            space.setLayoutParams(new ViewGroup.MarginLayoutParams(XesDensityUtils.dp2px(itemRange), ViewGroup.LayoutParams.WRAP_CONTENT));
            return space;
        } else {
            return null;
        }
    }

    @Override
    public FocusCourseCardController createChildController(int cardPosition) {
        FocusCourseCardController cardController = new FocusCourseCardController(mContext, lifecycleOwner);

        // 宽度需要动态计算，这里存个屏宽就行
        screenWidth = XesScreenUtils.getSuggestWidth(mContext, true);
        return cardController;
    }


    @Override
    public void onBindData(View root, FocusCourseSectionEntity data, int dataPosition) {
        super.onBindData(root, data, dataPosition);

        // super.onBindData has already run at this point, so the base binding happens even for
        // empty data; only the sizing and hiding steps are skipped.
        if (data == null || data.getItemList() == null || data.getItemList().size() == 0) {
            return;
        }

        // Two cards plus one gap fill the width left after both horizontal margins. For example, a
        // 1080 px width, a marginHorPx of 48 and a 9 dp gap at density 3 (27 px) give (1080 - 96 -
        // 27) / 2 = 478 px, after integer division.
        int cardWidth = (screenWidth - 2 * HomeGridItemDecoration.marginHorPx - XesDensityUtils.dp2px(itemRange)) / 2;

        for (FocusCourseCardController cardController : childCardList) {
            cardController.setSuggestWidth(2, cardWidth);
        }

        // Both header views are hidden on each non-empty bind. The early return above leaves their
        // visibility as it was.
        tvTitle.setVisibility(View.GONE);
        tvReservePeople.setVisibility(View.GONE);

        // Forces a relayout so the new child widths take effect.
        llContent.requestLayout();
    }

    @Override
    public boolean isNeedItemDivider() {
        return true;
    }
}
