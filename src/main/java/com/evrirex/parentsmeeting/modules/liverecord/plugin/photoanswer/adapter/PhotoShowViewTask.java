/*
 * Binds one TYPE_1 photo entry as a square thumbnail sized by adaptedScale. The image comes from
 * the local path, or from the HTTP file path when no local path is set. It is clipped to rounded
 * corners. A delete icon appears when the entity allows deletion, and an audit-fail label appears
 * for AUDITSTATUS_3. Taps on the photo and on the delete icon pass the bound entity to the
 * registered OnPhotoDelete.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class PhotoShowViewTask implements RItemViewInterface<PhotoEntity> {
    private OnPhotoDelete photoDelete;
    private float adaptedScale;
    /**
     * The corner radius stays at 16dp and is not multiplied by adaptedScale, unlike the tile size.
     */
    private int rectRoundRadius = XesDensityUtils.dp2px(16);//图片倒角

    public void setAdaptedScale(float adaptedScale) {
        this.adaptedScale = adaptedScale;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.live_record_photo_answer_photo_item;
    }

    public void setPhotoDelete(OnPhotoDelete photoDelete) {
        this.photoDelete = photoDelete;
    }

    @Override
    public boolean isShowView(PhotoEntity item, int position) {
        return item.getType() == PhotoEntity.TYPE_1;
    }

    @Override
    public void convert(ViewHolder holder, PhotoEntity photoEntity, int position) {
        ViewGroup.LayoutParams layoutParams = holder.getConvertView().getLayoutParams();
        // This is the same scaled 170dp square as the pick tile, so both kinds of row come out the
        // same size.
        int width = (int) (adaptedScale * XesDensityUtils.dp2px(170));
        int height = (int) (adaptedScale * XesDensityUtils.dp2px(170));
        if (!(width == layoutParams.width && height == layoutParams.height)) {
            layoutParams.width = width;
            layoutParams.height = height;
            holder.getConvertView().setLayoutParams(layoutParams);
        }

        ImageView imageView = holder.getConvertView().findViewById(R.id.iv_live_record_photo_answer_photo);
        ImageView deleteView = holder.getConvertView().findViewById(R.id.iv_live_record_photo_answer_photo_delete);
        TextView auditFailView = holder.getConvertView().findViewById(R.id.tv_live_record_photo_answer_audit_fail);

        // Falls back to the HTTP path only when the local path is null; an empty local path is
        // still passed to the loader.
        String pathUrl = photoEntity.getPath();
        if (pathUrl == null) {
            pathUrl = photoEntity.getHttpFilePath();
        }

        // The outline provider together with clipToOutline gives the rounded corners; both are
        // applied on every bind, since the view may be recycled.
        imageView.setOutlineProvider(new TextureVideoViewOutlineProvider(rectRoundRadius));
        imageView.setClipToOutline(true);
        ImageLoader.with(ContextManager.getContext()).load(pathUrl).into(imageView);
        // The listener is replaced on each bind, so it always reports the entity bound to this row
        // rather than one from a recycled row.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoDelete != null) {
                    photoDelete.onPhotoClick(photoEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The icon shows only when the entity reports that it can be deleted; a tap hands the same
        // entity to onDelete.
        deleteView.setVisibility(photoEntity.isHasDelete() ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoDelete != null) {
                    photoDelete.onDelete(photoEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only AUDITSTATUS_3 shows the label; the explicit GONE branch clears a label left over
        // from a recycled row.
        if (photoEntity.getAuditStatus() == PhotoEntity.AUDITSTATUS_3) {
            auditFailView.setVisibility(View.VISIBLE);
        } else {
            auditFailView.setVisibility(View.GONE);
        }

    }


    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
