package com.evrirex.lib.xesdebug.asprofiler.no.op;

/**
 * An action of the debug panel that takes a text, e.g. an address to open.
 */
public interface CommonRegister {

    String getRegisterName();

    void call(String something);
}
