/*
 * Renders one study-plan card inside the study-plan section. onViewCreated looks up the layout's
 * three views once and keeps them in fields. Each onBindData call then fills them from the item's
 * ItemMsg: the image, the title and the action text. A tap hands the item's jump message to
 * TemplateUtil.jumpScheme. onViewCreated must run before onBindData, because binding writes to the
 * cached views.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.studyplanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

/**
 * 学习计划的卡片
 *
 */
public class StudyPlanerCardController extends BaseChildCardController<BaseItemListTemplateEntity.ItemListBean<StudyPlannerSectionEntity.ItemMsg>> {

    private AppCompatTextView tvTitle;
    private AppCompatTextView tvActionText;
    private AppCompatImageView ivImg;

    public StudyPlanerCardController(Context context) {
        super(context);
    }

    @Override
    public int getCardLayout() {
        return R.layout.content_template_card_study_planner_item;
    }

    @Override
    public void onViewCreated(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvActionText = view.findViewById(R.id.tv_action_text);
        ivImg = view.findViewById(R.id.iv_img);
    }

    @Override
    public void onBindData(BaseItemListTemplateEntity.ItemListBean<StudyPlannerSectionEntity.ItemMsg> data, int positionInSection) {
        super.onBindData(data, positionInSection);
        StudyPlannerSectionEntity.ItemMsg itemMsg = data.getItemMsg();
        // The same rounded grey shape serves as placeholder and error drawable, so the slot shows
        // it both while the image loads and when loading fails.
        ImageLoader.with(mContext)
                .load(itemMsg.getActionImg())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .placeHolder(R.drawable.shape_corners_8dp_dcdee2)
                .error(R.drawable.shape_corners_8dp_dcdee2)
                .into(ivImg);
        tvTitle.setText(itemMsg.getTitle());
        tvActionText.setText(itemMsg.getActionText());
    }

    @Override
    public void onItemClick(BaseItemListTemplateEntity.ItemListBean<StudyPlannerSectionEntity.ItemMsg> data) {
        // The cast requires this controller to have been built with an Activity context; the
        // section controller passes its own mContext.
        TemplateUtil.jumpScheme((Activity) mContext, data.getJumpMsg());
    }
}
