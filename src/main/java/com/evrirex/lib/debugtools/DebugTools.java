/*
 * Process-wide entry point for the debug tools: init installs DoraemonKit with a login-switch kit
 * and a test-environment kit, and the instance holds the callbacks those kits' views look up
 * later. Callbacks should be registered before a user acts in a kit, because LoginSwtichDokitView
 * reads the login callback at the moment a mode is checked. Each registration replaces the
 * previous callback, since each is kept in a single field.
 */
package com.evrirex.lib.debugtools;

import android.app.Application;
import android.content.Context;

import com.didichuxing.doraemonkit.DoraemonKit;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.didichuxing.doraemonkit.kit.webdoor.WebDoorManager;
import com.evrirex.lib.debugtools.interfaces.DebugToolsWebDoorCallback;
import com.evrirex.lib.debugtools.interfaces.EnvSelectedCallback;
import com.evrirex.lib.debugtools.interfaces.LoginSwtichCallBack;
import com.evrirex.lib.debugtools.logintype.LoginSwitchKit;
import com.evrirex.lib.debugtools.logintype.LoginTypeUtils;
import com.evrirex.lib.debugtools.testevn.TestEvnSwitchKit;

import java.util.ArrayList;
import java.util.List;

public class DebugTools {
    
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final DebugTools ourInstance = new DebugTools();
    private LoginSwtichCallBack mLoginSwtichCallback;
    private EnvSelectedCallback mEnvSelectedCallback;

    public static DebugTools getInstance() {
        return ourInstance;
    }

    private DebugTools() {
    }

    public void init(Application application) {
        List<AbstractKit> kits = new ArrayList<>();
        LoginSwitchKit loginSwitchKit = new LoginSwitchKit();
        kits.add(loginSwitchKit);
        TestEvnSwitchKit testEvnSwitchKit = new TestEvnSwitchKit();
        kits.add(testEvnSwitchKit);
        DoraemonKit.install(application, kits);
    }

    public void registLoginSwtichCacllBack(LoginSwtichCallBack callBack) {
        mLoginSwtichCallback = callBack;
    }

    public void setWebDoorCallback(final DebugToolsWebDoorCallback callback) {
        // A null callback is accepted and makes the web door ignore URLs, since the null check
        // runs on each call.
        DoraemonKit.setWebDoorCallback(new WebDoorManager.WebDoorCallback() {
            @Override
            public void overrideUrlLoading(Context context, String url) {
                if (callback != null) {
                    callback.overrideUrlLoading(context, url);
                }
            }
        });
    }

    public void registEnvSelectedCallback(EnvSelectedCallback callBack) {
        mEnvSelectedCallback = callBack;
    }

    public LoginSwtichCallBack getLoginSwtichCallBack() {
        return mLoginSwtichCallback;
    }

    public EnvSelectedCallback getEnvSelectedCallback() {
        return mEnvSelectedCallback;
    }

    public boolean isDebugLogin(Context context) {
        // Reads the same stored flag the login-switch view writes, defaulting to false.
        return LoginTypeUtils.isDebugLogin(context);
    }
}
