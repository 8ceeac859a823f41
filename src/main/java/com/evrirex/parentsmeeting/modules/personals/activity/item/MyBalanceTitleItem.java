/*
 * Builds the header row of a balance list: it looks up two text views once, then on each bind
 * writes the total given at construction and shows or removes the detail view. The bound entity
 * and position are ignored, so the header stays the same across binds unless a new item is built.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.MyBalanceEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class MyBalanceTitleItem implements AdapterItemInterface<MyBalanceEntity> {

    private Context mContext;
    private String myBalanceTotalNum;
    private boolean isShowDetail;
    private TextView tvMyBalanceNum;
    private TextView tvDetail;

    public MyBalanceTitleItem(Context context, String myBalanceTotalNum, boolean isShowDetail) {
        this.mContext = context;
        this.myBalanceTotalNum = myBalanceTotalNum;
        this.isShowDetail = isShowDetail;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_mybalance_title;
    }

    @Override
    public void initViews(View rootView) {
        tvMyBalanceNum = (TextView) rootView.findViewById(R.id.tv_item_mybalance_num);
        tvDetail = (TextView) rootView.findViewById(R.id.tv_mybalance_detail);
    }

    @Override
    public void updateViews(MyBalanceEntity myBalanceEntity, int position, Object objTag) {
        tvMyBalanceNum.setText(myBalanceTotalNum);
        // GONE rather than INVISIBLE, so a hidden detail view takes no room in the header; this
        // needs initViews to have run first.
        tvDetail.setVisibility(isShowDetail ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindListener() {
    }
}
