/*
 * Binds OrationThemeProp entries to the same prop tile layout the face prop view uses, with a
 * preview, a selection mark and a status icon. The preview comes from getImgUrl and is stretched
 * to fill the tile. Taps follow the same rules: a locked prop gives a toast, a downloaded prop
 * becomes the single tapped selection with both tiles redrawn through the constructor's adapter
 * before OnThemePropClickedCallback is told, and a prop not yet downloaded is passed on unchanged.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationThemeProp;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.adapter.OrationRVAdapter;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.OnThemePropClickedCallback;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 口才 录制 弹层 列表 item  -- 自定义
 *
 */
public class ItemRecordThemeProp implements RItemViewInterface<OrationThemeProp> {

    /**
     * Needed to look up the old selection's position and to redraw tiles, so it must be the
     * adapter that holds these props.
     */
    private OrationRVAdapter<OrationThemeProp> adapter;
    /**
     * Starts null and afterwards holds the prop most recently selected by a tap, which the next
     * local selection clears.
     */
    private OrationThemeProp selectedData;
    private OnThemePropClickedCallback clickedCallback;

    public ItemRecordThemeProp(OrationRVAdapter<OrationThemeProp> adapter) {
        this.adapter = adapter;
    }

    public void setClickedCallback(OnThemePropClickedCallback clickedCallback) {
        this.clickedCallback = clickedCallback;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_record_prop;
    }

    @Override
    public boolean isShowView(OrationThemeProp item, int position) {
        return true;
    }


    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, final OrationThemeProp prop, final int position) {

        final ImageView ivSelected = holder.getView(R.id.orator_layout_record_face_paster_selected);
        final ImageView ivPreview = holder.getView(R.id.orator_layout_record_face_paster_preview);
        final ImageView ivState = holder.getView(R.id.orator_layout_record_face_paster_state);

        // FIT_XY stretches the image to the tile's bounds, whereas the face prop view centres its
        // preview.
        ivPreview.setScaleType(ImageView.ScaleType.FIT_XY);
        // A successful load puts a rounded shape behind the preview, and a failed one leaves a
        // transparent background.
        ImageLoader.with(ivPreview.getContext()).load(prop.getImgUrl()).placeHolder(R.drawable.xxyjj_daoju_weijiazai)
                .into(ivPreview, new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        ivPreview.setBackgroundResource(R.drawable.orator_shape_round_8_ffffffff);
                    }

                    @Override
                    public void onFail() {
                        ivPreview.setBackgroundResource(R.color.transparent);
                    }
                });

        if (prop.isSelected()) {
            ivSelected.setVisibility(View.VISIBLE);

        } else {
            ivSelected.setVisibility(View.GONE);
        }

        // Only lock status 0 with download status 1, 2 or 3, or lock status 1, sets the icon; any
        // other combination keeps whatever a reused holder showed before.
        if (prop.getLockStatus() == 0) {
            switch (prop.getDownloadStatus()) {
                case 1:
                    ivState.setVisibility(View.GONE);
                    break;
                case 2:
                    ivState.setImageResource(R.drawable.xxyjj_icon_xiazaizhong);
                    ivState.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ivState.setImageResource(R.drawable.xxyjj_icon_xiazai);
                    ivState.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else if (prop.getLockStatus() == 1) {
            ivState.setImageResource(R.drawable.xxyjj_icon_suo);
            ivState.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A locked tap ends after the toast and tracking. unlockNum 0 shows a fixed
                // prompt, and any other count is inserted into the message, so 5 gives "录制5讲后可解锁".
                if (prop.getLockStatus() == 1) {
                    if (prop.getUnlockNum() == 0) {
                        XesToastUtils.showToast("快去开启宝箱领取去你的奖励吧");
                    } else {
                        XesToastUtils.showToast("录制" + prop.getUnlockNum() + "讲后可解锁");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (clickedCallback != null) {
                    switch (prop.getDownloadStatus()) {
                        case 1:
                            // Reselecting the current prop skips the selection change and only
                            // calls onLocalPropReselected.
                            if (prop.isSelected()) {
                                clickedCallback.onLocalPropReselected(position, prop);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }

                            // remove old property selected flag
                            if (selectedData != null) {
                                // The old prop is cleared and redrawn only if equals still finds
                                // it in the adapter's data; an index of -1 skips both steps.
                                int oldPos = adapter.getDatas().indexOf(selectedData);
                                if (oldPos >= 0) {
                                    selectedData.setSelected(false);
                                    adapter.notifyItemChanged(oldPos);
                                }
                            }

                            // refresh selected item
                            prop.setSelected(true);
                            // The selection field and flag are updated before notifyItemChanged so
                            // the redraw sees them, and onLocalPropSelected is called after that.
                            selectedData = prop;
                            adapter.notifyItemChanged(position);
                            clickedCallback.onLocalPropSelected(position, prop);
                            break;

                        // Status 2 and 3 hand the prop to onRemotePropSelected and leave every
                        // selection flag untouched.
                        case 2:
                        case 3:
                            clickedCallback.onRemotePropSelected(position, prop);
                            break;
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
