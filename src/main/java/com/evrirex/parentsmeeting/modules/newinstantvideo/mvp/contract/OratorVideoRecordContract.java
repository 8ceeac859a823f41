/*
 * Declares a recording screen's props contract: getProps takes subject, plan id, token and student
 * id, and View receives either the props or an error message.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract;

import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationProps;

public interface OratorVideoRecordContract {
    interface View{
        void onGetPropSuccess(OrationProps props);
        void onGetPropFailure(String errorMessage);
    }

    interface Presenter{
        void getProps(String subject, String planId, String token, String studentId);
    }
}
