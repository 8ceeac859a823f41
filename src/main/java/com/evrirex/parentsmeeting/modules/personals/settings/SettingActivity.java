/*
 * Shows one of four settings screens, chosen by the setting type extra, as a list whose rows come
 * from ItemDataFactory and whose clicks go to a listener from ItemActionFactory. Both factories
 * receive the same DataObservable, and UIDataObserver is registered on it before they do, so a
 * notify call fans out to every observer and a following notifyUIChanged redraws the list. On each
 * resume, the main and account screens fetch the account's phone and password state, every screen
 * checks the user's role, and the results are pushed through the observable. onDestroy unregisters
 * all observers and clears the field, which is why each later callback checks it for null. A
 * Flutter task is started in onCreate and stopped in onDestroy through reflection.
 */
package com.evrirex.parentsmeeting.modules.personals.settings;

import android.content.Context;
import android.content.Intent;
import android.database.Observable;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.business.PersonalBll;
import com.evrirex.parentsmeeting.modules.personals.entity.DeleteAccountSwitchStatusEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemEntity;
import com.evrirex.parentsmeeting.modules.personals.settings.factory.ItemActionFactory;
import com.evrirex.parentsmeeting.modules.personals.settings.factory.ItemDataFactory;
import com.evrirex.parentsmeeting.modules.personals.settings.item.OnItemActionClickListener;
import com.evrirex.parentsmeeting.modules.personals.settings.item.RSettingCenterTextItem;
import com.evrirex.parentsmeeting.modules.personals.settings.item.RSettingGapItem;
import com.evrirex.parentsmeeting.modules.personals.settings.item.RSettingGapLineItem;
import com.evrirex.parentsmeeting.modules.personals.settings.item.RSettingLeftTextArrowItem;
import com.evrirex.parentsmeeting.modules.personals.settings.item.RSettingLeftTextDescSwitchItem;
import com.evrirex.parentsmeeting.modules.personals.settings.item.RSettingLeftTextRightTextArrowItem;
import com.evrirex.parentsmeeting.modules.personals.settings.item.RSettingLeftTextRightTextItem;
import com.evrirex.parentsmeeting.modules.personals.settings.item.RSettingLeftTextSwitchItem;
import com.evrirex.parentsmeeting.modules.personals.utils.PersonalsUtil;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends XesBaseActivity {

    /**
     * Read by UIDataObserver, which refreshes rows only once initData has set the adapter.
     */
    private RecyclerView rvList;

    private DataObservable dataObservable;

    /**
     * The last role pushed to the rows. It starts at 0, so the first resume pushes the label
     * unless the user's role is also 0.
     */
    private int role;

    /**
     * One of the SettingType values; it decides the title, the rows, the click actions and which
     * network calls run.
     */
    private int settingType;

    /**
     * Drives the loading view that is shown while the delete-account switch is fetched.
     */
    private DataLoadEntity dataLoadEntity;

    /**
     * True only when the server switch returns "1"; a failed request sets it to false.
     */
    private boolean isNewDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_setting2);
        initView();
        initData();
        startFlutterEngine();
    }

    private void initView() {
        // Falls back to the main screen, which is what start(Context) opens, since it adds no
        // extra.
        settingType = getIntent().getIntExtra(SettingsConstants.KEY_SETTING_TYPE, SettingsConstants.SettingType.TYPE_SETTINGS_MAIN);
        initTitle();
        rvList = findViewById(R.id.rv_settings_list);

        dataLoadEntity = new DataLoadEntity(this);
    }

    private void initTitle() {
        // The main-screen title, which is also kept for any type not matched below.
        String titleValue = "设置";
        if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_ACCOUNT) {
            titleValue = "帐号与安全";
        } else if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_COMMON) {
            titleValue = "通用设置";
        } else if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_NET) {
            titleValue = "网络设置";
        }
        // mTitleBar is a field of the base activity; this assigns it a title bar that carries the
        // chosen text.
        mTitleBar = new AppTitleBar(this, titleValue);
        mTitleBar.setTitleBackGround(ContextCompat.getColor(this, R.color.COLOR_FFFFFF));
    }

    private void initData() {
        dataObservable = new DataObservable();
        // Registered before the factories get the observable, so it comes first in the observer
        // list; android.database.Observable throws if the same observer is registered twice.
        dataObservable.registerObserver(new UIDataObserver());
        boolean pad = DeviceUtils.isTablet(this);
        List<ItemEntity> settingsList = ItemDataFactory.getSettingsByType(settingType, dataObservable, pad);
        OnItemActionClickListener actionListener = ItemActionFactory.getActionListenerBySettingType(this, settingType, dataObservable);
        // Each delegate handles one row layout, and the adapter picks one per item; the two gap
        // delegates get no click listener.
        RCommonAdapter<ItemEntity> adapter = new RCommonAdapter<>(this, settingsList);
        adapter.isItemSingleBury(true);
        adapter.addItemViewDelegate(new RSettingLeftTextRightTextArrowItem().setOnItemActionClickListener(actionListener));
        adapter.addItemViewDelegate(new RSettingLeftTextRightTextItem().setOnItemActionClickListener(actionListener));
        adapter.addItemViewDelegate(new RSettingCenterTextItem().setOnItemActionClickListener(actionListener));
        adapter.addItemViewDelegate(new RSettingGapItem());
        adapter.addItemViewDelegate(new RSettingLeftTextSwitchItem().setOnItemActionClickListener(actionListener));
        adapter.addItemViewDelegate(new RSettingLeftTextArrowItem().setOnItemActionClickListener(actionListener));
        adapter.addItemViewDelegate(new RSettingGapLineItem());
        adapter.addItemViewDelegate(new RSettingLeftTextDescSwitchItem().setOnItemActionClickListener(actionListener));

        rvList.setAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // The loading view is ended on both success and failure, so a failed call never leaves it
        // loading; only the flag differs between the two outcomes.
        if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_ACCOUNT) {
            //当前账号安全，获取注销新版开关
            postDataLoadEvent(dataLoadEntity.beginLoading());
            PersonalBll personalBll = new PersonalBll(this);
            personalBll.getDeleteAccountSwitchStatus(new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    // The first callback argument is cast without a check, so it must be a
                    // DeleteAccountSwitchStatusEntity.
                    DeleteAccountSwitchStatusEntity statusEntity = (DeleteAccountSwitchStatusEntity) objects[0];
                    //1：新版本
                    if (TextUtils.equals(statusEntity.getSwitchStatus(), "1")) {
                        isNewDelete = true;
                    } else {
                        isNewDelete = false;
                    }
                }

                @Override
                public void onDataFail(int errStatus, String errMsg) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    isNewDelete = false;
                }
            });

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so changes made on screens opened from here appear when the user
        // comes back.
        registerTalAccUser();
        refreshRoleInfo();
    }

    private void registerTalAccUser() {
        // The network and common screens skip this request.
        if (settingType == SettingsConstants.SettingType.TYPE_SETTINGS_ACCOUNT || settingType == SettingsConstants.SettingType.TYPE_SETTINGS_MAIN) {
            LoginTalAccUtils.initTalAccSDK();
            TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {
                @Override
                public void onSuccess(TalAccResp.SafeInfoResp data) {
                    if (data != null) {
                        String strPhone = null;
                        // Starts as MODE_SET with no number and becomes MODE_MOD only when a real
                        // number comes back; the password row below reads both values.
                        int strPhoneMode = SettingsConstants.Mode.MODE_SET;
                        if (!TextUtils.isEmpty(data.phone)) {
                            // A phone value of "0" is handled as no bound phone, so the row offers
                            // binding; an empty phone value sends no phone update at all.
                            if ("0".equals(data.phone)) {
                                if (dataObservable != null) {
                                    dataObservable.notifyPhoneNumChanged("绑定手机",
                                            BaseApplication.getContext().getString(R.string.text_to_binding), SettingsConstants.Mode.MODE_SET);
                                    dataObservable.notifyUIChanged();
                                }
                            } else {
                                // The number passes through PersonalsUtil.removePhoneCode before
                                // display, and the same value is later passed to the password row.
                                strPhone = PersonalsUtil.removePhoneCode(data.phone);
                                strPhoneMode = SettingsConstants.Mode.MODE_MOD;
                                if (dataObservable != null) {
                                    dataObservable.notifyPhoneNumChanged("修改手机", strPhone, strPhoneMode);
                                    dataObservable.notifyUIChanged();
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(data.password)) {
                            // "1" gives the change-password text, any other non-empty value gives
                            // the set-password text with MODE_SET, and an empty value sends no
                            // update. Example: phone "0" with password "1" sends the change text
                            // with MODE_NO_PHONE and a null phone, while a real phone with "1"
                            // sends MODE_MOD.
                            if ("1".equals(data.password)) {
                                if (dataObservable != null) {
                                    dataObservable.notifyPwdChanged(BaseApplication.getContext().getString(R.string.text_change_pwd)
                                            , strPhone, strPhoneMode == SettingsConstants.Mode.MODE_SET ? SettingsConstants.Mode.MODE_NO_PHONE : SettingsConstants.Mode.MODE_MOD);
                                    dataObservable.notifyUIChanged();
                                }
                            } else {
                                if (dataObservable != null) {
                                    dataObservable.notifyPwdChanged(BaseApplication.getContext().getString(R.string.text_setting_pwd)
                                            , strPhone, SettingsConstants.Mode.MODE_SET);
                                    dataObservable.notifyUIChanged();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 更新用户角色信息
     */
    private void refreshRoleInfo() {
        // Compared with the cached role so the rows are refreshed only when the role changes.
        int tempRole = UserBll.getInstance().getMyUserInfoEntity().getRole();
        if (role == tempRole) {
            return;
        }
        role = tempRole;
        if (dataObservable != null) {
            // The label comes from isParentRole, not from the role number itself.
            String value = UserBll.getInstance().getMyUserInfoEntity().isParentRole() ? "家长" : "学员";
            dataObservable.notifyRoleChange(value);
            dataObservable.notifyUIChanged();
        }
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        config.setStatusBarColor(R.color.COLOR_FFFFFF);
        config.setEnableStatusBar(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataObservable != null) {
            // Clearing the field makes the null checks in the resume callbacks skip any response
            // that arrives after destruction.
            dataObservable.unregisterAll();
            dataObservable = null;
        }
        EventBus.getDefault().unregister(this);
        stopFlutterEngine();
    }

    /**
     * Opens the main settings screen, because no setting type extra is added.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child screen that finishes with result 1 makes this screen pass 1 to its own caller
        // and close, so a chain of settings screens closes in turn; any other result only reaches
        // the base class.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the browser module on a fixed page through the router, passing the page address under
     * the "url" key.
     */
    public void startDeleteCountActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://h5.example/63204318970f9dc7000c90c0.html");
        EvriRexRouter.startModule(this, "/module/Browser", bundle);
    }

    private void startFlutterEngine() {
        // Called by class and method name through ReflexCenter, so this module needs no
        // compile-time reference to the bridge class; stopFlutterEngine mirrors this with "stop".
        ReflexCenter.invokeMethodWithParams("com.evrirex.flutterbridge.FlutterTask", "start", new Class[]{}, new Object[]{});
    }

    private void stopFlutterEngine() {
        ReflexCenter.invokeMethodWithParams("com.evrirex.flutterbridge.FlutterTask", "stop", new Class[]{}, new Object[]{});
    }

    /**
     * Sends each change to every registered observer in registration order; callers send
     * notifyUIChanged after each specific change, so observers update their data before the list
     * is redrawn.
     */
    public static class DataObservable extends Observable<AbsDataObserver> {
        public void notifyDataChanged(int index, ItemEntity item) {
            for (AbsDataObserver mObserver : mObservers) {
                mObserver.onDataChanged(index, item);
            }
        }

        public void notifyPhoneNumChanged(String title, String phone, int mode) {
            for (AbsDataObserver mObserver : mObservers) {
                mObserver.onPhoneNumChanged(title, phone, mode);
            }
        }

        public void notifyPwdChanged(String title, String phone, int mode) {
            for (AbsDataObserver mObserver : mObservers) {
                mObserver.onPwdChanged(title, phone, mode);
            }
        }

        public void notifyRoleChange(String role) {
            for (AbsDataObserver mObserver : mObservers) {
                mObserver.onRoleChange(role);
            }
        }

        public void notifyUIChanged() {
            for (AbsDataObserver mObserver : mObservers) {
                mObserver.onUIChanged();
            }
        }
    }

    /**
     * Callbacks for one row changing, the phone row, the password row, the role label and a full
     * redraw.
     */
    public static abstract class AbsDataObserver {
        protected abstract void onDataChanged(int index, ItemEntity item);

        protected abstract void onPhoneNumChanged(String title, String phone, int mode);

        protected abstract void onPwdChanged(String title, String phone, int mode);

        public abstract void onRoleChange(String role);

        protected abstract void onUIChanged();
    }

    /**
     * Gives every callback an empty body, so a subclass overrides only the callbacks it needs.
     */
    public static class SettingDataObserver extends AbsDataObserver {
        @Override
        protected void onDataChanged(int index, ItemEntity item) {

        }

        @Override
        protected void onPhoneNumChanged(String title, String phone, int mode) {

        }

        @Override
        protected void onPwdChanged(String title, String phone, int mode) {

        }

        @Override
        public void onRoleChange(String role) {

        }

        @Override
        protected void onUIChanged() {

        }
    }

    /**
     * An inner class so it can reach rvList; it acts only on single-row and full-list refreshes
     * and leaves the phone, password and role callbacks empty.
     */
    class UIDataObserver extends AbsDataObserver {
        @Override
        protected void onDataChanged(int index, ItemEntity item) {
            if (rvList != null && rvList.getAdapter() != null) {
                // The index is an adapter position, and only that row is rebound.
                rvList.getAdapter().notifyItemChanged(index);
            }
        }

        @Override
        protected void onPhoneNumChanged(String title, String phone, int mode) {

        }

        @Override
        protected void onPwdChanged(String title, String phone, int mode) {

        }

        @Override
        public void onRoleChange(String role) {

        }

        @Override
        protected void onUIChanged() {
            if (rvList != null && rvList.getAdapter() != null) {
                // Rebinds every row, since the specific notify calls that come before it may
                // change several items.
                rvList.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
