/*
 * Binds each creator ranking row: the author's avatar, name and introduction, a follow button, a
 * rank badge, and an optional card for the author's first content item, with clicks opening
 * schemes and logging events. Each row's index comes from its position in the adapter data. That
 * index and the hasHeadImage flag decide the rank badge and tighten the spacing of the first row.
 * Layout params are reset on every bind so that recycled rows don't keep another row's margins or
 * anchors.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.ranking;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.FollowLog;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.FollowProvider;
import com.evrirex.ui.widget.button.follow.FollowButton;
import com.evrirex.ui.widget.button.follow.FollowClickListener;

import java.util.List;

/**
 * 作者
 */
class RankingListCreatorAdapter extends BaseQuickAdapter<RankingCreatorEntity.ContentItemBean, BaseViewHolder> {
    /**
     * Set through setHasHeadImg and read only while binding, so rows already on screen keep their
     * spacing until they are bound again.
     */
    boolean hasHeadImage;// 是否有头图

    /**
     * Every row inflates item_ranking_creator, and the given list becomes the adapter's backing
     * data.
     */
    public RankingListCreatorAdapter(List<RankingCreatorEntity.ContentItemBean> data) {
        super(R.layout.item_ranking_creator, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RankingCreatorEntity.ContentItemBean item) {
        // indexOf uses equals and scans the list, so if an item occurs twice both rows get the
        // first index and show the same rank.
        int position = getData().indexOf(item);
        if (item.getAuthorMsg() != null) {
            helper.setText(R.id.tv_item_follow_name, item.getAuthorMsg().getCreatorName());
            helper.setText(R.id.tv_item_follow_des, item.getAuthorMsg().getCreatorIntroduction());
            ImageView iv = helper.getView(R.id.iv_item_follow_icon);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
            // With a content card the avatar gets 22dp above and below, or 12dp above on row 0
            // under a head image. Without a card the values are 16dp, or 6dp above on that first
            // row.
            if (!XesEmptyUtils.isEmpty(item.getContentMsg())) {
                layoutParams.topMargin = hasHeadImage && position == 0 ? XesDensityUtils.dp2px(12) : XesDensityUtils.dp2px(22);
                layoutParams.bottomMargin = XesDensityUtils.dp2px(22);
            } else {
                layoutParams.topMargin = hasHeadImage && position == 0 ? XesDensityUtils.dp2px(6) : XesDensityUtils.dp2px(16);
                layoutParams.bottomMargin = XesDensityUtils.dp2px(16);
            }
            iv.setLayoutParams(layoutParams);
            ImageLoader.with(mContext)
                    .load(item.getAuthorMsg().getCreatorAvatar())
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(38)
                    .placeHolder(R.drawable.shape_oval_e0e1ef)
                    .error(R.drawable.shape_oval_e0e1ef)
                    .into(iv);
            // Called only when author data is present, so the card's click handler can read the
            // creator id.
            setContentMsgView(helper, item);
            FollowButton followButton = helper.getView(R.id.bt_item_follow);
            ConstraintLayout.LayoutParams lay = (ConstraintLayout.LayoutParams) followButton.getLayoutParams();
            // With a card the button spans the name and description lines. Without one it is
            // centred on the avatar's height. Both anchors are set in each branch so a recycled
            // row drops the other layout.
            if (!XesEmptyUtils.isEmpty(item.getContentMsg())) {
                lay.topToTop = R.id.tv_item_follow_name;
                lay.bottomToBottom = R.id.tv_item_follow_des;
            } else {
                lay.bottomToBottom = R.id.iv_item_follow_icon;
                lay.topToTop = R.id.iv_item_follow_icon;
            }
            followButton.setLayoutParams(lay);
            followButton.registerFollowProvider(new FollowProvider());
            followButton.setFollowed(item.isFollowed(), item.getAuthorMsg().getCreatorId(), "9");
            // Once the creator is followed, the button cannot be used to unfollow.
            followButton.setAllowCancelFollow(false);
            followButton.setFollowClickListener(new FollowClickListener() {
                @Override
                public void onClick(String creatorId, boolean followState) {
                    // followState picks one of two follow log events. A second click event with
                    // the creator id is then sent in either case.
                    if (followState) {
                        FollowLog.click_05_94_001();
                    } else {
                        FollowLog.click_05_94_002();
                    }
                    XrsBury.clickBury(mContext.getString(R.string.click_08_45_001), item.getAuthorMsg().getCreatorId());

                }
            });
        }
        TextView tev_tag = helper.getView(R.id.tv_tag);
        // Cleared first so a recycled row that showed a number doesn't keep it.
        tev_tag.setText("");
        ImageView iv_tag = helper.getView(R.id.iv_ranking);
        // Rows 0 to 2 show the first, second and third medal images instead of a number.
        if (position == 0) {
            iv_tag.setVisibility(View.VISIBLE);
            tev_tag.setVisibility(View.GONE);
            iv_tag.setImageResource(R.drawable.icon_ranking_creator_item_no1);
        } else if (position == 1) {
            iv_tag.setVisibility(View.VISIBLE);
            tev_tag.setVisibility(View.GONE);
            iv_tag.setImageResource(R.drawable.icon_ranking_creator_item_no2);
        } else if (position == 2) {
            iv_tag.setVisibility(View.VISIBLE);
            tev_tag.setVisibility(View.GONE);
            iv_tag.setImageResource(R.drawable.icon_ranking_creator_item_no3);
        } else {
            iv_tag.setVisibility(View.GONE);
            tev_tag.setVisibility(View.VISIBLE);
            // Ranks are 1-based: position 3 shows "4".
            tev_tag.setText(String.valueOf(position + 1));
        }
        // A row click opens the item's jump scheme if it has one, and logs the creator only when
        // author data exists.
        helper.itemView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (item.getJumpMsg() != null) {
                    // The cast requires the adapter's context to be an Activity.
                    TemplateUtil.jumpScheme((Activity) mContext, item.getJumpMsg());

                }
                if (item.getAuthorMsg() != null) {
                    XrsBury.clickBury(mContext.getString(R.string.click_08_45_002), item.getAuthorMsg().getCreatorId());
                }
            }
        });
    }

    /**
     * Shows the first content item as a card under the author, or hides the card when the item has
     * no content.
     */
    private void setContentMsgView(BaseViewHolder helper, RankingCreatorEntity.ContentItemBean item) {
        ImageView iv = helper.getView(R.id.iv_content_rank_msg);
        TextView tv = helper.getView(R.id.tv_content_rank_title);
        ConstraintLayout constraintLayout = helper.getView(R.id.cl_content_rank_msg);
        if (XesEmptyUtils.isEmpty(item.getContentMsg())) {
            constraintLayout.setVisibility(View.GONE);
            return;
        }
        int position = getData().indexOf(item);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) constraintLayout.getLayoutParams();
        // The layout's own bottom margin is stored in a view tag on first bind, so later binds can
        // restore it after row 0 changed it.
        if (constraintLayout.getTag(R.id.cl_content_rank_msg) == null) {
            constraintLayout.setTag(R.id.cl_content_rank_msg, layoutParams.bottomMargin);
        }
        // For example, row 0 under a head image gets 10dp, and every other row gets back the
        // margin stored in the tag.
        layoutParams.bottomMargin = position == 0 && hasHeadImage
                ? XesDensityUtils.dp2px(10) : (Integer) constraintLayout.getTag(R.id.cl_content_rank_msg);
        constraintLayout.setLayoutParams(layoutParams);
        constraintLayout.setVisibility(View.VISIBLE);
        // Only the first entry of the content list is shown.
        RankingCreatorEntity.ContentMsgBean contentMsg = item.getContentMsg().get(0);
        if (contentMsg == null) {
            return;
        }
        // The play overlay appears only when businessType equals "1".
        helper.setVisible(R.id.iv_content_rank_msg_play, TextUtils.equals("1", contentMsg.getBusinessType()));
        // The cover loads only when the image array has at least one URL.
        if (contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
            loadContentImg(iv, contentMsg.getImageList()[0]);
        }
        tv.setText(contentMsg.getTitle());
        constraintLayout.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (contentMsg.getJumpMsg() != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, contentMsg.getJumpMsg());
                }
                // The content click logs both the creator id and the content item id, even when
                // there is no jump scheme.
                XrsBury.clickBury(mContext.getString(R.string.click_08_45_003),
                        item.getAuthorMsg().getCreatorId(), contentMsg.getItemId());
            }
        });
    }

    /**
     * Loads a cover image cropped to fill, with all four corners rounded by the home_corner_4
     * integer resource.
     */
    protected void loadContentImg(ImageView iv, String imgUrl) {
        ImageLoader.with(mContext)
                .load(imgUrl)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(iv.getResources().getInteger(R.integer.home_corner_4), RoundedCornersTransformation.CornerType.ALL)
                .placeHolder(R.drawable.shape_corners_top8dp_e7e8eb)
                .error(R.drawable.shape_corners_top8dp_e7e8eb)
                .into(iv);
    }

    public void setHasHeadImg(boolean hasHeadImg) {
        this.hasHeadImage = hasHeadImg;
    }
}
