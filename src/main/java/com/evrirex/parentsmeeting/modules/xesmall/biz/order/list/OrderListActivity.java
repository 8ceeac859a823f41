/*
 * Shows the user's orders in four tabs: all, paid, unpaid and canceled. Each tab is backed by an
 * OrderListPager whose root view the inner adapter places in a ViewPager. Lifecycle calls go only
 * to the pager at curPagePosition: a tab change pauses the old pager, applies the year filter held
 * by OrderListSwitchYearHelper to the new one, and resumes it. Pagers call EditAddress to open the
 * address manager for an order; the result comes back through onActivityResult into a confirm
 * dialog that posts the new address for the stored orderNum. An EventBus refresh event rebuilds
 * every pager, and the bus registration made in initEvent is undone in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.page.OrderListPager;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.AddressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderTypeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.SwitchYearEntity;
import com.evrirex.parentsmeeting.modules.xesmall.event.OrderListEvent;
import com.evrirex.parentsmeeting.modules.xesmall.utils.helper.OrderListSwitchYearHelper;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OrderListActivity extends XesBaseActivity implements OrderListPager.OrderListPageCallBack,
        OrderListSwitchYearHelper.onUpdateCurrentTabListener
{

    /**
     * Read from the launch JSON extra in parserJsonParams and sent as the page-view parameter;
     * stays null when the activity starts without that extra, as intentTo does.
     */
    private String helpCenterSource;

    /**
     * Holds the currently chosen year filter number; onDestroy releases it and sets it to null, so
     * the page-change listener checks for null before using it.
     */
    private OrderListSwitchYearHelper mOrderListSwitchYear;

    /**
     * 跳转到地址管理的requestCode
     */
    public static final int REQUEST_CODE = 9;

    private PagerSlidingTabStrip pstsTabs;

    private ViewPager vpOrderPager;

    private MyPagerAdapter myPagerAdapter;

    /**
     * The index in this list equals both the tab position and the adapter position, so
     * curPagePosition must always be a valid index into it; initData clears and refills it.
     */
    private List<OrderListPager> mLstPager = new ArrayList<OrderListPager>();

    private List<OrderTypeEntity> orderTypeEntities;

    private ImageButton mIvLeftBack;

    /**
     * Tracking label sent with the tab click; the refresh handler resets it to "all" together with
     * curPagePosition.
     */
    private String curPage = "all";

    // 当前看得哪个页签的位置
    private int curPagePosition = 0;

    private TextView mTvTitle;

    private TextView mTvRight;

    private ImageView mIvRightArrow;

    private View vTitleBar;

    private ImageView ivHeader;

    /**
     * Only the back button's id is handled; any other view that reaches this listener falls
     * through without action.
     */
    OnUnDoubleClickListener mOnUnDoubleClickListener = new OnUnDoubleClickListener()
    {
        @Override
        public void onUnDoubleClick(View v)
        {
            if (v.getId() == R.id.iv_title_bar_back)
            {
                OrderListActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Later steps depend on this order: initView must run before initEvent, setStatusBarStyle
        // and initData, because those use the views it looks up, and the page-change listener is
        // set before initData attaches the ViewPager.
        setContentView(R.layout.activity_xesmall_order);
        super.onCreate(savedInstanceState);
        parserJsonParams();
        initView();
        initEvent();
        setStatusBarStyle(true);
        initData();

    }

    /**
     * An empty extra returns early and malformed JSON is caught and printed; in both cases
     * helpCenterSource stays null. With valid JSON that lacks the key, optString yields an empty
     * string.
     */
    private void parserJsonParams()
    {
        Intent intent = getIntent();
        try
        {
            if (intent.hasExtra("extrakey_jsonparam"))
            {
                String jsonStr = intent.getStringExtra("extrakey_jsonparam");
                if (TextUtils.isEmpty(jsonStr))
                {
                    return;
                }
                JSONObject paramsJson = new JSONObject(jsonStr);
                helpCenterSource = paramsJson.optString("helpCenterStatistics");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected Object getPvBuryParams()
    {
        // Holds a single key whose value may be null when no launch parameter was given.
        HashMap pvBuryParams = new HashMap<>();
        pvBuryParams.put("helpCenterSource", helpCenterSource);
        return pvBuryParams;
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig)
    {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setFullScreenStable(true);
    }

    private void initView()
    {
        pstsTabs = (PagerSlidingTabStrip) findViewById(R.id.pstab_xesmall_order_list_title);
        pstsTabs.setTextSize(XesDensityUtils.dp2px(15));
        // Each tab text gets a quarter of the suggested width, one share for each of the four tabs
        // built in initData.
        pstsTabs.setTabTextWidth(XesScreenUtils.getSuggestWidth(this)/4);
        pstsTabs.setIndicatorMarginBottom(14);
        pstsTabs.setIndicatorWidth(XesDensityUtils.dp2px(16));
        vpOrderPager = (ViewPager) findViewById(R.id.vp_xesmall_order_info);
        ivHeader = findViewById(R.id.iv_header);

        vTitleBar = findViewById(R.id.title_bar);
        LinearLayout llTitleBarRight = findViewById(R.id.ll_title_bar_right);
        mIvLeftBack = findViewById(R.id.iv_title_bar_back);
        mIvLeftBack.setOnClickListener(mOnUnDoubleClickListener);
        llTitleBarRight.setOnClickListener(mOnUnDoubleClickListener);
        mTvTitle = findViewById(R.id.tv_title_bar_title);
        mTvTitle.setText("我的订单");
        mTvRight = findViewById(R.id.tv_title_bar_right);
        mIvRightArrow = findViewById(R.id.iv_title_bar_right_arrow);

        List<SwitchYearEntity> filters = new ArrayList<>();
        SwitchYearEntity entity = new SwitchYearEntity();
        entity.setDisplayName("近一年");
        entity.setFilterNum(1);
        SwitchYearEntity filterNull = new SwitchYearEntity();
        filterNull.setDisplayName("全部年份");
        filterNull.setFilterNum(2);
        filters.add(entity);
        filters.add(filterNull);
        // The helper gets the title bar and the right-hand container; the real filter entries
        // reach it later through onGetFilterEntity.
        mOrderListSwitchYear = new OrderListSwitchYearHelper(this, vTitleBar, llTitleBarRight);
        mOrderListSwitchYear.setOnSwitchYearListener(new OrderListSwitchYearHelper.OnSwitchYearListener()
        {
            @Override
            public void onSelectYear(SwitchYearEntity entity)
            {
                // The choice is applied only to the visible pager; the others receive the helper's
                // current filter number when they are next selected in the page-change listener.
                if (mLstPager != null && !XesEmptyUtils.isEmpty(mLstPager))
                {
                    OrderListPager curPager = mLstPager.get(curPagePosition);
                    if (curPager != null && curPager.getEntity() != null && entity != null)
                    {
                        curPager.onPageSelected(entity.getFilterNum());
                    }
                }
            }
        });
    }

    /**
     * 初始化状态栏，globalTitle部分的配色
     * @param isDefault 是否默认样式
     */
    private void setStatusBarStyle(boolean isDefault)
    {
        if (isDefault)
        {
            mIvLeftBack.setImageResource(R.drawable.order_cy_bars_bock_icon_normal);
            mTvTitle.setTextColor(getResources().getColor(R.color.COLOR_333333, getTheme()));
            vTitleBar.setBackgroundColor(getResources().getColor(R.color.COLOR_FFFFFF, getTheme()));
            mTvRight.setTextColor(ContextCompat.getColor(this, R.color.COLOR_333333));
            mIvRightArrow.setImageResource(R.drawable.icon_order_list_arrow_down_gray);
        }
        else
        {
            mIvLeftBack.setImageResource(R.drawable.cy_bars_bockwite_icon_normal);
            mTvTitle.setTextColor(getResources().getColor(R.color.COLOR_FFFFFF, getTheme()));
            vTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent, getTheme()));
            mTvRight.setTextColor(ContextCompat.getColor(this, R.color.COLOR_FFFFFF));
            mIvRightArrow.setImageResource(R.drawable.icon_order_list_arrow_down_white);
        }
    }

    private void initData()
    {
        // Type values and names are paired by index, so the tab order here must match the position
        // branches in initEvent: 0 all, 1 paid, 2 unpaid, 3 canceled.
        orderTypeEntities = new ArrayList<OrderTypeEntity>();
        mLstPager.clear();
        int[] lstType = new int[]{0, 1, 2, 3};
        String[] lstTypeName = new String[]{"全部", "已支付", "待支付", "已取消",};
        for (int i = 0; i < 4; i++)
        {
            OrderTypeEntity orderTypeEntity = new OrderTypeEntity(lstTypeName[i]);
            orderTypeEntity.setType(lstType[i]);
            orderTypeEntities.add(orderTypeEntity);
        }
        for (int i = 0; i < orderTypeEntities.size(); i++)
        {
            OrderTypeEntity orderTypeEntity = orderTypeEntities.get(i);
            OrderListPager pager = new OrderListPager(this, orderTypeEntity, i == 0 ? true : false);
            pager.setEditAddress(editAddress);
            // Every new pager starts with filter 1, the number given to the "近一年" entry in
            // initView, even if the helper currently holds another selection.
            pager.setFilterNum(1);
            mLstPager.add(pager);
        }
        // This resumes the pager for the initial tab; on first launch the activity's own onResume
        // then resumes the same pager again.
        if (mLstPager.get(curPagePosition) != null)
        {
            mLstPager.get(curPagePosition).onResume();
        }
        // The adapter reads titles from orderTypeEntities but takes its count from mLstPager; both
        // lists are filled to the same size just above.
        myPagerAdapter = new MyPagerAdapter(orderTypeEntities);
        vpOrderPager.setAdapter(myPagerAdapter);

        // These values are set after the ones applied in initView.
        pstsTabs.setTextSize(15);
        pstsTabs.setIndicatorTextSize(16);
        pstsTabs.setTextColorResource(R.color.COLOR_333333);
        // Called after setAdapter because the strip builds its tabs from the adapter's page
        // titles.
        pstsTabs.setViewPager(vpOrderPager);
    }

    private void initEvent()
    {
        // Needed for OnOrderListRefreshEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        pstsTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // With four pagers, positions above 3 do not occur; if they did, name would stay
                // empty and the label would be "unfinished".
                String name = "";
                if (position == 0)
                {
                    curPage = "all";
                    name = getResources().getString(R.string.personal_1309001);
                }
                else if (position == 1)
                {
                    curPage = "paid";
                    name = getResources().getString(R.string.personal_1309003);
                }
                else if (position == 2)
                {
                    curPage = "unpaid";
                    name = getResources().getString(R.string.personal_1309002);
                }
                else if (position == 3)
                {
                    curPage = "canceled";
                    name = getResources().getString(R.string.personal_1309004);
                }
                else
                {
                    curPage = "unfinished";
                }
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_08_001), curPage);
                UmsAgentManager.umsAgentCustomerBusiness(OrderListActivity.this, name);

                // The old pager must be paused before curPagePosition is overwritten, since
                // afterwards its index is lost.
                mLstPager.get(curPagePosition).onPause();

                curPagePosition = position;

                OrderListPager pager = mLstPager.get(position);
                // The helper is null only after onDestroy; in that case the pager resumes without
                // a new filter.
                if (mOrderListSwitchYear != null)
                {
                    pager.onPageSelected(mOrderListSwitchYear.getCurrentFilterNum());
                }
                pager.onResume();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The emptiness check avoids indexing an empty list, for example while initData is
        // refilling it.
        if (XesEmptyUtils.isNotEmpty(mLstPager) && mLstPager.get(curPagePosition) != null)
        {
            mLstPager.get(curPagePosition).onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (XesEmptyUtils.isNotEmpty(mLstPager) && mLstPager.get(curPagePosition) != null)
        {
            mLstPager.get(curPagePosition).onPause();
        }
    }

    /**
     * Returns early when the status bar is not supported. An empty URL hides the header and
     * restores the default style. Otherwise Glide loads the image, shows it sized to the status
     * bar height plus the title height (24 px + 48 px gives 72 px), and switches to the white
     * style so the title stays readable on the image.
     */
    @Override
    public void onHeadImgCallBack(String headUrl)
    {
        if (!XesBarUtils.supportStatusBar())
        {
            return;
        }
        if (TextUtils.isEmpty(headUrl))
        {
            ivHeader.setVisibility(View.GONE);
            setStatusBarStyle(true);
            return;
        }
        Glide.with(mContext).load(headUrl)
                        .into(new SimpleTarget<Drawable>()
                        {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                    @Nullable Transition<? super Drawable> transition)
                            {
                                if (resource == null)
                                {
                                    return;
                                }
                                ivHeader.setVisibility(View.VISIBLE);
                                ivHeader.setImageDrawable(resource);
                                ivHeader.getLayoutParams().height =
                                                XesBarUtils.getStatusBarHeight(OrderListActivity.this) + findViewById(R.id.icde_app_title_main).getHeight();
                                setStatusBarStyle(false);
                            }
                        });
    }

    @Override
    public void onGetFilterEntity(List<SwitchYearEntity> filterEntities)
    {
        // Empty lists are ignored, so the helper keeps the entries it had before.
        if (!XesEmptyUtils.isEmpty(filterEntities))
        {
            mOrderListSwitchYear.initSwitchHelper(filterEntities);
        }
    }

    /**
     * Returns the type entity of the visible pager, or null when that pager has none.
     */
    @Override
    public OrderTypeEntity getCurrentTab()
    {
        OrderListPager curPager = mLstPager.get(curPagePosition);
        if (curPager != null && curPager.getEntity() != null)
        {
            return curPager.getEntity();
        }
        return null;
    }

    @Override
    protected void onDestroy()
    {
        // The helper is released and nulled first, so the null checks in the page-change listener
        // skip it.
        if (mOrderListSwitchYear != null)
        {
            mOrderListSwitchYear.release();
            mOrderListSwitchYear = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * All pagers exist before the adapter does: instantiateItem only attaches a pager's existing
     * root view and destroyItem only detaches it, so the pager objects and their loaded state
     * outlive scrolling. POSITION_NONE makes every page count as changed, so each
     * notifyDataSetChanged rebuilds all pages.
     */
    class MyPagerAdapter extends PagerAdapter
    {

        private List<OrderTypeEntity> mLstSubject;

        public MyPagerAdapter(List<OrderTypeEntity> mLstSubject)
        {
            this.mLstSubject = mLstSubject;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mLstSubject.get(position).getName();
        }

        @Override
        public int getCount()
        {
            return mLstPager.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The root view is also the key object, which is why isViewFromObject can compare
            // identities.
            container.addView(mLstPager.get(position).getRootView());
            return mLstPager.get(position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object)
        {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }
    }

    /**
     * Adds no extras, so parserJsonParams finds no JSON and helpCenterSource stays null.
     */
    public static void intentTo(Context context)
    {
        Intent intent = new Intent(context, OrderListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created lazily in setAlert and reused for every later address edit.
     */
    DataLoadEntity loadEntity;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 18 is tested before the request code, so it reloads every tab whatever
        // request it answers; initPageData(true, true) is called on each pager in turn.
        if (resultCode == 18)
        {
            // 刷新所有页签的订单列表
            for (int i = 0; i < mLstPager.size(); i++)
            {
                OrderListPager pager = mLstPager.get(i);
                pager.initPageData(true, true);
            }
        }
        else if (requestCode == REQUEST_CODE)
        {
            setAddressInfo(data);
        }
    }

    AddressEntity mAddressEntity;

    /**
     * Does nothing when no data came back or the "addressEntity" string is empty. Otherwise
     * fastjson parses that string into mAddressEntity, and the confirm dialog opens for the order
     * number stored by editAddress.onEdit.
     */
    private void setAddressInfo(Intent data)
    {
        if (data != null)
        {
            Bundle mBundle = data.getExtras();
            String address = mBundle.getString("addressEntity");
            if (!TextUtils.isEmpty(address))
            {
                mAddressEntity = JSON.parseObject(address, new TypeReference<AddressEntity>()
                {
                });
                setAlert(orderNum);
            }
        }
    }

    /**
     * 选中收件地址之前的弹框
     * @param orderNum
     */
    private void setAlert(final String orderNum)
    {

        if (mAddressEntity == null)
        {
            return;
        }
        ConfirmAlertDialog mPreviewAlertDialog = new ConfirmAlertDialog(mContext, ContextManager.getApplication(),
                false, 5);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("收件人：").append(mAddressEntity.getName()).append(" ").append(XesStringUtils.getPhoneFormat(
                mAddressEntity.getPhone())).append("\n");
        builder.append("地址：").append(mAddressEntity.getProvinceName()).append(mAddressEntity.getCityName()).append
                (mAddressEntity.getTownName()).append(mAddressEntity.getAddressDetail());
        mPreviewAlertDialog.initInfo("确认选择该地址？", "订单下所有待发货讲义将按修改后的地址配送：", builder.toString());
        mPreviewAlertDialog.showDialog();

        // The load entity supplies the empty and loading tips for the request made on confirm.
        if (loadEntity == null)
        {
            loadEntity = new DataLoadEntity(mContext).setDataIsEmptyTip(R.string.study_no_order_form);
            loadEntity.setLoadingTip(R.string.loading_tip_default);
        }
        mPreviewAlertDialog.setCancelBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mAddressEntity = null;
                OrderListActivity.this.orderNum = "";
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mPreviewAlertDialog.setVerifyBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mAddressEntity != null)
                {
                    OrderDetailBll mOrderDetailBll = new OrderDetailBll(OrderListActivity.this);
                    // The loading event is posted before the request so the loading state shows
                    // while the edit runs.
                    OrderDetailBll.postDataLoadEvent(loadEntity.beginLoading());
                    // The order number used here is the parameter captured when the dialog was
                    // built, not the field that cancel and success reset.
                    mOrderDetailBll.editOrderAddressInfo(mAddressEntity.getAddressId(), orderNum, "1", loadEntity,
                            new AbstractBusinessDataCallBack()
                            {
                                @Override
                                public void onDataSucess(Object... objData)
                                {
                                    mAddressEntity = null;
                                    OrderListActivity.this.orderNum = "";
                                    XesToastUtils.showToast(mContext, "修改地址成功");
                                }
                            });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Set in editAddress.onEdit and read by setAddressInfo; reset to an empty string on cancel or
     * after a successful edit.
     */
    private String orderNum;

    /**
     * Handed to every pager in initData. It stores the order number and opens the address manager
     * with addressID "-1" and useType 1; the pager's address id argument is not used. The result
     * returns with REQUEST_CODE to onActivityResult.
     */
    public EditAddress editAddress = new EditAddress()
    {
        @Override
        public void onEdit(String addtressId, String orderNum)
        {
            OrderListActivity.this.orderNum = orderNum;
            Bundle bundle = new Bundle();
            bundle.putString("addressID", "-1");
            bundle.putString("from", "orderList");
            bundle.putInt("useType", 1);
            EvriRexRouter.startModuleForResult(OrderListActivity.this, "/addressmanager/Manager/xrsmodule", null,
                    OrderListActivity.REQUEST_CODE, bundle);
        }
    };

    /**
     * Lets a pager ask the activity to change the delivery address of one order.
     */
    public interface EditAddress
    {
        void onEdit(String addtressId, String orderNum);
    }

    /**
     * Delivered on the main thread because it rebuilds views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void OnOrderListRefreshEvent(OrderListEvent.OnOrderListRefreshEvent onOrderListRefreshEvent)
    {
        // A refresh clears and rebuilds every page and sets a new adapter, which shows the first
        // page again, so curPagePosition goes back to 0.
        if (XesEmptyUtils.isNotEmpty(mLstPager) && mLstPager.get(curPagePosition) != null)
        {
            // initData discards the current pagers, so this is the last chance to pause the
            // visible one.
            mLstPager.get(curPagePosition).onPause();
        }
        curPagePosition = 0;
        curPage = "all";
        // The helper keeps its selection across the rebuild, but the new pagers start with filter
        // 1 until a tab change applies the helper's value.
        initData();
    }
}
