/*
 * Stand-in for the OpenInstall SDK (com.fm.openinstall): the error of a failed wake-up lookup.
 * The app only receives it as a parameter.
 */
package com.fm.openinstall.model;

public class Error {
}
