/*
 * Request body for the plugin configuration call in OptInitModuleBll: the base plan fields plus
 * the requested module ids and the accepted plan version, serialized to JSON.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule;

import com.evrirex.parentsmeeting.modules.livebusiness.base.BaseRequestParams;

public class OptInitMRequestParams extends BaseRequestParams {

    private int[] moduleIds;
    private int acceptPlanVersion;

    public OptInitMRequestParams() {
        super();
    }


    public void setModuleIds(int[] moduleIds) {
        this.moduleIds = moduleIds;
    }

    public void setAcceptPlanVersion(int acceptPlanVersion) {
        this.acceptPlanVersion = acceptPlanVersion;
    }

}
