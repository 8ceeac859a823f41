/*
 * Renders a knowledge section as an optional header plus up to three skill cards. onCreateView
 * must run before onBindData, because it fills the header reference and the cards list that
 * binding reads. FACTORY builds a new controller for each request and ignores the lifecycle owner.
 * Binding hides the header when there is no header message; otherwise it wires the header's click
 * and show reporting. It then resets every card and binds one card per item.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.knowledge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;

import java.util.ArrayList;
import java.util.List;

public class ThreeKnowledgeControler extends TemplateController<KnowledgeSectionEntity> {
    private SubjectTitleView subTitleView;
    private KnowledgeChildCardView card1, card2, card3;
    /**
     * Holds card1, card2 and card3 in that order, so list index i is bound to item i.
     */
    private List<KnowledgeChildCardView> cards = new ArrayList<>();

    public ThreeKnowledgeControler(Context context) {
        super(context);
    }

    public static Factory<ThreeKnowledgeControler> FACTORY = new Factory<ThreeKnowledgeControler>() {
        @Override
        public ThreeKnowledgeControler get(Context context, LifecycleOwner owner) {
            return new ThreeKnowledgeControler(context);
        }
    };

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.content_template_three_skill, parent, false);
        subTitleView = root.findViewById(R.id.subTitleView);
        card1 = root.findViewById(R.id.card1);
        card2 = root.findViewById(R.id.card2);
        card3 = root.findViewById(R.id.card3);
        cards.add(card1);
        cards.add(card2);
        cards.add(card3);
        return root;
    }

    @Override
    public void onBindData(View view, KnowledgeSectionEntity data, int position) {
        // Null data or a null item list returns before any view changes, leaving the previous bind
        // on screen.
        if (data == null || data.getItemList() == null)
            return;
        KnowledgeSectionEntity.KnowledgeHeader headerMsg = data.getHeaderMsg();
        if (headerMsg == null) {
            subTitleView.setVisibility(View.GONE);
        } else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setOnSubTitleClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (!TextUtils.isEmpty(headerMsg.getJumpUrl())) {
                        // This uses the controller's mContext rather than the clicked view's
                        // context, so that context must be an Activity. An empty or null header
                        // URL makes the click a no-op.
                        TemplateUtil.jumpScheme((Activity) mContext, headerMsg.getJumpUrl());
                        SectionBuryHelper.click(headerMsg);
                    }
                }
            });
            SectionBuryHelper.show(headerMsg);
            subTitleView.setData(headerMsg.getTitle(), null, headerMsg.getSecTitle());
            subTitleView.setBottomMargin(18);
        }
        List<BaseItemListTemplateEntity.ItemListBean<KnowledgeSectionEntity.SkillEntity>> itemList = data.getItemList();
        // Cards are made INVISIBLE rather than GONE, so unused slots keep their layout space. With
        // two items, for example, card3 stays hidden but still occupies the third slot.
        for (KnowledgeChildCardView card : cards) {
            card.setVisibility(View.INVISIBLE);
        }
        // This caps binding at the three cards. Five items bind only the first three, one item
        // shows only card1, and an empty list leaves all three hidden.
        int len = Math.min(3, itemList.size());
        for (int i = 0; i < len; i++) {
            KnowledgeChildCardView card = cards.get(i);
            card.setVisibility(View.VISIBLE);
            card.setData(itemList.get(i));
        }
    }
}
