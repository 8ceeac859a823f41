package com.evrirex.lib.xesdebug.asprofiler.no.op;

import java.util.Map;

/**
 * The user facts the debug panel shows.
 */
public interface RegisterUser {

    Map<String, String> getData();
}
