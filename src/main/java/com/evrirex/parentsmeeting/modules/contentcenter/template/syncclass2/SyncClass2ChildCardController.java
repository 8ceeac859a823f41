/*
 * Binds one sync-class item into its card view. getCardLayout picks the layout, and onViewCreated
 * caches its views and styles the price, using the isSubject and is605 flags given at
 * construction. onBindData then fills the icon, title and subtitle. It shows either difficulty
 * text with star images (is605 false) or up to two tags (is605 true), then up to three teacher
 * avatars and the price, and last reports exposure through onBuryShow. onViewCreated must run
 * before onBindData, because every view field is assigned there. A click hands the item's jump
 * message to TemplateUtil.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;

import java.util.List;

/**
 * @description: 同步课2.0条目
 */
public class SyncClass2ChildCardController
        extends BaseChildCardController<BaseItemListTemplateEntity.ItemListBean<SyncClassCard2Entity.ItemMsg>> {
    
    /**
     * Each view field stays null until onViewCreated fills it from the inflated card layout.
     */
    private LinearLayout         starImgLayout            = null;
    private ImageView            ivIcon                   = null;
    private TextView             tvTitle                  = null;
    private TextView             tvDifficulty             = null;
    private TextView             tvSubTitle               = null;
    private TextView             tvLeftMark               = null;
    private LinearLayout         llAvatarContainer        = null;
    private TextView             tvPrice                  = null;
    private LinearLayout         llTag;
    private TextView             tvTagLeft;
    private TextView             tvTagRight;
    /**
     * Both flags are fixed at construction, and the one-argument constructor leaves them false.
     * That selects the default layout, plain price styling and the difficulty-stars branch.
     */
    private boolean              isSubject;
    private boolean              is605;

    public SyncClass2ChildCardController(Context context) {
        super(context);
    }
    
    public SyncClass2ChildCardController(Context context, boolean isSubject, boolean is605) {
        super(context);
        this.isSubject = isSubject;
        this.is605 = is605;
    }
    
    @Override
    public void onItemClick(BaseItemListTemplateEntity.ItemListBean<SyncClassCard2Entity.ItemMsg> itemMsgBean) {
        // mContext must be an Activity here, because the cast throws ClassCastException for any
        // other Context.
        TemplateUtil.jumpScheme((Activity) mContext, itemMsgBean.getJumpMsg());
    }
    
    @Override
    public void onPositionChanged(Rect visiblePositions) {
        super.onPositionChanged(visiblePositions);
    }
    
    @Override
    public int getCardLayout() {
        // The subject layout needs both flags. With isSubject alone the default layout is used,
        // but subject price styling and 12dp icon corners still apply.
        if (isSubject && is605) {
            return R.layout.content_template_section_card_sync_class_item_for_subject;
        }
        return R.layout.content_template_section_card_sync_class_item;
    }
    
    @Override
    public void onViewCreated(View cardView) {
        starImgLayout = cardView.findViewById(R.id.ll_syncclass_difficulty_imgs);
        ivIcon = cardView.findViewById(R.id.iv_syncclass_icon);
        tvTitle = cardView.findViewById(R.id.tv_syncclass_title);
        tvDifficulty = cardView.findViewById(R.id.tv_syncclass_difficulty);
        tvSubTitle = cardView.findViewById(R.id.tv_syncclass_sub_title);
        tvLeftMark = cardView.findViewById(R.id.tv_syncclass_left_mark);
        llAvatarContainer = cardView.findViewById(R.id.ll_syncclass_avatar_container);
        tvPrice = cardView.findViewById(R.id.tv_syncclass_price);
        llTag = cardView.findViewById(R.id.ll_tags);
        tvTagLeft = cardView.findViewById(R.id.tv_tag_left);
        tvTagRight = cardView.findViewById(R.id.tv_tag_right);
        // The DIN typeface is loaded from assets each time a card view is created, and size 19 and
        // red colour are applied once here rather than per bind.
        if (isSubject) {
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "DIN-Medium.otf");
            tvPrice.setTypeface(typeface);
            tvPrice.setTextSize(19f);
            tvPrice.setTextColor(mContext.getResources().getColor(R.color.COLOR_F93834));
        }
    }
    
    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        return super.onCreateView(context, parent);
    }
    
    @Override
    public void onBindData(BaseItemListTemplateEntity.ItemListBean<SyncClassCard2Entity.ItemMsg> data, int position) {
        super.onBindData(data, position);
        SyncClassCard2Entity.ItemMsg itemMsg = data.getItemMsg();
        // Returning here also skips onBuryShow, so no exposure is reported and the views keep
        // whatever the previous bind left in them.
        if (itemMsg == null) {
            return;
        }
        
        // The corner radius is 12 for subject cards and 8 otherwise, and the placeholder and error
        // drawables use the matching corner shape.
        ImageLoader.with(mContext).load(itemMsg.getIcon()).scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(isSubject ? 12 : 8)
                .placeHolder(isSubject ? R.drawable.shape_corners_12dp_dcdee2
                        : R.drawable.shape_corners_8dp_dcdee2)
                .error(isSubject ? R.drawable.shape_corners_12dp_dcdee2
                        : R.drawable.shape_corners_8dp_dcdee2)
                .into(ivIcon);
        
        TemplateUtil.setTextInfo(tvTitle, itemMsg.getTitle());
        TemplateUtil.setTextInfo(tvSubTitle, itemMsg.getSubTitle());
        
        // 左上角标隐藏
        tvLeftMark.setVisibility(View.GONE);

        if (!is605) {
            tvDifficulty.setVisibility(View.VISIBLE);
            starImgLayout.setVisibility(View.VISIBLE);
            llTag.setVisibility(View.GONE);

            SyncClassCard2Entity.ItemMsg.Difficulty difficulty = itemMsg.getDifficulty();
            if (difficulty != null) {
                // With an empty description only the text is shown, otherwise the two are joined
                // with a full-width colon, e.g. text "A" and desc "B" give "A：B".
                if (TextUtils.isEmpty(difficulty.getDesc())) {
                    tvDifficulty.setText(difficulty.getText());
                } else {
                    tvDifficulty.setText(difficulty.getText() + "：" + difficulty.getDesc());
                }

                int count = difficulty.getCount();
                // Clearing first matters because a rebound card still holds the previous item's
                // stars. A count of 3 adds three 12dp stars, each with a 3dp right margin, and a
                // count of 0 or less adds none.
                starImgLayout.removeAllViews();
                for (int i = 0; i < count; i++) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageResource(R.drawable.icon_contentcenter_difficulty_star);

                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(12));
                    params.rightMargin = XesDensityUtils.dp2px(3);
                    imageView.setLayoutParams(params);
                    starImgLayout.addView(imageView);
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the space of the difficulty row, so the layout does
            // not shift between the two modes.
            tvDifficulty.setVisibility(View.INVISIBLE);
            starImgLayout.setVisibility(View.INVISIBLE);
            // The tag row starts hidden and stays hidden when neither tag has text.
            llTag.setVisibility(View.GONE);
            TextBean leftTag = itemMsg.getTagLeft();
            TextBean rightTag = itemMsg.getTagRight();
            // Both tags are shown only when both have text. Otherwise the left tag is preferred,
            // and whichever single tag has text goes in the right slot through setSingleTag.
            if (leftTag != null && rightTag != null && !TextUtils.isEmpty(leftTag.getText()) && !TextUtils.isEmpty(rightTag.getText())) {
                llTag.setVisibility(View.VISIBLE);
                tvTagLeft.setVisibility(View.VISIBLE);
                tvTagRight.setVisibility(View.VISIBLE);

                tvTagLeft.setText(leftTag.getText());
                tvTagRight.setText(rightTag.getText());
            } else if (leftTag != null && !TextUtils.isEmpty(leftTag.getText())) {
                setSingleTag(leftTag.getText());
            } else if (rightTag != null && !TextUtils.isEmpty(rightTag.getText())) {
                setSingleTag(rightTag.getText());
            }
        }
        
        List<SyncClassCard2Entity.ItemMsg.Teacher> teachers = itemMsg.getTeachers();
        // Avatars from an earlier bind are removed before new ones are added.
        llAvatarContainer.removeAllViews();
        if (XesEmptyUtils.isNotEmpty(teachers)) {
            llAvatarContainer.setVisibility(View.VISIBLE);
            // 最多展示3个
            for (int index = 0; (index < teachers.size() && index < 3); index++) {
                SyncClassCard2Entity.ItemMsg.Teacher teacher = teachers.get(index);
                
                if (teacher == null) {
                    continue;
                }
                
                // A spacer goes in only when a view is already present, so three teachers give
                // avatar, space, avatar, space, avatar, with no leading gap.
                if (llAvatarContainer.getChildCount() > 0) {
                    llAvatarContainer.addView(getAvatarSpace(llAvatarContainer.getContext()));
                }
                
                llAvatarContainer.addView(getAvatarView(llAvatarContainer.getContext(), teacher));
            }
        } else {
            // 无老师时保持占位
            llAvatarContainer.setVisibility(View.INVISIBLE);
        }
        
        // With a null price the price view keeps its earlier text and style.
        if (itemMsg.getPrice() != null) {
            // A price text equal to 免费 is shown as plain text at size 15. Any other text goes
            // through PriceUtil with its prefix.
            if ("免费".equals(itemMsg.getPrice().getText())) {
                tvPrice.setTextSize(15f);
                tvPrice.setText(itemMsg.getPrice().getText());
            } else {
                PriceUtil.setPrice(tvPrice, itemMsg.getPrice().getPrefix(), itemMsg.getPrice().getText(), 0);
            }
        }
        
        // Exposure is reported only after all views are bound and itemMsg was non-null.
        super.onBuryShow();
    }

    /**
     * A single tag is always shown in the right-hand view, with the left view hidden and the right
     * given its own rounded background.
     */
    private void setSingleTag(String text) {
        llTag.setVisibility(View.VISIBLE);
        tvTagRight.setVisibility(View.VISIBLE);
        tvTagLeft.setVisibility(View.GONE);
        tvTagRight.setText(text);
        tvTagRight.setBackgroundResource(R.drawable.shape_rec_corner_4_fff3e5);
    }

    /**
     * Builds a 28dp square avatar whose circle background is also the placeholder and error image,
     * so an empty or failed avatar URL still shows the circle.
     */
    private View getAvatarView(Context context, SyncClassCard2Entity.ItemMsg.Teacher teacher) {
        ImageView imageView = new ImageView(context);
        int size = XesDensityUtils.dp2px(28f);
        
        imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        imageView.setBackgroundResource(R.drawable.bg_teach_avatar_e0e1ef_circle);
        
        ImageLoader.with(context).placeHolder(R.drawable.bg_teach_avatar_e0e1ef_circle)
                .error(R.drawable.bg_teach_avatar_e0e1ef_circle)
                .load(teacher.getAvatar()).scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(100).into(imageView);
        
        return imageView;
    }
    
    /**
     * The spacer is 8dp wide with zero height, so it adds only horizontal gap between avatars.
     */
    private Space getAvatarSpace(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(8f), 0);
        Space space = new Space(context);
        space.setLayoutParams(layoutParams);
        
        return space;
    }
    
    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
    }
    
    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
    }
    
    @Override
    public boolean intersect(Rect rect1, Rect rect2) {
        return super.intersect(rect1, rect2);
    }
}
