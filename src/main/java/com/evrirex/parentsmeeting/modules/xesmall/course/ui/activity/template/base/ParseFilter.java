/*
 * Parsing gate: a template id scoring zero or less is skipped.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base;

public interface ParseFilter {
    int accept(int templateId);
}
