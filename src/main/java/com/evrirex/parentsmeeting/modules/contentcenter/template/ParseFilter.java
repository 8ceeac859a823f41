/*
 * Decides per template id whether a section is parsed; Template drops any section for which accept
 * returns zero or less.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template;

public interface ParseFilter {
    int accept(int recommendType);
}
