/*
 * Carries the Builder's settings to FloatWindowLayout; a layoutId of 0 means no layout was set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.bean;

import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.callback.FloatingCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.callback.LayoutCallBack;

public class FloatingWindowBean {

    public int layoutId;

    public int gravity;

    public int offsetY;

    public FloatingCallBack floatingCallBack;

    public LayoutCallBack callBack;
}
