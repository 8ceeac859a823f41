/*
 * Plugin action that answers "Title_action" requests with the student's title id, read from the
 * NewTitleBll given at construction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll;

import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;

public class NewTilePluginAction implements IPluginAction {

    private NewTitleBll newTitleBll;

    public NewTilePluginAction(NewTitleBll newTitleBll) {
        this.newTitleBll = newTitleBll;
    }

    @Override
    public PluginActionData onAction(PluginActionData pluginActionData) {
        if (newTitleBll != null) {
            PluginActionData actionData = PluginActionData.obtainData(pluginActionData.getActionName());
            actionData.putInt("title_id", newTitleBll.getTitleId());
            return actionData;
        }
        return null;
    }

    @Override
    public String getActionName() {
        return "Title_action";
    }
}
