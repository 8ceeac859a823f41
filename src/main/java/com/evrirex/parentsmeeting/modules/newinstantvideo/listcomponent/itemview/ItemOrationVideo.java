/*
 * Binds OrationVideo entries of a mixed Object list to a video card with a cover, an avatar, a
 * title, a student name, a like count and a badge. A card whose video URL is empty is drawn as a
 * blank placeholder that ignores taps. Otherwise convert fills the texts, loads both images
 * through ImageLoader and routes taps to the ClickCallback. The badge depends on both the entry
 * and showMineVideoFlag, which callers set on this shared instance. initView reports each position
 * it receives to the optional PositionCallback.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationVideo;
import com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.callback.ClickCallback;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 口才 主页 头部 视频 -- 左右滚动 列表 （每个item 视其为一个整体）
 *
 */
public class ItemOrationVideo implements RItemViewInterface<Object> {

    private static final String TAG = "ItemOrationVideo";

    private PositionCallback positionCallback;
    private ClickCallback clickCallback;
    /**
     * Defaults to false, so the badge stays hidden until a caller turns it on, whatever getMe
     * returns.
     */
    private boolean showMineVideoFlag = false;

    /**
     * 显示自己的视频标志
     *
     * @return
     */
    public boolean isShowMineVideoFlag() {
        return showMineVideoFlag;
    }

    /**
     * 显示自己的视频标志
     *
     * @param showMineVideoFlag
     */
    public void setShowMineVideoFlag(boolean showMineVideoFlag) {
        this.showMineVideoFlag = showMineVideoFlag;
    }

    public void setPositionCallback(PositionCallback positionCallback) {
        this.positionCallback = positionCallback;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_main_rv_item_video;
    }

    @Override
    public boolean isShowView(Object item, int position) {
        return item instanceof OrationVideo;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        if (positionCallback != null) {
            positionCallback.position(position);
        }
    }

    @Override
    public void convert(ViewHolder holder, final Object item, int position) {
        // The cast relies on isShowView having accepted this item; an item of any other type here
        // would throw ClassCastException.
        OrationVideo orationVideo = (OrationVideo) item;
        // An empty video URL marks a placeholder card: its click listener is removed, both images
        // are set to default drawables, and the badge and texts are cleared.
        if (TextUtils.isEmpty(orationVideo.getVideoUrl())) {
            // Clearing the listener matters because holders are reused: a card that earlier showed
            // a real video would otherwise still send that video on tap.
            holder.itemView.setOnClickListener(null);
            holder.setImageResource(R.id.orator_video_item_image, R.drawable.xxyjj_xin_zhanweitu2);
            holder.setImageResource(R.id.orator_video_item_head, R.drawable.orator_shape_circle_ffffff);
            holder.setVisible(R.id.orator_video_item_me_iv, false);
            holder.setText(R.id.orator_video_item_like_tv, "");
            holder.setText(R.id.orator_video_item_title, "");
            holder.setText(R.id.orator_video_item_stu_name, "");
        } else {
            holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    if (clickCallback != null) {
                        clickCallback.onClick(view, item);
                    }
                }
            });
            // The badge shows only when getMe() equals 1 and showMineVideoFlag is true; any other
            // value of getMe() hides it.
            holder.setVisible(R.id.orator_video_item_me_iv, orationVideo.getMe() == 1 && showMineVideoFlag);
            // Counts above 999 are capped in the text: 1500 shows "999+", while 999 and 42 show as
            // themselves.
            holder.setText(R.id.orator_video_item_like_tv, orationVideo.getThumbUpNum()>999?"999+":orationVideo.getThumbUpNum()+"");
            // The two names are joined with no separator, and a null part shows as the text "null"
            // through string concatenation.
            holder.setText(R.id.orator_video_item_title, orationVideo.getPlanSortName() + orationVideo.getPlanName());
            holder.setText(R.id.orator_video_item_stu_name, orationVideo.getStuName());
            // The cover shows one drawable while loading and another on failure, with corners
            // rounded by 8. The avatar below uses orator_shape_circle_ffffff in both of those
            // cases and is cropped to a circle.
            ImageLoader.with(holder.getConvertView().getContext()).error(R.drawable.xxyjj_xin_zhanweitu2)
                    .placeHolder(R.drawable.xxyjj_xin_zhanweitu).load(orationVideo.getImgUrl()).rectRoundCorner(8).into((ImageView) holder.getView(R.id.orator_video_item_image));
            ImageLoader.with(holder.getConvertView().getContext()).error(R.drawable.orator_shape_circle_ffffff)
                    .placeHolder(R.drawable.orator_shape_circle_ffffff).load(orationVideo.getStuImg()).asCircle().into((ImageView) holder.getView(R.id.orator_video_item_head));
        }
    }

    public interface PositionCallback {
        void position(int position);
    }
}
