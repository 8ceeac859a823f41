/*
 * Binds TopicItem rows into the item_topic_section layout and reports clicks and exposures through
 * TopicLog. At each bind, convert records which item a holder now shows, fills the title, counts,
 * cover image and author, and sets a click handler that opens the item's jump URL. When a holder
 * is later attached to the window, that record lets onViewAttachedToWindow log an exposure for the
 * item it shows, tagged with the topic id given through setTopicId.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.topic;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.TopicLog;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.UserInfoView;
import com.evrirex.ui.widget.drawable.RichDrawableTextView;

import java.util.HashMap;
import java.util.List;

class TopicListAdapter extends BaseQuickAdapter<TopicItem, BaseViewHolder> {
    /**
     * Maps each view holder to the item it last bound; holders are reused, so each bind overwrites
     * the entry, and entries are never removed.
     */
    HashMap<BaseViewHolder, TopicItem> map = new HashMap<>();
    private String topicId;

    /**
     * Only the row layout reaches the base adapter; the data argument is not passed on, so rows
     * come from whatever the base adapter's data is set to later.
     */
    public TopicListAdapter(List<TopicItem> data) {
        super(R.layout.item_topic_section);
    }

    /**
     * These fields are overwritten at each bind and only point at the views of the most recently
     * bound row.
     */
    protected UserInfoView userInfoView;
    RichDrawableTextView tvReaded, tvComment;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicItem item) {
        map.put(holder, item);
        TopicContentMsg topicContentMsg = item.getTopicContentMsg();
        TopicAuthorMsg topicAuthorMsg = item.getTopicAuthorMsg();
        holder.setText(R.id.iv_item_topic_name, topicContentMsg.getTitle());
        ImageView ivHeadIcon = holder.getView(R.id.iv_item_follow_icon);
        userInfoView = holder.getView(R.id.uiv_author);
        tvReaded = holder.getView(R.id.tv_readed);
        tvComment = holder.getView(R.id.tv_comment);
        int businessType = item.getBusinessType();
        // Any other business type sets no icon, so a reused row keeps the icon it showed before.
        if (businessType == 1) {
            tvReaded.setDrawableStartVectorId(R.drawable.home_small_icon_play);
        } else if (businessType == 5) {
            tvReaded.setDrawableStartVectorId(R.drawable.home_small_icon_friend_circle);
        } else if (businessType == 2) {
            tvReaded.setDrawableStartVectorId(R.drawable.home_small_icon_article);
        }
        // Both counts are Strings from the response, so setText shows them as given.
        tvReaded.setText(topicContentMsg.getLiveNum());//阅读量
        tvComment.setText(topicContentMsg.getCommentCount());//评论数

        ImageLoader.with(mContext)
                .load(topicContentMsg.getImage())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(4)
                .placeHolder(R.drawable.shape_corners_4dp_e7e8eb)
                .error(R.drawable.shape_corners_4dp_e7e8eb)
                .into(ivHeadIcon);

        // The author name is shortened with XesStringUtils.subText to a limit of 12 before
        // display.
        userInfoView.initData(XesStringUtils.subText(topicAuthorMsg.getCreatorName(), 12), topicAuthorMsg.getCreatorAvatar());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String jumpUrl = item.getJumpUrl();
                // The cast requires the row's context to be an Activity.
                StartPath.start((Activity) view.getContext(), jumpUrl);
                // The click log uses the topic id current at click time, not at bind time.
                TopicLog.click_12_09_001("" + item.getBusinessType(), item.getItemId(), topicId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * @param holder 视图item
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder that has never been bound has no entry, so no exposure is logged for it.
        TopicItem item = map.get(holder);//获取某个item数据
        if (item != null) {
            TopicLog.show_12_09_001("" + item.getBusinessType(), item.getItemId(), topicId);
        }
    }
}
