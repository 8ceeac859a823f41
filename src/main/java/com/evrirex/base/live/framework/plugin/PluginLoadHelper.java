/*
 * Creates plugin drivers by reflection from a PluginConfData class name. It finds the class's
 * public (ILiveRoomProvider, Bundle) constructor, packs the module JSON and config into a Bundle
 * under the keys BaseLivePluginDriver reads, and instantiates the class. Each checked reflection
 * failure becomes an unchecked PluginLoadException carrying the cause's stack trace, so callers
 * handle one exception type.
 */
package com.evrirex.base.live.framework.plugin;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.lib.log.XesLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PluginLoadHelper {
    private static final String TAG = "PluginLoadHelper";

    public static BaseLivePluginDriver loadPlugin(ILiveRoomProvider liveRoomProvider,
                                                  PluginConfData pluginConfData,
                                                  String initModuleDataJson) {
        try {
            Class clazz = Class.forName(pluginConfData.getClassName());
            XesLog.dt(TAG, "反射加载插件：" + pluginConfData.getClassName());
            @SuppressWarnings("unchecked")
            Constructor pluginCreate = clazz.getConstructor(ILiveRoomProvider.class, Bundle.class);
            Bundle initData = new Bundle();
            // A null or empty JSON string is left out of the Bundle, so the driver reads null for
            // it.
            if (!TextUtils.isEmpty(initModuleDataJson)) {
                initData.putString("initModuleData", initModuleDataJson);
            }
            if (pluginConfData != null) {
                initData.putSerializable("pluginConfData", pluginConfData);
            }
            // An exception thrown by the plugin constructor arrives wrapped in
            // InvocationTargetException; a class that is not a BaseLivePluginDriver fails this
            // cast with an uncaught ClassCastException.
            return (BaseLivePluginDriver) pluginCreate.newInstance(liveRoomProvider, initData);
        } catch (ClassNotFoundException e) {
            throwLoadException(e);
        } catch (NoSuchMethodException e) {
            throwLoadException(e);
        } catch (IllegalAccessException e) {
            throwLoadException(e);
        } catch (InstantiationException e) {
            throwLoadException(e);
        } catch (InvocationTargetException e) {
            throwLoadException(e);
        }
        // Every catch ends in throwLoadException, which always throws, so this return is there
        // only to satisfy the compiler.
        return null;
    }

    private static void throwLoadException(Exception e) {
        String msg = e.getMessage();
        if (e.getCause() != null) {
            StringWriter buffer = new StringWriter();
            PrintWriter writer = new PrintWriter(buffer);
            e.getCause().printStackTrace(writer);
            // When there is a cause, the message becomes the cause's full stack trace, then a
            // newline, then the wrapper's own message.
            msg = buffer.toString() + "\n" + e.getMessage();
        }
        throw new PluginLoadException(msg);
    }

    public static BaseLivePluginDriver loadPlugin(ILiveRoomProvider liveRoomProvider,
                                                  PluginConfData pluginConfData) {
        // Passing null leaves out the initModuleData key.
        return loadPlugin(liveRoomProvider, pluginConfData, null);
    }

}
