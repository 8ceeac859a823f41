/*
 * A tab host view that forwards the two standard constructors to FragmentTabHost and adds no
 * behavior of its own.
 */
package com.evrirex.parentsmeeting.module.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

public class HomeTab extends FragmentTabHost {

    public HomeTab(Context context) {
        super(context);
    }

    public HomeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
