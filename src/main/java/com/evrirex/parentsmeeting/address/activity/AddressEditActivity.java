/*
 * Lets the user create or edit one shipping address: the form fields, a default-address toggle and
 * a three-wheel province/city/town picker fill an AddressEntity, which AddressManagerBll saves or
 * deletes before the screen hands the outcome back through setResult and finishes. onCreate must
 * run initView, then initData, then initListener: initData reads the launch Intent, fills the
 * views and builds the title bar, and the listeners attach to that title bar. The region tree
 * arrives asynchronously from getDefaultCityList into mProvinceLst. showProvince, showCity and
 * showTown keep mCityLst and mTownLst matched to the wheels, so the confirm button can read ids
 * and area codes by wheel index. isModify and isShowDialog together decide whether leaving asks
 * for confirmation.
 */
package com.evrirex.parentsmeeting.address.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.address.AddressManagerBll;
import com.evrirex.parentsmeeting.address.R;
import com.evrirex.parentsmeeting.address.entity.AddressEntity;
import com.evrirex.parentsmeeting.address.entity.CityEntity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;
import com.evrirex.ui.toast.XesToast;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.loopview.LoopView;
import com.evrirex.ui.widget.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class AddressEditActivity extends XesBaseActivity{
    /**
     * Time of the last click that isFastDoubleClick accepted; it is static, so every instance of
     * this screen shares it and it outlives the screen.
     */
    private static long lastClickTime;
    /**
     * Request code matched in onActivityResult when a city-selection result comes back.
     */
    int request_code_selectcity = 15;
    /**
     * Address being built or edited; the form, the region picker and onActivityResult all write
     * into this one object, and save and delete send it to AddressManagerBll.
     */
    AddressEntity mAddressEntity;

    /**
     * True from the start in add mode; in edit mode it turns true once isEditModify sees a changed
     * field and is never set back to false. Both back paths show the leave warning only while it
     * is true.
     */
    boolean isModify = false;

    /**
     * Read from the "useType" extra; here a value of 1 only changes the save button label.
     */
    int useType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_edit);

        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the bus drops this screen when it is
        // destroyed.
        EventBus.getDefault().register(this);

        // Must exist before initData runs, because initData calls initAreaData, which passes this
        // entity to the city-list request.
        mLoadEntity = new DataLoadEntity(AddressEditActivity.this);

        // Order matters: initData writes into the views that initView finds, and initListener
        // attaches to the title bar that initData creates.
        initView();
        initData();
        initListener();
    }

    RelativeLayout rlCitySelect;
    TextView tvCity;
    EditText etName;
    EditText etPhone;
    private TextView tvPhoneNum;
    EditText etAddressDetail;
    TextView btnSaveAddress;
    ImageView ivSetDefault;

    private LinearLayout llAreaSelect;
    private TextView tvAreaSelectCancel;
    private TextView tvAreaSelectConfirm;
    private LoopView lpvProvince;
    private LoopView lpvCity;
    private LoopView lpvTown;

    private void initView() {
        rlCitySelect = findViewById(R.id.rl_address_edit_city);
        tvCity = findViewById(R.id.tv_address_edit_city);

        etName = findViewById(R.id.et_address_edit_name);
        etPhone = findViewById(R.id.et_address_edit_phone);
        tvPhoneNum = findViewById(R.id.tv_address_edit_phone_num);
        etAddressDetail = findViewById(R.id.et_address_edit_addressdetail);
        btnSaveAddress = findViewById(R.id.btn_address_edit_save);

        ivSetDefault = findViewById(R.id.iv_address_set_default);

        llAreaSelect = findViewById(R.id.ll_address_edit_area_select);
        tvAreaSelectCancel = findViewById(R.id.tv_address_edit_cancel);
        tvAreaSelectConfirm = findViewById(R.id.tv_address_edit_confirm);

        lpvProvince = findViewById(R.id.lpv_address_edit_select_province);
        lpvCity = findViewById(R.id.lpv_address_edit_select_city);
        lpvTown = findViewById(R.id.lpv_address_edit_select_town);
        lpvProvince.setNotLoop();
        lpvCity.setNotLoop();
        lpvTown.setNotLoop();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        config.setEnableStatusBar(true);
        config.setStatusBarColor(R.color.COLOR_F7F7F8);
    }

    private void initData() {
        // The lists are created empty here so the picker and the confirm button can test them
        // before the region load finishes or if it fails.
        mProvinceLst = new ArrayList<CityEntity>();
        mCityLst = new ArrayList<CityEntity>();
        mTownLst = new ArrayList<CityEntity>();

        mProvinceNames = new ArrayList<String>();
        mCityNames = new ArrayList<String>();
        mTownNames = new ArrayList<String>();

        mAddressManagerBll =new AddressManagerBll(mContext);
        mAddressEntity = (AddressEntity)(getIntent().getSerializableExtra("addressEdit"));
        useType = getIntent().getIntExtra("useType",0);
        // Only feeds the sourceFrom value logged by the save button.
        helpCenterStatistics = getIntent().getStringExtra("helpCenterStatistics");
        // No "addressEdit" extra means add mode: a fresh entity, isModify already true, and the
        // phone label hidden so the editable phone field is used directly.
        if(mAddressEntity==null){
            mAddressEntity = new AddressEntity();
            isModify = true;
            mTitleBar =  new AppTitleBar(this,"添加收货地址");
            tvPhoneNum.setVisibility(View.GONE);
        }else{
            isModify = false;
            mTitleBar =  new AppTitleBar(this,"编辑收货地址");
            // Delete is offered only in edit mode.
            mTitleBar.setOnBtnRightListener(new AppTitleBar.OnRightClickImpl() {
                @Override
                public void onRightClick() {
                    XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_03_004));
                    delAddress();
                }
            });
            mTitleBar.setBtnRightText("删除");
            mTitleBar.setRightTextColor(getResources().getColor(R.color.COLOR_333333));
            mTitleBar.setBtnRightTextSize(15);

            etName.setText(mAddressEntity.getName());
            if (!TextUtils.isEmpty(mAddressEntity.getName())){
                etName.setSelection(mAddressEntity.getName().length());
            }
            // The phone goes into the hidden edit field as well as the label, so a save without
            // touching the label sends the stored number; tapping the label clears the field for a
            // full new number.
            etPhone.setText(mAddressEntity.getPhone());
            tvPhoneNum.setText(mAddressEntity.getPhone());
            etPhone.setVisibility(View.INVISIBLE);
            etAddressDetail.setText(mAddressEntity.getAddressDetail());
            tvCity.setText(mAddressEntity.getCityAddress());


            tvPhoneNum.setVisibility(View.VISIBLE);
            // Draws the toggle icon for the stored default flag.
            setDefaultAddress();
        }

        if (1==useType){
            btnSaveAddress.setText("保存并使用");
        }

        mTitleBar.setHideBottomLine();
        // Starts the asynchronous region-tree load; until it succeeds the picker lists stay empty.
        initAreaData();
    }

    private void initListener() {
        // Same decision as onKeyDown: in edit mode it first checks for changes, then warns only if
        // something changed and at least one field still has text; otherwise it closes.
        mTitleBar.setOnBtnBackListener(new AppTitleBar.OnBackForActivityImpl() {
            @Override
            public void onBack() {
                if (!isModify) {
                    isEditModify();
                }
                if (isModify && isShowDialog()){
                    showWarning();
                }else{
                    finish();
                }
            }
        });
        rlCitySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within two seconds of the last accepted tap are dropped, so a quick double
                // tap does not reopen the picker; the tap is tracked either way.
                if (!isFastDoubleClick()) {
                    UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().getString(R.string.personal_1304003));
                    showAreaSelect();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        mContext.getResources().getColor(R.color.white);
        btnSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().getString(R.string.personal_1304005));
                // Validation and the request both happen inside saveStuAddress, so the events
                // below are logged whether or not the input passes. sourceFrom is "customer" only
                // when helpCenterStatistics is "1" or "2"; null or any other value gives
                // "default".
                saveStuAddress();
                HashMap<String, String> map = new HashMap<>();
                String sourceFrom = "1".equals(helpCenterStatistics) || "2".equals(helpCenterStatistics) ? "customer" : "default";
                map.put("sourceFrom", sourceFrom);
                XrsBury.clickBury4id("click_05_29_019", map);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ivSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XrsBury.clickBury(getResources().getString(R.string.me_click_05_03_002));
                exchangeDefaultAddress();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Tapping the area around the picker closes it like cancel, discarding wheel moves.
        llAreaSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAreaSelect();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvAreaSelectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAreaSelect();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvAreaSelectConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no region data loaded there is nothing to read, so confirm only closes the
                // panel.
                if (mProvinceLst.isEmpty()) {
                    hideAreaSelect();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Each wheel's selected index is applied directly to mProvinceLst, mCityLst and
                // mTownLst. This works because showCity and showTown rebuild those lists whenever
                // a higher wheel changes. Name, id and area code are written for all three levels
                // before the label is refreshed.
                mAddressEntity.setProvinceName(lpvProvince.getSelectText());
                mAddressEntity.setProvinceId(mProvinceLst.get(lpvProvince.getSelectedItem()).getId());
                mAddressEntity.setProvinceAreaCode(mProvinceLst.get(lpvProvince.getSelectedItem()).getAreacode());
                mAddressEntity.setCityName(lpvCity.getSelectText());
                mAddressEntity.setCityId(mCityLst.get(lpvCity.getSelectedItem()).getId());
                mAddressEntity.setCityAreaCode(mCityLst.get(lpvCity.getSelectedItem()).getAreacode());
                mAddressEntity.setTownName(lpvTown.getSelectText());
                mAddressEntity.setTownId(mTownLst.get(lpvTown.getSelectedItem()).getId());
                mAddressEntity.setTownAreaCode(mTownLst.get(lpvTown.getSelectedItem()).getAreacode());
                tvCity.setText(mAddressEntity.getCityAddress());
                hideAreaSelect();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().getString(R.string.personal_1304001));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().getString(R.string.personal_1304002));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        etAddressDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentCustomerBusiness(mContext, getResources().getString(R.string.personal_1304004));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvPhoneNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the read-only phone label for an empty, focused edit field, so a changed
                // number is always typed in full. Until the same number is retyped, isEditModify
                // sees the phone as changed.
                tvPhoneNum.setVisibility(View.GONE);
                etPhone.setVisibility(View.VISIBLE);
                etPhone.setText("");
                etPhone.requestFocus();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Matches the toggle icon to the entity's flag; the setDefault calls write back the value just
     * read.
     */
    private void setDefaultAddress() {
        Drawable leftDrawable;
        if (mAddressEntity.isDefault()) {
            mAddressEntity.setDefault(true);
            leftDrawable = mContext.getResources().getDrawable(R.drawable.icon_address_button_setting_on);
        } else {
            leftDrawable = mContext.getResources().getDrawable(R.drawable.icon_address_button_setting_off);
            mAddressEntity.setDefault(false);
        }
        ivSetDefault.setBackgroundDrawable(leftDrawable);
    }

    /**
     * Flips the default flag and swaps the icon to match; nothing is sent until save.
     */
    private void exchangeDefaultAddress() {
        Drawable leftDrawable;
        if (mAddressEntity.isDefault()) {
            leftDrawable = mContext.getResources().getDrawable(R.drawable.icon_address_button_setting_off);
            mAddressEntity.setDefault(false);
        } else {
            mAddressEntity.setDefault(true);
            leftDrawable = mContext.getResources().getDrawable(R.drawable.icon_address_button_setting_on);
        }
        ivSetDefault.setBackgroundDrawable(leftDrawable);
    }

    /**
     * Asks for confirmation first; only the confirm button starts the delete request, which
     * reports through delAddressCallBack.
     */
    private void delAddress() {
        VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog
                (mContext, ContextManager.getApplication(),false, 1);
        verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataLoadEntity mLoadEntity = new DataLoadEntity(mContext);
                mLoadEntity.setLoadingTip(R.string.loading_tip_default);
                AddressManagerBll.postDataLoadEvent(mLoadEntity.beginLoading());
                mAddressManagerBll.delStuAddress(mLoadEntity,mAddressEntity.getAddressId(),delAddressCallBack);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verifyCancelAlertDialog.initInfo("确定要删除地址吗？");
        verifyCancelAlertDialog.showDialog();
    }

    /**
     * Returns true when less than 2000 ms have passed since the last accepted call. Rejected calls
     * do not move lastClickTime, so the window counts from the accepted one. Example: accepted at
     * 10000 ms, a call at 11500 is rejected, and one at 12000 has a gap of exactly 2000, so it is
     * accepted and becomes the new base. A gap of 0 or less is also accepted.
     */
    public static boolean isFastDoubleClick() {
        long timeD;
        long time = System.currentTimeMillis();
        timeD = time - lastClickTime;
        if (0 < timeD && timeD < 2000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * After a successful delete, the caller gets the removed id under "delAddressId" and
     * actionType -1 with RESULT_OK, and the screen closes.
     */
    AbstractBusinessDataCallBack delAddressCallBack =new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putString("delAddressId",mAddressEntity.getAddressId());
            mBundle.putInt("actionType",-1);
            mIntent.putExtras(mBundle);
            setResult(RESULT_OK,mIntent);
            finish();
        }
    };

    private void saveStuAddress(){
        // Runs only if chkStuAddress passes. The picker or onActivityResult has already written
        // the region fields, so only the trimmed name, the phone and the detail are copied here.
        if(chkStuAddress()){
            mAddressEntity.setName(etName.getText().toString().trim());
            mAddressEntity.setPhone(etPhone.getText().toString());
            mAddressEntity.setAddressDetail(etAddressDetail.getText().toString());

            DataLoadEntity mLoadEntity = new DataLoadEntity(mContext);
            mLoadEntity.setLoadingTip(R.string.loading_tip_default);
            AddressManagerBll.postDataLoadEvent(mLoadEntity.beginLoading());
            mAddressManagerBll.saveStuAddress(mLoadEntity,mAddressEntity,new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    // The screen closes only for dataType_success, returning the saved entity from
                    // objData[1] as JSON under "addressEntity". Any other type leaves the screen
                    // open with no message.
                    if((int)objData[0] == AddressManagerBll.dataType_success){
                        AddressEntity mAddr = (AddressEntity)objData[1];

                        Intent mIntent = new Intent();
                        Bundle mBundle = new Bundle();
                        mBundle.putString("addressEntity", JsonUtil.toJson(mAddr));
                        mIntent.putExtras(mBundle);
                        setResult(RESULT_OK,mIntent);
                        finish();
                    }
                }

                @Override
                public void onDataFail(int errStatus ,String failMsg) {
                    // Shows the failure message from the request after the base handling.
                    super.onDataFail(errStatus, failMsg);
                    XesToast xesToast = new XesToast(AddressEditActivity.this);
                    xesToast.show(failMsg);
                }
            });
        }
    }

    /**
     * Compares each stored field with what the form now shows and stops at the first difference.
     * Only non-empty stored values count, so typing into a field that was stored empty is not
     * noticed. Example: stored name "Li" against field "Lin" sets isModify, while stored detail ""
     * against field "Room 3" does not. It only ever sets isModify.
     */
    private boolean isEditModify(){
            String name = mAddressEntity.getName();
            String phone = mAddressEntity.getPhone();
            String addressDetail = mAddressEntity.getAddressDetail();
            String city = mAddressEntity.getCityAddress();
            String editName = etName.getText().toString();
            String editPhone = etPhone.getText().toString();
            String editDetail = etAddressDetail.getText().toString();
            String editCity = tvCity.getText().toString();
            if (!TextUtils.isEmpty(name)&&!name.equals(editName)){
                isModify = true;
            }else if (!TextUtils.isEmpty(phone)&&!phone.equals(editPhone)){
                isModify = true;
            }else if (!TextUtils.isEmpty(addressDetail)&&!addressDetail.equals(editDetail)){
                isModify = true;
            }else if (!TextUtils.isEmpty(city)&&!city.equals(editCity)){
                isModify = true;
            }
        return isModify;
    }

    /*****
     * 保存收货地址时检测填写的项目是否合法
     *
     * @return true:合法,false:不合法
     */
    private boolean chkStuAddress() {
        // Checks run in a fixed order and stop at the first failure, which gets its own toast:
        // name present, at most 6 characters, allowed characters; phone present, starting with "1"
        // and exactly 11 long; region chosen; detail present and not the placeholder text; detail
        // at most 100 characters.
        boolean chkv = false;
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(etName.getText().toString())) {
            XesToastUtils.showToast("请填写收货人姓名");
        } else if (etName.getText().toString().length() > 6) {
            XesToastUtils.showToast("收货人姓名不能超过6位");
        } else if (!checkUserName(etName.getText().toString())) {//验证收货人信息
            XesToastUtils.showToast("收货人特殊符号仅支持&-,()（）.及文字中间的空格");
        } else if (TextUtils.isEmpty(phone)){
            XesToastUtils.showToast("请填写手机号");
        } else if (phone.substring(0, 1).equals("1") && phone.length() == 11) {
            if (TextUtils.isEmpty(tvCity.getText().toString())) {
                XesToastUtils.showToast("请选择所在地区");
            } else if (TextUtils.isEmpty(etAddressDetail.getText().toString())
                    || etAddressDetail.getText().toString().equals("详细地址")) {
                XesToastUtils.showToast("请输入详细地址");
            } else if (etAddressDetail.getText().toString().length() > 100) {
                XesToastUtils.showToast("收货地址长度不能超过100位");
            } else {

                chkv = true;
            }
        } else {
            XesToastUtils.showToast("请输入11位的手机号");
        }

        return chkv;
    }

    private boolean checkUserName(String name) {
        boolean flag = true;
        // A name made only of whitespace is rejected before the character scan.
        if (TextUtils.isEmpty(name.trim())){
            return false;
        }
        // Each character is tested alone against a negated class. A character fails the name when
        // it is not an ASCII letter or digit, one of & - . ( ) or a comma, a full-width
        // parenthesis, a space, or a CJK ideograph from U+4E00 to U+9FA5. Parentheses inside the
        // brackets are literal. Example: "Wang Li" passes, and "Wang@Li" fails on "@". Spaces are
        // accepted in any position.
        Pattern pattern = Pattern.compile("[^(a-zA-Z0-9&\\-.(),（） \\u4e00-\\u9fa5)]");
        for (int i = 0; i < name.length(); i++) {
            Matcher matcher = pattern.matcher(String.valueOf(name.charAt(i)));
            if (matcher.matches()) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code with RESULT_OK, copies province, city and town ids and names from
        // the returned "citySelect" entity and shows its address text; area codes are not copied.
        // The local variable shadows the field, so the writes go through this.
        if (requestCode == request_code_selectcity) {
            if (resultCode == RESULT_OK) {
                Bundle mBundle = data.getExtras();
                AddressEntity mAddressEntity = (AddressEntity) mBundle.getSerializable("citySelect");
                tvCity.setText(mAddressEntity.getCityAddress());
                this.mAddressEntity.setProvinceId(mAddressEntity.getProvinceId());
                this.mAddressEntity.setProvinceName(mAddressEntity.getProvinceName());
                this.mAddressEntity.setCityId(mAddressEntity.getCityId());
                this.mAddressEntity.setCityName(mAddressEntity.getCityName());
                this.mAddressEntity.setTownId(mAddressEntity.getTownId());
                this.mAddressEntity.setTownName(mAddressEntity.getTownName());
            }
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /*****
     * 打开收货地址编辑页
     */
    public static void openAddressEditActivity(Context context) {
        // Starts the screen with no extras, so initData opens it in add mode with useType 0.
        Intent intent = new Intent(context, AddressEditActivity.class);
        context.startActivity(intent);
    }

    // 城市选择 begin
    private DataLoadEntity mLoadEntity;
    /**
     * Region tree from getDefaultCityList: each province's child list holds its cities and each
     * city's child list holds its towns. While the picker is open, mCityLst and mTownLst hold the
     * children of the province and city shown on the wheels.
     */
    private ArrayList<CityEntity> mProvinceLst;
    private ArrayList<CityEntity> mCityLst;
    private ArrayList<CityEntity> mTownLst;
    /**
     * Name lists handed to the wheels; they are cleared and refilled in place as selections
     * change.
     */
    private ArrayList<String> mProvinceNames;
    private ArrayList<String> mCityNames;
    private ArrayList<String> mTownNames;
    /**
     * Set by initAreaData from the stored province and city names.
     */
    private int selectCityIndx;
    private int selectProviceIndex;
    AddressManagerBll mAddressManagerBll;

    /**
     * 显示选择区域选框
     */
    private void showAreaSelect() {
        // Hides the keyboard, then resets hasMove so the wheels open on the address's stored
        // province, city and town.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(rlCitySelect.getWindowToken(), 0);
        hasMove = false;
        llAreaSelect.setVisibility(View.VISIBLE);
        showProvince();
    }

    /**
     * 初始化城市选择数据
     */
    private void initAreaData() {
        // On success it collects the province names and looks up the stored province and city by
        // name, using index 0 when a name is absent. It then fills in the entity's province and
        // city area codes. On failure it only shows a toast, the lists stay empty, the picker
        // shows nothing and confirm just closes it.
        mAddressManagerBll.getDefaultCityList(mLoadEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                mProvinceLst = (ArrayList<CityEntity>) objData[0];

                for(CityEntity mCity : mProvinceLst){
                    mProvinceNames.add(mCity.getName());
                }
                selectProviceIndex = getIndex(mProvinceNames,mAddressEntity.getProvinceName());
                mCityLst = (ArrayList<CityEntity>)(mProvinceLst.get(selectProviceIndex)).getChildLst();

                mCityNames.clear();
                for(CityEntity mCity : mCityLst){
                    mCityNames.add(mCity.getName());
                }

                selectCityIndx = getIndex(mCityNames, mAddressEntity.getCityName());

                mAddressEntity.setProvinceAreaCode(mProvinceLst.get(selectProviceIndex).getAreacode());
                mAddressEntity.setCityAreaCode(mCityLst.get(selectCityIndx).getAreacode());
            }

            @Override
            public void onDataFail(int errStatus,String failMsg) {
                XesToastUtils.showToast(failMsg);
            }
        });
    }
    /**
     * False until the user turns any wheel while the panel is open. While false, each refilled
     * wheel is positioned from the entity's stored names; afterwards the wheel positions are not
     * set from those names.
     */
    private boolean hasMove;

    /**
     * Does nothing until the tree has loaded. It fills the province wheel, cascades into showCity
     * for the selected province, and registers the listener that refreshes cities when this wheel
     * turns.
     */
    private void showProvince() {
        if (mProvinceNames != null && mProvinceNames.size() > 0) {
            lpvProvince.setItems(mProvinceNames);
            if (!hasMove) {
                lpvProvince.setCurrentPosition(getIndex(mProvinceNames,mAddressEntity.getProvinceName()));
            }
            showCity(lpvProvince.getSelectedItem());
            lpvProvince.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    hasMove = true;
                    showCity(index);
                }
            });
        }
    }

    /**
     * 显示市级行政区域
     */
    private void showCity(int proviceIndex) {
        // Rebuilds mCityLst for the given province, then calls showTown for the city wheel's
        // selection, so the town wheel matches the shown city.
        if (mProvinceLst != null && mProvinceLst.size() > 0) {
            mCityLst = (ArrayList<CityEntity>) mProvinceLst.get(proviceIndex).getChildLst();
            mCityNames.clear();
            for(CityEntity mCity : mCityLst){
                mCityNames.add(mCity.getName());
            }
            lpvCity.setItems(mCityNames);

            if (!hasMove) {
                getIndex(mCityNames, mAddressEntity.getCityName());
                lpvCity.setCurrentPosition(getIndex(mCityNames, mAddressEntity.getCityName()));
            }
            lpvCity.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    hasMove = true;
                    showTown(index);
                }
            });
            showTown(lpvCity.getSelectedItem());
        }
    }

    /**
     * Rebuilds the town list for the given index into mCityLst; turning this wheel only sets
     * hasMove, since no lower level depends on it.
     */
    private void showTown(int cityIndex) {
        mTownLst = (ArrayList<CityEntity>) mCityLst.get(cityIndex).getChildLst();
        mTownNames.clear();
        for(CityEntity mTown : mTownLst){
            mTownNames.add(mTown.getName());
        }
        lpvTown.setItems(mTownNames);
        if (!hasMove) {
            // This local holds the town index; the field with the same name is not changed.
            int selectCityIndx = getIndex(mTownNames, mAddressEntity.getTownName());
            lpvTown.setCurrentPosition(selectCityIndx);
        }
        lpvTown.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                hasMove = true;
            }
        });
    }

    /**
     * Linear search that returns the first exact match, or 0 when the name is missing or null, so
     * an unknown stored name falls back to the first entry. Example: [A, B, C] with "C" gives 2,
     * and with "D" gives 0.
     */
    private int getIndex(ArrayList<String> items,String selected) {
        int indx = 0;
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).equals(selected))
            {
                indx = i;
                break;
            }
        }
        return indx;
    }

    private void hideAreaSelect() {
        // Resets every wheel to the top and clears hasMove. Wheel moves that were not confirmed
        // are dropped, and the next showAreaSelect positions the wheels from the entity again.
        lpvProvince.setCurrentPosition(0);
        lpvCity.setCurrentPosition(0);
        lpvTown.setCurrentPosition(0);
        llAreaSelect.setVisibility(View.GONE);
        hasMove = false;
    }
    // 城市选择 end


    private String helpCenterStatistics;

    /**
     * True when any of name, phone, region label or detail has text. In edit mode the hidden phone
     * field keeps the stored number, so this is normally true there.
     */
    private boolean isShowDialog() {
        boolean flag = false;
        String phone = etPhone.getText().toString();
        if (!TextUtils.isEmpty(etName.getText().toString())){
            flag = true;
        }else if (!TextUtils.isEmpty(phone) ){
            flag = true;
        }else if(!TextUtils.isEmpty(tvCity.getText().toString())){
            flag = true;
        }else if(!TextUtils.isEmpty(etAddressDetail.getText())){
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same check as the title-bar back button. The event is consumed only for KEYCODE_BACK
        // when something changed and a field has text.
        if (!isModify) {
            isEditModify();
        }
        if (isModify && KeyEvent.KEYCODE_BACK == keyCode && isShowDialog()) {
            showWarning();
            return true;
        }
        // The key event is forwarded to the base class when the warning is not shown.
        return super.onKeyDown(keyCode, event);
    }

    private void showWarning() {
        VerifyCancelAlertDialog verifyCancelAlertDialog = new VerifyCancelAlertDialog
                (mContext,
                        ContextManager.getApplication(), false, 1);
        verifyCancelAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming leaves the screen without saving.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verifyCancelAlertDialog.initInfo("修改的信息还未保存，确定现在返回？");
        verifyCancelAlertDialog.showDialog();
    }
}
