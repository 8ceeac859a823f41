/*
 * Row showing a single advertising banner, taken from the first advert in the item's list. A null
 * at any level hides the parent frame. Otherwise the frame is shown and the image loads
 * asynchronously: on success the image view is resized to keep the bitmap's aspect ratio across
 * the suggested width minus margins, and on failure the whole frame is hidden. The click handler
 * is attached right after the load request. It reports the click, then opens the advert's scheme,
 * or sends a logged-out user to login first when the advert requires it.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineAdvertEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;

public class MineAdvertViewHolder extends AbsMineViewHolder<MineV2ItemEntity> {
    public ImageView srivMine2BannerPos;
    public View flAdvertParent;
    
    public MineAdvertViewHolder(View itemView, Context mContext) {
        super(itemView, mContext);
    }
    
    @Override
    public void initViews(View containerView) {
        srivMine2BannerPos = containerView.findViewById(R.id.sriv_mine2_advert_view);
        flAdvertParent = containerView.findViewById(R.id.fl_mine2_advert_parent);
    }
    
    @Override
    public void onBindData(int position, MineV2ItemEntity item) {
        // A null item hides the frame; otherwise the advert carries all remaining checks.
        if (item == null) {
            flAdvertParent.setVisibility(View.GONE);
            return;
        }
        setAdvert(item.getAdvert());
    }
    
    
    /**
     * 我的 广告
     */
    public void setAdvert(MineAdvertEntity mineAdvert) {
        // Any null or empty level hides the frame, so a recycled holder never keeps the previous
        // banner.
        if (mineAdvert == null || mineAdvert.getAdverts() == null || mineAdvert.getAdverts().size() == 0) {
            flAdvertParent.setVisibility(View.GONE);
            return;
        }
        // Only the first advert is used; any further entries are ignored.
        final MineAdvertEntity mineAdvertEntity = mineAdvert.getAdverts().get(0);
        if (mineAdvertEntity == null) {
            flAdvertParent.setVisibility(View.GONE);
            return;
        }
        final MineAdvertEntity.ContentEntity entity = mineAdvertEntity.getContent();
        if (entity == null) {
            flAdvertParent.setVisibility(View.GONE);
            return;
        }
        flAdvertParent.setVisibility(View.VISIBLE);
        // The callback fires after this method has returned, so the frame is already visible while
        // the image loads.
        ImageLoader.with(mContext).load(entity.getImg_url()).into(srivMine2BannerPos, new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable resource) {
                try {
                    Bitmap bitmap = null;
                    // A GIF is measured by its first frame. Drawable types other than GIF or
                    // bitmap leave bitmap null, so the view is shown without resizing.
                    if (resource instanceof GifDrawable) {
                        bitmap = ((GifDrawable) resource).getFirstFrame();
                    } else if (resource instanceof BitmapDrawable) {
                        BitmapDrawable d = (BitmapDrawable) resource;
                        bitmap = d.getBitmap();
                    }
                    // Requiring a positive width keeps the height division below from dividing by
                    // zero.
                    if (bitmap != null && bitmap.getWidth() > 0) {
                        final ViewGroup.LayoutParams layoutParams = srivMine2BannerPos.getLayoutParams();
                        final float scale = mContext.getResources().getDisplayMetrics().density;
                        // 12dp is converted to pixels with rounding; at density 3 it is 36.5,
                        // truncated to 36.
                        int dp12 = (int) (12 * scale + 0.5f); // dp 转 px
                        layoutParams.width = XesScreenUtils.getSuggestWidth(mContext, true) - 2 * dp12;
                        // Height keeps the bitmap's aspect ratio. A 690x200 bitmap at width 1080 -
                        // 72 = 1008 gives 200 * 1008 / 690 = 292 px. Multiplying first avoids
                        // losing precision in integer division.
                        layoutParams.height = bitmap.getHeight() * layoutParams.width / bitmap.getWidth();
                        srivMine2BannerPos.setLayoutParams(layoutParams);
                    }
                    srivMine2BannerPos.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // An exception hides only the image; the parent frame stays visible.
                    srivMine2BannerPos.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void onFail() {
                // A failed load hides the whole frame, unlike the exception case above.
                flAdvertParent.setVisibility(View.GONE);
            }
        });
        // The click handler is attached whatever the load outcome.
        intentAdvert(mineAdvertEntity);
    }
    
    
    /**
     * 跳转广告页面
     */
    private void intentAdvert(final MineAdvertEntity mineAdvertEntity) {
        try {
            srivMine2BannerPos.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // The entity is checked again at tap time; a missing content or an empty
                    // scheme makes the tap do nothing.
                    if (mineAdvertEntity == null || mineAdvertEntity.getContent() == null) {
                        return;
                    }
                    final String scheme = mineAdvertEntity.getContent().getScheme();
                    if (TextUtils.isEmpty(scheme)) {
                        return;
                    }
                    final MineAdvertEntity.LogMsgEntity logMsgEntity = mineAdvertEntity.getLog_msg();
                    if (logMsgEntity != null) {
                        // The click is reported before any navigation, with the business info
                        // serialized to JSON.
                        XrsBury.clickBury4id(logMsgEntity.getClickId(), JsonUtil.toJson(logMsgEntity.getClickBusinessInfo()));
                    }
                    
                    final MineAdvertEntity.AdExtraEntity adExtra = mineAdvertEntity.getAd_extra();
                    // A missing ad extra counts as jump type 0, which opens directly.
                    int jump_type = adExtra != null ? adExtra.getJump_type() : 0;
                    
                    // Jump type -2 needs login. For a logged-out user, a task that opens the
                    // scheme is added to LoginEnter's task list, and login opens with an empty
                    // bundle.
                    if (jump_type == -2 && !AppBll.getInstance().isAlreadyLogin()) {
                        LoginEnter.getTaskList().add(new Runnable() {
                            @Override
                            public void run() {
                                StartPath.start((Activity) mContext, scheme);
                            }
                        });
                        Bundle bundle = new Bundle();
                        intentToLogin(bundle);
                    } else {
                        // Logged-in users, and all other jump types, open the scheme at once; this
                        // needs mContext to be an Activity.
                        StartPath.start((Activity) mContext, scheme);
                    }
                }
            });
        } catch (Exception e) {
        
        }
    }
}
