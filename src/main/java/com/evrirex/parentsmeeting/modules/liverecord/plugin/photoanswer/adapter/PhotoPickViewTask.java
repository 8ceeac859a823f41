/*
 * Binds the add-photo tile, used only for TYPE_2 entries. It resizes the tile and its icon from dp
 * sizes multiplied by adaptedScale, and a tap on the tile reports onPhoto to the registered
 * OnPhotoDelete. setAdaptedScale and setPhotoDelete are expected to be called before rows bind.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class PhotoPickViewTask implements RItemViewInterface<PhotoEntity> {

    private OnPhotoDelete photoDelete;
    /**
     * Multiplier for every dp size below; while it is still at the default 0, the tile, the icon
     * and the icon's margin all bind at 0 px.
     */
    private float adaptedScale;

    public void setAdaptedScale(float adaptedScale) {
        this.adaptedScale = adaptedScale;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.live_record_photo_answer_photo_pick_item;
    }

    public void setPhotoDelete(OnPhotoDelete photoDelete) {
        this.photoDelete = photoDelete;
    }

    @Override
    public boolean isShowView(PhotoEntity item, int position) {
        // This layout is chosen only for entries whose type is TYPE_2.
        return item.getType() == PhotoEntity.TYPE_2;
    }

    @Override
    public void convert(ViewHolder holder, PhotoEntity photoEntity, int position) {
        ViewGroup.LayoutParams layoutParams = holder.getConvertView().getLayoutParams();
        // Example: at scale 0.8 with 170dp equal to 340px, the tile is 272px square; the int cast
        // drops any fraction.
        int width = (int) (adaptedScale * XesDensityUtils.dp2px(170));
        int height = (int) (adaptedScale * XesDensityUtils.dp2px(170));
        // Layout params are reassigned only when the size differs, so rebinding a recycled view of
        // the right size requests no new layout.
        if (!(width == layoutParams.width && height == layoutParams.height)) {
            layoutParams.width = width;
            layoutParams.height = height;
            holder.getConvertView().setLayoutParams(layoutParams);
        }

        View imageView = holder.getConvertView().findViewById(R.id.iv_live_record_photo_answer_photo);
        // The cast requires the icon's parent to supply margin layout params.
        ViewGroup.MarginLayoutParams imageViewLayoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        int photoWidth = (int) (adaptedScale*XesDensityUtils.dp2px(48));
        int photoHeight = (int) (adaptedScale*XesDensityUtils.dp2px(48));
        // The top margin uses the same scaled 48dp as the icon's width and height.
        int photoMargin = (int) (adaptedScale*XesDensityUtils.dp2px(48));

        if (!(photoWidth == imageViewLayoutParams.width && photoHeight == imageViewLayoutParams.height && photoMargin == imageViewLayoutParams.topMargin)) {
            imageViewLayoutParams.width = photoWidth;
            imageViewLayoutParams.height = photoHeight;
            imageViewLayoutParams.topMargin = photoMargin;
            imageView.setLayoutParams(imageViewLayoutParams);
        }

        // The listener is set again on every bind, and onPhoto carries no entity because this tile
        // stands for no photo; the analytics call runs whether or not a callback is set.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoDelete!=null){
                    photoDelete.onPhoto();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
