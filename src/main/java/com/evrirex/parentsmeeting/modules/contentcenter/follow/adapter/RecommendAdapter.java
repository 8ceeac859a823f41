/*
 * Binds each strategy recommendation row under a moment from a SectionBean. It reads the item,
 * content and author parts null-safely, so a missing part leaves empty text or a hidden view. The
 * owner sets the moment id and the recommendation block through the setters; both are read on
 * every bind to build the show event, so a change affects only rows bound afterwards. Each call to
 * convert, including one that binds a recycled row again, sends one show event.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.bean.MomentDetailBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Rows of the strategy recommendation under a moment: cover, title, author and, for videos, the
 * play time. Each bound row sends a show event with the same fields as the row's click event in
 * RecommendView.
 */
public class RecommendAdapter extends BaseQuickAdapter<MomentDetailBean.StrategyRecommendBean.SectionBean, BaseViewHolder> {
    /**
     * businessType of a video.
     */
    private static final int BUSINESS_TYPE_VIDEO = 1;

    /**
     * Id of the moment the recommendation belongs to.
     */
    private String itemId;
    /**
     * Source of trace_id in show events; when it is null, that key is left out.
     */
    private MomentDetailBean.StrategyRecommendBean videoRecommend;

    public RecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setVideoRecommend(MomentDetailBean.StrategyRecommendBean videoRecommend) {
        this.videoRecommend = videoRecommend;
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentDetailBean.StrategyRecommendBean.SectionBean item) {
        MomentDetailBean.StrategyRecommendBean.SectionBean.ItemMsgBean itemMsg = item.getItemMsg();
        MomentDetailBean.StrategyRecommendBean.SectionBean.ContentMsgBean contentMsg = itemMsg == null ? null : itemMsg.getContentMsg();
        MomentDetailBean.StrategyRecommendBean.SectionBean.AuthorMsgBean authorMsg = itemMsg == null ? null : itemMsg.getAuthorMsg();

        // Without content info the title is set to empty text, so a recycled row never keeps an
        // old title.
        helper.setText(R.id.tvVideoRecommendTitle, contentMsg == null ? "" : contentMsg.getTitle());
        ImageView ivCover = helper.getView(R.id.ivCTVideoPreviewIcon);
        // Without content info an empty address is passed, and the placeholder or error drawable
        // stands in for the cover.
        ImageLoader.with(mContext)
                .load(contentMsg == null ? "" : contentMsg.getCoverUrl())
                .rectRoundCorner(4)
                .placeHolder(R.drawable.ct_videodetail_common_place_holder_icon)
                .error(R.drawable.ct_videodetail_common_place_holder_icon)
                .into(ivCover);

        // Only videos have a play time; the text is cleared so a recycled row shows no old value.
        boolean isVideo = itemMsg != null && itemMsg.getBusinessType() == BUSINESS_TYPE_VIDEO
                && contentMsg != null && !TextUtils.isEmpty(contentMsg.getDuration());
        helper.setText(R.id.tvVerticalRecommendVideoTime, isVideo ? contentMsg.getDuration() : "");
        helper.setGone(R.id.tvVerticalRecommendVideoTime, isVideo);
        helper.setGone(R.id.iv_video_play_icon, isVideo);
        helper.setGone(R.id.viewVideoTimeShadow, isVideo);

        // Name and avatar are shown or hidden together.
        boolean hasAuthor = authorMsg != null && !TextUtils.isEmpty(authorMsg.getCreatorName());
        // When the name is empty, both name and avatar are hidden even if an avatar address
        // exists.
        helper.setGone(R.id.ivAuthorName, hasAuthor);
        helper.setGone(R.id.ivAuthorHeaderIcon, hasAuthor);
        if (hasAuthor) {
            helper.setText(R.id.ivAuthorName, authorMsg.getCreatorName());
            ImageView ivAvatar = helper.getView(R.id.ivAuthorHeaderIcon);
            ImageLoader.with(mContext)
                    .load(authorMsg.getCreatorAvatar())
                    .asCircle()
                    .placeHolder(R.drawable.shape_oval_e0e1ef)
                    .error(R.drawable.shape_oval_e0e1ef)
                    .into(ivAvatar);
        }

        // pick_collection carries the moment id from setItemId and item_id the row's own id; if
        // setItemId was never called, the value is null.
        Map<String, String> param = new HashMap<>();
        param.put("pick_collection", itemId);
        param.put("item_id", item.getItemId());
        param.put("con_type", "5");
        if (videoRecommend != null) {
            param.put("trace_id", videoRecommend.getTraceId());
        }
        if (itemMsg != null) {
            // The raw businessType as text, e.g. "1" for a video row.
            param.put("recommend_content_type", String.valueOf(itemMsg.getBusinessType()));
        }
        XrsBury.showBury4id("show_12_05_027", param);
    }
}
