/*
 * Holds no members; nothing in this package reads it.
 */
package com.evrirex.parentsmeeting;

public class DataBindingInfo {
}
