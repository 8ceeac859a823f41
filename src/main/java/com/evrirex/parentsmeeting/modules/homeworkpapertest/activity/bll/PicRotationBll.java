/*
 * Posts an image URL, as the body parameter "imageUrl", to the rotation-angle detection endpoint
 * through the inherited sendPost, and delivers the response to the caller's HttpCallBack.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.bll;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.constant.HomeworkConfig;

public class PicRotationBll extends BaseHttpBusiness {


    public PicRotationBll(Context context) {
        super(context);
    }


    /*
    *   图片矫正
    * @param imageUrl 试题图片
    * */


     public  void rotationPic(String imageUrl,HttpCallBack callBack){

         HttpRequestParams params = new HttpRequestParams();
         params.addBodyParam("imageUrl",imageUrl);
         // The response is not parsed here; it reaches the callback however sendPost delivers it.
         sendPost(HomeworkConfig.URL_ROTATION_ANGLE_DETECT,params,callBack);
     }

}
