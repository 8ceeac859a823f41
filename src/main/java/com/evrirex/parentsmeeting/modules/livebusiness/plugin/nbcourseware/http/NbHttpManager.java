/*
 * Thin wrapper over LiveHttpManager that sends each request as a JSON POST. The login method
 * builds its own parameter object, while submitResult and nbTestInfoGet post the object the caller
 * built. Every method passes its callback straight to sendJsonPost, so responses reach the caller
 * only through that callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.http;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbExperimentInfoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbLoginParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbResultSubmitParams;

public class NbHttpManager {

  private LiveHttpManager mLiveHttpAction;

  public NbHttpManager(LiveHttpManager mLiveHttpManager) {
    mLiveHttpAction = mLiveHttpManager;
  }

  /**
   * 登录
   */
  public void nbLogin(String nbUrl,int bizId, int planId, int stuId, String nickName, int depth, HttpCallBack
      callback) {

    NbLoginParams nbLoginParams = new NbLoginParams();
    nbLoginParams.setBizId(bizId);
    nbLoginParams.setPlanId(planId);
    nbLoginParams.setStuId(stuId);
    nbLoginParams.setNickName(nickName);
    // The depth argument goes into the type field of NbLoginParams; there is no separate depth
    // field.
    nbLoginParams.setType(depth);

    // The URL comes from the caller; nothing here supplies a default.
    mLiveHttpAction.sendJsonPost(nbUrl, nbLoginParams, callback);

  }

  /**
   * 交卷
   */
  public void submitResult(String url,NbResultSubmitParams nbResultSubmitParams, HttpCallBack callback) {

    mLiveHttpAction.sendJsonPost(url, nbResultSubmitParams, callback);

  }
  /**
   * 实验链接信息
   */
  public void nbTestInfoGet(String url,NbExperimentInfoParams nbExperimentInfoParams, HttpCallBack callback) {
    mLiveHttpAction.sendJsonPost(url, nbExperimentInfoParams,callback);
  }

}
