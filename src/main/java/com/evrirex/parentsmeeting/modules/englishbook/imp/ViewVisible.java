/*
 * Contract for setting the visibility of any number of views at once.
 */
package com.evrirex.parentsmeeting.modules.englishbook.imp;

import android.view.View;

public interface ViewVisible {

    void visible(View... view);

    void gone(View... view);

    void invisible(View... view);
}
