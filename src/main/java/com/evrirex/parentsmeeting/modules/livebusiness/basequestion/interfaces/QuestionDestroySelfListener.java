/*
 * Callback asking the implementer to destroy itself, with an extra message string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

public interface QuestionDestroySelfListener {

    void destroySelf(String extraMessg);
}
