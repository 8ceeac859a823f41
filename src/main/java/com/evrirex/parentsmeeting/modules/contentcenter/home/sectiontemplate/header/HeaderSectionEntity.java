/*
 * Holds the one flag HeaderSectionController reads at bind time; it defaults to false, which gives
 * the 8dp spacer unless the setter turns it on.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.header;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

public class HeaderSectionEntity extends TemplateEntity {

    private boolean hasQuickNavigator = false;

    public boolean isHasQuickNavigator() {
        return hasQuickNavigator;
    }

    public void setHasQuickNavigator(boolean hasQuickNavigator) {
        this.hasQuickNavigator = hasQuickNavigator;
    }
}
