/*
 * Shows recommended videos in a list after playback ends. Each row shows a title, a cover loaded
 * through CtImageLoadHelper, and, unless the item is a friends-circle post, a duration label with
 * a shadow and play icon. When the base adapter reports an item as shown through itemBuryShow, the
 * adapter logs the item's id and sends an exposure event with its id, trace id and business type
 * through the activity's CtDetailLog. The context must be a FragmentActivity, because the base
 * class's mContext is cast to one for the log.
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
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtHFRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.VideoRecommendEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.CtImageLoadHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;

public class CtVideoPlayCompleteRecommendAdapter extends CtHFRecyclerViewAdapter<VideoRecommendEntity, CtVideoPlayCompleteRecommendAdapter.ViewHolder> {

    /**
     * The logger is tagged with the same name the vertical recommend adapter uses, so both
     * adapters' output appears together.
     */
    private Logger logger = LoggerFactory.getLogger("CtVideoRecommendAdapter");
    private CtDetailLog ctDetailLog;

    public CtVideoPlayCompleteRecommendAdapter(Context context) {
        super(context);
        logger.setLogMethod(false);
        // This uses the base class's mContext, which is read only after super(context) has run.
        ctDetailLog = CtDetailLog.getInstance((FragmentActivity) mContext);
    }

    @Override
    public int getDataItemType(int position) {
        return 0;
    }

    @Override
    public void itemBuryShow(int position) {
        super.itemBuryShow(position);
        // The item is looked up by position, and its id, trace id and business type are passed to
        // the exposure event.
        VideoRecommendEntity recommendEntity = getItemAt(position);
        logger.d("itemBuryShow:position=" + position + ",itemId=" + recommendEntity.getItemId());
        ctDetailLog.show_07_14_002(recommendEntity.getItemId(),recommendEntity.getTraceId(),recommendEntity.getBusinessType());
    }

    @Override
    public ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        final View itemView = layoutInflater.inflate(R.layout.ct_video_item_recommend_complete, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindDataItemViewHolder(ViewHolder holder, final int position) {
        // Fills the title, then the duration overlay, then the cover, all from the same entity.
        VideoRecommendEntity recommendEntity = getItemAt(position);
        holder.mContentTextView.setText(recommendEntity.getTitle());
        updateVideoTimeUI(holder,recommendEntity);
        CtImageLoadHelper.loadVideoPreviewImage(holder.mImageView,recommendEntity.getCoverUrl());
    }


    private void updateVideoTimeUI(ViewHolder holder, VideoRecommendEntity recommendEntity) {
        // A friends-circle item hides the duration text, its shadow and the play icon together.
        // Otherwise all three are shown with the strategy duration text.
        if (!recommendEntity.isFriendsCircle()){
            holder.tvPlayCompleteVideoTime.setText(recommendEntity.getStrategyDuration());
            ViewUtils.visibility(holder.tvPlayCompleteVideoTime,View.VISIBLE);
            ViewUtils.visibility(holder.viewVideoTimeShadow,View.VISIBLE);
            ViewUtils.visibility(holder.ivVideoPlayIcon,View.VISIBLE);
        }else {
            ViewUtils.visibility(holder.viewVideoTimeShadow,View.GONE);
            ViewUtils.visibility(holder.tvPlayCompleteVideoTime,View.GONE);
            ViewUtils.visibility(holder.ivVideoPlayIcon,View.GONE);
            // The text is cleared so that a recycled row carries no previous duration.
            holder.tvPlayCompleteVideoTime.setText("");
        }
    }

    /**
     * Holds the views of one recommend row, looked up once when the row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvPlayCompleteVideoTime;
        private ImageView mImageView;
        private View viewVideoTimeShadow;
        private TextView mContentTextView;
        private ImageView ivVideoPlayIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.ct_literacy_recommend_url_iv);
            viewVideoTimeShadow = itemView.findViewById(R.id.viewVideoTimeShadow);
            mContentTextView = itemView.findViewById(R.id.ct_literacy_recommend_title_tv);
            tvPlayCompleteVideoTime = itemView.findViewById(R.id.tvPlayCompleteVideoTime);
            ivVideoPlayIcon = itemView.findViewById(R.id.iv_video_play_icon);
        }
    }
}
