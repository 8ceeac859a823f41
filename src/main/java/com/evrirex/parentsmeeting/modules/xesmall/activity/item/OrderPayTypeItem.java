/*
 * Binds one payment-method row from a PayTypeEntity: its name, an icon chosen by pay type ID, an
 * optional tip badge, an optional subtitle and a check box. initView looks up the row's views into
 * instance fields and attaches the click handler, and convert fills those same fields, so convert
 * depends on initView having just run for the same holder. A click on an enabled row checks its
 * box and reports the position to OnPayTypeSelect. A click on a disabled row shows a toast and
 * logs an exposure event instead.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PayTypeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.pay.OnPayTypeSelect;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class OrderPayTypeItem implements RItemViewInterface<PayTypeEntity> {

    RelativeLayout rlPayTypeItemMain;
    TextView tvPayTypeName;
    ImageView ivPayType;
    CheckBox cbSelectPay;
    TextView tvTip;

    /**
     * Tip margin and padding as the layout defines them, copied once so that convert's else branch
     * can undo the larger style applied for type 110003.
     */
    int tipLeftMargin;
    int tipPaddingLeft;
    int tipPaddingTop;
    int tipPaddingRight;
    int tipPaddingBottom;
    /**
     * Stays false until the first initView has copied the tip values above.
     */
    boolean tipDefaultsRead;

    TextView tvSubTitle;

    View dividerLineView;

    Context mContext;

    int selectType;

    PayTypeEntity mEntity;

    OnPayTypeSelect payTypeSelect;

    public OrderPayTypeItem(Context mContext, OnPayTypeSelect payTypeSelect) {
        this.mContext = mContext;
        this.payTypeSelect = payTypeSelect;
    }

	@Override
	public int getItemLayoutId() {
		return R.layout.item_xesmall_orderconfirm_pay_type;
	}

	@Override
	public void initView(ViewHolder holder, final int position) {
        cbSelectPay = holder.getView(R.id.cb_orderconfirm_paytype_select_item);
        rlPayTypeItemMain = holder.getView(R.id.ll_orderconfirm_paytype_item_main);
        tvPayTypeName = holder.getView(R.id.tv_orderconfirm_paytype_name_item);
        tvTip = holder.getView(R.id.tv_item_orderconfirm_pay_type_tip);
        if (!tipDefaultsRead) {
            // initView runs on every bind, so the layout's own values are read once, from the
            // first row, before any bind has changed them.
            tipDefaultsRead = true;
            tipLeftMargin = ((ViewGroup.MarginLayoutParams) tvTip.getLayoutParams()).leftMargin;
            tipPaddingLeft = tvTip.getPaddingLeft();
            tipPaddingTop = tvTip.getPaddingTop();
            tipPaddingRight = tvTip.getPaddingRight();
            tipPaddingBottom = tvTip.getPaddingBottom();
        }
         tvSubTitle = holder.getView(R.id.tv_item_orderconfirm_pay_type_subtitle);
        ivPayType = holder.getView(R.id.iv_orderconfirm_paytype_tip);
        dividerLineView = holder.getView(R.id.view_line);
        dividerLineView.setVisibility(View.VISIBLE);
        // The local copy keeps this row's check box for the listener after the next row's initView
        // reassigns cbSelectPay.
        final CheckBox cbRowSelect = cbSelectPay;
        rlPayTypeItemMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads this row's own entity, which convert keeps in the row's tag.
                if (((PayTypeEntity) v.getTag()).isEnable()) {
                    cbRowSelect.setChecked(true);
                    // position is the value passed to initView for this bind, captured by the
                    // listener.
                    payTypeSelect.onSelect(position);
                } else {
                    XesToastUtils.showToast(mContext, "余额充足，无需第三方支付");
					XrsBury.showBury(mContext.getResources().getString(R.string.show_02_88_004), "00");
                }
                // Runs in both branches, so every tap on the row reaches the analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

	}

	@Override
	public void convert(ViewHolder holder, PayTypeEntity entity, int position) {
        mEntity = entity;
        // The click listener reads this tag, so it must be set on every bind to keep the listener
        // in step with the entity the row now shows.
        rlPayTypeItemMain.setTag(entity);
        tvPayTypeName.setText(entity.getPayTypeName());
        if (entity.getPayTypeID() == 401004) {
            ivPayType.setImageResource(R.drawable.xesmall_list_zhifubao_icon_normal_new);
        } else if (entity.getPayTypeID() == 806000) {
            ivPayType.setImageResource(R.drawable.xesmall_list_weixin_icon_normal_new);
        }else if (entity.getPayTypeID() == 110003) {
            ivPayType.setImageResource(R.drawable.xesmall_list_jingdong_icon_normal_new);
        }else if (entity.getPayTypeID() == 200003) {
            ivPayType.setImageResource(R.drawable.xesmall_list_cmb_icon_normal_new);
        }
        // Only this type gets the outlined tip style with an extra margin and padding. The else
        // branch resets background, colour, margin and padding.
        if (entity.getPayTypeID() == 110003) {//京东金融支付
            tvTip.setBackgroundResource(R.drawable.shape_corners_8dp_solid_1afe9b43_stroke_ffd6b1_1dp);
            tvTip.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_FE9B43));
            ViewGroup.MarginLayoutParams tvTipLayoutParams = (ViewGroup.MarginLayoutParams)tvTip.getLayoutParams();
            tvTipLayoutParams.leftMargin = XesDensityUtils.dp2px(6);
            tvTip.setPadding(XesDensityUtils.dp2px(4), XesDensityUtils.dp2px(2), XesDensityUtils.dp2px(4), XesDensityUtils.dp2px(2));
        } else {
            tvTip.setBackgroundResource(R.drawable.xesmall_list_tuijian_bg_normal);
            tvTip.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            ((ViewGroup.MarginLayoutParams) tvTip.getLayoutParams()).leftMargin = tipLeftMargin;
            tvTip.setPadding(tipPaddingLeft, tipPaddingTop, tipPaddingRight, tipPaddingBottom);
        }
        // TextUtils.isEmpty treats null and "" the same way, so either one hides the badge. The
        // style set above still applies if the next entity on this view has a tip.
        if (TextUtils.isEmpty(entity.getPayTip())) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(entity.getPayTip());
        }

        if (TextUtils.isEmpty(entity.getSubTitle())) {
            tvSubTitle.setVisibility(View.GONE);
        } else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvSubTitle.setText(entity.getSubTitle());
            // Only type 200003 gets COLOR_FE9B43. Every other type is set to COLOR_868D9B, so a
            // recycled view does not keep the other colour.
            if (entity.getPayTypeID() == 200003) {
                tvSubTitle.setTextColor(mContext.getResources().getColor(R.color.COLOR_FE9B43));
            } else {
                tvSubTitle.setTextColor(mContext.getResources().getColor(R.color.COLOR_868D9B));
            }
        }
        // Checked and enabled state come from the entity on each bind, so whatever the click set
        // on the box is replaced by the entity's values on the next rebind.
        cbSelectPay.setChecked(entity.isSelectType());
        // The click listener sits on the row layout, not on the box, so a disabled box still lets
        // the row be tapped. That is why onClick checks isEnable itself.
        cbSelectPay.setEnabled(entity.isEnable());
	}

	@Override
	public boolean isShowView(PayTypeEntity item, int position) {
		// Accepts every entity at every position.
		return true;
	}
}
