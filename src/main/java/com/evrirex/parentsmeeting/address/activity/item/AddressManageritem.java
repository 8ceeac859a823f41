/*
 * Renders one saved address as a list row and reports clicks on its edit button. The adapter calls
 * initViews once, then bindListener, then updateViews for each bound entity. updateViews fills the
 * name line, with a rounded text badge in front of it for the default address, fills the full
 * address line and sets the selection icon. It also stores the entity so the edit click can pass
 * it, with action code 2, to the activity's OnDefaultItemSelectImpl.
 */
package com.evrirex.parentsmeeting.address.activity.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.image.configfile.TextGradientDrawable;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.address.R;
import com.evrirex.parentsmeeting.address.activity.AddressManagerActivity;
import com.evrirex.parentsmeeting.address.entity.AddressEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class AddressManageritem implements AdapterItemInterface<AddressEntity> {
    ImageView ivSelectedAddress;
    int position;
    AddressEntity mEntity;
    TextView tvEdit;
    private Context mContext;
    private TextView tvName;
    private TextView tvAddressDetail;
    private TextView tvIsSelect;
    /**
     * When true, rows that are not selected still show the icon, and it reflects whether the
     * address is the default.
     */
    private boolean isOrderListDetail;
    private View viewLine;
    /**
     * Total row count fixed at construction and used only to find the last row, so it goes stale
     * if the list length changes without a new item.
     */
    private int size;

    AddressManagerActivity.OnDefaultItemSelectImpl onDefaultItemSelect;

    public AddressManageritem(Context mContext, AddressManagerActivity.OnDefaultItemSelectImpl onDefaultItemSelect, boolean isOrderListDetail, int size) {
        this.mContext = mContext;
        this.onDefaultItemSelect = onDefaultItemSelect;
        this.isOrderListDetail = isOrderListDetail;
        this.size = size;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_address_manager;
    }

    @Override
    public void initViews(View view) {
        tvAddressDetail = (TextView) view.findViewById(R.id.tv_item_address_manager_addressdetail);
        tvName = (TextView) view.findViewById(R.id.tv_item_address_manager_name);
        tvEdit = (TextView) view.findViewById(R.id.tv_item_address_manager_edit);
        ivSelectedAddress = (ImageView) view.findViewById(R.id.iv_item_address_select);
        viewLine = view.findViewById(R.id.v_item_address_manager_line);

    }

    @Override
    public void bindListener() {
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_03_003));
                UmsAgentManager.umsAgentCustomerBusiness(mContext,
                        mContext.getResources().getString(R.string.personal_1303002));
                // Passes the action code 2 and the entity stored by the latest updateViews call,
                // so the click always refers to the row's current data.
                onDefaultItemSelect.onSelect(2, mEntity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Builds a 28x16 dp rounded rectangle that draws the given text itself; textSize is in dp and
     * is converted to pixels here.
     */
    private Drawable createDrawable(String text, int backgroundColor, int textColor, int textSize) {
        TextGradientDrawable textGradientDrawable = new TextGradientDrawable();
        textGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        textGradientDrawable.setColor(backgroundColor);
        textGradientDrawable.setCornerRadius(XesDensityUtils.dp2px(4));
        textGradientDrawable.setSize(XesDensityUtils.dp2px(28), XesDensityUtils.dp2px(16));
        textGradientDrawable.setDrawText(text);
        textGradientDrawable.setDrawTextColor(textColor);
        textGradientDrawable.setDrawTextSize(XesDensityUtils.dp2px(textSize));
        // Bounds are set to the intrinsic size because a drawable with empty bounds draws at zero
        // size inside a span.
        textGradientDrawable.setBounds(0, 0, textGradientDrawable.getIntrinsicWidth(), textGradientDrawable.getIntrinsicHeight());
        return textGradientDrawable;
    }

    @Override
    public void updateViews(AddressEntity mEntity, int position, Object extra) {
        // Kept in fields because the edit click listener reads mEntity later.
        this.mEntity = mEntity;
        this.position = position;
        // The divider is shown only for the last row. For example, with size 3 it shows at
        // position 2. Every other row hides it.
        if ((position + 1) == size) {
            viewLine.setVisibility(View.VISIBLE);
        } else {
            viewLine.setVisibility(View.GONE);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (mEntity.getIsDefault()) {
            Drawable drawable = createDrawable("默认", mContext.getResources().getColor(R.color.COLOR_FFFFEFEF), mContext.getResources().getColor(R.color.COLOR_F93834), 11);
            //添加图片
            VericalImageSpan span = new VericalImageSpan(drawable);
            // The span covers indices 0 to 2, so the badge replaces the two letters and the
            // trailing space separates it from the name.
            SpannableString str = new SpannableString("xk ");
            str.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(str);
        }
        // Name and phone are joined by three spaces, e.g. "Ann" and "555" give "Ann   555".
        spannableStringBuilder.append(mEntity.getName() + "   " + mEntity.getPhone());
        tvAddressDetail.setText(mEntity.getProvinceName() + mEntity.getCityName() + mEntity.getTownName() + mEntity.getAddressDetail());
        tvName.setText(spannableStringBuilder);
        // Priority: a selected row always shows the selected icon; otherwise, in order-detail
        // mode, the default row shows selected and the others unselected; in any other case the
        // icon is hidden.
        if (mEntity.isSelected()) {
            ivSelectedAddress.setVisibility(View.VISIBLE);
            ivSelectedAddress.setBackgroundResource(R.drawable.iv_address_selected);
        } else if (isOrderListDetail) {
            ivSelectedAddress.setVisibility(View.VISIBLE);
            ivSelectedAddress.setBackgroundResource(mEntity.getIsDefault() ? R.drawable.iv_address_selected : R.drawable.iv_address_unselected);
        } else {
            ivSelectedAddress.setVisibility(View.GONE);
        }
    }
}
