/*
 * Shows an optional header and a vertical list of course cards for a KnowledgeBreakEntity, and
 * sends show and click reports per item and for the header. A flag fixed at construction picks
 * between two layouts and two card classes. onBindData casts each card to the class that
 * createItemView builds for the same flag. onCreateView stores the content container and header
 * view in fields, so it must run before onBindData, and a later onCreateView replaces them. Show
 * reports go out on attach; a click jumps to the item's target and reports the item's own click
 * id.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.knowledgebreak;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.CardViewForSubject;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.CourseCard;

import java.util.List;

public class KnowledgeBreakController extends TemplateController<KnowledgeBreakEntity> {

    /**
     * 工厂
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<KnowledgeBreakController>() {
        @Override
        public KnowledgeBreakController get(Context context, LifecycleOwner owner) {
            // The factory always builds the variant with the subject flag false.
            return new KnowledgeBreakController(context);
        }
    };

    /**
     * Set in onCreateView and used by onBindData to show, hide and fill the header.
     */
    private SubjectTitleView subTitleView;
    private LinearLayout llContent;
    /**
     * Only the constructors write this flag, so it is fixed for the controller's lifetime. When
     * true it selects the subject layout and CardViewForSubject; when false, the other layout and
     * CourseCard.
     */
    private boolean isSubject = false;

    public KnowledgeBreakController(Context context) {
        super(context);
    }

    public KnowledgeBreakController(Context context, boolean isSubject) {
        super(context);
        this.isSubject = isSubject;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // Both layouts must contain ll_knowledge_break_content and subTitleView, because both ids
        // are looked up whichever layout is chosen.
        View view = LayoutInflater.from(context).inflate(isSubject ? R.layout.content_template_knowledge_break_card_subject : R.layout.content_template_knowledge_break_card, parent, false);
        llContent = view.findViewById(R.id.ll_knowledge_break_content);
        subTitleView = view.findViewById(R.id.subTitleView);
        return view;
    }

    @Override
    public void onBindData(View root, KnowledgeBreakEntity data, int position) {
        if (data == null) {
            return;
        }
        List<KnowledgeBreakEntity.ItemListBean> itemList = data.getItemList();
        // Existing cards are cleared first, so a null or empty item list leaves no cards.
        llContent.removeAllViews();
        if (XesEmptyUtils.isEmpty(itemList)) {
            // This return comes before the header is updated, so the header keeps the visibility
            // set by the previous bind.
            return;
        }
        if (data.getHeaderMsg() != null) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(data.getHeaderMsg());
        } else {
            subTitleView.setVisibility(View.GONE);
        }

        // The top margin is 0 for the first card and 8dp for each later card; with three items the
        // margins are 0, 8dp and 8dp, so the spacing appears only between cards.
        int margin = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (i != 0) {
                margin = XesDensityUtils.dp2px(8);
            }
            if (isSubject) {
                // The cast relies on createItemView returning a CardViewForSubject while isSubject
                // is true.
                CardViewForSubject cardViewForSubject = (CardViewForSubject) createItemView(itemList.get(i));
                cardViewForSubject.setCardBackgroundResource(R.drawable.shape_corners_12_f7f7f8);
                llContent.addView(cardViewForSubject);
                // The margin is applied only after the card has been added to the container.
                cardViewForSubject.setCardMargin(0, margin, 0, 0);
            } else {
                CourseCard courseCard = (CourseCard) createItemView(itemList.get(i));
                // Plain cards get a different background drawable from subject cards, plus a price
                // text size of 17.
                courseCard.setCardBackgroundResource(R.drawable.shape_corners_4_f7f7f8);
                courseCard.setPriceTextSize(17);
                llContent.addView(courseCard);
                courseCard.setCardMargin(0, margin, 0, 0);
            }
        }
    }

    /**
     * Builds one card for an item, fills it from the item's course data and attaches a debounced
     * click handler; the two branches differ only in the card class they create.
     */
    private View createItemView(KnowledgeBreakEntity.ItemListBean itemListBean) {
        if (isSubject) {
            CardViewForSubject cardViewForSubject = new CardViewForSubject(mContext);
            cardViewForSubject.setHideCourseTag(true);
            cardViewForSubject.setDividerColorRes(R.color.transparent);
            CourseListItemEntity item = itemListBean.getItemMsg();
            // updateViews runs even when the course data is null; such a card is returned without
            // the click handler set here.
            cardViewForSubject.updateViews(item, 0);
            if (item == null) {
                return cardViewForSubject;
            }
            final JumpMsgBean jumpMsgBean = itemListBean.getJumpMsg();
            cardViewForSubject.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (jumpMsgBean != null) {
                        // mContext is cast to Activity, so an Activity context is required for the
                        // jump.
                        TemplateUtil.jumpScheme((Activity) mContext, jumpMsgBean);
                    }
                    // The click id and parameters come from the item itself, so each card reports
                    // its own id.
                    if (itemListBean.getClickId() != null) {
                        XrsBury.clickBury4id(itemListBean.getClickId(), GSONUtil.GsonString(itemListBean.getClickParameter()));
                    }
                }
            });
            return cardViewForSubject;
        } else {
            CourseCard courseCard = new CourseCard(mContext);
            courseCard.setHideCourseTag(true);
            courseCard.setDividerColorRes(R.color.transparent);
            CourseListItemEntity item = itemListBean.getItemMsg();
            courseCard.updateViews(item, 0);
            if (item == null) {
                return courseCard;
            }
            final JumpMsgBean jumpMsgBean = itemListBean.getJumpMsg();
            courseCard.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    // The same Activity-context requirement applies to the plain card's jump.
                    if (jumpMsgBean != null) {
                        TemplateUtil.jumpScheme((Activity) mContext, jumpMsgBean);
                    }
                    if (itemListBean.getClickId() != null) {
                        XrsBury.clickBury4id(itemListBean.getClickId(), GSONUtil.GsonString(itemListBean.getClickParameter()));
                    }
                }
            });
            return courseCard;
        }
    }

    @Override
    public void onViewAttachedToWindow(KnowledgeBreakEntity data, int position, int source) {
        super.onViewAttachedToWindow(data, position, source);
        // Each item with a show id gets its own show report; when source is 3 none are sent,
        // although the loop still runs.
        if (XesEmptyUtils.isNotEmpty(data.getItemList())) {
            for (int i = 0; i < data.getItemList().size(); i++) {
                KnowledgeBreakEntity.ItemListBean item = data.getItemList().get(i);
                if (item.getShowId() != null && source != 3) {
                    XrsBury.showBury4id(item.getShowId(), GSONUtil.GsonString(item.getShowParameter()));
                }
            }
        }
        // The header's show report is sent whenever a header with a show id exists and source is
        // not 3.
        if (source != 3 && data.getHeaderMsg() != null) {
            SubjectHeaderMsg headerMsg = data.getHeaderMsg();
            if (headerMsg.getShowId() != null) {
                XrsBury.showBury4id(headerMsg.getShowId(), GSONUtil.GsonString(headerMsg.getShowParameter()));
            }
        }
    }

    private void setBoldText(TextView textView) {
        TextPaint localTextPaint = textView.getPaint();
        localTextPaint.setFakeBoldText(true);//变粗  默认是false
        localTextPaint.setStrokeWidth(8.0F);
    }
}
