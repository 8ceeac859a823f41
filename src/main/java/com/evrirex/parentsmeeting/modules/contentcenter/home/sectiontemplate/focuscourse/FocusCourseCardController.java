/*
 * Renders one child card of a focus-course section. The card's child_view container is filled with
 * one of several sub-layouts, picked by the entity's childCardType, in a phone or pad variant
 * chosen by HomeFragment.needPadAdapter. The constructors fix the corner radius and the optional
 * no-result bury id. onViewCreated caches the shared views, and each onBindData clears the
 * container, builds the chosen sub-card and reports a show event. Clicks open the card's scheme
 * through TemplateUtil.jumpScheme and report through SectionBuryHelper.click and
 * buryNoResultClick. setSuggestWidth lets the parent size the card and fixes its spacer's aspect
 * ratio.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.pad.PadAdaptionGlobalConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.BannerV2Entity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.loop.HomeBannerV2View;
import com.evrirex.parentsmeeting.modules.contentcenter.template.biserialfeed.BiserialFeedSectionCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.FlowV2Layout;
import com.evrirex.parentsmeeting.widget.SingleLineFlowLayout;
import com.evrirex.ui.widget.drawable.RichDrawableTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 课程子卡片模板
 *
 */
public class FocusCourseCardController extends BaseChildCardController<BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg>> {

    private AppCompatTextView tvTitle;
    /**
     * Passed to the box card's banner so that it is bound to this owner; the constructors set it
     * and nothing here changes it afterwards.
     */
    private LifecycleOwner lifecycleOwner = null;

    private AppCompatTextView tvSubject;
    private AppCompatTextView tvDesc;
    private RichDrawableTextView tvActionText;
    private LinearLayout linearLayout;
    private View space;

    private LinearLayoutCompat llActionLayout;

    /**
     * Corner radius for the image loads that round the card's main images and backgrounds. It is
     * 12 when HomeFragment.needPadAdapter is set at construction and 16 otherwise, so changing the
     * flag later does not affect an existing controller.
     */
    private int radioPx = 16;

    /**
     * Bury id sent by buryNoResultClick. Only the three-argument constructor assigns it, so
     * controllers built with the two-argument constructor leave it null and that extra click
     * report is skipped.
     */
    private String noResultClickBuryId;
    /**
     * activity1 is stored as the lifecycle owner for the box banner, and noResultClickBuryId
     * enables the extra click report. Jumps cast mContext to Activity, so the context passed here
     * must be an Activity for clicks to work.
     */
    public FocusCourseCardController(Activity activity, LifecycleOwner activity1,String noResultClickBuryId) {
        super(activity);
        lifecycleOwner = activity1;
        this.noResultClickBuryId = noResultClickBuryId;
        if (HomeFragment.needPadAdapter) {
            radioPx = 12;
        } else {
            radioPx = 16;
        }
    }

    /**
     * Same setup as the other constructor but without a no-result bury id. It accepts any Context,
     * yet the click handlers still cast mContext to Activity, so a non-Activity context would fail
     * on the first jump.
     */
    public FocusCourseCardController(Context activity, LifecycleOwner activity1) {
        super(activity);
        lifecycleOwner = activity1;
        if (HomeFragment.needPadAdapter) {
            radioPx = 12;
        } else {
            radioPx = 16;
        }
    }

    /**
     * The returned layout must contain every id looked up in onViewCreated, above all child_view,
     * which receives all sub-cards, and space_content, which setSuggestWidth casts to
     * ConstraintLayout params.
     */
    @Override
    public int getCardLayout() {
        return R.layout.content_center_template_focus_course_item;
    }

    /**
     * Caches views from the card layout. onBindData and setSuggestWidth dereference linearLayout
     * and space without null checks, so this must have run before either is called.
     */
    @Override
    public void onViewCreated(View cardView) {
        tvTitle = cardView.findViewById(R.id.tv_title);
        space = cardView.findViewById(R.id.space_content);
        tvSubject = cardView.findViewById(R.id.tv_subject_tag);
        tvDesc = cardView.findViewById(R.id.tv_desc);
        tvActionText = cardView.findViewById(R.id.tv_action_text);
        llActionLayout = cardView.findViewById(R.id.ll_action_layout);
        linearLayout = cardView.findViewById(R.id.child_view);
    }

    /**
     * Forces the root view to the given width and gives the spacer a width:height ratio of
     * 171:200, so a spacer 171 px wide is 200 px tall and the card height follows the width it is
     * given.
     */
    public void setSuggestWidth(int itemView,int suggestWidth) {
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        params.width = suggestWidth;
        rootView.setLayoutParams(params);
        // The cast requires space_content to be a direct child of a ConstraintLayout. The string
        // comparison avoids a needless setLayoutParams, and so a relayout, when the ratio is
        // already set.
        ConstraintLayout.LayoutParams spaceLayPs = (ConstraintLayout.LayoutParams) space.getLayoutParams();
        if(spaceLayPs != null &&!TextUtils.equals(spaceLayPs.dimensionRatio,"171:200")){
            spaceLayPs.dimensionRatio = "171:200";
            space.setLayoutParams(spaceLayPs);
        }
    }

    @Override
    public void onBindData(BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg> item, int position) {
        // The base bind runs first, then the whole card is skipped when there is no itemMsg.
        // Container clearing and the show report happen only for cards that have one.
        super.onBindData(item, position);
        if (item.getItemMsg() == null) return;
        FocusCourseSectionEntity.ItemMsg entity = item.getItemMsg();
        // The controller is reused across binds, so old sub-cards must be removed; otherwise each
        // rebind would stack another child into the same container.
        linearLayout.removeAllViews();
        // Type 1 builds a general course card, 2 a book card, 3 a banner box, 4 a live card, 5 a
        // three-picture card, 0 a single rounded image and 10 an invisible placeholder. Any other
        // value leaves the container empty, but the show event below is still reported.
        switch (entity.getChildCardType()) {
            case 1:
                //通用type
                addGeneralCard(item, entity);
                break;
            case 2:
                //书籍售卖type
                addBookSellCard(item, entity);
                break;
            case 3:
                addBoxCard(item, entity);
                //盒子type
                break;
            case 4:
                addLiveFeedCard(item, entity);
                //直播type
                break;
            case 5:
                //三图type;
                addThreePicCard(item, entity);
                break;
            case 10:
                // Type 10 adds an invisible image layout and hides rootView. Only this branch
                // changes rootView's visibility in this method.
                addOnlyImgCardView();
                //大图type
                break;
            case 0:
                addOnlyImgCard(item, entity);
                //大图type
                break;
        }
        // Reports the show event for the whole item once per bind, after whichever sub-card was
        // built. The three-picture card also reports each of its inner cards separately.
        SectionBuryHelper.show(item);
    }

    /**
     * parseBury runs first so that each inner card carries the section's bury ids before its show
     * and click reports. Slot 1 takes title, desc, button text and image from card 0, and slots 2
     * and 3 take only image and caption from cards 1 and 2. Each slot is filled only when the list
     * reaches that index, so with two cards the third image keeps its layout default and has no
     * click handler.
     */
    private void addThreePicCard(BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg> item, FocusCourseSectionEntity.ItemMsg itemMsg) {
        parseBury(itemMsg);
        View threePigView;
        if (HomeFragment.needPadAdapter) {
            threePigView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_live_three_card_pad, linearLayout, false);
        } else {
            threePigView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_three_pic_card, linearLayout, false);
        }
        ImageView content_template_803_three_pic_card_item_img1 = (ImageView) threePigView.findViewById(R.id.content_template_803_three_pic_card_item_img1);
        ImageView contnt_template_803_three_pic_card_item_img2 = (ImageView) threePigView.findViewById(R.id.contnt_template_803_three_pic_card_item_img2);
        ImageView contnt_template_803_three_pic_card_item_img3 = (ImageView) threePigView.findViewById(R.id.contnt_template_803_three_pic_card_item_img3);
        TextView content_template_803_three_pic_card_item_title = (TextView) threePigView.findViewById(R.id.content_template_803_three_pic_card_item_title);
        TextView content_template_803_three_pic_card_item_desc = (TextView) threePigView.findViewById(R.id.content_template_803_three_pic_card_item_desc);
        TextView content_template_803_three_pic_card_item_act = (TextView) threePigView.findViewById(R.id.content_template_803_three_pic_card_item_act);
        TextView content_template_803_three_pic_card_item_subtext_left = (TextView) threePigView.findViewById(R.id.content_template_803_three_pic_card_item_subtext_left);
        TextView content_template_803_three_pic_card_item_subtext_right = (TextView) threePigView.findViewById(R.id.content_template_803_three_pic_card_item_subtext_right);
        if (itemMsg.getCardList() != null && itemMsg.getCardList().size() > 0) {
            content_template_803_three_pic_card_item_title.setText(itemMsg.getCardList().get(0).getTitle());
            content_template_803_three_pic_card_item_desc.setText(itemMsg.getCardList().get(0).getDesc());
            content_template_803_three_pic_card_item_act.setText(itemMsg.getCardList().get(0).getButText());
            ImageLoader.with(content_template_803_three_pic_card_item_img1.getContext()).load(itemMsg.getCardList().get(0).getCoverImgUrl()).rectRoundCorner(8).into(content_template_803_three_pic_card_item_img1);
            // Each image click reports that inner card, then the optional no-result click, then
            // jumps to the card's own scheme. The card is looked up again at click time, so it
            // reflects the list as it is when tapped.
            content_template_803_three_pic_card_item_img1.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(final View v) {
                    SectionBuryHelper.click(itemMsg.getCardList().get(0));
                    buryNoResultClick();
                    TemplateUtil.jumpScheme((Activity) mContext, itemMsg.getCardList().get(0).getScheme());
                }
            });
            SectionBuryHelper.show(itemMsg.getCardList().get(0));
        }
        // Second slot: its title becomes the left caption under the images rather than a main
        // title.
        if (itemMsg.getCardList() != null && itemMsg.getCardList().size() > 1) {
            ImageLoader.with(contnt_template_803_three_pic_card_item_img2.getContext()).load(itemMsg.getCardList().get(1).getCoverImgUrl()).rectRoundCorner(8).into(contnt_template_803_three_pic_card_item_img2);
            contnt_template_803_three_pic_card_item_img2.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(final View v) {
                    SectionBuryHelper.click(itemMsg.getCardList().get(1));
                    buryNoResultClick();
                    TemplateUtil.jumpScheme((Activity) mContext, itemMsg.getCardList().get(1).getScheme());
                }
            });
            content_template_803_three_pic_card_item_subtext_left.setText(itemMsg.getCardList().get(1).getTitle());
            SectionBuryHelper.show(itemMsg.getCardList().get(1));
        }
        // Third slot mirrors the second, and its title fills the right caption.
        if (itemMsg.getCardList() != null && itemMsg.getCardList().size() > 2) {
            ImageLoader.with(contnt_template_803_three_pic_card_item_img3.getContext()).load(itemMsg.getCardList().get(2).getCoverImgUrl()).rectRoundCorner(8).into(contnt_template_803_three_pic_card_item_img3);
            contnt_template_803_three_pic_card_item_img3.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(final View v) {
                    SectionBuryHelper.click(itemMsg.getCardList().get(2));
                    buryNoResultClick();
                    TemplateUtil.jumpScheme((Activity) mContext, itemMsg.getCardList().get(2).getScheme());
                }
            });
            content_template_803_three_pic_card_item_subtext_right.setText(itemMsg.getCardList().get(2).getTitle());
            SectionBuryHelper.show(itemMsg.getCardList().get(2));
        }
        // The view was inflated with attachToRoot false so it gets the container's layout params;
        // this explicit add is what actually shows it.
        linearLayout.addView(threePigView);
    }

    /**
     * Copies the section-level click and show ids onto every inner card and merges each card's
     * public parameters into its click and show maps. putAll overwrites keys already present with
     * the public value, and repeating this on rebind just writes the same values again. A null
     * card list leaves everything untouched.
     */
    private void parseBury(FocusCourseSectionEntity.ItemMsg itemMsg) {
        if (itemMsg.getCardList() == null) return;
        for (int i = 0; i < itemMsg.getCardList().size(); i++) {
            itemMsg.getCardList().get(i).setClickId(itemMsg.getClickId());
            itemMsg.getCardList().get(i).setShowId(itemMsg.getShowId());
            itemMsg.getCardList().get(i).getClickParameter().putAll(itemMsg.getCardList().get(i).getPublicParameter());
            itemMsg.getCardList().get(i).getShowParameter().putAll(itemMsg.getCardList().get(i).getPublicParameter());
        }
    }

    /**
     * Shows a header with the section title and desc over a rounded top background, and up to two
     * books, each with cover, title, desc and a price formatted by PriceUtil. Extra books beyond
     * the second are ignored.
     */
    private void addBookSellCard(BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg> item, FocusCourseSectionEntity.ItemMsg entity) {
        View bookView;
        if (HomeFragment.needPadAdapter) {
            bookView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_book_sell_card_pad, linearLayout, false);
        } else {
            bookView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_book_sell_card, linearLayout, false);
        }
        ImageView content_template_bg = bookView.findViewById(R.id.template_content_bg);
        ImageView template_content_book_title_right = bookView.findViewById(R.id.template_content_book_title_right);
        ImageView template_content_bg_first = bookView.findViewById(R.id.template_content_bg_first);
        ImageView template_content_bg_sec = bookView.findViewById(R.id.template_content_bg_sec);
        ConstraintLayout template_content_book1 = bookView.findViewById(R.id.template_content_book1);
        ConstraintLayout template_content_book2 = bookView.findViewById(R.id.template_content_book2);
        TextView template_content_book_title = bookView.findViewById(R.id.template_content_book_title);
        TextView template_content_book_desc = bookView.findViewById(R.id.template_content_book_desc);
        ImageView template_content_book1_img = bookView.findViewById(R.id.template_content_book1_img);
        TextView template_content_book1_title = bookView.findViewById(R.id.template_content_book1_title);
        TextView template_content_book1_desc = bookView.findViewById(R.id.template_content_book1_desc);
        TextView template_content_book1_price = bookView.findViewById(R.id.template_content_book1_price);
        ImageView template_content_book2_img = bookView.findViewById(R.id.template_content_book2_img);
        TextView template_content_book2_title = bookView.findViewById(R.id.template_content_book2_title);
        TextView template_content_book2_desc = bookView.findViewById(R.id.template_content_book2_desc);
        TextView template_content_book2_price = bookView.findViewById(R.id.template_content_book2_price);
        // The background drawable is rounded on the top corners only, using radioPx, so it matches
        // the card's top edge.
        ImageLoader.with(bookView.getContext()).load(R.drawable.template_content_box_bg).rectRoundCorner(radioPx, RoundedCornersTransformation.CornerType.TOP).scaleType(ImageView.ScaleType.FIT_XY).into(content_template_bg);
        template_content_book_title.setText(entity.getTitle());
        // With an empty title, both the title and its right-hand image become INVISIBLE, which
        // keeps the header's space in the layout instead of collapsing it.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            template_content_book_title.setText(entity.getTitle());
            template_content_book_title_right.setVisibility(View.VISIBLE);
        } else {
            template_content_book_title.setVisibility(View.INVISIBLE);
            template_content_book_title_right.setVisibility(View.INVISIBLE);
        }
        template_content_book_desc.setText(entity.getDesc());
        // All book slots and their backgrounds start hidden, and the loop reveals only those with
        // data. An empty book list therefore shows the header alone.
        template_content_bg_first.setVisibility(View.INVISIBLE);
        template_content_bg_sec.setVisibility(View.INVISIBLE);
        template_content_book1.setVisibility(View.INVISIBLE);
        template_content_book2.setVisibility(View.INVISIBLE);
        for (int i = 0; i < entity.getBookList().size(); i++) {
            if (i == 0) {
                template_content_bg_first.setVisibility(View.VISIBLE);
                template_content_book1.setVisibility(View.VISIBLE);
                ImageLoader.with(bookView.getContext()).load(entity.getBookList().get(i).getCoverImgUrl()).rectRoundCorner(4).scaleType(ImageView.ScaleType.FIT_XY).into(template_content_book1_img);
                template_content_book1_title.setText(entity.getBookList().get(i).getTitle());
                template_content_book1_desc.setText(entity.getBookList().get(i).getDesc());
                PriceUtil.setPrice(template_content_book1_price, entity.getBookList().get(i).getPricePrefix(), entity.getBookList().get(i).getPrice(), 2);
            } else if (i == 1) {
                template_content_bg_sec.setVisibility(View.VISIBLE);
                template_content_book2.setVisibility(View.VISIBLE);
                ImageLoader.with(bookView.getContext()).load(entity.getBookList().get(i).getCoverImgUrl()).rectRoundCorner(4).scaleType(ImageView.ScaleType.FIT_XY).into(template_content_book2_img);
                template_content_book2_title.setText(entity.getBookList().get(i).getTitle());
                template_content_book2_desc.setText(entity.getBookList().get(i).getDesc());
                PriceUtil.setPrice(template_content_book2_price, entity.getBookList().get(i).getPricePrefix(), entity.getBookList().get(i).getPrice(), 2);
            }
        }
        linearLayout.addView(bookView);
    }

    /**
     * Live card: a rounded cover image with title and subtitle. The header and action rows appear
     * only when desc and button text are present.
     */
    private void addLiveFeedCard(BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg> item, FocusCourseSectionEntity.ItemMsg entity) {
        View liveView;
        if (HomeFragment.needPadAdapter) {
            liveView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_live_feed_card_pad, linearLayout, false);
        } else {
            liveView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_live_feed_card, linearLayout, false);
        }
        ImageView template_content_live_feed_img = liveView.findViewById(R.id.template_content_live_feed_img);
        TextView template_content_live_feed_desc = liveView.findViewById(R.id.template_content_live_feed_desc);
        TextView template_content_live_feed_title = liveView.findViewById(R.id.template_content_live_feed_title);
        TextView template_content_live_feed_sub_desc = liveView.findViewById(R.id.template_content_live_feed_sub_desc);
        LinearLayout template_content_live_head = liveView.findViewById(R.id.template_content_live_head);
        ConstraintLayout template_content_live_feed_desc_ll = liveView.findViewById(R.id.template_content_live_feed_desc_ll);
        TextView template_content_live_feed_action = liveView.findViewById(R.id.template_content_live_feed_action);
        ImageLoader.with(liveView.getContext()).load(entity.getCoverImgUrl()).rectRoundCorner(radioPx).scaleType(ImageView.ScaleType.FIT_XY).into(template_content_live_feed_img);
        // An empty desc makes the head row INVISIBLE rather than GONE, so the title keeps its
        // place in the layout.
        if (!TextUtils.isEmpty(entity.getDesc())) {
            template_content_live_head.setVisibility(View.VISIBLE);
            template_content_live_feed_desc.setText(entity.getDesc());
        } else {
            template_content_live_head.setVisibility(View.INVISIBLE);
        }
        // With button text present, it is set on the action view. With none, the whole action
        // container is made invisible.
        if (!TextUtils.isEmpty(entity.getButText())) {
            linearLayout.setVisibility(View.VISIBLE);
            template_content_live_feed_action.setText(entity.getButText());
        } else {
            template_content_live_feed_desc_ll.setVisibility(View.INVISIBLE);
        }
        template_content_live_feed_title.setText(entity.getTitle());
        template_content_live_feed_sub_desc.setText(entity.getSubTitle());
        linearLayout.addView(liveView);
    }

    /**
     * Builds one tag chip for the general card's tag row. Tablet sizing applies only when isTablet
     * is true and the device reports itself as a tablet. For example, tablet portrait gives 6 dp
     * side padding, 1 dp vertical padding and 16 sp text, while tablet landscape gives 4 dp, 1 dp
     * and 11 sp, and phones give 4 dp, 0.5 dp and 11 sp.
     */
    private TextView initItemView(String item, boolean isTablet) {
        int paddingLeft;
        paddingLeft = XesDensityUtils.dp2px(isTablet && XesDeviceInfoUtils.isTablet(ContextUtil.getContext()) && !PadAdaptionGlobalConfig.isLandscapeMode() ? 6 : 4);
        int paddingTop = XesDensityUtils.dp2px(isTablet && XesDeviceInfoUtils.isTablet(ContextUtil.getContext()) ? 1 : 0.5f);
        int paddingRight = XesDensityUtils.dp2px(isTablet && XesDeviceInfoUtils.isTablet(ContextUtil.getContext()) && !PadAdaptionGlobalConfig.isLandscapeMode() ? 6 : 4);
        int paddingBottom = XesDensityUtils.dp2px(isTablet && XesDeviceInfoUtils.isTablet(ContextUtil.getContext()) ? 1 : 0.5f);
        int textSizeSp = 11;
        // The two assignments run in order, and only the portrait case changes the 11 sp default;
        // the landscape line keeps 11.
        textSizeSp = isTablet && XesDeviceInfoUtils.isTablet(ContextUtil.getContext()) && PadAdaptionGlobalConfig.isLandscapeMode() ? 11 : textSizeSp;
        textSizeSp = isTablet && XesDeviceInfoUtils.isTablet(ContextUtil.getContext()) && !PadAdaptionGlobalConfig.isLandscapeMode() ? 16 : textSizeSp;
        int topMargin = XesDensityUtils.dp2px(isTablet && XesDeviceInfoUtils.isTablet(ContextUtil.getContext()) ? 9 : 6);
        TextView textView = new TextView(ContextUtil.getContext());
        textView.setText(item);
        // 平板竖屏时左右内边距为原来的 1.5 倍
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        //设置字多大
        textView.setTextSize(textSizeSp);
        //设置字颜色
        textView.setTextColor(ContextCompat.getColor(ContextUtil.getContext(), R.color.COLOR_BE8243));
        //设置字背景
        textView.setBackground(ContextCompat.getDrawable(ContextUtil.getContext(), R.drawable.shape_corners_2dp_24dcaf80));
        // Each chip is kept to one line and ends in an ellipsis, so a long tag cannot grow the
        // row's height.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * General course card: a cover image rounded on top, a label or a bold second title, a
     * description in one of three forms chosen by descType, and a price line. Because the layout
     * is newly inflated on every bind, views added to content_test never pile up from an earlier
     * bind.
     */
    private void addGeneralCard(BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg> item, FocusCourseSectionEntity.ItemMsg entity) {
        View generalView;
        if (HomeFragment.needPadAdapter) {
            generalView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_general_card_pad, linearLayout, false);
        } else {
            generalView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_general_card, linearLayout, false);
        }
        ImageView content_template_general_img = generalView.findViewById(R.id.template_content_general_img);
        TextView template_content_general_label = generalView.findViewById(R.id.template_content_general_label);
        TextView template_content_general_title = generalView.findViewById(R.id.template_content_general_title);
        SingleLineFlowLayout template_content_general_tag = generalView.findViewById(R.id.template_content_general_tag);
        TextView template_content_general_desc = generalView.findViewById(R.id.template_content_general_desc);
        TextView template_content_general_price = generalView.findViewById(R.id.template_content_general_price);
        FlowV2Layout content_test = generalView.findViewById(R.id.content_test);
        TextView tempalte_content_general_desc2 = generalView.findViewById(R.id.template_content_general_desc2);
        TextView template_content_general_title2 = generalView.findViewById(R.id.template_content_general_title2);
        ImageLoader.with(generalView.getContext()).load(entity.getCoverImgUrl()).rectRoundCorner(radioPx, RoundedCornersTransformation.CornerType.TOP).scaleType(ImageView.ScaleType.FIT_XY).into(content_template_general_img);
        // When a label is present it shows with one of two backgrounds: labelColor 0 picks one,
        // any other value the other, and title2 is removed. Without a label, title2 shows the
        // title and both title and label are hidden but keep their space.
        if (!TextUtils.isEmpty(entity.getLabel())) {
            template_content_general_title2.setVisibility(View.GONE);
            template_content_general_label.setText(entity.getLabel());
            if (entity.getLabelColor() == 0) {
                template_content_general_label.setBackground(mContext.getResources().getDrawable(R.drawable.bg_content_shape_ff5a86f9_4));
            } else {
                template_content_general_label.setBackground(mContext.getResources().getDrawable(R.drawable.bg_content_shape_e0a367_4));
            }
        } else {
            template_content_general_title2.setVisibility(View.VISIBLE);
            template_content_general_title2.setText(entity.getTitle());
            // A stroke width of 1.1 with FILL_AND_STROKE thickens the glyphs to draw the title in
            // a heavier weight without a bold typeface.
            template_content_general_title2.getPaint().setStrokeWidth(1.1f);
            template_content_general_title2.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            template_content_general_title.setVisibility(View.INVISIBLE);
            template_content_general_label.setVisibility(View.INVISIBLE);
        }
        template_content_general_title.setText(entity.getTitle());
        template_content_general_title.getPaint().setStrokeWidth(1.1f);
        template_content_general_title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        // descType 0 shows desc as plain text, 1 turns desc into tag chips, and 2 shows it in the
        // second desc view. Any other value leaves all three desc views as the layout defines
        // them.
        if (entity.getDescType() == 0) {
            template_content_general_desc.setText(entity.getDesc());
            template_content_general_desc.setVisibility(View.VISIBLE);
            tempalte_content_general_desc2.setVisibility(View.INVISIBLE);
            template_content_general_tag.setVisibility(View.GONE);
        } else if (entity.getDescType() == 1) {
            template_content_general_desc.setVisibility(View.INVISIBLE);
            tempalte_content_general_desc2.setVisibility(View.INVISIBLE);
            template_content_general_tag.setVisibility(View.VISIBLE);
            content_test.setVisibility(View.VISIBLE);
            String[] descArray;
            // desc is split on ':' and each piece becomes a chip, so "a:b:c" yields three chips.
            // Empty pieces between two adjacent colons also become chips, while trailing empty
            // pieces are dropped by String.split.
            descArray = entity.getDesc().split(":");
            // 将输入的字符串转换为 List<String>
            List<String> descList = new ArrayList<>(Arrays.asList(descArray));
            for (int i = 0; i < descList.size(); i++) {
                // Passing true allows tablet sizing in initItemView, which still checks that the
                // device is a tablet.
                content_test.addView(initItemView(descList.get(i), true));

            }
        } else if (entity.getDescType() == 2) {
            tempalte_content_general_desc2.setVisibility(View.VISIBLE);
            tempalte_content_general_desc2.setText(entity.getDesc());
            template_content_general_desc.setVisibility(View.INVISIBLE);
            template_content_general_tag.setVisibility(View.GONE);
        }
        // After the branches above, the single-line tag view ends GONE for every descType, and
        // chips from type 1 show only through content_test.
        template_content_general_tag.setVisibility(View.GONE);

        // 处理价格部分
        String price = entity.getPrice();

        // Padding is reset on each bind because the non-numeric tablet-portrait branch below adds
        // top padding.
        template_content_general_price.setPadding(0, 0, 0, 0);
        // The price is shown in one of three ways. A trailing '起' is split off and passed to
        // PriceUtil as a suffix, so "99起" shows 99 with that suffix. A price ending in a digit
        // goes through PriceUtil whole. Anything else is shown as bold plain text. An empty price
        // matches none of these, and the view keeps its old text.
        if (price.endsWith("起")) {
            // 去除"起"字
            PriceUtil.setPrice(template_content_general_price, entity.getPricePrefix(), price.substring(0, price.length() - 1), "起", 0);
        } else if (price.toCharArray().length > 0) {
            // Only the last character decides the branch, so "¥99" counts as numeric while "99 per
            // term" does not.
            char lastChar = price.toCharArray()[price.length() - 1];
            //这里和类型值无关，就和匹配价格是否在这个区间有关，目前设计是匹配数字
            if (lastChar >= '0' && lastChar <= '9') {
                // 是数字，调用方法
                PriceUtil.setPrice(template_content_general_price, entity.getPricePrefix(), entity.getPrice(), 0);
            } else {
                // 不是数字
                template_content_general_price.getPaint().setFakeBoldText(true);
                // Non-numeric prices skip PriceUtil formatting, so their text size is set here: 21
                // on a tablet in portrait, with 5 dp of top padding, and 15 otherwise.
                template_content_general_price.setText(price);
                if (DeviceUtils.isTablet(mContext) && !PadAdaptionGlobalConfig.isLandscapeMode()) {
                    template_content_general_price.setPadding(0, XesDensityUtils.dp2px(5), 0, 0);
                    template_content_general_price.setTextSize(21);
                } else {
                    template_content_general_price.setTextSize(15);
                }
            }
        }
        linearLayout.addView(generalView);
    }

    /**
     * Single-image card: the cover image rounded on all corners with radioPx. It uses the same
     * layout on phone and pad.
     */
    private void addOnlyImgCard(BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg> item, FocusCourseSectionEntity.ItemMsg entity) {
        View onlyIMgView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_only_img, linearLayout, false);
        ImageView back_img = onlyIMgView.findViewById(R.id.back_img);
        ImageLoader.with(onlyIMgView.getContext()).load(entity.getCoverImgUrl()).rectRoundCorner(radioPx).scaleType(ImageView.ScaleType.FIT_XY).into(back_img);
        linearLayout.addView(onlyIMgView);
    }

    /**
     * Placeholder for type 10: an invisible image layout in the container and an invisible root.
     * The card still takes its space in the parent but shows nothing.
     */
    private void addOnlyImgCardView() {
        View onlyIMgView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_only_img, linearLayout, false);
        onlyIMgView.setVisibility(View.INVISIBLE);
        linearLayout.addView(onlyIMgView);
        rootView.setVisibility(View.INVISIBLE);
    }

    /**
     * Box card: a looping image banner with title, desc and an optional action row over a rounded
     * background. The lifecycle owner from the constructor is handed to the banner.
     */
    private void addBoxCard(BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg> item, FocusCourseSectionEntity.ItemMsg entity) {
        View boxView;
        if (HomeFragment.needPadAdapter) {
            boxView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_box_pad, linearLayout, false);
        } else {
            boxView = LayoutInflater.from(mContext).inflate(R.layout.content_template_803_box, linearLayout, false);
        }
        HomeBannerV2View template_content_box_banner = boxView.findViewById(R.id.template_content_box_banner);
        TextView template_content_box_title = boxView.findViewById(R.id.template_content_box_title);
        TextView template_content_box_desc = boxView.findViewById(R.id.template_content_box_desc);
        TextView template_content_box_action = boxView.findViewById(R.id.template_content_box_action);
        ImageView tempalte_content_box_bg2 = boxView.findViewById(R.id.tempalte_content_box_bg2);
        ConstraintLayout templat_content_box_action_ll = boxView.findViewById(R.id.templat_content_box_action_ll);
        template_content_box_banner.setAutoLoopEnable(true);
        template_content_box_banner.setLifecycleOwner(lifecycleOwner);
        BannerV2Entity.ItemMsg banners = new BannerV2Entity.ItemMsg();
        ImageLoader.with(boxView.getContext()).load(R.drawable.tempalte_content_box_bg2).rectRoundCorner(radioPx).scaleType(ImageView.ScaleType.FIT_XY).into(tempalte_content_box_bg2);
        // One banner slide is built per main image, and every slide takes the item's jump URL, so
        // all slides lead to the same place. With no images, bindData is not called and the banner
        // keeps whatever the layout gives it.
        if (entity.getMainImgList().size() > 0) {
            for (int i = 0; i < entity.getMainImgList().size(); i++) {
                BannerV2Entity.BannerCardItem bannerCardItem = new BannerV2Entity.BannerCardItem();
                bannerCardItem.setCoverImgUrl(entity.getMainImgList().get(i).getImgUrl());
                bannerCardItem.setJumpUrl(item.getJumpMsg().getJumpUrl());
                banners.getMainImgList().add(bannerCardItem);
            }
            template_content_box_banner.bindData(banners);
        }

        template_content_box_title.setText(entity.getTitle());
        template_content_box_desc.setText(entity.getDesc());
        // An empty button text hides the action container with INVISIBLE, so the title and desc
        // above keep their positions.
        if (!TextUtils.isEmpty(entity.getButText())) {
            templat_content_box_action_ll.setVisibility(View.VISIBLE);
            template_content_box_action.setText(entity.getButText());
        } else {
            templat_content_box_action_ll.setVisibility(View.INVISIBLE);
        }
        linearLayout.addView(boxView);
    }

    /**
     * A click on the whole card jumps first, then reports the item click and the optional
     * no-result click. Like the inner clicks, it needs mContext to be an Activity.
     */
    @Override
    public void onItemClick(BaseItemListTemplateEntity.ItemListBean<FocusCourseSectionEntity.ItemMsg> entity) {
        TemplateUtil.jumpScheme((Activity) mContext, entity.getJumpMsg());
        SectionBuryHelper.click(entity);
        buryNoResultClick();
    }

    /**
     * 卡片无结果的一些点击动作
     */
    public void buryNoResultClick() {
        // A null or empty id skips the report, which is always the case for controllers made with
        // the two-argument constructor. Each report is sent with an empty parameter map.
        if (!TextUtils.isEmpty(noResultClickBuryId)) {
            //卡片点击上报
            XrsBury.clickBury4id(noResultClickBuryId, new HashMap<>());
        }
    }
}
