/*
 * Shows a gift-card balance row whose text and link come from the constructor rather than the
 * bound entity, so every position shows the same balance. Tapping it opens the detail address in
 * the browser module through the router, or shows a toast when the address is empty.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.item;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.MyBalanceEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

/**
 * 礼品卡余额item
 */
public class MyBalancePrePaidCardItem implements AdapterItemInterface<MyBalanceEntity> {

    private Context mContext;
    private TextView tvPrePaidBalance;
    private View rootView;

    private String cardBalance;
    private String cardDetailUrl;

    public MyBalancePrePaidCardItem(Context context, String balance, String detailUrl) {
        mContext = context;
        cardBalance = balance;
        cardDetailUrl = detailUrl;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_pre_paid_card_balance;
    }

    @Override
    public void initViews(View rootView) {
        // Keeps the clickable inner layout found by id, not the root view passed in, so only that
        // layout receives the tap.
        this.rootView = rootView.findViewById(R.id.ll_pre_paid_card_balance_root);
        tvPrePaidBalance = rootView.findViewById(R.id.tv_personal_pre_paid_card_balance);
    }

    @Override
    public void updateViews(MyBalanceEntity entity, int position, Object weakObject) {
        // The entity is ignored; a null balance prints as "null" after the currency sign, since
        // string concatenation turns null into that text.
        tvPrePaidBalance.setText("当前还有礼品卡余额：¥" + cardBalance);
    }

    @Override
    public void bindListener() {
        rootView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so both show the toast instead of
                // routing.
                if(!TextUtils.isEmpty(cardDetailUrl)){
                    Bundle bundle = new Bundle();
                    // The browser module reads the address under the key "url" from this Bundle.
                    bundle.putString("url", cardDetailUrl);
                    EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
                }else{
                    XesToastUtils.showToast("跳转地址为空");
                }

            }
        });
    }
}
