/*
 * Quick-navigation controller for subject pages that differs from the base only by switching
 * businessType to TYPE_SUBJECT before any binding.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.quicknavigation;

import android.content.Context;

/**
 * 快速导航.
 */
public class SubjectQuickNavigationController extends QuickNavigationController {


    public SubjectQuickNavigationController(Context context) {
        super(context);
        businessType = TYPE_SUBJECT;
    }

}
