package com.evrirex.lib.xesdebug.asprofiler.no.op;

import java.util.List;

/**
 * The network settings the debug panel may change: the app's hosts and common parameters.
 */
public interface RegisterNet {

    List<String> whiteHosts();

    List<String> commonParams();
}
