/*
 * Shows recommended videos in a vertical list. Each row has a title, a cover, an optional duration
 * overlay, and the creator's name and avatar. Binding and exposure logging both fetch the item
 * with getItemAt and do nothing when it is null. The exposure event sends the item id, the trace
 * id, and the business type converted to a string through the activity's CtDetailLog. Every row
 * uses one view type inflated from the vertical recommend layout. The context passed to the
 * constructor must be a FragmentActivity, because it is cast to one for the log.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.util.ViewUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtHFRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.VideoRecommendEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.CtImageLoadHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;

public class CtVideoRecommendAdapter  extends CtHFRecyclerViewAdapter<VideoRecommendEntity,CtVideoRecommendAdapter.ViewHolder> {
    private Logger logger = LoggerFactory.getLogger("CtVideoRecommendAdapter");
    private CtDetailLog ctDetailLog;
    public CtVideoRecommendAdapter(Context context) {
        super(context);
        logger.setLogMethod(false);
        // The context argument itself is cast here, so an adapter built with any other Context
        // fails at construction.
        ctDetailLog = CtDetailLog.getInstance((FragmentActivity) context);
    }


    @Override
    public int getDataItemType(int position) {
        return 0;
    }

    @Override
    public void itemBuryShow(int position) {
        // The base handling runs first. A null item then skips both the event and the log line.
        super.itemBuryShow(position);
        VideoRecommendEntity recommendEntity = getItemAt(position);
        if (recommendEntity==null){
            return;
        }
        // The business type is passed as its string form, built with String.valueOf.
        ctDetailLog.show_12_03_011(recommendEntity.getItemId(),recommendEntity.getTraceId(),String.valueOf(recommendEntity.getBusinessType()));
        logger.d("itemBuryShow:position=" + position + ",itemId=" + recommendEntity.getItemId());
    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.ct_video_item_vertical_recommend, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindDataItemViewHolder(ViewHolder holder, int position) {
        // A null item leaves the row unbound.
        VideoRecommendEntity recommendEntity = getItemAt(position);
        if (recommendEntity==null){
            return;
        }
        holder.mContentTextView.setText(recommendEntity.getTitle());
        // A non-friends-circle item shows its strategy duration together with the play icon and
        // the shadow. A friends-circle item hides all three and clears the text, so a recycled row
        // shows no stale duration.
        if (!recommendEntity.isFriendsCircle()){
            holder.tvVerticalRecommendVideoTime.setText(recommendEntity.getStrategyDuration());
            ViewUtils.visibility(holder.tvVerticalRecommendVideoTime,View.VISIBLE);
            ViewUtils.visibility(holder.ivVideoPlayIcon,View.VISIBLE);
            ViewUtils.visibility(holder.viewVideoTimeShadow,View.VISIBLE);
        }else {
            ViewUtils.visibility(holder.tvVerticalRecommendVideoTime,View.GONE);
            ViewUtils.visibility(holder.ivVideoPlayIcon,View.GONE);
            ViewUtils.visibility(holder.viewVideoTimeShadow,View.GONE);
            holder.tvVerticalRecommendVideoTime.setText("");
        }
        String creatorName = recommendEntity.getCreatorName();
        // An empty creator name hides both the name and the avatar, and no avatar load is made.
        // Otherwise both views are shown and the avatar is loaded from getCreatorAvatar.
        if (XesStringUtils.isEmpty(creatorName)){
            ViewUtils.visibility(holder.ivAuthorName,View.GONE);
            ViewUtils.visibility(holder.ivAuthorHeaderIcon,View.GONE);
        }else {
            ViewUtils.visibility(holder.ivAuthorName,View.VISIBLE);
            ViewUtils.visibility(holder.ivAuthorHeaderIcon,View.VISIBLE);
            holder.ivAuthorName.setText(creatorName);
            CtImageLoadHelper.loadCreatorHeaderIcon(holder.ivAuthorHeaderIcon,recommendEntity.getCreatorAvatar());
        }
        // The cover is loaded on every bind, whatever the friends-circle or creator case.
        CtImageLoadHelper.loadVideoPreviewImage(holder.mImageView, recommendEntity.getCoverUrl());
    }

    /**
     * Holds the views of one vertical recommend row. The fields are package-visible and are set
     * once from the inflated layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAuthorHeaderIcon;
        ImageView mImageView;
        TextView ivAuthorName;
        TextView mContentTextView;
        TextView tvVerticalRecommendVideoTime;
        View viewVideoTimeShadow;
        ImageView ivVideoPlayIcon;

        ViewHolder(View itemView) {
            super(itemView);
            ivAuthorHeaderIcon = itemView.findViewById(R.id.ivAuthorHeaderIcon);
            mImageView = itemView.findViewById(R.id.ivCTVideoPreviewIcon);
            ivAuthorName = itemView.findViewById(R.id.ivAuthorName);
            mContentTextView = itemView.findViewById(R.id.tvVideoRecommendTitle);
            tvVerticalRecommendVideoTime = itemView.findViewById(R.id.tvVerticalRecommendVideoTime);
            ivVideoPlayIcon = itemView.findViewById(R.id.iv_video_play_icon);
            viewVideoTimeShadow = itemView.findViewById(R.id.viewVideoTimeShadow);
        }
    }
}
