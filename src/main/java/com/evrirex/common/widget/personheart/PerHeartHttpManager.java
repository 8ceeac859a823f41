/*
 * Single lazily created HTTP business object for the content interaction service, built on the
 * application context.
 */
package com.evrirex.common.widget.personheart;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.lib.framework.are.ContextManager;

/**
 * The app-wide requester of the content interaction service.
 */
public class PerHeartHttpManager extends BaseHttpBusiness {

    private static volatile PerHeartHttpManager instance;

    private PerHeartHttpManager() {
        super(ContextManager.getContext());
    }

    /**
     * Double-checked locking on the volatile field makes concurrent first calls share one
     * instance.
     */
    public static PerHeartHttpManager getInstance() {
        if (instance == null) {
            synchronized (PerHeartHttpManager.class) {
                if (instance == null) {
                    instance = new PerHeartHttpManager();
                }
            }
        }
        return instance;
    }
}
