/*
 * Configures the base quick navigation controller for subjects by setting the inherited business
 * type and subject flag when it is constructed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.quicknavigation;

import android.content.Context;

public class SubjectQuickNavigationControllerForSubject extends QuickNavigationController {

    public SubjectQuickNavigationControllerForSubject(Context context) {
        super(context);
        this.businessType = TYPE_SUBJECT;
        this.isSubject = true;
    }
}
