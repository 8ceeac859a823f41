/*
 * Hosts the study-plan section. The base section controller inflates the section layout and calls
 * createChildController to get a StudyPlanerCardController for each card. FACTORY lets the
 * template system build instances from a Context and ignores the LifecycleOwner. No divider views
 * are made between cards, and onBindData adds nothing beyond the base binding.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.studyplanner;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

//学习计划
public class StudyPlannerSectionController extends BaseSectionCardController<StudyPlannerSectionEntity, StudyPlanerCardController> {

    private int dividerMarginStart = 0;

    public StudyPlannerSectionController(Context context) {
        super(context);
    }

    public static TemplateController.Factory<StudyPlannerSectionController> FACTORY = new TemplateController.Factory<StudyPlannerSectionController>() {
        @Override
        public StudyPlannerSectionController get(Context context, LifecycleOwner lifecycleOwner) {
            return new StudyPlannerSectionController(context);
        }
    };

    @Override
    public int getSectionLayout() {
        return R.layout.content_template_section_study_planner;
    }

    @Override
    public void onViewCreated(View view) {
        // Converts the 8dp dimension to whole pixels once the section view exists.
        dividerMarginStart = view.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_8);
    }

    @Override
    public void onBindData(View view, StudyPlannerSectionEntity data, int position) {
        super.onBindData(view, data, position);
    }

    /**
     * viewType is ignored, so every item in this section gets the same card type.
     */
    @Override
    public StudyPlanerCardController createChildController(int viewType) {
        return new StudyPlanerCardController(mContext);
    }

    @Override
    public View createChildDivideView() {
        return null;
    }

    /**
     * Returning false here, together with the null from createChildDivideView, places cards next
     * to each other with no separator views.
     */
    @Override
    public boolean isNeedItemDivider() {
        return false;
    }

}
