/*
 * Base class for the personal-page list rows. The constructor stores the context and then calls
 * the subclass's initViews, so initViews runs before any subclass field initializer; a subclass
 * field that has an initializer would overwrite what initViews set. The two setMineNode overloads
 * fill a tool entry's icon, red-point badge and title from a MineToolEntity. clickMineTools
 * handles a tap on such an entry: it either opens login or jumps to the entry's URL, then reports
 * the click and clears the entry's badge. intentToLogin opens the login screen with a slide-up
 * animation.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.redpoint.widget.DigitPointGroup;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineToolEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.listener.OnUpdateMineListener;

import java.util.HashMap;

public abstract class AbsMineViewHolder <T> extends RecyclerView.ViewHolder {
    /**
     * Shared by every helper here. clickMineTools casts it to Activity for URL jumps, so a holder
     * built with a non-Activity context throws there; the catch swallows it and the tap does
     * nothing.
     */
    protected Context mContext;
    /**
     * Stored through the setter for subclasses; nothing in this class reads it.
     */
    protected OnUpdateMineListener onUpdateMineListener;
    
    public AbsMineViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        // Subclasses must look up all their child views in initViews, because onBindData uses
        // those fields directly.
        initViews(itemView);
    }
    
    /**
     * Called once from the constructor with the row's root view.
     */
    public abstract void initViews(View containerView);
    
    /**
     * Called on each bind, including rebinds of a recycled holder, so implementations must reset
     * state from the previous item.
     */
    public abstract void onBindData(int position, T item);
    
    public void setOnUpdateMineListener(OnUpdateMineListener onUpdateMineListener) {
        this.onUpdateMineListener = onUpdateMineListener;
    }
    
    /**
     * 设置工具模块
     *
     * @param ivNodeIcon Icon
     * @param tvNodeName 标题
     */
    protected void setMineNode(MineToolEntity mineNodeChild, ImageView ivNodeIcon,
                               DigitPointGroup functionDigitPointView, TextView tvNodeName) {
        // The icon source is chosen in order: remote URL, then local resource id, then
        // placeholder. For example, an empty icon string with resource id 0 falls through to the
        // placeholder drawable.
        final String subIcon = mineNodeChild.getIcon();
        int iconResID = mineNodeChild.getIconResID();
        
        if (!TextUtils.isEmpty(subIcon)) {
            // The placeholder drawable also serves as the error image, so a failed download never
            // leaves the previous row's icon in place.
            ImageLoader.with(mContext)
                    .load(subIcon)
                    .placeHolder(R.drawable.ic_personal_mine_zhanwei_icon)
                    .error(R.drawable.ic_personal_mine_zhanwei_icon)
                    .into(ivNodeIcon);
        } else if (iconResID > 0) {
            ivNodeIcon.setImageResource(iconResID);
        } else {
            ivNodeIcon.setImageResource(R.drawable.ic_personal_mine_zhanwei_icon);
        }
        // The badge is always refreshed, even when the entity's red point is null, so a recycled
        // view does not keep an old badge.
        functionDigitPointView.setData(true, mineNodeChild.getRedPoint());
        
        String title = mineNodeChild.getTitle();
        
        // A null title becomes an empty builder so the count can still be appended.
        SpannableStringBuilder sb = new SpannableStringBuilder(TextUtils.isEmpty(title) ? "" : title);
        
        String number = mineNodeChild.getNumber();
        // The count is shown only when it is non-empty and not the literal "0". With title
        // "Coupons" and number "3", the text reads "Coupons3", with "3" bold at the 13dp size.
        if (!TextUtils.isEmpty(number) && !"0".equals(number)) {
            sb.append("");
            SpannableString msp = new SpannableString(number);
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            // Both spans cover exactly the number's characters and are exclusive at both ends, so
            // they do not spread to text added later.
            msp.setSpan(bss, 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan abs = new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_13));
            msp.setSpan(abs, 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(msp);
        }
        
        tvNodeName.setText(sb);
    }
    
    /**
     * Variant with a second line: the count and subtitle go to tvNodesubName, and the title is set
     * as plain text with no count appended.
     */
    protected void setMineNode(MineToolEntity mineNodeChild, ImageView ivNodeIcon,
                               DigitPointGroup functionDigitPointView, TextView tvNodeName, TextView tvNodesubName) {
        final String subIcon = mineNodeChild.getIcon();
        int iconResID = mineNodeChild.getIconResID();
        
        if (!TextUtils.isEmpty(subIcon)) {
            ImageLoader.with(mContext)
                    .load(subIcon)
                    .placeHolder(R.drawable.ic_personal_mine_zhanwei_icon)
                    .error(R.drawable.ic_personal_mine_zhanwei_icon)
                    .into(ivNodeIcon);
        } else if (iconResID > 0) {
            ivNodeIcon.setImageResource(iconResID);
        } else {
            ivNodeIcon.setImageResource(R.drawable.ic_personal_mine_zhanwei_icon);
        }
        functionDigitPointView.setData(true, mineNodeChild.getRedPoint());
        // The subtitle line is hidden only when both the subtitle and the count are empty. If
        // either is present, the line is shown.
        if (TextUtils.isEmpty(mineNodeChild.getSubTitle()) && TextUtils.isEmpty(mineNodeChild.getNum())) {
            tvNodesubName.setVisibility(View.GONE);
        } else {
            // Nulls become "" because String.format would otherwise print the word "null".
            String num = mineNodeChild.getNum() == null ? "" : mineNodeChild.getNum();
            String subTitle = mineNodeChild.getSubTitle() == null ? "" : mineNodeChild.getSubTitle();
            // The count comes before the subtitle. With num "2" and subTitle " new", the text is
            // "2 new", and only "2" gets the red span.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format("%s%s", num, subTitle));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.COLOR_F93834));
            // The color span is set only over a non-empty count, so no zero-length span is
            // applied.
            if (!TextUtils.isEmpty(num)) {
                spannableStringBuilder.setSpan(foregroundColorSpan, 0, num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvNodesubName.setText(spannableStringBuilder);
            tvNodesubName.setVisibility(View.VISIBLE);
        }
        tvNodeName.setText(mineNodeChild.getTitle());
    }
    
    
    protected void clickMineTools(MineToolEntity mineToolEntity) {
        try {
            //需要登录  并且未登录
            if (!AppBll.getInstance().isAlreadyLogin() && mineToolEntity.getNeedLogin() != 0) {
                intentToLogin();
            } else {
                // The Android-specific URL takes priority; the generic jump URL is the fallback
                // only when the first is empty.
                String jumpUrl = mineToolEntity.getAndroidJumpUrl();
                if (TextUtils.isEmpty(jumpUrl)) {
                    if (!TextUtils.isEmpty(mineToolEntity.getJumpUrl())) {
                        jumpUrl = mineToolEntity.getJumpUrl();
                    }
                }
                // With no URL at all the tap ends here, so neither the click report nor the badge
                // update below runs.
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                // URLs with this prefix, or anything XesCheckUtils accepts as a URL, go through
                // StartPath with the Activity. Every other string is treated as a router module
                // path.
                if (jumpUrl.startsWith("xeswangxiao://xrsApp") || XesCheckUtils.isURL(jumpUrl)) {
                    StartPath.start((Activity) mContext, jumpUrl, mineToolEntity.getLocalPageParam());
                } else {
                    //跳转到目标页面
                    EvriRexRouter.startModule(jumpUrl, mineToolEntity.getLocalPageParam());
                }
                // The click is reported only after a jump was started and only when the entity
                // carries a click id.
                String clickBuryId = mineToolEntity.getClickBury();
                if (!TextUtils.isEmpty(clickBuryId)) {
                    XrsBury.clickBury4id(clickBuryId, new HashMap<>());
                }
                // Badge clearing takes one of two paths. If the red-point manager has a request in
                // flight, the function id is passed to updateRequest; otherwise it is synced
                // directly.
                if (mineToolEntity.getRedPoint() != null) {
                    if (DigitRedPointMsgManager.getInstance().isRequest()) {
                        DigitRedPointMsgManager.getInstance().updateRequest(true, true, new String[]{mineToolEntity.getRedPoint().functionId});
                    } else {
                        DigitRedPointMsgManager.getInstance().syncPushDigitRedPointStaus(true, mineToolEntity.getRedPoint().functionId);
                    }
                }
            }
        } catch (Exception e) {
            
        }
    }
    
    /**
     * 跳到登录页面
     */
    protected void intentToLogin() {
        // Same as the bundle version with no extras.
        intentToLogin(null);
    }
    
    protected void intentToLogin(Bundle bundle) {
        // The login screen opens first; the transition override then applies to that launch.
        LoginEnter.openLogin(mContext, false, bundle);
        // A context that is not an Activity gets the login screen without the custom animation.
        if (mContext instanceof Activity) {
            final Activity ac = (Activity) mContext;
            if (ac != null) {
                // An Activity hosted inside a parent Activity has the animation applied on the
                // parent.
                if (ac.getParent() != null) {
                    ac.getParent().overridePendingTransition(R.anim.anim_slide_from_bottom_login, android.R.anim.fade_out);
                } else {
                    ac.overridePendingTransition(R.anim.anim_slide_from_bottom_login, android.R.anim.fade_out);
                }
            }
        }
    }
}
