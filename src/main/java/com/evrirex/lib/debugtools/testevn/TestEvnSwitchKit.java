package com.evrirex.lib.debugtools.testevn;

import android.content.Context;

import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.evrirex.lib.debugtools.DebugTools;
import com.evrirex.lib.debugtools.R;
import com.evrirex.lib.debugtools.interfaces.EnvSelectedCallback;

/**
 * Debug panel entry that switches the test environment: a click hands the chosen environment to
 * the listener registered with DebugTools (registEnvSelectedCallback).
 */
public class TestEvnSwitchKit extends AbstractKit {

    /** Id of the environment a click selects. */
    private String envType = "";

    @Override
    public int getName() {
        return R.string.kit_name_test_evn;
    }

    @Override
    public int getIcon() {
        return R.drawable.debug_tools_phone;
    }

    @Override
    public void onAppInit(Context context) {
    }

    @Override
    public void onClick(Context context) {
        EnvSelectedCallback callback = DebugTools.getInstance().getEnvSelectedCallback();
        if (callback != null) {
            callback.onSelected(envType);
        }
    }

    @Override
    public int getCategory() {
        return 0;
    }
}
