/*
 * Renders an operational card of search type 2 in the search results as a single image that opens
 * a web page when tapped. convert loads the card image and attaches a click handler. The handler
 * first notifies an optional listener with the row position and card id, then routes to the
 * browser module with the card's jump URL, and finally reports the click to the analytics helper.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.CourseMallEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.widget.SelectableRoundedImageView;

public class SearchResultOpItem implements RItemViewInterface<CourseMallEntity> {
    private final static String TAG = "SearchResultOpItem";
    private final static Logger LOGGER = LoggerFactory.getLogger(TAG);
    private Context context;
    private SelectableRoundedImageView ivOpImg;
    private OnSearchRecommendOpListener onSearchRecommendOpListener;

    public SearchResultOpItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_search_op_card;
    }

    @Override
    public boolean isShowView(CourseMallEntity item, int position) {
        return 2 == item.getSearchType();
    }


    @Override
    public void initView(ViewHolder holder, int position) {
        ivOpImg = (SelectableRoundedImageView) holder.getConvertView().findViewById(R.id.iv_search_op_card);
    }

    @Override
    public void convert(ViewHolder holder, CourseMallEntity courseMallEntity, int position) {
        // The image loader uses the row's own context, while navigation uses the context passed to
        // the constructor.
        ImageLoader.with(holder.getConvertView().getContext())
                .load(courseMallEntity.getSearchOpImgUrl())
                .placeHolder(R.drawable.bg_content_cs_bg)
                .into(ivOpImg);
        LOGGER.d(courseMallEntity.getSearchOpImgUrl());
        // A new click handler replaces the previous one on every bind, so a recycled row always
        // reports its current entity and position.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and navigation happens whether or not one is set. The
                // sequence is the zero-based position sent as text.
                if (onSearchRecommendOpListener != null){
                    onSearchRecommendOpListener.onClick(position + "", courseMallEntity.getSearchOpId());
                }
                Bundle bundle = new Bundle();
                // The browser module receives the jump URL under the key "url".
                bundle.putString("url", courseMallEntity.getSearchOpJumpUrl());
                EvriRexRouter.startModule(context, "/module/Browser", bundle);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnSearchRecommendOpListener(OnSearchRecommendOpListener onSearchRecommendOpListener) {
        this.onSearchRecommendOpListener = onSearchRecommendOpListener;
    }

    /**
     * Callback for a tapped card. seq is the zero-based row position as a string, and id is the
     * card's operation id.
     */
    public interface OnSearchRecommendOpListener{
        void onClick(String seq, String id);
    }
}
