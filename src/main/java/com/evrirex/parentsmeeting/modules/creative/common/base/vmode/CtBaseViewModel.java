/*
 * Base AndroidViewModel that holds the application, a data store typed by S, and a logger named
 * after the concrete subclass with method logging turned off, plus an optional page-state layout
 * that a view can attach later.
 */
package com.evrirex.parentsmeeting.modules.creative.common.base.vmode;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.common.store.CtBaseStore;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageStateLayout;

/**
 * 功能 : 基本ViewModel
 */
public class CtBaseViewModel<S extends CtBaseStore> extends AndroidViewModel {
    protected Application application;
    //数据类
    protected S mBaseStore;
    protected Logger logger;
    protected CtPageStateLayout ctPageStateLayout;

    public CtBaseViewModel(Application application) {
        super(application);
        logger = LoggerFactory.getLogger(this.getClass().getSimpleName());
        this.application = application;
        logger.setLogMethod(false);
    }

    /**
     * The layout may never be set, so code that uses ctPageStateLayout must check it for null
     * first, as CtLoadViewModel does.
     */
    public void setCtPageStateLayout(CtPageStateLayout ctPageStateLayout) {
        this.ctPageStateLayout = ctPageStateLayout;
    }
}
