/*
 * Binds one product row of a logistics package: the product name, optionally prefixed by an
 * identity badge drawable, a goods count, and a collapsible nested list of shipped entries drawn
 * by the inner SendDataListItem. The expanded flag lives on the ProductInfoEntity, not in this
 * item, so every bind restores the list's visibility and the toggle's arrow and text from it, and
 * the click listener flips that same flag. With deliveredType 2 and the entity's perform flag set,
 * the first bind expands the list by simulating a click on the toggle.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsPackageEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.widget.LinearLayoutForListView;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.List;

public class LogisticsProductListItem implements AdapterItemInterface<Object> {


    /**
     * Passed with orderNum to BuryUtil.click each time a click expands the list.
     */
    private String buryType;
    /**
     * Only the value 2 is checked: it enables the one-time automatic expansion in updateViews.
     */
    private int deliveredType;

    private TextView tvProductName;
    private TextView tvTextBookCount;
    private LinearLayoutForListView linearLayoutForListView;
    private TextView tvExpend;
    private String orderNum;

    public LogisticsProductListItem(String orderNum,String buryType,int deliveredType ){
        this.orderNum = orderNum;
        this.buryType = buryType;
        this.deliveredType = deliveredType;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_logistics_product;
    }

    @Override
    public void initViews(View rootView) {
        tvProductName = rootView.findViewById(R.id.tv_product_name);
        tvTextBookCount = rootView.findViewById(R.id.tv_textbook_count);
        linearLayoutForListView = (LinearLayoutForListView) rootView.findViewById(R.id.ll_textbook_list);
        tvExpend = rootView.findViewById(R.id.tv_logistics_expend);

    }

    @Override
    public void updateViews(Object o, int i, Object model) {
        final LogisticsPackageEntity.ProductInfoEntity productInfoEntity = (LogisticsPackageEntity.ProductInfoEntity) o;
        // Badge and name are both optional; with neither, the name view gets empty text.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (!TextUtils.isEmpty(productInfoEntity.getIdentityName())) {
            Drawable drawable = DrawUtil.create(productInfoEntity.getIdentityName(), R.color.COLOR_5E617C, R.color.COLOR_FFFFFF);
            VericalImageSpan vericalImageSpan = new VericalImageSpan(drawable);
            // The span covers only the first two characters of this three-character string,
            // leaving the trailing space outside it as a gap before the product name.
            String front = "xk ";
            SpannableString spannableString = new SpannableString(front);
            spannableString.setSpan(vericalImageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        if (!TextUtils.isEmpty(productInfoEntity.getProductName())) {
            builder.append(productInfoEntity.getProductName());
        }
        tvProductName.setText(builder);
        tvTextBookCount.setText("共" + productInfoEntity.getGoodsCount() + "件");
        List<LogisticsPackageEntity.SendDataEntity> sendData = productInfoEntity.getSendData();
        // A new adapter is made on every bind, so the nested list always shows this entity's send
        // data.
        linearLayoutForListView.setAdapter(new CommonAdapter<LogisticsPackageEntity.SendDataEntity>(sendData) {
            @Override
            public AdapterItemInterface<LogisticsPackageEntity.SendDataEntity> getItemView(Object type) {
                return new SendDataListItem();
            }
        });
        tvExpend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility switches from the old flag value before it is flipped, and the arrow
                // and label follow the new value; only expanding sends a BuryUtil click report.
                if (productInfoEntity.isExpend) {
                    linearLayoutForListView.setVisibility(View.GONE);
                } else {
                    linearLayoutForListView.setVisibility(View.VISIBLE);
                }
                productInfoEntity.isExpend = !productInfoEntity.isExpend;
                if (productInfoEntity.isExpend) {
                    tvExpend.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_logistics_arrow_up, 0);
                    tvExpend.setText("收起");
                    BuryUtil.click(R.string.xesmall_click_05_09_016, orderNum, buryType);
                } else {
                    tvExpend.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_logistics_arrow_down, 0);
                    tvExpend.setText("展开");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A recycled row may still show the previous product's state, so visibility, arrow and
        // label are all reset here.
        if (productInfoEntity.isExpend) {
            linearLayoutForListView.setVisibility(View.VISIBLE);
            tvExpend.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_logistics_arrow_up, 0);
            tvExpend.setText("收起");
        } else {
            linearLayoutForListView.setVisibility(View.GONE);
            tvExpend.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_order_logistics_arrow_down, 0);
            tvExpend.setText("展开");
            // perform is cleared before performClick, so the automatic expansion runs once per
            // entity. The click runs the listener set above, which sets isExpend to true, shows
            // the list and sends the expand report, so the listener must be registered before this
            // block.
            if (deliveredType == 2) {
                if (productInfoEntity.perform) {
                    productInfoEntity.perform=false;
                    tvExpend.performClick();
                }
            }
        }

    }

    @Override
    public void bindListener() {

    }

    /**
     * Binds one shipped entry: its product index goes to the label view and its product name to
     * the text view.
     */
    class SendDataListItem implements AdapterItemInterface<LogisticsPackageEntity.SendDataEntity> {
        private TextView tvTextBook;
        private TextView tvTextLabel;

        @Override
        public int getLayoutResId() {
            return R.layout.item_simple_text;
        }

        @Override
        public void initViews(View rootView) {
            tvTextBook = rootView.findViewById(R.id.tv_text);
            tvTextLabel = rootView.findViewById(R.id.tv_label);
        }

        @Override
        public void updateViews(LogisticsPackageEntity.SendDataEntity sendDataEntity, int i, Object model) {
            tvTextLabel.setText(sendDataEntity.getProductIndex());
            tvTextBook.setText(sendDataEntity.getProductName());
        }

        @Override
        public void bindListener() {

        }
    }
}
