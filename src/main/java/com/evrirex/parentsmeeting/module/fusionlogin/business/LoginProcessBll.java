package com.evrirex.parentsmeeting.module.fusionlogin.business;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.ProcessEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.fusionlogin.http.LoginResponseParser;

import java.util.Map;

/**
 * The requests of a login: exchanging the account code for the app's own login (user info),
 * fetching the display rule of the pages that follow, and refreshing the user info.
 */
public class LoginProcessBll {

    /** No channel info of our own; the login request then sends the stored install source. */
    private static final String NO_SOURCE_ID = "-1";

    private final LoginHttpManager mHttpManager;

    public LoginProcessBll(LoginHttpManager httpManager) {
        this.mHttpManager = httpManager;
    }

    /**
     * Logs in with the code the account SDK returned. On success the user is stored as the
     * logged-in one and the callback gets the login type (code_type) as text.
     *
     * @param extra further body params of the login request; may be null
     */
    public void realLogin(String token, String sourceUrl, Map<String, String> extra,
                          final LoginProcessCallback<String, String> callback) {
        mHttpManager.requestRealLogin(token, sourceUrl, System.getProperty("http.agent"), NO_SOURCE_ID, extra,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        MyUserInfoEntity userInfo = saveUserInfo(responseEntity);
                        callback.onSuccess(String.valueOf(userInfo.getCode_type()));
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        callback.onFailure(responseEntity.getErrorMsg());
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Asks which pages follow this login (grade, invite ...) and what they show.
     *
     * @param codeType login type as given by realLogin
     */
    public void getDisplayRule(String codeType, String sourceUrl,
                               final LoginProcessCallback<ProcessEntity, String> callback) {
        String isVisitor = String.valueOf(LoginProcessController.getInstance().getTouristLogin());
        mHttpManager.requestDisplayRule(codeType, sourceUrl, isVisitor, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                callback.onSuccess(LoginResponseParser.displayerRuleParser(responseEntity));
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callback.onFailure(responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callback.onFailure(msg);
            }
        });
    }

    /**
     * Reloads the logged-in user's info from the server and stores it; the callback gets the new
     * MyUserInfoEntity.
     */
    public void updateUserInfo(final AbstractBusinessDataCallBack callBack) {
        mHttpManager.updateUserInfo(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                MyUserInfoEntity userInfo = saveUserInfo(responseEntity);
                if (callBack != null) {
                    callBack.onDataSucess(userInfo);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (callBack != null) {
                    callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (callBack != null) {
                    callBack.onDataFail(-1, msg);
                }
            }
        });
    }

    /**
     * The user's own store is opened for the user id before the info goes into it. The id the
     * login gave is also the signed-in id that the order pages check.
     */
    private MyUserInfoEntity saveUserInfo(ResponseEntity responseEntity) {
        MyUserInfoEntity userInfo = LoginResponseParser.userInfoParser(responseEntity);
        userInfo.setStuIdLogin(userInfo.getStuId());
        AppBll.getInstance().initUserSp(userInfo.getStuId());
        UserBll.getInstance().saveMyUserInfoEntity(userInfo);
        AppBll.getInstance().autoLogin(userInfo.getStuId());
        return userInfo;
    }
}
