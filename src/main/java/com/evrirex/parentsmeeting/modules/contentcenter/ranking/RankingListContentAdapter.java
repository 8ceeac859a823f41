package com.evrirex.parentsmeeting.modules.contentcenter.ranking;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

import java.util.List;

/**
 * Binds one ranking entry to each row of item_ranking_content.
 */
class RankingListContentAdapter extends BaseQuickAdapter<RankingContentEntity.ContentItemBean, BaseViewHolder> {

    public RankingListContentAdapter(List<RankingContentEntity.ContentItemBean> data) {
        super(R.layout.item_ranking_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingContentEntity.ContentItemBean item) {
        // Only the first image is shown. If the list is empty, the view keeps whatever image the
        // recycled row last loaded.
        if (XesEmptyUtils.isNotEmpty(item.getImageList())){
            ImageLoader.with(mContext)
                    .load(item.getImageList().get(0))
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(4)
                    .placeHolder(R.drawable.shape_corners_8dp_33878e9a)
                    .error(R.drawable.shape_corners_8dp_33878e9a)
                    .into((ImageView) helper.getView(R.id.iv_img));
        }

        helper.setText(R.id.tv_title, item.getTitle());
        // Without author info, the name and avatar are not touched, so a recycled row can keep
        // showing an earlier author.
        if (item.getAuthorMsg() != null){
            helper.setText(R.id.tv_author_name, item.getAuthorMsg().getCreatorName());
            ImageLoader.with(mContext)
                    .load(item.getAuthorMsg().getCreatorAvatar())
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(10)
                    .placeHolder(R.drawable.shape_oval_e0e1ef)
                    .error(R.drawable.shape_oval_e0e1ef)
                    .into((ImageView) helper.getView(R.id.iv_head));
        }
        // Business type 2 hides the play icon; every other type shows it.
        if (item.getBusinessType() == 2){
            helper.setVisible(R.id.iv_play, false);
        } else {
            helper.setVisible(R.id.iv_play, true);
        }
        // Taps repeated within the configured click delay are ignored. mContext must be an
        // Activity for the jump, and items without jump info do nothing.
        helper.itemView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (item.getJumpMsg() != null){
                    TemplateUtil.jumpScheme((Activity) mContext, item.getJumpMsg());
                }
            }
        });
    }
}
