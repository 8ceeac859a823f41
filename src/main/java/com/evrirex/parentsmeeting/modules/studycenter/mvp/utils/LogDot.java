/*
 * Reports a study center failure to the analytics agent as a debug event that carries the current
 * student's id and the exception message.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.utils;

import com.evrirex.common.business.UserBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;

import java.util.HashMap;
import java.util.Map;

public class LogDot {

    public static void performFail(String exceptionMsg) {
        Map<String,String> businessParams = new HashMap<>();
        businessParams.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        businessParams.put("study_center_fail", exceptionMsg);
        // The context comes from ContextUtil's cached application context.
        UmsAgentManager.umsAgentDebug(ContextUtil.getContext(), "#_study_center$_fail", businessParams);
    }

}
