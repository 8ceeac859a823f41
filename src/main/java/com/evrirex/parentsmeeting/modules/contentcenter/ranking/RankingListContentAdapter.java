/*
 * Binds each ranking item into an item_ranking_content row: cover image, title, author name and
 * avatar, a play icon, and a click that opens the item's jump target. Rows are reused, so every
 * branch sets each view explicitly, with placeholders or empty text where data is missing. This
 * keeps an earlier item's values from showing through.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.ranking;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.common.util.ImageLoaderExtUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

import java.util.List;

class RankingListContentAdapter extends BaseQuickAdapter<RankingContentEntity.ContentItemBean, BaseViewHolder> {

    public RankingListContentAdapter(List<RankingContentEntity.ContentItemBean> data) {
        // The activity passes null here, so the adapter starts with no rows.
        super(R.layout.item_ranking_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingContentEntity.ContentItemBean item) {
        // Only the first image is shown. If the list is empty, the view shows the placeholder
        // shape instead.
        if (XesEmptyUtils.isNotEmpty(item.getImageList())){
            ImageLoader.with(mContext)
                    .load(item.getImageList().get(0))
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(4)
                    .placeHolder(R.drawable.shape_corners_8dp_33878e9a)
                    .error(R.drawable.shape_corners_8dp_33878e9a)
                    .into((ImageView) helper.getView(R.id.iv_img));
        } else {
            // A load still pending for the row's earlier item is stopped first, so it can't put
            // that picture back.
            ImageView imageView = helper.getView(R.id.iv_img);
            ImageLoaderExtUtil.clear(mContext, imageView);
            imageView.setImageResource(R.drawable.shape_corners_8dp_33878e9a);
        }

        helper.setText(R.id.tv_title, item.getTitle());
        // Without author info, the name is cleared and the avatar shows the placeholder shape.
        if (item.getAuthorMsg() != null){
            helper.setText(R.id.tv_author_name, item.getAuthorMsg().getCreatorName());
            ImageLoader.with(mContext)
                    .load(item.getAuthorMsg().getCreatorAvatar())
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .rectRoundCorner(10)
                    .placeHolder(R.drawable.shape_oval_e0e1ef)
                    .error(R.drawable.shape_oval_e0e1ef)
                    .into((ImageView) helper.getView(R.id.iv_head));
        } else {
            // The author name is cleared so a reused row does not keep the previous item's name.
            helper.setText(R.id.tv_author_name, "");
            ImageView headView = helper.getView(R.id.iv_head);
            ImageLoaderExtUtil.clear(mContext, headView);
            headView.setImageResource(R.drawable.shape_oval_e0e1ef);
        }
        // A business type of 2 hides the play icon, and every other type shows it. Both branches
        // set the icon so that reused rows stay correct.
        if (item.getBusinessType() == 2){
            helper.setVisible(R.id.iv_play, false);
        } else {
            helper.setVisible(R.id.iv_play, true);
        }
        // A new listener is set on each bind, so a click acts on the item currently bound to the
        // row. The click delay from AppConfig is passed to the listener.
        helper.itemView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (item.getJumpMsg() != null){
                    // mContext is cast to Activity, so the list must be hosted with an Activity
                    // context. Items that have no jump info do nothing when clicked.
                    TemplateUtil.jumpScheme((Activity) mContext, item.getJumpMsg());
                }
            }
        });
    }
}
