/*
 * Builds an H5 pager from a JSON config. getCommonH5Pager reads the type, URL and class name, and
 * creates the pager first. It then attaches the sub-business object that createSubBll picks for
 * that type. Next it applies display and behaviour options, each read by a helper that falls back
 * to a default when its key is absent. Loading the URL is the last step, so every setting is in
 * place before the page starts.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll.BackCloseBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll.NewBackEntityH5Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll.NewBackH5Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll.NewBaseSubBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll.NewExerciseH5Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll.NewRecordExerciseH5Bll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll.PkH5EndBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll.Pkh5Bll;

import org.json.JSONObject;

import java.lang.reflect.Constructor;

public class NewCommonH5Factory {

    /**
     * 创建h5
     */
    public static NewCommonH5Pager getCommonH5Pager(Context context, ILiveRoomProvider mProvider,
                                                    BaseLivePluginDriver mPluginDriver, boolean isH5Component,
                                                    JSONObject object, boolean isUseCamera) {
        // optInt yields 0 and optString yields "" when the key is missing, so an absent className
        // sends createSubBll past its reflection branch.
        int h5Type = object.optInt("h5Type");
        String h5Url = object.optString("h5Url");
        String className = object.optString("className");

        // The pager must exist before the sub object, because every sub-business constructor
        // receives it.
        NewCommonH5Pager mNewCommonH5Pager = new NewCommonH5Pager(context,
                mProvider, mPluginDriver, isH5Component);

        //根据是否自定义子类的创建对应的子类（默认为base下）
        mNewCommonH5Pager.setBaseSubBll(createSubBll(h5Type, context, mNewCommonH5Pager, mProvider, isUseCamera,
                className));

        mNewCommonH5Pager.setWebBackgroundColor(getBackgroundColor(object));
        mNewCommonH5Pager.setData(object);
        mNewCommonH5Pager.setLevel(getLevel(object));
        mNewCommonH5Pager.setHasLoadComplete(getHasLoadComplete(object));
        mNewCommonH5Pager.setTimeoutReload(getIsTimeoutReload(object));
        mNewCommonH5Pager.setShowBackDialog(getShowBackDialog(object));

        mNewCommonH5Pager.loadUrl(h5Url);
        return mNewCommonH5Pager;
    }

    private static String getBackgroundColor(JSONObject object) {
        String webBackgroundColor = "";

        // Without the key the pager gets an empty color string rather than null.
        if (object.has("backgroundColor")) {
            webBackgroundColor = object.optString("backgroundColor");
        }

        return webBackgroundColor;
    }

    private static boolean getHasLoadComplete(JSONObject object) {
        boolean loadComplete = true;

        // The has check keeps the default at true, because optBoolean alone would return false for
        // a missing key. A present but unparseable value such as "yes" still gives false.
        if (object.has("hasLoadComplete")) {
            loadComplete = object.optBoolean("hasLoadComplete");
        }

        return loadComplete;
    }

    private static boolean getIsTimeoutReload(JSONObject object) {
        boolean timeoutReload = true;

        // Same pattern as the load-complete flag: absent means true, and a non-boolean value means
        // false.
        if (object.has("timeoutReload")) {
            timeoutReload = object.optBoolean("timeoutReload");
        }

        return timeoutReload;
    }

    /**
     * 层级，只取大于0的值，否则为0
     */
    private static int getLevel(JSONObject object) {
        // Absent, zero and negative values all give 0. For example, level -3 gives 0 and level 5
        // gives 5.
        int level = 0;
        if (object.has("level")) {
            level = object.optInt("level");

            if (level > 0) {
                return level;
            }
        }

        return 0;
    }

    /**
     * 是否弹退出框的保护
     */
    private static boolean getShowBackDialog(JSONObject object) {
        // Defaults to true, so the exit dialog is shown unless the config sets it to false.
        boolean showBackDialog = true;
        if (object.has("showBackDialog")) {
            showBackDialog = object.optBoolean("showBackDialog");
        }

        return showBackDialog;
    }

    /**
     * Known type constants map to fixed subclasses. Any other type with a non-empty className is
     * built by reflection. Everything else, including a failed reflection, gets a plain
     * NewBaseSubBll. Every result is stamped with h5Type.
     */
    public static NewBaseSubBll createSubBll(int h5Type, Context context, NewCommonH5Pager mNewCommonH5Pager, ILiveRoomProvider mProvider,
                                             boolean isUseCamera, String className) {
        //创建对应的子类

        NewBaseSubBll newSubBll;

        if (h5Type == LCH5Config.PROGRAMMING) {
            // The storage flag decides between the recorded-class and live-class exercise
            // implementations.
            if (mProvider.getDataStorage().isNewRecord2023()) {//录播
                newSubBll = new NewRecordExerciseH5Bll(context, mNewCommonH5Pager, mProvider);
            } else {//直播
                newSubBll = new NewExerciseH5Bll(context, mNewCommonH5Pager, mProvider);
            }
            // isUseCamera only takes effect for programming exercises and is ignored by every
            // other branch.
            if (isUseCamera) {
                newSubBll.setUseCamera(true);
            }
        } else if (h5Type == LCH5Config.NPS || h5Type == LCH5Config.LIGHT_ENVALUTE) {/**星级评价*/
            newSubBll = new NewBackH5Bll(context, mNewCommonH5Pager, mProvider);
        } else if (h5Type == LCH5Config.LIVE_BACK_ENTITY) {
            newSubBll = new NewBackEntityH5Bll(context, mNewCommonH5Pager, mProvider);
        } else if (h5Type == LCH5Config.GROUP_1V6_FINAL) {
            newSubBll = new Pkh5Bll(context, mNewCommonH5Pager, mProvider);
        } else if (h5Type == LCH5Config.GROUP_ENTITY_CLASS_GG) {
            newSubBll = new BackCloseBll(context, mNewCommonH5Pager, mProvider);
        } else if (h5Type == LCH5Config.GROUP_ENTITY_CLASSPK) {
            newSubBll = new PkH5EndBll(context, mNewCommonH5Pager, mProvider);
        } else if (!XesStringUtils.isEmpty(className)) {
            Class<? extends NewBaseSubBll> newSubBllClass;

            try {
                // Passing false loads the class without running its static initializer yet.
                // asSubclass throws ClassCastException if the class is not a NewBaseSubBll
                // subclass.
                newSubBllClass = Class.forName(className, false, NewCommonH5Factory.class.getClassLoader())
                        .asSubclass(NewBaseSubBll.class);
                // The named class must have a public constructor with exactly these three
                // parameter types, or NoSuchMethodException falls through to the default.
                Constructor<? extends NewBaseSubBll> constructor = newSubBllClass.getConstructor(
                        Context.class, NewCommonH5Pager.class, ILiveRoomProvider.class);

                // An unknown class, wrong type, missing constructor or a constructor that throws
                // all end in the catch below, which substitutes the base implementation.
                newSubBll = constructor.newInstance(context, mNewCommonH5Pager, mProvider);
            } catch (Exception e) {
                //使用默认的
                newSubBll = new NewBaseSubBll(context, mNewCommonH5Pager, mProvider);
            }
        } else {
            newSubBll = new NewBaseSubBll(context, mNewCommonH5Pager, mProvider);
        }

        // Runs for every branch, including the fallback, so each sub object knows its type.
        newSubBll.setH5Type(h5Type);

        return newSubBll;
    }
}
