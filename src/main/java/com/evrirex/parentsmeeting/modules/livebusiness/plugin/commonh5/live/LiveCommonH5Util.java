/*
 * Entry points for opening a common H5 page and for watching its lifecycle events. showH5Page
 * packs an H5Param into a JSONObject and hands it, together with a class, to
 * CommonH5EventBridge.loadCommonH5. Each watch method builds an anonymous LiveCommonH5Observer,
 * registers it on the commonH5 bus key and forwards the matching callbacks to the given listener.
 * The subscription then lasts until the owner reaches ON_DESTROY, or until unregister is called on
 * a returned observer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.live;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.H5Param;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCommonH5Util {

    /**
     * 显示 common H5 页面
     */
    public static void showH5Page(Class clazz, H5Param h5Param) {
        // A JSONException from any put ends the method before loadCommonH5 is called, so no page
        // is requested in that case.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Type", h5Param.getH5Type());
            jsonObject.put("h5Tag", h5Param.getH5Tag());
            jsonObject.put("h5Url", h5Param.getH5Url());
            jsonObject.put("pub", h5Param.isPub());
            jsonObject.put("interactId", h5Param.getInteractId());
            jsonObject.put("hideRefresh", h5Param.isHideRefresh());
            jsonObject.put("ratio", h5Param.getRatio());
            jsonObject.put("members", h5Param.getMembers());
            JSONObject extraJSONObject = new JSONObject();
            extraJSONObject.put("members", h5Param.getMembers());
            jsonObject.put("extraUrlArgs", h5Param.getExtraArgs());
            CommonH5EventBridge.loadCommonH5(clazz, jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * Returns the registered observer so that a caller can end the subscription early by calling
     * unregister.
     */
    public static LifecyclePluginObserver watchAll(LifecycleOwner owner,
                                                   ICommonLiveH5Listener observer) {
        return new LiveCommonH5Observer(owner) {
            @Override
            public void onLoadComplete(String h5Tag, PluginEventData eventData) {
                // A null listener is accepted; events are still received and are then discarded.
                if (observer != null) {
                    observer.onLoadComplete(h5Tag, eventData);
                }
            }

            @Override
            public void onDestroy(String h5Tag, PluginEventData eventData) {
                if (observer != null) {
                    observer.onDestroy(h5Tag, eventData);
                }
            }
        }.register("commonH5");
    }

    /**
     * Returns nothing, so this subscription ends only when the owner's lifecycle reaches
     * ON_DESTROY.
     */
    public static void watchLoad(LifecycleOwner owner,
                                 ICommonLiveH5LoadListener observer) {
        new LiveCommonH5Observer(owner) {
            @Override
            public void onLoadComplete(String h5Tag, PluginEventData eventData) {
                if (observer != null) {
                    observer.onLoadComplete(h5Tag, eventData);
                }
            }

            // Left empty because onDestroy is abstract in the base class and this watcher reports
            // only load completion.
            @Override
            protected void onDestroy(String h5Tag, PluginEventData eventData) {
            }
        }.register("commonH5");
    }

    public static LifecyclePluginObserver watchDestroy(LifecycleOwner owner,
                                                       ICommonLiveH5DestroyListener listener) {
        // Load-complete events fall through to the base class's empty onLoadComplete, so only
        // destroy events reach the listener.
        return new LiveCommonH5Observer(owner) {
            @Override
            public void onDestroy(String h5Tag, PluginEventData eventData) {
                if (listener != null) {
                    listener.onDestroy(h5Tag, eventData);
                }
            }
        }.register("commonH5");
    }

    public static void unWatch(LifecycleOwner owner) {
    }

}
