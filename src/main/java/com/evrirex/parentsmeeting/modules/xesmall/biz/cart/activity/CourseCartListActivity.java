/*
 * Hosts the shopping cart list fragment. onCreate sets the layout and registers on EventBus.
 * initData reads "from" and "cartPreaction" from the intent extras, or from the JSON in
 * "extrakey_jsonparam", and passes them to a new CourseCartListFragment as its arguments. Between
 * onResume and onPause, a "shoppingCartList" monitor session records CPU, memory and frame rate,
 * and onActivityResult forwards request code 10012 to the fragment.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment.CourseCartListFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车List页面
 */

public class CourseCartListActivity extends XrsBaseFragmentActivity {
    private static final String TAG = "CourseCart-Inflate";


    @Override
    protected void initView() {

    }

    /**
     * Assigned in initData and null before that, which is why onActivityResult checks it.
     */
    CourseCartListFragment courseCartListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_list);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setFullScreenStable(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String from = null;
        String cartPreaction = null;
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getStringExtra("from");
            cartPreaction = intent.getStringExtra("cartPreaction");
            // The JSON is read only when "from" is missing or empty. In that case both values are
            // replaced, and a key missing from the JSON gives an empty string rather than null.
            if (TextUtils.isEmpty(from)) {
                String extrakey_jsonparam = getIntent().getStringExtra("extrakey_jsonparam");
                if (extrakey_jsonparam != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(extrakey_jsonparam);
                        from = jsonObject.optString("from");
                        cartPreaction = jsonObject.optString("cartPreaction");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The saved-state bundle, or a new one if there is none, is reused as the fragment's
        // arguments.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        // A null "from" is skipped, but "cartPreaction" is written even when it is null, for
        // example when the activity was opened through start(), which adds no extras.
        if (from != null) {
            savedInstanceState.putString("from", from);
        }
        savedInstanceState.putString("cartPreaction", cartPreaction);
        courseCartListFragment = new CourseCartListFragment();
        courseCartListFragment.setArguments(savedInstanceState);
        startFirstFragment(courseCartListFragment);
    }

    @Override
    protected boolean needAutoPvBury() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause ends the session with the same key, so each resume and pause pair covers one
        // monitoring period.
        XesMonitor.startMonitor("shoppingCartList", new XesMonitorConfig().addCpu().addMem().addFps(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        XesMonitor.endMonitor("shoppingCartList", new XesMonitorConfig().addCpu().addMem().addFps(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code reaches the fragment, and all other results stop at the activity.
        if (requestCode == 10012) {
            if (courseCartListFragment != null) {
                courseCartListFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CourseCartListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }


}
