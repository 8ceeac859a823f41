/*
 * Shows an order's logistics packages as swipeable pages, one per package, with a tab strip only
 * when there is more than one. initData reads the order number and delivery type from the
 * arguments, lets a JSON argument override the order number, then uses the package list handed in
 * through setLogisticsPackageEntityList, so that setter has to run before initData. A non-empty
 * list becomes LogisticsDeliveredPackagePager objects held in mLstPager, which
 * LogisticsDeliveredPagerAdapter also uses; a null or empty list shows the empty-state view
 * instead. The first pager fills its list when it is built, and the others fill when their tab is
 * selected.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.express;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.common.base.BasePager;
import com.evrirex.common.base.XrsBaseFragment;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.LogisticsPackageEntity;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 物流详情
 *
 */
public class LogisticsDeliveredFragment extends XrsBaseFragment{
    /** 配送状态-待(已)发货 */
    public final static int TYPE_DELIVERED_SENT = 1;
    /** 配送状态-待领取（已签收） */
    public final static int TYPE_DELIVERED_TO_SEND = 2;
    /**
     * Argument key for the delivery type; initData falls back to TYPE_DELIVERED_SENT when the key
     * is absent.
     */
    public final static String KEY_DELIVERED_TYPE = "DELIVERED_TYPE";


    ViewPager viewPager;
    // 标题
    PagerSlidingTabStrip mPsTab;
    // 保存展示的内容
    List<BasePager> mLstPager = new ArrayList<>();
    // 当前选中的物流包裹
    LogisticsDeliveredPackagePager selectLogisticsPager;
    /**
     * Holds the same list as logisticsPackageEntityList once initData finds it non-empty; its
     * indexes match mLstPager one to one.
     */
    List<LogisticsPackageEntity> logisticsList;
    LogisticsDeliveredPagerAdapter pagerAdapter;
    private String orderNum;
    private DataLoadView dataLoadView;
    private List<LogisticsPackageEntity> logisticsPackageEntityList;
    private OrderDetailBll orderDetailBll;
    private int deliveredType;

    /**
     * Only stores the list; the pages are built in initData, so a call made after initData changes
     * nothing on screen.
     */
    public void setLogisticsPackageEntityList(List<LogisticsPackageEntity> logisticsPackageEntityList) {
        this.logisticsPackageEntityList = logisticsPackageEntityList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_logistics_delivered, container, false);
    }

    @Override
    public void initView() {
        mPsTab = (PagerSlidingTabStrip) mView.findViewById(R.id.pstab_logistic_infomation_title);
        viewPager= (ViewPager) mView.findViewById(R.id.vp_logistic_infomation_title);
        dataLoadView = (DataLoadView)mView.findViewById(R.id.dlv_logistic_infomation_empty);
    }

    @Override
    public void initData(Bundle bundle) {
        Bundle params = getArguments();
        if(params != null){
            orderNum = params.getString("orderNum");
            deliveredType = params.getInt(KEY_DELIVERED_TYPE, TYPE_DELIVERED_SENT);
            // Runs after the plain orderNum read, so a non-empty orderNumber inside the JSON
            // replaces it.
            parserJsonParams(params);
        }
        if(logisticsPackageEntityList != null && !logisticsPackageEntityList.isEmpty()){
            dataLoadView.hideErrorView();
            logisticsList = this.logisticsPackageEntityList;
            setPagerView();
        }else{
            dataLoadView.setDataIsEmptyTipResource(getResources().getString(R.string.text_order_logistics_no));
            dataLoadView.showErrorView(4, 2);
        }

    }

    /**
     * A missing key, an empty string, an empty orderNumber or a parse failure all leave orderNum
     * unchanged; exceptions are only printed.
     */
    private void parserJsonParams(Bundle bundle){
        try{
            //处理模块间传输参数
            if(bundle.containsKey("extrakey_jsonparam")){
                String jsonParams = bundle.getString("extrakey_jsonparam");
                if(TextUtils.isEmpty(jsonParams)){
                    return;
                }
                JSONObject jsonObject = new JSONObject(jsonParams);

                //订单号
                String orderNumber = jsonObject.optString("orderNumber");
                if(!TextUtils.isEmpty(orderNumber)){
                    orderNum = orderNumber;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 将信息绑定到 pager中
     */
    private void setPagerView(){
        // 创建adapter添加展示内容
        if(XesEmptyUtils.size(logisticsList)>0){
            int size = logisticsList.size();
            int checkPosition = 0;
            for(int i=0;i<size;i++){
                LogisticsPackageEntity entity = logisticsList.get(i);
                //默认选中的包裹
                if (entity.isChecked()) {
                    // With several checked packages the last one wins; with none, page 0 stays
                    // selected.
                    checkPosition = i;
                }
                LogisticsDeliveredPackagePager packagePager;
                // Only index 0 is flagged as the first page, which makes that pager fill its list
                // in its constructor.
                packagePager= new LogisticsDeliveredPackagePager(mContext, entity, orderNum, i == 0, deliveredType);

                mLstPager.add(packagePager);
            }
            pagerAdapter = new LogisticsDeliveredPagerAdapter(mLstPager, logisticsList);
            viewPager.setAdapter(pagerAdapter);
            //设置tabTitle
            if(size>1){
                // The page-change listener that fills the later pages is installed here, so it
                // exists only when there are at least two packages.
                setPagerSlidingTabStrip();
                mPsTab.setVisibility(View.VISIBLE);
            }else{
                mPsTab.setVisibility(View.GONE);
            }
            // Runs after the adapter and tab strip are set up, so the default package is shown as
            // soon as the view lays out.
            viewPager.setCurrentItem(checkPosition);
        }
    }

    private void setPagerSlidingTabStrip(){
        int mThemeColor = mContext.getResources().getColor(R.color.COLOR_FF5E50);
        mPsTab.setIndicatorColor(mThemeColor);
        mPsTab.setTextColorResource(R.color.COLOR_212831);
        mPsTab.setViewPager(viewPager);
        mPsTab.setTextSize(14);
        mPsTab.setDividerColor(0x00000000);
        mPsTab.setSelectedBold(false);
        mPsTab.updateTabChange(0);
        mPsTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Entries in mLstPager line up with page positions; initPageData creates the list
                // adapter the first time and refreshes it on later selections.
                selectLogisticsPager = (LogisticsDeliveredPackagePager) mLstPager.get(position);
                selectLogisticsPager.initPageData();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
