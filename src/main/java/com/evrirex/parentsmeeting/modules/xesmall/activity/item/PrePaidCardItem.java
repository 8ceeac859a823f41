/*
 * Binds one card in a prepaid-card list where item type 0 marks a real card, next to separate
 * footer and empty row types. initView looks up the row's views into instance fields and convert
 * fills them, so the two must run in that order for the same holder. convert shows face value,
 * balance and validity, switches colours and backgrounds by value status, and sends an exposure
 * event with the card number. A tap goes through OnUnDoubleClickListener and passes the position
 * to PrePaidCardClickListener.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PrePaidCardEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class PrePaidCardItem implements RItemViewInterface<PrePaidCardEntity> {

	private TextView tvFaceValue;//面值
	private TextView tv_face_value_str;//面值（文字版）
	private TextView tvBalanceHint;
	private TextView tvMoneySymbol;
	private TextView tvBalance;//余额
	private TextView tvValidityTime;//有效期
	private TextView tvCardStatus;//卡状态描述（实时过期）
	private ImageView ivChecked;//选中状态
	private TextView tv_disable_reason;//不可用原因
	private Group group_disable_reason;
	private ConstraintLayout cl_parent;
	private ImageView iv_card_bg;

	private Context context;
	/**
	 * May be null; the click handler checks it before calling.
	 */
	private PrePaidCardClickListener listener;

	public PrePaidCardItem(Context mContext, PrePaidCardClickListener listener) {
		this.context = mContext;
		this.listener = listener;
	}

	@Override
	public int getItemLayoutId() {
		return R.layout.item_pre_paid_card;
	}

	@Override
	public boolean isShowView(PrePaidCardEntity entity, int position) {
		// item type 0: normal card item
		return entity.getItemType() == 0;
	}

	@Override
	public void initView(ViewHolder holder, final int position) {
		tvFaceValue = holder.getConvertView().findViewById(R.id.tv_face_value);
		tv_face_value_str = holder.getConvertView().findViewById(R.id.tv_face_value_str);
		iv_card_bg = holder.getConvertView().findViewById(R.id.iv_card_bg);
		tvBalanceHint = holder.getConvertView().findViewById(R.id.tv_balance_hint);
		tvMoneySymbol = holder.getConvertView().findViewById(R.id.tv_money_symbol);
		tvBalance = holder.getConvertView().findViewById(R.id.tv_pre_paid_card_balance);
		tvValidityTime = holder.getConvertView().findViewById(R.id.tv_validity_time);
		tvCardStatus = holder.getConvertView().findViewById(R.id.tv_card_status_desc);
		ivChecked = holder.getConvertView().findViewById(R.id.iv_check_pre_paid_card);
		tv_disable_reason = holder.getConvertView().findViewById(R.id.tv_disable_reason);
		group_disable_reason = holder.getConvertView().findViewById(R.id.group_disable_reason);
		cl_parent = holder.getConvertView().findViewById(R.id.cl_parent);
	}

	@Override
	public void convert(ViewHolder holder, PrePaidCardEntity entity, int position) {
		// The face value is printed as returned, while the balance goes through setBalance and is
		// divided by 100.
		tvFaceValue.setText(entity.getFaceValue() + "元");
		setBalance(entity.getBalance());
		tvValidityTime.setText("有效期：" + entity.getValidityTime());
		// status 11: about to expire
		if (entity.getStatus() == 11) {
			// Any status other than 11 hides the badge, so a recycled row never keeps an earlier
			// card's label.
			tvCardStatus.setVisibility(View.VISIBLE);
			tvCardStatus.setText("快过期");
		} else {
			tvCardStatus.setVisibility(View.GONE);
		}

		// value status 0: usable
		if (entity.getValueStatus() == 0) {
			iv_card_bg.setImageResource(R.drawable.bg_pre_paid_card_able);
			group_disable_reason.setVisibility(View.GONE);
			tvValidityTime.setVisibility(View.VISIBLE);
			tvBalanceHint.setTextColor(context.getResources().getColor(R.color.COLOR_7C5D5C));
			tv_face_value_str.setTextColor(context.getResources().getColor(R.color.COLOR_7C5D5C));
			tvFaceValue.setTextColor(context.getResources().getColor(R.color.COLOR_7C5D5C));
			tvMoneySymbol.setTextColor(context.getResources().getColor(R.color.COLOR_502D2D));
			tvBalance.setTextColor(context.getResources().getColor(R.color.COLOR_502D2D));
			tvCardStatus.setBackgroundResource(R.drawable.shape_rec_corner_4_f93834);
			ivChecked.setVisibility(View.VISIBLE);
			// The check mark is shown, and its selection follows isChecked, only for usable cards.
			ivChecked.setSelected(entity.isChecked());
		} else {
			// Any non-zero value status lands here. The validity line is replaced by the fixed
			// reason text, and the check mark is hidden.
			tvValidityTime.setVisibility(View.GONE);
			group_disable_reason.setVisibility(View.VISIBLE);
			tv_disable_reason.setText(R.string.paid_card_cant_use_tip);
			iv_card_bg.setImageResource(R.drawable.bg_pre_paid_card_disable);
			tvCardStatus.setBackgroundResource(R.drawable.shape_rec_corner_4_adadad);
			tvBalanceHint.setTextColor(context.getResources().getColor(R.color.COLOR_ADADAD));
			tv_face_value_str.setTextColor(context.getResources().getColor(R.color.COLOR_ADADAD));
			tvFaceValue.setTextColor(context.getResources().getColor(R.color.COLOR_ADADAD));
			tvMoneySymbol.setTextColor(context.getResources().getColor(R.color.COLOR_ADADAD));
			tvBalance.setTextColor(context.getResources().getColor(R.color.COLOR_ADADAD));
			ivChecked.setVisibility(View.GONE);
		}
		// This is set outside the branch, so the card frame's selected state follows isChecked
		// whatever the value status.
		cl_parent.setSelected(entity.isChecked());
		// A new listener is set on every bind, capturing the position passed to this convert call.
		holder.getConvertView().setOnClickListener(new OnUnDoubleClickListener() {
			@Override
			public void onUnDoubleClick(View v) {
				if (null != listener) {
					listener.onPrePaidCardClick(position);
				}
			}
		});
		// Sent each time convert runs, so a card bound again sends the event again.
		BuryUtil.show(R.string.show_02_07_018, entity.getCardNumber());
	}

	/**
	 * 剩余余额，传入单位为分，显示为元
	 */
	private void setBalance(int balance) {
		// For a non-negative balance: 1205 gives 12 and 5, shown as 12.05; 1250 gives 12.50; 1200
		// gives 12.00. The extra "0" pads a remainder below 10 to two digits.
		int balanceYuan = balance / 100;
		int balanceJiao = balance % 100;
		String amount;
		if (balanceJiao == 0) {
			amount = balanceYuan + ".00";
		} else {
			amount = balanceYuan + "." + (balanceJiao < 10 ? "0" : "") + balanceJiao;
		}
		SpannableString s = new SpannableString(amount);
		tvBalance.setText(s);
	}

	/**
	 * Implemented by the list owner to receive the adapter position of a tapped card.
	 */
	public interface PrePaidCardClickListener {
		void onPrePaidCardClick(int position);
	}
}
