/*
 * Single no-argument callback, CloseFeedBack, with no return value; implementers decide what
 * closing does.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces;

public interface FutureCourseFeedBackCloseListener {
    void CloseFeedBack();
}
