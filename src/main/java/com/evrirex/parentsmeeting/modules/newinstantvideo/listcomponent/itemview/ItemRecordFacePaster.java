/*
 * Binds OrationFaceProp entries to a prop tile with a preview, a selection mark and a status icon.
 * convert loads the preview, shows the mark from isSelected and picks the icon from the lock and
 * download statuses. A tap on a locked prop only shows a toast. A tap on a downloaded prop clears
 * the previously tapped selection, marks the new one, has the constructor's adapter redraw both
 * tiles and then tells the OnFacePropClickedCallback. A tap on a prop not yet downloaded goes to
 * the callback without touching the selection.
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
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationFaceProp;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.adapter.OrationRVAdapter;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.OnFacePropClickedCallback;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 口才 录制 弹层 列表 item  -- 翻滚
 *
 */
public class ItemRecordFacePaster implements RItemViewInterface<OrationFaceProp> {

    /**
     * Used to find the old selection's index and to redraw changed tiles, so it must be the
     * adapter that owns this list.
     */
    private OrationRVAdapter<OrationFaceProp> adapter;
    /**
     * The prop last selected by a tap on this view. It starts null and is the one the next
     * selection clears.
     */
    private OrationFaceProp selectedData;
    private OnFacePropClickedCallback clickedCallback;

    public ItemRecordFacePaster(OrationRVAdapter<OrationFaceProp> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_record_prop;
    }

    @Override
    public boolean isShowView(OrationFaceProp item, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, final OrationFaceProp prop, final int position) {

        final ImageView ivSelected = holder.getView(R.id.orator_layout_record_face_paster_selected);
        final ImageView ivPreview = holder.getView(R.id.orator_layout_record_face_paster_preview);
        final ImageView ivState = holder.getView(R.id.orator_layout_record_face_paster_state);

        // CENTER_INSIDE keeps the whole preview visible within the tile without enlarging it.
        ivPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The background follows the load result: a rounded shape behind a loaded image, and
        // transparent after a failure.
        ImageLoader.with(ivPreview.getContext()).load(prop.getPropUrl()).placeHolder(R.drawable.xxyjj_daoju_weijiazai)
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

        // With lock status 0, download status 1 hides the icon, while 2 and 3 each show their own
        // drawable. Any other download or lock value leaves the icon as the reused holder last had
        // it.
        if (prop.getLockStatus() == 0) {
            switch (prop.getDownloadStatus()) {
                case 1:
                    ivState.setVisibility(View.GONE);
                    break;
                case 2:
                    ivState.setVisibility(View.VISIBLE);
                    ivState.setImageResource(R.drawable.xxyjj_icon_xiazaizhong);
                    break;
                case 3:
                    ivState.setVisibility(View.VISIBLE);
                    ivState.setImageResource(R.drawable.xxyjj_icon_xiazai);
                    break;
                default:
                    break;
            }
        } else if (prop.getLockStatus() == 1) {
            ivState.setVisibility(View.VISIBLE);
            ivState.setImageResource(R.drawable.xxyjj_icon_suo);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locked props stop here and never reach the callback. An unlockNum of 0 gives one
                // fixed toast, and otherwise the count is built into the message, so unlockNum 3
                // gives "录制3讲后可解锁".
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
                            // Tapping the prop that is already selected redraws nothing and goes
                            // to onLocalPropReselected instead.
                            if (prop.isSelected()) {
                                clickedCallback.onLocalPropReselected(position, prop);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }

                            // remove old property selected flag
                            if (selectedData != null) {
                                // indexOf compares with equals. If the old prop is no longer in
                                // the adapter's list, its flag is left as it is and no tile is
                                // redrawn.
                                int oldPos = adapter.getDatas().indexOf(selectedData);
                                if (oldPos >= 0) {
                                    selectedData.setSelected(false);
                                    adapter.notifyItemChanged(oldPos);
                                }
                            }

                            // refresh selected item
                            prop.setSelected(true);
                            // The new prop is flagged and recorded before the redraw so that
                            // convert shows the mark. The callback runs last, after both tiles are
                            // queued for redraw.
                            selectedData = prop;
                            adapter.notifyItemChanged(position);//刷新整个item
                            clickedCallback.onLocalPropSelected(position, prop);
                            break;

                        // Props still to download go to onRemotePropSelected with no change to the
                        // selection; any other download value does nothing on tap.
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

    /**
     * 点击事件
     * @param clickedCallback
     */
    public void setClickedCallback(OnFacePropClickedCallback clickedCallback) {
        this.clickedCallback = clickedCallback;
    }
}
