/*
 * A lazily created singleton that uses double-checked locking and is built with BaseApplication's
 * context.
 */
package com.evrirex.common.business;

import android.content.Context;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.BaseBll;

/**
 * 描述 ：版本信息
 */
public class AppVersionBll extends BaseBll {
    public AppVersionBll(Context mContext) {
        super(mContext);
    }

    /**
     * The field is volatile so that a thread passing the unlocked null check sees a fully
     * constructed instance.
     */
    private static volatile AppVersionBll mInstance;
    public static AppVersionBll getInstance(){
        if (mInstance == null) {
            synchronized (AppVersionBll.class) {
                if (mInstance == null) {
                    mInstance = new AppVersionBll(BaseApplication.getContext());
                }
            }
        }
        return mInstance;
    }

}
