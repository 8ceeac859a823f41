/*
 * Shows the user's saved delivery addresses in a list, with an empty-state panel when loading
 * fails. It lets the user add or edit addresses, and, when launched with an address ID, pick one
 * to return to the caller. onCreate wires the views, reads the launch extras and starts a load
 * through AddressManagerBll, whose callback stores the list and feeds a single CommonAdapter.
 * Adding or editing opens AddressEditActivity under request code 16; onEditBack then either
 * reloads the list or, when useType is 1, may pass the edit result straight back and finish. The
 * finish override handles the case where the caller's selected address was deleted, returning the
 * first remaining address or a deletion flag.
 */
package com.evrirex.parentsmeeting.address.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.address.AddressManagerBll;
import com.evrirex.parentsmeeting.address.R;
import com.evrirex.parentsmeeting.address.activity.item.AddressManageritem;
import com.evrirex.parentsmeeting.address.entity.AddressEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 地址管理--描述:地址管理
 */
public class AddressManagerActivity extends XesBaseActivity {
    /**
     * Shared request code for both the add and the edit launches of AddressEditActivity;
     * onActivityResult accepts a result only when it matches this value.
     */
    int request_code = 16;
    /**
     * Read from the "useType" extra in initData (default 0) and forwarded to the edit page; only
     * the value 1 makes onEditBack inspect the returned data instead of just reloading.
     */
    int useType = 0;
    LinearLayout llAddressEmpty;
    RelativeLayout rlAddress;
    AddressManagerBll mAddressManagerBll;
    DataLoadEntity mDataLoadEntity;
    ListView lvAddress;
    List<AddressEntity> mAdressLst;
    View btnAddressAdd;
    Button btnAddAddress;
    private String helpCenterSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The content view is inflated before the base class's onCreate runs, so the views exist
        // by the time initView looks them up.
        setContentView(R.layout.activity_address_manager);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this);
        mAddressManagerBll = new AddressManagerBll(mContext);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_F7F7F8);
    }

    TextView mTipsTv;


    private void initView() {

        mTitleBar = new AppTitleBar(this, "收货地址");

        lvAddress = (ListView) findViewById(R.id.lv_address_manager_list);//地址列表

        btnAddAddress = (Button) findViewById(R.id.btn_address_manager_add);
        llAddressEmpty = (LinearLayout) findViewById(R.id.ll_address_manager_empty);
        rlAddress = (RelativeLayout) findViewById(R.id.ll_address_manager_list);
        btnAddressAdd = findViewById(R.id.btn_address_manager_empty_add);
        mTipsTv = findViewById(R.id.address_manager_tips);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A "from" value of 88 reveals the tips line, which opens the express-query module
                // when tapped.
                int from = bundle.getInt("from", 0);
                if (from == 88) {
                    mTipsTv.setVisibility(View.VISIBLE);
                    mTipsTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EvriRexRouter.startModule(mContext, "/pcenter/expressQuery/xrsmodule");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // Only the exact value "orderListDetail" sets isOrderListDetail, which each list
                // item receives; a missing or empty value leaves it false.
                String fromType = bundle.getString("fromType");
                if (!TextUtils.isEmpty(fromType)) {
                    isOrderListDetail = fromType.equals("orderListDetail");
                }
            }
            parserJsonParams();   //解析外部参数到页面
        }
    }

    /**
     * Pulls helpCenterStatistics out of the optional JSON string extra; a parse error is printed
     * and leaves helpCenterSource null, which then reaches page-view tracking and the add page.
     */
    private void parserJsonParams() {
        Intent intent = getIntent();
        try {
            if (intent.hasExtra("extrakey_jsonparam")) {
                String jsonParam = intent.getStringExtra("extrakey_jsonparam");
                if (!TextUtils.isEmpty(jsonParam)) {
                    JSONObject jsonObject = new JSONObject(jsonParam);

                    //helpCenter Statistics
                    helpCenterSource = jsonObject.optString("helpCenterStatistics");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 帮助中心的pv请求参数
     */
    @Override
    protected Object getPvBuryParams() {
        // Sent with page-view tracking; the single value is null when no JSON extra was supplied.
        HashMap<String, Object> pvrParams = new HashMap<>();
        pvrParams.put("helpCenterSource", helpCenterSource);
        return pvrParams;
    }

    private DataLoadEntity loadEntity;

    /**
     * Runs on first create, on requestData and after each edit result that calls for a reload;
     * each run starts a fresh loading state and a new list request whose answer arrives in
     * callBack.
     */
    private void initData() {
        useType = getIntent().getIntExtra("useType", 0);
        // Built only once, so later reloads keep the first instance.
        if (mDataLoadEntity == null) {
            mDataLoadEntity = new DataLoadEntity(R.id.ll_address_manager_list, 1);
            mDataLoadEntity.setWebErrorTip(R.string.web_error_tip_study_center).
                    setDataIsEmptyTip(R.string.mine_no_setted_address).setViewGroupAutoHide(true);
        }
        // A non-empty addressID switches the page into picking mode (see initListener) and is
        // compared with deleted IDs in onEditBack.
        selectId = getIntent().getStringExtra("addressID");
        // A new loading entity per run; its begin, success and error states are posted as events
        // through AddressManagerBll.
        loadEntity = new DataLoadEntity(mContext);
        loadEntity.setLoadingTip(R.string.loading_tip_default);
        AddressManagerBll.postDataLoadEvent(loadEntity.beginLoading());
        mAddressManagerBll.getAddrList(callBack);
    }

    /**
     * objArr[0] is the result action, and only dataType_success carries the address list in
     * objArr[1]. Any other action shows the empty panel and replaces the list with an empty one.
     * isGetDataSuccess records the outcome for onRestart.
     */
    AbstractBusinessDataCallBack callBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objArr) {
            int action = (int) objArr[0];

            if (action == AddressManagerBll.dataType_success) {
                AddressManagerBll.postDataLoadEvent(loadEntity.webDataSuccess());
                mAdressLst = (List<AddressEntity>) objArr[1];
                isGetDataSuccess = true;
                setAddressViewVisible(true);
            } else {
                AddressManagerBll.postDataLoadEvent(loadEntity.webDataError());
                isGetDataSuccess = false;
                setAddressViewVisible(false);
                mAdressLst = new ArrayList<>();
            }
            fillData();
        }
    };

    CommonAdapter addressAdapter;

    /**
     * 地址请求成功后填充页面
     */
    private void fillData() {
        // A null list from a successful response is replaced with an empty one before binding.
        if (mAdressLst == null) {
            mAdressLst = new ArrayList<>();
        }
        // The adapter is created and bound to the ListView once; later loads only hand the new
        // list to updateData.
        if (addressAdapter == null) {

            addressAdapter = new CommonAdapter<AddressEntity>(mAdressLst) {
                @Override
                public AdapterItemInterface<AddressEntity> getItemView(Object type) {
                    // Each item view gets the list size read from the field when that view is
                    // created, along with the edit listener and the order-detail flag.
                    return new AddressManageritem(mContext, onDefaultItemSelect, isOrderListDetail, mAdressLst.size());
                }
            };
            lvAddress.setAdapter(addressAdapter);
        } else {
            addressAdapter.updateData(mAdressLst);
        }
    }

    String selectId;
    private boolean isOrderListDetail;

    private void initListener() {
        // The empty-state add button and the list's add button both open a blank edit page; only
        // the empty-state one also sends the extra click-tracking event.
        btnAddressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_03_005));
                UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().getString(R.string.personal_1303004));
                startAddressEditActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().getString(R.string.personal_1303004));
                startAddressEditActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Row taps are wired only in picking mode, that is, when an addressID was passed at
        // launch.
        if (!TextUtils.isEmpty(selectId)) {
            lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Setting selectAddress before finish keeps the finish override from replacing
                    // this result.
                    selectAddress = JsonUtil.toJson(mAdressLst.get(position));
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("addressEntity", selectAddress);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
    }

    /**
     * Opens the edit page for a new address: addressEdit is null, and useType and the help-center
     * source travel along.
     */
    private void startAddressEditActivity() {
        Intent intent = new Intent(AddressManagerActivity.this, AddressEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("useType", useType);
        bundle.putString("helpCenterStatistics", helpCenterSource);
        bundle.putSerializable("addressEdit", null);
        intent.putExtras(bundle);
        startActivityForResult(intent, request_code);
    }

    /**
     * 设置地址数据是否显示
     *
     * @param isSuccess 是否获取到数据
     */
    private void setAddressViewVisible(boolean isSuccess) {
        if (isSuccess) {
            llAddressEmpty.setVisibility(View.GONE);
            rlAddress.setVisibility(View.VISIBLE);
        } else {
            llAddressEmpty.setVisibility(View.VISIBLE);
            rlAddress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void requestData() {
        // A reload requested through the base class reruns the whole initData sequence.
        super.requestData();
        initData();
    }

    boolean isDelSelect = false;
    String selectAddress = "";

    @Override
    public void finish() {
        if (isDelSelect && TextUtils.isEmpty(selectAddress)) {
            Intent it = new Intent();
            Bundle bp = new Bundle();
            if (mAdressLst != null && isDelSelect && mAdressLst.size() > 0 && TextUtils.isEmpty(selectAddress)) {
                AddressEntity entity = mAdressLst.get(0);
                selectAddress = JsonUtil.toJson(entity);
                bp.putString("addressEntity", selectAddress);
            } else if (mAdressLst == null || mAdressLst.size() == 0) {
                bp.putInt("delAction", -1);
            }
            it.putExtras(bp);
            setResult(RESULT_OK, it);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set by callBack; onRestart uses it to restore which panel is visible.
     */
    private boolean isGetDataSuccess = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Page-start tracking here is matched by page-end tracking in onPause with the same key.
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.me_pv_055));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setAddressViewVisible(isGetDataSuccess);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.me_pv_055));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes, or non-OK results, are ignored and leave the list as
        // it is.
        if (requestCode == request_code && resultCode == RESULT_OK) {
            onEditBack(data);
        }
    }

    private void onEditBack(Intent data) {
        // Without returned data, or when useType is not 1, the list is simply reloaded.
        if (data == null || useType != 1) {
            initData();
        } else {
            int actionType = data.getIntExtra("actionType", 0);
            String delAddressId = data.getStringExtra("delAddressId");

            // For a -1 actionType, a delAddressId matching selectId sets isDelSelect so finish can
            // return a replacement; either way the list reloads. String.valueOf turns a null ID
            // into "null". Example: with selectId "12", a delAddressId of "12" sets the flag,
            // while "15" just reloads.
            if (-1 == actionType && TextUtils.equals(selectId, String.valueOf(delAddressId))) {
                isDelSelect = true;
                initData();
            } else if (-1 == actionType && !TextUtils.equals(selectId, String.valueOf(delAddressId))) {
                initData();
            } else {
                // Any other actionType ends the page; a non-empty selectAddress keeps finish from
                // overriding the passed-through result.
                selectAddress = data.getStringExtra("addressEntity");
                // The edit page's result, including "addressEntity", is handed straight back to
                // the caller.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * 地址管理的item点击监听实现
     */
    private OnDefaultItemSelectImpl onDefaultItemSelect = new OnDefaultItemSelectImpl() {

        @Override
        public void onSelect(int action, AddressEntity aei) {
            // Only ITEM_EDIT is acted on here: it opens the edit page with the chosen entity under
            // the shared request code, and other action codes have no effect.
            if (action == ITEM_EDIT) {
                Intent intent = new Intent(mContext, AddressEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("useType", useType);
                bundle.putSerializable("addressEdit", aei);
                intent.putExtras(bundle);
                startActivityForResult(intent, request_code);
            }
        }
    };

    /**
     * 地址管理的item点击监听
     */
    public interface OnDefaultItemSelectImpl {
        int ITEM_DEL = 0;//删除item
        int ITEM_DEFAULT = 1;//设置默认item
        int ITEM_EDIT = 2;//编辑item

        /**
         * Called by list items with one of the action codes above and the address concerned.
         */
        void onSelect(int action, AddressEntity aei);
    }

    /**
     * 跳转到地址管理页面并等待返回结果
     */
    public static void openAddressManagerActivityForResult(Activity activity, String addressID, String from, int request_code) {
        // A non-empty addressID puts the page in picking mode; the chosen address comes back to
        // the given activity under request_code.
        Intent intent = new Intent(activity, AddressManagerActivity.class);
        intent.putExtra("addressID", addressID);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, request_code);
    }

    public static void openAddressManagerActivity(Context context, String addressID) {
        // Starts the page without a result callback; a non-empty addressID still enables picking
        // mode.
        Intent intent = new Intent(context, AddressManagerActivity.class);
        intent.putExtra("addressID", addressID);
        context.startActivity(intent);
    }
}
