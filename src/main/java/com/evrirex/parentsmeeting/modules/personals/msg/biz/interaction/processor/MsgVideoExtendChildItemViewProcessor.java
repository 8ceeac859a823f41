/*
 * Shows a video message as a rounded thumbnail with its duration, and opens the full-screen player
 * on tap. One of the initItemEntity overloads must run first to supply the context, parent view
 * and video entity. initView then finds the thumbnail, play icon and time views and wires tap and
 * long-press, and initData loads the thumbnail and formats the duration. When the entity has both
 * a width and a height, the thumbnail is sized from them up front. Otherwise it loads at full size
 * and the scaled size is written back to the entity, so a later bind of the same entity takes the
 * known-size path.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evrirex.common.resources.GlideApp;
import com.evrirex.common.util.ImageBusinessUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVideoEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.video.VCVideoActivity;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;
import com.evrirex.parentsmeeting.modules.personals.utils.MsgUploadBusiness;
import com.evrirex.parentsmeeting.modules.personals.utils.PersonalsUtil;

/**
 * 视频 加载显示
 */

public class MsgVideoExtendChildItemViewProcessor extends MsgCardItemProcessor {

    /**
     * Video being shown; read by every load and click step, and its width and height are
     * overwritten after an unknown-size load.
     */
    private MsgVideoEntity msgVideoEntity;

    private Context mContext;
    private ViewGroup view;
    /**
     * Stored from the constructor; nothing in this class reads it.
     */
    private MsgUploadBusiness mMsgUploadBusiness;
    private ImageView ivPic;
    private ImageView ivPlay;
    private TextView tvTime;
    /**
     * 原始尺寸
     */
    private int rawWidth;
    /**
     * rawWidth and rawHeight are captured on each load before any scaling and are passed unchanged
     * to the player on tap.
     */
    private int rawHeight;
    public MsgVideoExtendChildItemViewProcessor(MsgUploadBusiness msgUploadBusiness) {
        this.mMsgUploadBusiness = msgUploadBusiness;
    }

    /**
     * Sets the item entity, so long-press reporting can act; the video is taken from that item.
     */
    public void initItemEntity(Context context, ViewGroup parent, MsgItemEntity msgItemEntity) {
        this.mContext = context;
        this.view = parent;
        this.mItemMsgEntity = msgItemEntity;
        this.msgVideoEntity = mItemMsgEntity.getVideoEntity();

    }

    /**
     * Used for an embedded video with no message item; it leaves mItemMsgEntity untouched, so
     * reportMsg reports only if it was set elsewhere.
     */
    public void initItemEntity(Context context, ViewGroup parent, MsgVideoEntity msgVideoEntity) {
        this.mContext = context;
        this.view = parent;
        this.msgVideoEntity = msgVideoEntity;
    }

    @Override
    protected void initView() {
        // Views are looked up inside the given parent, so that parent must contain these three
        // ids.
        ivPic = view.findViewById(R.id.iv_msg_video_pic);
        ivPlay = view.findViewById(R.id.iv_msg_video_play_btn);
        tvTime = view.findViewById(R.id.iv_msg_video_time);
        initEvent();
    }

    @Override
    protected void initData() {
        loadVideoImage();
        // Duration is formatted with the pattern mm:ss.
        tvTime.setText(PersonalsUtil.getTime(msgVideoEntity.getDuration(), "mm:ss"));
    }

    /**
     * 加载图片显示
     */
    private void loadVideoImage() {
        // Fallback square size, used only when scaling the downloaded bitmap fails.
        int def = XesDensityUtils.dp2px(150.0F);
        int maxHeight = msgVideoEntity.getHeight();
        int maxWidth = msgVideoEntity.getWidth();
        rawWidth = msgVideoEntity.getWidth();
        rawHeight = msgVideoEntity.getHeight();
        boolean hasNewSize = false;
        // The remote URL is the default source; a non-empty local file path replaces it below. The
        // tap handler still plays getUrl.
        String url = msgVideoEntity.getUrl();
        if (!TextUtils.isEmpty(msgVideoEntity.getFilePath())) {
            // 如果是本地文件，就加载本地文件
            url = msgVideoEntity.getFilePath();
        }
        // A display size is computed only when both dimensions are known. If either is 0, both raw
        // values go to the URL builder unchanged, and the bitmap is decoded at its original size.
        if (maxWidth != 0 && maxHeight != 0) {
            // Example: a stored 1280x720 becomes whatever pair calculationSize returns, and that
            // pair drives the URL, the layout params and the override size alike.
            int[] size = PersonalsUtil.calculationSize(maxWidth, maxHeight);
            maxWidth = size[0];
            maxHeight = size[1];
            hasNewSize = true;
        }
        // The cloud URL is built from the possibly scaled size; with an unknown size it gets the
        // raw values, which include a 0.
        String newUrl = ImageBusinessUtils.getCloudVideoUrl(url, maxWidth, maxHeight);
        // The cast requires ivPic to sit directly in a ConstraintLayout. The same params object is
        // also captured by the async target below.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivPic.getLayoutParams();

        if (hasNewSize) {
            lp.width = maxWidth;
            lp.height = maxHeight;
            ivPic.setLayoutParams(lp);
        }

        if (hasNewSize) {
            // 如果有尺寸，直接按尺寸加载圆角
            ImageLoader.with(mContext)
                    .rectRoundCorner(10)
                    .placeHolder(R.drawable.shape_emoji_default_bg)
                    .error(R.drawable.shape_emoji_default_bg)
                    .override(maxWidth, maxHeight)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .load(newUrl)
                    .into(ivPic);
        } else {
            // 否则，等图片加载完再修改尺寸
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCorners(XesDensityUtils.dp2px(10.0F)));
            // def may not be effectively final, so the anonymous target needs this final copy.
            int finalDef = def;
            // The custom target replaces the default behaviour of setting the resource, so this
            // callback alone puts the image in the view and sizes it.
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(newUrl)
                    .apply(new RequestOptions()
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .placeholder(R.drawable.shape_emoji_default_bg)
                            .error(R.drawable.shape_emoji_default_bg)
                    )
                    .apply(RequestOptions.bitmapTransform(multiTransformation))
                    .into(new BitmapImageViewTarget(ivPic) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A null bitmap leaves the view at its placeholder and does not change
                            // the layout.
                            if (resource != null) {
                                // 重新调整大小
                                int[] sizes = PersonalsUtil.calculationSize(resource.getWidth(), resource.getHeight());
                                // Scales the transformed bitmap down to the computed display size,
                                // so the view and the bitmap share one size.
                                Bitmap bitmap = XesImageUtils.createScaledBitmap(resource, sizes[0], sizes[1], 1);
                                if (bitmap != null) {
                                    ivPic.setImageBitmap(bitmap);
                                    lp.width = sizes[0];
                                    lp.height = sizes[1];

                                    // Writing the scaled size back makes the next load of this
                                    // entity take the known-size branch, and also sets rawWidth
                                    // and rawHeight to the scaled values.
                                    msgVideoEntity.setWidth(sizes[0]);
                                    msgVideoEntity.setHeight(sizes[1]);
                                } else {
                                    // When scaling fails, the unscaled bitmap is shown in a square
                                    // of the 150dp fallback.
                                    lp.width = finalDef;
                                    lp.height = finalDef;
                                    ivPic.setImageBitmap(resource);
                                }

                                ivPic.setLayoutParams(lp);
                            }
                        }
                    });
        }
    }

    private void initEvent() {
        ivPic.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The voice-stop broadcast is sent before the player opens.
                MsgBusinessUtils.sendStopVoiceBroadcast(mContext);
                // The player gets the remote URL and the size captured at load time, not the local
                // file path.
                VCVideoActivity.start(mContext, msgVideoEntity.getUrl(), rawWidth, rawHeight);
            }
        });
        ivPic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                reportMsg(view);
                // Returning true consumes the long-press, so the tap handler does not also open
                // the player.
                return true;
            }
        });
    }

    /**
     * 用于语音卡片自动播放
     *
     * @param autoPlay
     */
    public void autoPlay(boolean autoPlay) {
        // Works by simulating a tap, so it opens the player through the same click listener; it
        // does nothing before initView has set ivPic.
        if (autoPlay && ivPic != null) {
            ivPic.performClick();
        }
    }

    private void reportMsg(View view) {
        if (mItemMsgEntity != null) {
            reportCardContent(view, mItemMsgEntity);
        }
    }

}
