/*
 * Fills one coupon row. The price view shows the face value, with either a shrunk currency icon or
 * a shrunk trailing 折. Condition, name and validity fields are shown as given, with empty values
 * becoming empty strings. The status decides whether the row shows a take button or a got marker.
 * A tap on the take button reaches OnCouponClickListener only when the status isn't 2, and every
 * tap path ends with a Sensors Data click track call.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponListEntity;

public class CouponItemViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final CouponAdapter.OnCouponClickListener listener;
    private final Typeface xesTypeface;
    private ImageView iv_left_bg;
    private TextView price;
    private TextView condition;
    private ImageView iv_right_bg;
    private TextView title;
    private TextView tv_subtitle;
    private ImageView iv_got;
    private TextView tv_take;

    public CouponItemViewHolder(@NonNull View itemView, Context context, CouponAdapter.OnCouponClickListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        iv_left_bg = itemView.findViewById(R.id.iv_left_bg);
        price = itemView.findViewById(R.id.price);
        condition = itemView.findViewById(R.id.condition);
        iv_right_bg = itemView.findViewById(R.id.iv_right_bg);
        title = itemView.findViewById(R.id.title);
        tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
        iv_got = itemView.findViewById(R.id.iv_got);
        tv_take = itemView.findViewById(R.id.tv_take);
        // The font is loaded from assets once for each holder and then applied to the price and
        // subtitle views on every bind.
        xesTypeface = Typeface.createFromAsset(context.getAssets(), "font/DIN-Medium.otf");
    }

    public void initData(CouponListEntity couponListEntity) {
        // A null coupon leaves every view showing what it had from its previous bind.
        if (couponListEntity == null) {
            return;
        }
        String moneyIcon = couponListEntity.getMoneyIcon();
        String faceText = couponListEntity.getFaceText();
        // There are three cases. With no face text, the price is cleared. With face text and no
        // icon, only a trailing 折 is shrunk. With an icon, the icon is placed in front of the face
        // text and shrunk.
        if (!TextUtils.isEmpty(faceText)) {
            if (TextUtils.isEmpty(moneyIcon)) {
                // For the face text "8.5折", the span covers indices 3 to 4, which is only the last
                // character.
                if (faceText.endsWith("折")) {
                    SpannableString spannableString = new SpannableString(faceText);
                    spannableString.setSpan(new RelativeSizeSpan(0.43f), faceText.length() - 1, faceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.43f 表示默认字体大小的 43%
                    price.setText(spannableString);
                } else {
                    price.setText(faceText);
                }
            } else {
                // For the icon "¥" and the face text "100", the text becomes "¥100" and the span
                // covers indices 0 to 1, so only the icon shrinks.
                SpannableString spannableString = new SpannableString(moneyIcon + faceText);
                spannableString.setSpan(new RelativeSizeSpan(0.6f), 0, moneyIcon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//0.6f 表示默认字体大小的 60%
                price.setText(spannableString);
            }
        } else {
            price.setText("");
        }
        price.setTypeface(xesTypeface);
        price.getPaint().setFakeBoldText(true);
        String reduceText = couponListEntity.getReduceText();
        condition.setText(TextUtils.isEmpty(reduceText) ? "" : reduceText);
        String name = couponListEntity.getName();
        title.setText(TextUtils.isEmpty(name) ? "" : name);
        String validDate = couponListEntity.getValidDate();
        tv_subtitle.setText(TextUtils.isEmpty(validDate) ? "" : validDate);
        tv_subtitle.setTypeface(xesTypeface);
        // Status 2 swaps the take button for the got image. Both visibilities are set in each
        // branch because a recycled row keeps the previous row's state.
        if (couponListEntity.getStatus() == 2) {
            tv_take.setVisibility(View.GONE);
            iv_got.setVisibility(View.VISIBLE);
        } else {
            tv_take.setVisibility(View.VISIBLE);
            iv_got.setVisibility(View.GONE);
            String buttonText = couponListEntity.getButtonText();
            tv_take.setText(TextUtils.isEmpty(buttonText) ? "" : buttonText);
        }
        // The click listener is replaced on every bind and captures this bind's coupon, so a
        // recycled row reports the coupon it currently shows.
        tv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponListEntity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The status is read again at tap time, so a coupon that changed to status 2 after
                // binding is also ignored.
                if (couponListEntity.getStatus() == 2) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                if (listener != null) {
                    listener.onCouponClick(couponListEntity);
                }
                // Every path through the tap handler tracks the tap exactly once: before returning
                // on the early paths, and after the callback on the normal path.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }
}
