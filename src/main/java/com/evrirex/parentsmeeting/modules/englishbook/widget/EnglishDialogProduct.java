/*
 * Dialog themed with EnglishbookDialogStyle whose layout is given as a resource id before it is
 * shown. Code outside this package cannot call its constructor; EnglishDialogBuilder.createProduct
 * creates it.
 */
package com.evrirex.parentsmeeting.modules.englishbook.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.evrirex.parentsmeeting.modules.englishbook.R;

/**
 * 自定义Dialog Product
 */

public class EnglishDialogProduct extends Dialog {
    private int layoutId;

    EnglishDialogProduct(Context context) {
        super(context, R.style.EnglishbookDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read only here, so setMyContentView must be called before the first show.
        setContentView(getContentView());
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // A colour of 0 is fully transparent, so only the layout itself is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private int getContentView() {
        return layoutId;
    }

    public void setMyContentView(int layoutId) {
        this.layoutId = layoutId;
    }
}
