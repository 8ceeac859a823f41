/*
 * Declares callbacks for closing the pager and signalling release completion or audit.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.listener;

public interface ExpBllStateListener {

    void closePager();

    void releaseComplete() ;

    void releaseAudit() ;
}
