/*
 * Fills one balance-history row with the pay type, phone number, time and amount of an entry,
 * coloring the amount by its sign. No click handling is attached.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.MyBalanceEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class MyBalanceItem  implements AdapterItemInterface<MyBalanceEntity> {
    /**
     * 类型
     */
    private TextView tvPayType;
    /**
     * 充值或转账的手机号
     */
    private TextView tvPrepaidNum;
    /**
     * 充值或转账的时间
     */
    private TextView tvPrepaidTime;
    /**
     * 充值或转账的余额
     */
    private TextView tvBalanceMoney;

    private Context mContext;

    private MyBalanceEntity myBalanceEntity;

    public MyBalanceItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mybalance;
    }

    @Override
    public void initViews(View rootView) {
        tvPayType=rootView.findViewById(R.id.tv_item_mybalance_paytype);
        tvPrepaidNum=rootView.findViewById(R.id.tv_item_mybalance_prepaid_num);
        tvPrepaidTime=rootView.findViewById(R.id.tv_item_mybalance_prepaid_time);
        tvBalanceMoney=rootView.findViewById(R.id.tv_item_balance_money_value);
    }

    @Override
    public void updateViews(MyBalanceEntity entity, int position, Object object) {
        // Kept so the row's views and the entity it shows stay in step across reuse.
        myBalanceEntity = entity;
        tvPayType.setText(myBalanceEntity.getPayType());
        tvPrepaidNum.setText(myBalanceEntity.getPrepaidPhoneNumber());
        tvPrepaidTime.setText(myBalanceEntity.getPrepaidTime());
        tvBalanceMoney.setText(myBalanceEntity.getBalanceMoney());
        // A string starting with "-", e.g. "-50.00", turns red, and any other, e.g. "50.00", dark
        // grey. The color is set in both cases because rows are reused. getBalanceMoney must not
        // return null here, or startsWith throws.
        if(myBalanceEntity.getBalanceMoney().startsWith("-")){
            tvBalanceMoney.setTextColor(Color.parseColor("#f13232"));
        }else {
            tvBalanceMoney.setTextColor(Color.parseColor("#333333"));
        }

    }

    @Override
    public void bindListener() {

    }
}
