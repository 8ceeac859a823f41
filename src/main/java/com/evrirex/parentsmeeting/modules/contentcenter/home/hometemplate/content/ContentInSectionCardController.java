package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentItemMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

import java.util.List;

/**
 * One content card of the content section: picture, title and the interaction lines of its
 * viewers, of which one is shown at a time; every tick of the section's timer shows the next one.
 */
public class ContentInSectionCardController implements TeacherCardAdapter.TeacherController {

    private static final int CARD_WIDTH_DP = 150;

    private final Context context;
    private ImageView ivMainImg;
    private TextView tvTitle;
    private TextView tvInteraction;
    private List<ContentItemMsg.InteractionBean> interactions;
    private int interactionIndex;

    public final ContentSectionControler.OnContentTimerEventListener timerEventListener = new ContentSectionControler.OnContentTimerEventListener() {
        @Override
        public void onEvent() {
            showNextInteraction();
        }
    };

    public ContentInSectionCardController(Context context) {
        this.context = context;
    }

    public View onCreateView(Context context, ViewGroup parent) {
        int width = XesDensityUtils.dp2px(CARD_WIDTH_DP);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.MarginLayoutParams cardParams = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.rightMargin = XesDensityUtils.dp2px(8f);
        card.setLayoutParams(cardParams);

        ivMainImg = new ImageView(context);
        ivMainImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(ivMainImg, new LinearLayout.LayoutParams(width, width * 9 / 16));

        tvTitle = new TextView(context);
        tvTitle.setTextSize(14);
        tvTitle.setTextColor(Color.parseColor("#212831"));
        tvTitle.setMaxLines(2);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(tvTitle);

        tvInteraction = new TextView(context);
        tvInteraction.setTextSize(11);
        tvInteraction.setTextColor(Color.parseColor("#8C9199"));
        tvInteraction.setSingleLine(true);
        tvInteraction.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(tvInteraction);
        return card;
    }

    @Override
    public void onBindData(@NonNull View view, final TeacherSectionEntity.ItemListBean listBean, int pos) {
        ContentItemMsg itemMsg = listBean == null ? null : listBean.getItemMsg();
        if (itemMsg == null) {
            return;
        }
        ImageLoader.with(context).load(itemMsg.getMainImg()).into(ivMainImg);
        tvTitle.setText(TextUtils.isEmpty(itemMsg.getTitle()) ? itemMsg.getDefaultTitle() : itemMsg.getTitle());
        interactions = itemMsg.getInteraction();
        interactionIndex = 0;
        showInteraction();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    TemplateUtil.jumpScheme((Activity) context, listBean.getJumpMsg());
                }
            }
        });
    }

    private void showNextInteraction() {
        if (interactions == null || interactions.size() < 2) {
            return;
        }
        interactionIndex = (interactionIndex + 1) % interactions.size();
        showInteraction();
    }

    private void showInteraction() {
        if (interactions == null || interactions.isEmpty()) {
            tvInteraction.setVisibility(View.GONE);
            return;
        }
        ContentItemMsg.InteractionBean interaction = interactions.get(interactionIndex);
        tvInteraction.setVisibility(View.VISIBLE);
        tvInteraction.setText(TextUtils.isEmpty(interaction.getUserName())
                ? interaction.getText() : interaction.getUserName() + "：" + interaction.getText());
    }
}
