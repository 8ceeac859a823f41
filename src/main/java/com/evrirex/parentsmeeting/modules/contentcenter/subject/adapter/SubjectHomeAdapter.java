/*
 * Adapter for the subject home list, built on MultiTemplateAdapter. A view type equal to
 * ITEM_TYPE_FOOTER inflates a "no more" footer, and every other view type is passed to the
 * parent's holder creation. customCreateController maps numeric template ids to section
 * controllers, most of them built with true as their second argument. Ids not listed return null.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.stcourser.SpecialTrainingCourseSectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.adapter.MultiTemplateAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.banner.BannerController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.coursecard.CourseCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.knowledgebreak.KnowledgeBreakController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.operation.LiteracyOperationController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.quicknavigation.SubjectQuickNavigationControllerForSubject;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.famousteacher.FamousTeacherController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.newsale.SubjectNewSaleCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2.SyncClass2SectionCardController;

/**
 * 学科首页adapter
 */
public class SubjectHomeAdapter extends MultiTemplateAdapter {
    /**
     * View type 1 is checked before delegating to the superclass, so the parent never receives
     * type 1 to build a template holder.
     */
    public static final int ITEM_TYPE_FOOTER = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FOOTER) {
            // The layout is inflated against the parent without attaching, so the RecyclerView
            // itself attaches the footer.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_more, parent, false);
            return new FooterViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected TemplateController customCreateController(ViewGroup parent, int templateId) {
        // The quick-navigation controller is the only one here built with just a context and no
        // flag.
        if (templateId == 101) {
            return new SubjectQuickNavigationControllerForSubject(parent.getContext());
        } else if (templateId == 503) {
            return new SpecialTrainingCourseSectionController(parent.getContext(), true);
        } else if (templateId == 213) {
            // Ids 213, 205 and 206 all map to the same CourseCardController setup.
            return new CourseCardController(parent.getContext(), true);
        } else if (templateId == 205) {
            return new CourseCardController(parent.getContext(), true);
        } else if (templateId == 210) {
            return new KnowledgeBreakController(parent.getContext(), true);
        } else if (templateId == 202) {
            return new FamousTeacherController(parent.getContext(), true);
        } else if (templateId == 206) {
            return new CourseCardController(parent.getContext(), true);
        } else if (templateId == 208) {
            // Ids 208 and 605 share SyncClass2SectionCardController and differ only in the third
            // argument, false for 208 and true for 605.
            return new SyncClass2SectionCardController(parent.getContext(), true, false);
        } else if (templateId == 605) {
            return new SyncClass2SectionCardController(parent.getContext(), true, true);
        } else if (templateId == 211) {
            return new LiteracyOperationController(parent.getContext(), true);
        } else if (templateId == 601) {
            // Ids 601 and 604 both produce an identical SubjectNewSaleCardController.
            return new SubjectNewSaleCardController(parent.getContext(), true);
        } else if (templateId == 604) {
            return new SubjectNewSaleCardController(parent.getContext(), true);
        } else if (templateId == 102) {
            return new BannerController(parent.getContext(), true);
        }
        // Any template id not listed above yields null rather than a controller.
        return null;
    }

    /**
     * Holds no fields of its own; it gives footer rows a separate holder class from template rows.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
