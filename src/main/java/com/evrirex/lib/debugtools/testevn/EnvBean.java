package com.evrirex.lib.debugtools.testevn;

/**
 * The list of backup test environments a request answers (EnvRequestCallback).
 */
public class EnvBean {
}
