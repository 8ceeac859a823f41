/*
 * Binds one coupon to a list row. initViews looks up the views once, updateViews fills them for
 * each coupon, and bindListener attaches click handlers that act on whichever coupon was bound
 * last. Name, amount, minimum-spend tip and expiry are each hidden when empty. Text colors and a
 * status badge are chosen from the used and out-of-date flags. Every bind and click records a
 * tracking event, and a tap opens the course-selection tab only when both flags are true.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.MainEnter;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.CouponEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

/**
 * 优惠券列表item
 */
public class CashCouponItem implements AdapterItemInterface<CouponEntity> {
    TextView tvCouponPrice;
    TextView tvCouponCode;
    TextView tvExpireDate;
    TextView tvConponName;
    TextView tvOperationText;
    ImageView ivCouponStatus;
    Context mContext;
    CouponEntity mCouponEntity;
    RelativeLayout rlCouponItemMain;
    Drawable outDateDraw;
    Drawable usedDraw;
    /**
     * Sent with click tracking; it becomes "available" when the page type is "1" and stays "all"
     * otherwise.
     */
    private String pageName = "all";

    public CashCouponItem(Context context,String pageType) {
        mContext = context;
        if ("1".equals(pageType)) {
            pageName = "available";
        }
        // Both badge drawables are loaded once per item and reused on every bind.
        outDateDraw = context.getResources().getDrawable(R.drawable.personals_list_yiguoqi_icon_normal);
        usedDraw = context.getResources().getDrawable(R.drawable.personals_list_yishiyong_icon_normal);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_cash_coupon;
    }

    @Override
    public void initViews(View rootView) {
        tvCouponPrice = rootView.findViewById(R.id.tv_item_cash_price);
        tvCouponCode = rootView.findViewById(R.id.tv_item_cash_tip);
        tvExpireDate = rootView.findViewById(R.id.tv_item_cash_expire_date);
        tvConponName = rootView.findViewById(R.id.tv_item_cash_name);
        tvOperationText = rootView.findViewById(R.id.tv_item_cash_operation_text);
        ivCouponStatus = rootView.findViewById(R.id.iv_item_cash_coupon_status);
        rlCouponItemMain = rootView.findViewById(R.id.rl_item_cash_coupon_title);
    }

    @Override
    public void updateViews(CouponEntity mCouponEntity, int position, Object object) {
        // Stored so the click listeners, attached once, act on the coupon bound most recently.
        this.mCouponEntity = mCouponEntity;
        // Records a show event on every bind, so a coupon is reported again whenever its row is
        // rebound.
        XrsBury.showBury(mContext.getResources().getString(R.string.me_show_05_21_001),mCouponEntity.getRealCouponId());
        if (TextUtils.isEmpty(this.mCouponEntity.getCouponName())) {
            tvConponName.setVisibility(View.GONE);
        } else {
            tvConponName.setVisibility(View.VISIBLE);
            tvConponName.setText(this.mCouponEntity.getCouponName());
        }
        // The amount is hidden only when the discount is empty and the price is empty or "0"; e.g.
        // discount "" with price "0" hides it, while discount "8.5" with price "0" shows it.
        if (TextUtils.isEmpty(this.mCouponEntity.getDiscount())
                && (TextUtils.isEmpty(this.mCouponEntity.getCouponPrice())
                || "0".equals(this.mCouponEntity.getCouponPrice()))) {
            tvCouponPrice.setVisibility(View.GONE);
        } else {
            SpannableString ss = null;
            // A fixed-amount coupon, or one with no discount text, shows the price behind a
            // currency sign, e.g. "¥20" with only the sign at 16 dp. Otherwise the discount is
            // followed by 折, and only that last character is sized at 16 dp.
            if(mCouponEntity.getReduceType()==CouponEntity.REDUCE_TYPE_NUMBER||TextUtils.isEmpty(mCouponEntity.getDiscount())){
                ss =new SpannableString("¥"+mCouponEntity.getCouponPrice());//字体
                ss.setSpan(new AbsoluteSizeSpan(16,true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                ss =new SpannableString(this.mCouponEntity.getDiscount()+"折");//字体
                ss.setSpan(new AbsoluteSizeSpan(16,true), ss.length()-1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvCouponPrice.setVisibility(View.VISIBLE);
            tvCouponPrice.setText(ss);
        }

        // Uses INVISIBLE rather than GONE, so the tip keeps its space when empty or "0"; a limit
        // of "100" reads 满100可用.
        if (TextUtils.isEmpty(this.mCouponEntity.getPriceLimitTip())
                || "0".equals(this.mCouponEntity.getPriceLimitTip())) {
            tvCouponCode.setVisibility(View.INVISIBLE);
        } else {
            tvCouponCode.setVisibility(View.VISIBLE);
            tvCouponCode.setText("满" + mCouponEntity.getPriceLimitTip() + "可用");
        }
        if (!TextUtils.isEmpty(mCouponEntity.getExpireDate())) {
            tvExpireDate.setVisibility(View.VISIBLE);
            tvExpireDate.setText(mCouponEntity.getExpireDate() + " 到期");
        } else {
            tvExpireDate.setVisibility(View.GONE);
        }
        // The normal colors are used only when both flags are true; any other combination greys
        // out all five texts. Colors are set in both branches because rows are reused.
        if (mCouponEntity.isOutDateFlag()&&mCouponEntity.isUsedFlag()) {
            tvCouponPrice.setTextColor(mContext.getResources().getColor(R.color.COLOR_F13232));
            tvConponName.setTextColor(mContext.getResources().getColor(R.color.COLOR_333333));
            tvExpireDate.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
            tvCouponCode.setTextColor(mContext.getResources().getColor(R.color.COLOR_666666));
            tvOperationText.setTextColor(mContext.getResources().getColor(R.color.COLOR_F13232));
        } else {
            tvCouponPrice.setTextColor(mContext.getResources().getColor(R.color.COLOR_999999));
            tvConponName.setTextColor(mContext.getResources().getColor(R.color.COLOR_999999));
            tvExpireDate.setTextColor(mContext.getResources().getColor(R.color.COLOR_999999));
            tvCouponCode.setTextColor(mContext.getResources().getColor(R.color.COLOR_999999));
            tvOperationText.setTextColor(mContext.getResources().getColor(R.color.COLOR_999999));
        }
        // Visibility is reset first so a badge hidden in an earlier bind does not stay hidden.
        // With usedFlag false the used badge shows; with usedFlag true and outDateFlag false the
        // out-of-date badge shows; with both true no badge shows.
        ivCouponStatus.setVisibility(View.VISIBLE);
        if (!mCouponEntity.isUsedFlag()) {
            ivCouponStatus.setBackgroundDrawable(usedDraw);
        } else {
            if (!mCouponEntity.isOutDateFlag()) {
                ivCouponStatus.setBackgroundDrawable(outDateDraw);
            } else {
                ivCouponStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindListener() {
        rlCouponItemMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking reports type "255" as general and every other type as category; the
                // operation text below does the same with a different event id.
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_21_003),pageName,mCouponEntity.getRealCouponId(),"255".equals(mCouponEntity.getType())?"general":"category");
                couponOnEvent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvOperationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_21_004),pageName,mCouponEntity.getRealCouponId(),"255".equals(mCouponEntity.getType())?"general":"category");
                couponOnEvent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void couponOnEvent() {
        // Same condition as the normal colors, so only rows drawn in color lead anywhere, while
        // greyed rows still log the click.
        if (mCouponEntity.isOutDateFlag()&&mCouponEntity.isUsedFlag()) {
            MainEnter.gotoHomeSelectCourseTab(mContext);
        }
    }
}
