/*
 * Hosts PermissionFragment in a screen of its own and relays the fragment's callback events as
 * broadcasts to the action named in the launch intent. It reads the title, message, permission
 * list, isShow flag and action from intent extras. Then it attaches the fragment, or reuses the
 * one restored under the tag "xes_permission". The list goes to the fragment twice: once right
 * away, and once more on the first pre-draw, when that call opens the dialog only if one is not
 * already showing. A broadcast whose type is BROAD_TYPE_1 reports the end of the flow, and types
 * BROAD_TYPE_2 and BROAD_TYPE_3 report one denied or granted permission with its position.
 */
package com.evrirex.lib.xespermission;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

import java.util.List;

/**
 * 权限FragmentActivity
 *
 */
public class PermissionFragmentActivity extends FragmentActivity {

    private List<PermissionItem> mCheckPermissions;
    private String mTitle;
    private String mMsg;
    LinearLayout llContent;
    //用于通知相关回调
    private boolean isFinish = false;
    private String callaction;
    /**
     * Taken from the "isShow" extra, which is false when missing. It only decides whether the
     * custom title and message are passed on.
     */
    boolean isShow;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the activity finishes before the fragment reported onFinish, for example after
        // back or a tap on the content area, listeners get BROAD_TYPE_11 instead. A destroy for
        // recreation sends nothing, as the request goes on in the new activity. A null
        // callaction disables every broadcast.
        if (!isFinish && callaction != null && isFinishing()) {
            Intent intent = new Intent(callaction);
            intent.putExtra("type", XesPermission.BROAD_TYPE_11);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permmision);
        llContent = findViewById(R.id.ll_permission_content);
        // Tapping outside the dialog content closes the screen. That skips the fragment's finish,
        // so onDestroy sends BROAD_TYPE_11.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentDebug(PermissionFragmentActivity.this, "xes_permission_check",
                        "permission_init_exception" + JSON.toJSONString(mCheckPermissions));
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        getDatas();

        FragmentManager fm = getFragmentManager();
        // After recreation the FragmentManager has already restored the fragment under this tag,
        // so it is reused rather than added twice.
        final PermissionFragment permissionFragment = (PermissionFragment) fm.findFragmentByTag("xes_permission");
        PermissionFragment fragment = permissionFragment;
        if (fragment == null) {
            fragment = new PermissionFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(fragment, "xes_permission");
            // The commit runs later, so the calls below configure the fragment before its
            // onActivityCreated.
            ft.commit();
        }
        // When isShow is false, the fragment keeps whatever title and message it already has, and
        // null values fall back to its default strings.
        if (isShow) {
            fragment.setTitle(mTitle);//设置对话框标题
            fragment.setMsg(mMsg);//设置对话框内容
        }
        fragment.setCallback(new PermissionCallback() {
            @Override
            public void onFinish() {
                isFinish = true;
                if (callaction != null) {
                    Intent intent = new Intent(callaction);
                    intent.putExtra("type", XesPermission.BROAD_TYPE_1);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                if (callaction != null) {
                    Intent intent = new Intent(callaction);
                    intent.putExtra("type", XesPermission.BROAD_TYPE_2);
                    intent.putExtra("permission", permission);
                    intent.putExtra("position", position);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onGuarantee(String permission, int position) {
                if (callaction != null) {
                    Intent intent = new Intent(callaction);
                    intent.putExtra("type", XesPermission.BROAD_TYPE_3);
                    intent.putExtra("permission", permission);
                    intent.putExtra("position", position);
                    sendBroadcast(intent);
                }
            }

        });
        // Stored without showing anything, so the fragment's onActivityCreated can show the
        // dialog.
        fragment.setListItemsOnly(mCheckPermissions);//设置需要授权的权限列表
        final PermissionFragment finalPermissionFragment = fragment;
        llContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                                                 @Override
                                                                 public boolean onPreDraw() {
                                                                     // Removed first so that the list is passed only on
                                                                     // the first pre-draw. Returning false skips that one
                                                                     // frame.
                                                                     llContent.getViewTreeObserver().removeOnPreDrawListener(this);
                                                                     finalPermissionFragment.setListItems(mCheckPermissions);//设置需要授权的权限列表
                                                                     return false;
                                                                 }
                                                             }
        );
    }

    private void getDatas() {
        Intent intent = getIntent();

        mTitle = intent.getStringExtra("data_title");
        mMsg = intent.getStringExtra("data_msg");
        // The list arrives as a Serializable extra, which is why PermissionItem implements
        // Serializable.
        mCheckPermissions = (List<PermissionItem>) intent.getSerializableExtra("data_permissions");
        isShow = intent.getBooleanExtra("isShow", false);
        callaction = intent.getStringExtra("callaction");
        if (mCheckPermissions != null) {
            UmsAgentManager.umsAgentDebug(this, "xes_permission_check", "permission_apply" + JSON.toJSONString(mCheckPermissions));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the closing animation of this screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 循环得到String最后显示的权限名称
     *
     * @return 拼接后的String
     */
    private String getPermissionName() {
        StringBuffer mPermissionName = new StringBuffer();
        for (int idx = 0; idx < mCheckPermissions.size(); idx++) {
            if (idx != 0) {
                mPermissionName.append("、");
            }
            mPermissionName.append(mCheckPermissions.get(idx).PermissionName);
        }
        return mPermissionName.toString();
    }
}
