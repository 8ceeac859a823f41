/*
 * Builds and shows the scrollable content for one logistics package: a status block, the package's
 * products, and an express block holding the tracking trace. initData flattens the package entity
 * into mDataList, a mixed list of PromiseInfoEntity, ProductInfoEntity and LogisticsExpressEntity
 * objects in that order. fillData binds that list to the ListView through a CommonAdapter that
 * picks each row's view type from the object's class. The constructor always runs initData but
 * runs fillData only for the first page, leaving the rest to initPageData calls from the fragment.
 * The nested item classes render the status block, the express header with its own nested trace
 * list, and each trace row.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.express;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.image.configfile.TextGradientDrawable;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.LogisticsProductListItem;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsExpressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsExpressEntity.TraceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsPackageEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsPackageEntity.ProductInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsPackageEntity.PromiseInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.LinearLayoutForListView;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description：物流单个包裹
 */

public class LogisticsDeliveredPackagePager extends BasePager<LogisticsPackageEntity> {
    ListView lvLogistics;
    private CommonAdapter commonAdapter;
    /**
     * View type codes returned by getItemViewType and mapped back to item views in getItemView.
     */
    private static int ITEM_PRODUCT = 0;
    private static final int ITEM_EXPRESS = 1;
    private static final int ITEM_PROMISE = 3;
    boolean mIsFirstPage;
    /**
     * Cleared and rebuilt by initData, then handed to the adapter in fillData.
     */
    private List<Object> mDataList = new ArrayList<>();
    private LogisticsPackageEntity logisticsEntity;
    private RelativeLayout rlContent;
    private String orderNum;
    private int deliveredType;

    /**
     * initData runs right away, so mDataList is ready even for pages whose list is filled later
     * through initPageData.
     */
    public LogisticsDeliveredPackagePager(Context context, LogisticsPackageEntity packageEntity, String orderNum, boolean isFirstPage, int deliveredType) {
        super(context);
        logisticsEntity = packageEntity;
        this.mIsFirstPage = isFirstPage;
        this.orderNum = orderNum;
        this.deliveredType = deliveredType;
        initData();
        if (isFirstPage) {
            initPageData();
        }
    }

    @Override
    public View initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.pager_logistics_package, null);
        rlContent = (RelativeLayout) mView.findViewById(R.id.rl_page_logistics_package_information_content);
        lvLogistics = (ListView) mView.findViewById(R.id.lv_page_logistics_package_information);
        return mView;
    }

    @Override
    public void initData() {
        //先初始化数据
        mDataList.clear();
        PromiseInfoEntity promiseInfoEntity = logisticsEntity.getPromiseInfoEntity();
        if (logisticsEntity.getPromiseInfoEntity() != null) {
            //配送状态待(已)领取，展示完整物流地址
            if(deliveredType == LogisticsDeliveredFragment.TYPE_DELIVERED_TO_SEND){
                LogisticsPackageEntity.SendAddressEntity sendAddress = logisticsEntity.getSendAddress();

                String promise = promiseInfoEntity.getPromise();
                // Name and phone go on the first line, and province, city, region and street on
                // the second. For example, name A, phone 1, province P, city C, region R and
                // street S give "A1\nPCRS". A null send address gives an empty string.
                String address = sendAddress == null ? "" : sendAddress.getName() + sendAddress.getPhone() + "\n"
                        + sendAddress.getProvince() + sendAddress.getCity() + sendAddress.getRegion() + sendAddress.getAddress();

                String info = TextUtils.isEmpty(address) ? "" : "收货信息：" + address;

                PromiseInfoEntity promiseInfoEntity1 = new PromiseInfoEntity();
                promiseInfoEntity1.setPromise(promiseInfoEntity.getPromise());
                promiseInfoEntity1.setInfo(info);
                promiseInfoEntity1.setDate("");

                // A non-null send address always puts a newline into address, so in that case the
                // entry is always added; it is skipped only when both values are empty.
                if(TextUtils.isEmpty(promise) && TextUtils.isEmpty(address)){
                }else{
                    mDataList.add(promiseInfoEntity1);
                }
            }else{
                String promise = promiseInfoEntity.getPromise();
                String info = promiseInfoEntity.getInfo();
                String date = promiseInfoEntity.getDate();

                if(TextUtils.isEmpty(promise) && TextUtils.isEmpty(info) && TextUtils.isEmpty(date)){
                }else{
                    // Here the package's own entity is listed as it is, skipped only when promise,
                    // info and date are all empty.
                    mDataList.add(logisticsEntity.getPromiseInfoEntity());
                }
            }
        }
        if (logisticsEntity.getProductInfo() != null && !logisticsEntity.getProductInfo().isEmpty()) {
            // Product rows come after the status row and before the express block.
            mDataList.addAll(logisticsEntity.getProductInfo());
        }
        LogisticsExpressEntity logisticsExpressEntity = logisticsEntity.getLogisticsExpressEntity();
        List<TraceEntity> traceEntities = logisticsEntity.getTraceEntities();

        //有收货地址时，将完整配送地址添加到物流轨迹首位
        if(logisticsEntity.getSendAddress() != null){
            LogisticsPackageEntity.SendAddressEntity sendAddress = logisticsEntity.getSendAddress();

            // The address row goes into the package's own trace list, in place, at index 0 with a
            // null time, so it draws first with the labeled marker.
            if(traceEntities != null){
                TraceEntity traceEntity = new TraceEntity();
                traceEntity.setContent("收货地址：" + sendAddress.getProvince() + sendAddress.getCity() + sendAddress.getRegion() + sendAddress.getAddress());
                traceEntity.setTime(null);
                traceEntities.add(0, traceEntity);
            }

        }
        // The express block is added only when the trace is non-empty, and the trace list is
        // attached to the express entity that the express item reads.
        if (traceEntities != null && !traceEntities.isEmpty()) {
            logisticsExpressEntity.setTrace(traceEntities);
            mDataList.add(logisticsExpressEntity);
        }
    }

    /**
     * Public entry point the fragment calls when this page is selected.
     */
    public void initPageData() {
        fillData();
    }

    public int getDeliveredType() {
        return deliveredType;
    }

    public void setDeliveredType(int deliveredType) {
        this.deliveredType = deliveredType;
    }

    /**
     * The first call creates the adapter and binds it to lvLogistics, which initView must already
     * have set. Later calls hand the same rebuilt list to updateData.
     */
    private void fillData() {
        if (logisticsEntity == null) {
            return;
        }
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<Object>(mDataList, 3) {

                @Override
                public AdapterItemInterface<Object> getItemView(Object type) {
                    // The type arrives as the boxed value from getItemViewType and is unboxed
                    // here.
                    int itemType = (int) type;
                    if (itemType == ITEM_PRODUCT) {
                        // Product rows get the order number, the fixed "unshipped" value and the
                        // delivery type.
                        return new LogisticsProductListItem(orderNum, "unshipped", deliveredType);
                    }else if(itemType == ITEM_PROMISE){
                        return new LogisticsPromiseItem();
                    } else {
                        return new LogisticsExpressItem();
                    }

                }

                @Override
                public Object getItemViewType(Object object) {
                    if (object instanceof ProductInfoEntity) {
                        return ITEM_PRODUCT;
                    }else if(object instanceof PromiseInfoEntity){
                        return ITEM_PROMISE;
                    }
                    // Anything that is not a product or a status entry, in practice the
                    // LogisticsExpressEntity, maps to the express item.
                    return ITEM_EXPRESS;
                }
            };
            lvLogistics.setAdapter(commonAdapter);
        } else {
            commonAdapter.updateData(mDataList);
        }
    }


    /**
     * 物流轨迹状态展示类
     */
    private static class LogisticsExpressTraceItem implements AdapterItemInterface<TraceEntity> {
        private View viewTopLine;//物流轨迹状态上面的竖线
        private View viewBottomLine;//物流轨迹状态下面的竖线
        private GradientDrawable bigCircle;
        private GradientDrawable middleCircle;
        private GradientDrawable grayCircle;
        private ImageView ivRedDot;
        private TextView tvExpressTraceTime;
        private TextView tvExpressTraceContent;
        //当前物流轨迹长度
        private int size;

        /**
         * size is the total number of trace rows; updateViews uses it to find the last row.
         */
        public LogisticsExpressTraceItem(int size) {
            this.size = size;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.item_logistics_express_trace;
        }

        @Override
        public void initViews(View root) {
            tvExpressTraceTime = (TextView) root.findViewById(R.id.tv_express_trace_time);
            tvExpressTraceContent = (TextView) root.findViewById(R.id.tv_express_trace_content);
            viewTopLine = root.findViewById(R.id.view_divider_top);
            viewBottomLine = root.findViewById(R.id.view_divider_bottom);
            ivRedDot = (ImageView) root.findViewById(R.id.iv_express_trace_red_dot);
            // Three markers are built once per row view: an 18dp red circle with a white label, a
            // 10dp red dot and a 6dp gray dot.
            bigCircle = new TextGradientDrawable();
            //红色圆圈
            bigCircle.setColor(ContextCompat.getColor(root.getContext(), R.color.COLOR_FF5E50));
            bigCircle.setShape(GradientDrawable.OVAL);
            bigCircle.setSize(XesDensityUtils.dp2px(18), XesDensityUtils.dp2px(18));
            //文字信息设置
            ((TextGradientDrawable) bigCircle).setDrawText("收");
            ((TextGradientDrawable) bigCircle).setDrawTextColor(ContextCompat.getColor(root.getContext(), R.color.white));
            ((TextGradientDrawable) bigCircle).setDrawTextSize(XesDensityUtils.dp2px(9));

            //红色实心点
            middleCircle = new GradientDrawable();
            middleCircle.setColor(ContextCompat.getColor(root.getContext(), R.color.COLOR_FF5E50));
            middleCircle.setShape(GradientDrawable.OVAL);
            middleCircle.setSize(XesDensityUtils.dp2px(10), XesDensityUtils.dp2px(10));

            //灰色实心点
            grayCircle = new GradientDrawable();
            grayCircle.setColor(Color.parseColor("#D6D9DE"));
            grayCircle.setShape(GradientDrawable.OVAL);
            grayCircle.setSize(XesDensityUtils.dp2px(6), XesDensityUtils.dp2px(6));
        }

        @Override
        public void updateViews(TraceEntity entity, int position, Object objectData) {
            tvExpressTraceTime.setText(entity.getTime());
            tvExpressTraceContent.setText(entity.getContent());
            // The first row hides the line above it and the last row hides the line below it. With
            // size 3, row 0 shows only its bottom line, row 1 shows both, and row 2 shows only its
            // top line. A single row hides both lines.
            if (position == 0) {
                viewTopLine.setVisibility(View.INVISIBLE);
            } else {
                viewTopLine.setVisibility(View.VISIBLE);
            }

            if (position == size - 1) {
                viewBottomLine.setVisibility(View.INVISIBLE);
            } else {
                viewBottomLine.setVisibility(View.VISIBLE);
            }

            //按节点位置设置显示的状态图标
            if (position == 0) {
                // Row 0 gets the labeled circle, row 1 the red dot, and every later row the gray
                // dot.
                ivRedDot.setImageDrawable(bigCircle);
            } else if (position == 1) {
                ivRedDot.setImageDrawable(middleCircle);
            } else {
                ivRedDot.setImageDrawable(grayCircle);
            }

            //第三个及之后的物流轨迹文字颜色设为灰色
            if (position > 1) {
                tvExpressTraceContent.setTextColor(ContextCompat.getColor(tvExpressTraceContent.getContext(), R.color.COLOR_ADB4BE));
                tvExpressTraceTime.setTextColor(ContextCompat.getColor(tvExpressTraceContent.getContext(), R.color.COLOR_ADB4BE));
            } else {
                // Rows 0 and 1 get dark content text with a mid-gray time. Both branches set the
                // colors, so a row's colors never depend on what it showed before.
                tvExpressTraceContent.setTextColor(ContextCompat.getColor(tvExpressTraceContent.getContext(), R.color.COLOR_212831));
                tvExpressTraceTime.setTextColor(ContextCompat.getColor(tvExpressTraceContent.getContext(), R.color.COLOR_858C96));
            }
        }

        @Override
        public void bindListener() {
        }
    }

    /**
     * 物流轨迹展示的条目
     */
    private static class LogisticsExpressItem implements AdapterItemInterface<Object> {
        private TextView tvExpressName;
        private LinearLayoutForListView llExpressTrace;

        @Override
        public int getLayoutResId() {
            return R.layout.item_logistics_express;
        }

        @Override
        public void initViews(View root) {
            tvExpressName = (TextView) root.findViewById(R.id.tv_express_name);
            llExpressTrace = (LinearLayoutForListView) root.findViewById(R.id.ll_express_trace);
        }

        @Override
        public void updateViews(Object item, int position, Object objectData) {
            // Only LogisticsExpressEntity objects are mapped to this item, so the cast follows
            // from getItemViewType.
            LogisticsExpressEntity logisticsExpressEntity = (LogisticsExpressEntity) item;
            String name = logisticsExpressEntity.getLogisticsName();
            String number = logisticsExpressEntity.getLogisticsNo();
            // The header reads the label, then the carrier name, two spaces and the tracking
            // number.
            String express = "快递：" + name + "  " + number;
            tvExpressName.setText(express);
            // A new trace adapter is created on every bind, reading the trace list that initData
            // attached.
            llExpressTrace.setAdapter(new CommonAdapter<TraceEntity>(logisticsExpressEntity.getTrace()) {
                @Override
                public AdapterItemInterface<TraceEntity> getItemView(Object type) {
                    // Each row item receives the full trace count, so every row can tell whether
                    // it is last.
                    return new LogisticsExpressTraceItem(XesEmptyUtils.size(logisticsExpressEntity.getTrace()));
                }
            });
        }

        @Override
        public void bindListener() {
        }
    }

    /**
     * 物流状态展示的条目
     */
    private static class LogisticsPromiseItem implements AdapterItemInterface<Object> {
        //物流状态展示条目
        private LinearLayout llStatus;
        //物流状态
        private TextView tvSign;
        //发货详情
        private TextView tvDesc;
        //发货时间
        private TextView tvTime;


        @Override
        public int getLayoutResId() {
            return R.layout.item_logistics_promise;
        }

        @Override
        public void initViews(View root) {
            tvSign = (TextView) root.findViewById(R.id.tv_page_logistics_package_status_info_sign);
            tvDesc = (TextView) root.findViewById(R.id.tv_page_logistics_package_status_info_desc);
            tvTime = (TextView) root.findViewById(R.id.tv_page_logistics_package_status_info_time);
            llStatus = (LinearLayout) root.findViewById(R.id.ll_page_logistics_package_status_info);
        }

        @Override
        public void updateViews(Object item, int position, Object objectData) {
            // The promise text hides when empty, and so does the date, which is always empty for
            // the receiver-details entry. The info row is always shown, with gray placeholder text
            // when info is empty.
            PromiseInfoEntity promiseInfoEntity = (PromiseInfoEntity) item;

            String promise = promiseInfoEntity.getPromise();
            String info = promiseInfoEntity.getInfo();
            String date = promiseInfoEntity.getDate();

            if (TextUtils.isEmpty(promise)) {
                tvSign.setVisibility(View.GONE);
            } else {
                tvSign.setText(promise);
                tvSign.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(info)) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText("暂无物流信息");
                //灰色字体
                tvDesc.setTextColor(llStatus.getResources().getColor(R.color.COLOR_ADB4BE));
            } else {
                tvDesc.setTextColor(llStatus.getResources().getColor(R.color.COLOR_212831));
                tvDesc.setText(info);
                tvDesc.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(date)) {
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setText(date);
                tvTime.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bindListener() {
        }
    }
}
