/*
 * Hosts a list of renewing-course cards on top of BaseSectionCardController, which drives the
 * binding. createChildController returns a new RenewingCourseCardController for every view type,
 * and createChildDivideView supplies a thin divider between children. onViewCreated stores the
 * divider inset in pixels, so it must run before any divider is created, or the inset stays 0.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.renewingcourser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

/**
 * Description : 特殊课- 续课
 * PackageName : com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.renewingcourser
 */

public class RenewingCourseSectionController
        extends BaseSectionCardController<RenewingCourseSectionEntity, RenewingCourseCardController> {

    public static TemplateController.Factory<RenewingCourseSectionController> FACTORY =
            new TemplateController.Factory<RenewingCourseSectionController>() {
                @Override
                public RenewingCourseSectionController get(Context context, LifecycleOwner lifecycleOwner) {
                    return new RenewingCourseSectionController(context);
                }
            };
    private int dividerMarginStart = 0;

    public RenewingCourseSectionController(Context context) {
        super(context);
    }

    @Override
    public int getSectionLayout() {
        return R.layout.content_template_section_sepcial_renewing;
    }

    @Override
    public void onViewCreated(View sectionView) {
        // 8dp converted to whole pixels, used as the left and right padding of each divider.
        dividerMarginStart = sectionView.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_8);
    }

    @Override
    public void onBindData(View sectionView, RenewingCourseSectionEntity data, int position) {
        // Adds nothing beyond the base binding.
        super.onBindData(sectionView, data, position);
    }

    @Override
    public RenewingCourseCardController createChildController(int viewType) {
        return new RenewingCourseCardController(mContext);
    }

    @Override
    public View createChildDivideView() {
        // isNeedItemDivider always returns true here, so the null branch is only reached if a
        // subclass overrides it.
        if (isNeedItemDivider()) {
            ImageView divideView = new ImageView(mContext);
            // Full width and 0.5dp tall, converted to pixels.
            divideView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    XesDensityUtils.dp2px(0.5f)));
            // Equal padding on both sides insets the divider drawable from the card edges.
            divideView.setPadding(dividerMarginStart, 0, dividerMarginStart, 0);
            divideView.setImageResource(R.drawable.shape_divider_1a999999);
            return divideView;
        }
        return null;
    }

    @Override
    public boolean isNeedItemDivider() {
        return true;
    }
}
