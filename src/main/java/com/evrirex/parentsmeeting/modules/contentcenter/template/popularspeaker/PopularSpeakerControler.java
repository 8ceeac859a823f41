/*
 * Controls the popular-teacher section. It supplies the section layout, creates a
 * PopularSpeakerChildControler for each child and puts a thin divider between children. onBindData
 * first lets the base class bind the section, then stores the entity and calls bindHeader.
 * bindHeader shows the subtitle view only when the header has non-empty title text and hides it in
 * every other case.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.popularspeaker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseSectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;

public class PopularSpeakerControler extends BaseSectionCardController<PopularSpeakerSectionEntity, PopularSpeakerChildControler> {
    /**
     * lifecycleOwner is ignored; only the context reaches the constructor.
     */
    public static TemplateController.Factory<PopularSpeakerControler> FACTORY = new TemplateController.Factory<PopularSpeakerControler>() {
        @Override
        public PopularSpeakerControler get(Context context, LifecycleOwner lifecycleOwner) {
            return new PopularSpeakerControler(context);
        }
    };

    /**
     * onBindData assigns this before bindHeader reads it, so bindHeader cannot run before a
     * successful bind.
     */
    private PopularSpeakerSectionEntity popularEntity;
    private SubjectTitleView headerView;
    public PopularSpeakerControler(Context context) {
        super(context);
    }

    @Override
    public int getSectionLayout() {
        return R.layout.content_template_section_popular_speaker;
    }

    @Override
    public void onViewCreated(View root) {
        headerView = root.findViewById(R.id.subTitleView);

    }


    private void bindHeader(){
        final PopularSpeakerSectionEntity.HeaderMsg headerMsg = popularEntity.getHeaderMsg();
        if (headerMsg != null) {
            final PopularSpeakerSectionEntity.HeaderMsg.ItemMsgDTO itemMsg = popularEntity.getHeaderMsg().getItemMsg();
            // itemMsg and headerMsg.getItemMsg() are the same object, so both checks test the same
            // item.
            if(itemMsg != null && headerMsg.getItemMsg().getTitleX() != null ){
                final String title = headerMsg.getItemMsg().getTitleX().getText();
                if(!TextUtils.isEmpty(title)){
                    // A tap jumps and reports a click only when the header has a jump target;
                    // otherwise it does nothing.
                    headerView.setOnSubTitleClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                        @Override
                        public void onUnDoubleClick(View v) {
                            if (headerMsg.getJumpMsg() != null) {
                                TemplateUtil.jumpScheme((Activity) mContext, headerMsg.getJumpMsg());
                                SectionBuryHelper.click(headerMsg);
                            }
                        }
                    });
                    headerView.setVisibility(View.VISIBLE);
                    // The middle argument is null, and a missing subtitle becomes an empty string.
                    headerView.setData(title,null,itemMsg.getSubTitle() != null ? itemMsg.getSubTitle().getText() : "");
                    // The 4 dp bottom margin is applied only when the first child sits inside a
                    // LinearLayout.
                    if(headerView.getChildAt(0).getLayoutParams() instanceof LinearLayout.LayoutParams){
                        ((LinearLayout.LayoutParams)headerView.getChildAt(0).getLayoutParams()).bottomMargin = XesDensityUtils.dp2px(4);
                    }
                    // The exposure is reported only on the visible path, and the return skips the
                    // hide below.
                    SectionBuryHelper.show(headerMsg);
                    return;
                }

            }
        }
        // Reached when the header, its item, the title object or the title text is missing or
        // empty.
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void onBindData(View root, PopularSpeakerSectionEntity entity, int position) {
        super.onBindData(root, entity, position);
        if (entity == null) {
            return;
        }
        popularEntity = entity;
        bindHeader();

    }

    @Override
    public PopularSpeakerChildControler createChildController(int viewType) {
        // viewType is ignored; every child uses the same controller type.
        return new PopularSpeakerChildControler(mContext);
    }


    @Override
    public View createChildDivideView() {
        if (isNeedItemDivider()) {
            View divideView = new ImageView(mContext);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(0.5f));
            divideView.setLayoutParams(layoutParams);
            // getColor with a theme argument needs API level 23 or higher.
            divideView.setBackgroundColor(mContext.getResources().getColor(R.color.COLOR_1A999999, null));
            return divideView;
        }
        return null;
    }

    @Override
    public boolean isNeedItemDivider() {
        // Always true, so createChildDivideView always returns a divider and never null.
        return true;
    }

}
