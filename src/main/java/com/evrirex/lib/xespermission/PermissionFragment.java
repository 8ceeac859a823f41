/*
 * Runs one Android runtime permission request for a list of PermissionItem entries and reports
 * each outcome through a shared callback. The host supplies the list and callbacks, and the
 * fragment first shows its own explanation dialog. Only the dialog's button calls
 * requestPermissions. Granted items are removed from mCheckPermissions, so later dialogs and names
 * cover only the permissions still missing. After the system result, the fragment either shows a
 * dialog that leads to the app settings screen or ends the flow. Every exit goes through finish,
 * which closes the host and makes sure onFinish reaches the callback once.
 */
package com.evrirex.lib.xespermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.os.XesCrashReport;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xespermission.config.PermissionConfig;
import com.evrirex.lib.xespermission.dialog.PermissionDialog;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.util.HashMap;
import java.util.List;

public class PermissionFragment extends Fragment {

    /**
     * Request code for the app settings screen; onActivityResult only ends the flow when it sees
     * this code.
     */
    private static final int REQUEST_SETTING = 1000110;
    private static final int REQUEST_CODE_MUTI = 10002;
    /**
     * onRequestPermissionsResult does not branch on requestCode, so results for this code and for
     * REQUEST_CODE_MUTI take the same path.
     */
    public static final int REQUEST_CODE_MUTI_SINGLE = 10003;

    private Activity activity;
    private PermissionDialog mDialog;
    private List<PermissionItem> mCheckPermissions;
    private Logger logger = LoggerFactory.getLogger("PermissionFragment");
    private String mTitle;
    private String mMsg;
    /**
     * Read once, when the fragment is constructed; it fills the %s slots of the dialog and
     * settings-guide strings.
     */
    private CharSequence mAppName = AppUtils.getAppName(ContextManager.getContext());
    /**
     * Comma-joined PermissionName values added by setListItems. Each call appends to it, and it is
     * only used in debug logs.
     */
    private String perNames = "";
    /**
     * Final and created inline, so it exists before setCallback adds listeners; every on* helper
     * forwards through it.
     */
    private final ListPermissionCallback mCallback = new ListPermissionCallback();
    /**
     * Set once onFinish has been sent; finish reads it so that onFinish is not sent twice.
     */
    boolean isFinish = false;

    // 请求前若已有权限需要显示说明（曾被拒绝过），则为false，之后不再弹出设置引导
    boolean isShow = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Lists given before the host activity exists are shown here. Lists that arrive later are
        // shown by setListItems.
        if (mCheckPermissions != null) {
            // Must run before requestPermissions: once the system dialog answers,
            // shouldShowRequestPermissionRationale reflects the new answer, not the earlier state.
            checkTest("pre");
            //弹出内部dialog，点击按钮后提交授权请求
            showPermissionDialog();
        }
    }

    /**
     * src is not read. The loop stops at the first permission that needs a rationale, and an empty
     * or null list leaves isShow unchanged.
     */
    public void checkTest(String src) {
        String[] checks = getPermissionStrArray();
        if (checks != null && checks.length > 0) {
            for (int i = 0; i < checks.length; i++) {
                if (shouldShowRequestPermissionRationale(checks[i])) {
                    isShow = false;
                    return;
                }
            }
        }
    }

    /**
     * 没有权限需要显示说明时弹出设置引导并返回true，否则通知onNoAlert并返回false
     *
     * @param permissions 本次请求的权限
     */
    public boolean checkPermissions(String[] permissions) {
        // Built from the current mCheckPermissions, so granted items removed in
        // onRequestPermissionsResult are already left out of the name.
        String name = getPermissionName();
        String title = String.format(ContextManager.getApplication().getResources().getString(R.string.permission_title), name);
        String content = String.format(ContextManager.getApplication().getResources().getString(R.string.permission_denied_with_naac),
                mAppName, name, mAppName);
        // A true result means the settings guide is open and the caller must not end the flow yet.
        // A false result means the caller ends the flow itself.
        boolean result = true;
        if (!isShow) {
            //为避免没有弹窗，这里要通知页面。
            if (mCallback != null) {
                mCallback.onNoAlert(title, content);
            }
            return false;
        } else if (permissions != null && permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    result = false;
                    break;
                }
            }
        }
        if (result) {
            showAlertDialog(title, content);
            if (permissions != null && permissions.length > 0) {
                // The settings guide's deny is always reported against the first permission in the
                // request, at position 0.
                onDeny(permissions[0], 0, false);
            }
        } else {
            //为避免没有弹窗，这里要通知页面。
            if (mCallback != null) {
                mCallback.onNoAlert(title, content);
            }
        }
        return result;
    }

    //弹出dialog
    private void showPermissionDialog() {
        logger.d("showPermissionDialog");
        //弹出内部dialog，点击按钮后提交授权请求
        if (mDialog == null && mCheckPermissions != null) {
            String title = getPermissionTitle();
            String msg = mMsg;
            if (TextUtils.isEmpty(msg)) {
                msg = String.format(ContextManager.getApplication().getResources().getString(R.string.permission_dialog_msg), mAppName);
            }
            mDialog = new PermissionDialog(activity, ContextManager.getApplication(), false);
            // The grid has one column per item, up to three. Two items give two columns, and five
            // items give three.
            mDialog.setGridViewColum(mCheckPermissions.size() < 3 ? mCheckPermissions.size() : 3);
            mDialog.setTitle(title);
            mDialog.setMsg(msg);
            mDialog.setGridViewAdapter(new PermissionAdapter(mCheckPermissions));
            mDialog.setBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed and dropped before the system prompt appears. Clearing
                    // mDialog lets a later showPermissionDialog build a fresh one.
                    if (mDialog != null && mDialog.isDialogShow()) {
                        mDialog.cancelDialog();
                        mDialog = null;
                    }
                    UmsAgentManager.umsAgentDebug(activity, "xes_permission_check", "permission_first_show" + JSON.toJSONString(mCheckPermissions));
                    String[] per = getPermissionStrArray();
                    // Below API 23 no request is made, and nothing here ends the flow.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getActivity() != null) {
                            try {
                                // Its result comes back in onRequestPermissionsResult.
                                requestPermissions(per, REQUEST_CODE_MUTI);
                            } catch (ActivityNotFoundException e) {
                                logger.e("activity not found");
                                // Without a component to handle the request, the flow is ended
                                // here so the callback still gets onFinish.
                                onClose();
                            }
                        } else {
                            logger.e("activity = null");
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            mDialog.showDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_permission, container, false);
    }


    /**
     * A null or empty mTitle falls back to the default title string, formatted with the app name.
     */
    private String getPermissionTitle() {
        String title = mTitle;
        if (TextUtils.isEmpty(title)) {
            title = String.format(ContextManager.getApplication().getResources().getString(R.string.permission_dialog_title), mAppName);
        }
        return title;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    /**
     * 设置监听
     *
     * @param callback PermissionCallback类型的数据
     */
    public void setCallback(PermissionCallback callback) {
        // Adds to the listeners rather than replacing them. Resetting isFinish lets a new listener
        // receive onFinish again.
        mCallback.addCallback(callback);
        isFinish = false;
    }

    /**
     * Stores the list without showing anything, so a later onActivityCreated can show the dialog.
     */
    public void setListItemsOnly(List<PermissionItem> listItems) {
        this.mCheckPermissions = listItems;
        if (listItems == null) {
            XesCrashReport.d("PermissionFragment", "setListItemsOnly:null");
        } else {
            XesCrashReport.d("PermissionFragment", "setListItemsOnly:size=" + listItems.size());
        }
    }

    /**
     * 将需要显示提示弹框的权限封装成列表,存在mCheckPermissions中,便于请求权限的时候一块让用户选择授权
     *
     * @param listItems PermissionItems类型的数组
     */
    public void setListItems(List<PermissionItem> listItems) {
        this.mCheckPermissions = listItems;
        if (mCheckPermissions != null) {
            for (int idx = 0; idx < mCheckPermissions.size(); idx++) {
                PermissionItem item = mCheckPermissions.get(idx);
                XesCrashReport.d("PermissionFragment", "setListItems:permissionItem=" + item.PermissionName);
                // Each item adds "name," to perNames. For example, items A and B give "A,B,".
                perNames = perNames + (item.PermissionName + ",");
            }
        }
        // activity is only set in onActivityCreated, so before that this only stores the list. The
        // dialog must be built on the main thread, which is why calls from other threads are
        // posted there.
        if (activity != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                showPermissionDialog();
            } else {
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPermissionDialog();
                    }
                });
            }
        }
        if (listItems == null) {
            XesCrashReport.d("PermissionFragment", "setListItems:null");
        } else {
            XesCrashReport.d("PermissionFragment", "setListItems:size=" + listItems.size());
        }
    }

    /**
     * 将权限列表转换成权限字符串数组
     *
     * @return 权限字符串数组
     */
    private String[] getPermissionStrArray() {
        // A null list is reported as a caught exception and turned into an empty array, so callers
        // never get null.
        if (mCheckPermissions == null) {
            XesCrashReport.postCatchedException(new Exception());
            return new String[0];
        }
        int size = mCheckPermissions.size();
        String[] mPermissionStrArray = new String[size];
        for (int x = 0; x < mCheckPermissions.size(); x++) {
            // Follows list order, so index x in the array lines up with item x and with the
            // position reported to the callback.
            mPermissionStrArray[x] = mCheckPermissions.get(x).Permission;
        }
        // An empty request is logged as a debug event with the names collected and the host
        // activity.
        if (size == 0) {
            try {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("logtype", "permissionsnull");
                hashMap.put("pernames", "" + perNames);
                hashMap.put("activity", "" + activity);
                UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), PermissionConfig.LOG_PERM_ERROR, hashMap);
            } catch (Exception e) {
                logger.e("getPermissionStrArray:debug", e);
                CrashReport.postCatchedException(e);
            }
        }
        return mPermissionStrArray;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        logger.d("onRequestPermissionsResult:requestCode=" + requestCode);
        boolean result = true;
        //当用户点击完权限请求窗口后,系统会将数据返回,数据以下列形式封装
        //permissions:权限名称数组,grantResults:权限授权结果,PERMISSION_GRANTED或者PERMISSION_DENIED
        for (int i = 0; i < grantResults.length; i++) {
            //当grantResults[i]==PERMISSION_DENIED时,说明用户点击了弹框的不允许按钮
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                /**
                 * getPermissionItem 返回一个权限描述
                 */
                PermissionItem item = getPermissionItem(permissions[i]);
                UmsAgentManager.umsAgentDebug(activity, "xes_permission_check-fragment",
                        "REQUEST_CODE_MUTI_onGuarantee" + JSON.toJSONString(item));
                if (mCheckPermissions != null) {
                    // Removed before the callback runs, so names and arrays built later cover only
                    // the permissions still denied.
                    mCheckPermissions.remove(item);
                }
                onGuarantee(permissions[i], i);
            } else {
                //只要有一个未被授权，就设置为false
                result = false;
                onDeny(permissions[i], i, false);
            }
        }
        if (!result) {
            // checkPermissions gets the whole result array, granted entries included. Those
            // entries never turn its result to false.
            if (checkPermissions(permissions)) {
                //已弹出设置引导，暂不关闭
            } else {
                onFinish();
            }
        } else {
            onFinish();
        }
    }

    /**
     * Builds the denied-permission text and shows the dialog whose confirm button asks again,
     * instead of opening settings.
     */
    private void reRequestPermission() {
        String name = getPermissionName();

        String title = String.format(ContextManager.getApplication().getResources().getString(R.string.permission_title), name);
        String content = String.format(ContextManager.getApplication().getResources().getString(R.string.permission_denied),
                name, mAppName);

        showAlertDialogNative(title, content);

    }

    /**
     * 当权限不被允许的时候, 将弹出对话框引导用户进入权限设置中心进行权限修改
     */
    private void showAlertDialog(String title, String content) {
        // The dialog is built from activity, so the fragment must have passed onActivityCreated.
        final VerifyCancelAlertDialog verifyDialog = new VerifyCancelAlertDialog(activity, activity.getApplication(), false, 1);
        verifyDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentDebug(activity, "xes_permission_check", "permission_result_go_setting" + JSON.toJSONString(mCheckPermissions));
                try {
                    // Opens the system detail page for this package, and the return is handled in
                    // onActivityResult with REQUEST_SETTING.
                    Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivityForResult(intent, REQUEST_SETTING);
                } catch (Exception e) {
                    UmsAgentManager.umsAgentDebug(activity, "xes_permission_check", "permission_result_setting_exception" + JSON.toJSONString(mCheckPermissions));
                    e.printStackTrace();
                    // If the settings page cannot be opened, the flow ends with onFinish instead
                    // of waiting for a result.
                    onClose();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verifyDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentDebug(activity, "xes_permission_check", "permission_result_cancel_setting" + JSON.toJSONString(mCheckPermissions));
                // Cancelling goes straight to finish: the callback gets onClose, then onFinish if
                // that has not been sent.
                finish("showAlertDialog");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verifyDialog.setVerifyShowText("去设置").initInfo(title, content).showDialog();
    }

    private void showAlertDialogNative(String title, String content) {
        final VerifyCancelAlertDialog verifyDialog = new VerifyCancelAlertDialog(activity, activity.getApplication(), false, 1);
        verifyDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentDebug(activity, "xes_permission_check", "permission_showAlertDialog_conform" + JSON.toJSONString(mCheckPermissions));
                verifyDialog.cancelDialog();
                // Only permissions not yet granted are in the list, because granted ones were
                // removed. If nothing is left, the flow ends.
                String[] permissions = getPermissionStrArray();
                if (permissions.length > 0) {
                    requestPermission(permissions, REQUEST_CODE_MUTI_SINGLE);
                } else {
                    finish("showAlertDialogNative1");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verifyDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentDebug(activity, "xes_permission_check", "permission_showAlertDialog_cancel" + JSON.toJSONString(mCheckPermissions));
                finish("showAlertDialogNative2");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        verifyDialog.setVerifyShowText("确定").initInfo(title, content).showDialog();
    }

    private void requestPermission(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            //未添加到Activity时不发起请求，只上报日志
            if (this.isAdded()) {
                requestPermissions(permissions, requestCode);
            } else {
                try {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("logtype", "isAdded_false");
                    hashMap.put("pernames", "" + perNames);
                    hashMap.put("activity", "" + activity);
                    UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), PermissionConfig.LOG_PERM_ERROR, hashMap);
                } catch (Exception e) {
                    logger.e("getPermissionStrArray:debug", e);
                    CrashReport.postCatchedException(e);
                }
            }

        }
    }


    /**
     * Uses the first item whose Permission equals per, or null when the list is null, empty or has
     * no match.
     */
    private PermissionItem getPermissionItem(String per) {
        if (!XesEmptyUtils.isEmpty(mCheckPermissions)) {
            for (PermissionItem item : mCheckPermissions) {
                if (item.Permission.equals(per)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Every caller in this class passes false for finish, so ending the flow is left to the
     * caller.
     */
    private void onDeny(String permission, int position, boolean finish) {
        if (mCallback != null) {
            mCallback.onDeny(permission, position);
        }
        if (finish) {
            onFinish();
        }
    }

    private void onGuarantee(String permission, int position) {
        // onFinish is left to the end of the flow, after every deny and the settings guide.
        if (mCallback != null) {
            mCallback.onGuarantee(permission, position);
        }

    }

    /**
     * Unlike onFinish, this skips XesPermission.allPermissionStatistics.
     */
    private void onClose() {
        isFinish = true;
        if (mCallback != null) {
            mCallback.onFinish();
        }
        finish("onClose");
    }

    private void onFinish() {
        isFinish = true;
        if (mCallback != null) {
            mCallback.onFinish();
        }
        // Runs before the host closes, on the normal end of the flow.
        XesPermission.allPermissionStatistics(ContextManager.getContext());
        finish("onFinish");
    }

    private void finish(String method) {
        logger.d("finish:method=" + method);
        // A dedicated host activity is finished as a whole. Any other host keeps running, and only
        // this fragment is removed.
        if (activity instanceof PermissionFragmentActivity) {
            PermissionFragmentActivity activity1 = ((PermissionFragmentActivity) activity);
            activity1.finish();
        } else {

            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.remove(this);
            // commitAllowingStateLoss lets the removal go through even after the host has saved
            // its state.
            ft.commitAllowingStateLoss();
        }
        if (mCallback != null) {
            mCallback.onClose();
            // Exits that skipped onClose and onFinish, such as cancel buttons, still send onFinish
            // once here.
            if (!isFinish) {
                isFinish = true;
                mCallback.onFinish();
            }
        }
    }


    /**
     * 循环得到String最后显示的权限名称
     *
     * @return 拼接后的String
     */
    private String getPermissionName() {
        // Joins names with "、" in list order. For example, names A and B give "A、B", and a null or
        // empty list gives "".
        if (mCheckPermissions == null || mCheckPermissions.isEmpty()) {
            return "";
        } else {
            StringBuilder mPermissionName = new StringBuilder();
            for (int idx = 0; idx < mCheckPermissions.size(); idx++) {
                if (idx != 0) {
                    mPermissionName.append("、");
                }
                mPermissionName.append(mCheckPermissions.get(idx).PermissionName);
            }
            return mPermissionName.toString();
        }
    }

    /**
     * 从应用设置中心返回到应用时,结束权限流程
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.d("onActivityResult--requestCode:" + requestCode + ",resultCode:" + resultCode);
        // The flow ends on return from settings without checking the permissions again.
        if (requestCode == REQUEST_SETTING) {

            onFinish();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}
