/*
 * Lists the goods of one return entry in a blurred pager, followed by a deduction amount. The
 * constructor picks returnInfo at index and takes that entry's goodsDetail list. initData binds
 * that list to a CommonAdapter of WelfareItem rows showing each good's name and price, and shows
 * the entry's gongbenfei as a negative amount.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseServiceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.List;

public class CoursegongbenPager extends CourseBlurPager {


    private ListView lvWelfare;
    private TextView tvCost;
    private TextView tvPlan;
    private List<CourseServiceEntity> serviceEntities;

    RefundProductEntity returnEntity;
    List<RefundProductEntity.GoodsDetail> goodsDetails;
    /**
     * Position in returnEntity.returnInfo; it must be a valid index, since both the constructor
     * and initData read that entry.
     */
    int index;

    public CoursegongbenPager(Context context, RefundProductEntity returnEntity, int index) {
        super(context);
        this.serviceEntities = serviceEntities;
        this.returnEntity = returnEntity;
        this.index = index;
        goodsDetails = returnEntity.returnInfo.get(index).goodsDetail;
        initData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pager_course_gongben;
    }

    @Override
    protected void initViewImpl(View mView) {
        tvClose = mView.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        lvWelfare = mView.findViewById(R.id.lv_xesmall_detail_blur_pager_welfare);
        tvCost = mView.findViewById(R.id.pager_course_gongeben_tv_cost);
    }

    @Override
    public void initData() {
        // Expects lvWelfare and tvCost to have been looked up by initViewImpl.
        lvWelfare.setAdapter(new CommonAdapter<RefundProductEntity.GoodsDetail>(goodsDetails) {
            @Override
            public AdapterItemInterface<RefundProductEntity.GoodsDetail> getItemView(Object type) {
                return new WelfareItem();
            }
        });
        // Example: a gongbenfei of 30 is shown as -¥30.
        tvCost.setText("-¥"+returnEntity.returnInfo.get(index).gongbenfei);
    }

    /**
     * Binds one GoodsDetail per row, showing its name and its price prefixed with ¥.
     */
    public class WelfareItem implements AdapterItemInterface<RefundProductEntity.GoodsDetail> {
        TextView tvName;
        TextView tvPrice;

        @Override
        public int getLayoutResId() {
            return R.layout.item_course_gongben;
        }

        @Override
        public void initViews(View rootView) {
            tvName = (TextView) rootView.findViewById(R.id.item_course_gongben_tv_name);
            tvPrice = (TextView) rootView.findViewById(R.id.item_course_gongben_tv_price);

        }

        @Override
        public void updateViews(RefundProductEntity.GoodsDetail model, int position, Object obj) {
            tvName.setText(model.goodsName);
            tvPrice.setText("¥"+model.goodsPrice);
        }


        @Override
        public void bindListener() {

        }
    }
}
