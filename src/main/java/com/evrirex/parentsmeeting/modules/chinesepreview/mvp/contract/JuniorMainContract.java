/*
 * Callback interface that reports whether junior preparation data loaded, giving the data on
 * success or an error text.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;

public interface JuniorMainContract {

    interface ViewCallback {
        void onPreparationSuccess(JuniorPreload preload);

        void onPreparationFailure(String error);
    }
}
