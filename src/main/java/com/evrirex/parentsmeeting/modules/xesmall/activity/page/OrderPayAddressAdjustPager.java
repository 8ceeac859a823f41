/*
 * Builds the address-change history sheet, fills its list from an order detail and shows it as a
 * popup anchored to a view. setAddressInfo writes to the title and list views that initView finds,
 * so it must run after initView. The records live in one list that the adapter wraps, so refilling
 * that list and notifying the adapter is enough to redraw.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.AddressAdjustEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderDetailEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情里“地址修改记录”弹窗
 * <p>
 * Lists the order's address changes (time, receiver and phone, full address) in a bottom sheet
 * opened from the order detail page. The context must be an Activity.
 */
public class OrderPayAddressAdjustPager extends BasePager {

    private ListView lvAddress;
    private TextView tvTitle;
    private BlurPopupWindow mPopup;
    private final List<AddressAdjustEntity> mAddressList = new ArrayList<>();
    private CommonAdapter<AddressAdjustEntity> mAdapter;

    public OrderPayAddressAdjustPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.pager_order_entity_detail_service, null);
        View rlParent = view.findViewById(R.id.rl_course_details_service);
        // The sheet is at least two fifths of the screen tall. Multiplying before dividing keeps
        // the integer result closer: a 1999 px screen gives 2*1999/5 = 799 rather than 2*(1999/5)
        // = 798.
        rlParent.setMinimumHeight(2 * XesScreenUtils.getScreenHeight() / 5);
        tvTitle = view.findViewById(R.id.tv_course_service_title);
        lvAddress = view.findViewById(R.id.lv_coursedetail_service_description);
        // The layout's total line is not used here; the null check lets this run with a layout
        // that lacks it.
        View total = view.findViewById(R.id.tv_coursedetail_service_total);
        if (total != null) {
            total.setVisibility(View.GONE);
        }
        view.findViewById(R.id.imgbtn_course_service_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPopup is set only by show, so a tap before the sheet was shown does nothing.
                if (mPopup != null) {
                    mPopup.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    @Override
    public void initData() {
    }

    /**
     * Takes the address change records of the order; newest first as the server sends them.
     */
    public OrderPayAddressAdjustPager setAddressInfo(OrderDetailEntity detailEntity) {
        // The list is emptied and refilled in place rather than replaced, because the adapter
        // holds this same list. A null detail or a null address list leaves the sheet empty.
        mAddressList.clear();
        if (detailEntity != null && detailEntity.getLstAddress() != null) {
            mAddressList.addAll(detailEntity.getLstAddress());
        }
        tvTitle.setText("地址修改记录");
        // The first call creates and binds the adapter; later calls only notify it of the refilled
        // list.
        if (mAdapter == null) {
            mAdapter = new CommonAdapter<AddressAdjustEntity>(mAddressList, 1) {
                @Override
                public AdapterItemInterface<AddressAdjustEntity> getItemView(Object type) {
                    return new AddressItem();
                }
            };
            lvAddress.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public void show(View anchor, Context context) {
        // Prefers the passed context when it is an Activity. Otherwise it casts the pager's own
        // context, which throws ClassCastException if that is not an Activity either.
        Activity activity = context instanceof Activity ? (Activity) context : (Activity) mContext;
        // Each call builds a new popup and replaces mPopup, so the close button dismisses the
        // latest one.
        mPopup = new BlurPopupWindow.Builder(activity)
                .setShowAtLocationType(1)
                .setContentView(mView)
                .show(anchor);
    }

    private static class AddressItem implements AdapterItemInterface<AddressAdjustEntity> {
        private TextView tvTime;
        private TextView tvReceiver;
        private TextView tvAddress;

        @Override
        public int getLayoutResId() {
            return R.layout.item_xesmall_order_address_adjust;
        }

        @Override
        public void initViews(View root) {
            tvTime = root.findViewById(R.id.tv_address_adjust_time);
            tvReceiver = root.findViewById(R.id.tv_address_adjust_receiver);
            tvAddress = root.findViewById(R.id.tv_address_adjust_address);
        }

        @Override
        public void bindListener() {
        }

        @Override
        public void updateViews(AddressAdjustEntity entity, int position, Object obj) {
            // With no time the line is blank rather than showing a bare label.
            tvTime.setText(TextUtils.isEmpty(entity.getModify_time()) ? "" : "修改时间：" + entity.getModify_time());
            String phone = TextUtils.isEmpty(entity.getPhone()) ? "" : XesStringUtils.getPhoneFormat(entity.getPhone());
            // Name and phone are joined by two spaces; with no phone, only the name and the spaces
            // remain.
            tvReceiver.setText(nonNull(entity.getName()) + "  " + phone);
            // The four address parts are joined with no separator, and null parts become empty, so
            // a record with only a street shows just that street.
            tvAddress.setText(nonNull(entity.getProvince()) + nonNull(entity.getCity())
                    + nonNull(entity.getRegion()) + nonNull(entity.getAddress()));
        }

        private static String nonNull(String s) {
            return s == null ? "" : s;
        }
    }
}
