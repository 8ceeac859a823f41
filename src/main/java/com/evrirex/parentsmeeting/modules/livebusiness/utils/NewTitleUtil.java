/*
 * Links a student's title to a drawable. The title id comes from a "Title_action" plugin action on
 * the live room, and the drawable comes from the NewTitleBll singleton; -1 is the shared "no
 * title" value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll.NewTitleBll;

public class NewTitleUtil {

    public static Drawable getTitleDrawable(Context context, int titleId){
        // -1 is what getStudentTitleId returns when the plugin action yields no data, so this
        // returns null without touching NewTitleBll.
        if (titleId == -1){
            return null;
        }
        NewTitleBll newTitleBll = NewTitleBll.getInstance();
        if (newTitleBll != null){
            return newTitleBll.getTitleDrawable(context, titleId);
        }
        return null;
    }
    public static int getStudentTitleId(ILiveRoomProvider liveProvider){
        PluginActionData pluginActionData = PluginActionData.obtainData("Title_action");
        PluginActionData pluginActionData1 = liveProvider.doPluginAction(pluginActionData);
        if (pluginActionData1 == null){
            return -1;
        }else{
            // This is whatever PluginActionData stores under "title_id".
            int title_id = pluginActionData1.getInt("title_id");
            return title_id;

        }

    }

}
