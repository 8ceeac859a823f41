/*
 * Binds feed cards in a RecyclerView using two layouts chosen per item: cards with template id 108
 * use the information layout, and all others use the general card layout. getViewType picks the
 * type. The provider registered for that type in registerItemProvider then fills its layout from
 * the card's ItemMsgBean in convert. The general card switches between a titled card, with a
 * top-rounded cover and text rows, and a cover-only card used when all title fields are absent.
 * Because rows are recycled, its branches set the views they control both to shown and to hidden.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.contentflow.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.contentflow.ContentCardEntity;

/**
 * 描述：内容卡片适配器
 */
public class ContentFlowAdapter extends MultipleItemRvAdapter<ContentCardEntity, BaseViewHolder> {
    /**
     * getViewType returns these values, and each provider's viewType returns the matching one;
     * this pairing is what routes a card to its layout.
     */
    static int TYPE_CONTENT_FLOW = 1;//默认类型
    static int TYPE_INFORMATION = 2;//资讯类型
    /**
     * With 0 or a negative value, titles take one to two lines; with 1 or more, the title is fixed
     * to exactly that many lines.
     */
    private int titleFixedLines = 0;

    /**
     * Starts with no data. finishInitialize completes the multi-type setup that uses
     * registerItemProvider, so it runs here before any item is bound.
     */
    public ContentFlowAdapter() {
        super(null);
        finishInitialize();
    }

    public void setTitleFixedLines(int fixedLines) {
        this.titleFixedLines = fixedLines;
    }

    @Override
    protected int getViewType(ContentCardEntity contentCardEntity) {
        // Only 108 selects the information layout; 107, 109 and every other id fall through to the
        // general card.
        if (contentCardEntity.getTemplateId() == 108) {
            //资讯类型
            return TYPE_INFORMATION;
        }
        return TYPE_CONTENT_FLOW;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ContentFlowItemProvider());
        mProviderDelegate.registerProvider(new InformationItemProvider());
    }

    @Override
    public void remove(int position) {
        super.remove(position);
    }

    /**
     * Not static, so it can read titleFixedLines. Its view fields are overwritten on each convert
     * and refer only to the most recently bound row.
     */
    class ContentFlowItemProvider extends BaseItemProvider<ContentCardEntity, BaseViewHolder> {
        private ViewGroup mTitleAreaLayout;
        private ImageView mCoverImageView;
        private ImageView mMaskImageView;
        private TextView mTitleTextView;
        private TextView mLookCountTextView;
        private ImageView mLiveStatusIv;
        private TextView mLiveStatusTv;
        private ImageView mMoreImageView;

        @Override
        public int viewType() {
            return TYPE_CONTENT_FLOW;
        }

        @Override
        public int layout() {
            return R.layout.item_content_flow_general_card;
        }

        @Override
        public void convert(BaseViewHolder helper, ContentCardEntity item, int position) {
            if (null == item) {
                return;
            }

            // A null item or a null itemMsg returns before any view is touched, so a recycled row
            // keeps whatever it last showed.
            ContentCardEntity.ItemMsgBean itemMsg = item.getItemMsg();
            if (null == itemMsg) {
                return;
            }

            //获取控件
            mTitleAreaLayout = helper.getView(R.id.ll_card_title);
            mCoverImageView = helper.getView(R.id.iv_cover_img);
            mTitleTextView = helper.getView(R.id.tv_card_title);
            mLookCountTextView = helper.getView(R.id.tv_look_count);
            mMaskImageView = helper.getView(R.id.iv_card_mask);
            mLiveStatusIv = helper.getView(R.id.iv_live_mask);
            mLiveStatusTv = helper.getView(R.id.tv_live_mask);
            mMoreImageView = helper.getView(R.id.iv_more);
            // Taps on the more icon and on the cover are delivered through the adapter's
            // item-child click listener.
            helper.addOnClickListener(R.id.iv_more);
            helper.addOnClickListener(R.id.iv_cover_img);//封面图点击事件

            //按图片宽高比设置图片的宽高比
            ContentCardEntity.ItemMsgBean.ImgLayoutBean imgLayout = itemMsg.getImgLayout();
            // A missing image layout gives 1:1, and each side is raised to at least 1 so the
            // division never sees zero. For 300 x 200, ratio is 1.5 and dimensionRatio becomes
            // "1.5". The params are reassigned only when that string changes, so rows already at
            // the right ratio do not request a new layout.
            int width = 1, height = 1;
            if (null != imgLayout) {
                width = Math.max(imgLayout.getWidth(), 1);
                height = Math.max(imgLayout.getHeight(), 1);
            }
            float ratio = width * 1f / height;
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCoverImageView.getLayoutParams();
            if (null != layoutParams && !TextUtils.equals(layoutParams.dimensionRatio, String.valueOf(ratio))) {
                layoutParams.dimensionRatio = String.valueOf(ratio);
                mCoverImageView.setLayoutParams(layoutParams);
            }

            //主图
            String mainImg = itemMsg.getMainImg();
            //不喜欢内容
            TextBean notLike = itemMsg.getNotLike();
            //更多icon管理不喜欢内容数据
            mMoreImageView.setTag(notLike);

            // For cover-only mode, all five fields must be absent. The title is checked only for
            // null, while the tag list and the three strings must be empty.
            boolean isTitleEmpty = itemMsg.getTitle() == null &&
                    XesEmptyUtils.isEmpty(itemMsg.getTitleTagList()) &&
                    TextUtils.isEmpty(itemMsg.getLookCount()) &&
                    TextUtils.isEmpty(itemMsg.getBottomLeftTitle()) &&
                    TextUtils.isEmpty(itemMsg.getBottomRightTitle());

            //卡片标题
            if (titleFixedLines == 1 || titleFixedLines >= 2) {
                // setLines sets both the minimum and the maximum to the same count, so every
                // card's title takes that height.
                mTitleTextView.setLines(titleFixedLines);
            } else {
                // titleFixedLines is 0 or less here, so the title grows from one line up to two.
                mTitleTextView.setMinLines(1);
                mTitleTextView.setMaxLines(2);
            }
            if (!isTitleEmpty) {
                mTitleAreaLayout.setVisibility(View.VISIBLE);
                TemplateUtil.setTextInfo(mTitleTextView, itemMsg.getTitle(), itemMsg.getTitleTagList());

                //图标替换成黑色的
                mMoreImageView.setImageResource(R.drawable.icon_centercontent_more_black);
                // Only the top corners are rounded here, with radius 8, whereas the cover-only
                // branch rounds all four.
                ImageLoader.with(mContext).rectRoundCorner(8, RoundedCornersTransformation.CornerType.TOP)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .placeHolder(R.drawable.shape_corners_8_top_33878e9a)
                        .error(R.drawable.shape_corners_8_top_33878e9a)
                        .load(mainImg == null ? "" : mainImg)
                        .into(mCoverImageView);

                //底部左标题（优先于浏览数展示）
                String bottomLeftTitle = itemMsg.getBottomLeftTitle();
                String bottomRightTitle = itemMsg.getBottomRightTitle();
                // The bottom-left title takes priority over the look count. When it is present,
                // the count is hidden; otherwise the left title is removed and the count shows
                // only if it is non-empty.
                if (!TextUtils.isEmpty(bottomLeftTitle)) {
                    mLookCountTextView.setVisibility(View.GONE);
                    helper.setText(R.id.tv_bottom_left_title, bottomLeftTitle);
                    helper.setVisible(R.id.tv_bottom_left_title, true);
                } else {
                    // setGone with false removes the view from the layout instead of leaving an
                    // empty gap.
                    helper.setGone(R.id.tv_bottom_left_title, false);
                    //浏览数
                    if (!TextUtils.isEmpty(itemMsg.getLookCount())) {
                        mLookCountTextView.setVisibility(View.VISIBLE);
                        mLookCountTextView.setText(itemMsg.getLookCount());
                    } else {
                        mLookCountTextView.setVisibility(View.GONE);
                    }
                }

                //底部右侧标题（优先于更多展示）
                if (!TextUtils.isEmpty(bottomRightTitle)) {
                    //底部右侧文案不与更多icon同时显示
                    mMoreImageView.setVisibility(View.GONE);
                    helper.setText(R.id.tv_bottom_right_title, bottomRightTitle);
                    helper.setVisible(R.id.tv_bottom_right_title, true);
                } else {
                    //隐藏底部右标题
                    helper.setGone(R.id.tv_bottom_right_title, false);

                    //操作入口
                    if (null != notLike) {
                        // The more icon is shown only when there is not-like data for it to act
                        // on, the same rule the cover-only branch uses.
                        mMoreImageView.setVisibility(View.VISIBLE);
                    } else {
                        mMoreImageView.setVisibility(View.GONE);
                    }
                }
            } else {//封面图大图
                mTitleAreaLayout.setVisibility(View.GONE);

                //操作入口
                if (null != notLike) {
                    mMoreImageView.setVisibility(View.VISIBLE);
                } else {
                    mMoreImageView.setVisibility(View.GONE);
                }

                //图标换成白色的
                mMoreImageView.setImageResource(R.drawable.icon_centercontent_more_white);
                ImageLoader.with(mContext).rectRoundCorner(8)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .load(mainImg == null ? "" : mainImg)
                        .placeHolder(R.drawable.shape_corners_8_33878e9a)
                        .error(R.drawable.shape_corners_8_33878e9a)
                        .into(mCoverImageView);
            }

            //左上角标与左上直播标签互斥，直播标签可为icon或者文字
            if (TextUtils.isEmpty(itemMsg.getLiveVideoIcon()) && TextUtils.isEmpty(itemMsg.getLiveVideoTitle())) {
                // setVisible with false leaves the live label invisible but still taking space.
                // Only without any live icon or text can the corner mark appear, and when it is
                // absent it is also made INVISIBLE rather than GONE.
                helper.setVisible(R.id.ll_live_mask, false);//隐藏直播标签

                //左上角标
                if (!TextUtils.isEmpty(itemMsg.getCornerMarkImg())) {
                    mMaskImageView.setVisibility(View.VISIBLE);
                    ImageLoader.with(mContext).load(itemMsg.getCornerMarkImg())
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .into(mMaskImageView);
                } else {
                    mMaskImageView.setVisibility(View.INVISIBLE);
                }
            } else {
                // The live label is shown when either the icon or the text is present; each part
                // is then shown only if it has its own value.
                helper.setVisible(R.id.ll_live_mask, true);//显示直播标签
                //隐藏左上角标，互斥：直播时，隐藏左上角标
                mMaskImageView.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(itemMsg.getLiveVideoIcon())) {//左上直播标签
                    mLiveStatusIv.setVisibility(View.VISIBLE);
                    ImageLoader.with(mContext).load(itemMsg.getLiveVideoIcon())
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .into(mLiveStatusIv);
                } else {
                    mLiveStatusIv.setVisibility(View.INVISIBLE);
                }

                if (!TextUtils.isEmpty(itemMsg.getLiveVideoTitle())) {//左上直播标签
                    mLiveStatusTv.setVisibility(View.VISIBLE);
                    mLiveStatusTv.setText(itemMsg.getLiveVideoTitle());
                } else {
                    mLiveStatusTv.setVisibility(View.INVISIBLE);
                }
            }

            //时长，有时长时显示
            if (!TextUtils.isEmpty(itemMsg.getMediaDuration())) {
                helper.setVisible(R.id.tv_video_length, true);
                helper.setText(R.id.tv_video_length, itemMsg.getMediaDuration());
                // The duration background follows the card mode: the bottom-corner shape for
                // cover-only cards, the rounded shape for titled ones.
                if (isTitleEmpty) {//方形大图背景
                    helper.setBackgroundRes(R.id.tv_video_length, R.drawable.shape_content_card_video_length_bottom_corner);
                } else {//默认，有标题文字，圆角背景
                    helper.setBackgroundRes(R.id.tv_video_length, R.drawable.shape_content_card_video_length);
                }
            } else {
                helper.setVisible(R.id.tv_video_length, false);//隐藏视频的时长标签
            }

        }

    }

    /**
     * Static: it reads no adapter state and shows a rounded image, a title and a time.
     */
    static class InformationItemProvider extends BaseItemProvider<ContentCardEntity, BaseViewHolder> {
        @Override
        public int viewType() {
            return TYPE_INFORMATION;
        }

        @Override
        public int layout() {
            return R.layout.item_content_flow_information_card;
        }

        @Override
        public void convert(BaseViewHolder helper, ContentCardEntity item, int position) {
            if (null == item) {
                return;
            }

            ContentCardEntity.ItemMsgBean itemMsg = item.getItemMsg();
            if (null == itemMsg) {
                return;
            }
            ImageView imageView = helper.getView(R.id.iv_information_img);
            String mainImg = itemMsg.getMainImg();
            // A null main image is passed as an empty string, so the loader always receives a
            // non-null path.
            ImageLoader.with(mContext).rectRoundCorner(8)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .placeHolder(R.drawable.shape_corners_8_33878e9a)
                    .error(R.drawable.shape_corners_8_33878e9a)
                    .load(mainImg == null ? "" : mainImg)
                    .into(imageView);

            TextView titleTextView = helper.getView(R.id.tv_information_title);
            // Uses the setTextInfo overload without a tag list, unlike the general card title.
            TemplateUtil.setTextInfo(titleTextView, itemMsg.getTitle());
            TextView timeTextView = helper.getView(R.id.tv_information_time);
            TemplateUtil.setTextInfo(timeTextView, itemMsg.getTime());

            // The divider is hidden only for position 0, and setVisible keeps its space even then.
            helper.setVisible(R.id.v_divider_line, position > 0);
        }
    }
}
