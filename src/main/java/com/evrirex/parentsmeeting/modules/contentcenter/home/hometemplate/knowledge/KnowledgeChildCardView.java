/*
 * Shows one skill item as a card: the three constructors chain into the three-argument one, which
 * inflates the card layout into this view and caches its text and image children. setData then
 * fills those children from the item's message, loads the teacher avatar with rounded top corners,
 * and installs a click listener. A click opens the item's jump URL and reports a click event. A
 * show event is reported on every bind.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.knowledge;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

public class KnowledgeChildCardView extends ConstraintLayout {
    private LayoutInflater inflater;
    private TextView tv_tag, tv_school, tv_title, tv_subscribe;
    private ImageView iv_head;

    public KnowledgeChildCardView(@NonNull Context context) {
        this(context, null);
    }

    public KnowledgeChildCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnowledgeChildCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // Passing this view with attachToRoot true makes the layout's children children of this
        // view, so the returned root is this view and the lookups below search its own children.
        View root = inflater.inflate(R.layout.content_skill_card_view, this, true);
        iv_head = root.findViewById(R.id.iv_head);
        tv_tag = root.findViewById(R.id.tv_tag);
        tv_school = root.findViewById(R.id.tv_school);
        tv_title = root.findViewById(R.id.tv_title);
        tv_subscribe = root.findViewById(R.id.tv_subscribe);
        setBackgroundResource(R.drawable.shape_corners_8dp_f7f7f8);
    }

    /**
     * A null item is skipped entirely, so the card keeps whatever text, image and listener it had
     * from an earlier bind.
     */
    public void setData(BaseItemListTemplateEntity.ItemListBean<KnowledgeSectionEntity.SkillEntity> item) {
        if (item != null) {
            KnowledgeSectionEntity.SkillEntity itemMsg = item.getItemMsg();
            tv_tag.setText(itemMsg.getSubject());
            tv_school.setText(itemMsg.getDesc());
            tv_title.setText(itemMsg.getTitle());
            tv_subscribe.setText(itemMsg.getActionText());
            setAvatar(iv_head, itemMsg.getTeacherAvatar());

            JumpMsgBean jumpMsg = item.getJumpMsg();
            // Each bind replaces the previous listener, so only the latest item's jump applies.
            // The view's context must be an Activity for the cast inside, and a click does nothing
            // when the item has no jump message.
            setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (jumpMsg != null) {
                        TemplateUtil.jumpScheme((Activity) v.getContext(), jumpMsg.getJumpUrl());
                        SectionBuryHelper.click(item);
                    }
                }
            });
            // Runs on every setData call, so rebinding the same item reports another show event.
            SectionBuryHelper.show(item);
        }
    }

    private void setAvatar(ImageView imageView, String url) {
        // Only the top corners are rounded, using an integer resource. The same grey rounded shape
        // serves as both placeholder and error image, so a failed load looks like a pending one.
        ImageLoader.with(imageView.getContext()).load(url).scaleType(ImageView.ScaleType.FIT_CENTER)
                .rectRoundCorner(imageView.getResources().getInteger(R.integer.home_corner_8), RoundedCornersTransformation.CornerType.TOP)
                .placeHolder(R.drawable.shape_corners_8dp_dcdee2)
                .error(R.drawable.shape_corners_8dp_dcdee2)
                .into(imageView);
    }
}
