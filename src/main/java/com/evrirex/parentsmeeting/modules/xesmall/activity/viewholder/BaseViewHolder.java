package com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessContentItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;

/**
 * 支付成功页内容列表的一行
 * <p>
 * The subclass finds its views in initView (called from the constructor) and fills them in
 * setItem, which also gets the row above (null for the first row) to set the gap between blocks.
 * Web rows get the host's pause, resume and destroy.
 */
public abstract class BaseViewHolder<T extends BaseContentEntity> extends RecyclerView.ViewHolder {

    /** Gap above the first row of a new block. */
    private static final int BLOCK_GAP_DP = 12;
    /** Gap between rows of one block. */
    private static final int ROW_GAP_DP = 8;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View inflate);

    /**
     * @param item       this row
     * @param buryEntity the bought courses for the events, may be null
     * @param previous   the row above, null for the first row
     */
    public abstract void setItem(T item, OrderSuccessBuryEntity buryEntity, BaseContentEntity previous);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * No gap for the first row; rows that start another block (title rows and rows whose template
     * differs from the row above) get the block gap, other rows the row gap.
     */
    protected void setMarginTop(BaseContentEntity previous, T item) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int top;
        if (previous == null) {
            top = 0;
        } else if (previous.getViewType() == 0 && previous.getTemplateId() == item.getTemplateId()) {
            // Directly under its own block title.
            top = XesDensityUtils.dp2px(ROW_GAP_DP);
        } else if (item.getViewType() == 0 || previous.getTemplateId() != item.getTemplateId()) {
            top = XesDensityUtils.dp2px(BLOCK_GAP_DP);
        } else {
            top = XesDensityUtils.dp2px(ROW_GAP_DP);
        }
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        if (marginParams.topMargin != top) {
            marginParams.topMargin = top;
            itemView.setLayoutParams(marginParams);
        }
    }

    protected void buryShow(int eventResId, String courseIds) {
        XrsBury.showBury(itemView.getContext().getResources().getString(eventResId), courseIds);
    }

    protected void buryClick(int eventResId, String courseIds) {
        XrsBury.clickBury(itemView.getContext().getResources().getString(eventResId), courseIds);
    }

    /**
     * Opens what a content item points at: the WeChat mini program in its jump entity when it has
     * one, else its jump URL through the app's router.
     */
    protected void jump(Context context, OrderSuccessContentItemEntity item) {
        if (context == null || item == null) {
            return;
        }
        ShareEntity jump = item.getJump();
        if (jump != null && !TextUtils.isEmpty(jump.getWxMiniId()) && context instanceof Activity) {
            XesShare.openWXLaunchMiniProgram((Activity) context, jump, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
            return;
        }
        if (!TextUtils.isEmpty(item.getJumpUrl())) {
            JumpBll.getInstance(context).startMoudle(Uri.parse(item.getJumpUrl()));
        }
    }
}
