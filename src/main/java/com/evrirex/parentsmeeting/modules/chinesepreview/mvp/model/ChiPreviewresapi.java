/*
 * Gives the module one lazily created request helper, reached through getInstance, which wraps a
 * ChinesePreviewHttp built on the application obtained from ContextManager.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChinesePreviewHttp;

/**
 * 初中语文预习所涉及的网络交互
 */
public class ChiPreviewresapi {
    private ChinesePreviewHttp mHttpBusiness;
    private static ChiPreviewresapi instance;

    /**
     * The outer null check skips locking once the instance exists. The inner check, under the
     * class lock, keeps two racing first calls from both constructing one.
     */
    public static ChiPreviewresapi getInstance(){
        if(instance==null){
            synchronized (ChiPreviewresapi.class){
                if(instance==null){
                    instance = new ChiPreviewresapi();
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private ChiPreviewresapi() {
        mHttpBusiness =  new ChinesePreviewHttp(ContextManager.getApplication());
    }
    /**获取整个资料的题目*/
    public void getTotalTopicInfo(String materialId ,AbstractBusinessDataCallBack businessDataCallBack){

    }
    /**
     * 根据资料id获取题目信息
     * @param topicId
     * @param topicType
     * @param businessDataCallBack
     */
    public void getTopicInfo(String topicId ,int topicType,AbstractBusinessDataCallBack businessDataCallBack){

    }
    /**释放所有请求*/
    public void release(){

    }
}
